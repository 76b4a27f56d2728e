/*
 * Shows a web page with a confirm button that either sends a stone back or pays for an action on
 * it. The choice depends on stoneAction, which receiveBirthMessage copies from the incoming bundle
 * along with stoneId. For the ship action, init shows the stone's address taken from the parent
 * fragment's transfer map, asks for confirmation, then posts PreformStone. For any other action,
 * init fetches a price to label the button, and a click posts PayStone and hands the reply to
 * Alipay. A successful ship or payment flags needReload in the dying message, hides the bottom bar
 * and returns to the previous fragment.
 */
package cn.oblatix.walkinggem.mystone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.common.pay.alipay.AlipayProxy;
import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.StoneListResponse;
import cn.oblatix.walkinggem.service.models.StonePriceResponse;
import cn.oblatix.walkinggem.service.request.StoneService;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.base.WebFragment;
import com.mx.jalvovia.service.WebRestService;

public class WebConfirmFragment extends WebFragment {
    protected Button btnConfirm;
    protected String stoneId;//原石ID
    protected String stoneAction;
    protected RelativeLayout rlBottom;
    protected RelativeLayout rlAddress;
    protected TextView tvTitle;
    protected TextView tvNameTitle;
    protected TextView tvNameValue;
    protected TextView tvAddressTitle;
    protected TextView tvAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and the cached contentView_ is reused on later calls.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.web_confirm_frag,
                    container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        rlBottom = (RelativeLayout) view.findViewById(R.id.rlBottom);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvNameTitle = (TextView) view.findViewById(R.id.tvNameTitle);
        tvNameValue = (TextView) view.findViewById(R.id.tvNameValue);
        tvAddressTitle = (TextView) view.findViewById(R.id.tvAddressTitle);
        tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        rlAddress = (RelativeLayout) view.findViewById(R.id.rlAddress);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void receiveBirthMessage(FragmentBase from, Bundle args) {
        super.receiveBirthMessage(from, args);
        // Each key is checked first, so a bundle without it leaves the field's current value; note
        // the bundle key is "stoneID".
        if (args.containsKey("stoneAction"))
            stoneAction = args.getString("stoneAction");
        if (args.containsKey("stoneID"))
            stoneId = args.getString("stoneID");
    }

    @Override
    protected void init() {
        super.init();
        // title comes from the superclass; the non-ship path later adds the price to this label.
        btnConfirm.setText(title);

        // The constant is on the left of equals, so a null stoneAction does not throw and falls
        // into the payment path.
        if (Configuration.STONE_ACTION_SHIP.equals(stoneAction)) {
            // The address block is filled only when the parent passed a "stoneItem"; otherwise
            // rlAddress keeps its layout visibility.
            if (mFatherFrag != null && mFatherFrag.getTransferMap().containsKey("stoneItem")) {
                rlAddress.setVisibility(View.VISIBLE);
                StoneListResponse.InfoBean item = (StoneListResponse.InfoBean) mFatherFrag.getTransferMap().get("stoneItem");
                // Name and telephone are joined by two spaces, and zone, city, area and street
                // address by single spaces.
                tvNameValue.setText(item.getAddress().getName() + "  " + item.getAddress().getTelephone());
                tvAddress.setText(item.getAddress().getZone() + " " + item.getAddress().getCity() + " " + item.getAddress().getArea() + " " + item.getAddress().getAddress());
            }

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel listener is null, so cancelling only closes the dialog and sends
                    // no request.
                    WebConfirmFragment.this.showAlertDialog("确认选择寄回吗?", "确认", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WebRestService.postReq(new StoneService.PreformStone(stoneId, stoneAction), new RSRequestListenerBase<GeneralResponse>(mActivity) {
                                @Override
                                public void onSuccessResult(GeneralResponse resp) {
                                    // needReload tells the fragment being returned to that stone
                                    // data changed; hiding rlBottom removes the confirm button
                                    // before going back.
                                    mSendDyingMsg.putBoolean("needReload", true);
                                    rlBottom.setVisibility(View.GONE);
                                    fragBack();
                                }
                            });
                        }
                    }, null);
                }
            });
        } else {
            rlAddress.setVisibility(View.GONE);
            // The price request starts as soon as init runs, not on click, so until it answers the
            // button shows the bare title; title "Cut" with price 12 becomes "Cut(¥12)".
            WebRestService.postReq(new StoneService.GetStonePrice(stoneId, stoneAction), new RSRequestListenerBase<StonePriceResponse>(mActivity) {
                @Override
                public void onSuccessResult(StonePriceResponse resp) {
                    btnConfirm.setText(title + "(¥" + resp.getInfo().getPrice() + ")");
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The server's reply to PayStone carries the payment data, and its info is
                    // passed unchanged to doPay below.
                    WebRestService.postReq(new StoneService.PayStone(stoneId, stoneAction), new RSRequestListenerBase<GeneralResponse>(mActivity) {
                        @Override
                        public void onSuccessResult(GeneralResponse resp) {
                            AlipayProxy alp = new AlipayProxy(WebConfirmFragment.this.getActivity());
                            alp.setOnPayListener(new AlipayProxy.OnPayListener() {
                                @Override
                                public void onError(String info) {
                                    // On error only a tip is shown, so the bottom bar stays and
                                    // the user can press confirm again.
                                    WebConfirmFragment.this.showTips(info);
                                }

                                @Override
                                public void onSuccess(String info) {
                                    WebConfirmFragment.this.showTips(info);
                                    // This follows the same success steps as the ship path: flag
                                    // reload, hide the bar, go back.
                                    mSendDyingMsg.putBoolean("needReload", true);
                                    rlBottom.setVisibility(View.GONE);
                                    fragBack();
                                }
                            });
                            alp.doPay(resp.getInfo());
                        }
                    });
                }
            });
        }

    }


}
