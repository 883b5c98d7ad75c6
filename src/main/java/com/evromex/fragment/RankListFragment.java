/*
 * Shows a paged, pull-to-refresh list from RankTask under one of two orderings, which are chosen
 * from an option panel that slides in above the list. The fragment registers with MenuActivity, so
 * the no-argument rankCallBack toggles that panel. The position field picks the ordering. Replies
 * are appended to ranlList behind a single adapter, and failures step the page back. Tapping a row
 * opens a detail activity with that row's id.
 */
package com.evromex.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.RankAdapter;
import com.evromex.jsoncontent.RankContent;
import com.evromex.lawyer.LawyerMsgActivity;
import com.evromex.lawyer.MenuActivity;
import com.evromex.lawyer.R;
import com.evromex.pulltorefresh.PullToRefreshBase;
import com.evromex.pulltorefresh.PullToRefreshListView;
import com.evromex.task.RankTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RankListFragment extends Fragment implements RankTask.RankCallBack ,MenuActivity.RankClickCallBack{
	public static Bitmap icon;
	PullToRefreshListView listview;
	ListView showListView;
	RankAdapter ra;
	// 排序选项布局
	LinearLayout rank_rankll;
	LinearLayout rank_rank_bility;
	LinearLayout rank_rank_fen;
	TextView rank_rank_bility_tv;
	TextView rank_rank_fen_tv;
	MyProgress mp;
	List<RankContent> ranlList;
	/**
	 * Ordering: 0 sends "true" as the last request argument and 1 sends "false".
	 */
	int position = 0;
	int times = 0;
	/**
	 * Page of the last pull-up; pull-down and the first load send null instead of a page number.
	 */
	int page = 1;
	/**
	 * True while the option panel is shown; rankCallBack() toggles it and either option clears it.
	 */
	private boolean rankshow=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.casefragcontentlayout, null);
		init(view);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page goes back to 1 and rows are cleared before the request, because replies are
				// appended.
				page=1;
				ranlList.clear();
				if(ra!=null){
					ra.notifyDataSetChanged();
				}
				if (position == 0) {
					getLawyerList(null, null, "true");
				} else {
					getLawyerList(null, null, "false");
				}
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				listview.setLastUpdatedLabel(df.format(new Date()));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				if (position == 0) {
					getLawyerList(page + "", null, "true");
				} else {
					getLawyerList(page + "", null, "false");
				}
			}
		});
		if (position == 0) {
			getLawyerList(null, null, "true");
		} else {
			getLawyerList(null, null, "false");
		}
		mp = new MyProgress(getActivity());
		mp.showPro();
		return view;
	}

	public void init(View view) {
		// Registers through a static setter on MenuActivity, so the no-argument rankCallBack
		// reaches this fragment.
		MenuActivity.setRankCallBack(this);
		ranlList = new ArrayList<RankContent>();
		rank_rankll=(LinearLayout)view.findViewById(R.id.rank_rankll);
		rank_rank_bility = (LinearLayout) view
				.findViewById(R.id.rank_rank_bility);
		rank_rank_fen = (LinearLayout) view.findViewById(R.id.rank_rank_fen);
		listview = (PullToRefreshListView) view.findViewById(R.id.listview);
		listview.setPullLoadEnabled(true);
		showListView=listview.getRefreshableView();
		showListView.setDividerHeight(0);
		rank_rank_bility_tv = (TextView) view
				.findViewById(R.id.rank_rank_bility_tv);
		rank_rank_fen_tv = (TextView) view.findViewById(R.id.rank_rank_fen_tv);
		showListView.setOnItemClickListener(new LawyerClick());
		rank_rank_bility.setOnClickListener(new BilityClick());
		rank_rank_fen.setOnClickListener(new FenClick());
	}
	/**
	 * Passes star, how and which through unchanged; each call's new task reports to the
	 * three-argument rankCallBack.
	 */
	public void getLawyerList(String star, String how, String which){
		RankTask rt=new RankTask(getActivity(), this);
		rt.rank(star, how, which);
	}
	/**
	 * Replies are appended and never replace rows; refreshFinish runs on both paths.
	 */
	@Override
	public void rankCallBack(String msg, List<RankContent> list, boolean yes) {
		if(yes){
			ranlList.addAll(list);
			refreshFinish();
			if(ra==null){
				ra=new RankAdapter(getActivity(), ranlList);
				showListView.setAdapter(ra);
			}else{
				ra.notifyDataSetChanged();
			}
		}else{
			// Undoes the pull-up increment, so a failed request for page 2 leaves page at 1.
			page--;
			refreshFinish();
			MyPopUpBox.showMyBottomToast(getActivity(), msg, Toast.LENGTH_SHORT);
		}
	}
	public class BilityClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Sets ordering 0 and reloads from the first page; because position was just set, the
			// first branch below always runs. Then the panel is closed and the list is scrolled to
			// the top.
			position = 0;
			page=1;
			ranlList.clear();
			if(ra!=null){
				ra.notifyDataSetChanged();
			}
			mp.showPro();
			if (position == 0) {
				getLawyerList(null, null, "true");
			} else {
				getLawyerList(null, null, "false");
			}
			closeAnim();
			showListView.setSelection(0);
			rankshow=false;
		}
	}

	public class FenClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Same as BilityClick but with ordering 1, so the request sends "false".
			position = 1;
			page=1;
			ranlList.clear();
			if(ra!=null){
				ra.notifyDataSetChanged();
			}
			mp.showPro();
			if (position == 0) {
				getLawyerList(null, null, "true");
			} else {
				getLawyerList(null, null, "false");
			}
			closeAnim();
			showListView.setSelection(0);	
			rankshow=false;
		}
	}

	public class LawyerClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(), LawyerMsgActivity.class);
			intent.putExtra("lawyerId", ranlList.get(position).getId());
			RankListFragment.this.startActivity(intent);
		}

	}

	/**
	 * 点击排序
	 */
	@Override
	public void rankCallBack() {
		if(rankshow){
			rankshow=false;
			closeAnim();
		}else{
			rankshow=true;
			showAnim();
		}
		
	}
	public void showAnim(){
		// Both animations last 200 ms and only the list bounces. Example: with a 120 px panel the
		// list moves from 0 to 120 while the panel slides from -120 to 0. Heights are read at call
		// time, so a panel that has not been measured yet gives 0 and nothing moves.
		ObjectAnimator o=ObjectAnimator.ofFloat(listview, "translationY", 0,rank_rankll.getHeight());
		o.setDuration(200);
		o.setInterpolator(new BounceInterpolator());
		o.start();
		ObjectAnimator o2=ObjectAnimator.ofFloat(rank_rankll, "translationY", -rank_rankll.getHeight(),0);
		o2.setDuration(200);
		o2.start();
	}
	public void closeAnim(){
		// Reverse of showAnim: the list returns to 0 and the panel slides back up by its height.
		ObjectAnimator o=ObjectAnimator.ofFloat(listview, "translationY", rank_rankll.getHeight(),0);
		o.setDuration(200);
		o.setInterpolator(new BounceInterpolator());
		o.start();
		ObjectAnimator o2=ObjectAnimator.ofFloat(rank_rankll, "translationY",0,-rank_rankll.getHeight());
		o2.setDuration(200);
		o2.start();
	}
	/**
	 * 下拉刷新,上啦刷新完成
	 */
	public void refreshFinish() {
		mp.close();
		// Ends both pull states, since the callback does not know which one started the request.
		listview.onPullDownRefreshComplete();
		listview.onPullUpRefreshComplete();
		
	}
}
