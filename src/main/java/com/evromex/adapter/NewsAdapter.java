/*
 * Backs the anecdote list: each row shows a title and a thumbnail that the shared MyLruCash
 * instance loads into the row's ImageView from the thumb URL. Rows are recycled through a
 * ViewHolder kept in the view's tag, and every bind resets the image to a placeholder before
 * asking the cache.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evromex.jsoncontent.NewsContent;
import com.evromex.lawyer.R;
import com.evromex.lawyer.imgdispose.MyLruCash;

import java.util.List;

/**
*@ClassName：NewsAdapter
*@jobs:法律趣闻列表适配器
 */
public class NewsAdapter extends BaseAdapter
{
	Context				context;
	LayoutInflater		inflater;
	List<NewsContent>	newsList;

	public NewsAdapter(Context context, List<NewsContent> newsList)
	{
		this.context = context;
		this.newsList = newsList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return newsList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Always null here, and getItemId always 0, so callers read newsList by position.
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
			convertView = inflater.inflate(R.layout.newsadapterlayout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		else
		{
			// A reused row keeps the holder attached at inflation, so the view lookups are
			// skipped.
			vh = (ViewHolder) convertView.getTag();
		}
		NewsContent nc = newsList.get(position);
		vh.news_adapter_title.setText(nc.getTitle());
		// 先放占位图，复用的行不显示上一条的图片
		vh.news_adapter_icon.setImageResource(R.drawable.noimg);
		// The cache instance gets the URL and the target view on every bind, so a reused row is
		// bound to its new URL each time getView runs.
		MyLruCash.getInstence(context).setImage(nc.getThumb(), vh.news_adapter_icon);
		return convertView;
	}

	public class ViewHolder
	{
		ImageView	news_adapter_icon;	// 图片
		TextView	news_adapter_title;	// 标题

		public ViewHolder(View view)
		{
			news_adapter_icon = (ImageView) view
					.findViewById(R.id.news_adapter_icon);
			news_adapter_title = (TextView) view
					.findViewById(R.id.news_adapter_title);
		}
	}
}
