/*
 * Shows one document-drafting order and lets the user pay for it or rate the lawyer who took it.
 * onCreate reads an order id from the intent, and a chain of background tasks fills the screen:
 * the order callback calls addMsg, which requests the lawyer, and the lawyer callback then fetches
 * the lawyer's icon and the user's own profile. Payment goes through either AliPay or GoToPayTask.
 * Both success paths show a dialog that finishes every activity registered in the shared
 * FinishActivity.writePaySuccess list. The oc and lawyerId fields are filled by these callbacks
 * and later read by the pay button and by comment submission.
 */
package com.evromex.lawyer;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.RequestAdapter;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.jsoncontent.MeContent;
import com.evromex.jsoncontent.OrderContent;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.myview.CircleImageView;
import com.evromex.pay.AliPay;
import com.evromex.pay.AliPay.PayResultCallBack;
import com.evromex.task.GetIconTask;
import com.evromex.task.GetIconTask.GetIconCallBack;
import com.evromex.task.GetLawyerMsgTask;
import com.evromex.task.GetLawyerMsgTask.GetLawyerCallBack;
import com.evromex.task.GetOrderContentTask;
import com.evromex.task.GetOrderContentTask.GetOrderContentCallBack;
import com.evromex.task.GoToPayTask;
import com.evromex.task.GoToPayTask.GoToPayCallBack;
import com.evromex.task.MeTask;
import com.evromex.task.MeTask.MeCallBack;
import com.evromex.task.SendCommentTask;
import com.evromex.task.SendCommentTask.SendCommentCallBack;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyDioLog.ChooseNo;
import com.evromex.tool.MyDioLog.ChooseYes;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

/**
 * Implements one callback interface for each task or payment helper it starts, passing itself as
 * the callback so every result comes back to this activity.
 */
public class WriteContentActivity extends BaseActivity implements GetLawyerCallBack, MeCallBack, GetIconCallBack,
GetOrderContentCallBack, GoToPayCallBack, SendCommentCallBack, PayResultCallBack{
	
	LinearLayout titleshow_back; 
	TextView titleshow_backtitle; 
	ImageView titleshow_backicon; 
	TextView titleshow_title; 
	Button titleshow_bt; 
	MyProgress mp;
	private CircleImageView order_icon;
	private TextView order_name;
	private TextView order_level;
	private TextView order_workplace;
	private TextView order_getfen;
	private TextView order_type;
	private TextView writ_user_name;
	private TextView writ_user_phone;
	private TextView writ_user_address;
	private TextView writ_plaintiff_name;
	private TextView writ_defendant_name;
	private ListView writ_requstcontent;
	private ScrollView writ_contentsc;
	private LinearLayout writ_usermsgll;
	private LinearLayout writ_requestll;
	private RelativeLayout writ_usermsgre;
	private RelativeLayout writ_requestre;
	private ImageView writ_usermsg_jiantou;
	private ImageView writ_request_jiantou;
	private ImageView order_star;
	/**
	 * Order id from the launching intent, or -1 when the extra is absent; it is sent again as the
	 * record id when a comment is submitted.
	 */
	int orderId;
	private LinearLayout allcontentll;
	private View writ_user_xian;
	private TextView order_isfinish;
	private RadioButton writ_onlinepay;
	private LinearLayout writ_payll;
	private RadioButton writ_offlinepay;
	private TextView writ_pay;
	private TextView order_price;
	private TextView order_phone;
	private TextView order_comment;
	private RelativeLayout order_commentre;
	private RatingBar order_comment_star;
	private EditText order_edit;
	private TextView order_bottom_tv;
	/**
	 * Order last delivered to addMsg; read by the pay button and by sendCommentCallBack.
	 */
	OrderContent oc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_order_content);
		init();
		// Registers this screen in the shared list so the payment result dialogs can finish it
		// together with the other registered screens.
		FinishActivity.writePaySuccess.add(this);
	}
	@SuppressWarnings("deprecation")
	public void init(){
		mp=new MyProgress(this);
		orderId=this.getIntent().getIntExtra("orderId", -1);
		titleshow_back=(LinearLayout)findViewById(R.id.titleshow_back);
		titleshow_backtitle=(TextView)findViewById(R.id.titleshow_backtitle);
		titleshow_title=(TextView)findViewById(R.id.titleshow_title);
		titleshow_bt=(Button)findViewById(R.id.titleshow_bt);
		order_icon=(CircleImageView)findViewById(R.id.order_icon);
		order_name=(TextView)findViewById(R.id.order_name);
		order_level=(TextView)findViewById(R.id.order_level);
		order_workplace=(TextView)findViewById(R.id.order_workplace);
		order_getfen=(TextView)findViewById(R.id.order_getfen);
		order_type=(TextView)findViewById(R.id.order_type);
		writ_user_name=(TextView)findViewById(R.id.writ_user_name);
		writ_user_phone=(TextView)findViewById(R.id.writ_user_phone);
		writ_user_address=(TextView)findViewById(R.id.writ_user_address);
		writ_plaintiff_name=(TextView)findViewById(R.id.writ_plaintiff_name);
		writ_defendant_name=(TextView)findViewById(R.id.writ_defendant_name);
		writ_requstcontent=(ListView)findViewById(R.id.writ_requstcontent);
		writ_contentsc=(ScrollView)findViewById(R.id.writ_contentsc);
		writ_usermsgll=(LinearLayout)findViewById(R.id.writ_usermsgll);
		writ_requestll=(LinearLayout)findViewById(R.id.writ_requestll);
		writ_usermsgre=(RelativeLayout)findViewById(R.id.writ_usermsgre);
		writ_requestre=(RelativeLayout)findViewById(R.id.writ_requestre);
		writ_usermsg_jiantou=(ImageView)findViewById(R.id.writ_usermsg_jiantou);
		writ_request_jiantou=(ImageView)findViewById(R.id.writ_request_jiantou);
		order_star=(ImageView)findViewById(R.id.order_star);
		titleshow_backicon=(ImageView)findViewById(R.id.titleshow_backicon);
		allcontentll=(LinearLayout)findViewById(R.id.allcontentll);
		writ_user_xian=findViewById(R.id.writ_user_xian);
		order_isfinish=(TextView)findViewById(R.id.order_isfinish);
		writ_onlinepay=(RadioButton)findViewById(R.id.writ_onlinepay);
		writ_payll=(LinearLayout)findViewById(R.id.writ_payll);
		writ_offlinepay=(RadioButton)findViewById(R.id.writ_offlinepay);
		writ_pay=(TextView)findViewById(R.id.writ_pay);
		order_price=(TextView)findViewById(R.id.order_price);
		order_phone=(TextView)findViewById(R.id.order_phone);
		order_comment=(TextView)findViewById(R.id.order_comment);
		order_commentre=(RelativeLayout)findViewById(R.id.order_commentre);
		order_comment_star=(RatingBar)findViewById(R.id.order_comment_star);
		order_edit=(EditText)findViewById(R.id.order_edit);
		order_bottom_tv=(TextView)findViewById(R.id.order_bottom_tv);
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_title.setText("文书代写");
		titleshow_bt.setVisibility(View.GONE);
		titleshow_back.setOnClickListener(new Back());
		// Both collapsible sections start hidden; MsgClick shows and hides them and turns their
		// arrow icons to match.
		writ_usermsgll.setVisibility(View.GONE);
		writ_requestll.setVisibility(View.GONE);
		writ_requstcontent.setDividerHeight(0);
		writ_usermsgre.setOnClickListener(new MsgClick(1));
		writ_requestre.setOnClickListener(new MsgClick(2));
		writ_pay.setOnClickListener(new SureClick());
		order_comment.setOnClickListener(new CommentClick());
		order_bottom_tv.setOnClickListener(new SendComment());
		// Starts the load chain; the progress indicator shown here stays up until one of the
		// chained callbacks closes it.
		getOrderMsg(orderId+"");
	}
	public class SureClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			sureCheck(oc);
		}
		
	}
	public void getOrderMsg(String orderId){
		mp.showPro();
		GetOrderContentTask goct=new GetOrderContentTask(this,this);
		goct.getOrderContent(orderId);
	}
	public void addMsg(OrderContent oc){
		this.oc=oc;
		// Starts the load chain: lawyer, then icon and user profile. The progress shown in
		// getOrderMsg is closed by whichever of the icon or profile callbacks runs, or by the
		// lawyer callback when the lookup fails.
		getLawyerMsg(oc.getLawyerId()+"");
		order_type.setText(oc.getWsType());
		writ_plaintiff_name.setText("　"+oc.getYuangao());
		writ_defendant_name.setText("　"+oc.getBeigao());
		RequestAdapter ra=new RequestAdapter(this, oc.getRequires());
		writ_requstcontent.setAdapter(ra);
		// A null payed flag counts as unpaid, so the pay bar is shown. When the order is paid, a
		// null or false isSuccess gives the unfinished label, and only a true isSuccess makes the
		// comment button visible.
		if(oc.getPayed()!=null&&oc.getPayed()){
			writ_payll.setVisibility(View.GONE);
			if(oc.getIsSuccess()!=null&&oc.getIsSuccess()){
				order_isfinish.setTextColor(getResources().getColor(R.color.red));
				order_isfinish.setText("已完成");
				order_comment.setVisibility(View.VISIBLE);
			}else{
				order_isfinish.setTextColor(getResources().getColor(R.color.six));
				order_isfinish.setText("未完成");
			}
		}else{
			writ_payll.setVisibility(View.VISIBLE);
			order_isfinish.setTextColor(getResources().getColor(R.color.six));
			order_isfinish.setText("未支付");
		}
		order_price.setText(oc.getPrice()+"元整");
		// The comment button's text and clickability follow isPraise, so an order that is already
		// rated cannot open the comment panel again.
		if(oc.getIsPraise()!=null&&oc.getIsPraise()){
			order_comment.setText("已评价");
			order_comment.setClickable(false);
		}else{
			order_comment.setText("评价");
			order_comment.setClickable(true);
		}
		
	}
	/**
	 * Current arrow angles, 0 or 90, for the user and request sections. Each toggle animates from
	 * the stored angle to the other value and then stores the new one.
	 */
	int user_rote=0;
	int writ_rote=0;
	public void showUserMsg(){
		if(user_rote==0){
			RotateAnimation ra=new RotateAnimation(0,90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(100);
			// fillAfter keeps the arrow at the end angle once the 100 ms animation finishes;
			// without it the arrow would jump back to its layout angle.
			ra.setFillAfter(true);
			writ_usermsg_jiantou.setAnimation(ra);
			user_rote=90;
		}else{
			RotateAnimation ra=new RotateAnimation(90,0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(100);
			ra.setFillAfter(true);
			writ_usermsg_jiantou.setAnimation(ra);
			user_rote=0;
		}
	}
	public void showRequestMsg(){
		if(writ_rote==0){
			RotateAnimation ra=new RotateAnimation(0,90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(100);
			ra.setFillAfter(true);
			writ_request_jiantou.setAnimation(ra);
			writ_rote=90;
		}else{
			RotateAnimation ra=new RotateAnimation(90,0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(100);
			ra.setFillAfter(true);
			writ_request_jiantou.setAnimation(ra);
			writ_rote=0;
		}
	}
	/**
	 * Set by a successful lawyer lookup and sent with each comment; it stays 0 until that lookup
	 * succeeds.
	 */
	int lawyerId;
	public void getLawyerMsg(String id){
		GetLawyerMsgTask gt=new GetLawyerMsgTask(this, this);
		gt.getLawyer(id);
	}
	@Override
	public void getLawyerCallBack(String msg, LawyerContent result,boolean yes) {
		if(yes){
			lawyerId=result.getId();
			getIcon(result.getThumb());
			order_name.setText(result.getFirstName()+result.getLastName()+"律师");
			order_phone.setText(result.getPhone());
			// A true level gives the professional-lawyer label; false gives the assistant label.
			if(result.getLevel()){
				order_level.setText("专业律师");
			}else{
				order_level.setText("律师助理");
			}
			order_workplace.setText(result.getOfficeName());
			order_getfen.setText(result.getAvgPraise()+"分");
			// Maps the average score to half-star images, each band closed at its upper end. A
			// score of 2.3 falls in (2, 2.5] and gets two2star, and exactly 2.0 falls in (1.5, 2]
			// and gets twostar. A score below 0 or above 5 matches no branch and leaves the image
			// unchanged.
			if(result.getAvgPraise()==0){
				order_star.setImageResource(R.drawable.zoerstar);
			}else if(0<result.getAvgPraise()&&result.getAvgPraise()<=0.5){
				order_star.setImageResource(R.drawable.zoer2star);
			}else if(0.5<result.getAvgPraise()&&result.getAvgPraise()<=1){
				order_star.setImageResource(R.drawable.onestar);
			}else if(1<result.getAvgPraise()&&result.getAvgPraise()<=1.5){
				order_star.setImageResource(R.drawable.one2star);
			}else if(1.5<result.getAvgPraise()&&result.getAvgPraise()<=2){
				order_star.setImageResource(R.drawable.twostar);
			}else if(2<result.getAvgPraise()&&result.getAvgPraise()<=2.5){
				order_star.setImageResource(R.drawable.two2star);
			}else if(2.5<result.getAvgPraise()&&result.getAvgPraise()<=3){
				order_star.setImageResource(R.drawable.threestar);
			}else if(3<result.getAvgPraise()&&result.getAvgPraise()<=3.5){
				order_star.setImageResource(R.drawable.three2star);
			}else if(3.5<result.getAvgPraise()&&result.getAvgPraise()<=4){
				order_star.setImageResource(R.drawable.fourstar);
			}else if(4<result.getAvgPraise()&&result.getAvgPraise()<=4.5){
				order_star.setImageResource(R.drawable.four2star);
			}else if(4.5<result.getAvgPraise()&&result.getAvgPraise()<=5){
				order_star.setImageResource(R.drawable.fivestar);
			}
			// The profile request is made only after a successful lawyer lookup, so the user's
			// details load only on this path.
			getMe();
		}else{
			// Neither the icon nor the profile callback will run after a failed lookup, so the
			// progress is closed here.
			mp.close();
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	public void getIcon(String url){
		GetIconTask gi=new GetIconTask(this, this);
		gi.getIcon(url);
	}
	@Override
	public void getIconCallBack(Bitmap result) {
		// Closes the progress whether or not a bitmap arrived; a null result leaves the icon view
		// as it was.
		mp.close();
		if(result!=null){
			order_icon.setImageBitmap(result);
		}
	}
	public void getMe(){
		MeTask mt=new MeTask(this);
		mt.me();
	}
	@Override
	public void meCallBack(MeContent result) {
		mp.close();
		if(result!=null){
			// Falls back to the phone number when the profile has no name and shows a placeholder
			// when the address is null; the leading full-width space pads each value.
			if(result.getName()!=null){
				writ_user_name.setText("　"+result.getName());
			}else{
				writ_user_name.setText("　"+result.getPhone());
			}
			writ_user_phone.setText("　"+result.getPhone());
			if(result.getAddress()==null){
				writ_user_address.setText("　无");
			}else {
				writ_user_address.setText("　"+result.getAddress());
			}
		}else{
			// A null profile is reported with a network-error toast, and the user fields stay as
			// laid out.
			MyPopUpBox.showMyBottomToast(WriteContentActivity.this, "网络异常", Toast.LENGTH_SHORT);
		}
	}
	/**
	 * 按在用户信息上
	 */
	public class MsgClick implements OnClickListener{

		/**
		 * A value of 1 toggles the user section and its divider, and 2 toggles the request list;
		 * any other value does nothing.
		 */
		int position;
		public MsgClick(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			switch(position){
			case 1:
				// The arrow flip and the visibility toggle both change on every click, so the
				// arrow angle stays in step with whether the section is open.
				showUserMsg();
				if(writ_usermsgll.getVisibility()==View.GONE){
					writ_usermsgll.setVisibility(View.VISIBLE);
					writ_user_xian.setVisibility(View.VISIBLE);
				}else{
					writ_usermsgll.setVisibility(View.GONE);
					writ_user_xian.setVisibility(View.GONE);
				}
				break;
			case 2:
				showRequestMsg();
				if(writ_requestll.getVisibility()==View.GONE){
					writ_requestll.setVisibility(View.VISIBLE);
				}else{
					writ_requestll.setVisibility(View.GONE);
				}
				break;
			}
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared list of screens that the payment dialogs finish.
		FinishActivity.writePaySuccess.clear();
	}
	/**
	 * 点击返回
	 */
	public class Back implements OnClickListener{

		@Override
		public void onClick(View v) {
			WriteContentActivity.this.finish();
		}
		
	}
	@Override
	public void getOrderContentCallBack(String msg, OrderContent result,
			boolean yes) {
		// A failed order load never reaches addMsg and its chain, so the progress is closed here.
		if(yes){
			addMsg(result);
		}else{
			mp.close();
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	public void sureCheck(OrderContent oc){
		// Online payment passes the order's record number and its price, as a string, to AliPay,
		// and the three pay callbacks at the end of the class report the result. Offline payment
		// sends the order id to GoToPayTask. When neither radio button is checked, the click does
		// nothing.
		if(writ_onlinepay.isChecked()){
			AliPay ali=new AliPay(this);
			ali.setPayResultCallBack(this);
			ali.pay("文书", "文书代写", "http://203.0.113.10:8081/youlv/alipay", oc.getRecordNo(), oc.getPrice()+"");
		}else if(writ_offlinepay.isChecked()){
			goToPay(oc.getId()+"");
		}
	}
	public void goToPay(String recordId){
		mp.showPro();
		GoToPayTask gt=new GoToPayTask(this, this);
		gt.goToPay(recordId);
	}
	@Override
	public void goToPayCallBack(String msg, boolean yes) {
		mp.close();
		if(yes){
			// The success dialog's yes button runs CheckOrderClick to open the order list. Its no
			// button finishes every registered screen, this one included.
			MyDioLog md=new MyDioLog(this, msg);
			md.changeBtName("查看订单", "返回首页");
			md.setOnChoseNo(new ChooseNo() {
				
				@Override
				public void ChooseNo() {
					// Null entries are skipped, and the list is cleared afterwards so the finished
					// screens are not kept in it.
					for(int i=0;i<FinishActivity.writePaySuccess.size();i++){
						if(FinishActivity.writePaySuccess.get(i)!=null){
							FinishActivity.writePaySuccess.get(i).finish();
						}
					}
					FinishActivity.writePaySuccess.clear();
				}
			});
			md.setOnChooseYes(new CheckOrderClick());
		}else{
			// A failed offline request shows a single-button dialog with the error image and
			// leaves this screen open.
			MyDioLog md=new MyDioLog(this, msg);
			md.onlyOneBt();
			md.changeBtName("确定", "取消");
			md.changeImage(R.drawable.pay_errow);
		}
	}
	public class CheckOrderClick implements ChooseYes{

		@Override
		public void ChooseYes() {
			// The order list is started before the registered screens finish, so the user lands
			// there rather than on whatever screen lies beneath.
			Intent intent=new Intent(WriteContentActivity.this,OrderActivity.class);
			WriteContentActivity.this.startActivity(intent);
			for(int i=0;i<FinishActivity.writePaySuccess.size();i++){
				if(FinishActivity.writePaySuccess.get(i)!=null){
					FinishActivity.writePaySuccess.get(i).finish();
				}
			}
			FinishActivity.writePaySuccess.clear();
		}
		
	}
	public void PayHide(){
		ObjectAnimator o=ObjectAnimator.ofFloat(writ_payll, "translationY", 0,writ_payll.getHeight());
		o.setDuration(200);
		o.start();
	}
	public void PayShow(){
		ObjectAnimator o=ObjectAnimator.ofFloat(writ_payll, "translationY", writ_payll.getHeight(),0);
		o.setDuration(200);
		o.start();
	}
	public class HideListen implements OnTouchListener{
		

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				Log.d("LJW","down");
				PayHide();
				break;
			case MotionEvent.ACTION_UP:
				Log.d("LJW","up");
				PayShow();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			}
			return false;
		}
		
		
	}
	/**
	 * 显示评价
	 */
	public void showComment(){
		// Replaces the scrolling content and the pay bar with the comment panel; hideComment
		// reverses this and always makes the pay bar visible again.
		order_commentre.setVisibility(View.VISIBLE);
		writ_payll.setVisibility(View.GONE);
		writ_contentsc.setVisibility(View.GONE);
	}
	/**
	 * 隐藏评价
	 */
	public void hideComment(){
		order_commentre.setVisibility(View.GONE);
		writ_payll.setVisibility(View.VISIBLE);
		writ_contentsc.setVisibility(View.VISIBLE);
	}
	/**
	 * 点击评价
	 */
	public class CommentClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			showComment();
		}
		
	}
	/**
	 * Sends the rating and text through SendCommentTask; the outcome arrives in
	 * sendCommentCallBack.
	 */
	public void comment(String lServiceScore,String lAttitudeScore,boolean isSolve,String lawyerId,String recordId,String userToLawyerContent){
		SendCommentTask sct=new SendCommentTask(this, this);
		sct.sendComment(lServiceScore, lAttitudeScore, isSolve, lawyerId, recordId, userToLawyerContent);
	}
	@Override
	public void sendCommentCallBack(String msg, boolean yes) {
		if(yes){
			order_comment.setText("已评价");
			order_comment.setClickable(false);
			hideComment();
			// hideComment has just made the pay bar visible, so it is hidden again when the order
			// is completed.
			if(oc.getIsSuccess()!=null&&oc.getIsSuccess()){
				writ_payll.setVisibility(View.GONE);
			}
		}
		// The server message is shown as a toast on success and on failure; after a failure the
		// comment panel stays open for another try.
		MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
	}
	public class SendComment implements OnClickListener{

		@Override
		public void onClick(View v) {
			// The dialog asks whether the lawyer solved the problem: yes sends isSolve as true and
			// no sends it as false, with the same text and rating either way.
			MyDioLog md=new MyDioLog(WriteContentActivity.this, "请问律师是否解决您的问题?");
			md.setOnChooseYes(new ChooseYes() {
				
				@Override
				public void ChooseYes() {
					// Text that is blank after trimming blocks the send with a toast, but the
					// untrimmed text is what gets sent. A rating of 4.5 becomes the string "4.5"
					// and is passed as both the service and the attitude score.
					if(order_edit.getText().toString().trim().length()!=0){
						comment(order_comment_star.getRating()+"", order_comment_star.getRating()+"", true, lawyerId+"", orderId+"", order_edit.getText().toString());
					}else{
						MyPopUpBox.showMyBottomToast(WriteContentActivity.this, "评价不能为空", Toast.LENGTH_SHORT);
					}
				}
			});
			md.setOnChoseNo(new ChooseNo() {
				
				@Override
				public void ChooseNo() {
					if(order_edit.getText().toString().trim().length()!=0){
						comment(order_comment_star.getRating()+"", order_comment_star.getRating()+"", false, lawyerId+"", orderId+"", order_edit.getText().toString());
					}else{
						MyPopUpBox.showMyBottomToast(WriteContentActivity.this, "评价不能为空", Toast.LENGTH_SHORT);
					}
				}
			});
		}
		
	}
	@Override
	public void paySuccessCallBack() {
		// Online payment success shows the same two-button dialog as the offline path, with the
		// same actions on each button.
		MyDioLog md=new MyDioLog(this, "支付成功");
		md.changeBtName("查看订单", "返回首页");
		md.setOnChoseNo(new ChooseNo() {
			
			@Override
			public void ChooseNo() {
				for(int i=0;i<FinishActivity.writePaySuccess.size();i++){
					if(FinishActivity.writePaySuccess.get(i)!=null){
						FinishActivity.writePaySuccess.get(i).finish();
					}
				}
				FinishActivity.writePaySuccess.clear();
			}
		});
		md.setOnChooseYes(new CheckOrderClick());
	}
	@Override
	public void payingCallBack() {
		// A pending result shows only a toast; no dialog opens and the screen stays as it is.
		MyPopUpBox.showMyBottomToast(this, "支付结果确认中", Toast.LENGTH_SHORT);
	}
	@Override
	public void payFalseCallBack() {
		// Online payment failure shows a single-button dialog with the error image and leaves this
		// screen open.
		MyDioLog md=new MyDioLog(this, "支付失败");
		md.changeBtName("确定", "取消");
		md.changeImage(R.drawable.pay_errow);
		md.onlyOneBt();
	}
}
