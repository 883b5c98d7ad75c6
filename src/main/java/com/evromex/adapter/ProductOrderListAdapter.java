/*
 * Fills a list of order rows from a list of ProductOrderContent. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag, writes order number, time, name, status and deposit,
 * then hands the thumbnail to MyLruCash for loading. The adapter holds the caller's list, so
 * changes to it show after the list is refreshed.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evromex.jsoncontent.ProductOrderContent;
import com.evromex.lawyer.R;
import com.evromex.lawyer.imgdispose.MyLruCash;

import java.util.List;

/**
*@ClassName：ProductOrderListAdapter
*@jobs:文书，业务咨询、充值列表适配器
 */
public class ProductOrderListAdapter extends BaseAdapter
{
	Context					context;
	LayoutInflater			inflater;
	/**
	 * Backing data; getCount and getView index it directly, so it must not be null.
	 */
	List<ProductOrderContent> proOrderList;

	public ProductOrderListAdapter(Context context,
			List<ProductOrderContent> proOrderList)
	{
		this.context = context;
		this.proOrderList = proOrderList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return proOrderList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh = null;
		// A new row is inflated and its child views looked up once; recycled rows get the same
		// holder back from the tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(
					R.layout.productorderlistadapterlayout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		ProductOrderContent poc = proOrderList.get(position);
		vh.product_orderlist_orderid.setText("订单号:" + poc.getOrderNum());
		vh.product_orderlist_time.setText(poc.getCreateAt());
		vh.product_orderlist_name.setText(poc.getName());
		// Status 1 and 2 share the not-finished colour and text. Any other value matches no case,
		// so a recycled row keeps the status text and colour of the order it showed before.
		switch (poc.getStatus())
		{
		case 0:
			vh.product_orderlist_isfinish.setTextColor(context.getResources()
					.getColor(R.color.product_order_notpay));
			vh.product_orderlist_isfinish.setText("未支付");
			break;
		case 1:
			vh.product_orderlist_isfinish.setTextColor(context.getResources()
					.getColor(R.color.product_order_notfinish));
			vh.product_orderlist_isfinish.setText("未完成");
			break;
		case 2:
			vh.product_orderlist_isfinish.setTextColor(context.getResources()
					.getColor(R.color.product_order_notfinish));
			vh.product_orderlist_isfinish.setText("未完成");
			break;
		case 3:
			vh.product_orderlist_isfinish.setTextColor(context.getResources()
					.getColor(R.color.product_order_finish));
			vh.product_orderlist_isfinish.setText("已完成");
			break;
		}
		vh.product_orderlist_price.setText("定金: ￥" + poc.getCurrent());
		// The placeholder is set first so a recycled row does not show the previous order's
		// thumbnail while the new one loads.
		vh.product_orderlist_icon.setImageResource(R.drawable.noimg);
		MyLruCash.getInstence(context).setImage(poc.getThumb(),
				vh.product_orderlist_icon);
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder
	{
		TextView	product_orderlist_orderid;	// 订单号
		TextView	product_orderlist_time;		// 订单时间
		TextView	product_orderlist_name;		// 订单内容
		TextView	product_orderlist_isfinish;	// 是否完成
		TextView	product_orderlist_price;	// 订单定金
		ImageView	product_orderlist_icon;		//图标

		public ViewHolder(View view)
		{
			product_orderlist_orderid = (TextView) view
					.findViewById(R.id.product_orderlist_orderid);
			product_orderlist_time = (TextView) view
					.findViewById(R.id.product_orderlist_time);
			product_orderlist_name = (TextView) view
					.findViewById(R.id.product_orderlist_name);
			product_orderlist_isfinish = (TextView) view
					.findViewById(R.id.product_orderlist_isfinish);
			product_orderlist_price = (TextView) view
					.findViewById(R.id.product_orderlist_price);
			product_orderlist_icon = (ImageView) view
					.findViewById(R.id.product_orderlist_icon);
		}
	}
}
