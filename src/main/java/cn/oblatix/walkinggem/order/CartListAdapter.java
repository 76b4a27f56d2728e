/*
 * Binds cart products to rows that have a checkbox, image, name, price, quantity editor and delete
 * icon. Each control reports through the adapter's listener as onNormalViewClick with a key:
 * "checkBox" for the checkbox, "delete" for the cross icon and "changeNum" for the quantity
 * editor. The adapter never changes the selection or removes items itself. Only the quantity is
 * written into the item before it is reported.
 */
package cn.oblatix.walkinggem.order;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.common.view.EditNumber;
import cn.oblatix.walkinggem.service.models.ProductsEntity;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.view.PriceTextView;
import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia.utils.glide.ImageUtil;

public class CartListAdapter extends MyRecycleViewAdapter<ProductsEntity, CartListAdapter.ViewHolder>{
    public CartListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.cart_item_view,parent));
    }

    @Override
    public void onItemBind(ViewHolder holder, final ProductsEntity item) {
        ImageUtil.load(context,item.getImage(),holder.ivProductImage);
        holder.ptvPrice.setText(item.getPrice());
        holder.tvProductName.setText(item.getName());
        // The quantity is turned into a string for EditNumber, and the checkbox shows
        // item.isSelected() as bound. A tap only reports the click, so the selected flag is not
        // changed here.
        holder.enNumber.setNumber(item.getQuantity()+"");
        holder.cbCheckBox.setChecked(item.isSelected());
        // Listeners are reset on every bind and capture the item being bound, so a recycled row
        // always reports its current product rather than an earlier one.
        holder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCustomTouchListener!=null){
                    mCustomTouchListener.onNormalViewClick(item,"checkBox");
                }
            }
        });
        holder.ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCustomTouchListener!=null){
                    mCustomTouchListener.onNormalViewClick(item,"delete");
                }
            }
        });
        // The parsed number is written into the item before the listener is called, so a listener
        // reading getQuantity already sees the new value. When no listener is set, the item's
        // quantity is left untouched.
        holder.enNumber.setOnNumberChangedListener(new EditNumber.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(String number, boolean isPlus) {
                if(mCustomTouchListener!=null){
                    item.setQuantity(ToolUtils.parseInt(number));
                    mCustomTouchListener.onNormalViewClick(item,"changeNum");
                }
            }

            @Override
            public int getNumber() {
                return 0;
            }
        });
    }

    /**
     * The fields are protected, so only this package and subclasses can reach them. The
     * constructor looks up all six child views once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        protected View rootView;
        protected AppCompatCheckBox cbCheckBox;
        protected ImageView ivProductImage;
        protected TextView tvProductName;
        protected PriceTextView ptvPrice;
        protected EditNumber enNumber;
        protected ImageView ivCross;

        public ViewHolder(View rootView){
            super(rootView);
            this.rootView = rootView;
           this.cbCheckBox= (AppCompatCheckBox) rootView.findViewById(R.id.cbCheckBox);
           this.ivProductImage= (ImageView) rootView.findViewById(R.id.ivProductImage);
           this.tvProductName= (TextView) rootView.findViewById(R.id.tvProductName);
           this.ptvPrice= (PriceTextView) rootView.findViewById(R.id.ptvPrice);
           this.enNumber= (EditNumber) rootView.findViewById(R.id.enNumber);
           this.ivCross= (ImageView) rootView.findViewById(R.id.ivCross);
        }
    }
}
