/*
 * Lets the user pick a region in three steps (zone, then city, then area) in one reused list. page
 * tracks the step. Each click records the item's name and id in addressInfoBean, reports the item
 * through OnSelectedListener with the current step, then moves page forward, and the third pick
 * closes the dialog. The caller supplies each step's items through setList, which caches them per
 * step, so the back button and close icon can go back up without reloading. show resets the step
 * to zone.
 */
package cn.oblatix.walkinggem.address;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.models.AddressInfo;
import cn.oblatix.walkinggem.service.models.ZoneResponse;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.common.adapter.MyListViewAdapter;
import com.mx.jalvovia.common.dialog.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class AddressDialog extends PopupDialog {

    private ListView lvRegions;
    private List<ZoneResponse.ZoneInfoBean> listRegion = new ArrayList<>();
    private TextView tvLoading;
    private FragmentBase frag;
    private boolean isBack;
    private Context context;
    private ImageView ivClose;
    /**
     * Current step: 0 zone, 1 city, 2 area. It reaches 3 only after the area pick, just before
     * dismiss.
     */
    int page = 0;
    /**
     * Collects the names and ids picked at each step.
     */
    AddressInfo addressInfoBean = new AddressInfo();
    private MyListViewAdapter<ZoneResponse.ZoneInfoBean, ZoneItemView> addressRegionArrayAdapter;
    /**
     * Per-step caches filled by setList and read back by onBackPressed.
     */
    private List<ZoneResponse.ZoneInfoBean> zoneList;
    private List<ZoneResponse.ZoneInfoBean> areaList;
    private List<ZoneResponse.ZoneInfoBean> cityList;

    public interface OnSelectedListener {
        void onSelected(ZoneResponse.ZoneInfoBean zoneInfoBean, int page);
    }

    /**
     * Must be set before the first item click, because the click handler calls it without a null
     * check.
     */
    public OnSelectedListener mOnSelectedListener;

    public AddressDialog(Context context, AnimationType animationType) {
        super(context, animationType, R.layout.address_dialog, R.id.rlWholeLayout);
    }

    public void setmOnSelectedListener(OnSelectedListener mOnSelectedListener) {
        this.mOnSelectedListener = mOnSelectedListener;
    }

    @Override
    public void show() {
        super.show();
        // Reopening always starts again at the zone step, whatever step the dialog was closed on.
        // ivClose must already exist here, so initView has to have run.
        page = 0;
        ivClose.setImageResource(R.drawable.close_icon);
    }

    @Override
    public void onBackPressed() {
        // Goes up one level and shows the list cached for it; on the zone level it closes, as the
        // close button does. The close icon is shown only on the zone level.
        if (page == 0) {
            dismiss();
            return;
        }
        page--;
        switch (page) {
            case 0:
                addressRegionArrayAdapter.updateList(zoneList);
                ivClose.setImageResource(R.drawable.close_icon);
                break;
            case 1:
                addressRegionArrayAdapter.updateList(cityList);
                ivClose.setImageResource(R.drawable.back_icon);
                break;
            case 2:
                addressRegionArrayAdapter.updateList(areaList);
                ivClose.setImageResource(R.drawable.back_icon);
                break;
        }
    }

    @Override
    public void initView(Context context) {
        lvRegions = (ListView) this.findViewById(R.id.lvRegions);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvLoading = (TextView) this.findViewById(R.id.tvLoading);
        ivClose.setImageResource(R.drawable.close_icon);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the zone step the icon closes the dialog; on later steps it goes back one
                // step, as the back button does.
                if (page != 0) {
                    onBackPressed();
                } else {
                    dismiss();
                }
            }
        });
        addressRegionArrayAdapter = new MyListViewAdapter<ZoneResponse.ZoneInfoBean, ZoneItemView>(context) {
            @Override
            protected ZoneItemView build(Context context) {
                final ZoneItemView zoneItemView = ZoneItemView_.build(context);
                zoneItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (page) {
                            case 0:
                                addressInfoBean.setZone(zoneItemView.getItem().getName());
                                addressInfoBean.setZone_id(zoneItemView.getItem().getId());
                                // The listener is called while page still holds the step just
                                // picked, and page moves on only after the listener returns. The
                                // next level's list must reach setList after that, or it is cached
                                // and shown under the old step.
                                mOnSelectedListener.onSelected(zoneItemView.getItem(), page);
                                page++;
                                ivClose.setImageResource(R.drawable.back_icon);
                                break;
                            case 1:
                                addressInfoBean.setCity(zoneItemView.getItem().getName());
                                addressInfoBean.setCity_id(zoneItemView.getItem().getId());
                                mOnSelectedListener.onSelected(zoneItemView.getItem(), page);
                                page++;
                                ivClose.setImageResource(R.drawable.back_icon);
                                break;
                            case 2:
                                addressInfoBean.setArea(zoneItemView.getItem().getName());
                                addressInfoBean.setArea_id(zoneItemView.getItem().getId());
                                mOnSelectedListener.onSelected(zoneItemView.getItem(), page);
                                page++;
                                // The area is the last step, so the dialog closes instead of
                                // waiting for another list.
                                dismiss();
                                break;
                        }
                    }
                });
                return zoneItemView;
            }
        };
        lvRegions.setAdapter(addressRegionArrayAdapter);
        // tvLoading shows while the adapter's list is empty, such as between a pick and the next
        // setList.
        lvRegions.setEmptyView(tvLoading);
    }

    @Override
    public void onItemClick(int resourceID) {

    }

    /**
     * Stores list as the cache for the current step and shows it. Example: after a zone pick page
     * is 1, so the list lands in cityList, and pressing back from the area step later shows that
     * list again.
     */
    public void setList(List<ZoneResponse.ZoneInfoBean> list) {
        switch (page) {
            case 0:
                zoneList = list;
                break;
            case 1:
                cityList = list;
                break;
            case 2:
                areaList = list;
                break;
        }
        addressRegionArrayAdapter.updateList(list);
    }
}
