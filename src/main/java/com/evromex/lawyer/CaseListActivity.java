/*
 * Paged list of cases for one category, loaded through GetCaseTask and shown by CaseAdapter inside
 * a pull-to-refresh list. The intent's position picks the category, with 0 meaning no type filter,
 * and its title sets the header. page holds the last requested page: pull-down clears caseList and
 * restarts at 1, and pull-up asks for the next page. getWebCallBack appends each page to caseList,
 * the same list the adapter holds, so a notify is enough to show new rows. refreshFinish ends the
 * spinner and both pull states, and tapping a row opens WebActivity for that case.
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

import com.evromex.adapter.CaseAdapter;
import com.evromex.jsoncontent.CaseContent;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.pulltorefresh.PullToRefreshBase;
import com.evromex.pulltorefresh.PullToRefreshListView;
import com.evromex.task.GetCaseTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CaseListActivity extends BaseActivity implements GetCaseTask.GetCaseCallBack {
	ListView showListView;
	CaseAdapter na;
	PullToRefreshListView listview;
	List<CaseContent> caseList, useCaseList;
	LinearLayout titleshow_back;
	ImageView titleshow_backicon;
	TextView titleshow_backtitle, titleshow_title;
	Button titleshow_bt;
	ImageView case_no_icon;
	LinearLayout case_nocontent;
	/**
	 * Category from the intent, -1 when missing; any value other than 0 is sent as the type
	 * filter.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_list);
		init();
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is cleared and the adapter notified before the request so old rows
				// vanish while page 1 reloads.
				page = 1;
				caseList.clear();
				if (na != null) {
					na.notifyDataSetChanged();
				}
				if (position == 0) {
					getCase(null, "1", null);
				} else {
					getCase(null, "1", position + "");
				}
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                listview.setLastUpdatedLabel(df.format(new Date()));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request; getWebCallBack rolls it back if the request
				// fails.
				page++;
				if (position == 0) {
					getCase(null, page + "", null);
				} else {
					getCase(null, page + "", position + "");
				}
			}
		});
	}

	public void init() {
		Intent intent = getIntent();
		position = intent.getIntExtra("position", -1);
		String title = intent.getStringExtra("title");
		caseList = new ArrayList<CaseContent>();
		useCaseList = new ArrayList<CaseContent>();
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		// Turns on pull-up loading, which drives onPullUpToRefresh for the next page.
		listview.setPullLoadEnabled(true);
		showListView = listview.getRefreshableView();
		showListView.setOnItemClickListener(new GoToWeb());
		showListView.setDividerHeight(0);
		case_nocontent = (LinearLayout) findViewById(R.id.case_nocontent);
		case_nocontent.setVisibility(View.GONE);
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		case_no_icon = (ImageView) findViewById(R.id.case_no_icon);
		titleshow_back.setOnClickListener(new Back());
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_bt.setVisibility(View.GONE);
		titleshow_title.setText(title);
		if (position == 0) {
			getCase(null, "1", null);
		} else {
			getCase(null, "1", position + "");
		}
		// Picks the empty-state icon for categories 1 to 9; any other position keeps the layout's
		// default image.
		switch (position) {
			case 1:
				case_no_icon.setImageResource(R.drawable.hunyin);
				break;
			case 2:
				case_no_icon.setImageResource(R.drawable.laodong);
				break;
			case 3:
				case_no_icon.setImageResource(R.drawable.sunhai);
				break;
			case 4:
				case_no_icon.setImageResource(R.drawable.jiaotong);
				break;
			case 5:
				case_no_icon.setImageResource(R.drawable.hetong);
				break;
			case 6:
				case_no_icon.setImageResource(R.drawable.gongsi);
				break;
			case 7:
				case_no_icon.setImageResource(R.drawable.wuquan);
				break;
			case 8:
				case_no_icon.setImageResource(R.drawable.zhishi);
				break;
			case 9:
				case_no_icon.setImageResource(R.drawable.xingshi);
				break;
			default:
				break;
		}
		// The spinner is closed by refreshFinish once the first response arrives.
		mp = new MyProgress(this);
		mp.showPro();
	}

	public class Back implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	private int page = 1;
	int times = 0;

	/**
	 * lawyerId is always null from this screen, and a null type asks for all categories.
	 */
	public void getCase(String lawyerId, String pageIndex, String type) {
		GetCaseTask gt = new GetCaseTask(this, this);
		gt.getCase(lawyerId, pageIndex, type);
	}

	@Override
	public void getWebCallBack(String msg, List<CaseContent> result, boolean yes) {
		if (yes) {
			case_nocontent.setVisibility(View.GONE);
			// An empty page is not an error, so page is not rolled back here.
			if (result.size() != 0) {
				caseList.addAll(result);
				refreshFinish();
				if (na == null) {
					na = new CaseAdapter(this, caseList);
					showListView.setAdapter(na);
				} else {
					na.notifyDataSetChanged();
				}
			} else {
				refreshFinish();
				// No rows at all shows the empty-state view; otherwise the end of the data was
				// reached and only a toast appears.
				if (caseList.size() == 0) {
					case_nocontent.setVisibility(View.VISIBLE);
				} else {
					MyPopUpBox.showMyBottomToast(CaseListActivity.this, "已到底", Toast.LENGTH_SHORT);
				}
			}
		} else {
			// Undoes the increment so the same page is retried, e.g. a failed request for page 3
			// sets page back to 2 and the next pull-up asks for 3 again.
			page--;
			refreshFinish();
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	public class GoToWeb implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(CaseListActivity.this, WebActivity.class);
			// The view count is raised only locally so the row shows the new count at once.
			caseList.get(position).setLookCount(caseList.get(position).getLookCount() + 1);
			na.notifyDataSetChanged();
			intent.putExtra("id", caseList.get(position).getId());
			intent.putExtra("title", caseList.get(position).getTitle());
			intent.putExtra("which", "case");
			startActivity(intent);
		}

	}

	MyProgress mp;

	public void refreshFinish() {
		// Both pull directions are completed because the callback does not track which one started
		// the request.
		mp.close();
		listview.onPullDownRefreshComplete();
		listview.onPullUpRefreshComplete();
	}
}
