/*
 * Lists nine case categories; tapping one opens CaseListActivity for it. onCreateView inflates the
 * layout and calls init, which binds the nine rows and then calls initW to attach one ItemClick
 * each. Every ItemClick carries a fixed number from 1 to 9 and a Chinese title, and passes both on
 * as Intent extras.
 */
package com.evromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evromex.lawyer.CaseListActivity;
import com.evromex.lawyer.R;

public class CaseFragment extends Fragment{
	LinearLayout hunyinll;
	LinearLayout laodongll;
	LinearLayout sunhaill;
	LinearLayout jiaotongll;
	LinearLayout hetongll;
	LinearLayout gongsill;
	LinearLayout wuquanll;
	LinearLayout zhishill;
	LinearLayout xingshill;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the container's layout params are not
		// applied to the root view.
		View view = inflater.inflate(R.layout.caselayout, null);
		init(view);
		return view;
	}
	public void init(View view){
		hunyinll = (LinearLayout) view.findViewById(R.id.hunyinll);
		laodongll = (LinearLayout) view.findViewById(R.id.laodongll);
		sunhaill = (LinearLayout) view.findViewById(R.id.sunhaill);
		jiaotongll = (LinearLayout) view.findViewById(R.id.jiaotongll);
		hetongll = (LinearLayout) view.findViewById(R.id.hetongll);
		gongsill = (LinearLayout) view.findViewById(R.id.gongsill);
		wuquanll = (LinearLayout) view.findViewById(R.id.wuquanll);
		zhishill = (LinearLayout) view.findViewById(R.id.zhishill);
		xingshill = (LinearLayout) view.findViewById(R.id.xingshill);
		// initW runs last because it calls setOnClickListener on every field assigned above;
		// calling it earlier would dereference null fields.
		initW();
	}
	public void initW(){
		hunyinll.setOnClickListener(new ItemClick(1, "婚姻家庭"));
		laodongll.setOnClickListener(new ItemClick(2, "劳动纠纷"));
		sunhaill.setOnClickListener(new ItemClick(3, "损害赔偿"));
		jiaotongll.setOnClickListener(new ItemClick(4, "交通事故"));
		hetongll.setOnClickListener(new ItemClick(5, "合同纠纷"));
		gongsill.setOnClickListener(new ItemClick(6, "公司纠纷"));
		wuquanll.setOnClickListener(new ItemClick(7, "物权纠纷"));
		zhishill.setOnClickListener(new ItemClick(8, "知识产权"));
		xingshill.setOnClickListener(new ItemClick(9, "刑事案件"));
	}
	/**
	 * Each instance keeps its own position and title; onClick copies them into the "position" and
	 * "title" extras, so row 3 sends position 3.
	 */
	public class ItemClick implements View.OnClickListener{
		int position;
		String title;
		public ItemClick(int position,String title){
			this.position = position;
			this.title = title;
		}
		@Override
		public void onClick(View v) {
			// getActivity() is read at click time, which needs the fragment to still be attached
			// to an activity.
			Intent intent = new Intent(getActivity(),CaseListActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("title", title);
			startActivity(intent);
		}
		
	}
}
