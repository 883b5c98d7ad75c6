/*
 * Shows the welcome pages in a ViewPager whose pages come from WelAdapter. The activity only wires
 * the pager to the adapter and keeps no state of its own.
 */
package com.evromex.lawyer;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.evromex.adapter.WelAdapter;

/**
 * 名称：WelcomeActivity
 * 类型：class
 * The first-run welcome pages; the last one opens MenuActivity (WelFragment).
 */
public class WelcomeActivity extends FragmentActivity {
	ViewPager welcome_viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		welcome_viewpager = (ViewPager) findViewById(R.id.welcome_viewpager);
		// Uses the support FragmentManager because the activity is a support FragmentActivity, and
		// WelAdapter pages are managed through it.
		welcome_viewpager.setAdapter(new WelAdapter(getSupportFragmentManager()));
	}
}
