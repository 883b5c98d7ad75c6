/*
 * The app's main screen after start-up. It hosts five tab fragments in one frame, switched by a
 * bottom bar, with an underline that slides under the chosen tab. On creation it starts push
 * registration, a network-only location request and a version check, and registers network and
 * phone-state receivers that onDestroy unregisters. If auto-login is on, the first tab is added
 * only after LoadingTask answers; otherwise it is added at once. Static callback fields let
 * fragments react to title-bar icon clicks, tab clicks and incoming chat messages, and those
 * fields are shared by every instance of this activity.
 */
package com.evromex.lawyer;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.evromex.broadcast.LawyerMessageReceiver;
import com.evromex.broadcast.MyPhoneStateBroadcast;
import com.evromex.broadcast.NetBrodcast;
import com.evromex.fragment.AskFragment;
import com.evromex.fragment.CaseFragment;
import com.evromex.fragment.MeFragment;
import com.evromex.fragment.NewsFragment;
import com.evromex.fragment.ProductFragment;
import com.evromex.jsoncontent.VersionContent;
import com.evromex.lawyer.base.BaseFragmentActivity;
import com.evromex.lawyer.emctool.EMChatTool;
import com.evromex.lawyer.system.MyNotify;
import com.evromex.layer.util.Utils;
import com.evromex.sqlit.MySQLite;
import com.evromex.task.LoadingTask;
import com.evromex.task.SignTask;
import com.evromex.task.VersionTask;
import com.evromex.tool.ApkTool;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MiPushTool;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

import java.util.List;

/**
 * The location, phone-state, login, sign and version interfaces implemented here all report back
 * to this activity, so their callbacks may update its views directly.
 */
public class MenuActivity extends BaseFragmentActivity implements NetBrodcast.netBroCallBack, AMapLocationListener,
		MyPhoneStateBroadcast.PhoneStateCallBack, LoadingTask.LoadingCallBack, SignTask.SignTaskCallBack,
		VersionTask.VersionCallBack {
	
	private NetBrodcast netbro;
	private FrameLayout menu_fram;

	private ImageView menu_bottom_one, menu_bottom_two, menu_bottom_three;
	private ImageView menu_bottom_four, menu_bottom_five;
	private LinearLayout menu_bottom_one_ll, menu_bottom_two_ll;
	private LinearLayout menu_bottom_four_ll, menu_bottom_five_ll;

	AskFragment askFrag;
	CaseFragment caseFrag;
	ProductFragment productFrag;
	NewsFragment newsFrag;
	MeFragment meFrag;

	FragmentManager fragmentManager;

	private TextView menu_bottom_ranktv, menu_bottom_newstv, menu_bottom_casetv, menu_bottom_metv;
	private TextView menu_title;
	private ImageView rank_rank, rank_rank2;
	LinearLayout bottom_xianll;
	MyPhoneStateBroadcast myPhoneStateBroadcast;
	public static RankClickCallBack rankClickCallBack;
	public static Rank2ClickCallBack rank2ClickCallBack;

	MyProgress mp;
	MiPushTool mt;
	ShareData sd;
	private MySQLite ms;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always gives the toast, because the elapsed time exceeds 2000.
	 */
	private long time;

	/**
	 * Sign icon shown on rank_rank2 when the Ask tab is chosen. isSignTaskCallBack and
	 * signCallBack change it.
	 */
	int signIcon = R.drawable.menu_sign;

	/**
	 * Current translationX of the underline, which is the end value of the last tab switch. Each
	 * new animation starts from it, so the line slides from the old tab instead of jumping.
	 */
	float startWidth = 0; // 初始化值
	private Boolean isAskFrag = true; // 咨询FRAG标记

	private LocationManagerProxy mLocationManagerProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu);
		init();
		initMap();
		detectionVersion();
		// The activity is added to this shared list here and removed again in onDestroy.
		FinishActivity.changepasswordSuccess.add(this);
	}
	

	/*****************
	 * 初始化高德定位
	 *****************/
	private void initMap() {
		// 初始化定位，只采用网络定位
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Requests network-based ("lbs") positions only. Results arrive in
		// onLocationChanged(AMapLocation), which saves the city.
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
	}

	/************
	 * 初始化
	 ************/
	public void init() {
		Utils.setStartTime(System.currentTimeMillis());
		ms = new MySQLite(this);
		sd = new ShareData(this);
		mt=new MiPushTool(this);
		mt.registerPush();
		// With auto-login, a progress dialog stays up until loadingCallBack closes it. That
		// callback also adds the first fragment, which is why the check at the end of init skips
		// it in this case.
		if (sd.getIsLoading()) {
			// 自动登录
			mp = new MyProgress(MenuActivity.this);
			mp.showPro();
			LoadingTask lt = new LoadingTask(MenuActivity.this, MenuActivity.this);
			lt.Loading(sd.getPhone(), sd.getPassword());
		}
		// Visitors who have a stored phone log into chat with the phone number passed as both
		// arguments.
		if (sd.getIsVisitor() && sd.getPhone() != null) {
			Log.d("LJW", "环信登录");
			EMChatTool et = new EMChatTool();
			et.load(this, sd.getPhone(), sd.getPhone());
		}

		myPhoneStateBroadcast = new MyPhoneStateBroadcast();
		getPhoneRegister(); // 开启电话状态监听
		// Hands this activity to the receiver as its callback. phoneState below only logs the
		// state.
		MyPhoneStateBroadcast.MyPhoneStateInstance(this);

		netbro = new NetBrodcast(this);

		menu_fram = (FrameLayout) findViewById(R.id.menu_fram);

		menu_bottom_one = (ImageView) findViewById(R.id.menu_bottom_one);
		menu_bottom_two = (ImageView) findViewById(R.id.menu_bottom_two);
		menu_bottom_three = (ImageView) findViewById(R.id.menu_bottom_three);
		menu_bottom_four = (ImageView) findViewById(R.id.menu_bottom_four);
		menu_bottom_five = (ImageView) findViewById(R.id.menu_bottom_five);

		fragmentManager = getSupportFragmentManager();

		menu_bottom_one_ll = (LinearLayout) findViewById(R.id.menu_bottom_one_ll);
		menu_bottom_two_ll = (LinearLayout) findViewById(R.id.menu_bottom_two_ll);
		menu_bottom_four_ll = (LinearLayout) findViewById(R.id.menu_bottom_four_ll);
		menu_bottom_five_ll = (LinearLayout) findViewById(R.id.menu_bottom_five_ll);

		menu_bottom_ranktv = (TextView) findViewById(R.id.menu_bottom_ranktv);
		menu_bottom_newstv = (TextView) findViewById(R.id.menu_bottom_newstv);
		menu_bottom_casetv = (TextView) findViewById(R.id.menu_bottom_casetv);
		menu_bottom_metv = (TextView) findViewById(R.id.menu_bottom_metv);

		menu_title = (TextView) findViewById(R.id.menu_title);
		rank_rank = (ImageView) findViewById(R.id.rank_rank);
		rank_rank2 = (ImageView) findViewById(R.id.rank_rank2);
		bottom_xianll = (LinearLayout) findViewById(R.id.bottom_xianll);

		registerNetworkReceiver();

		// The image, its container and the label of each tab all get a BottomClick with the same
		// index, so a tap anywhere on a tab acts the same. The middle tab (3) has only its image.
		menu_bottom_one_ll.setOnClickListener(new BottomClick(1));
		menu_bottom_two_ll.setOnClickListener(new BottomClick(2));
		menu_bottom_three.setOnClickListener(new BottomClick(3));
		menu_bottom_four_ll.setOnClickListener(new BottomClick(4));
		menu_bottom_five_ll.setOnClickListener(new BottomClick(5));

		menu_bottom_one.setOnClickListener(new BottomClick(1));
		menu_bottom_two.setOnClickListener(new BottomClick(2));
		menu_bottom_four.setOnClickListener(new BottomClick(4));
		menu_bottom_five.setOnClickListener(new BottomClick(5));

		menu_bottom_ranktv.setOnClickListener(new BottomClick(1));
		menu_bottom_newstv.setOnClickListener(new BottomClick(2));
		menu_bottom_casetv.setOnClickListener(new BottomClick(4));
		menu_bottom_metv.setOnClickListener(new BottomClick(5));

		rank_rank.setOnClickListener(new RankClick());
		rank_rank2.setOnClickListener(new Rank2Click());

		LawyerMessageReceiver.setContext(this);

		// Only when no auto-login runs. Otherwise loadingCallBack adds the first fragment after
		// the login answer, so it is added once on either path.
		if (!sd.getIsLoading()) {
			addFirstFragment();
		}

	}

	/**
	 * Adds AskFragment as the first visible tab and sets the app name as title. The sign icon is
	 * shown only to non-visitors. AskFragment's sign result is routed to signCallBack, which
	 * switches the icon to the signed-in state.
	 */
	public void addFirstFragment() {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		askFrag = new AskFragment();
		fragmentTransaction.add(R.id.menu_fram, askFrag);
		fragmentTransaction.commit();
		menu_title.setText(getResources().getString(R.string.app_name));

		if (sd.getIsVisitor()) {
			rank_rank2.setVisibility(View.GONE);
		} else {
			rank_rank2.setVisibility(View.VISIBLE);
		}
		rank_rank2.setImageResource(R.drawable.ask_sign_icon);
		// A nested class of AskFragment in the implements list would make an inheritance cycle
		// (AskFragment and MeFragment implement MenuActivity's interfaces).
		AskFragment.setSign(new AskFragment.SignCallBack() {
			public void signCallBack(boolean result) {
				MenuActivity.this.signCallBack(result);
			}
		});
	}

	/********************
	 * 再按一次退出程序
	 ********************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two back presses within 2000 ms close the activity. For example, a press at t shows the
		// toast; a press at t+1500 finishes, while a press at t+2500 shows the toast again and
		// restarts the window. It returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - time) > 2000) {
				time = System.currentTimeMillis();
				MyPopUpBox.showMyBottomToast(this, "再按一次退出", Toast.LENGTH_SHORT);
			} else {
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		// Stops updates and destroys the proxy. initMap runs only from onCreate, so no further
		// location updates arrive for this instance after its first pause.
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks the server for the sign state each time the screen returns. The answer lands in
		// isSignTaskCallBack.
		isSign();
	}

	@Override
	protected void onDestroy() {
		// Undoes the receiver and push registrations made in init. unregisterReceiver requires
		// that each receiver was registered, which init does unconditionally.
		unRegisterNetworkReceiver();
		closePhoneRefister();
		mt.unregisterPush();
		FinishActivity.changepasswordSuccess.remove(this);
		super.onDestroy();
	}

	@Override
	public void getNetStatu(boolean netstatue) {

	}

	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netbro, filter);
	}

	private void unRegisterNetworkReceiver() {
		unregisterReceiver(netbro);
	}

	private void getPhoneRegister() {
		IntentFilter filter = new IntentFilter("android.intent.action.PHONE_STATE");
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		registerReceiver(myPhoneStateBroadcast, filter);
	}

	private void closePhoneRefister() {
		unregisterReceiver(myPhoneStateBroadcast);
	}

	/**
	 * Click handler for one bottom tab; what is the tab index 1 to 5, left to right. nomal() first
	 * hides every fragment and resets all icons in its own committed transaction. This handler's
	 * transaction then creates the tab's fragment on first use, keeps it in its field so later
	 * switches reuse it, and shows it.
	 */
	public class BottomClick implements View.OnClickListener {
		int what;

		public BottomClick(int what) {
			this.what = what;
		}

		@Override
		public void onClick(View v) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			float moveEnd = 0;

			// Underline offsets are multiples of w, the width of menu_bottom_one_ll, measured from
			// the middle tab: 1 goes to -2w, 2 to -w, 3 to 0, 4 to +w, 5 to +2w. For example, with
			// w = 144, going from tab 2 to tab 5 animates from -144 to 288.
			switch (what) {
			case 1:
				isAskFrag = false;
				menu_title.setText("产品购买");
				nomal();
				if (productFrag == null) {
					productFrag = new ProductFragment();
					fragmentTransaction.add(R.id.menu_fram, productFrag);
				}
				menu_bottom_one.setBackgroundResource(R.drawable.menu_product_select);
				menu_bottom_ranktv.setTextColor(getResources().getColor(R.color.menu_bottom_select));

				rank_rank.setVisibility(View.GONE);

				fragmentTransaction.show(productFrag);
				moveEnd = -menu_bottom_one_ll.getWidth() * 2;
				moveAnim(startWidth, moveEnd);
				break;
			case 2:
				isAskFrag = false;
				menu_title.setText("法律趣闻");
				nomal();
				if (newsFrag == null) {
					newsFrag = new NewsFragment();
					fragmentTransaction.add(R.id.menu_fram, newsFrag);
				}
				menu_bottom_two.setBackgroundResource(R.drawable.menu_news_select);
				menu_bottom_newstv.setTextColor(getResources().getColor(R.color.menu_bottom_select));

				fragmentTransaction.show(newsFrag);
				moveEnd = -menu_bottom_one_ll.getWidth();
				moveAnim(startWidth, moveEnd);
				break;
			case 3:
				isAskFrag = true;
				menu_title.setText(getResources().getString(R.string.app_name));
				nomal();
				if (askFrag == null) {
					askFrag = new AskFragment();
					fragmentTransaction.add(R.id.menu_fram, askFrag);
				}
				menu_bottom_three.setBackgroundResource(R.drawable.menu_ask_select);
				if (sd.getIsVisitor()) {
					rank_rank2.setVisibility(View.GONE);
				} else {
					rank_rank2.setVisibility(View.VISIBLE);
				}
				// Uses the last known sign state, not the fixed icon set in addFirstFragment.
				rank_rank2.setImageResource(signIcon);
				fragmentTransaction.show(askFrag);
				moveAnim(startWidth, 0);
				moveEnd = 0;
				// tellAskCallBack must have been set through setTellAsk before the middle tab is
				// clicked.
				tellAskCallBack.tellAsk();
				break;
			case 4:
				isAskFrag = false;
				menu_title.setText("经典案例");
				nomal();
				if (caseFrag == null) {
					caseFrag = new CaseFragment();
					fragmentTransaction.add(R.id.menu_fram, caseFrag);
				}
				menu_bottom_four.setBackgroundResource(R.drawable.menu_case_select);
				menu_bottom_casetv.setTextColor(getResources().getColor(R.color.menu_bottom_select));

				fragmentTransaction.show(caseFrag);
				moveEnd = menu_bottom_one_ll.getWidth();
				moveAnim(startWidth, moveEnd);
				break;
			case 5:
				isAskFrag = false;
				menu_title.setText("个人中心");
				nomal();
				if (meFrag == null) {
					meFrag = new MeFragment();
					fragmentTransaction.add(R.id.menu_fram, meFrag);
				}
				menu_bottom_five.setBackgroundResource(R.drawable.menu_me_select);
				menu_bottom_metv.setTextColor(getResources().getColor(R.color.menu_bottom_select));

				fragmentTransaction.show(meFrag);
				moveEnd = menu_bottom_one_ll.getWidth() * 2;
				moveAnim(startWidth, moveEnd);
				// The Me-tab listener is optional, so it is invoked only when set.
				if (tellMeClickCallBack != null) {
					tellMeClickCallBack.tellMeClickCallBack();
				}
				break;
			}

			// Saves the new underline position as the start of the next animation. The transaction
			// is committed only after all views are updated.
			startWidth = moveEnd;
			fragmentTransaction.commit();

		}

	}

	/**********
	 * 矫正被某碎片显示的状态
	 ***********/
	public void nomal() {
		rank_rank.setVisibility(View.GONE);
		rank_rank2.setVisibility(View.GONE);

		menu_bottom_one.setBackgroundResource(R.drawable.menu_product_unselect);
		menu_bottom_two.setBackgroundResource(R.drawable.menu_news_unselect);
		menu_bottom_three.setBackgroundResource(R.drawable.menu_ask_unselect);
		menu_bottom_four.setBackgroundResource(R.drawable.menu_case_unselect);
		menu_bottom_five.setBackgroundResource(R.drawable.menu_me_unselect);

		menu_bottom_ranktv.setTextColor(getResources().getColor(R.color.menu_bottom_unselect));
		menu_bottom_newstv.setTextColor(getResources().getColor(R.color.menu_bottom_unselect));
		menu_bottom_casetv.setTextColor(getResources().getColor(R.color.menu_bottom_unselect));
		menu_bottom_metv.setTextColor(getResources().getColor(R.color.menu_bottom_unselect));

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (productFrag != null) {
			fragmentTransaction.hide(productFrag);
		}
		if (newsFrag != null) {
			fragmentTransaction.hide(newsFrag);
		}
		if (askFrag != null) {
			fragmentTransaction.hide(askFrag);
		}
		if (caseFrag != null) {
			fragmentTransaction.hide(caseFrag);
		}
		if (meFrag != null) {
			fragmentTransaction.hide(meFrag);
		}
		fragmentTransaction.commit();
	}

	@Override
	public void phoneState(int whaState, String incomingNumber) {
		Log.d("LJW", whaState + "");
	}

	/**
	 * Forwards the click to the static rankClickCallBack, which must have been set through
	 * setRankCallBack first.
	 */
	public class RankClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			rankClickCallBack.rankCallBack();
		}
	}

	/**
	 * Forwards the click to the static rank2ClickCallBack, which must have been set through
	 * setRank2CallBack first.
	 */
	public class Rank2Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			rank2ClickCallBack.rank2CallBack();
		}

	}

	/**
	 * Only one listener is held, so each call replaces the previous one for all instances.
	 */
	public static void setRankCallBack(RankClickCallBack rankClickCallBack) {
		MenuActivity.rankClickCallBack = rankClickCallBack;
	}

	/*********************
	 * 设置接口回调
	 *******************/
	public interface RankClickCallBack {
		public void rankCallBack();
	}

	public static void setRank2CallBack(Rank2ClickCallBack rank2ClickCallBack) {
		MenuActivity.rank2ClickCallBack = rank2ClickCallBack;
	}

	/*********************
	 * 设置接口回调
	 *******************/
	public interface Rank2ClickCallBack {
		public void rank2CallBack();
	}

	@Override
	public void loadingCallBack(String msg, String phone, String password, boolean yes) {
		mp.close();
		addFirstFragment();
		if (!yes) {
			MyPopUpBox.showMyBottomToast(MenuActivity.this, "自动登录失败，请重新登录", Toast.LENGTH_SHORT);
			sd.saveIsLoading(false);
			sd.saveIsVisitor(true);

			Intent intent = new Intent(MenuActivity.this, FirstActivity.class);
			startActivity(intent);

			this.finish();
		} else {
			// 登录环信服务器
			EMChatTool ct = new EMChatTool();
			ct.load(this, sd.getPhone(), sd.getPhone());
		}
	}

	@Override
	public void signTaskCallBack(String result, String jsonCon, boolean yes) {
	}

	public void isSign() {
		SignTask st = new SignTask(this, this);
		st.isSign();
	}

	@Override
	public void isSignTaskCallBack(String result, String jsonCon, String status, boolean yes) {
		if (yes) {
			if (status.equals("1")) {
				// 签到
				signIcon = R.drawable.menu_sign;
			} else {
				// 已经签到
				signIcon = R.drawable.menu_issign;
			}
			rank_rank2.setImageResource(signIcon);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		Log.d("LJW", "amapLocation=" + amapLocation);
		if (amapLocation != null) {
			Log.d("LJW", "getErrorCode()=" + amapLocation.getAMapException().getErrorCode());
		}
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			Log.d("LJW", "amapLocation.getCity()=" + amapLocation.getCity());
			sd.saveWhere(amapLocation.getCity());
		}
	}

	/**********
	 * 签到接口回调
	 **********/
	public void signCallBack(boolean result) {
		signIcon = R.drawable.menu_issign;
		rank_rank2.setImageResource(signIcon);
	}

	/********************
	 * 底部线动画
	 *********************/
	public void moveAnim(float startWidth, float endWidth) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(bottom_xianll, "translationX", startWidth, endWidth);
		anim.setDuration(200);
		anim.start();
	}

	/*****************
	 * 接受文字信息回调
	 ******************/
	@Override
	public void textCallBack(String from, String to, TextMessageBody tmb) {
		MyNotify.notifyMsg(this, TalkActivity.class, "新消息", tmb.getMessage(), "您有新消息了", R.drawable.soft_icon,
				true);
		MySQLite.unreadCount += 1;
		tellAskCallBack.tellAsk();
	}

	/*****************
	 * 接受音频信息回调
	 ******************/
	@Override
	public void voiceCallBack(String from, String to, VoiceMessageBody vmb) {
		MyNotify.notifyMsg(this, TalkActivity.class, "新消息", "您有一条语音消息", "您有新消息了", R.drawable.soft_icon, true);
		MySQLite.unreadCount += 1;
		tellAskCallBack.tellAsk();
	}

	/***********************
	 * 登录时离线消息处理回调
	 **********************/
	@Override
	public void offLineTextCallBack(List<EMMessage> emmList) {
		MyNotify.notifyMsg(this, TalkActivity.class, "新消息", "您有" + emmList.size() + "条未读消息", "您有新消息了",
				R.drawable.soft_icon, true);
		MySQLite.unreadCount += emmList.size();
		tellAskCallBack.tellAsk();
	}

	/***************
	 * 接口回调
	 ***************/
	public static TellAskCallBack tellAskCallBack;

	/**
	 * Static and shared; the last caller's listener receives every tellAsk.
	 */
	public static void setTellAsk(TellAskCallBack tellAskCallBack) {
		MenuActivity.tellAskCallBack = tellAskCallBack;
	}

	public interface TellAskCallBack {
		public void tellAsk();
	}

	/*****************
	 * 检查是否有更新
	 *******************/
	public void detectionVersion() {
		VersionTask vt = new VersionTask(this, this);
		vt.versionTask();
	}

	@Override
	public void versionCallBack(String msg, VersionContent vc, boolean yes) {
		if (yes) {
			ApkTool at = new ApkTool();
			at.checkVersion(MenuActivity.this, vc.getUversion(), vc.getUpdateurl(), true);
		} else {
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	/*****************
	 * 接口回调
	 *******************/
	public static TellMeClickCallBack tellMeClickCallBack;

	/**
	 * Static and shared; replaces any listener set earlier. BottomClick tolerates null here.
	 */
	public static void setTellMe(TellMeClickCallBack tellMeClickCallBack) {
		MenuActivity.tellMeClickCallBack = tellMeClickCallBack;
	}

	public interface TellMeClickCallBack {
		public void tellMeClickCallBack();
	}
}
