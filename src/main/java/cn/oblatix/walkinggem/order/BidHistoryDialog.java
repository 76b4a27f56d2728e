/*
 * Popup that lists a product's bid history. The PopupDialog base is given the list layout and its
 * root view id. initView finds the list and close label, wires the label to dismiss and attaches
 * an adapter that builds one BidHisotryItemView per row. setBidHistoryList replaces the stored
 * list and pushes it to that adapter, so it needs initView to have run.
 */
package cn.oblatix.walkinggem.order;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.models.BidHistoryResponse;

import com.mx.jalvovia.common.adapter.MyListViewAdapter;
import com.mx.jalvovia.common.dialog.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class BidHistoryDialog extends PopupDialog {

    private ListView lvBidHistory;
    private TextView tvClose;
    /**
     * Holds the most recent list passed in; empty until setBidHistoryList is called.
     */
    private List<BidHistoryResponse.InfoBean> bidHistoryList = new ArrayList<>();
    private MyListViewAdapter<BidHistoryResponse.InfoBean, BidHisotryItemView> bidHistoryArrayAdapter;

    public BidHistoryDialog(Context context, AnimationType animationtype) {
        super(context, animationtype,R.layout.bid_history_list_dialog,R.id.rlWholeLayout);
    }

    public void setBidHistoryList(List<BidHistoryResponse.InfoBean> bidHistoryList) {
        this.bidHistoryList = bidHistoryList;
        bidHistoryArrayAdapter.updateList(bidHistoryList);
    }

    @Override
    public void onItemClick(int resourceID) {

    }

    @Override
    public void initView(Context context) {
        lvBidHistory = (ListView) findViewById(R.id.lvBidHistory);
        tvClose = (TextView) findViewById(R.id.tvClose);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bidHistoryArrayAdapter = new MyListViewAdapter<BidHistoryResponse.InfoBean, BidHisotryItemView>(context) {
            @Override
            protected BidHisotryItemView build(Context context) {
                // The generated BidHisotryItemView_ subclass inflates the row layout and binds its
                // views.
                return BidHisotryItemView_.build(context);
            }
        };

        lvBidHistory.setAdapter(bidHistoryArrayAdapter);
    }
}
