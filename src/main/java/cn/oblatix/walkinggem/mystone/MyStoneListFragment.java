/*
 * Lists the user's stones page by page and turns each item's button click into a stone action. The
 * adapter reports a click as a string key, and onNormalViewClick dispatches on it. Discard goes
 * through a confirm dialog and a server call. Carving and the whole-record view route straight to
 * their pages with just the stone ID. The four service keys share jumpWebConfirm, which fills the
 * outgoing message before routing. After a discard, or when a returning page sends needReload,
 * reLoadList refreshes the list.
 */
package cn.oblatix.walkinggem.mystone;

import android.content.DialogInterface;
import android.os.Bundle;

import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.StoneListResponse;
import cn.oblatix.walkinggem.service.request.StoneService;

import com.mx.jalvovia.base.CommonRecycleListFragment;
import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.decoration.MarginDecoration;
import com.mx.jalvovia.common.interfaces.ListItemListener;
import com.mx.jalvovia.service.WebRestService;

/**
 * @packageName : cn.oblatix.walkinggem.mystone
 * @fileName : MyStoneListFragment
 * @description ：我的石头列表
 */
public class MyStoneListFragment extends CommonRecycleListFragment<StoneListResponse.InfoBean> {

    @Override
    protected void init() {
        super.init();
        rvList.addItemDecoration(new MarginDecoration(mActivity));

        // The adapter hands back the clicked item and a key; keys not listed in the switch below
        // fall through and do nothing.
        myListViewAdapter.setCustomTouchListener(new ListItemListener<StoneListResponse.InfoBean>() {
            @Override
            public void onNormalViewClick(StoneListResponse.InfoBean item, String key) {
                switch (key) {
                    case "discard":
                        discardStone(item);// 放弃石头
                        break;
                    case "caving":
                        cavingStone(item);// 雕刻石头
                        break;
                    case "cutting":
                    // These four keys share one handler, and the key is passed on so
                    // jumpWebConfirm can pick the title, image and action for it.
                    case "reshape":
                    case "decorate":
                    case "sendBack":
                        jumpWebConfirm(item, key); // 跳转 web确认页
                        break;
                    case "whole":
                        // stoneID is the key MyStoneResourseFragment reads from its incoming
                        // message, so it has to be set before routing.
                        mSendBirthMsg.putString("stoneID", item.getId());
                        RouteTo.myStoneResourse(MyStoneListFragment.this); // 石头追溯页面
                        break;
                }
            }

            @Override
            public void onOtherViewClick(Object item, String key, int type) {

            }
        });
    }

    /**
     * 跳转 web确认页
     * @param item 石头item
     * @param type 判断是哪个button点击
     */
    private void jumpWebConfirm(StoneListResponse.InfoBean item, String type) {
        // Each case writes title, imageUrl and stoneAction; a type not matched here skips all
        // three and still routes, with only stoneID added below.
        switch (type) {
            case "cutting":
                // 切割石头
                mSendBirthMsg.putString("title", "确认切割服务");
                mSendBirthMsg.putString("imageUrl", Configuration.CUTTING_URL);
                mSendBirthMsg.putString("stoneAction", Configuration.STONE_ACTION_CUT); // 切割石头
                break;
            case "reshape":
                // 整形石头
                mSendBirthMsg.putString("title", "确认整形服务");
                mSendBirthMsg.putString("imageUrl", Configuration.RESHAPE_URL);
                mSendBirthMsg.putString("stoneAction", Configuration.STONE_ACTION_RESHAPING); // 整形石头
                break;

            case "decorate":
                // 加工石头
                mSendBirthMsg.putString("title", "确认废料加工服务");
                mSendBirthMsg.putString("imageUrl", Configuration.DECORATE_URL);
                mSendBirthMsg.putString("stoneAction", Configuration.STONE_ACTION_DECORATE); // 装饰石头
                break;

            case "sendBack":
                // 寄回石头
                mSendBirthMsg.putString("title", "确认寄回服务");
                mSendBirthMsg.putString("imageUrl", Configuration.SHIPMENT_URL);
                mSendBirthMsg.putString("stoneAction", Configuration.STONE_ACTION_SHIP); // 寄回石头
                mTransferMap.put("stoneItem", item); // 寄回石头 需要在寄送携带石头item
                break;

            default:
                break;
        }

        // This sits after the switch so every branch, default included, carries the ID.
        mSendBirthMsg.putString("stoneID", item.getId()); // 所有石头操作 都需要携带stoneID
        RouteTo.webConfirm(this); // 跳转 web确认页
    }

    /**
     * 放弃石头
     * @param item 石头item
     */
    private void discardStone(final StoneListResponse.InfoBean item) {
        // The server call is made only inside the listener passed with the confirm label, so
        // nothing is sent from this method itself; item is final so the nested listeners can read
        // it.
        showAlertDialog("确认要丢弃" + item.getName() + "吗?", "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Discard has no page of its own; it uses the generic PreformStone request with
                // the stone ID and the discard action.
                WebRestService
                        .postReq(new StoneService.PreformStone(item.getId(), Configuration.STONE_ACTION_DISCARD), new RSRequestListenerBase<GeneralResponse>(mActivity) {
                            @Override
                            public void onSuccessResult(GeneralResponse resp) {
                                reLoadList(); // 放弃石头 需要刷新列表
                            }
                        });
            }
        }, null);
    }

    /**
     * 雕刻石头
     * @param item 石头item
     */
    private void cavingStone(final StoneListResponse.InfoBean item) {
        // Unlike the service keys, carving skips the confirm page and sends no title, image or
        // action.
        mSendBirthMsg.putString("stoneID", item.getId()); // 雕刻页面只需传递一个石头ID
        RouteTo.carving(this); // 雕刻页面
    }

    @Override
    protected MyRecycleViewAdapter getAdapter() {
        return new MyStoneListAdapter(mActivity);
    }

    @Override
    protected void reqList() {
        // mPage + "" turns the page number into the string the request takes, so page 2 is sent as
        // "2"; each page's entries go to dealWithResult, and isPaging below returns true for this
        // list.
        WebRestService.postReq(new StoneService.GetStoneList(mPage + ""), new RSRequestListenerBase<StoneListResponse>(mActivity) {
            @Override
            public void onSuccessResult(StoneListResponse resp) {
                dealWithResult(resp.getInfo());
            }
        });

    }

    @Override
    protected String getActionTitle() {
        return "我的宝石";
    }

    @Override
    public void receiveDyingMessage(FragmentBase from, Bundle bundle) {
        // The base handler runs first; then needReload, read as false when absent, decides whether
        // to refetch. MyStoneResourseFragment sets this flag after a discard there or after a page
        // it opened reported a change.
        super.receiveDyingMessage(from, bundle);

        // 如果从石头操作过来的,，需要同步刷新列表
        if (bundle.getBoolean("needReload", false)) {
            reLoadList();
        }
    }

    @Override
    protected boolean isPaging() {
        return true;
    }
}
