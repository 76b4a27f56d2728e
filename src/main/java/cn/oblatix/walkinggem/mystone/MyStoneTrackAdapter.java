/*
 * Shows a list of track entries, one row each, with the entry's time as a date-time string, its
 * status text, and a forward arrow. The arrow is shown only when the entry allows a detail view.
 * Each row is inflated from track_item_view. The ViewHolder looks up its three child views once,
 * and onItemBind fills them for each item it is given.
 */
package cn.oblatix.walkinggem.mystone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.models.TrackListResponse;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyStoneTrackAdapter extends MyRecycleViewAdapter<TrackListResponse.InfoEntity, MyStoneTrackAdapter.ViewHolder> {

    public MyStoneTrackAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.track_item_view, parent));
    }

    @Override
    public void onItemBind(ViewHolder holder, TrackListResponse.InfoEntity item) {
        Date date = new Date();
        // The datetime string holds epoch seconds, and Date wants milliseconds, so it is
        // multiplied by 1000; for example "1500000000" becomes 1500000000000. A non-numeric or
        // null value makes Long.parseLong throw.
        date.setTime(Long.parseLong(item.getDatetime()) * 1000);
        // The pattern is applied in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.tvlDate.setText(sdf.format(date));
        holder.tvlStatus.setText(item.getStatusText());
        // Both branches set visibility because a recycled holder keeps whatever visibility the
        // previous item left on the arrow.
        if (!item.isCanDetail()) {
            holder.ivlNext.setVisibility(View.GONE);
        } else {
            holder.ivlNext.setVisibility(View.VISIBLE);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvlDate;

        public TextView tvlStatus;
        public ImageView ivlNext;
        public View rootView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvlDate = (TextView) rootView.findViewById(R.id.tvlDate);
            this.tvlStatus = (TextView) rootView.findViewById(R.id.tvlStatus);
            this.ivlNext = (ImageView) rootView.findViewById(R.id.ivlNext);
        }
    }
}
