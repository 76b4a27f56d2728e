/*
 * Row view for one bid history entry, inflated from bid_history_item by AndroidAnnotations; bind
 * stores the entry and shows its name, its price and its timestamp as local date and time.
 */
package cn.oblatix.walkinggem.order;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.models.BidHistoryResponse;

import com.mx.jalvovia.common.interfaces.ListItemView;
import com.mx.jalvovia.common.view.PriceTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.bid_history_item)
public class BidHisotryItemView extends LinearLayout implements ListItemView<BidHistoryResponse.InfoBean> {
    public BidHistoryResponse.InfoBean getItem() {
        return item;
    }

    public void setItem(BidHistoryResponse.InfoBean item) {
        this.item = item;
    }

    @ViewById
    TextView tvDate;

    @ViewById
    TextView tvName;

    @ViewById
    PriceTextView ptv;

    private BidHistoryResponse.InfoBean item;

    public BidHisotryItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(BidHistoryResponse.InfoBean item, int position) {
        this.item = item;
        tvName.setText(item.getName());
        Date date = new Date();
        // Datetime holds epoch seconds as text: "1500000000" becomes 1500000000000 ms, while a
        // null or non-numeric value makes Long.parseLong throw NumberFormatException.
        date.setTime(Long.parseLong(item.getDatetime()) * 1000L);
        // A new formatter is created for each bind and uses the device's default time zone and
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tvDate.setText(sdf.format(date));
        ptv.setText(item.getPrice());
    }
}
