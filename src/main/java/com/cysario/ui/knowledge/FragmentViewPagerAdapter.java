/*
 * Pager adapter that serves fragments from a list by index and takes the page count and titles
 * from a parallel title list. It registers itself with the ViewPager when constructed.
 */
package com.cysario.ui.knowledge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * 每页一个 Fragment，标题与 Fragment 按下标对应；构造时就设为 viewPager 的适配器。
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> mFragments;
	private ArrayList<String> mTitles;

	public FragmentViewPagerAdapter(FragmentManager fm, ViewPager viewPager,
			ArrayList<Fragment> fragments, ArrayList<String> titles) {
		super(fm);
		mFragments = fragments;
		mTitles = titles;
		viewPager.setAdapter(this);
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from the titles, so mFragments needs at least as many entries as
		// mTitles, or getItem fails on the extra pages.
		return mTitles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}
}
