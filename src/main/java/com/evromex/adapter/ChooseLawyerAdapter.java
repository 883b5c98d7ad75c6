/*
 * Lists lawyers for the user to pick from, filling each recycled row from a LawyerContent. Tapping
 * a row opens LawyerMsgActivity for that lawyer. Tapping the choose button stores the lawyer's id
 * in lawyerId and starts UserChooseLawyerTask with the order and consult ids held statically by
 * ChooseLawyerActivity. The task answers through userChooseLawyerCallBack, which reads lawyerId
 * back, so the last tapped lawyer is the one carried forward.
 */
package com.evromex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.LawyerContent;
import com.evromex.lawyer.AskingActivity;
import com.evromex.lawyer.ChooseLawyerActivity;
import com.evromex.lawyer.LawyerMsgActivity;
import com.evromex.lawyer.R;
import com.evromex.myview.CircleImageView;
import com.evromex.task.UserChooseLawyerTask;
import com.evromex.tool.MyPopUpBox;

import java.util.List;

public class ChooseLawyerAdapter extends BaseAdapter implements UserChooseLawyerTask.UserChooseLawyerCallBack{

    Context context;
    LayoutInflater inflater;
    List<LawyerContent> list;
    /**
     * Written by the choose click and read by the callback; a second tap before the task answers
     * replaces it.
     */
    int lawyerId;//被选的律师id
    public ChooseLawyerAdapter(Context context, List<LawyerContent> list) {
        this.context = context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int positions, View view, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in its tag is reused, so a view not written below keeps what the recycled row last
        // showed, as the icon does when getIcon is null.
        if(view==null){
            view=inflater.inflate(R.layout.rankadapterlayout, null);
            vh=new ViewHolder(view);
            view.setTag(vh);
        }else{
            vh=(ViewHolder) view.getTag();

        }
        if(list.get(positions)!=null){
        	if(list.get(positions).getIcon()!=null){
        		vh.rank_icon.setImageBitmap(list.get(positions).getIcon());
        	}
            vh.rank_name.setText(list.get(positions).getFirstName()+list.get(positions).getLastName());
            // getLevel true labels the row 律师 and false labels it 律师助理; a missing office name or
            // praise falls back to fixed text, with praise then shown as 0.0分.
            if(list.get(positions).getLevel()){
                vh.rank_level.setText("律师");
            }else{
                vh.rank_level.setText("律师助理");
            }
            if(list.get(positions).getOfficeName()!=null){
            	 vh.rank_workplace.setText(list.get(positions).getOfficeName());
            }else{
            	 vh.rank_workplace.setText("中国律师事务所");
            }
            if(list.get(positions).getAvgPraise()!=null){
            	 vh.rank_getfen.setText(list.get(positions).getAvgPraise()+"分");
            }else{
            	 vh.rank_getfen.setText("0.0分");
            }
            
            // Work life is capped for display: 12 shows 10余年, 7 shows 7年.
            if(list.get(positions).getWorkLife()>=10){
                vh.rank_workyear.setText("10余年");
            }else{
                vh.rank_workyear.setText(list.get(positions).getWorkLife()+"年");
            }

            vh.rank_good.setText(list.get(positions).getSpecialty());
            // The average praise picks a star image in half-point steps, each range open below and
            // closed above. Null or 0.0 gives zoerstar, 3.2 falls in (3.0, 3.5] and gives
            // three2star, and 5.0 gives fivestar. A value below zero or above 5.0 matches no
            // branch, so the star image is left as it was.
            if(list.get(positions).getAvgPraise()==null||list.get(positions).getAvgPraise()==0.0){
            	vh.rank_star.setImageResource(R.drawable.zoerstar);
            }else if(0.0<list.get(positions).getAvgPraise()&&list.get(positions).getAvgPraise()<=0.5){
            	vh.rank_star.setImageResource(R.drawable.zoer2star);
            }else if(0.5<list.get(positions).getAvgPraise()&&list.get(positions).getAvgPraise()<=1.0){
            	vh.rank_star.setImageResource(R.drawable.onestar);
            }else if(1.0<list.get(positions).getAvgPraise()&&list.get(positions).getAvgPraise()<=1.5){
            	vh.rank_star.setImageResource(R.drawable.one2star);
            }else if(1.5<list.get(positions).getAvgPraise()&&list.get(positions).getAvgPraise()<=2.0){
            	vh.rank_star.setImageResource(R.drawable.twostar);
            }else if(2.0<list.get(positions).getAvgPraise()&&list.get(positions).getAvgPraise()<=2.5){
            	vh.rank_star.setImageResource(R.drawable.two2star);
            }else if(2.5<list.get(positions).getAvgPraise()&&list.get(positions).getAvgPraise()<=3.0){
            	vh.rank_star.setImageResource(R.drawable.threestar);
            }else if(3.0<list.get(positions).getAvgPraise()&&list.get(positions).getAvgPraise()<=3.5){
            	vh.rank_star.setImageResource(R.drawable.three2star);
            }else if(3.5<list.get(positions).getAvgPraise()&&list.get(positions).getAvgPraise()<=4.0){
            	vh.rank_star.setImageResource(R.drawable.fourstar);
            }else if(4.0<list.get(positions).getAvgPraise()&&list.get(positions).getAvgPraise()<=4.5){
            	vh.rank_star.setImageResource(R.drawable.four2star);
            }else if(4.5<list.get(positions).getAvgPraise()&&list.get(positions).getAvgPraise()<=5.0){
            	vh.rank_star.setImageResource(R.drawable.fivestar);
            }
            
        }
        // Both listeners are set again on every bind because the captured position changes when a
        // row is recycled.
        vh.choosell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						LawyerMsgActivity.class);
				intent.putExtra("lawyerId", list.get(positions).getId());
				intent.putExtra("choose", "chooseLawyer");
				context.startActivity(intent);
			}
		});
        vh.rank_adk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				lawyerId=list.get(positions).getId();
				UserChooseLawyerTask uct=new UserChooseLawyerTask(context, ChooseLawyerAdapter.this);
				// The lawyer id is sent as a string; the order and consult ids are whatever
				// ChooseLawyerActivity holds in its static fields at tap time.
				uct.userChooseLawyer(lawyerId+"", ChooseLawyerActivity.orderId, ChooseLawyerActivity.consultId);
			}
		});
        return view;
    }

    /**
     * Caches the row's child views once per inflated layout so binding avoids repeated
     * findViewById lookups.
     */
    public class ViewHolder{
        CircleImageView rank_icon;//获取律师头像id
        ImageView rank_adk;//获取选择律师按钮id
        TextView rank_name;//获取律师名字id
        TextView rank_level;//获取律师级别
        TextView rank_workplace;//获取律师工作单位id
        TextView rank_workyear;//获取律师工作年限id
        TextView rank_good;//获取律师特长id
        TextView rank_getfen;//获取律师评分id
        ImageView rank_star;//获取star待标注好评星数
        LinearLayout choosell;
        public ViewHolder(View view){
        	rank_icon=(CircleImageView) view.findViewById(R.id.rank_icon);
         rank_name=(TextView) view.findViewById(R.id.rank_name);
         rank_level=(TextView) view.findViewById(R.id.rank_level);
         rank_workplace=(TextView) view.findViewById(R.id.rank_workplace);
         rank_getfen=(TextView) view.findViewById(R.id.rank_getfen);
         rank_adk=(ImageView) view.findViewById(R.id.rank_adk);
         rank_workyear=(TextView) view.findViewById(R.id.rank_workyear);
         rank_good=(TextView) view.findViewById(R.id.rank_good);
         rank_star=(ImageView) view.findViewById(R.id.rank_star);
         choosell=(LinearLayout) view.findViewById(R.id.choosell);
        }



    }



	/**
	 * On success the context is cast to Activity and finished after AskingActivity starts, so this
	 * adapter must be built with an Activity context; on failure the task's message is shown as a
	 * bottom toast.
	 */
	@Override
	public void userChooseLawyerCallBack(String msg, boolean b) {
		if(b){
			Intent intent=new Intent(context, AskingActivity.class);
			intent.putExtra("lawyerId", lawyerId);
			intent.putExtra("orderId", ChooseLawyerActivity.orderId);
			context.startActivity(intent);
			((Activity)context).finish();
		}else{
			MyPopUpBox.showMyBottomToast(context, msg, Toast.LENGTH_SHORT);
		}
	}
}
