/*
 * Shows either product comments or comments on a lawyer in one row layout, chosen once by
 * isProduct at construction. getCount and getView read only the selected list, so the other list
 * is never read. Each row takes the commenter's name, the time, the text and a star image derived
 * from a score in half-point steps. Only lawyer comments show a solved or unsolved badge.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evromex.jsoncontent.CommentContent;
import com.evromex.jsoncontent.ProductCommentContent;
import com.evromex.lawyer.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter{

	Context context;
	LayoutInflater inflater;
	List<CommentContent> commentList;
	List<ProductCommentContent> proCommentList;
	/**
	 * Fixed for the adapter's life, so a recycled row is always rebound through the same branch of
	 * getView.
	 */
	Boolean isProduct=false;
	public CommentAdapter(Context context,List<CommentContent> commentList,List<ProductCommentContent> proCommentList,Boolean isProduct) {
		inflater=LayoutInflater.from(context);
		this.context=context;
		this.commentList=commentList;
		this.proCommentList=proCommentList;
		this.isProduct=isProduct;
	}
	@Override
	public int getCount() {
		return isProduct?proCommentList.size():commentList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		// Rows are inflated only when no recycled view is given; otherwise the holder kept in the
		// tag is reused.
		if(view==null){
			view=inflater.inflate(R.layout.commentadapterlayout, null);
			vh=new ViewHolder(view);
			view.setTag(vh);
		}else{
			vh=(ViewHolder) view.getTag();
		}
		// first_view is hidden on the first row and shown on all others; both branches are needed
		// because a view recycled from row 0 can be reused further down.
		if(position==0){
			vh.first_view.setVisibility(View.GONE);
		}else{
			vh.first_view.setVisibility(View.VISIBLE);
		}
		if(isProduct){
			ProductCommentContent cc=proCommentList.get(position);
			 vh.comment_adapter_name.setText(cc.getUsername());
			 vh.comment_adapter_time.setText(cc.getCreateAt());
			 // Product comments have no solved state, so the badge is removed from the layout for
			 // these rows.
			 vh.comment_adapter_isfinish.setVisibility(View.GONE);
			 // getLevel picks the star image in half-point ranges open below and closed above: 0.0
			 // gives zoerstar, 2.3 falls in (2.0, 2.5] and gives two2star, 4.5 gives four2star.
			 // Values below zero or over 5.0 match no branch and leave the image unchanged.
			 if(cc.getLevel()==0.0){
				   vh.comment_adapter_star.setImageResource(R.drawable.zoerstar);
				  }else if(0.0<cc.getLevel()&&cc.getLevel()<=0.5){
				   vh.comment_adapter_star.setImageResource(R.drawable.zoer2star);
				  }else if(0.5<cc.getLevel()&&cc.getLevel()<=1.0){
				   vh.comment_adapter_star.setImageResource(R.drawable.onestar);
				  }else if(1.0<cc.getLevel()&&cc.getLevel()<=1.5){
				   vh.comment_adapter_star.setImageResource(R.drawable.one2star);
				  }else if(1.5<cc.getLevel()&&cc.getLevel()<=2.0){
				   vh.comment_adapter_star.setImageResource(R.drawable.twostar);
				  }else if(2.0<cc.getLevel()&&cc.getLevel()<=2.5){
				   vh.comment_adapter_star.setImageResource(R.drawable.two2star);
				  }else if(2.5<cc.getLevel()&&cc.getLevel()<=3.0){
				   vh.comment_adapter_star.setImageResource(R.drawable.threestar);
				  }else if(3.0<cc.getLevel()&&cc.getLevel()<=3.5){
				   vh.comment_adapter_star.setImageResource(R.drawable.three2star);
				  }else if(3.5<cc.getLevel()&&cc.getLevel()<=4.0){
				   vh.comment_adapter_star.setImageResource(R.drawable.fourstar);
				  }else if(4.0<cc.getLevel()&&cc.getLevel()<=4.5){
				   vh.comment_adapter_star.setImageResource(R.drawable.four2star);
				  }else if(4.5<cc.getLevel()&&cc.getLevel()<=5.0){
				   vh.comment_adapter_star.setImageResource(R.drawable.fivestar);
				  }
			 vh.comment_adapter_content.setText(cc.getContent());
		}else{
			CommentContent cc=commentList.get(position);
			vh.comment_adapter_name.setText(cc.getUserName());
			vh.comment_adapter_time.setText(cc.getUCreateAt());
			// The solved flag switches the badge's background, text colour and text together, so a
			// recycled row never mixes styles from two states.
			if(cc.getIsSolve()==true){
				vh.comment_adapter_isfinish.setBackgroundResource(R.drawable.commentisfinishback);
				vh.comment_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.assistcolor));
				vh.comment_adapter_isfinish.setText("已解决");
			}else{
				vh.comment_adapter_isfinish.setBackgroundResource(R.drawable.commentisunfinish);
				vh.comment_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.nine));
				vh.comment_adapter_isfinish.setText("未解决");
			}
		// The lawyer's service score uses the same half-point mapping as product levels: 0.7 lies
		// in (0.5, 1.0] and shows onestar, and a score of exactly 1.0 also shows onestar, not
		// one2star.
		if(cc.getLServiceScore()==0.0){
			vh.comment_adapter_star.setImageResource(R.drawable.zoerstar);
		}else if(0.0<cc.getLServiceScore()&&cc.getLServiceScore()<=0.5){
			vh.comment_adapter_star.setImageResource(R.drawable.zoer2star);
		}else if(0.5<cc.getLServiceScore()&&cc.getLServiceScore()<=1.0){
			vh.comment_adapter_star.setImageResource(R.drawable.onestar);
		}else if(1.0<cc.getLServiceScore()&&cc.getLServiceScore()<=1.5){
			vh.comment_adapter_star.setImageResource(R.drawable.one2star);
		}else if(1.5<cc.getLServiceScore()&&cc.getLServiceScore()<=2.0){
			vh.comment_adapter_star.setImageResource(R.drawable.twostar);
		}else if(2.0<cc.getLServiceScore()&&cc.getLServiceScore()<=2.5){
			vh.comment_adapter_star.setImageResource(R.drawable.two2star);
		}else if(2.5<cc.getLServiceScore()&&cc.getLServiceScore()<=3.0){
			vh.comment_adapter_star.setImageResource(R.drawable.threestar);
		}else if(3.0<cc.getLServiceScore()&&cc.getLServiceScore()<=3.5){
			vh.comment_adapter_star.setImageResource(R.drawable.three2star);
		}else if(3.5<cc.getLServiceScore()&&cc.getLServiceScore()<=4.0){
			vh.comment_adapter_star.setImageResource(R.drawable.fourstar);
		}else if(4.0<cc.getLServiceScore()&&cc.getLServiceScore()<=4.5){
			vh.comment_adapter_star.setImageResource(R.drawable.four2star);
		}else if(4.5<cc.getLServiceScore()&&cc.getLServiceScore()<=5.0){
			vh.comment_adapter_star.setImageResource(R.drawable.fivestar);
		}
			vh.comment_adapter_content.setText(cc.getUserToLawyerContent());
		}
		return view;
	}
	
	 /**
	  * Holds the row's child views, found once when the layout is inflated and kept in the view's
	  * tag.
	  */
	 public class ViewHolder{
       TextView comment_adapter_name;//获取用户名字的id
       TextView comment_adapter_time;//获取评价时间的id
       ImageView comment_adapter_star;//获取星星个数的id
       TextView comment_adapter_content;//获取评论内容的id
       TextView comment_adapter_isfinish;//获取解决状态的id
        View first_view;
       public ViewHolder(View view){
    	   comment_adapter_name=(TextView) view.findViewById(R.id.comment_adapter_name);
    	   comment_adapter_time=(TextView) view.findViewById(R.id.comment_adapter_time);
    	   comment_adapter_star=(ImageView) view.findViewById(R.id.comment_adapter_star);
    	   comment_adapter_content=(TextView) view.findViewById(R.id.comment_adapter_content);
    	   comment_adapter_isfinish=(TextView) view.findViewById(R.id.comment_adapter_isfinish);
    	   first_view=view.findViewById(R.id.first_view);
       }
	}

}
