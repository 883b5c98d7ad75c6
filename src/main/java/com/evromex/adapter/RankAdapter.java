/*
 * Shows ranked lawyers and lets the user pick one. getView fills each row from a RankContent,
 * turning the average rating into a half-star image. Tapping a row's button stores that lawyer in
 * rc and lawyerIcon and starts a RankChooseTask. The task reports back through rankChooseCallBack,
 * which opens TalkActivity with those stored values on success or shows a bottom toast with the
 * message otherwise.
 */
package com.evromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.RankContent;
import com.evromex.jsoncontent.SimpleAskContent;
import com.evromex.lawyer.R;
import com.evromex.lawyer.TalkActivity;
import com.evromex.lawyer.imgdispose.MyLruCash;
import com.evromex.myview.CircleImageView;
import com.evromex.task.RankChooseTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.ShareData;

import java.util.List;

/**
 * @ClassNmae:RankAdapter
 * @jobs:律师排名适配器
 */
public class RankAdapter extends BaseAdapter implements RankChooseTask.RankChooseCallBack
{
	Context					context;
	LayoutInflater			inflater;
	List<RankContent>		list;
	/**
	 * Thumbnail of the lawyer last tapped; passed on to TalkActivity as chooseLawyerIcon.
	 */
	String					lawyerIcon	= null;			// 律师头像
	/**
	 * Set on each tap and read in rankChooseCallBack for the lawyer's name, so it always reflects
	 * the most recent tap.
	 */
	RankContent				rc;								// 当前点击的律师
	ShareData sd;

	public RankAdapter(Context context, List<RankContent> ranlList)
	{
		this.context = context;
		this.list = ranlList;
		inflater = LayoutInflater.from(this.context);
		sd=new ShareData(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.rankadapterlayout,
					null);

			vh = new ViewHolder(convertView);
			convertView.setTag(vh);

		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		// Reset to the default image before loading, so a recycled row does not keep the last
		// lawyer's picture while the new one loads.
		vh.rank_icon.setImageResource(R.drawable.defonlt_icon);
		// For a null entry nothing below is set, so the row keeps whatever a recycled view showed
		// before.
		if (list.get(position) != null)
		{
			MyLruCash.getInstence(context).setImage(list.get(position).getThumb(),
					vh.rank_icon);
			// First and last name are joined with no separator.
			vh.rank_name.setText(list.get(position).getFirstName()
					+ list.get(position).getLastName());
			if (list.get(position).getLevel())
			{
				vh.rank_level.setText("专业律师");
			}
			else
			{
				vh.rank_level.setText("律师助理");
			}
			if (list.get(position).getOfficeName() != null)
			{
				vh.rank_workplace.setText(list.get(position).getOfficeName());
			}
			// A null average shows a fixed zero score instead of the text "null".
			if (list.get(position).getAvgPraise() != null)
			{
				vh.rank_getfen.setText(list.get(position).getAvgPraise() + "分");
			}
			else
			{
				vh.rank_getfen.setText("0.0分");
			}
			// Work life is capped in the text: 12 shows the fixed over-ten-years label, while 7
			// shows "7年".
			if (list.get(position).getWorkLife() >= 10)
			{
				vh.rank_workyear.setText("10余年");
			}
			else
			{
				vh.rank_workyear.setText(list.get(position).getWorkLife() + "年");
			}
			vh.rank_good.setText(list.get(position).getSpecialty());
			// Maps the average rating to an image in half-point steps, each step including its
			// upper bound. For example 3.2 passes 3 < 3.2 ≤ 3.5 and gets three2star, and exactly
			// 4.0 gets fourstar. A value above 5 or below 0 matches no branch and leaves the image
			// from the recycled row.
			if (list.get(position).getAvgPraise() == null
					|| list.get(position).getAvgPraise() == 0)
			{
				vh.rank_star.setImageResource(R.drawable.zoerstar);
			}
			else if (0 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 0.5)
			{
				vh.rank_star.setImageResource(R.drawable.zoer2star);
			}
			else if (0.5 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 1)
			{
				vh.rank_star.setImageResource(R.drawable.onestar);
			}
			else if (1 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 1.5)
			{
				vh.rank_star.setImageResource(R.drawable.one2star);
			}
			else if (1.5 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 2)
			{
				vh.rank_star.setImageResource(R.drawable.twostar);
			}
			else if (2 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 2.5)
			{
				vh.rank_star.setImageResource(R.drawable.two2star);
			}
			else if (2.5 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 3)
			{
				vh.rank_star.setImageResource(R.drawable.threestar);
			}
			else if (3 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 3.5)
			{
				vh.rank_star.setImageResource(R.drawable.three2star);
			}
			else if (3.5 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 4)
			{
				vh.rank_star.setImageResource(R.drawable.fourstar);
			}
			else if (4 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 4.5)
			{
				vh.rank_star.setImageResource(R.drawable.four2star);
			}
			else if (4.5 < list.get(position).getAvgPraise()
					&& list.get(position).getAvgPraise() <= 5)
			{
				vh.rank_star.setImageResource(R.drawable.fivestar);
			}
		}
		// position is final so the listener picks the entry of this row; a new listener replaces
		// the old one each time the row is rebound.
		vh.rank_adk.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				rc=list.get(position);
				chooseLawyer(list.get(position).getId()+"");
				lawyerIcon=list.get(position).getThumb();
				
			}
		});
		return convertView;
	}

	/**
	 * 选择律师
	 */
	public void chooseLawyer(String lawyerId)
	{
		RankChooseTask rt = new RankChooseTask(context, this);
		rt.rankChoose(lawyerId, sd.getAsrid());
	}

	@Override
	public void rankChooseCallBack(String msg, SimpleAskContent sc, boolean yes,
			Integer status)
	{
		// On success, the returned SimpleAskContent goes in as a serializable extra, and the
		// status is passed through unchanged.
		if (yes)
		{
			Intent intent = new Intent(context, TalkActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("assistent", sc);
			intent.putExtras(b);
			intent.putExtra("lawyerName", rc.getFirstName()
					+ rc.getLastName());
			intent.putExtra("status", status);
			intent.putExtra("chooseLawyerIcon", lawyerIcon);
			context.startActivity(intent);
		}
		else
		{
			MyPopUpBox.showMyBottomToast(context, msg, Toast.LENGTH_SHORT);
		}

	}

	public class ViewHolder
	{
		CircleImageView	rank_icon;
		TextView		rank_name;
		TextView		rank_level;
		TextView		rank_workplace;
		TextView		rank_getfen;
		ImageView		rank_adk;
		TextView		rank_workyear;
		TextView		rank_good;
		ImageView		rank_star;
		public ViewHolder(View view)
		{
			rank_icon = (CircleImageView) view.findViewById(R.id.rank_icon);
			rank_name = (TextView) view.findViewById(R.id.rank_name);
			rank_level = (TextView) view.findViewById(R.id.rank_level);
			rank_workplace = (TextView) view.findViewById(R.id.rank_workplace);
			rank_getfen = (TextView) view.findViewById(R.id.rank_getfen);
			rank_adk = (ImageView) view.findViewById(R.id.rank_adk);
			rank_workyear = (TextView) view.findViewById(R.id.rank_workyear);
			rank_good = (TextView) view.findViewById(R.id.rank_good);
			rank_star=(ImageView) view.findViewById(R.id.rank_star);
		}
	}
}
