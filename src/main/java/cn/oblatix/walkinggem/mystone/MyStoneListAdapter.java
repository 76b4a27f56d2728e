/*
 * Adapter for the stone list. Each row is a MyStoneItemView built through MyStoneItemView_.build,
 * and onItemBind fills it and routes its six action buttons to the shared mCustomTouchListener.
 * The listener receives the bound item and a key naming the button: "caving", "cutting",
 * "decorate", "discard", "reshape" or "sendBack".
 */
package cn.oblatix.walkinggem.mystone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.oblatix.walkinggem.service.models.StoneListResponse;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;

public class MyStoneListAdapter extends MyRecycleViewAdapter<StoneListResponse.InfoBean, MyStoneListAdapter.ViewHolder> {
    public MyStoneListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onItemBind(ViewHolder holder, final StoneListResponse.InfoBean item) {
        View rootView = holder.rootView;
        // Holders made by onCreateNormalViewHolder always wrap a MyStoneItemView. Any other root
        // view is left untouched.
        if (rootView instanceof MyStoneItemView) {
            final MyStoneItemView myStoneItemView = (MyStoneItemView) rootView;
            myStoneItemView.bindView(item);
            myStoneItemView.getBtnCaving().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mCustomTouchListener is read when the click happens, not at bind time. A
                    // listener set after binding is therefore still used, and a missing one makes
                    // the tap do nothing.
                    if (mCustomTouchListener != null) {
                        mCustomTouchListener.onNormalViewClick(item, "caving");
                    }

                }
            });
            myStoneItemView.getBtnCutting().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCustomTouchListener != null) {
                        mCustomTouchListener.onNormalViewClick(item, "cutting");
                    }
                }
            });
            myStoneItemView.getBtnDecorate().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCustomTouchListener != null) {
                        mCustomTouchListener.onNormalViewClick(item, "decorate");
                    }
                }
            });
            myStoneItemView.getBtnDiscard().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCustomTouchListener != null) {
                        mCustomTouchListener.onNormalViewClick(item, "discard");
                    }
                }
            });
            myStoneItemView.getBtnReshape().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCustomTouchListener != null) {
                        mCustomTouchListener.onNormalViewClick(item, "reshape");
                    }
                }
            });
            myStoneItemView.getBtnSendBack().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCustomTouchListener != null) {
                        mCustomTouchListener.onNormalViewClick(item, "sendBack");
                    }
                }
            });
        }

    }

    @Override
    public MyStoneListAdapter.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Uses the AndroidAnnotations builder, which inflates the item layout and injects its
        // views. With the plain constructor the @ViewById buttons would stay null.
        return new ViewHolder(MyStoneItemView_.build(context));
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

}
