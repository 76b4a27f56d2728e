/*
 * Shows a TabLayout over a ViewPager whose pages are the fragments returned by fetchFragMap, in
 * the map's iteration order. init wraps each map entry in a Creator keyed by its map key, passes
 * the list to MyFragmentStatePagerAdapter, and links the tabs to the pager. reloadAllData walks
 * the same map and asks each list fragment in it to reload from its first page.
 */
package com.mx.jalvovia.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mx.jalvovia.common.adapter.MyFragmentStatePagerAdapter;
import com.mx.jalvovia.common.interfaces.SubFragmentInTab;
import com.mx.jalvovia_lib.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * tab页
 */
public abstract class CommonTabFragment extends FragmentBase {
    protected TabLayout tabView;
    protected ViewPager viewPager;

    private MyFragmentStatePagerAdapter myFragmentStatePagerAdapter;
    private View contentView;

    /**
     * A LinkedHashMap keeps insertion order, which sets the tab order; init replaces it with
     * whatever fetchFragMap returns.
     */
    private Map<String, FragmentBase> mFragMap = new LinkedHashMap<String, FragmentBase>();

    protected abstract Map<String, FragmentBase> fetchFragMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.common_tab_frag, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabView = view.findViewById(R.id.tabView);
        viewPager = view.findViewById(R.id.viewPager);
        init();
    }

    /**
     * 初始化
     */
    protected void init() {
        if (mFragMap != null)
            mFragMap.clear();
        mFragMap = fetchFragMap();
        // A null or empty map returns early, leaving the pager without an adapter.
        if (mFragMap == null || mFragMap.size() == 0) {
            return;
        }
        // The anonymous ArrayList subclass fills itself in an instance initializer, adding one
        // Creator per map entry.
        myFragmentStatePagerAdapter = new MyFragmentStatePagerAdapter(getChildFragmentManager(), new ArrayList<MyFragmentStatePagerAdapter.Creator>() {
            {
                for (final Map.Entry<String, FragmentBase> entry : mFragMap.entrySet()) {
                    add(new MyFragmentStatePagerAdapter.Creator(entry.getKey()) {
                        @Override
                        public Fragment create() {
                            // create hands back the same fragment instance stored in the map,
                            // after giving a SubFragmentInTab a back reference to this tab
                            // fragment.
                            FragmentBase fragmentBase = entry.getValue();
                            if (fragmentBase instanceof SubFragmentInTab) {
                                ((SubFragmentInTab) fragmentBase).setTabFragment(CommonTabFragment.this);
                            }
                            return fragmentBase;
                        }
                    });
                }
            }
        });
        viewPager.setAdapter(myFragmentStatePagerAdapter);
        tabView.setupWithViewPager(viewPager);
        // Keeps every page alive offscreen; for example, 3 tabs give a limit of 2. With one tab
        // the value 0 is below ViewPager's minimum, so the default of 1 is used.
        viewPager.setOffscreenPageLimit(mFragMap.size() - 1);


    }

    /**
     * Each map value is matched by the first instanceof branch that fits, so it gets at most one
     * reLoadList call.
     */
    void reloadAllData() {
        if (mFragMap == null)
            return;
        for (Map.Entry<String, FragmentBase> entity : mFragMap.entrySet()) {
            if (entity.getValue() instanceof CommonListFragment) {
                ((CommonListFragment) entity.getValue()).reLoadList();
            } else if (entity.getValue() instanceof CommonGridListFragment) {
                ((CommonGridListFragment) entity.getValue()).reLoadList();
            } else if (entity.getValue() instanceof CommonRecycleListFragment) {
                ((CommonRecycleListFragment) entity.getValue()).reLoadList();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the root reference so the destroyed view is not retained.
        contentView = null;
        super.onDestroyView();
    }

}
