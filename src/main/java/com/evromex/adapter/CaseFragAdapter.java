/*
 * Supplies the paged tabs of case categories: the page count is the length of str, each title is
 * str at that index, and each page is a new CaseContentFragment built with the same index, so the
 * index ties a title to its content.
 */
package com.evromex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evromex.fragment.CaseContentFragment;

/**
 * 用于案例的适配器
 */
public class CaseFragAdapter extends FragmentPagerAdapter {
	public static String[] str=new String[]{"全部案例","婚姻家庭","劳动纠纷","损害赔偿","交通事故","合同纠纷","公司纠纷","物权纠纷","知识产权","刑事案件"};
    public CaseFragAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        CaseContentFragment ncf=new CaseContentFragment(position);
        return ncf;
    }

    @Override
    public CharSequence getPageTitle(int position) {
    	return str[position];
    }

    @Override
    public int getCount() {
    	return str.length;
    }
}
