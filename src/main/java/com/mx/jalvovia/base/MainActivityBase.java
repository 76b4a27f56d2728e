/*
 * Base activity for screens that host fragments, optionally inside a tab host and under a toolbar
 * that subclasses supply. It takes the shared spice manager from GlobalElement, starts it in
 * onCreate and, if it started, cancels and stops it in onDestroy. The home button is treated as
 * back. Back presses go through the tab's current fragment and the fragment back stack: the
 * fragment being left may consume the press through needOnBack, the fragment returned to gets any
 * dying message and onFragResume before the pop and onFragShow after it, and with nothing left to
 * pop the user is asked whether to exit.
 */
package com.mx.jalvovia.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.mx.jalvovia.global.GlobalElement;
import com.mx.jalvovia.service.base.MySpiceManager;
import com.mx.jalvovia.utils.ToolUtils;

import java.util.List;

public abstract class MainActivityBase extends ActivityBase {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spiceManager = GlobalElement.getMySpiceManager();
        if (spiceManager != null) {
            spiceManager.start(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Call only after getActionToolBar can return the toolbar; zeroing the absolute insets removes
     * the toolbar's default start padding.
     */
    protected void init() {
        if (getActionToolBar() != null) {
            setSupportActionBar(getActionToolBar());
            getActionToolBar().setContentInsetsAbsolute(0, 0);
        }

    }

    @Override
    protected void onDestroy() {
        // Guarded by isStarted so a manager that GlobalElement never supplied or never started is
        // left alone; listeners are detached before stopping so no callback reaches this finishing
        // activity.
        if (spiceManager != null && spiceManager.isStarted()) {
            spiceManager.cancelAllRequests();
            spiceManager.dontNotifyAnyRequestListeners();
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 得到当前标签页的Fragment
     *
     * @return 最顶层Fragment
     */
    public Fragment getTabHostCurTagFragment() {
        Fragment f = null;
        if (getTabHost() != null) {
            f = getSupportFragmentManager().findFragmentByTag(getTabHost().getCurrentTabTag());
        }
        return f;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {

            case android.R.id.home: {
                this.onBackPressed();
                result = true;
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Without a tab host f stays null; with one, a tab that has no fragment falls straight
        // back to the default behaviour.
        Fragment f = null;
        if (getTabHost() != null) {
            f = getSupportFragmentManager().findFragmentByTag(getTabHost().getCurrentTabTag());
            if (f == null) {
                super.onBackPressed();
                return;
            }
        }

        // Pop from the fragment stack when there is no tab host or when the tab fragment's own
        // manager still has entries; otherwise the tab host handles back.
        if (getTabHost() == null || (f.getFragmentManager() != null && f.getFragmentManager().getBackStackEntryCount() > 0)) {

            int backCount = getSupportFragmentManager().getBackStackEntryCount();
            List<Fragment> ff = getSupportFragmentManager().getFragments();
            int size = ff.size();
            // With one entry, k is the last non-null fragment in the activity's list, and f is
            // still the tab fragment (or null) that will be resumed.
            if (backCount == 1) {

                Fragment k = null;
                for (int i = size - 1; i >= 0; i--) {
                    Fragment fk = ff.get(i);
                    if (fk != null) {
                        k = fk;
                        break;
                    }
                }
                // A FragmentBase whose needOnBack returns false has used the press itself, for
                // example to step back in web history, so nothing is popped.
                if (k == null || !(k instanceof com.mx.jalvovia.base.FragmentBase) || ((com.mx.jalvovia.base.FragmentBase) k).needOnBack())
                    holdFragResume(f, k);
                else return;
            } else {
                int len = 0;
                for (Fragment fragment : ff) {
                    if (fragment != null) len++;
                }
                Fragment k = null;
                // c counts down once, so the backward walk makes k the last non-null fragment and
                // f the one before it; for [A, null, B, C] this gives k = C, f = B.
                int c = 1;
                for (int i = size - 1; i >= 0; i--) {
                    Fragment fi = ff.get(i);
                    if (fi != null) {
                        if (c > 0) {
                            c--;
                            k = fi;
                        } else {
                            f = fi;
                            break;
                        }
                    }
                }
                // With fewer than two non-null fragments f is null here, so the needOnBack check
                // is skipped and the pop goes ahead.
                if (f != null) {
                    if (k == null || !(k instanceof com.mx.jalvovia.base.FragmentBase) || ((com.mx.jalvovia.base.FragmentBase) k).needOnBack())
                        holdFragResume(f, k);
                    else return;
                }
            }
            // The pop happens only after the resumed fragment has received the dying message, and
            // onFragShow runs on f once the pop is done.
            super.onBackPressed();
            ToolUtils.hideSoftInput(MainActivityBase.this);
            if (f instanceof com.mx.jalvovia.base.FragmentBase) {
                ((FragmentBase) f).onFragShow();
            }
        } else {
            // True means the tab host handled the press, so nothing more is done.
            if (getTabHost().onBackPressed()) {

                if (getSupportFragmentManager().findFragmentByTag(getTabHost().getCurrentTabTag()) != null) {

                }
            } else {
                // Confirm button finishes the activity unless it is already finishing; cancel
                // keeps it open and calls addIndexStack(0) on the tab host.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("是否退出应用?");
                builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isFinishing()) finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getTabHost().addIndexStack(0);
                    }
                });

                builder.show();

            }
        }
    }

    /**
     * 页面进入前台,表现为获取焦点状态
     *
     * @param f      入口页面
     * @param preFrag 上一个页面
     */
    public void holdFragResume(Fragment f, Fragment preFrag) {

        if (f != null) {

            if (f.isAdded() && !f.isRemoving()) {

                if (f instanceof com.mx.jalvovia.base.FragmentBase) {
                    if (preFrag != null && preFrag instanceof com.mx.jalvovia.base.FragmentBase && ((com.mx.jalvovia.base.FragmentBase) preFrag).dyingMessage() != null) {
                        ((com.mx.jalvovia.base.FragmentBase) f).receiveDyingMessage((FragmentBase) preFrag, ((FragmentBase) preFrag).dyingMessage());
                    }
                    ((com.mx.jalvovia.base.FragmentBase) f).onFragResume();
                }
            }
        }
    }

    private MySpiceManager spiceManager;

    public abstract Toolbar getActionToolBar();

    protected abstract FragmentTabHostBase getTabHost();

    public abstract TextView getActionBarTitle();
}
