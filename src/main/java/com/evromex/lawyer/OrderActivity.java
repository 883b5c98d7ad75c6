/*
 * Shows orders in a three-page ViewPager fed by OrderFragAdapter, with three tab labels above it
 * and an indicator bar, order_xianll, one third of the screen wide. Swiping drives the bar through
 * move(), which animates translationX from startWidth to a new offset; the listener then stores
 * that offset back in startWidth. Selecting a page resets every label with fuyuan() and highlights
 * the chosen one. Tapping a label only sets the pager's current item, and the page-change listener
 * does the rest. A "showPage" extra of 2 opens the third page with the bar already moved.
 */
package com.evromex.lawyer;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evromex.adapter.OrderFragAdapter;
import com.evromex.lawyer.base.BaseFragmentActivity;
import com.evromex.tool.FinishActivity;

public class OrderActivity extends BaseFragmentActivity{
	
	/**
     * 标题栏相关
     */
    LinearLayout titleshow_back;
    ImageView titleshow_backicon;//返回图标
    TextView titleshow_backtitle;//返回文本
    TextView titleshow_title;//当前界面标题
    Button titleshow_bt;//末尾按钮
    
    TextView order_wenshu_tv;
    TextView order_zixun_tv;
    TextView order_chongzhi_tv;
    
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	
	LinearLayout order_xianll;
	int oldPage = 0;
	/**
	 * Current translationX of the indicator in pixels; each animation starts from it, and it is
	 * updated after each one.
	 */
	float startWidth = 0;
	/**
	 * Page index from the "showPage" extra; initW handles only the value 2 specially.
	 */
	int showPage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order);
		init();
		FinishActivity.writePaySuccess.add(this);
	}
	
	public void init(){
		Intent intent = getIntent();
		showPage = intent.getIntExtra("showPage", 0);
		titleshow_back = (LinearLayout)findViewById(R.id.titleshow_back);
		titleshow_backtitle = (TextView)findViewById(R.id.titleshow_backtitle);
        titleshow_title = (TextView)findViewById(R.id.titleshow_title);
        titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        titleshow_backicon = (ImageView)findViewById(R.id.titleshow_backicon);
        order_wenshu_tv = (TextView) findViewById(R.id.order_wenshu_tv);
        order_zixun_tv = (TextView) findViewById(R.id.order_zixun_tv);
        order_chongzhi_tv = (TextView) findViewById(R.id.order_chongzhi_tv);
        order_xianll = (LinearLayout) findViewById(R.id.order_xianll);
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
        titleshow_title.setText("订单详情");
        titleshow_bt.setVisibility(View.GONE);
        titleshow_back.setOnClickListener(new Back());
        mAdapter = new OrderFragAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        initW();
	}

	public void initW(){
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;

		// 指示条宽度为屏幕的三分之一
		order_xianll.setLayoutParams(new LinearLayout.LayoutParams(width / 3 , LinearLayout.LayoutParams.WRAP_CONTENT));
		// A limit of 2 keeps both neighbouring pages alive, and with three pages that retains all
		// of them while switching tabs.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(new XianChangeListener());
		order_wenshu_tv.setOnClickListener(new ItemClick(0));
		order_zixun_tv.setOnClickListener(new ItemClick(1));
		order_chongzhi_tv.setOnClickListener(new ItemClick(2));
		// For page 2 the bar slides from 0 to two thirds of the screen, e.g. 1080 / 3 * 2 = 720 px
		// on a 1080 px wide display. Integer division happens before the multiply. startWidth is
		// set so the next swipe starts from there.
		if(showPage == 2){
			mViewPager.setCurrentItem(showPage);
			move(0, width / 3 * 2);
			startWidth = width / 3 * 2;
			fuyuan();
			order_chongzhi_tv.setTextColor(getResources().getColor(R.color.assistcolor));
		}
	}
	
	public class XianChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			float move = 0;
			// positionOffset is 0 while resting on a page, so the bar moves only mid-swipe.
			// position is the left page of the pair being swiped, so case 1 is a swipe between
			// pages 0 and 1 and case 2 a swipe between pages 1 and 2.
			if(positionOffset > 0){
				switch(position + 1){					
				case 0:
					move(startWidth, 0);
					move = 0;
					break;
				case 1:
					// The target is one tab width times the fractional page. With a 360 px label,
					// swiping from page 1 toward 2 at offset 0.5 gives 360 + 180 = 540 px. The
					// first label's width serves as the width of every tab.
					move(startWidth,  order_wenshu_tv.getWidth() * positionOffset);
					move = order_wenshu_tv.getWidth() * positionOffset;
					break;
				case 2:
					move(startWidth,  order_wenshu_tv.getWidth() + order_wenshu_tv.getWidth() * positionOffset);
					move = order_wenshu_tv.getWidth() + order_wenshu_tv.getWidth() * positionOffset;
					break;
				}
				// A swipe delivers many calls, and each animates a 200 ms step that starts where
				// the previous step ended.
				startWidth = move;
			}
		}

		@Override
		public void onPageSelected(int position) {
			// All three labels go back to text_c first, so only the selected one keeps the
			// highlight colour.
			fuyuan();
			switch(position){
				case 0:
					order_wenshu_tv.setTextColor(getResources().getColor(R.color.assistcolor));
					break;
				case 1:
					order_zixun_tv.setTextColor(getResources().getColor(R.color.assistcolor));
					break;
				case 2:
					order_chongzhi_tv.setTextColor(getResources().getColor(R.color.assistcolor));
					break;
				}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
	}

	public class ItemClick implements View.OnClickListener{
		
		int position = 0;
		
		public ItemClick(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(position == 2){
				oldPage = position;
			}
			mViewPager.setCurrentItem(position);
			
		}
		
	}
	
	/**
	 * 返回
	 */
	public class Back implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	public void fuyuan(){
		order_wenshu_tv.setTextColor(getResources().getColor(R.color.text_c));
		order_zixun_tv.setTextColor(getResources().getColor(R.color.text_c));
		order_chongzhi_tv.setTextColor(getResources().getColor(R.color.text_c));
	}
	
	/**
	 * The start value is passed explicitly, so callers must give the bar's current offset,
	 * normally startWidth, or it jumps before animating.
	 */
	public void move(float start,float end){
		ObjectAnimator o = ObjectAnimator.ofFloat(order_xianll,"translationX",start,end);
		o.setDuration(200);
		o.start();
	}
}
