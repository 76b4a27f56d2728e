/*
 * A base fragment that keeps its host Activity, links to parent and child fragments, send and
 * receive Bundles for birth and dying messages, and a shared transfer map. onCreate and
 * onFragResume call selfSetupActionbar, which shows or hides the host's action bar, applies one of
 * four styles chosen by getActionBarType, and sets the title from getActionTitle. onViewCreated
 * makes the root view clickable and consumes its touches. The dialog, tip and loading helpers pass
 * straight through to ViewUtil and LoadingUtil.
 */
package com.mx.jalvovia.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mx.jalvovia.config.Constant;
import com.mx.jalvovia.utils.LoadingUtil;
import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia.utils.ViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The action-bar helpers return null unless the host is an ActivityBase (or a MainActivityBase for
 * the title), so every caller null-checks them.
 */
public abstract class FragmentBase extends Fragment implements View.OnTouchListener {
    protected Activity mActivity;
    protected FragmentBase mFatherFrag;
    protected FragmentBase mSonFrag;

    protected FragmentBase fromChild;
    protected Bundle mSendBirthMsg = new Bundle();
    protected Bundle mSendDyingMsg = new Bundle();

    protected Bundle mReceiveDyingMsg = new Bundle();
    protected Bundle mReceiveBirthMsg = new Bundle();


    protected Map<String, Object> mTransferMap = new HashMap<>();


    private boolean isVisible = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity, or attach throws
        // ClassCastException.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is set up as early as onCreate unless a subclass opts out; onFragResume
        // repeats this setup when the fragment is shown again.
        if (!ignoreActionBar()) {
            selfSetupActionbar();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Together with onTouch returning true, this makes the root view consume every touch, so
        // touches do not reach views stacked behind this fragment.
        view.setClickable(true);
        view.setOnTouchListener(this);
    }

    protected ActionBar actionBar() {
        // Null when there is no activity, it is finishing, or it is not an ActivityBase.
        return getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof ActivityBase ?
                ((ActivityBase) getActivity()).getSupportActionBar() : null;
    }

    protected TextView actionBarTitle() {
        return getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof MainActivityBase ?
                ((MainActivityBase) getActivity()).getActionBarTitle() : null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * 是否处理返回事件，默认处理
     */
    public boolean needOnBack() {
        return true;
    }

    /**
     * fragment的回退
     */
    public void fragBack() {
        if (ToolUtils.isEffective(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    public void receiveDyingMessage(FragmentBase fromFrag, Bundle dyingMsg) {
        // The new Bundle replaces the previous one, and the sender argument is not used.
        mReceiveDyingMsg = dyingMsg;
    }

    public void receiveBirthMessage(FragmentBase fromFrag, Bundle birthMsg) {
        mReceiveBirthMsg = birthMsg;
    }

    public Bundle birthMessage() {
        // Returns this fragment's own non-empty Bundle; otherwise it asks fromChild recursively;
        // otherwise it returns null. For example, an empty own Bundle with a child holding one
        // entry returns the child's Bundle.
        return mSendBirthMsg != null && mSendBirthMsg.size() > 0 ? mSendBirthMsg :
                fromChild != null ? fromChild.birthMessage() : null;
    }

    public Bundle dyingMessage() {
        // An empty or null Bundle yields null, so a non-null result always has at least one entry.
        return mSendDyingMsg != null && mSendDyingMsg.size() != 0 ? mSendDyingMsg : null;
    }

    public FragmentBase getFatherFrag() {
        return mFatherFrag;
    }

    public void setFatherFrag(FragmentBase fatherFrag) {
        this.mFatherFrag = fatherFrag;
    }

    public void setSonFrag(FragmentBase frag) {
        mSonFrag = frag;
    }

    public FragmentBase getSonFrag() {
        return mSonFrag;
    }

    public void setBirthMsg(Bundle birthMsg) {
        mSendBirthMsg = birthMsg;
    }

    public void setDyingMsg(Bundle dyingMsg) {
        mSendDyingMsg = dyingMsg;
    }


    public Map<String, Object> getTransferMap() {
        return mTransferMap;
    }

    public void setTransferMap(Map<String, Object> transferMap) {
        mTransferMap = transferMap;
    }

    protected Constant.ActionBarType getActionBarType() {
        return Constant.ActionBarType.DEFAULT_WITH_BACK;
    }

    protected Toolbar getCustomActionBar() {
        return null;
    }

    /**
     * 定制化的ActionBar
     */
    protected void setCustomActionStyle() {

    }

    private void setActionStyle() {
        switch (getActionBarType()) {
            case DEFAULT_WITH_BACK:
                if (this.actionBar() != null) {
                    this.actionBar().setDisplayShowCustomEnabled(false);
                    this.actionBar().setDisplayShowHomeEnabled(true);
                    // setDisplayOptions with a single flag replaces all display options, so only
                    // the home-as-up option stays on.
                    this.actionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
                }
                break;
            case DEFAULT_WITHOUT_BACK:
                if (this.actionBar() != null) {
                    this.actionBar().setDisplayShowCustomEnabled(false);
                    this.actionBar().setDisplayHomeAsUpEnabled(false);
                    this.actionBar().setDisplayShowTitleEnabled(false);
                }
                break;
            case COMMON_ACTION_BAR:
                // Has no effect unless a subclass overrides getCustomActionBar, whose default is
                // null.
                if (this.actionBar() != null && getCustomActionBar() != null) {
                    this.actionBar().setDisplayShowCustomEnabled(true);
                    this.actionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                    this.actionBar().setCustomView(getCustomActionBar());
                }
                break;
            case CUSTOM:
                // CUSTOM leaves all action-bar changes to the subclass hook.
                setCustomActionStyle();
                break;
        }
    }

    protected String getActionTitle() {
        return null;
    }

    protected boolean isShowAction() {
        return true;
    }

    protected boolean ignoreActionBar() {
        return false;
    }


    /**
     * fragment恢复显示时的回调
     */
    public void onFragResume() {
        // Clears the child link, marks the fragment visible, and reapplies the action bar for this
        // fragment.
        mSonFrag = null;
        isVisible = true;
        selfSetupActionbar();
    }

    private void selfSetupActionbar() {
        if (isShowAction() && this.actionBar() != null) {
            setActionStyle();
            actionBar().show();
            // The else pairs with the inner if, so a null action title clears the title text
            // instead of leaving the previous fragment's title.
            if (actionBarTitle() != null)
                if (getActionTitle() == null)
                    actionBarTitle().setText("");
                else
                    actionBarTitle().setText(getActionTitle());
        } else if (!isShowAction() && this.actionBar() != null) {
            // The bar is hidden only when isShowAction is false and the host has an action bar.
            this.actionBar().hide();
        }
    }

    public void onFragStop() {
        // Clears the visible flag that onFragResume sets.
        isVisible = false;
    }

    public void onFragShow() {

    }


    /**
     * 显示默认样式的对话框
     */
    protected void showAlertDialog(String message) {
        // Shows the dialog through ViewUtil with the current host activity.
        ViewUtil.showAlertDialogInBackground(getActivity(), message);
    }

    protected void showAlertDialog(String message,
                                   String positiveText,
                                   String negativeText,
                                   DialogInterface.OnClickListener onConfirmClickListener,
                                   DialogInterface.OnClickListener onCancelClickListener) {
        ViewUtil.showAlertDialogInBackground(getActivity(), message, positiveText, negativeText, onConfirmClickListener, onCancelClickListener);
    }

    protected void showTips(CharSequence msgText) {
        ViewUtil.showTipsInBackground(getActivity(), msgText);
    }

    protected void showLoading() {
        // LoadingUtil is called statically, with no activity or view passed in.
        LoadingUtil.showLoading();
    }

    protected void hideLoading() {
        LoadingUtil.hideLoading();
    }

}
