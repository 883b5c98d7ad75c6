/*
 * Shows a grid of products from one of two sources, company or personal, switched by two buttons.
 * Both sources fill the same comProList behind one shared adapter. The isCompany flag records the
 * active tab, and each callback drops replies meant for the other tab. Switching restyles the
 * buttons, empties the grid at once, requests the new source and then flips the flag. Tapping a
 * cell opens one of two activities depending on the item's ismeet value.
 */
package com.evromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.evromex.adapter.ProductFragmentAdapter;
import com.evromex.jsoncontent.ProductContent;
import com.evromex.lawyer.ProductListActivity;
import com.evromex.lawyer.ProductMessageActivity;
import com.evromex.lawyer.R;
import com.evromex.task.GetCompanyProductTask;
import com.evromex.task.GetPersonalProductTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends Fragment implements
		GetCompanyProductTask.GetCompanyProductCallBack, GetPersonalProductTask.GetPersonalProductCallBack {
	private View productView;
	Button product_companybt;
	Button product_personalbt;
	GridView product_gridview;
	ProductFragmentAdapter pfa = null;
	List<ProductContent> comProList;
	/**
	 * True while the company tab is active, matching the company request sent at creation.
	 */
	private Boolean isCompany = true;
	MyProgress mp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		productView = inflater.inflate(R.layout.productfragmentlayout, null);
		init(productView);
		initEvent();
		return productView;
	}

	/**
	 * Must follow init, which creates the views and the list used here; the first company request
	 * goes out before the listeners are attached.
	 */
	private void initEvent() {
		mp.showPro();
		getCompanyProduct();
		product_companybt.setOnClickListener(new CompanyClick());
		product_personalbt.setOnClickListener(new PersonalClick());
		product_gridview.setOnItemClickListener(new ItemClick());
		product_gridview.setVerticalScrollBarEnabled(false);
	}

	private void init(View view) {
		mp = new MyProgress(getActivity());
		comProList = new ArrayList<ProductContent>();
		product_companybt = (Button) view.findViewById(R.id.product_companybt);
		product_personalbt = (Button) view
				.findViewById(R.id.product_personalbt);
		product_gridview = (GridView) view.findViewById(R.id.product_gridview);
	}

	/**
	 * 获取公司产品信息
	 */
	public void getCompanyProduct() {
		// Builds a new task on each call; the reply goes to getCompanyProductCallBack.
		GetCompanyProductTask gt = new GetCompanyProductTask(getActivity(),
				this);
		gt.getCompanyProduct();
	}

	@Override
	public void getCompanyProductCallBack(String msg,
			List<ProductContent> list, boolean yes) {
		mp.close();
		// A late reply for the tab no longer chosen is dropped; a reply replaces the list.
		if (!isCompany) {
			return;
		}
		if (yes) {
			// Example: with 6 items shown, a reply of 4 leaves 4 in the grid.
			comProList.clear();
			comProList.addAll(list);
			// The adapter wraps comProList itself, so later replies from either tab need only a
			// notify.
			if (pfa == null) {
				pfa = new ProductFragmentAdapter(getActivity(), comProList);
				product_gridview.setAdapter(pfa);
			} else {
				pfa.notifyDataSetChanged();
			}
		} else {
			MyPopUpBox.showMyBottomToast(getActivity(), msg,
					Toast.LENGTH_SHORT);
		}
	}

	public void getPersonalProduct() {
		GetPersonalProductTask gt = new GetPersonalProductTask(getActivity(),
				this);
		gt.getPersonalProduct();
	}

	@Override
	public void getPersonalProductCallBack(String msg,
			List<ProductContent> list, boolean yes) {
		mp.close();
		// Mirror of the company callback: a personal reply is dropped once the company tab is
		// active again.
		if (isCompany) {
			return;
		}
		if (yes) {
			comProList.clear();
			comProList.addAll(list);

			if (pfa == null) {
				pfa = new ProductFragmentAdapter(getActivity(), comProList);
				product_gridview.setAdapter(pfa);
			} else {
				pfa.notifyDataSetChanged();
			}
		} else {
			MyPopUpBox.showMyBottomToast(getActivity(), msg,
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 外部公司显示
	 */
	public void companyShow() {
		// The active button gets assistcolor text on allback and the other gets white text on
		// me_itemback; personalShow applies the same pair the other way round.
		product_companybt.setTextColor(getResources().getColor(
				R.color.assistcolor));
		product_companybt.setBackgroundColor(getResources().getColor(
				R.color.allback));
		product_personalbt.setTextColor(getResources().getColor(R.color.white));
		product_personalbt.setBackgroundColor(getResources().getColor(
				R.color.me_itemback));
	}

	/**
	 * 个人会见显示
	 */
	public void personalShow() {
		product_personalbt.setTextColor(getResources().getColor(
				R.color.assistcolor));
		product_personalbt.setBackgroundColor(getResources().getColor(
				R.color.allback));
		product_companybt.setTextColor(getResources().getColor(R.color.white));
		product_companybt.setBackgroundColor(getResources().getColor(
				R.color.me_itemback));
	}

	// 公司按钮监听
	public class CompanyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Tapping the tab that is already active does nothing, so no duplicate request is
			// sent.
			if (!isCompany) {
				companyShow();
				// 清除已经添加的数据
				comProList.clear();
				if (pfa != null) {
					pfa.notifyDataSetChanged();
				}
				getCompanyProduct();
				// The flag changes after the request call, and the reply is kept only if the flag
				// matches when it arrives.
				isCompany = true;
			}
		}

	}

	// 个人按钮监听
	public class PersonalClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (isCompany) {
				personalShow();
				comProList.clear();
				if (pfa != null) {
					pfa.notifyDataSetChanged();
				}
				getPersonalProduct();
				isCompany = false;
			}
		}
	}

	// GridView的点击监听
	public class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 根据ismeet打开不同的页面
			if (!comProList.get(position).getIsmeet()) {
				Intent intent = new Intent(ProductFragment.this.getActivity(),
						ProductListActivity.class);
				// An item with ismeet false opens ProductListActivity with its id and name; true
				// opens ProductMessageActivity with its id and ismeet set. The id is sent as a
				// string in both cases.
				intent.putExtra("productID", comProList.get(position).getId()
						+ "");
				intent.putExtra("productName", comProList.get(position)
						.getName());
				ProductFragment.this.getActivity().startActivity(intent);
			} else {
				Intent intent = new Intent(ProductFragment.this.getActivity(),
						ProductMessageActivity.class);
				intent.putExtra("productID", comProList.get(position).getId()
						+ "");
				intent.putExtra("ismeet", true);
				ProductFragment.this.getActivity().startActivity(intent);
			}
		}
	}
}
