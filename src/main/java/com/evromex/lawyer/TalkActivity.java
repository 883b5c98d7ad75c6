/*
 * Runs one chat between the user and a lawyer. When the intent brings no "assistent" extra, it
 * posts a consultation request; otherwise it takes the lawyer from the extras. In both cases it
 * then fetches the user's icon, loads the stored conversation and binds it to the list. Sent and
 * received text and voice messages all reach the screen through the handler h, which appends to
 * elist and talklist and refreshes TalkAdapter. Scrolling to the top reads earlier rows from
 * MySQLite on a worker thread and prepends them through message 3. A proximity sensor switches the
 * audio mode while the activity is resumed.
 */
package com.evromex.lawyer;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.evromex.adapter.TalkAdapter;
import com.evromex.broadcast.LawyerMessageReceiver;
import com.evromex.broadcast.LawyerMessageReceiver.NotifyUserLawyerOutCallBack;
import com.evromex.jsoncontent.SimpleAskContent;
import com.evromex.jsoncontent.UserContent;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.lawyer.emctool.EMChatTool;
import com.evromex.lawyer.system.AppStatus;
import com.evromex.lawyer.system.MyNotify;
import com.evromex.layer.util.Utils;
import com.evromex.sqlit.MySQLite;
import com.evromex.sqlit.MyTalkContent;
import com.evromex.task.CloseTalkTask;
import com.evromex.task.CloseTalkTask.CloseTalkCallBack;
import com.evromex.task.GetUserInfoTask;
import com.evromex.task.GetUserInfoTask.GetUserInfoCallBack;
import com.evromex.task.SimpleAskTask;
import com.evromex.task.SimpleAskTask.SimpleAskCallBack;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyDioLog.ChooseYes;
import com.evromex.tool.MyMediaPlayerTool;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TalkActivity extends BaseActivity implements SimpleAskCallBack,
		GetUserInfoCallBack, CloseTalkCallBack,NotifyUserLawyerOutCallBack,SensorEventListener {

	private TextView titleshow_title, talk_send_tv;//标题
	private LinearLayout titleshow_back;//返回键
	private TextView titleshow_backtitle;//左边文字
	private ImageView titleshow_backicon;//返回图标
	
	private TextView videohint;//录音时的显示

	private ListView talklistview;//数据展示区
	private EditText talk_edit;//文本
	private ImageButton talk_type;//语音文字切换
	private TextView talk_talk;//按住说话

	private boolean voiceBt = true;//判定是语音或者语言切换
	/**
	 * Kept in step with the visible input button by changeType. SendText reads it to choose the
	 * next mode, and value 3 means the toggle is hidden, so SendText cannot see it.
	 */
	private int sendType = 1;//按钮类型 1是声音 2是键盘 3是发送
	private boolean keybord = false;//是否是软键盘
	
	/**
	 * Stays "-1" until the lawyer's phone from SimpleAskContent replaces it. It is the peer for
	 * sending, for reading history and for choosing icons.
	 */
	private String customerService = "-1";//当前聊天对象
	private ShareData sd;//本地数据
	private Button titleshow_bt;//暂时不用
	MyProgress mp;//自定义进度条

	SimpleAskTask sat;//咨询请求任务

	MyMediaPlayerTool mmpt;//录音工具类
	long lodTime;//最后一次刷新消息的时间
	SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm:ss");
	Date curDate;//语音用时间点
	Date curDate2 = new Date(System.currentTimeMillis());
	String talkTime;
	String lawyerName = null;//律师名字
	public boolean getLawyerIcon = false;
	
	SimpleAskContent sc = null;//提问成功后返回的content
	/**
	 * Read from the intent with default -1, and copied into consultId only on the path where the
	 * lawyer came in the extras.
	 */
	Integer status = null;//会话编号
	Button zixun,wenshu;
	
	int consultId;//会话编号
	int lawyerId;//律师id
	
	/**
	 * True only between a touch scroll and the idle state. A programmatic setSelection that lands
	 * on row 0 therefore does not trigger a history load.
	 */
	private Boolean isListViewScrool = false;
	/**
	 * Offset handed to MySQLite.getTalkContent. addIcon sets it to 20, and each loaded page adds
	 * 20 more.
	 */
	private int showMessageCount = 0;//已经显示到哪一个消息了
	private Boolean isMessageEnd = false;//是否全部显示完毕
	/**
	 * Blocks a second history load while one is in flight. Message 3 clears it.
	 */
	private Boolean isRefresh = false;
	private String userIcon = null;
	private String lawyerIcon = null;
	
	private MySQLite ms;
	
	/**
	 * addIcon and the refresh methods append to elist and talklist together, and TalkAdapter
	 * receives both lists.
	 */
	List<EMMessage> elist;
	List<MyTalkContent> talklist;
	TalkAdapter talkAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk);

		
		init();//初始化
		
		// A null sc means no lawyer was passed in. The stored asrid then goes to SimpleAskTask,
		// and the progress stays up until the callbacks close it.
		if (sc == null) {//如果是初始化咨询过来的
			sat = new SimpleAskTask(this, this);
			sat.simpleAskTask(sd.getAsrid());
			
			mp = new MyProgress(this);
			mp.showPro();
		} else {
			mp = new MyProgress(this);
			mp.showPro();
			// Unboxes the Integer read in init. With no "status" extra this is -1.
			consultId = status;
			if(lawyerIcon == null){
				lawyerIcon = sc.getThumb();
			}
			lawyerId = sc.getId();
			customerService = sc.getPhone();
			if(lawyerName == null)
				titleshow_title.setText(sc.getFirstName()+"律师正在与您对话");
			else
				titleshow_title.setText(lawyerName+"律师正在与您对话");
			
			// The user-info callback closes the progress shown just above and then loads the
			// conversation.
			getMeContent();
		}
		
		haveText();//文字监听
		// onDestroy clears this whole shared list, not only this entry.
		FinishActivity.writePaySuccess.add(this);
		
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Resets the static unread counter once the chat screen is open.
		MySQLite.unreadCount = 0;
		elist = new ArrayList<EMMessage>();
		Intent intent = getIntent();
		lawyerName = intent.getStringExtra("lawyerName");
		// Yields null when the extra is absent, and onCreate uses that null to choose the
		// consultation-request path.
		sc = (SimpleAskContent) intent.getSerializableExtra("assistent");
		status = intent.getIntExtra("status", -1);
		lawyerIcon = intent.getStringExtra("chooseLawyerIcon");
		sd = new ShareData(this);
		ms = new MySQLite(this);
		talklist = new ArrayList<MyTalkContent>();
		
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		talklistview = (ListView) findViewById(R.id.talk_talkll);
		talklistview.setDividerHeight(0);

		talk_type = (ImageButton) findViewById(R.id.talk_type);
		talk_talk = (TextView) findViewById(R.id.talk_talk);
		talk_edit = (EditText) findViewById(R.id.talk_edit);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		talk_send_tv = (TextView) findViewById(R.id.talk_send_tv);
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);

		videohint = (TextView) findViewById(R.id.videohint);
		
		// The audio and sensor services feed onResume, onPause and onSensorChanged.
		mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		zixun = (Button) findViewById(R.id.zixun);
		wenshu = (Button) findViewById(R.id.wenshu);

		zixun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TalkActivity.this,
						AskingActivity.class);
				startActivity(intent);
			}
		});

		wenshu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TalkActivity.this,
						WritActivity.class);
				startActivity(intent);
			}
		});

		titleshow_backtitle.setVisibility(View.GONE);//不显示左边的文档
		titleshow_title.setText("免费咨询");//标题初始化
		titleshow_bt.setVisibility(View.GONE);//不显示右边图标，暂时
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);//换个图片
		titleshow_back.setOnClickListener(new Back());
		
		talk_type.setOnClickListener(new SendText());//变换图标和发生软键盘
		talk_send_tv.setOnClickListener(new SendClick());//发送文字信息
		talk_talk.setOnTouchListener(new SendVoice());//按住说话 松开结束

		// The edit box starts unfocusable, so the keyboard does not open on entry. EditClick makes
		// it focusable again on the first tap.
		talk_edit.clearFocus();//去焦点
		talk_edit.setFocusable(false);//设置不可获取焦点

		talk_edit.setOnClickListener(new EditClick());//单击弹出键盘（通过上面不可获取监听再次编辑后单击才弹出键盘）
		
		talklistview.setOnScrollListener(new ListMessageListener());
		
		// Registers this activity as the receiver's callback target, which notifyUserLawyerOut
		// then serves.
		LawyerMessageReceiver.setNotifyUserLawyerOutCallBack(this);
		
		// Unread counting is turned off while the chat is open. onDestroy turns it back on with a
		// new start time.
		MySQLite.unreadInit();
		Utils.setAddUnread(false);
	
		// Obtains the shared recorder whose start, finish and path SendVoice relies on.
		mmpt = MyMediaPlayerTool.getInstence(this);
	}
	
	public class ListMessageListener implements OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
				isListViewScrool = true;
			}else if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
				isListViewScrool = false;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 滑到顶部时加载更早的消息
			if(firstVisibleItem == 0 && isListViewScrool && talkAdapter != null && !isMessageEnd 
					&& !isRefresh){
				isRefresh = true;
				// The database read runs off the main thread. The rows join the list and the view
				// is refreshed only through message 3 on the handler.
				new Thread(new SleepThr(firstVisibleItem,visibleItemCount)).start();
			}
			
		}
		
	}
	
	/**
	 * Reads one page of older rows at the current offset and assigns each row an icon by sender.
	 * It hands the rows to the handler, because only the main thread may touch the list and the
	 * adapter.
	 */
	public class SleepThr implements Runnable{
		int firstVisibleItem,visibleItemCount;
		
		public SleepThr(int firstVisibleItem,int visibleItemCount){
			this.firstVisibleItem = firstVisibleItem;
			this.visibleItemCount = visibleItemCount;
		}
		
		@Override
		public void run() {
			try {
				List<MyTalkContent> list = new ArrayList<MyTalkContent>();
				// The offset is sent as a string. With showMessageCount at 20, the first page read
				// starts after the first 20 rows.
				list.addAll(ms.getTalkContent(customerService, showMessageCount+""));
				
				for(int i=0;i<list.size();i++){
					if(list.get(i).getFrom().equals(sd.getPhone())){
						list.get(i).setIcon(userIcon);
					}else{
						list.get(i).setIcon(lawyerIcon);
					}
				}
				
				if(list.size()!=0){
					// 把更早的消息插到列表前面
					Collections.reverse(list);
					
					Message msg = new Message();
					msg.what = 3;
					msg.obj = list;
					msg.arg1 = list.size();
					h.sendMessage(msg);
				}else{
					// An empty page stops all further loads, since onScroll checks isMessageEnd.
					isMessageEnd = true;
				}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		
	}
	
	/**
	 * 处理返回键 确认后结束当前会话
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key opens the dialog, and nothing closes until the user confirms. The
		// method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyDioLog md = new MyDioLog(this,"您确定结束当前会话吗？");
			md.yesLight();
			md.setOnChooseYes(new ChooseYes() {
				
				@Override
				public void ChooseYes() {
					// The ids go out as strings. Before the consultation callback succeeds, both
					// are still 0, giving "0" and "0".
					closeTalk(consultId+"",lawyerId+"");
				}
			});
		}
		return false;
	}
	
	private AudioManager mAudioManager;
	private SensorManager mSensorManager;
	private Sensor mSensor;

	/**
	 * 开始录音
	 */
	private void startVoice() {
		mmpt.startRecord();
	}

	/**
	 * 停止录音
	 */
	private void stopVoice() {
		mmpt.finishRecord();
	}

	/**
	 * 发送文字方法
	 */
	public void sendText() {

		// The emptiness check uses trimmed text, but the untrimmed text is what gets sent and
		// displayed.
		if(talk_edit.getText().toString().trim().length()!=0){
			EMChatTool.sendText(this, customerService,talk_edit.getText().toString(), sd.getPhone());
			// The sent text reaches the screen through message 4, the same handler path that
			// incoming messages use.
			Message msg = new Message();
			msg.what = 4;
			msg.obj = talk_edit.getText().toString();
			h.sendMessage(msg);		
			// Clearing the box fires the TextWatcher, which switches the buttons back to the voice
			// toggle.
			talk_edit.setText("");
		}else{
			MyPopUpBox.showMyBottomToast(this,"发送信息不能为空",Toast.LENGTH_SHORT);
		}
	}

	
	/**
	 * Picks the icon by comparing from with the user's phone. The elist entry is whatever
	 * EMChatTool.getLastTalkContent returns for customerService at that moment.
	 */
	public void refreshTextData(String from,String to,String content,boolean isLawyerOut){	

		MyTalkContent mtc = new MyTalkContent();
		
		if(from.equals(sd.getPhone())){
			mtc.setIcon(userIcon);
		}else{
			mtc.setIcon(lawyerIcon);
		}
		
		elist.add(EMChatTool.getLastTalkContent(customerService));
		talklist.add(mtc);
		// Before message 6 creates the adapter, the lists still grow but nothing is redrawn. The
		// next adapter build shows these entries.
		if (talkAdapter != null)
			talkAdapter.notifyDataSetChanged();

		talklistview.setFocusable(true);
		talklistview.setSelection(talklist.size());
		Log.d("LJW", "文字");

		lodTime = System.currentTimeMillis();

	}
	
	public void refreshTextData2(String content, boolean isMe, boolean isLawyerOut) {

		MyTalkContent mtc = new MyTalkContent();
		// Builds a display-only entry of type "mydbtext" that has no matching elist entry.
		mtc.setContent(content);
		mtc.setTime(talkTime);
		mtc.setFrom(customerService);
		mtc.setTo(sd.getPhone());
		mtc.setType("mydbtext");
		
		if(customerService.equals(sd.getPhone())){
			mtc.setIcon(userIcon);
		}else{
			mtc.setIcon(lawyerIcon);
		}	
		
		talklist.add(mtc);
		
		if (talkAdapter != null)
			talkAdapter.notifyDataSetChanged();

		talklistview.setSelection(talkAdapter.getCount());
		
		lodTime = System.currentTimeMillis();

	}

	/**
	 * 刷新语音的消息
	 */

	public void refreshVoiceData(String from,String to,String content,String voiceTime){
		
		MyTalkContent mtc = new MyTalkContent();
			
		if(from.equals(sd.getPhone())){
			mtc.setIcon(userIcon);
		}else{
			mtc.setIcon(lawyerIcon);
		}
		
		elist.add(EMChatTool.getLastTalkContent(customerService));
		talklist.add(mtc);
		if (talkAdapter != null)
			talkAdapter.notifyDataSetChanged();
		
		talklistview.setFocusable(true);
		talklistview.setSelection(talklist.size());
		Log.d("LJW", "语音");
		lodTime = System.currentTimeMillis();
		
	}

	/**
	 * 如果有内容变化隐藏语音和键盘用于发送
	 */
	public void haveText() {
		talk_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-blank text shows the send button (type 3), and blank or whitespace-only text
				// restores the voice toggle (type 1).
				if (talk_edit.getText().toString().trim().length() != 0)
					changeType(3);
				else
					changeType(1);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * 改变状态方法
	 * 
	 * @param type
	 *            切换类型
	 */

	public void changeType(int type) {
		// Type 1 shows the voice icon and type 2 the keyboard icon, and both hide send. Type 3
		// hides the toggle and shows send. Any other value changes nothing.
		switch (type) {
		case 1:
			talk_type.setBackgroundResource(R.drawable.talk_voice);
			talk_send_tv.setVisibility(View.GONE);
			talk_type.setVisibility(View.VISIBLE);
			sendType = 1;
			break;
		case 2:
			talk_type.setBackgroundResource(R.drawable.talk_keybord);
			talk_send_tv.setVisibility(View.GONE);
			talk_type.setVisibility(View.VISIBLE);
			sendType = 2;
			break;
		case 3:
			talk_type.setVisibility(View.GONE);
			talk_send_tv.setVisibility(View.VISIBLE);
			sendType = 3;
			break;
		}
	}

	/**
	 * Title-bar back button. It shows the same confirmation as the hardware back key and, on yes,
	 * the same closeTalk call.
	 */
	public class Back implements OnClickListener {

		@Override
		public void onClick(View v) {
			MyDioLog md = new MyDioLog(TalkActivity.this,"您确定结束当前会话吗？");
			md.yesLight();
			md.setOnChooseYes(new ChooseYes() {
				
				@Override
				public void ChooseYes() {
					closeTalk(consultId+"",lawyerId+"");
				}
			});
		}

	}

	/**
	 * 修改文字和语言
	 * 
	 */
	public class ChangeText implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (voiceBt) {
				changeType(2);
				talk_edit.setVisibility(View.GONE);
				talk_talk.setVisibility(View.VISIBLE);
				voiceBt = false;
			} else {
				changeType(1);
				talk_edit.setVisibility(View.VISIBLE);
				talk_talk.setVisibility(View.GONE);
				talk_edit.setFocusable(true);
				talk_edit.setFocusableInTouchMode(true);
				talk_edit.requestFocus();
				talk_edit.requestFocusFromTouch();
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(talk_edit, 0);
				voiceBt = true;
			}
		}
	}

	/**
	 * 设置editText单点能出键盘
	 * 
	 */
	public class EditClick implements OnClickListener {

		/**
		 * Undoes the unfocusable setting from init, then asks the input method to show the
		 * keyboard for the edit box.
		 */
		@Override
		public void onClick(View v) {
			// 设置它为可拥有焦点
			talk_edit.setFocusable(true);
			talk_edit.setFocusableInTouchMode(true);
			// 请求获得焦点
			talk_edit.requestFocus();
			talk_edit.requestFocusFromTouch();
			keybord = true;
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(talk_edit, 0);

		}

	}

	
	/**
	 * 发送文字类
	 * 
	 */
	public class SendClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			sendText();// 发送文字方法调用
		}

	}

	/**
	 * 切换按住说话和键盘的类
	 * 
	 */
	public class SendText implements OnClickListener {

		@Override
		public void onClick(View v) {

			// sendType 1 switches to hold-to-talk and hides the keyboard. sendType 2 returns to
			// the edit box with the keyboard. sendType 3 never arrives here because the toggle is
			// hidden.
			switch (sendType) {
			case 1:
				changeType(2);
				talk_edit.setVisibility(View.GONE);
				talk_talk.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;
			case 2:
				changeType(1);
				talk_edit.setVisibility(View.VISIBLE);
				talk_talk.setVisibility(View.GONE);
				talk_edit.setFocusable(true);
				talk_edit.setFocusableInTouchMode(true);
				talk_edit.requestFocus();
				talk_edit.requestFocusFromTouch();
				keybord = true;
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(talk_edit, 0);
				break;
			}
		}

	}

	/**
	 * 切换语言后发送语音的类
	 * 
	 * 
	 */
	public class SendVoice implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				videohint.setVisibility(View.VISIBLE);
				talk_talk.setText("正在录音...");
				talk_talk.setBackgroundResource(R.drawable.talksendbtback);
				// The press time is stored so that ACTION_UP can measure the recording.
				curDate = new Date(System.currentTimeMillis());
				startVoice();
				break;
			case MotionEvent.ACTION_UP:
				videohint.setVisibility(View.GONE);
				talk_talk.setText("按住说话");
				talk_talk.setBackgroundResource(R.drawable.talksendbtback);
				long startSecond = curDate.getTime() / 1000;
				curDate = new Date(System.currentTimeMillis());
				stopVoice();
				// The length counts the clock's whole seconds from the press to the release, over
				// minutes as well.
				int voiceLength = (int) (curDate.getTime() / 1000 - startSecond);
				// voiceLength is an int, so this means at least 2 seconds. A press at 5.9 s and
				// release at 7.1 s gives 7 - 5 = 2 and is sent. A press at 5.1 s and release at
				// 6.9 s gives 1 and is refused.
				if (voiceLength > 1.5) {
					Message msg = new Message();
					msg.what = 5;
					msg.arg1 = voiceLength;
					// The recorder's path is posted for display and is also the file sent with the
					// same length.
					msg.obj = mmpt.getPath();
					h.sendMessage(msg);
					File voiceFile = new File(mmpt.getPath());
					EMChatTool.sendVoice(customerService, voiceFile, voiceLength);
					
				} else {
					MyPopUpBox.showMyBottomToast(TalkActivity.this, "语音时间过短", Toast.LENGTH_SHORT);
				}
				break;
			default:
				break;
			}
			return false;
		}

	}

	/**
	 * Created on the main thread, so every list and adapter change made through it runs there. The
	 * what codes are 0 and 1 for received text and voice, 2 for a lawyer-out notice, 3 for an
	 * older page, 4 and 5 for sent text and voice, and 6 for binding the adapter.
	 */
	Handler h = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (msg.what == 0) {// 客服文字消息返回显示
				refreshTextData(customerService,sd.getPhone(),msg.obj.toString(),false);
			} else if (msg.what == 1) {// 客服发送语音
				refreshVoiceData(customerService,sd.getPhone(),msg.obj.toString(),msg.arg1+"");
			} else if (msg.what == 2) {// 律师解除会话，不做处理

			} else if (msg.what == 3) {// 加载更早的消息后刷新
				Collections.reverse(talklist);
				talklist.addAll((List<MyTalkContent>) msg.obj);
				Collections.reverse(talklist);
				talkAdapter.notifyDataSetChanged();
				// arg1 is the page size. Selecting it keeps the row that was first before the load
				// at the top of the screen.
				talklistview.setSelection(msg.arg1);
				// The offset grows by 20 whatever the page size was.
				showMessageCount = showMessageCount+20;
				isRefresh = false;
			} else if (msg.what == 4) {// 发送文字头像更新
				refreshTextData(sd.getPhone(),customerService,msg.obj.toString(),false);
			} else if (msg.what == 5) {// 发送语音头像更新
				refreshVoiceData(sd.getPhone(),customerService,msg.obj.toString(),(msg.arg1)+"");
			} else if(msg.what == 6){//把talkcontent list生成的talklist放到listview中

				// Before this message, talkAdapter is null, which also keeps the scroll listener
				// from loading history.
				talkAdapter = new TalkAdapter(TalkActivity.this, talklist,elist);
				talklistview.setAdapter(talkAdapter);
				talklistview.setSelection(talklist.size());
				
			}

		};
	};


	/**
	 * 提问请求返回
	 */
	@Override
	public void simpleAskCallBack(String msg, SimpleAskContent sc, boolean yes,
			Integer status) {
		// On success, stores the consultation and lawyer ids, sets the title and sends the
		// tell_lawyer string to the lawyer before loading the conversation.
		if (yes) {
			mp.close();
			consultId = status;
			lawyerId = sc.getId();
			customerService = sc.getPhone();
			if(lawyerName == null)
				titleshow_title.setText(sc.getFirstName()+"律师正在与您对话");
			else
				titleshow_title.setText(lawyerName+"律师正在与您对话");
			
			// The icon from the intent has priority, and the lawyer's thumbnail is only a
			// fallback.
			if(lawyerIcon == null){
				lawyerIcon = sc.getThumb();
			}

			EMChatTool.sendText(this, customerService,getResources().getString(R.string.tell_lawyer), sd.getPhone());
			getMeContent();
		} else {
			// On failure, the one-button dialog finishes the activity once the user confirms.
			mp.close();
			MyDioLog md = new MyDioLog(TalkActivity.this, msg);
			md.onlyOneBt();
			md.setOnChooseYes(new ChooseYes() {
				
				@Override
				public void ChooseYes() {
					finish();
				}
			});
		}
	}
	
	
	

	/**
	 * 当前聊天对象
	 */
	public String getToChatUsername() {
		// Returns "-1" until a lawyer's phone has been set.
		return customerService;
	}

	
	/**
	 * 获取用户头像的数据
	 */
	public void getMeContent() {
		GetUserInfoTask task = new GetUserInfoTask(this, this);
		task.getUserInfo();
	}

	@Override
	public void getUserInfoCallBack(String msg, UserContent uc, boolean yes) {
		// Runs whether or not the request succeeded. On failure userIcon stays null, and the
		// user's messages get a null icon.
		mp.close();
		if (yes) {
			userIcon = uc.getThumb();
		}
		// run() is called directly, so addIcon executes on the thread that delivers this callback,
		// and before the text below is sent.
		new AddTalkContentThr(userIcon,lawyerIcon).run();
		
		// Only the lawyer-chosen path, which has a lawyerName extra, announces the request to the
		// lawyer.
		if(lawyerName != null){
			EMChatTool.sendText(this, customerService,"系统：用户请求咨询"+lawyerName+"律师", sd.getPhone());
		}
		
	}
	
	/**
	 * The icons are captured when the runnable is built, so later changes to the fields do not
	 * affect this load.
	 */
	public class AddTalkContentThr implements Runnable{
		String userIcon;
		String lawyerIcon;
		
		public AddTalkContentThr(String userIcon,String lawyerIcon){
			this.userIcon = userIcon;
			this.lawyerIcon = lawyerIcon;
		}

		@Override
		public void run() {
			addIcon(userIcon,lawyerIcon);
		}

	}
	
	/**
	 * This runs on the main thread, as the messages that change both lists do. It builds one
	 * display entry per conversation message, in the same order, before message 6 hands both lists
	 * to the adapter. Messages from the current
	 * user's phone get the user icon and all others get the lawyer icon.
	 */
	public void addIcon(String userIcon,String lawyerIcon){
		// The first 20 stored rows count as already shown, so the first scroll load starts after
		// them.
		showMessageCount = 20;
		elist.addAll(EMChatTool.getAllTalkContent(customerService));
		// The loop walks the whole of elist, so each message in it gets an entry in talklist at
		// the same index.
		for(int i=0;i<elist.size();i++){

			MyTalkContent mtc = new MyTalkContent();
			
			if(elist.get(i).getFrom().equals(sd.getPhone())){
				mtc.setIcon(userIcon);
			}else{
				mtc.setIcon(lawyerIcon);
			}
			
			talklist.add(mtc);
		}
		// Binding is left to message 6, so the adapter and the ListView are only touched through
		// the handler.
		h.sendEmptyMessage(6);
		
	}

	

	/**
	 * 断开连接
	 * 
	 * @param consultId
	 *            会话编号
	 * @param lawyerId
	 *            律师id
	 */
	public void closeTalk(String consultId, String lawyerId) {
		CloseTalkTask task = new CloseTalkTask(this, this);
		task.closeTalk(consultId, lawyerId);
	}

	@Override
	public void closeTalkCallBack(String msg, boolean yes) {
		// Finishes whatever the result, so the screen closes even if the close request fails.
		finish();
	}
	
	@Override
	protected void onResume() {
		// The sensor is registered only while the activity is in the foreground, and onPause
		// unregisters it.
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(this);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears every activity registered in writePaySuccess, not just this one.
		FinishActivity.writePaySuccess.clear();
		Utils.setAddUnread(true);
		Utils.setStartTime(System.currentTimeMillis());
	}


	@Override
	public void textCallBack(String from, String to,
			TextMessageBody textMessageBody) {

		// A notification is raised when the app is in the background or the screen is locked. The
		// message still goes to the handler either way.
		if(AppStatus.isRunningBack(TalkActivity.this)||!AppStatus.isScreenUnlocked(TalkActivity.this)){
			MyNotify.notifyMsg(TalkActivity.this, TalkActivity.class, "新消息", textMessageBody.getMessage(), "您有新消息了", R.drawable.soft_icon, false);
		}
		Log.d("LJW", textMessageBody.getMessage());
		Message msg = new Message();
		msg.what = 0;
		msg.obj = textMessageBody.getMessage();
		h.sendMessage(msg);
	}


	@Override
	public void voiceCallBack(String from, String to,
			VoiceMessageBody voiceMessageBody) {

		if(AppStatus.isRunningBack(TalkActivity.this)||!AppStatus.isScreenUnlocked(TalkActivity.this)){
			MyNotify.notifyMsg(TalkActivity.this, TalkActivity.class, "新消息", "您有一条语音消息", "您有新消息了", R.drawable.soft_icon, false);
		}
		Log.d("LJW", voiceMessageBody.getLocalUrl());
		Message msg = new Message();
		msg.what = 1;
		// Passes the local file path and the voice length so that message 1 can refresh the voice
		// display.
		msg.obj = voiceMessageBody.getLocalUrl();
		msg.arg1 = voiceMessageBody.getLength();
		h.sendMessage(msg);
	}


	
	@Override
	public void offLineTextCallBack(List<EMMessage> messages) {
	}
	
	@Override
	public void notifyUserLawyerOut(boolean yes) {
		Log.d("LJW", "透传来了");
		// Message 2 is posted, but the handler takes no action for it.
		Message msg = new Message();
		msg.what = 2;
		h.sendMessage(msg);
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		// 距离传感器：远离时外放，贴近时听筒
		float range = event.values[0];		
		// Only a reading equal to the sensor's maximum counts as far. Any smaller value, such as 0
		// from a sensor whose maximum is 5, selects MODE_IN_CALL.
		if(range == mSensor.getMaximumRange()){
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
		}else{
			mAudioManager.setMode(AudioManager.MODE_IN_CALL);
		}
		
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
}
