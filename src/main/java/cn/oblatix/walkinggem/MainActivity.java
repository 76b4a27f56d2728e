/*
 * Hosts the app's three bottom tabs and routes outside requests into them. onCreate starts the
 * push agent, stores the version name and schedules push handling; init asks for runtime
 * permissions; onStart builds the tab host once and lays the splash fragment over it. Push extras,
 * from onCreate or onNewIntent, and results from the live screen become a bundle set with
 * setBirthMsg on a tab fragment before a RouteTo call opens the page. Tapping the middle tab does
 * not select it: it opens a button dialog whose choices depend on whether a streaming URL and room
 * id are stored in preferences.
 */
package cn.oblatix.walkinggem;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.oblatix.walkinggem.common.CustomFragmentTabHost;
import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.config.MySharePref;
import cn.oblatix.walkinggem.home.HomeTabFragment;
import cn.oblatix.walkinggem.player.LivePlayerActivity_;
import cn.oblatix.walkinggem.record.RecordActivity;
import cn.oblatix.walkinggem.splash.SplashFragment;
import cn.oblatix.walkinggem.splash.SplashFragment_;
import cn.oblatix.walkinggem.user.UserCenterFragment;
import cn.oblatix.walkinggem.want.WantPopupFragment_;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.base.FragmentTabHostBase;
import com.mx.jalvovia.base.MainActivityBase;
import com.mx.jalvovia.common.dialog.ButtonDialog;
import com.mx.jalvovia.common.view.CommonLoadingDialogView;
import com.mx.jalvovia.global.GlobalCallback;
import com.mx.jalvovia.utils.LogUtil;
import com.mx.jalvovia.utils.MyPermissionManager;
import com.mx.jalvovia.utils.ToolUtils;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import pub.devrel.easypermissions.EasyPermissions;

@EActivity(R.layout.activity_main)
public class MainActivity extends MainActivityBase {

    /**
     * Holds the tabs tagged home, want and user. The fragment under tab 0's tag is the one that
     * push routing and the want dialog open pages from.
     */
    @ViewById CustomFragmentTabHost tabHost;
    @ViewById AppBarLayout actionBarLayout;
    @ViewById Toolbar toolbar;
    @ViewById TextView toolbarTitle;
    @ViewById RelativeLayout container;
    @ViewById FrameLayout containerTabHost;
    //首次进入
    private boolean isFirst = true;

    //保存
    @Pref MySharePref myPref;

    /**
     * Created lazily on the main thread by the loading listener and then reused; stays null until
     * the first showLoadingView runs.
     */
    CommonLoadingDialogView loadingDialogView;

    /**
     * Kept so the tab-change listener can tell a restored activity from a fresh one; it is null on
     * a first creation.
     */
    private Bundle mSavedInstanceState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The push agent is enabled and told the app started each time this activity is created,
        // not only once per process.
        PushAgent pushAgent = PushAgent.getInstance(this);

        pushAgent.enable();
        PushAgent.getInstance(this).onAppStart();

        // myPref is assigned here so that saveVersionName, called next, has a preference helper
        // before init runs.
        myPref = new MySharePref(this);

        mSavedInstanceState = savedInstanceState;
        saveVersionName();
        // Push extras are handled after a 500 ms delay, reading getIntent() at that time, and only
        // on the first creation: a recreated activity keeps the screens the push opened.
        // dealWithPush returns without routing if the home tab fragment is not found yet.
        if (savedInstanceState == null) new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dealWithPush(getIntent());
            }
        }, 500);

    }


    @AfterViews
    @Override
    protected void init() {
        super.init();

        // The update check runs only when every permission is already granted. On the launch that
        // triggers the request, this returns false and no update check is made. WRITE_SETTINGS is
        // not asked here: no runtime request can grant it.
        if (requestPermission()) {
            UmengUpdateAgent.update(this);
        }
    }

    /**
     * Returns true only when all four permissions are already held. Otherwise it starts a request
     * with code 1 and the rationale text and returns false at once, without waiting for the user's
     * answer.
     */
    private boolean requestPermission () {

        String[] perms = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO};

        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "直播需要如下权限, 允许后才能正常播放", 1, perms);
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so EasyPermissions can deliver its granted/denied callbacks to this activity,
        // and so the library's own requests (the camera for a new photo) hear their answer.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        MyPermissionManager.getInstance().onGetPermission(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, but initTabHost checks whether tabs
        // already exist, so the tabs and splash are built once per activity instance.
        initTabHost();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result from the live screen request carrying the live response code is handled.
        // productId is checked first, so when both extras are present only the product detail page
        // opens.
        if (requestCode == Configuration.LIVE_REQUEST && resultCode == Configuration.LIVE_RESPONSE) {
            if (data != null && ToolUtils.isEffective(data.getStringExtra("productId"))) {
                // Pages from a live result open from the currently selected tab's fragment, unlike
                // push routing, which always uses tab 0.
                FragmentBase fragment = (FragmentBase)getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
                Bundle bundle = new Bundle();
                bundle.putString("productId", data.getStringExtra("productId"));
                fragment.setBirthMsg(bundle);
                RouteTo.productDetail(fragment);
            } else if (data != null && ToolUtils.isEffective(data.getStringExtra("storeId"))) {
                FragmentBase fragment = (FragmentBase)getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
                Bundle bundle = new Bundle();
                bundle.putString("storeId", data.getStringExtra("storeId"));
                fragment.setBirthMsg(bundle);
                RouteTo.productList(fragment);
            }

        }
    }


    //版本号
    private void saveVersionName() {
        // Stores the installed package's versionName in preferences on each creation. If the
        // package lookup fails, the stack trace is printed and the stored value stays as it was.
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        myPref.edit().versionName().put(packageInfo.versionName).apply();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is handled directly and setIntent is not called, so getIntent keeps
        // returning the intent that first launched the activity.
        dealWithPush(intent);
    }

    /**
     * Routes on the target extra: 1 product detail, 2 live player, 3 store product list, 4 web
     * page, and 5, 6, 7 user pages only when logged in. For example target "3" with target_id "42"
     * puts storeId "42" in the bundle and opens the product list from the home tab fragment.
     */
    void dealWithPush(Intent intent) {
        Bundle bundle = intent.getExtras();
        MySharePref sharepref = new MySharePref(this);
        // The login flag is read from a fresh preference helper before any routing and is used
        // only by cases 5 to 7.
        boolean isLogin = sharepref.isLoginIn().get();

        LogUtil.loge("enter to dealWithPush");
        // Pages open from the fragment tagged with tab 0, whichever tab is currently selected.
        FragmentBase fragment = (FragmentBase)getSupportFragmentManager().findFragmentByTag(tabHost.getTabTag(0));

        // An intent without extras, such as a plain launcher start, ends here with nothing routed.
        if (fragment == null || bundle == null) return;
        // A push that comes while the splash shows opens its page in place of the splash, whose
        // timer would otherwise close that page as if it were the splash.
        if (getSupportFragmentManager().findFragmentById(R.id.clWhole) instanceof SplashFragment) {
            getSupportFragmentManager().popBackStack();
        }
        String targ;
        String targId;

        Bundle sendBundle = new Bundle();

        // Missing keys give empty strings, so the switch never sees null and an absent target
        // falls through to the empty default.
        targ = bundle.getString("target", "");
        targId = bundle.getString("target_id", "");

            switch (targ) {

                case "1":
                    // Unlike the other cases, this one reads target_id again without a default
                    // rather than using targId.
                    sendBundle.putString("productId", bundle.getString("target_id"));
                    fragment.setBirthMsg(sendBundle);
                    RouteTo.productDetail(fragment);
                    break;
                case "2":
                    // Case 2 starts the live player directly and needs neither the tab fragment's
                    // bundle nor a login.
                    Intent newIntent = new Intent(this, LivePlayerActivity_.class);
                    newIntent.putExtra("liveID", targId);
                    startActivity(newIntent);
                    break;
                case "3":

                    sendBundle.putString("storeId", targId);
                    fragment.setBirthMsg(sendBundle);
                    RouteTo.productList(fragment);
                    break;
                case "4":

                    // For target 4 the id is passed to the web page under the key imageUrl.
                    sendBundle.putString("imageUrl", targId);
                    fragment.setBirthMsg(sendBundle);
                    RouteTo.web(fragment);
                    break;
                case "5":
                    // Cases 5 to 7 are dropped silently when the user is not logged in; 6 and 7
                    // carry no id.
                    if (isLogin) {
                        sendBundle.putString("stoneID", targId);
                        fragment.setBirthMsg(sendBundle);
                        RouteTo.myStoneResourse(fragment);
                    }
                    break;
                case "6":
                    if (isLogin) RouteTo.bidList(fragment);
                    break;
                case "7":
                    if (isLogin) RouteTo.orderList(fragment);
                    break;
                default:

            }
    }

    private void initTabHost() {
        // 之前未初始化
        if (tabHost.getCurrentTabView() == null) {
            // setup must come before addNewTab; tab fragments go into containerTabHost and are
            // tagged with the tab ids home, want and user.
            tabHost.setup(this, getSupportFragmentManager(), R.id.containerTabHost);
            tabHost.addNewTab(this, "home", getResources().getString(R.string.hometab_title1), R.drawable.selector_tabhost_home, HomeTabFragment.class);
            tabHost.addNewTab(this, "want", getResources().getString(R.string.hometab_title2), R.drawable.btn_white_bg, WantPopupFragment_.class);
            tabHost.addNewTab(this, "user", getResources().getString(R.string.hometab_title3), R.drawable.selector_tabhost_user, UserCenterFragment.class);

            tabHost.getTabWidget().setDividerDrawable(R.drawable.shape_divider_tab_top);
            // 设置监听事件
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {

                    // Clears the whole back stack on each tab change, except on the first change
                    // after a restore, so a recreated activity keeps its restored pages. On a
                    // fresh start every change clears it, the first one included.
                    if (mSavedInstanceState == null || !isFirst) {
                        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    isFirst = false;

                    if (ToolUtils.isEffective(tabId)) {
                        Fragment frag = getSupportFragmentManager().findFragmentByTag(tabId);
                        // holdFragResume receives the newly selected tab's fragment, looked up
                        // with the tab id as its tag.
                        holdFragResume(frag, null);
                    }
                    tabHost.getCurrentTab();
                }
            });

            tabHost.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                @Override
                public void onViewDetachedFromWindow(View v) {

                }

                @Override
                public void onViewAttachedToWindow(View v) {
                    // Runs on every attach and undoes the touch-mode listener that TabHost
                    // registers for itself when attached, so touch-mode changes no longer move
                    // focus to the current tab.
                    tabHost.getViewTreeObserver().removeOnTouchModeChangeListener(tabHost);
                }
            });

            // Index 1 is the want tab's indicator. Replacing its click listener means a tap shows
            // the dialog instead of selecting the tab.
            tabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWantDialog();
                }
            });

            // The splash is added only on this first build, after the tabs exist, so it covers
            // them.
            startSplash();
        }
    }

    /**
     * Adds the splash over the whole screen at clWhole and puts it on the back stack, with only a
     * pop-exit animation, so popping the back stack removes it. dealWithPush relies on it being
     * the fragment at clWhole.
     */
    private void startSplash() {
        SplashFragment fragment = SplashFragment_.builder().build();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, 0, 0, R.anim.fragment_animation_out)
                .add(R.id.clWhole, fragment).addToBackStack(null)
                .commit();
    }

    @Override
    protected FragmentTabHostBase getTabHost() {
        return tabHost;
    }

    @Override
    public Toolbar getActionToolBar() {
        return toolbar;
    }

    @Override
    public TextView getActionBarTitle() {
        return toolbarTitle;
    }

    @Override
    protected GlobalCallback.LoadingListener getLoadingView() {
        // A new listener is returned on each call. Both methods post to the main looper, so
        // callers may be on any thread, and show and hide run in the order they were posted.
        return new GlobalCallback.LoadingListener() {
            @Override
            public void showLoadingView() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ToolUtils.isEffective(MainActivity.this)) {
                            // One dialog is reused, and show is skipped while it is visible, so
                            // repeated show calls still display a single dialog.
                            if (loadingDialogView == null)
                                loadingDialogView = new CommonLoadingDialogView(MainActivity.this);
                            if (!loadingDialogView.isShowing())
                                loadingDialogView.show();
                        }
                    }
                });
            }

            @Override
            public void hideLoadingView() {


                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding when no dialog was ever created, or when it is already hidden,
                        // does nothing.
                        if (loadingDialogView != null && loadingDialogView.isShowing()) {
                            loadingDialogView.dismiss();
                        }
                    }
                });
            }
        };
    }

    /**
     * The choice layout depends on the stored streaming values. With both present there are four
     * click types, 0 record, 1 watch, 2 buy, 3 sell list; without them there are three, 0 watch, 1
     * buy, 2 sell list, so the same type number means different actions in the two branches.
     */
    void showWantDialog() {
        ButtonDialog buttonDialog = new ButtonDialog(this, getResources().getDimensionPixelSize(R.dimen.button_dialog_margin_gap),
                getResources().getDimensionPixelSize(R.dimen.button_dialog_margin_bottom), getResources().getDimensionPixelSize(R.dimen.button_dialog_margin_cancel));

            // Values are read here to pick the layout and read again on click, so the record
            // screen gets whatever is stored at click time.
            String streamingUrl = myPref.streamingUrl().get();
            String streamingRoomId = myPref.streamingRoomId().get();

            if (ToolUtils.isEffective(streamingRoomId, streamingUrl)) {
                buttonDialog.showButtonDialog(this, new ButtonDialog.ButtonOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int type, int id) {

                        switch (type) {
                            case 0:
                                Intent intent = new Intent(MainActivity.this, RecordActivity.class);
                                intent.putExtra("streamingUrl", myPref.streamingUrl().get());
                                intent.putExtra("liveID", myPref.streamingRoomId().get());
                                startActivity(intent);
                                break;
                            case 1:
                                FragmentBase fragment = (FragmentBase)getSupportFragmentManager().findFragmentByTag(tabHost.getTabTag(0));
                                // Puts jumpTabId 1 (watch) or 2 (buy) into the home tab fragment's
                                // transfer map before routing home.
                                fragment.getTransferMap().put("jumpTabId", 1);
                                RouteTo.home(MainActivity.this);
                                break;
                            case 2:
                                fragment = (FragmentBase)getSupportFragmentManager().findFragmentByTag(tabHost.getTabTag(0));
                                fragment.getTransferMap().put("jumpTabId", 2);
                                RouteTo.home(MainActivity.this);
                                break;
                            case 3:
                                // The sell list opens from the currently selected tab's fragment,
                                // not from tab 0.
                                fragment = (FragmentBase)getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
                                RouteTo.sellList(fragment);
                                break;
                        }

                    }
                }, R.drawable.button_dialog_cancel, R.drawable.button_dialog_play_icon,
                        R.drawable.button_dialog_watch_icon, R.drawable.button_dialog_buy_icon);
            } else {
                buttonDialog.showButtonDialog(this, new ButtonDialog.ButtonOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int type, int id) {
                        FragmentBase fragment;
                        switch (type) {
                            case 0:
                                //下面要填1
                                fragment = (FragmentBase)getSupportFragmentManager().findFragmentByTag(tabHost.getTabTag(0));
                                fragment.getTransferMap().put("jumpTabId", 1);

                                RouteTo.home(MainActivity.this);
                                break;
                            case 1:
                                fragment = (FragmentBase)getSupportFragmentManager().findFragmentByTag(tabHost.getTabTag(0));
                                fragment.getTransferMap().put("jumpTabId", 2);
                                RouteTo.home(MainActivity.this);
                                break;
                            case 2:
                                fragment = (FragmentBase)getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
                                RouteTo.sellList(fragment);
                                break;
                        }
                    }
                }, R.drawable.button_dialog_cancel, R.drawable.button_dialog_watch_icon,
                        R.drawable.button_dialog_buy_icon);
            }

    }
}
