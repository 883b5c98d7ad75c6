/*
 * Lists the requirements a lawyer sets for an assistant, numbering each entry by its position and
 * showing a placeholder when an entry has no text.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evromex.jsoncontent.Requires;
import com.evromex.lawyer.R;

import java.util.List;

/**
 * @ClassNmae:RequestAdapter
 * @jobs:取得当前律师所需律师助理的条件
 */
public class RequestAdapter extends BaseAdapter
{
	Context				context;
	List<Requires>		reList;
	LayoutInflater		inflater;

	/**
	 * @Title：RequestAdapter
	 * @param context
	 * @param reList
	 */
	public RequestAdapter(Context context, List<Requires> reList)
	{
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.reList = reList;
	}

	@Override
	public int getCount()
	{
		return reList.size();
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
		// A fresh row is inflated on every call and convertView is ignored, so no field needs
		// resetting between rows.
		View vm = inflater.inflate(R.layout.requestadappterlayout, null);
		TextView requet_num = (TextView) vm.findViewById(R.id.request_num);
		TextView request_content = (TextView) vm
				.findViewById(R.id.request_content);
		// Only entries with text get a number: position 0 shows "1. ". A null entry shows the
		// placeholder with the number field left as laid out.
		if (reList.get(position).getRequireContext() != null)
		{
			requet_num.setText((position + 1) + ". ");
			request_content.setText(reList.get(position).getRequireContext());
		}
		else
		{
			request_content.setText("无");
		}
		return vm;

	}

}
