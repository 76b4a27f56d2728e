/*
 * Row view for one region entry in the picker list. Binding keeps the entry, shows its name, shows
 * the arrow, and colours the name with the primary colour when the entry is selected, or black
 * otherwise.
 */
package cn.oblatix.walkinggem.address;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.models.ZoneResponse;

import com.mx.jalvovia.common.interfaces.ListItemView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.zone_item)
public class ZoneItemView extends LinearLayout implements ListItemView<ZoneResponse.ZoneInfoBean> {
    @ViewById
    TextView tvName;
    @ViewById
    ImageView ivEnter;
    private ZoneResponse.ZoneInfoBean item;

    public ZoneResponse.ZoneInfoBean getItem() {
        return this.item;
    }

    public void setItem(ZoneResponse.ZoneInfoBean item) {
        this.item = item;
    }

    public ZoneItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(ZoneResponse.ZoneInfoBean item, int position) {
        this.item = item;
        tvName.setText(item.getName());
        // The arrow is set visible on every bind, whatever the entry.
        ivEnter.setVisibility(VISIBLE);
        // Both branches set a colour, so a reused view never keeps the highlight of its previous
        // entry.
        if (item.isSelect()) {
            tvName.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            tvName.setTextColor(getResources().getColor(R.color.black_text));
        }
    }

}
