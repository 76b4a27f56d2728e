/*
 * Bottom tab bar that keeps a history of visited tab positions. onTabChanged pushes each new
 * position, and onBackPressed pops the current one and switches to the one below. That switch
 * fires onTabChanged again, but the position equals the top, so it is not pushed twice. Tabs are
 * added through addNewTab so that mTabTags stays aligned with tab positions for getTabTag.
 */
package com.mx.jalvovia.base;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.jalvovia_lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面底部的tab；记录切换过的tab序号，返回键依次回到之前的tab
 */
public class FragmentTabHostBase extends FragmentTabHost {

    /**
     * Tags in the order addNewTab added them, so index i matches tab position i; tabs added
     * through addTab directly get no entry here.
     */
    private final List<String> mTabTags = new ArrayList<>();
    /**
     * 切换过的tab序号，栈顶是当前tab
     */
    private final List<Integer> mIndexStack = new ArrayList<>();

    public FragmentTabHostBase(Context context) {
        super(context);
    }

    public FragmentTabHostBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加一个带图标和标题的tab
     */
    public void addNewTab(Context context, String tag, String title, int iconRes, Class<?> clss) {
        // Inflated with the tab widget as parent for layout params but not attached, since addTab
        // attaches it as the indicator.
        View indicator = LayoutInflater.from(context).inflate(R.layout.common_tab_indicator, getTabWidget(), false);
        ((ImageView) indicator.findViewById(R.id.ivTabIcon)).setImageResource(iconRes);
        ((TextView) indicator.findViewById(R.id.tvTabTitle)).setText(title);
        mTabTags.add(tag);
        addTab(newTabSpec(tag).setIndicator(indicator), clss, null);
    }

    /**
     * 第index个tab的tag
     */
    public String getTabTag(int index) {
        return mTabTags.get(index);
    }

    @Override
    public void onTabChanged(String tabId) {
        int index = getCurrentTab();
        // Pushes only when the position differs from the top, so reselecting a tab, or the switch
        // made by onBackPressed, adds no duplicate entry.
        if (mIndexStack.isEmpty() || mIndexStack.get(mIndexStack.size() - 1) != index) {
            addIndexStack(index);
        }
        // The stack is updated before the base class swaps the fragments.
        super.onTabChanged(tabId);
    }

    /**
     * Unlike onTabChanged, this pushes without the duplicate check.
     */
    public void addIndexStack(int index) {
        mIndexStack.add(index);
    }

    /**
     * 回到上一个tab；没有可回的tab时返回false（此时栈已清空）
     */
    public boolean onBackPressed() {
        // Example: with the stack at [0, 2, 1], back pops 1 and shows 2, the next back shows 0,
        // and a third back empties the stack and returns false.
        if (!mIndexStack.isEmpty()) {
            mIndexStack.remove(mIndexStack.size() - 1);
        }
        // Also reached when one entry was left and has just been removed, so the current tab
        // leaves the history too.
        if (mIndexStack.isEmpty()) {
            return false;
        }
        setCurrentTab(mIndexStack.get(mIndexStack.size() - 1));
        return true;
    }
}
