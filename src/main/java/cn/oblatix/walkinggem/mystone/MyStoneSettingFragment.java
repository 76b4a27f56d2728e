/*
 * Shows a fixed menu of five service descriptions, one row per service. Each row click fills only
 * a title and an image URL and routes to the generic web page. No stone ID or action is involved,
 * and no request is made.
 */
package cn.oblatix.walkinggem.mystone;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.config.Configuration;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.common.widget.KeyValueLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * @packageName : cn.oblatix.walkinggem.mystone
 * @fileName : MyStoneSettingFragment
 * @description ：宝石配置 说明
 */
@EFragment(R.layout.mystone_setting_frag)
public class MyStoneSettingFragment extends FragmentBase {
    @ViewById
    KeyValueLayout kvlCutting; // 购钻切割
    @ViewById
    KeyValueLayout kvlReshape;// 购钻整形
    @ViewById
    KeyValueLayout kvlDecorate;// 配饰加工
    @ViewById
    KeyValueLayout kvlCaving; // 雕刻服务
    @ViewById
    KeyValueLayout kvlDeliver; // 快递周期

    /**
     * There is nothing to set up; the rows come from the layout and act only through the click
     * handlers below.
     */
    @AfterViews
    void init() {
    }

    @Override
    protected String getActionTitle() {
        return "服务介绍";
    }

    @Click(R.id.kvlCutting)
    void kvlCutting() {
        // Unlike the confirm flows, no stoneAction or stoneID is sent and RouteTo.web is used
        // instead of webConfirm, so the page only shows the description.
        mSendBirthMsg.putString("title", "切割服务介绍");
        mSendBirthMsg.putString("imageUrl", Configuration.CUTTING_URL);
        RouteTo.web(this); // 切割服务
    }

    @Click(R.id.kvlReshape)
    void kvlReshape() {
        mSendBirthMsg.putString("title", "整形服务介绍");
        mSendBirthMsg.putString("imageUrl", Configuration.RESHAPE_URL);
        RouteTo.web(this); // 整形服务
    }

    @Click(R.id.kvlDecorate)
    void kvlDecorate() {
        mSendBirthMsg.putString("title", "废料加工服务介绍");
        mSendBirthMsg.putString("imageUrl", Configuration.DECORATE_URL);
        RouteTo.web(this); // 废料加工
    }

    @Click(R.id.kvlCaving)
    void kvlCaving() {
        mSendBirthMsg.putString("title", "雕刻服务介绍");
        // CARVING_URL appears only here, because the carving action itself routes straight to the
        // carving page with no confirm page.
        mSendBirthMsg.putString("imageUrl", Configuration.CARVING_URL);
        RouteTo.web(this); // 雕刻服务
    }

    @Click(R.id.kvlDeliver)
    void kvlDeliver() {
        // The delivery row reuses SHIPMENT_URL, the same image the send-back confirmation shows.
        mSendBirthMsg.putString("title", "快递服务介绍");
        mSendBirthMsg.putString("imageUrl", Configuration.SHIPMENT_URL);
        RouteTo.web(this); // 快递服务
    }
}
