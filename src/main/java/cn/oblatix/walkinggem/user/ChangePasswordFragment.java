/*
 * Changes the password by taking the original password and the new one entered twice. init masks
 * all three inputs as passwords. The button handler checks the fields in screen order and stops at
 * the first failing one with an alert. It then requires both new entries to match exactly before
 * posting the original and new passwords. On success it shows the server's message and goes back
 * through the activity.
 */
package cn.oblatix.walkinggem.user;

import android.text.InputType;
import android.widget.Button;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.request.MemberService;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.common.widget.KeyValueLayout;
import com.mx.jalvovia.service.WebRestService;
import com.mx.jalvovia.utils.ToolUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 修改密码
 */
@EFragment(R.layout.changepassword_frag)
public class ChangePasswordFragment extends FragmentBase {
    @ViewById
    KeyValueLayout kvlOriginPassword, kvlPassword, kvlConfirmPassword;
    @ViewById
    Button btnChangePassword;

    @AfterViews
    void init() {
        kvlOriginPassword.getEtInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        kvlPassword.getEtInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        kvlConfirmPassword.getEtInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Click(R.id.btnChangePassword)
    void btnChangePassword() {
        // Only the first failing field is reported, in screen order: original, new, confirmation.
        if (!ToolUtils.isEffective(kvlOriginPassword.getEtInputText())) {
            showAlertDialog("请输入原密码");
            return;
        }
        if (!ToolUtils.isEffective(kvlPassword.getEtInputText())) {
            showAlertDialog("请输入新密码");
            return;
        }
        if (!ToolUtils.isEffective(kvlConfirmPassword.getEtInputText())) {
            showAlertDialog("请确认新密码");
            return;
        }

        // The comparison is exact: "abc" and "abc " differ, so a trailing space makes the entries
        // mismatch.
        if (!kvlConfirmPassword.getEtInputText().equals(kvlPassword.getEtInputText())) {
            showAlertDialog("两次输入密码不一致");
            return;
        }

        // Only the original and new passwords are sent; the confirmation entry never leaves the
        // screen.
        WebRestService.postReq(new MemberService.ChangePassword(kvlOriginPassword.getEtInputText(), kvlPassword.getEtInputText()), new RSRequestListenerBase<GeneralResponse>(mActivity) {

            @Override
            public void onSuccessResult(GeneralResponse resp) {
                showTips(resp.getInfo());
                // Leaves the screen through the activity's back handling once the server accepts
                // the change.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected String getActionTitle() {
        return "修改密码";
    }
}
