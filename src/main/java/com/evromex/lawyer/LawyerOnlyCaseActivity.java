/*
 * Lists one lawyer's cases with pull-to-refresh paging. init reads the lawyer id as a string,
 * shows progress and requests page 1. getWebCallBack appends each page to caseList, downloads a
 * thumbnail for every case, then creates or refreshes one shared CaseAdapter once all downloads
 * have reported back. Pulling down resets to page 1 and clears the list, pulling up asks for the
 * next page, and a failed request rolls the page counter back. Tapping a row raises its view count
 * locally and opens WebActivity.
 */
package com.evromex.lawyer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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
import com.evromex.tool.GetBitmap;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.util.ArrayList;
import java.util.List;

public class LawyerOnlyCaseActivity extends BaseActivity implements
		GetCaseTask.GetCaseCallBack {
	PullToRefreshListView listview;
	LinearLayout titleshow_back;
	TextView titleshow_backtitle;
	TextView titleshow_title;
	Button titleshow_bt;
	TextView no_case;
	ListView showListView;
	ImageView titleshow_backicon;
	List<CaseContent> caseList;
	String lawyerId;
	MyProgress mp;
	CaseAdapter na;
	int times = 0;
	/**
	 * Page numbers start at 1; the refresh listener moves this value and a failed request undoes
	 * its last increment.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_only_case);
		init();
	}

	public void init() {
		lawyerId = getIntent().getStringExtra("lawyerId");
		mp = new MyProgress(this);
		caseList = new ArrayList<CaseContent>();
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		showListView = listview.getRefreshableView();
		showListView.setDividerHeight(0);
		no_case = (TextView) findViewById(R.id.no_case);
		mp.showPro();
		// The type argument is null for every request made here.
		getCase(lawyerId, page + "", null);
		initW();
	}

	public void initW() {
		titleshow_back.setOnClickListener(new Back());
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_bt.setVisibility(View.GONE);
		titleshow_title.setText("成功案例");
		showListView.setOnItemClickListener(new GoToWeb());
		listview.setOnRefreshListener(new RereshListener());
	}

	// 调用获取个人案例的线程
	public void getCase(String lawyerId, String pageIndex, String type) {
		GetCaseTask gct = new GetCaseTask(this, this);
		gct.getCase(lawyerId, pageIndex, type);
	}

	@Override
	public void getWebCallBack(String msg, List<CaseContent> result,
			boolean yes) {
		if (yes) {
			boolean isEnpty;
			if (caseList.size() == 0) {
				isEnpty = true;
			} else {
				isEnpty = false;
			}
			// Any non-empty page hides the empty-state text before the rows are added.
			if (result.size() != 0) {
				no_case.setVisibility(View.GONE);
				caseList.addAll(result);
				// Every case is fetched again, not only the new ones, so times must count up to
				// the full list size before the list is updated.
				for (int i = 0; i < caseList.size(); i++) {
					final int index = i;
					new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {
							GetBitmap gb = new GetBitmap();
							Bitmap b = gb.returnBitMap(caseList.get(index)
									.getThumb());
							return b;
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							times++;
							caseList.get(index).setIcon(result);
							if (times == caseList.size()) {
								times = 0;
								finishRefresh();
								// 加载案例
								if (na == null) {
									na = new CaseAdapter(
											LawyerOnlyCaseActivity.this,
											caseList);
									showListView.setAdapter(na);
								} else {
									na.notifyDataSetChanged();
								}
							}
						}
					}.execute();
				}
			} else {
				finishRefresh();
				if (!isEnpty) {
					MyPopUpBox.showMyBottomToast(this, "已到底", Toast.LENGTH_SHORT);
				} else {
					// An empty first page shows the empty-state text, and an existing adapter is
					// notified so it matches the cleared list.
					no_case.setVisibility(View.VISIBLE);
					if (na != null) {
						na.notifyDataSetChanged();
					}
				}
			}
		} else {
			// Undoes the increment from a pull up, so the next pull up asks for the same page
			// again.
			page--;
			finishRefresh();
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	public class RereshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page = 1;
			// Clearing the list first makes isEnpty true for the reply, so an empty result shows
			// the empty-state text instead of a toast.
			caseList.clear();
			if (na != null) {
				na.notifyDataSetChanged();
			}
			getCase(lawyerId, page + "", null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page++;
			getCase(lawyerId, page + "", null);
		}

	}

	public class Back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			LawyerOnlyCaseActivity.this.finish();
		}
	}

	public class GoToWeb implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(LawyerOnlyCaseActivity.this,
					WebActivity.class);
			// The count is raised only in the local list and redrawn right away.
			caseList.get(position).setLookCount(
					caseList.get(position).getLookCount() + 1);
			na.notifyDataSetChanged();
			intent.putExtra("id", caseList.get(position).getId());
			intent.putExtra("title", caseList.get(position).getTitle());
			intent.putExtra("which", "case");
			startActivity(intent);
		}
	}

	/**
	 * Called on every outcome so the dialog and both pull directions are ended, whichever one
	 * started the request.
	 */
	public void finishRefresh() {
		mp.close();
		listview.onPullDownRefreshComplete();
		listview.onPullUpRefreshComplete();
	}

}
