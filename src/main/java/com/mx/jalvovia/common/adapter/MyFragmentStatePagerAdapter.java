/*
 * Pager adapter that builds each page's fragment lazily from a list of Creator objects. It caches
 * the result by position in a SparseArray, so a position's creator runs at most once and later
 * getItem calls return the same instance. Page titles and the page count come from the creator
 * list, which the adapter holds by reference.
 */
package com.mx.jalvovia.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import java.util.List;

/**
 * 适配器:适配器使用来连接数据和视图的类。它通常是数据源(一个数组)的一个对象，用来为每个子视图创建View,当你需要视图出现时，就从适配器中获取。
 * 
 */
public class MyFragmentStatePagerAdapter extends
		android.support.v4.app.FragmentStatePagerAdapter {

	/** 创建Fragment */
	public static abstract class Creator {

		public Creator(CharSequence title) {
			this.mTitle = title;
		}

		private CharSequence mTitle;

		public CharSequence getTitle() {
			return mTitle;
		}

		public void setTitle(CharSequence mTitle) {
			this.mTitle = mTitle;
		}

		public abstract Fragment create();

	}

	private List<Creator> creatorList;

	private SparseArray<Fragment> fragmentList;

	public MyFragmentStatePagerAdapter(FragmentManager fm,
			List<Creator> creatorList) {
		super(fm);
		this.creatorList = creatorList;
		fragmentList = new SparseArray<Fragment>();
	}

	public List<Creator> getCreatorList() {
		return creatorList;
	}

	public CharSequence getPageTitle(int position) {
		// Generate title based on item position
		return creatorList.get(position).getTitle();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment frag = fragmentList.get(position);
		// A position at or beyond the creator list gives null and caches nothing.
		if (frag == null && position < creatorList.size()) {
			Creator creator = creatorList.get(position);
			frag = creator.create();
			fragmentList.put(position, frag);
		}
		return frag;
	}

	@Override
	public int getCount() {
		return creatorList.size();
	}

}
