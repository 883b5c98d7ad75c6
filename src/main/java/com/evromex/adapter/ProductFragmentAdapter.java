/*
 * Fills the product grid of the product tab with a name and a thumbnail per ProductContent. Each
 * cell is inflated once and cached through a ViewHolder tag. On every bind the image is reset to
 * noimg, and then MyLruCash is asked to load the thumb URL into it.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evromex.jsoncontent.ProductContent;
import com.evromex.lawyer.R;
import com.evromex.lawyer.imgdispose.MyLruCash;

import java.util.List;

/**
*@ClassName：ProductFragmentAdapter
*@jobs:产品购买页的产品格子
 */
public class ProductFragmentAdapter extends BaseAdapter
{
	Context				context;
	LayoutInflater		inflater;
	List<ProductContent> proList;

	public ProductFragmentAdapter(Context context, List<ProductContent> proList)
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
		// Always null, and getItemId always 0, so grid click handlers must index proList
		// themselves.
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
			convertView = inflater.inflate(R.layout.productfragmentadapterlayout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		else
		{
			// Recycled cells reuse the holder stored as the tag when they were inflated.
			vh = (ViewHolder) convertView.getTag();
		}
		ProductContent pc = proList.get(position);
		vh.product_adapter_name.setText(pc.getName());
		// Setting the placeholder before the cache call means a recycled cell shows noimg, not the
		// previous product's picture, until the new one arrives.
		vh.product_adapter_icon.setImageResource(R.drawable.noimg);
		MyLruCash.getInstence(context).setImage(pc.getThumb(), vh.product_adapter_icon);
		return convertView;
	}

	public class ViewHolder
	{
		ImageView	product_adapter_icon;	// 图标
		TextView	product_adapter_name;	// 产品名

		public ViewHolder(View view)
		{
			product_adapter_icon = (ImageView) view
					.findViewById(R.id.product_adapter_icon);
			product_adapter_name = (TextView) view
					.findViewById(R.id.product_adapter_name);
		}
	}
}
