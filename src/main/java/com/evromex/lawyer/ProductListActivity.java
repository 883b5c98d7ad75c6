/*
 * Lists the products for the productID given in the intent, loading them page by page through
 * ProductListTask into a pull-to-refresh list. Pull-down clears the list and reloads page 1, and
 * pull-up requests the next page. productListCallBack appends each returned page to productList
 * and creates the adapter on the first non-empty page; later pages only notify it, and a failure
 * steps page back. Tapping a row opens ProductMessageActivity with that product's id plus the
 * productName and ismeet values passed through. finishRefresh closes the progress dialog and both
 * refresh indicators on every callback.
 */
package com.evromex.lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.ProductListAdapter;
import com.evromex.jsoncontent.ProductListContent;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.pulltorefresh.PullToRefreshBase;
import com.evromex.pulltorefresh.PullToRefreshListView;
import com.evromex.task.ProductListTask;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductListActivity extends BaseActivity 
		implements ProductListTask.ProductListCallBack{
	
	/**
	 * 标题栏相关
	 */
	LinearLayout titleshow_back;
	ImageView titleshow_backicon;//返回图标
	TextView titleshow_backtitle;//返回文本
	TextView titleshow_title;//当前界面标题
	Button titleshow_bt;//末尾按钮
	
	PullToRefreshListView listview;
	ListView showListView;
	
	MyProgress mp;
	
	String productID;
	/**
	 * Used as the screen title and forwarded to ProductMessageActivity.
	 */
	String productName = null;
	
	List<ProductListContent> productList;
	ProductListAdapter listAdapter;
	
	/**
	 * 1-based number of the last page requested; it is sent to the task as a string.
	 */
	int page = 1;
	
	/**
	 * Read from the "ismeet" extra and only passed on to ProductMessageActivity.
	 */
	private boolean ismeet = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		init();
		initEvent();
		FinishActivity.writePaySuccess.add(this);
	}

	private void init() {
		// Must exist before any callback, because results are appended to it and the adapter wraps
		// this same list.
		productList = new ArrayList<ProductListContent>();
		mp = new MyProgress(this);
		Intent intent = getIntent();
        productID = intent.getStringExtra("productID");
        productName = intent.getStringExtra("productName");
        ismeet = intent.getBooleanExtra("ismeet", false);
        titleshow_back = (LinearLayout)findViewById(R.id.titleshow_back);
        titleshow_backtitle = (TextView)findViewById(R.id.titleshow_backtitle);
        titleshow_title = (TextView)findViewById(R.id.titleshow_title);
        titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
        listview = (PullToRefreshListView)findViewById(R.id.listview);
        titleshow_backicon = (ImageView)findViewById(R.id.titleshow_backicon);
	}

	private void initEvent() {
        titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
        titleshow_back.setOnClickListener(new Back());
        
        titleshow_backtitle.setVisibility(View.GONE);
        titleshow_title.setText(productName);
        titleshow_bt.setVisibility(View.GONE);
        
        listview.setPullLoadEnabled(true);
        showListView = listview.getRefreshableView();
        showListView.setDividerHeight(0);
        
        listview.setOnRefreshListener(new RefreshListener());
        showListView.setOnItemClickListener(new ProductItemClick());
        
        // The dialog opened after the request is closed by finishRefresh when the callback
        // arrives.
        getProductList(productID, page + "");
        mp.showPro();
	}

	/**
	 * 刷新
	 */
	public class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The list is emptied and the adapter notified before the request, so the list view
			// never shows stale rows while page 1 reloads.
			productList.clear();
			if(listAdapter != null){
				listAdapter.notifyDataSetChanged();
			}
			page = 1;
			getProductList(productID, page + "");
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			listview.setLastUpdatedLabel(df.format(new Date()));
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page is advanced before requesting. If the request fails, the callback's page--
			// undoes it, so the next pull asks for the same page again.
			page = page + 1;
			getProductList(productID, page + "");
		}
		
	}
	
	/**
	 * 点击事件
	 */
	public class ProductItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			Intent intent = new Intent(ProductListActivity.this,ProductMessageActivity.class);
			// The id is turned into a string by concatenation.
			intent.putExtra("productID", productList.get(position).getId() + "");
			intent.putExtra("ismeet", ismeet);
			intent.putExtra("productName", productName);
			startActivity(intent);
		}
		
	}
	
	public void getProductList(String productID,String page){
		ProductListTask pt = new ProductListTask(this,this);
		pt.productList(productID,page);
	}

	/**
	 * 返回按钮
	 */
	public class Back implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			ProductListActivity.this.finish();
		}
		
	}

	@Override
	public void productListCallBack(String msg,
			List<ProductListContent> list, boolean yes) {
		finishRefresh();
		if(yes){
			productList.addAll(list);
			// If nothing has arrived at all, nothing is shown. If earlier pages exist but this
			// page is empty, the end-of-list toast appears instead. For example, pages 1 and 2
			// return 10 items each and page 3 returns 0, so the toast shows.
			if(productList.size() != 0){
				if(list.size() != 0){
					// Created on the first non-empty page. It wraps productList itself, so later
					// addAll calls need only notifyDataSetChanged.
					if(listAdapter == null){						
						listAdapter = new ProductListAdapter(this,productList);
						showListView.setAdapter(listAdapter);
					}else{
						listAdapter.notifyDataSetChanged();
					}
				}else{
					MyPopUpBox.showMyBottomToast(ProductListActivity.this, "已到低", Toast.LENGTH_SHORT);
				}
			}
		}else{
			page--;
			MyPopUpBox.showMyBottomToast(ProductListActivity.this, msg, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Runs on every callback, so the progress dialog and whichever pull indicator is active are
	 * both stopped.
	 */
	public void finishRefresh() {
		mp.close();
		listview.onPullDownRefreshComplete();
		listview.onPullUpRefreshComplete();
	}
}
