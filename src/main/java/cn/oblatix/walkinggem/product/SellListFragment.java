/*
 * Shows a distribution list in a staggered grid using ProductListAdapter and the sell_list_frag
 * layout, with pull-to-refresh turned off and no paging. reqList sends the sell-list request and,
 * on success, passes null to dealWithResult, so the response body is not read here.
 */
package cn.oblatix.walkinggem.product;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.ProductsEntity;
import cn.oblatix.walkinggem.service.request.ProductService;

import com.mx.jalvovia.base.CommonRecycleListFragment;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.service.WebRestService;

public class SellListFragment extends CommonRecycleListFragment<ProductsEntity> {

    @Override
    protected MyRecycleViewAdapter getAdapter() {
        return new ProductListAdapter(mActivity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Looked up before super.onViewCreated so the field is set before the base view setup
        // runs.
        ivImage = (ImageView) view.findViewById(R.id.ivImage);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void reqList() {

        WebRestService.postReq(new ProductService.GetSellList(), new RSRequestListenerBase<GeneralResponse>(mActivity) {
            @Override
            public void onSuccessResult(GeneralResponse resp) {
                dealWithResult(null);
            }
        });
    }

    @Override
    protected void init() {
        // Refresh is disabled before super.init() so the base setup starts with it already off.
        setRefreshEnabled(false);
        super.init();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.sell_list_frag;
    }

    @Override
    protected int getListType() {
        return STAGGERED;
    }

    @Override
    protected String getActionTitle() {
        return "分销列表";
    }

    @Override
    protected boolean isPaging() {
        return false;
    }

    protected ImageView ivImage;
}
