/*
 * Shows the company product page, starting a product request as soon as the view is created. init
 * builds the progress dialog, list and view, then initEvent shows progress and starts
 * GetCompanyProductTask with this fragment as the callback. The callback closes the progress
 * dialog and shows the task's message as a toast only on failure.
 */
package com.evromex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evromex.jsoncontent.ProductContent;
import com.evromex.lawyer.R;
import com.evromex.task.GetCompanyProductTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.util.ArrayList;
import java.util.List;

public class CompanyProductFragment extends Fragment implements GetCompanyProductTask.GetCompanyProductCallBack{
	View companyView;
	LayoutInflater inflater;
	MyProgress mp;
	List<ProductContent> priductList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init must run before initEvent, because initEvent uses the progress dialog that init
		// creates.
		init();
		initEvent();
		return companyView;
	}
	public void init(){
		mp = new MyProgress(getActivity());
		priductList = new ArrayList<ProductContent>();
		inflater = LayoutInflater.from(getActivity());
		// The view is inflated here rather than from the inflater passed to onCreateView, and
		// onCreateView returns it.
		companyView = inflater.inflate(R.layout.companyproductfragmentlayout, null);
	}
	public void initEvent(){
		mp.showPro();
		getProduct();
	}
	public void getProduct(){
		GetCompanyProductTask gt = new GetCompanyProductTask(getActivity(), this);
		gt.getCompanyProduct();
	}
	
	@Override
	public void getCompanyProductCallBack(String msg,List<ProductContent> list,boolean yes) {
		// Progress is closed on both outcomes, so the dialog never stays open after the task
		// answers.
		mp.close();
		if(!yes){
			MyPopUpBox.showMyBottomToast(getActivity(), msg, Toast.LENGTH_SHORT);
		}
	}
	

}
