/*
 * Backs a fragment pager with two public lists: addFragment appends pages, the size of fragments
 * is the page count, and callers fill titles separately at matching positions.
 */
package com.lorlania.inmolife.module_go2device.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TitledFragmentAdapter extends FragmentPagerAdapter {
	public List<Fragment> fragments = new ArrayList<>();
	public List titles;

	public TitledFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles must hold a CharSequence at every page index, because the raw list is cast here
		// on each call.
		return (CharSequence) titles.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	// 添加 Fragment 只需要调用这个方法
	public void addFragment(Fragment fragment) {
		fragments.add(fragment);
	}
}
