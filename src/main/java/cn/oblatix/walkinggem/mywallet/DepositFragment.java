/*
 * Withdraws wallet money to an Alipay account. init reads the available balance passed in under
 * the key "wallet" and shows it on a label, and tapping that label copies the whole balance into
 * the amount field. btnSave checks the amount, account and name fields in that order and shows a
 * tip for the first empty one. When all three are filled, it asks for confirmation and only on
 * confirm posts the three values to MemberService.chargeWallet.
 */
package cn.oblatix.walkinggem.mywallet;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.request.MemberService;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.common.widget.KeyValueLayout;
import com.mx.jalvovia.service.WebRestService;
import com.mx.jalvovia.utils.ToolUtils;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.deposit_frag)
public class DepositFragment extends FragmentBase {
    @ViewById
    KeyValueLayout kvlAlipayAccount, kvlName;
    @ViewById
    EditText et;
    @ViewById
    TextView tvBtnDeopsitAll;
    @ViewById
    Button btnSave;

    /**
     * Set once in init from the passed-in value; 0 if none was given.
     */
    double balance = 0;
    /**
     * Always two decimals with at least one integer digit: 0 becomes "0.00" and 12.5 becomes
     * "12.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    @AfterViews
    void init() {
        // A missing "wallet" entry falls back to 0, so the label then reads a zero balance.
        balance = mReceiveBirthMsg.getDouble("wallet", 0d);
        tvBtnDeopsitAll.setText("可用余额" + df.format(balance) + "元");
    }

    @Click(R.id.tvBtnDeopsitAll)
    void tvBtnDeopsitAll() {
        // Fills in the entire available balance: a balance of 88.5 puts "88.50" in the field.
        et.setText(df.format(balance));
    }

    @Click(R.id.btnSave)
    void btnSave() {
        // Only the first empty field gets a tip; later fields are not checked until it is filled.
        if (!ToolUtils.isEffective(et.getText().toString())) {
            showTips("请填写提现金额");
        } else if (!ToolUtils.isEffective(kvlAlipayAccount.getEtInput().getText().toString())) {
            showTips("请填写提现账号");
        } else if (!ToolUtils.isEffective(kvlName.getEtInput().getText().toString())) {
            showTips("请填写姓名");
        } else {
            // The confirmation text repeats the amount as typed, not reformatted through df.
            showAlertDialog(
                    "您要提现的金额" + et.getText().toString() + "将于3-5个工作日退回您的充值支付账户，是否确认提现？",
                    "确认提现", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The three values are re-read at confirm time and sent as raw
                            // strings; on success only a tip is shown and the fields stay filled.
                            WebRestService.postReq(new MemberService.chargeWallet(et.getText().toString(),
                                    kvlAlipayAccount.getEtInput().getText().toString(),
                                    kvlName.getEtInput().getText().toString()), new RSRequestListenerBase<GeneralResponse>(mActivity) {
                                @Override
                                public void onSuccessResult(GeneralResponse resp) {
                                    showTips("提现成功");
                                }
                            });
                        }
                    },  new DialogInterface.OnClickListener() {
                        // Cancel runs no action of its own.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        }
    }

    @Override
    protected String getActionTitle() {
        return "提现";
    }
}
