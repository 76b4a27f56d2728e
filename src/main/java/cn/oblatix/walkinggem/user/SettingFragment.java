/*
 * Settings screen whose three rows open the change-password screen, open the about page in the web
 * screen, and run an update check on demand. Once the views exist, the version row shows the
 * version name stored in preferences.
 */
package cn.oblatix.walkinggem.user;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.config.MySharePref;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.common.widget.KeyValueLayout;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

//设置
@EFragment(R.layout.setting_frag)
public class SettingFragment extends FragmentBase {
    @ViewById
    KeyValueLayout kvlPassword;
    @ViewById
    KeyValueLayout kvlAboutUs;
    @ViewById
    KeyValueLayout kvlVersioncode;

    @Pref
    MySharePref myPref;

    @Override
    protected String getActionTitle() {
        return "设置";
    }

    @AfterViews
    void init(){
        // Builds a preference wrapper from the activity, then reads the saved version name into
        // the row's value.
        myPref = new MySharePref(mActivity);
        kvlVersioncode.setValueText(myPref.versionName().get());
    }

    @Click(R.id.kvlPassword)
    void kvlPassword(){
        RouteTo.changePassword(this);
    }

    @Click(R.id.kvlAboutUs)
    void AboutUs(){
        mSendBirthMsg.putString("title", "关于我们");
        mSendBirthMsg.putString("imageUrl", Configuration.ABOUT_US_URL);
        RouteTo.web(this);
    }

    @Click(R.id.kvlVersioncode)
    void checkUpdate(){
        // Allows the check on any network and lets the library show its own dialog. Clearing the
        // download and dialog listeners leaves those events without custom handling.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setDownloadListener(null);
        UmengUpdateAgent.setDialogListener(null);
        // The listener is set before update() so that the result of this check reaches it.
        UmengUpdateAgent
                .setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus,
                                                 UpdateResponse updateInfo) {
                        // Only statuses 0, 1 and 3 get a response; any other value returns
                        // silently.
                        switch (updateStatus) {
                            case 0: // has update
                                // Status 0 passes the returned update info to the library's update
                                // dialog.
                                UmengUpdateAgent.showUpdateDialog(getActivity(),
                                        updateInfo);
                                break;
                            case 1: // has no update
                                showTips("当前已是最新版本");
                                break;
                            case 3: // time out
                                showTips("连接超时，请重试");
                                break;
                        }

                    }
                });
        UmengUpdateAgent.update(getActivity());
    }
}
