/*
 * Fetches and shows the user's saved addresses in one unpaged request, and reloads them on every
 * resume, so changes made in the edit screen show on return. A row tap has two modes. With no
 * listener set, it opens the edit screen for that address. With a listener set, the tapped address
 * goes to the listener and the screen closes, so the list can act as a picker. The custom action
 * bar opens an empty edit screen from its right text and goes back from its left arrow.
 */
package cn.oblatix.walkinggem.address;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.RouteTo;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.AddressInfo;
import cn.oblatix.walkinggem.service.models.AddressResponse;
import cn.oblatix.walkinggem.service.request.MemberService;

import com.mx.jalvovia.base.CommonActionBar;
import com.mx.jalvovia.base.CommonRecycleListFragment;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.interfaces.ListItemListener;
import com.mx.jalvovia.config.Constant;
import com.mx.jalvovia.service.WebRestService;

import java.util.ArrayList;

public class AddressListFragment extends CommonRecycleListFragment<AddressInfo> {
    /**
     * Set through setOnAddressClickListener; when null, row taps open the editor instead of
     * returning a choice.
     */
    OnAddressClickListener onAddressClickListener;

    public interface OnAddressClickListener {
        void onAddressClick(AddressInfo addressInfo);
    }

    @Override
    protected void init() {
        super.init();
        myListViewAdapter.setCustomTouchListener(new ListItemListener<AddressInfo>() {
            @Override
            public void onNormalViewClick(AddressInfo item, String key) {
                switch (key) {
                    // Only the "whole" key is handled; any other key does nothing.
                    case "whole":
                        if (onAddressClickListener == null)
                            RouteTo.editAddress(AddressListFragment.this, item);
                        else {
                            onAddressClickListener.onAddressClick(item);
                            // Closes the list right after handing the address over, so the caller
                            // gets back control with the choice already made.
                            getActivity().onBackPressed();
                        }
                        break;
                }
            }

            @Override
            public void onOtherViewClick(Object item, String key, int position) {

            }
        });
    }

    @Override
    protected MyRecycleViewAdapter getAdapter() {
        return new AddressListAdapter(mActivity);
    }

    @Override
    protected void reqList() {
        WebRestService.postReq(new MemberService.AddressList(), new RSRequestListenerBase<AddressResponse>(mActivity) {
            @Override
            public void onSuccessResult(AddressResponse resp) {
                dealWithResult(resp.getInfo());
            }
        });
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        // Reloads after the base resume, so returning from a create, edit or delete refreshes the
        // rows.
        reLoadList();
    }

    @Override
    protected boolean isPaging() {
        return false;
    }


    @Override
    protected Constant.ActionBarType getActionBarType() {
        return Constant.ActionBarType.COMMON_ACTION_BAR;
    }

    @Override
    protected Toolbar getCustomActionBar() {
        return new CommonActionBar.Builder(getActivity()).mRightElementList(new ArrayList<Object>() {{
            add("新建地址");
        }}).mLeftElementsList(new ArrayList<Object>() {{
            add(R.drawable.ic_arrow_back_white_24dp);
        }}).mainTitle("我的地址").mListener(new CommonActionBar.onActionBarClickListener() {
            @Override
            public void onElementClick(View view, int pos, Object key, CommonActionBar.VIEW_TYPE type) {
                // On the right only a TextView element counts, and it opens the editor with null,
                // which init treats as a new address.
                if (view instanceof TextView && type == CommonActionBar.VIEW_TYPE.VIEW_RIGHT)
                    RouteTo.editAddress(AddressListFragment.this, null);
                if (type == CommonActionBar.VIEW_TYPE.VIEW_LEFT) {
                    fragBack();
                }
            }
        }).build();
    }

    @Override
    protected String getActionTitle() {
        // Left empty because the custom action bar carries the main title.
        return "";
    }

    public void setOnAddressClickListener(OnAddressClickListener onAddressClickListener) {
        this.onAddressClickListener = onAddressClickListener;
    }
}
