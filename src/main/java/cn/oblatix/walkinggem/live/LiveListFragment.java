/*
 * Shows live rooms as one unpaged list and opens the player when a row is tapped. reqList posts
 * the room-list request and passes the response's info list to dealWithResult, while
 * LiveRoomAdapter builds the rows. init attaches its row listener to myListViewAdapter only after
 * super.init() has run.
 */
package cn.oblatix.walkinggem.live;

import android.content.Intent;

import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.player.LivePlayerActivity_;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.LiveRoomListResponse;
import cn.oblatix.walkinggem.service.request.HomeService;

import com.mx.jalvovia.base.CommonRecycleListFragment;
import com.mx.jalvovia.base.CommonTabFragment;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.interfaces.ListItemListener;
import com.mx.jalvovia.common.interfaces.SubFragmentInTab;
import com.mx.jalvovia.service.WebRestService;

public class LiveListFragment extends CommonRecycleListFragment<LiveRoomListResponse.InfoEntity> implements SubFragmentInTab {
    private CommonTabFragment mTabFragment;

    @Override
    protected void init() {
        super.init();

        myListViewAdapter.setCustomTouchListener(new ListItemListener<LiveRoomListResponse.InfoEntity>() {
            @Override
            public void onNormalViewClick(LiveRoomListResponse.InfoEntity item, String key) {
                // Only the "whole" key starts playback, and every other key from the adapter is
                // ignored. The room id, forward-only RTMP URL and room name travel to the player
                // as extras.
                if ("whole".equals(key)) {
                    Intent intent = new Intent(mActivity, LivePlayerActivity_.class);

                    intent.putExtra("liveID", item.getId());
                    intent.putExtra("rtmpUrl", item.getRtmpForwardOnlyUrl());
                    intent.putExtra("roomName", item.getRoomName());

                    // The player is started from the host activity rather than the fragment, so
                    // the result for Configuration.LIVE_REQUEST arrives in the activity's
                    // onActivityResult.
                    mActivity.startActivityForResult(intent, Configuration.LIVE_REQUEST);
                }

            }

            @Override
            public void onOtherViewClick(Object obj, String type, int position) {

            }
        });
    }
    @Override
    protected MyRecycleViewAdapter getAdapter() {

        return new LiveRoomAdapter(mActivity);
    }


    @Override
    protected void reqList() {
        WebRestService.postReq(new HomeService.GetLiveRoomList(), new RSRequestListenerBase<LiveRoomListResponse>(mActivity) {
            @Override
            public void onSuccessResult(LiveRoomListResponse resp) {
                dealWithResult(resp.getInfo());
            }
        },false);
    }

    @Override
    protected boolean isPaging() {
        // Returning false marks the list as unpaged, and reqList sends no page arguments.
        return false;
    }

    @Override
    protected boolean ignoreActionBar() {
        return true;
    }

    @Override
    public void setTabFragment(CommonTabFragment tabFragment) {
        this.mTabFragment = tabFragment;
    }
}
