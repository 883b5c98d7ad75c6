/*
 * Feeds a three-page pager, each page a new WelFragment given its index 0, 1 or 2.
 */
package com.evromex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evromex.fragment.WelFragment;

/**
 * @ClassNmae:WelAdapter
 * @jobs:WelAdapter
 */
public class WelAdapter extends FragmentPagerAdapter
{

	public WelAdapter(FragmentManager fm)
	{
		super(fm);
		
	}

	@Override
	public Fragment getItem(int position)
	{
		WelFragment wf = new WelFragment(position);
		return wf;
	}

	@Override
	public int getCount()
	{
		return 3;
	}

}
