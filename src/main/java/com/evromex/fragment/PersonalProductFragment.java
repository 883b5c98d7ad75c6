/*
 * Inflates its layout and starts a personal-product request as soon as the view is created; when
 * the reply arrives it ends the waiting state and shows the reply message only if the request
 * failed.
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
import com.evromex.task.GetPersonalProductTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.util.List;

public class PersonalProductFragment extends Fragment implements
		GetPersonalProductTask.GetPersonalProductCallBack {
	View personalView;
	LayoutInflater inflater;
	MyProgress mp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		initEvent();
		return personalView;
	}

	/**
	 * Inflates with no parent, through an inflater taken from the activity rather than the one
	 * passed to onCreateView.
	 */
	private void init() {
		mp = new MyProgress(getActivity());
		inflater = LayoutInflater.from(getActivity());
		personalView = inflater.inflate(R.layout.personalproductfragmentlayout,
				null);
	}

	/**
	 * Needs init to run first, since it uses what init creates.
	 */
	private void initEvent() {
		mp.showPro();
		getProduct();
	}

	/**
	 * 获取个人产品信息
	 */
	public void getProduct() {
		// Builds a new task on each call; the reply comes back to getPersonalProductCallBack.
		GetPersonalProductTask gt = new GetPersonalProductTask(getActivity(),
				this);
		gt.getPersonalProduct();
	}

	@Override
	public void getPersonalProductCallBack(String msg,
			List<ProductContent> list, boolean yes) {
		mp.close();
		if (!yes) {
			MyPopUpBox.showMyBottomToast(getActivity(), msg,
					Toast.LENGTH_SHORT);
		}
	}
}
