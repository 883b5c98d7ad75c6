/*
 * Backs the classic-case list. getView inflates caseadapterlayout for each new row and caches its
 * three views in a ViewHolder stored as the row's tag. It then fills those views from the
 * CaseContent at that position. The thumbnail comes only from the bitmap already held in each
 * CaseContent, so nothing is downloaded here.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evromex.jsoncontent.CaseContent;
import com.evromex.lawyer.R;

import java.util.List;

/**
*@ClassName：CaseAdapter
*@jobs:经典案例列表适配器，缩略图由调用者预先下载到 icon
 */
public class CaseAdapter extends BaseAdapter
{
	Context				context;
	LayoutInflater		inflater;
	List<CaseContent>	caseList;

	public CaseAdapter(Context context, List<CaseContent> caseList)
	{
		this.context = context;
		this.caseList = caseList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return caseList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// getItem always returns null and getItemId always returns 0, so click handlers must look
		// the case up in their own list by position.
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
			convertView = inflater.inflate(R.layout.caseadapterlayout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		else
		{
			// A recycled row already carries the ViewHolder set when it was inflated, so
			// findViewById runs only once per row.
			vh = (ViewHolder) convertView.getTag();
		}
		CaseContent cc = caseList.get(position);
		// Both branches set the image, so a recycled row never keeps the previous case's
		// thumbnail; a null icon falls back to noimg.
		if (cc.getIcon() != null)
		{
			vh.case_adapter_icon.setImageBitmap(cc.getIcon());
		}
		else
		{
			vh.case_adapter_icon.setImageResource(R.drawable.noimg);
		}
		vh.case_adapter_title.setText(cc.getTitle());
		// The Integer is appended as it is: a lookCount of 12 shows "浏览: 12", and a null count
		// shows "浏览: null".
		vh.case_adapter_lookcount.setText("浏览: " + cc.getLookCount());
		return convertView;
	}

	public class ViewHolder
	{
		ImageView	case_adapter_icon;		// 缩略图
		TextView	case_adapter_title;		// 标题
		TextView	case_adapter_lookcount;	// 浏览次数

		public ViewHolder(View view)
		{
			case_adapter_icon = (ImageView) view
					.findViewById(R.id.case_adapter_icon);
			case_adapter_title = (TextView) view
					.findViewById(R.id.case_adapter_title);
			case_adapter_lookcount = (TextView) view
					.findViewById(R.id.case_adapter_lookcount);
		}
	}
}
