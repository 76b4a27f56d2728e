/*
 * Collects a phone number, an SMS verification code and a password, checks them locally, and posts
 * them through WebRestService. The code button checks the number, starts its 60-second countdown
 * and requests a code. The register button checks every field and the agreement box in a fixed
 * order and shows the message for the first one that fails. After a successful register the
 * optional listener receives the phone number and password, and the screen is closed with a back
 * press.
 */
package cn.oblatix.walkinggem.user;

import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputType;
import android.widget.Button;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.request.MemberService;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.common.widget.CountDownButton;
import com.mx.jalvovia.common.widget.KeyValueLayout;
import com.mx.jalvovia.service.WebRestService;
import com.mx.jalvovia.utils.ToolUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

// 注册页面

@EFragment(R.layout.register_frag)
public class RegisterFragment extends FragmentBase {
    @ViewById
    KeyValueLayout kvlTel;
    @ViewById
    KeyValueLayout kvlVersioncode;
    @ViewById
    KeyValueLayout kvlPassword;

    @ViewById
    CountDownButton tvBtnVersioncode;

    @ViewById
    Button btnRegister;

    @ViewById
    AppCompatCheckBox cbAgree;

    /**
     * Optional, and set by the caller before registering; when null, the new credentials are
     * simply not passed on.
     */
    private RegisterSuccessListener registerSuccessListener;

    @Override
    protected String getActionTitle() {
        return "注册";
    }

    @AfterViews
    void init() {
        // Combines the text class with the password variation so the entry is masked.
        kvlPassword.getEtInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Click(R.id.tvBtnVersioncode)
    void tvBtnVersioncode() {
        if (!ToolUtils.isEffective(kvlTel.getEtInputText())) {
            showAlertDialog("请输入手机号码");
        } else if (kvlTel.getEtInputText().length() != 11 || !kvlTel.getEtInputText().startsWith("1")) {
            showAlertDialog("请输入正确的手机号码");
        } else {
            // The countdown starts before the request is sent, so the button stays locked for 60
            // seconds whatever the server answers.
            afterSendValidatingCode();
            WebRestService.postReq(new MemberService.SendVercode(kvlTel.getEtInputText()), new RSRequestListenerBase<GeneralResponse>(mActivity) {
                @Override
                public void onSuccessResult(GeneralResponse resp) {
                    showTips(resp.getInfo());
                }
            });
        }
    }

    /**
     * Runs on the UI thread because it changes the button and shows a tip.
     */
    @UiThread
    void afterSendValidatingCode() {
        tvBtnVersioncode.startCount(60);
        showTips("验证码已发送，请注意查收");
    }

    @Click(R.id.btnRegister)
    void btnRegister() {
        if (!ToolUtils.isEffective(kvlTel.getEtInputText())) {
            showAlertDialog("请输入手机号码");
        } else if (!ToolUtils.isEffective(kvlVersioncode.getEtInputText())) {
            showAlertDialog("请输入验证码");
        } else if (!ToolUtils.isEffective(kvlPassword.getEtInputText())) {
            showAlertDialog("请输入密码");
        } else if (kvlPassword.getEtInputText().length() < 6) {
            showAlertDialog("登录密码不能小于6位");
        } else if (!cbAgree.isChecked()) {
            showAlertDialog("请同意《行走的宝石用户协议》");
        } else {
            // The agreement flag sent here is always true, because an unchecked box stops at the
            // branch above.
            WebRestService.postReq(new MemberService.Register(kvlTel.getEtInputText(), kvlVersioncode.getEtInputText(),
                    kvlPassword.getEtInputText(), cbAgree.isChecked()), new RSRequestListenerBase<GeneralResponse>(mActivity) {
                @Override
                public void onSuccessResult(GeneralResponse resp) {
                    showTips(resp.getInfo());
                    if (registerSuccessListener != null) {
                        // The fields are read again when the response arrives, so the listener
                        // gets whatever they hold at that moment.
                        registerSuccessListener.onRegisterSuccess(kvlTel.getEtInputText(), kvlPassword.getEtInputText());
                    }
                    getActivity().onBackPressed();
                }
            });
        }
    }

    @Click(R.id.enterAgreement)
    void enterAgreement() {
        // Fills mSendBirthMsg with the title and page address before RouteTo.web is called.
        mSendBirthMsg.putString("title", "行走的宝石用户协议");
        mSendBirthMsg.putString("imageUrl", Configuration.USER_URL);
        RouteTo.web(this);
    }

    public void setRegisterSuccessListener(RegisterSuccessListener registerSuccessListener) {
        this.registerSuccessListener = registerSuccessListener;
    }

    /**
     * Implemented by whoever opens this screen; it receives the phone number as username along
     * with the password.
     */
    public interface RegisterSuccessListener {
        void onRegisterSuccess(String username, String password);
    }

}
