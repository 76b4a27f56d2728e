/*
 * Binds each AddressInfo to one row of a recycler list, showing the name, the phone, and one line
 * made of the region names followed by the detail address. A badge appears on the row only when
 * the address is the default.
 */
package cn.oblatix.walkinggem.address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.models.AddressInfo;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;

public class AddressListAdapter extends MyRecycleViewAdapter<AddressInfo, AddressListAdapter.ViewHolder> {

    public AddressListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.address_item_view, parent));
    }

    @Override
    public void onItemBind(ViewHolder normalViewHolder, AddressInfo item) {
        normalViewHolder.tvName.setText(item.getName());
        normalViewHolder.tvTel.setText(item.getTelephone());
        // Region and detail are joined with spaces; "A", "B", "C" and "D" give "A B C D".
        normalViewHolder.tvAddress.setText(item.getZone() + " " + item.getCity() + " " + item.getArea() + " " + item.getAddress());
        // Both branches set the badge, because a recycled holder would otherwise keep the
        // visibility it had for its previous item.
        if (item.isDefaultX()) {
            normalViewHolder.tvDefault.setVisibility(View.VISIBLE);
        } else {
            normalViewHolder.tvDefault.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the four text views once for each row view, so binding does not search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvName, tvTel, tvAddress, tvDefault;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tvName = (TextView) rootView.findViewById(R.id.tvName);
            tvTel = (TextView) rootView.findViewById(R.id.tvTel);
            tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);
            tvDefault = (TextView) rootView.findViewById(R.id.tvDefault);
        }
    }
}
