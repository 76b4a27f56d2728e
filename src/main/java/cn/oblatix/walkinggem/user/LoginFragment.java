/*
 * Logs a user in with a phone number and password, and opens the registration and password-reset
 * screens. init restores the last account name saved by a successful login. btnLogin checks both
 * fields and posts them with the Umeng push registration id. On success it saves the name,
 * notifies an optional LoginCallbackListener and goes back. The register and reset screens get
 * listeners that copy the new credentials into this form and call btnLogin.performClick, so either
 * success leads straight into the same login path.
 */
package cn.oblatix.walkinggem.user;

import android.text.InputType;
import android.widget.Button;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.config.MySharePref;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.request.MemberService;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.common.widget.KeyValueLayout;
import com.mx.jalvovia.service.WebRestService;
import com.mx.jalvovia.utils.ToolUtils;
import com.umeng.message.UmengRegistrar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 登录界面
 */
@EFragment(R.layout.login_frag)
public class LoginFragment extends FragmentBase {

    /**
     * Created in init and used to remember the account name between sessions.
     */
    MySharePref sharePref;
    @ViewById
    KeyValueLayout kvlName, kvlPassword;
    @ViewById
    Button btnLogin, btnRegister;
    @ViewById
    TextView tvForgetPassword;
    private LoginCallbackListener loginCallbackListener;

    @AfterViews
    void init() {
        sharePref = new MySharePref(mActivity);
        kvlPassword.getEtInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Prefills the name with the account name stored by the last successful login.
        kvlName.setEtInputText(sharePref.accountName().get());
    }

    @Click(R.id.btnRegister)
    void btnRegister() {
        RouteTo.register(this, new RegisterFragment.RegisterSuccessListener() {
            @Override
            public void onRegisterSuccess(String name, String password) {
                kvlName.setEtInputText(name);
                kvlPassword.setEtInputText(password);
                // performClick runs btnLogin with the filled-in credentials, including its field
                // checks.
                btnLogin.performClick();
            }
        });
    }

    @Click(R.id.btnLogin)
    void btnLogin() {
        if (!ToolUtils.isEffective(kvlName.getEtInputText())) {
            showAlertDialog("请输入手机号");
            return;
        }
        if (!ToolUtils.isEffective(kvlPassword.getEtInputText())) {
            showAlertDialog("请输入密码");
            return;
        }

        // The third argument is this device's Umeng push registration id.
        WebRestService.postReq(new MemberService.Login(kvlName.getEtInputText(), kvlPassword.getEtInputText(), UmengRegistrar.getRegistrationId(mActivity)), new RSRequestListenerBase<GeneralResponse>(mActivity) {
            @Override
            public void onSuccessResult(GeneralResponse resp) {
                showTips(resp.getInfo());
                // The name is stored only after the server accepts the login, so a failed attempt
                // keeps the previous stored name.
                sharePref.edit().accountName().put(kvlName.getEtInputText()).apply();
                if (loginCallbackListener != null)
                    loginCallbackListener.onLoginSuccess();
                // Going back happens after the callback, so the listener runs while this screen is
                // still showing.
                getActivity().onBackPressed();
            }
        });

    }

    @Click(R.id.tvForgetPassword)
    void tvForgetPassword() {
        // 跳转到忘记密码界面去
        RouteTo.forgetPassword(this, new ForgetPasswordFragment.ChangePasswordSuccessListener() {
            @Override
            public void onChangePasswordSuccess(String name, String password) {
                kvlName.setEtInputText(name);
                kvlPassword.setEtInputText(password);
                // Same path as after registration: the reset credentials go through the normal
                // login checks and request.
                btnLogin.performClick();
            }
        });

    }

    @Override
    protected String getActionTitle() {
        return "登录";
    }

    public void setLoginCallbackListener(LoginCallbackListener loginCallbackListener) {
        this.loginCallbackListener = loginCallbackListener;
    }

    /**
     * 登录之后的回调接口
     */
    public interface LoginCallbackListener {
        /**
         * Called after a successful login, just before this screen goes back.
         */
        void onLoginSuccess();
        void onLoginFail();
    }
}
