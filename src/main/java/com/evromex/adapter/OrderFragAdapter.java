/*
 * Drives a three-tab pager of order lists. Each tab is a new OrderContentFragment given its index,
 * and tab titles and count both come from str, so adding an entry to str adds a tab.
 */
package com.evromex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.evromex.fragment.OrderContentFragment;

/**
* @ClassName:OrderFragAdapter
* @Description:文书，业务咨询的订单列表
*/
public class OrderFragAdapter extends FragmentPagerAdapter
{
	//分类文本
	public static String[] str = new String[] {"文书", "咨询", "充值" };

	public OrderFragAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int position)
	{
		Log.d("LJW", "new fragment");
		// FragmentPagerAdapter calls getItem only when it holds no fragment for that position, so
		// this runs once per page, not on every swipe.
		OrderContentFragment ncf = new OrderContentFragment(position);
		return ncf;
	
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return str[position];
	}
	@Override
	public int getCount()
	{
		return str.length;
	}


}
