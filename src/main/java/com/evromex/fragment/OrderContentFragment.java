/*
 * Shows one of three paged order lists, picked by a position given to the constructor and carried
 * across re-creation in the saved state. Positions 0 and 1 request user orders of type "1" or "3"
 * through GetUserOrderTask into orderList, and position 2 requests product orders through
 * GetProductOrderTask into proOrderList. Pull-down restarts at page 1 with an emptied list and
 * pull-up asks for the next page. Each reply lands in the matching callback, which ends the
 * refresh, appends rows and builds the adapter on first use, and tapping a row opens a detail
 * activity chosen by position.
 */
package com.evromex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evromex.adapter.OrderAdapter;
import com.evromex.adapter.ProductOrderListAdapter;
import com.evromex.jsoncontent.OrderContent;
import com.evromex.jsoncontent.ProductOrderContent;
import com.evromex.lawyer.AskOrderContentActivity;
import com.evromex.lawyer.ProductOrderMsgActivity;
import com.evromex.lawyer.R;
import com.evromex.lawyer.WriteContentActivity;
import com.evromex.pulltorefresh.PullToRefreshBase;
import com.evromex.pulltorefresh.PullToRefreshListView;
import com.evromex.task.GetProductOrderTask;
import com.evromex.task.GetUserOrderTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class OrderContentFragment extends Fragment implements
		GetUserOrderTask.GetUserOrderCallBack, GetProductOrderTask.GetProductOrderCallBack {
	// 上啦刷新列表的控件
	PullToRefreshListView user_order_listview;
	ListView showListView;
	/**
	 * 0 and 1 select user orders and 2 selects product orders; any other value makes no request at
	 * all.
	 */
	int position;
	// 没有定制的布局
	LinearLayout ask_no_ll;
	/**
	 * Empty-state layouts: wenshu_no_ll is shown for position 0 and ask_no_ll for position 1 when
	 * a successful reply is empty and nothing is loaded; product_no_ll is shown for position 2
	 * when a reply fails with nothing loaded.
	 */
	LinearLayout wenshu_no_ll;
	LinearLayout product_no_ll;
	LinearLayout ll;
	/**
	 * Only the list for the current position is created in onCreateView; the other one stays null.
	 */
	List<OrderContent> orderList;
	List<ProductOrderContent> proOrderList;
	/**
	 * One-based page of the last request, sent as a string; pull-up raises it before asking and a
	 * failed reply lowers it again.
	 */
	int page = 1;
	/**
	 * Null until the first reply that needs one; creating it also attaches it to showListView, and
	 * later replies only notify it.
	 */
	OrderAdapter aoa = null;
	ProductOrderListAdapter pola = null;
	MyProgress mp;
	View view = null;

	public OrderContentFragment() {
	}

	public OrderContentFragment(int position) {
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
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
		}
		if (position != 2) {
			orderList = new ArrayList<OrderContent>();
		} else {
			proOrderList = new ArrayList<ProductOrderContent>();
		}
		view = inflater.inflate(R.layout.orderlistlayout, null);
		init(view);
		if (mp == null) {
			mp = new MyProgress(getActivity());
			mp.showPro();
		}
		// On first load page is still 1, so both user-order cases ask for "1"; the background
		// color differs only for the product list.
		switch (position) {
		case 0:
			ll.setBackgroundColor(getActivity().getResources().getColor(
					R.color.allback));
			getOrder(page + "", "1");
			break;
		case 1:
			ll.setBackgroundColor(getActivity().getResources().getColor(
					R.color.allback));
			getOrder(page + "", "3");
			break;
		case 2:
			ll.setBackgroundColor(getActivity().getResources().getColor(
					R.color.hui_back));
			getProductOrder(page + "");
			break;
		default:
			break;
		}
		user_order_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Reset the page and empty the list before the request, because callbacks
						// append with addAll rather than replace; the adapter is told at once.
						page = 1;
						if (position != 2) {
							orderList.clear();
						} else {
							proOrderList.clear();
						}
						if (aoa != null) {
							aoa.notifyDataSetChanged();
						}
						if (pola != null) {
							pola.notifyDataSetChanged();
						}
						
						switch (position) {
						case 0:
							getOrder(page + "", "1");
							break;
						case 1:
							getOrder(page + "", "3");
							break;
						case 2:
							getProductOrder(page + "");
							break;
						default:
							break;
						}
						
						SimpleDateFormat df = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						user_order_listview
								.setLastUpdatedLabel(df
										.format(new Date()));
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is advanced before the request and is taken back if the request
						// fails.
						page++;
						switch (position) {
						case 0:
							getOrder(page + "", "1");
							break;
						case 1:
							getOrder(page + "", "3");
							break;
						case 2:
							getProductOrder(page + "");
							break;
						default:
							break;
						}
					}
				});
		return view;
	}

	public void init(View view) {
		user_order_listview = (PullToRefreshListView) view
				.findViewById(R.id.user_order_listview);
		user_order_listview.setPullLoadEnabled(true);
		showListView = user_order_listview.getRefreshableView();
		showListView.setDividerHeight(0);
		// OrderClick reads the position field at tap time, so one listener serves all three list
		// kinds.
		showListView.setOnItemClickListener(new OrderClick());
		// 没有的定制
		ask_no_ll = (LinearLayout) view.findViewById(R.id.ask_no_ll);
		wenshu_no_ll = (LinearLayout) view.findViewById(R.id.wenshu_no_ll);
		product_no_ll = (LinearLayout) view.findViewById(R.id.product_no_ll);
		ll = (LinearLayout) view.findViewById(R.id.ll);
	}

	/**
	 * The page parameter shadows the field; each call builds a new task that reports to
	 * getUserOrderCallBack on this fragment.
	 */
	public void getOrder(String page, String type) {
		GetUserOrderTask guo = new GetUserOrderTask(getActivity(), this);
		guo.getUserOrder(page, type);
	}

	/**
	 * finishRefresh runs first, so the pull state ends whatever the outcome. On success all empty
	 * layouts are hidden and rows are appended. A non-empty page updates the list, an empty page
	 * after earlier rows only shows msg, and an empty page with nothing loaded shows the empty
	 * layout. Example: with 20 rows loaded, pull-up to page 3 returns none, so msg is shown and
	 * page stays 3, and the next pull-up asks for 4.
	 */
	@Override
	public void getUserOrderCallBack(String msg, List<OrderContent> list,
			boolean yes) {
		finishRefresh();
		if (yes) {
			orderList.addAll(list);
			ask_no_ll.setVisibility(View.GONE);
			wenshu_no_ll.setVisibility(View.GONE);
			product_no_ll.setVisibility(View.GONE);
			if (list.size() != 0) {
				if (aoa == null) {
					aoa = new OrderAdapter(getActivity(), orderList,proOrderList, position);
					showListView.setAdapter(aoa);
				} else {
					aoa.notifyDataSetChanged();
				}
			} else if (orderList.size() != 0) {
				MyPopUpBox.showMyBottomToast(getActivity(), msg,
						Toast.LENGTH_SHORT);
			} else {
				switch (position) {
				case 0:
					ask_no_ll.setVisibility(View.GONE);
					wenshu_no_ll.setVisibility(View.VISIBLE);
					break;
				case 1:
					ask_no_ll.setVisibility(View.VISIBLE);
					wenshu_no_ll.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		} else {
			// Undoes the pull-up increment, so a failed page 3 brings it back to 2. After a failed
			// first page it drops to 0, and the next pull-up asks for page 1.
			page--;
			MyPopUpBox.showMyBottomToast(getActivity(), msg, Toast.LENGTH_SHORT);
		}
	}

	public void getProductOrder(String page) {
		GetProductOrderTask gt = new GetProductOrderTask(getActivity(), this);
		gt.getProductOrder(page);
	}

	/**
	 * Unlike the user-order callback, this one builds the adapter even for an empty first reply,
	 * and a failure is what shows the empty state: product_no_ll when nothing is loaded, otherwise
	 * a fixed toast instead of msg.
	 */
	@Override
	public void getProductOrderCallBack(String msg,
			List<ProductOrderContent> list, boolean yes) {
		finishRefresh();
		if (yes) {
			ask_no_ll.setVisibility(View.GONE);
			wenshu_no_ll.setVisibility(View.GONE);
			product_no_ll.setVisibility(View.GONE);
			proOrderList.addAll(list);
			if (pola == null) {
				pola = new ProductOrderListAdapter(getActivity(), proOrderList);
				showListView.setAdapter(pola);
			} else {
				pola.notifyDataSetChanged();
			}
		} else {
			page--;
			if (proOrderList.size() == 0) {
				product_no_ll.setVisibility(View.VISIBLE);
			} else {
				MyPopUpBox.showMyBottomToast(getActivity(), "没有更多记录",
						Toast.LENGTH_SHORT);
			}
			if (pola != null) {
				pola.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 完成刷新
	 */
	public void finishRefresh() {
		// Both pull states are ended because nothing records which direction started the request.
		mp.close();
		user_order_listview.onPullDownRefreshComplete();
		user_order_listview.onPullUpRefreshComplete();
	}

	/**
	 * The listener's position parameter is the tapped row and shadows the field, so the list kind
	 * is read through OrderContentFragment.this.
	 */
	public class OrderClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (OrderContentFragment.this.position == 0) {
				Intent intent = new Intent(getActivity(),
						WriteContentActivity.class);
				// Positions 0 and 1 pass the numeric id under "orderId"; position 2 below passes
				// it as a string under "orderID".
				intent.putExtra("orderId", orderList.get(position).getId());
				Log.d("LJW", orderList.get(position).getId() + "");
				startActivity(intent);
			} else if (OrderContentFragment.this.position == 1) {
				Intent intent = new Intent(getActivity(),
						AskOrderContentActivity.class);
				intent.putExtra("orderId", orderList.get(position).getId());
				Log.d("LJW", orderList.get(position).getId() + "");
				startActivity(intent);
			} else if (OrderContentFragment.this.position == 2) {
				Intent intent = new Intent(getActivity(),
						ProductOrderMsgActivity.class);
				intent.putExtra("orderID",proOrderList.get(position).getId()+"");
				startActivity(intent);
			}
		}

	}
}
