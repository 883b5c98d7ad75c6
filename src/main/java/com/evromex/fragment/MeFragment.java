/*
 * Runs the account page: avatar, name, phone, points and entries for orders, points, feedback,
 * hotline, logout, cache clearing and version check. Visitors who tap orders or points are sent to
 * log in. After login, LoadingActivity calls inLoadCallBack, which reloads user info, and
 * getUserInfoCallBack then opens the page they asked for. Logout turns the account back into a
 * visitor through GetVisitorTask. A connectivity receiver registered in init refetches user info
 * when the network comes up, and onDestroy unregisters it.
 */
package com.evromex.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.broadcast.NetBrodcast;
import com.evromex.jsoncontent.UserContent;
import com.evromex.jsoncontent.VersionContent;
import com.evromex.lawyer.CompanyMessageActivity;
import com.evromex.lawyer.LoadingActivity;
import com.evromex.lawyer.MenuActivity;
import com.evromex.lawyer.MyIntegralreActivity;
import com.evromex.lawyer.OrderActivity;
import com.evromex.lawyer.ProductMessageActivity;
import com.evromex.lawyer.R;
import com.evromex.lawyer.RemarkActivity;
import com.evromex.lawyer.UserInfoActivity;
import com.evromex.lawyer.emctool.EMChatTool;
import com.evromex.lawyer.imgdispose.MyLruCash;
import com.evromex.layer.util.Utils;
import com.evromex.myview.CircleImageView;
import com.evromex.sqlit.MySQLite;
import com.evromex.task.GetUserInfoTask;
import com.evromex.task.GetVisitorTask;
import com.evromex.task.LogoutTask;
import com.evromex.task.VersionTask;
import com.evromex.tool.ApkTool;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

import java.io.File;

/**
 * Beyond its own taps, the fragment is driven by task callbacks and by static listener slots in
 * LoadingActivity, ProductMessageActivity and MenuActivity, which init fills with this instance.
 */
public class MeFragment extends Fragment implements GetUserInfoTask.GetUserInfoCallBack,LogoutTask.LogoutCallBack,NetBrodcast.netBroCallBack,VersionTask.VersionCallBack,LoadingActivity.InLoadCallBack,ProductMessageActivity.MeChangeCallBack,GetVisitorTask.GetVisitorCallBack,MenuActivity.TellMeClickCallBack{

	private CircleImageView me_usericon;
	private TextView me_username;
	LinearLayout me_userre;
	private TextView me_userphone;
	private RelativeLayout me_orderre;
	private RelativeLayout me_integralre;
	private RelativeLayout me_vipre;
	private RelativeLayout me_feedbackre;
	private RelativeLayout me_callme;
	private RelativeLayout me_logoutre;
	private RelativeLayout me_clearre;
	private RelativeLayout me_versionsre;
	ScrollView me_scrollview;
	/**
	 * Request code for UserInfoActivity; onActivityResult reacts only when it comes back
	 * unchanged.
	 */
	private int requst = 1;
	MySQLite ms;
	/**
	 * Stays null until the first successful fetch; goToChangeMsg serialises whatever it holds at
	 * tap time.
	 */
	UserContent user = null;
	MyProgress mp;
	ShareData sd;
	/**
	 * Points from the last successful fetch, 0 when the server sent none; goToIntegra passes it on
	 * as a string.
	 */
	int jifen;
	NetBrodcast nb;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.melayout, null);
		init(view);
		return view;
	}
	/**
	 * Which protected entry a visitor tapped before being sent to log in: 0 user info, 1 orders, 2
	 * points, -1 none (again once resumed). Only 1 and 2 are resumed after login.
	 */
	private int chooseNum = -1;
	public void init(View view){
		sd = new ShareData(getActivity());
		ms = new MySQLite(getActivity());
		nb  = new NetBrodcast(this);
		// The receiver is registered on the host activity, so onDestroy must unregister it from
		// that same activity.
		getActivity().registerReceiver(nb, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		mp = new MyProgress(getActivity());
		me_usericon = (CircleImageView) view.findViewById(R.id.me_usericon);
		me_username = (TextView) view.findViewById(R.id.me_username);
		me_userre = (LinearLayout) view.findViewById(R.id.me_userre);
		me_userphone = (TextView) view.findViewById(R.id.me_userphone);
		me_orderre = (RelativeLayout) view.findViewById(R.id.me_orderre);
		me_integralre = (RelativeLayout) view.findViewById(R.id.me_integralre);
		me_vipre = (RelativeLayout) view.findViewById(R.id.me_vipre);
		me_feedbackre = (RelativeLayout) view.findViewById(R.id.me_feedbackre);
		me_callme = (RelativeLayout) view.findViewById(R.id.me_callme);
		me_logoutre = (RelativeLayout) view.findViewById(R.id.me_logoutre);
		me_clearre = (RelativeLayout) view.findViewById(R.id.me_clearre);
		me_versionsre = (RelativeLayout) view.findViewById(R.id.me_versionsre);
		me_scrollview = (ScrollView) view.findViewById(R.id.me_scrollview);
		// Visitors have no logout row. logoutCallBack also hides it, while inLoadCallBack and
		// meChangeCallBack show it again.
		if(sd.getIsVisitor()){
			me_logoutre.setVisibility(View.GONE);
		}
		me_userre.setOnClickListener(new GoToUser());
		me_orderre.setOnClickListener(new GoToOrder());
		me_vipre.setOnClickListener(new GoToVIP());
		me_feedbackre.setOnClickListener(new Remark());
		me_callme.setOnClickListener(new CallMe());
		me_logoutre.setOnClickListener(new Logout());
		me_integralre.setOnClickListener(new GoToIntegralre());
		me_clearre.setOnClickListener(new CleanCache());
		me_versionsre.setOnClickListener(new DetectionVersion());
		me_scrollview.setVerticalScrollBarEnabled(false);
		// These static hooks let other screens notify this instance; tellMeClickCallBack
		// re-registers the first two.
		LoadingActivity.setInLoad(this);
		ProductMessageActivity.setMeChange(this);
		MenuActivity.setTellMe(this);
		// The progress dialog shown here is closed by getUserInfoCallBack on success or failure.
		mp.showPro();
		getUserInfo();
	}
	public class DetectionVersion implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			detectionVersion();
		}
		
	}
	public class CleanCache implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			clearTalkContent();
		}
		
	}
	public class GoToIntegralre implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// A visitor's tap is remembered as 2 before the login screen opens; once login
			// completes, getUserInfoCallBack opens the points page.
			if(sd.getIsVisitor()){
				chooseNum = 2;
				Utils.inLoading(getActivity());
			}else{
				goToIntegra();
			}
		}
		
	}
	public class Logout implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Logout runs only when the user confirms this dialog.
			final MyDioLog md = new MyDioLog(getActivity(), "确定退出登录吗？");
			md.noLight();
			md.setOnChooseYes(new MyDioLog.ChooseYes() {
				
				@Override
				public void ChooseYes() {
					logout();
				}
			});
		}
		
	}
	public class CallMe implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			MyDioLog md = new MyDioLog(getActivity(), "拨打服务热线\n4000-123-456");
			md.changeImage(R.drawable.callphone);
			md.yesLight();
			md.setOnChooseYes(new MyDioLog.ChooseYes() {
				
				@Override
				public void ChooseYes() {
					// ACTION_CALL dials straight away instead of opening the dialer, so the app
					// needs the CALL_PHONE permission.
					Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel://"+"4000123456"));
					startActivity(intent);
				}
			});
		}
		
	}
	public class Remark implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(),RemarkActivity.class);
			startActivity(intent);
		}
		
	}
	public class GoToVIP implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			MyPopUpBox.showMyBottomToast(getActivity(), R.string.text_isBulding, Toast.LENGTH_SHORT);
		}
		
	}
	public class GoToOrder implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(sd.getIsVisitor()){
				// Recorded so that after login the order list opens on its own.
				chooseNum = 1;
				Utils.inLoading(getActivity());
			}else{
				goToOrderList();
			}
		}
		
	}
	public class GoToUser implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(sd.getIsVisitor()){
				chooseNum = 0;
				Utils.inLoading(getActivity());
			}else{
				goToChangeMsg();
			}
		}
		
	}
	public void goToChangeMsg(){
		// Company accounts open CompanyMessageActivity with no result. Other users open
		// UserInfoActivity for a result, with the loaded user passed as a Serializable extra.
		if(sd.getIsCompany()){
			Intent intent = new Intent(getActivity(),CompanyMessageActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(getActivity(),UserInfoActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("user", user);
			intent.putExtras(b);
			startActivityForResult(intent, requst);
		}
	}
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		// User info is refetched only when UserInfoActivity answers this request with its
		// RESULT_CODE and the "change" extra is "1". Any other value, such as "0", leaves the page
		// as it is.
		if(requestCode == requst && resultCode == UserInfoActivity.RESULT_CODE){
			if(data.getExtras().getString("change").equals("1")){
				getUserInfo();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void goToOrderList(){
		Intent intent = new Intent(getActivity(),OrderActivity.class);
		startActivity(intent);
	}
	//获取用户信息
	public void getUserInfo(){
		GetUserInfoTask gu = new GetUserInfoTask(getActivity(), this);
		gu.getUserInfo();
	}
	public void getUserIcon(String url){
		// The default icon is set first so that an old avatar is not shown while MyLruCash loads
		// the new URL into the view.
		me_usericon.setImageResource(R.drawable.defonlt_icon);
		MyLruCash.getInstence(getActivity()).setImage(url, me_usericon);
	}
	@Override
	public void getUserInfoCallBack(String result,UserContent user,boolean yes) {
		// Progress is closed first, whatever the outcome.
		mp.close();
		if(yes){
			this.user = user;
			if(user.getThumb()!=null){
				getUserIcon(user.getThumb());
			}
			// For a visitor with a name, the phone line shows a fixed prompt string instead of the
			// number. Without a name, the name view is hidden and the phone is shown. Members
			// always see their phone.
			if(sd.getIsVisitor()){
				if(user.getName() == null){
					me_username.setVisibility(View.GONE);
					me_userphone.setText(user.getPhone());
				}else{
					me_username.setVisibility(View.VISIBLE);
					me_userphone.setText("登录/注册");
					me_username.setText(user.getName());
				}
			}else{
				if(user.getName() == null){
					me_username.setVisibility(View.GONE);
					me_userphone.setText(user.getPhone());
				}else{
					me_username.setVisibility(View.VISIBLE);
					me_userphone.setText(user.getPhone());
					me_username.setText(user.getName());
				}
			}
			// A null integral counts as 0; an integral of 35 gives jifen 35 and the extra "35".
			if(user.getIntegral() == null){
				jifen = 0;
			}else{
				jifen = user.getIntegral().intValue();
			}
			// Set only by inLoadCallBack and meChangeCallBack and cleared here with the entry, so a
			// plain refresh never opens a page. getVisitorCallBack sets it back to false before
			// refetching.
			if(isLoadCallBack){
				isLoadCallBack = false;
				// chooseNum 0 matches no case, so no page opens, but it is still reset to -1
				// below.
				switch(chooseNum){
				case 1:
					goToOrderList();
					break;
				case 2:
					goToIntegra();
					break;
				}
				chooseNum = -1;
			}
		}else{
			// On failure a fixed toast is shown and the previously loaded user and points are
			// kept.
			MyPopUpBox.showMyBottomToast(getActivity(), "网络异常", Toast.LENGTH_SHORT);
		}
	}
	public void logout(){
		LogoutTask lt = new LogoutTask(getActivity(), this);
		lt.logout();
	}
	@Override
	public void logoutCallBack(String result,boolean yes) {
		// Only a successful logout hides the row and switches to a visitor account; a failed one
		// changes nothing.
		if(yes){
			me_logoutre.setVisibility(View.GONE);
			getVisitorID();
		}
	}
	public void getVisitorID(){
		// The stored visitor ID is sent so the server can hand back that visitor account.
		GetVisitorTask gt = new GetVisitorTask(getActivity(), this, sd.getVisitorID());
		gt.execute();
	}
	/**
	 * Static slot filled by setBecomeVisitor and shared by all instances.
	 */
	public static BecomeVisitorCallBack becomeVisitorCallBack;
	/**
	 * Order matters. On success the visitor ID and phone are stored, the other stored id is cleared,
	 * and then chat logs in with the stored phone as both arguments. User info is refetched with
	 * isLoadCallBack false, so no pending entry reopens. becomeVisitorCallBack must already be set
	 * through setBecomeVisitor, or the last call throws.
	 */
	@Override
	public void getVisitorCallBack(String msg,UserContent uc,boolean yes) {
		if(yes){
			sd.saveVisitorID(""+uc.getId());
			sd.savePhone(uc.getPhone());
		}
		sd.saveAsrid(null);
		EMChatTool et = new EMChatTool();
		et.load(getActivity(), sd.getPhone(), sd.getPhone());
		isLoadCallBack = false;
		getUserInfo();
		becomeVisitorCallBack.becomeVisitorCallBack();
	}
	@Override
	public void onDestroy() {
		// Pairs with registerReceiver in init; unregistering a receiver that was never registered
		// throws IllegalArgumentException.
		getActivity().unregisterReceiver(nb);
		super.onDestroy();
	}
	@Override
	public void getNetStatu(boolean netstatue) {
		// Only a change to connected triggers anything; each one shows progress and refetches user
		// info.
		if(netstatue){
			mp.showPro();
			getUserInfo();
		}
	}
	public void goToIntegra(){
		Intent intent = new Intent(getActivity(),MyIntegralreActivity.class);
		intent.putExtra("jifen", jifen+"");
		startActivity(intent);
	}
	public void clearTalkContent(){
		MyDioLog md = new MyDioLog(getActivity(), "清除缓存将删除所有聊天记录，确定清除缓存吗?");
		md.setOnChooseYes(new MyDioLog.ChooseYes() {
			
			@Override
			public void ChooseYes() {
				// After confirmation, chat history is cleared from the local SQLite store and from
				// the chat SDK, and then the voice recordings are deleted.
				ms.deleteAllTalkContent();
				EMChatTool.deleteAllTalkContent();
				deleteVoice();
				MyPopUpBox.showMyBottomToast(getActivity(), "缓存已清除", Toast.LENGTH_SHORT);
			}
		});
	}
	protected void deleteVoice() {
		// The path is fixed, so recordings saved anywhere else are not removed.
		File file = new File("/sdcard/Lawyer/Record");
		Utils.deleteFile(file);
	}
	public void detectionVersion(){
		VersionTask vt = new VersionTask(getActivity(), this);
		vt.versionTask();
	}
	@Override
	public void versionCallBack(String result,VersionContent vc, boolean yes) {
		// On success ApkTool gets the server's version and update URL to compare against; on
		// failure the task's message is shown.
		if(yes){
			ApkTool at = new ApkTool();
			at.checkVersion(getActivity(), vc.getUversion(), vc.getUpdateurl(), false);
		}else{
			MyPopUpBox.showMyBottomToast(getActivity(), result, Toast.LENGTH_SHORT);
		}
	}
	/**
	 * True after a login or product-change notice until the reload after it is shown, false after
	 * falling back to a visitor account.
	 */
	private boolean isLoadCallBack = false;
	@Override
	public void inLoadCallBack() {
		// The order is: show logout, notify askChangeCallBack2 (which must already be set through
		// setAskChange2, or this throws), log chat in with the stored phone, then refetch with the
		// flag set so the pending entry resumes.
		me_logoutre.setVisibility(View.VISIBLE);
		askChangeCallBack2.askChangeCallBack2();
		EMChatTool et = new EMChatTool();
		et.load(getActivity(), sd.getPhone(), sd.getPhone());
		isLoadCallBack = true;
		getUserInfo();
	}
	/**
	 * Static slot filled by setAskChange2 and read only by inLoadCallBack.
	 */
	public static AskChangeCallBack2 askChangeCallBack2;
	public static void setAskChange2(AskChangeCallBack2 cb){
		askChangeCallBack2 = cb;
	}
	public static void setBecomeVisitor(BecomeVisitorCallBack cb){
		becomeVisitorCallBack = cb;
	}
	public interface AskChangeCallBack2{
		public void askChangeCallBack2();
	}
	public interface BecomeVisitorCallBack{
		public void becomeVisitorCallBack();
	}
	@Override
	public void meChangeCallBack() {
		// Follows the same path as inLoadCallBack, but without the chat login or the
		// askChangeCallBack2 notice.
		me_logoutre.setVisibility(View.VISIBLE);
		isLoadCallBack = true;
		getUserInfo();
	}
	@Override
	public void tellMeClickCallBack() {
		// Points the LoadingActivity and ProductMessageActivity hooks back at this instance.
		LoadingActivity.setInLoad(this);
		ProductMessageActivity.setMeChange(this);
	}
}
