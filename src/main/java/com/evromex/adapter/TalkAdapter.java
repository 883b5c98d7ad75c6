/*
 * Binds a chat made of EMMessage items to rows, showing text or voice, send status and an hour
 * timestamp. Voice playback goes through the shared MyMediaPlayerTool. While a clip plays, a
 * background thread posts ticks to handler to blink the tapped row's voice icon, and
 * finishPlayCallBack stops the loop. EMChatTool's send callback posts message 2 to the same
 * handler so the list refreshes on the handler's thread.
 */
package com.evromex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.evromex.lawyer.R;
import com.evromex.lawyer.emctool.EMChatTool;
import com.evromex.lawyer.imgdispose.MyLruCash;
import com.evromex.layer.util.Utils;
import com.evromex.myview.CircleImageView;
import com.evromex.sqlit.MyTalkContent;
import com.evromex.tool.MyMediaPlayerTool;
import com.evromex.tool.ShareData;

import java.util.List;

/**
 * @ClassNmae:TalkAdapter
 * @jobs:谈话适配器
 */
public class TalkAdapter extends BaseAdapter implements MyMediaPlayerTool.FinishPlayCallBack,EMChatTool.MessageSendCallBack
{
	Context				context;
	/**
	 * Read at the same positions as elist for the avatar, so it needs an entry for every position
	 * of elist.
	 */
	List<MyTalkContent>	list;
	LayoutInflater		inflater;
	/**
	 * Voice icon of the row last tapped; handler blinks this one view.
	 */
	ImageView			talk_adapter_voiceimg;
	private boolean		isMe	= true;				// 是否是我发的
	
	/**
	 * Static, so it is shared by every TalkAdapter instance. It is set true when playback starts
	 * and false when it ends, and it ends the AnimThr loop.
	 */
	private static Boolean isRunning=true;
	private ShareData sd;
	MyMediaPlayerTool mmpt;
	/**
	 * Drives the row count and all row content.
	 */
	List<EMMessage> elist;              
	/**
	 * @Description:初始化
	 */
	public TalkAdapter(Context context, List<MyTalkContent> list,List<EMMessage> elist)
	{
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
		sd=new ShareData(context);
		// Registers this adapter as the player's finish listener and, below, as EMChatTool's send
		// listener, so the last adapter built gets both callbacks.
		mmpt = MyMediaPlayerTool.getInstence(context);
		mmpt.setFinishPlay(this);
		this.elist = elist;
		EMChatTool.setMessageSend(this);
	}

	@Override
	public int getCount()
	{
		return elist.size();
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
		View view = null;
		// Picks the layout by comparing the sender with the stored phone. Messages from anyone
		// else are also marked read as they are bound.
		if (elist.get(position).getFrom().equals(sd.getPhone()))
		{
			view = inflater.inflate(R.layout.talkotherlayout, null);
			isMe = true;
		}
		else
		{
			view = inflater.inflate(R.layout.talkmelayout, null);
			isMe = false;
			EMChatTool.setContentRead(elist.get(position).getFrom(), elist.get(position).getMsgId());
		}
		// Rows are inflated fresh on every call, so visibility changes below start from the
		// layout's defaults.
		ViewHolder vh = new ViewHolder(view);
		view.setTag(vh);
		MyLruCash.getInstence(context).setImage(list.get(position).getIcon(),vh.talk_adapter_icon);
		if(elist.get(position).getType().equals(EMMessage.Type.TXT)){
			vh.talk_adapter_content.setVisibility(View.VISIBLE);
			vh.talk_adapter_voicell.setVisibility(View.GONE);
			vh.talk_adapter_content.setText(((TextMessageBody)elist.get(position).getBody()).getMessage());
		}else{
			vh.talk_adapter_voice.setText(((VoiceMessageBody)elist.get(position).getBody()).getLength() + "''");
			// The voice bubble widens by 5 px of padding per unit of length, capped at 130: length
			// 10 gives 50, and length 30 gives 150, capped to 130.
			int mar = ((VoiceMessageBody)elist.get(position).getBody()).getLength()*5;
			if(mar > 130){
				mar = 130;
			}
			if(isMe){
				vh.talk_adapter_voice.setPadding(mar, 0,  25, 0);
			}else{
				vh.talk_adapter_voice.setPadding(25,  0, mar, 0);
			}
			vh.talk_adapter_content.setVisibility(View.GONE);
			vh.talk_adapter_voicell.setVisibility(View.VISIBLE);
		}
		//发送的状态
		if(elist.get(position).direct == EMMessage.Direct.SEND){
			switch (elist.get(position).status) {
			case SUCCESS: // 发送成功
				vh.adapter_pro.setVisibility(View.GONE);
				break;
			case FAIL: // 发送失败
				vh.adapter_pro.setVisibility(View.GONE);
				vh.adapter_nosendimg.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS: // 发送中
				vh.adapter_pro.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		// The time header is hidden when this message's hour string equals the previous one's or
		// its time is 0. Position 0 with a nonzero time always shows it.
		if((position > 0 && Utils.getHourTime(elist.get(position).getMsgTime() + "").equals(
				Utils.getHourTime(elist.get(position - 1).getMsgTime() + ""))) 
				|| (elist.get(position).getMsgTime() == 0)){
			vh.talk_time_ll.setVisibility(View.GONE);
		}else{
			vh.talk_adapter_time.setText(Utils.getHourTime(elist.get(position).getMsgTime() + ""));
		}
		vh.talk_adapter_voicell.setOnClickListener(new VoiceClick(position));
		return view;
	}
	
	
	/**
	 * Blocks a second tap from starting playback until finishPlayCallBack clears it.
	 */
	private boolean isPlay = false;
	
	public class VoiceClick implements View.OnClickListener{
		int position;
		
		public VoiceClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only one clip plays at a time; taps while isPlay is true are ignored.
			if(!isPlay){
				isPlay = true;
				talk_adapter_voiceimg = (ImageView) v.findViewById(R.id.talk_adapter_voiceimg);
				startY(((VoiceMessageBody)elist.get(position).getBody()).getLocalUrl());  //语音播放
				//开启动画效果
				new Thread(new AnimThr()).start();
				
			}
		}
		
	}
	
	/**
	 * 开始语音播放
	 */
	public  void startY(String url)
	{
		isRunning=true;
		mmpt.playRecord(url);
	}




	@Override
	public void finishPlayCallBack()
	{
		Log.d("LJW","监听语音--"+isRunning);
		isRunning=false;
		isPlay = false;
		Log.d("LJW","停止语音--"+isRunning);
	}
	/**
	 * Posts message 0 every 500 ms until isRunning turns false, so the blink runs on the handler's
	 * thread rather than this one.
	 */
	public class AnimThr implements Runnable{
		
		@Override
		public void run()
		{
			while(isRunning){
				try
				{
					Thread.sleep(500);
					handler.sendEmptyMessage(0);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Created without a Looper argument, so it runs on the thread that built the adapter. Message
	 * 2 refreshes the list; any other message toggles the voice icon between VISIBLE and
	 * INVISIBLE, or leaves it VISIBLE once playback has stopped.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 2){
				notifyDataSetChanged();
			}else{
				if(!isRunning){
					talk_adapter_voiceimg.setVisibility(View.VISIBLE);
				}else{
					if(talk_adapter_voiceimg.getVisibility() == View.VISIBLE){
						talk_adapter_voiceimg.setVisibility(View.INVISIBLE);
					}else{
						talk_adapter_voiceimg.setVisibility(View.VISIBLE);
					}
				}
			}
		};
	};
	
	public class ViewHolder
	{
		CircleImageView	talk_adapter_icon;
		TextView talk_adapter_content;
		TextView talk_adapter_voice;
		TextView talk_adapter_time;
		LinearLayout talk_time_ll;
		LinearLayout talk_adapter_voicell;
		ProgressBar adapter_pro;
		ImageView adapter_nosendimg;
		RelativeLayout talk_re;
		public ViewHolder(View view)
		{
			talk_adapter_icon = (CircleImageView) view.findViewById(R.id.talk_adapter_icon);
			talk_adapter_content = (TextView) view.findViewById(R.id.talk_adapter_content);
			talk_adapter_voice = (TextView) view.findViewById(R.id.talk_adapter_voice);
			talk_adapter_time  = (TextView) view.findViewById(R.id.talk_adapter_time);
			talk_time_ll  = (LinearLayout) view.findViewById(R.id.talk_time_ll);
			talk_adapter_voicell  = (LinearLayout) view.findViewById(R.id.talk_adapter_voicell);
			adapter_pro  = (ProgressBar) view.findViewById(R.id.adapter_pro);
			adapter_nosendimg = (ImageView) view.findViewById(R.id.adapter_nosendimg);
			talk_re  = (RelativeLayout) view.findViewById(R.id.talk_re);
		}
	}
	
	@Override
	public void MessageSendCallBack()
	{
		// The send callback posts instead of calling notifyDataSetChanged directly, so the refresh
		// runs on the handler's thread.
		handler.sendEmptyMessage(2);
	}
}
