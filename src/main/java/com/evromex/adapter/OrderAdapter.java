/*
 * Lists orders in one row layout for a tab chosen by fragPosition: position 2 shows product orders
 * from proOrderList, and every other position shows orders from list. getCount and getView branch
 * on the same test, so each adapter reads a single list. A row shows the order's name, its
 * creation time, its number prefixed with 订单号: and a status text derived from the order's flags or
 * status code.
 */
package com.evromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evromex.jsoncontent.OrderContent;
import com.evromex.jsoncontent.ProductOrderContent;
import com.evromex.lawyer.R;

import java.util.List;

public class OrderAdapter extends BaseAdapter{

	Context context;
	List<OrderContent> list;
	LayoutInflater inflater;
	List<ProductOrderContent> proOrderList;
	/**
	 * Tab index from the constructor; only the value 2 selects product orders.
	 */
	int fragPosition;
	public OrderAdapter(Context context,List<OrderContent> list,List<ProductOrderContent> proOrderList,int position) {
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
		this.proOrderList=proOrderList;
		fragPosition=position;
	}
	@Override
	public int getCount() {
		return fragPosition!=2?list.size():proOrderList.size();
		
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
		// A holder is created only for a freshly inflated row; recycled rows bring theirs in the
		// tag.
		if(view==null){
			view=inflater.inflate(R.layout.askorderadapterlayout, null);
			vh=new ViewHolder(view);
			view.setTag(vh);
		}else{
			vh=(ViewHolder) view.getTag();
		}
	     if(fragPosition!=2){
	    	// Type 1 orders take their name from getWsType and must be paid before completion
	    	// counts; any other type takes getZxType and is judged on getIsSuccess alone.
	    	if(list.get(position).getType()==1){
		    	 vh.askorder_adapter_name.setText(list.get(position).getWsType());
		         }else{
		          vh.askorder_adapter_name.setText(list.get(position).getZxType());
		         }
		        vh.askorder_adapter_time.setText(list.get(position).getCreateAt());
		        vh.askorder_adapter_orderid.setText("订单号:"+list.get(position).getRecordNo());
		        if(list.get(position).getType()==1){
		      	   // A null Boolean counts as false: payed null shows 未支付, and payed true with
		      	   // isSuccess null shows 未完成 in the six colour; only a paid and successful order
		      	   // shows 已完成 in red.
		      	   if(list.get(position).getPayed()!=null&&list.get(position).getPayed()){
		      		   if(list.get(position).getIsSuccess()!=null&&list.get(position).getIsSuccess()){
		      			   vh.askorder_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.red));
		      			   vh.askorder_adapter_isfinish.setText("已完成");
		      		   }else{
		      			   vh.askorder_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.six));
		      			   vh.askorder_adapter_isfinish.setText("未完成");
		            	      }
		      	   }else{
		      		   vh.askorder_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.six));
		      		   vh.askorder_adapter_isfinish.setText("未支付");
		           	 }
		         }else{
		      	   if(list.get(position).getIsSuccess()!=null&&list.get(position).getIsSuccess()){
		      		   vh.askorder_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.red));
		      		   vh.askorder_adapter_isfinish.setText("已完成");
		      	   }else{
		      		   vh.askorder_adapter_isfinish.setTextColor(context.getResources().getColor(R.color.six));
		      		   vh.askorder_adapter_isfinish.setText("未完成");
		      		 }
		           }
	     }else{
	    	 ProductOrderContent poc=proOrderList.get(position);
	         vh.askorder_adapter_name.setText(poc.getName());
	         vh.askorder_adapter_time.setText(poc.getCreateAt());
	         vh.askorder_adapter_orderid.setText("订单号:"+poc.getOrderNum());
	         // The status code maps 0 to 未支付, 1 and 2 to 未完成, and 3 to 已完成; any other code leaves
	         // the text the recycled row had, and this branch never sets a text colour.
	         switch (poc.getStatus()) {
			case 0:
				vh.askorder_adapter_isfinish.setText("未支付");
				break;
			case 1:
				vh.askorder_adapter_isfinish.setText("未完成");
				break;
			case 2:
				vh.askorder_adapter_isfinish.setText("未完成");
				break;
			case 3:
				vh.askorder_adapter_isfinish.setText("已完成");
				break;
			}
	     }
		return view;
	}
	
	/**
	 * Caches the four row text views, found once per inflated layout.
	 */
	public class ViewHolder{
    	  TextView askorder_adapter_name;//获取订单名称的id
    	  TextView askorder_adapter_time;//获取订单创建时间的id
    	  TextView askorder_adapter_isfinish;//获取订单状态的id
    	  TextView askorder_adapter_orderid;//获取订单号的id
    	  public ViewHolder(View view){
    		  askorder_adapter_isfinish=(TextView) view.findViewById(R.id.askorder_adapter_isfinish);
    		  askorder_adapter_name=(TextView) view.findViewById(R.id.askorder_adapter_name);
    		  askorder_adapter_time=(TextView) view.findViewById(R.id.askorder_adapter_time);
    		  askorder_adapter_orderid=(TextView) view.findViewById(R.id.askorder_adapter_orderid);
    	  }
	 }

}
