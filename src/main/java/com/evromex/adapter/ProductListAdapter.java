/*
 * Lists one product's offers, one row per ProductListContent, with name, short title, deposit
 * price and thumbnail. Rows are inflated once and their four views are cached in a ViewHolder tag.
 * Each bind writes all three texts and resets the icon to noimg before MyLruCash loads the thumb
 * URL.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evromex.jsoncontent.ProductListContent;
import com.evromex.lawyer.R;
import com.evromex.lawyer.imgdispose.MyLruCash;

import java.util.List;

/**
*@ClassName：ProductListAdapter
*@jobs:某类产品的列表适配器
 */
public class ProductListAdapter extends BaseAdapter
{
	Context					context;
	LayoutInflater			inflater;
	List<ProductListContent> proList;

	public ProductListAdapter(Context context, List<ProductListContent> proList)
	{
		this.context = context;
		this.proList = proList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return proList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Always null, and getItemId always 0, so callers use proList with the clicked position.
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
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.productlistadapterlayout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		else
		{
			// A reused row brings back its holder from the tag, so the four findViewById calls run
			// once per row.
			vh = (ViewHolder) convertView.getTag();
		}
		ProductListContent plc = proList.get(position);
		vh.productlist_adapter_name.setText(plc.getName());
		vh.productlist_adapter_title.setText(plc.getTitle());
		// The Double is concatenated unformatted: a current of 200.0 shows "定金: ￥200.0", and a
		// null value shows "定金: ￥null".
		vh.productlist_adapter_price.setText("定金: ￥" + plc.getCurrent());
		// Reset before the asynchronous load so a recycled row does not keep the previous offer's
		// picture.
		vh.productlist_adapter_icon.setImageResource(R.drawable.noimg);
		MyLruCash.getInstence(context).setImage(plc.getThumb(), vh.productlist_adapter_icon);
		return convertView;
	}

	public class ViewHolder
	{
		ImageView	productlist_adapter_icon;	// 图标
		TextView	productlist_adapter_name;	// 产品名
		TextView	productlist_adapter_title;	// 简介
		TextView	productlist_adapter_price;	// 定金

		public ViewHolder(View view)
		{
			productlist_adapter_icon = (ImageView) view
					.findViewById(R.id.productlist_adapter_icon);
			productlist_adapter_name = (TextView) view
					.findViewById(R.id.productlist_adapter_name);
			productlist_adapter_title = (TextView) view
					.findViewById(R.id.productlist_adapter_title);
			productlist_adapter_price = (TextView) view
					.findViewById(R.id.productlist_adapter_price);
		}
	}
}
