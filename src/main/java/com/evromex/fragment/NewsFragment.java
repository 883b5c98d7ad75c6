/*
 * Shows a paged news list with pull-to-refresh. Pull-down empties the list and reloads page 1, and
 * pull-up advances page and fetches the next page. getNewsTaskCallBack appends each result to the
 * shared newsList, builds the adapter on the first non-empty page, and stops both refresh
 * indicators. Tapping an item opens WebActivity with that item's id and title.
 */
package com.evromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evromex.adapter.NewsAdapter;
import com.evromex.jsoncontent.NewsContent;
import com.evromex.lawyer.R;
import com.evromex.lawyer.WebActivity;
import com.evromex.pulltorefresh.PullToRefreshBase;
import com.evromex.pulltorefresh.PullToRefreshListView;
import com.evromex.task.GetNewsTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsFragment extends Fragment implements GetNewsTask.GetNewsTaskCallBack{
	PullToRefreshListView listview;
	ListView showListView;
	NewsAdapter na;
	List<NewsContent> newsList;
	private int page = 1;
	MyProgress mp;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newslayout, null);
		init(view);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The list is emptied and the adapter notified before the request, so old rows
				// disappear at once; na is null until the first non-empty page.
				newsList.clear();
				if(na != null){
					na.notifyDataSetChanged();
				}
				// Resetting page keeps later pull-ups counting from 2; getNews itself always asks
				// for "1".
				page = 1;
				getNews();
				// The label records when the refresh started, not when the data arrived.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				listview.setLastUpdatedLabel(df.format(new Date()));
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// page is advanced before the request and stays advanced after an empty or failed
				// answer, so after page 3 comes back empty the next pull-up asks for 4.
				page ++;
				addGetNews();
			}
		});
		// This is the first load; init has already shown the progress dialog that finishReresh
		// closes.
		getNews();
		return view;
	}
	public void init(View view){
		newsList = new ArrayList<NewsContent>();
		mp = new MyProgress(getActivity());
		listview = (PullToRefreshListView) view.findViewById(R.id.listview);
		listview.setPullLoadEnabled(true);
		showListView = listview.getRefreshableView();
		showListView.setOnItemClickListener(new ItemClick());
		showListView.setDividerHeight(0);
		mp.showPro();
	}
	public void getNews(){
		new GetNewsTask(getActivity(), this).getNews("1");
	}
	public void addGetNews(){
		GetNewsTask gt = new GetNewsTask(getActivity(), this);
		gt.getNews(page+"");
	}
	@Override
	public void getNewsTaskCallBack(String msg, List<NewsContent> result,boolean yes) {
		if(yes){
			boolean isEnpty;
			// Whether the list was empty before appending decides the end-of-list toast, so an
			// empty first page shows no toast.
			if(newsList.size()!=0){
				isEnpty = false;
			}else{
				isEnpty = true;
			}
			newsList.addAll(result);
			if(result.size()!=0){
				finishReresh();
				// The adapter is built once, around newsList itself, so later appends only need a
				// notify.
				if(na == null){
					na = new NewsAdapter(getActivity(), newsList);
					showListView.setAdapter(na);
				}else{
					na.notifyDataSetChanged();
				}
			}else{
				finishReresh();
				if(!isEnpty){
					MyPopUpBox.showMyBottomToast(getActivity(), "已到底", Toast.LENGTH_SHORT);
				}
			}
		}else{
			// On failure the indicators stop and the task's message is shown; rows already loaded
			// stay.
			finishReresh();
			MyPopUpBox.showMyBottomToast(getActivity(), msg, Toast.LENGTH_SHORT);
		}
	}
	/**
	 * Both pull directions are completed whichever one started, and the progress dialog is closed
	 * too.
	 */
	public void finishReresh(){
		mp.close();
		listview.onPullDownRefreshComplete();
		listview.onPullUpRefreshComplete();
	}
	int times = 0;
	public class ItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(),WebActivity.class);
			// position indexes newsList directly, so the adapter rows must stay in newsList order.
			intent.putExtra("id", newsList.get(position).getId());
			intent.putExtra("title", newsList.get(position).getTitle());
			startActivity(intent);
		}
		
	}
}
