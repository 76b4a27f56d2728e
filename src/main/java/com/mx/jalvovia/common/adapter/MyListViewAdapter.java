/*
 * Base adapter that keeps its own item list and turns each row into a ListItemView. Subclasses
 * supply build, and getView reuses a recycled row or builds a new one, then binds the item and its
 * position to it. updateList, addAll and clear change the list and then notify the view so it
 * redraws.
 */
package com.mx.jalvovia.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mx.jalvovia.common.interfaces.ListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView适配器：每行是一个实现ListItemView的View，由build创建、bind填充
 */
public abstract class MyListViewAdapter<T, V extends ListItemView<T>> extends BaseAdapter {

    protected Context mContext;
    /**
     * Owned by the adapter: addAll copies the caller's elements in, so later changes to the
     * caller's list do not show until it is passed in again.
     */
    protected List<T> mList = new ArrayList<T>();

    public MyListViewAdapter(Context context) {
        this.mContext = context;
    }

    protected abstract V build(Context context);

    /**
     * 用新列表替换全部数据
     */
    public void updateList(List<T> list) {
        mList.clear();
        // Clears first and lets addAll send the one notification.
        addAll(list);
    }

    public void addAll(List<T> list) {
        // A null list adds nothing but still notifies, so updateList(null) empties the view.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow rows, not items, when the list changes.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the list view only hands back rows this adapter returned, each
        // made by build.
        V itemView = convertView == null ? build(mContext) : (V) convertView;
        itemView.bind(getItem(position), position);
        // Cast back to View, so every V that build returns has to be a View.
        return (View) itemView;
    }
}
