/*
 * Turns each live-room entry into a list row. onCreateNormalViewHolder inflates
 * live_room_item_view and wraps it in a ViewHolder, and onItemBind fills that holder's views from
 * one InfoEntity. Image paths from the entry pass through Configuration.fetchImageUrl before
 * ImageUtil loads them.
 */
package cn.oblatix.walkinggem.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.service.models.LiveRoomListResponse;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.utils.glide.ImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveRoomAdapter extends MyRecycleViewAdapter<LiveRoomListResponse.InfoEntity, LiveRoomAdapter.ViewHolder> {
    public LiveRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflateView(R.layout.live_room_item_view, viewGroup));
    }

    @Override
    public void onItemBind(ViewHolder holder, LiveRoomListResponse.InfoEntity liveRoom) {
        holder.tvStatus.setText(liveRoom.getStatus());
        holder.tvTitle.setText(liveRoom.getRoomName());
        holder.tvDesc.setText(liveRoom.getDescription());
        // The cover image loads with ImageUtil's default handling. The avatar below uses the
        // no-animation variant and is given default_avatar as its drawable.
        ImageUtil.load(context, Configuration.fetchImageUrl(liveRoom.getImage()), holder.ivImage);

        ImageUtil.loadWithNoAnimate(context, Configuration.fetchImageUrl(liveRoom.getAvatar()), holder.civAvatar, R.drawable.default_avatar);
    }

    /**
     * Holds the row's child views, looked up once when the holder is created so that each rebind
     * reuses them instead of searching the layout again. findViewById returns null for an id
     * missing from live_room_item_view, so onItemBind would then fail on that field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CircleImageView civAvatar;
        public TextView tvTitle;
        public TextView tvStatus;
        public LinearLayout llTopPanel;
        public ImageView ivImage;
        public TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            civAvatar = (CircleImageView) itemView.findViewById(R.id.civAvatar);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            llTopPanel = (LinearLayout) itemView.findViewById(R.id.llTopPanel);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
        }
    }
}
