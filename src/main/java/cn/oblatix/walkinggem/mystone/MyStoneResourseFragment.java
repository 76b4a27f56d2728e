/*
 * Shows one stone's record: its card, date and status at the top, a list of trace entries, and a
 * bottom panel of action buttons chosen from the stone's state. init reads stoneID from the
 * incoming message and sends two independent requests: one fills mDetailed and the header, the
 * other fills the trace adapter. The action buttons do nothing until the first request has stored
 * mDetailed. Service buttons fill the outgoing message and route to the web confirm page, caving
 * routes straight to carving, and discard confirms and then calls the server. After a discard, or
 * when a returning page sends needReload, init runs again and needReload is passed on for
 * MyStoneListFragment.
 */
package cn.oblatix.walkinggem.mystone;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.player.LivePlayerActivity_;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.StoneListResponse;
import cn.oblatix.walkinggem.service.models.StoneResourseResponse;
import cn.oblatix.walkinggem.service.models.TrackListResponse;
import cn.oblatix.walkinggem.service.request.StoneService;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.decoration.HorizontalDividerItemDecoration;
import com.mx.jalvovia.common.interfaces.ListItemListener;
import com.mx.jalvovia.common.widget.KeyValueLayout;
import com.mx.jalvovia.service.WebRestService;
import com.mx.jalvovia.utils.ToolUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * @packageName : cn.oblatix.walkinggem.mystone
 * @fileName : MyStoneResourseFragment
 * @description ：我的宝石追溯页面
 */
@EFragment(R.layout.mystone_resourse_frag)
public class MyStoneResourseFragment extends FragmentBase {
    @ViewById
    MyStoneItemView_ itemView;
    @ViewById
    KeyValueLayout kvlService;
    @ViewById
    RecyclerView rvNestList;
    /**
     * Holds the six action buttons; the whole panel is hidden when the stone allows none of
     * cutting, reshaping or carving.
     */
    @ViewById
    LinearLayout llBottonPanel;
    @ViewById
    Button btnDecorate1;
    @ViewById
    Button btnSendBack1;
    @ViewById
    Button btnCutting1;
    @ViewById
    Button btnReshape1;
    @ViewById
    Button btnCaving1;
    @ViewById
    Button btnDiscard1;
    @ViewById
    TextView tvStatus;

    @ViewById
    TextView tvDate;

    @ViewById
    TextView tvTitle;

    MyRecycleViewAdapter mListAdapter;
    /**
     * Stone loaded by the detail request. It stays null until that response arrives, and every
     * button handler checks it, so taps made before loading are ignored.
     */
    StoneListResponse.InfoBean mDetailed;

    @AfterViews
    void init() {
        // When ToolUtils.isEffective rejects this id, neither request below is sent and the page
        // shows only an empty trace list.
        String id = mReceiveBirthMsg.getString("stoneID");

        // 设置为线性管理器
        mListAdapter = new MyStoneTrackAdapter(mActivity);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(mActivity);
        ((LinearLayoutManager) lm).setOrientation(LinearLayoutManager.VERTICAL);
        ((LinearLayoutManager) lm).setSmoothScrollbarEnabled(true);
        rvNestList.setLayoutManager(new LinearLayoutManager(mActivity));
        // init runs again on reloads; the divider is added once.
        if (rvNestList.getItemDecorationCount() == 0) {
            rvNestList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).colorResId(R.color.black_dividers).size(2).build());
        }
        rvNestList.setAdapter(mListAdapter);

        // The two requests run independently and may finish in either order; the header and
        // buttons depend only on the first, the trace list only on the second.
        if (ToolUtils.isEffective(id)) {
            // 拉取石头Item数据
            WebRestService.postReq(new StoneService.GetStoneResourse(id), new RSRequestListenerBase<StoneResourseResponse>(mActivity) {
                @Override
                public void onSuccessResult(StoneResourseResponse item) {
                    mDetailed = item.getInfo();
                    itemView.bindView(item.getInfo());
                    setBtnsVisibility(item.getInfo()); // 判断石头的可操作性
                    itemView.hideBtn(); // 底部面板已有操作按钮 所以隐藏条目自身的按钮
                    Date currentTime = new Date();
                    // getDatetime holds seconds as a decimal string, and multiplying by 1000 gives
                    // the milliseconds Date expects, so "1000" becomes 1000000 ms. A non-numeric
                    // value makes parseLong throw NumberFormatException. The result is formatted
                    // as year-month-day in the device's default time zone.
                    currentTime.setTime(Long.parseLong(item.getInfo().getDatetime()) * 1000);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    tvDate.setText(formatter.format(currentTime));
                    tvStatus.setText(item.getInfo().getStatus_text());
                }
            });

            // 拉取追溯列表
            WebRestService.postReq(new StoneService.TrackStone(id), new RSRequestListenerBase<TrackListResponse>(mActivity) {
                @Override
                public void onSuccessResult(TrackListResponse resp) {
                    mListAdapter.updateAll(resp.getInfo());
                }
            });
        }


        mListAdapter.setCustomTouchListener(new ListItemListener<TrackListResponse.InfoEntity>() {
            @Override
            public void onNormalViewClick(TrackListResponse.InfoEntity item, String key) {
                // Only entries marked as having detail react. Images are checked before a live
                // room, so an entry with both opens the image viewer.
                if (item.isCanDetail()) {
                    if (ToolUtils.isEffective(item.getImages())) {
                        // The image data goes through mTransferMap rather than the string bundle,
                        // as stoneItem does for send-back.
                        mTransferMap.put("images", item.getImages());
                        RouteTo.multiImage(MyStoneResourseFragment.this);
                    } else if (ToolUtils.isEffective(item.getLiveRoomId())) {
                        // Live playback starts its own activity directly instead of going through
                        // RouteTo, with the room ID as the liveID extra.
                        Intent intent = new Intent(mActivity, LivePlayerActivity_.class);
                        intent.putExtra("liveID", item.getLiveRoomId());
                        mActivity.startActivity(intent);
                    }
                }

            }

            @Override
            public void onOtherViewClick(Object item, String key, int type) {

            }
        });
    }

    @Override
    protected String getActionTitle() {
        return "宝石追溯";
    }

    /**
     * 根据宝石的四种状态 进行UI更新
     */
    private void setBtnsVisibility(StoneListResponse.InfoBean item) {
        // The panel is shown and all six buttons hidden first, so no button left visible by an
        // earlier call survives. Then the first true flag, in the order cutting, reshaping,
        // carving, picks the set. A stone with both can_cutting and can_carving true shows only
        // cutting and send-back.
        llBottonPanel.setVisibility(View.VISIBLE);

        btnCaving1.setVisibility(View.GONE);
        btnDecorate1.setVisibility(View.GONE);
        btnDiscard1.setVisibility(View.GONE);
        btnSendBack1.setVisibility(View.GONE);
        btnCutting1.setVisibility(View.GONE);
        btnReshape1.setVisibility(View.GONE);

        // The cutting state offers no discard or decorate.
        if (item.isCan_cutting()) {
            btnCutting1.setVisibility(View.VISIBLE);
            btnSendBack1.setVisibility(View.VISIBLE);
        } else if (item.isCan_reshaping()) {
            btnDiscard1.setVisibility(View.VISIBLE);
            btnReshape1.setVisibility(View.VISIBLE);
            btnSendBack1.setVisibility(View.VISIBLE);
            btnDecorate1.setVisibility(View.VISIBLE);
        } else if (item.isCan_carving()) {
            btnDiscard1.setVisibility(View.VISIBLE);
            btnCaving1.setVisibility(View.VISIBLE);
            btnSendBack1.setVisibility(View.VISIBLE);
            btnDecorate1.setVisibility(View.VISIBLE);
        } else {
            llBottonPanel.setVisibility(View.GONE);
        }
    }


    @Click(R.id.kvlService)
    void kvlService() {
        RouteTo.myStoneSetting(this); // 宝石服务设置页面
    }

    @Click(R.id.btnCutting1)
    void cutting() {
        // Same message contents as the list page's cutting path, but the ID comes from mDetailed
        // instead of a list item.
        if (mDetailed != null) {
            // 切割服务
            mSendBirthMsg.putString("title", "确认切割服务");
            mSendBirthMsg.putString("imageUrl", Configuration.CUTTING_URL);
            mSendBirthMsg.putString("stoneAction", Configuration.STONE_ACTION_CUT); // 切割石头
            mSendBirthMsg.putString("stoneID", mDetailed.getId()); // 切割石头 需要携带ID
            RouteTo.webConfirm(this); // 跳转WEB服务声明页面
        }
    }

    @Click(R.id.btnReshape1)
    void reshape() {
        if (mDetailed != null) {
            // 整形服务
            mSendBirthMsg.putString("title", "确认整形服务");
            mSendBirthMsg.putString("imageUrl", Configuration.RESHAPE_URL);
            mSendBirthMsg.putString("stoneAction", Configuration.STONE_ACTION_RESHAPING); // 整形石头
            mSendBirthMsg.putString("stoneID", mDetailed.getId()); // 整形石头 需要携带ID
            RouteTo.webConfirm(this); // 跳转WEB服务声明页面
        }
    }

    @Click(R.id.btnSendBack1)
    void sendback() {
        if (mDetailed != null) {
            // 寄回服务
            mSendBirthMsg.putString("title", "确认寄回服务");
            mSendBirthMsg.putString("imageUrl", Configuration.SHIPMENT_URL);
            mSendBirthMsg.putString("stoneAction", Configuration.STONE_ACTION_SHIP); // 寄回石头
            mSendBirthMsg.putString("stoneID", mDetailed.getId()); // 寄回石头 需要携带ID
            // Send-back is the only service here that also passes the whole stone object.
            mTransferMap.put("stoneItem", mDetailed); // 寄回石头需要传递详情
            RouteTo.webConfirm(this); // 跳转WEB服务声明页面
        }
    }

    @Click(R.id.btnDecorate1)
    void decorate1() {
        if (mDetailed != null) {
            // 废料加工服务
            mSendBirthMsg.putString("title", "确认废料加工服务");
            mSendBirthMsg.putString("imageUrl", Configuration.DECORATE_URL);
            mSendBirthMsg.putString("stoneAction", Configuration.STONE_ACTION_DECORATE); // 装饰石头
            mSendBirthMsg.putString("stoneID", mDetailed.getId()); // 装饰石头 需要携带ID
            RouteTo.webConfirm(this); // 跳转WEB服务声明页面
        }
    }

    @Click(R.id.btnCaving1)
    void caving1() {
        if (mDetailed != null) {
            // Carving needs only the ID; no title, image or action is set, and there is no confirm
            // step.
            mSendBirthMsg.putString("stoneID", mDetailed.getId());
            RouteTo.carving(this); // 点击后直接跳转雕刻页面
        }
    }

    @Click(R.id.btnDiscard1)
    void discard() {
        if (mDetailed != null) {
            // mDetailed is read again inside the listeners when they run, not captured when the
            // dialog opens.
            showAlertDialog("确认要丢弃" + mDetailed.getName() + "吗?", "确认", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WebRestService
                            .postReq(new StoneService.PreformStone(mDetailed.getId(), Configuration.STONE_ACTION_DISCARD),
                                    new RSRequestListenerBase<GeneralResponse>(mActivity) {
                                @Override
                                public void onSuccessResult(GeneralResponse resp) {
                                    // Reruns init to refetch the detail and trace list, and marks
                                    // needReload so MyStoneListFragment reloads when this page
                                    // reports back.
                                    init(); // 放弃石头 需要刷新页面
                                    mSendDyingMsg.putBoolean("needReload", true);
                                }
                            });
                }
            }, null);
        }
    }

    @Override
    public void receiveDyingMessage(FragmentBase from, Bundle bundle) {
        super.receiveDyingMessage(from, bundle);
        // A returning page signalled a change, so this page refreshes and passes the flag on so
        // the list refreshes too.
        if (bundle.getBoolean("needReload", false)) {
            init(); // 操作完其它的 需要刷新当前页面
            mSendDyingMsg.putBoolean("needReload", true);
        }
    }
}
