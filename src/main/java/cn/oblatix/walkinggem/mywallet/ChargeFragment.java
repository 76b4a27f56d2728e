/*
 * Lets the user top up a wallet by entering an amount and picking one of two payment channels. The
 * channels are checkboxes taken from two key-value rows and made mutually exclusive. The save
 * button sends the amount to the member service. When Alipay is checked, the response info goes to
 * AlipayProxy, whose listener shows the returned text and, on success, clears the form. The views
 * are injected by AndroidAnnotations, so init runs after they are bound, and btnSave reads the
 * checkbox fields that init assigns.
 */
package cn.oblatix.walkinggem.mywallet;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.common.pay.alipay.AlipayProxy;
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

@EFragment(R.layout.charge_frag)
public class ChargeFragment extends FragmentBase {
    @ViewById
    KeyValueLayout kvlWechat;
    @ViewById
    KeyValueLayout kvlAlipay;
    @ViewById
    EditText et;

    /**
     * Not injected: assigned from the two rows in init, and null until then.
     */
    AppCompatCheckBox cbAlipay, cbWechat;
    
    @AfterViews
    void init() {
        cbAlipay = kvlAlipay.getCb();
        cbWechat = kvlWechat.getCb();
        // If either row has no checkbox, the default selection and both click listeners are
        // skipped.
        if (cbAlipay == null || cbWechat == null) return;
        // Alipay starts as the selected channel and WeChat starts cleared.
        cbAlipay.setChecked(true);
        cbWechat.setChecked(false);
        // A click toggles the box before onClick runs, so forcing it back to checked means a
        // second tap on the selected box cannot clear it; the pair acts like a radio group.
        cbAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbWechat.isChecked()) {
                    cbWechat.setChecked(false);
                }
                cbAlipay.setChecked(true);
            }
        });
        cbWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbAlipay.isChecked()) {
                    cbAlipay.setChecked(false);
                }
                cbWechat.setChecked(true);
            }
        });
    }

    @Click(R.id.btnSave)
    void btnSave() {
        // An amount that fails ToolUtils.isEffective makes the button do nothing, with no tip
        // shown.
        if (ToolUtils.isEffective(et.getText().toString())) {
            if (cbAlipay.isChecked()) {
                // The amount is sent exactly as typed, and the response's info string is passed
                // unchanged to AlipayProxy.doPay.
                WebRestService.postReq(new MemberService.Alipay(et.getText().toString()), new RSRequestListenerBase<GeneralResponse>(mActivity) {
                    @Override
                    public void onSuccessResult(GeneralResponse resp) {
                        AlipayProxy alipayProxy = new AlipayProxy(ChargeFragment.this.getActivity());
                        alipayProxy.setOnPayListener(new AlipayProxy.OnPayListener() {
                            @Override
                            public void onError(String ret) {
                                showTips(ret);
                            }

                            @Override
                            public void onSuccess(String ret) {
                                showTips(ret);
                                // Only the success path resets the form; on error the amount stays
                                // for another try.
                                onPaySuccess();
                            }
                        });
                        alipayProxy.doPay(resp.getInfo());
                    }
                });
            } else if (cbWechat.isChecked()) {

            }
        }
    }

    /**
     * Empties the amount field and hides the soft keyboard after a reported payment success.
     */
    void onPaySuccess() {
        et.setText("");
        ToolUtils.hideSoftInput(mActivity, et);
    }

    @Override
    protected String getActionTitle() {
        return "充值";
    }
}
