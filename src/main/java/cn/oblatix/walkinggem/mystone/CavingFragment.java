/*
 * Lets the user choose one of three carving services for a stone and pay for it. init reads the
 * stone id passed in and wires the three option rows, so that choosing one unchecks the others,
 * stores its action type and relabels the submit button; it then requests prices. When the prices
 * arrive they label the rows, and the first option is clicked to become the default. submit sends
 * a pay request, hands the returned info to AlipayProxy, and on a successful payment flags a
 * reload and goes back.
 */
package cn.oblatix.walkinggem.mystone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.common.pay.alipay.AlipayProxy;
import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.StonePriceResponse;
import cn.oblatix.walkinggem.service.request.StoneService;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.common.widget.KeyValueLayout;
import com.mx.jalvovia.service.WebRestService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.caving_frag)
public class CavingFragment extends FragmentBase {
    @ViewById
    KeyValueLayout kvlCavingSX;
    @ViewById
    KeyValueLayout kvlCavingDZ;
    @ViewById
    KeyValueLayout kvlCavingDS;
    @ViewById
    KeyValueLayout kvlInto;
    @ViewById
    EditText etInputField;
    @ViewById
    Button btnSubmit;

    /**
     * The field starts at the first option, so a submit before the price reply arrives still sends
     * a carving type. The option listeners overwrite it.
     */
    String currentActionType = Configuration.STONE_ACTION_CARVESX;

    /**
     * The field is null until the price request succeeds, which is why every option listener
     * checks it before building the button label.
     */
    StonePriceResponse mPrice;
    String mStoneId;

    @UiThread
    void updatePrice() {
        kvlCavingSX.setKeyText("随形雕 ¥" + mPrice.getInfo().getCarvingSuixingPrice());
        kvlCavingDZ.setKeyText("定制雕 ¥" + mPrice.getInfo().getCarvingDingzhiPrice());
        kvlCavingDS.setKeyText("大师雕 ¥" + mPrice.getInfo().getCarvingDashiPrice());
    }

    @AfterViews
    void init(){
        // The caller must put "stoneID" into mReceiveBirthMsg, because both the price request and
        // the payment use it.
        mStoneId = mReceiveBirthMsg.getString("stoneID");

        kvlCavingSX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentActionType = Configuration.STONE_ACTION_CARVESX;
                kvlCavingSX.getCb().setChecked(true);
                kvlCavingDZ.getCb().setChecked(false);
                kvlCavingDS.getCb().setChecked(false);
                if(mPrice != null)
                    btnSubmit.setText("确定随形雕服务(¥" + mPrice.getInfo().getCarvingSuixingPrice() + ")");
            }
        });

        // The check control gets the same handler as its row because a child with its own click
        // listener takes its own taps, and the row listener would not see them. It sets itself
        // checked last, so the tapped option ends up selected whatever state the tap left it in.
        kvlCavingSX.getCb().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentActionType = Configuration.STONE_ACTION_CARVESX;
                kvlCavingDZ.getCb().setChecked(false);
                kvlCavingDS.getCb().setChecked(false);
                kvlCavingSX.getCb().setChecked(true);
                if(mPrice != null)
                    btnSubmit.setText("确定随形雕服务(¥" + mPrice.getInfo().getCarvingSuixingPrice() + ")");
            }
        });

        kvlCavingDZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentActionType = Configuration.STONE_ACTION_CARVEDZ;
                kvlCavingSX.getCb().setChecked(false);
                kvlCavingDZ.getCb().setChecked(true);
                kvlCavingDS.getCb().setChecked(false);
                if(mPrice != null)
                    btnSubmit.setText("确定定制雕服务(¥" + mPrice.getInfo().getCarvingDingzhiPrice() + ")");
            }
        });

        kvlCavingDZ.getCb().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentActionType = Configuration.STONE_ACTION_CARVEDZ;
                kvlCavingSX.getCb().setChecked(false);
                kvlCavingDS.getCb().setChecked(false);
                kvlCavingDZ.getCb().setChecked(true);
                if(mPrice != null)
                    btnSubmit.setText("确定定制雕服务(¥" + mPrice.getInfo().getCarvingDingzhiPrice() + ")");
            }
        });


        kvlCavingDS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentActionType = Configuration.STONE_ACTION_CARVEDS;
                kvlCavingSX.getCb().setChecked(false);
                kvlCavingDZ.getCb().setChecked(false);
                kvlCavingDS.getCb().setChecked(true);
                if(mPrice != null)
                    btnSubmit.setText("确定大师雕服务(¥" + mPrice.getInfo().getCarvingDashiPrice() + ")");
            }
        });

        kvlCavingDS.getCb().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentActionType = Configuration.STONE_ACTION_CARVEDS;
                kvlCavingSX.getCb().setChecked(false);
                kvlCavingDZ.getCb().setChecked(false);
                kvlCavingDS.getCb().setChecked(true);
                if(mPrice != null)
                    btnSubmit.setText("确定大师雕服务(¥" + mPrice.getInfo().getCarvingDashiPrice() + ")");
            }
        });

        // A single request with STONE_ACTION_CARVE returns all three carving prices that
        // updatePrice reads.
        WebRestService.postReq(new StoneService.GetStonePrice(mStoneId, Configuration.STONE_ACTION_CARVE), new RSRequestListenerBase<StonePriceResponse>(mActivity) {
            @Override
            public void onSuccessResult(StonePriceResponse resp) {
                mPrice = resp;
                updatePrice();
                // Taps the first option's check control in code once prices exist. This checks
                // that option, sets currentActionType and puts its price on the submit button.
                kvlCavingSX.getCb().callOnClick();
            }
        });
    }
    @Click(R.id.kvlInto)
    void enterInto() {
        mSendBirthMsg.putString("title", "雕刻服务介绍");
        // Passes a title and Configuration.CARVING_URL through mSendBirthMsg for the page that
        // RouteTo.web opens.
        mSendBirthMsg.putString("imageUrl", Configuration.CARVING_URL);
        RouteTo.web(this);
    }

    @Click(R.id.btnSubmit)
    void submit() {
        // Sends the selected type and the current etInputField text. Payment starts only after
        // this request succeeds and uses the info from its response.
        WebRestService.postReq(new StoneService.PayStone(mStoneId, currentActionType, etInputField.getText().toString()), new RSRequestListenerBase<GeneralResponse>(mActivity) {
            @Override
            public void onSuccessResult(GeneralResponse resp) {
                AlipayProxy alipayProxy = new AlipayProxy(getActivity());
                alipayProxy.setOnPayListener(new AlipayProxy.OnPayListener() {
                    @Override
                    public void onSuccess(String msg) {
                        showTips(msg);
                        // needReload is put into mSendDyingMsg before fragBack() is called. On a
                        // payment error the screen stays open and only shows the tip.
                        mSendDyingMsg.putBoolean("needReload", true);
                        fragBack();
                    }

                    @Override
                    public void onError(String msg) {
                        showTips(msg);
                    }
                });
                alipayProxy.doPay(resp.getInfo());
            }
        });
    }

    @Override
    protected String getActionTitle() {
        return "确认雕刻服务";
    }

}
