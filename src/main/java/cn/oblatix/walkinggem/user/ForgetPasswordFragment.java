/*
 * Resets a forgotten password using a phone number, a verification code requested for that number,
 * and a new password. The code button checks the number, starts a 60-second countdown on itself
 * and then requests the code. The submit button checks each field and posts the reset. On success
 * it gives the phone number and new password to an optional listener before going back.
 * LoginFragment passes one such listener through RouteTo.forgetPassword.
 */
package cn.oblatix.walkinggem.user;

import android.text.InputType;
import android.widget.Button;

import cn.oblatix.walkinggem.R;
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

/**
 * 忘记密码
 */
@EFragment(R.layout.forgetpassword_frag)
public class ForgetPasswordFragment extends FragmentBase {

    @ViewById
    KeyValueLayout kvlTel, kvlVersioncode, kvlPassword;
    @ViewById
    Button btnRegister;
    @ViewById
    CountDownButton tvBtnVersioncode;
    /**
     * Optional; when it is null, a successful reset only shows the tip and goes back.
     */
    private ChangePasswordSuccessListener changePasswordSuccessListener;

    @AfterViews
    void init() {
        kvlPassword.getEtInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Click(R.id.tvBtnVersioncode)
    void tvBtnVersioncode() {
        if (!ToolUtils.isEffective(kvlTel.getEtInputText())) {
            showAlertDialog("请输入手机号码");
            return;
        }
        // Requires exactly 11 characters starting with "1". A 10-character entry, or one starting
        // with "2", is rejected with this alert.
        if (kvlTel.getEtInputText().length() != 11 || !kvlTel.getEtInputText().startsWith("1")) {
            showAlertDialog("请输入正确的手机号码");
            return;
        }

        // The countdown starts before the request is posted, so the button enters its 60-second
        // wait whatever the request's outcome.
        afterSendValidatingCode();

        WebRestService.postReq(new MemberService.SendVercode(kvlTel.getEtInputText()), new RSRequestListenerBase<GeneralResponse>(mActivity) {

            @Override
            public void onSuccessResult(GeneralResponse resp) {
                showTips(resp.getInfo());
            }
        });
    }

    @UiThread
    void afterSendValidatingCode() {
        // 60 is the countdown length given to the button.
        tvBtnVersioncode.startCount(60);
        showTips("验证码已发送，请注意查收");
    }

    @Click(R.id.btnRegister)
    void btnRegister() {
        if (!ToolUtils.isEffective(kvlTel.getEtInputText())) {
            showAlertDialog("请输入手机号码");
            return;
        }
        if (!ToolUtils.isEffective(kvlVersioncode.getEtInputText())) {
            showAlertDialog("请输入验证码");
            return;
        }
        if (!ToolUtils.isEffective(kvlPassword.getEtInputText())) {
            showAlertDialog("请输入密码");
            return;
        }
        // Minimum length is 6: "12345" is rejected and "123456" passes. The code field gets only
        // the presence check above.
        if (kvlPassword.getEtInputText().length() < 6) {
            showAlertDialog("登录密码不能小于6位");
            return;
        }

        // 请求服务器重置密码
        WebRestService.postReq(new MemberService.ForgetPassword(kvlTel.getEtInputText(), kvlVersioncode.getEtInputText(), kvlPassword.getEtInputText()), new RSRequestListenerBase<GeneralResponse>(mActivity) {

            @Override
            public void onSuccessResult(GeneralResponse resp) {
                showTips(resp.getInfo());
                if (changePasswordSuccessListener != null)
                    changePasswordSuccessListener.onChangePasswordSuccess(kvlTel.getEtInputText(), kvlPassword.getEtInputText());
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected String getActionTitle() {
        return "修改密码";
    }

    public void setChangePasswordSuccessListener(ChangePasswordSuccessListener changePasswordSuccessListener) {
        this.changePasswordSuccessListener = changePasswordSuccessListener;
    }

    public interface ChangePasswordSuccessListener {
        /**
         * Receives the phone number as name, together with the new password.
         */
        void onChangePasswordSuccess(String name, String password);
    }
}
