/*
 * Lists cases page by page with pull-to-refresh, for one category given by position: 0 requests
 * every type, and any other value is sent as the type. Each GetCaseTask reply is appended to
 * caseList in getWebCallBack, and every item's thumbnail is then loaded on its own AsyncTask. The
 * shared counter times tells when the last load has ended; only then is the progress closed, the
 * refresh ended and a new CaseAdapter set. The page field is moved by the pulls and taken back on
 * failure.
 */
package com.evromex.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evromex.adapter.CaseAdapter;
import com.evromex.jsoncontent.CaseContent;
import com.evromex.lawyer.R;
import com.evromex.lawyer.WebActivity;
import com.evromex.pulltorefresh.PullToRefreshBase;
import com.evromex.pulltorefresh.PullToRefreshListView;
import com.evromex.task.GetCaseTask;
import com.evromex.tool.GetBitmap;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.util.ArrayList;
import java.util.List;

public class CaseContentFragment extends Fragment implements
		GetCaseTask.GetCaseCallBack {

	MyProgress mp;
	PullToRefreshListView listview;
	ListView showListView;
	List<CaseContent> caseList;
	List<CaseContent> useCaseList;
	private int page = 1;
	int position;

	/**
	 * The system re-creates the fragment with the empty constructor, and the position then comes
	 * from saved state.
	 */
	public CaseContentFragment() {
	}
	public CaseContentFragment(int position) {
		this.position = position;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Re-created by the system (a turn, a restored process): the saved state holds the position.
		if (savedInstanceState != null)
			position = savedInstanceState.getInt("position");
		// Both lists start empty for each new view, so a re-created view loads page 1 again.
		caseList = new ArrayList<CaseContent>();
		useCaseList = new ArrayList<CaseContent>();
		mp = new MyProgress(getActivity());
		// The progress stays until the first reply ends its load cycle.
		mp.showPro();
		View view = inflater.inflate(R.layout.casefragcontentlayout, null);
		listview = (PullToRefreshListView) view
				.findViewById(R.id.listview);
		showListView = listview.getRefreshableView();
		showListView.setOnItemClickListener(new GoToWeb());
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				caseList.clear();
				if (showListView.getAdapter() != null)
					((CaseAdapter) showListView.getAdapter()).notifyDataSetChanged();
				// Position 2, for example, asks for type "2"; position 0 sends no type.
				if(position==0)
					getCase(null, "1", null);
				else
					getCase(null, "1", position+"");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number goes up before the request, and the reply is appended to what is
				// already shown; a failed request takes it back.
				page++;
				if(position==0)
					getCase(null, page+"", null);
				else
					getCase(null, page+"", position+"");
			}
		});
		if(position==0)
			getCase(null,"1",null);
		else
			getCase(null,"1",position+"");
		return view;
	}
	
	/**
	 * Each request uses a new task, and its reply arrives at getWebCallBack; this fragment always
	 * passes a null lawyer id.
	 */
	public void getCase(String lawyerId, String pageIndex,
			String type){
		GetCaseTask gt = new GetCaseTask(getActivity(),this);
		gt.getCase(lawyerId, pageIndex, type);
	}

	@Override
	public void getWebCallBack(String msg, List<CaseContent> result,
							   boolean yes) {
		if (yes) {
			// Recorded before appending, so the end-of-list toast appears only when earlier pages
			// were shown; an empty first page just closes the progress.
			boolean isEnpty = true;
			if (caseList.size() != 0) {
				isEnpty =false;
			}
			if (result.size()!=0) {
				caseList.addAll(result);
				// Loads run for the whole list, not just the new page: with 10 shown and 10 new,
				// 20 tasks start, and the adapter is set when times reaches 20.
				for (int i = 0; i < caseList.size(); i++) {
					// Each task keeps its own item, since a pull-down may empty caseList meanwhile.
					final CaseContent item = caseList.get(i);
					AsyncTask<Void, Void, Bitmap> at = new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {
							GetBitmap gb = new GetBitmap();
							Bitmap b = gb.returnBitMap(item.getThumb());
							return b;
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							times++;
							item.setIcon(result);
							// times is reset at the match so the next batch counts from zero; the
							// adapter is built anew each time rather than notified.
							if (times == caseList.size()) {
								times = 0;
								mp.close();
								listview.onPullDownRefreshComplete();
								listview.onPullUpRefreshComplete();
								CaseAdapter na = new CaseAdapter(
										getActivity(), caseList);
								showListView.setAdapter(na);
							}
						}

					};
					at.execute();
				}
			} else {
				mp.close();
				listview.onPullDownRefreshComplete();
				listview.onPullUpRefreshComplete();
				if (!isEnpty)
					MyPopUpBox.showMyBottomToast(getActivity(), "已到底", Toast.LENGTH_SHORT);
			}
		} else {
			// A failure also closes the progress and both refresh states, then shows the task's
			// message.
			page--;
			mp.close();
			listview.onPullDownRefreshComplete();
			listview.onPullUpRefreshComplete();
			MyPopUpBox.showMyBottomToast(getActivity(), msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Counts the finished thumbnail loads in the current batch; it is changed only in
	 * onPostExecute, which runs on the main thread.
	 */
	int times = 0;

	public class GoToWeb implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Intent intent = new Intent(getActivity(), WebActivity.class);
			// Row positions run one ahead of caseList: the row at position 1 opens
			// caseList.get(0).
			intent.putExtra("id", caseList.get(position - 1).getId());
			intent.putExtra("title", caseList.get(position - 1)
					.getTitle());
			intent.putExtra("which", "case");
			startActivity(intent);
		}
	}
}
