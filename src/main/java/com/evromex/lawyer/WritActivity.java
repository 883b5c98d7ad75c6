/*
 * Shows a document-writing order passed in as an OrderContent extra and lets the user pay for it.
 * Loading runs as a chain: addMsg opens a progress indicator and requests the lawyer's profile,
 * and that callback fills the lawyer card, then requests the icon and the current user's details.
 * Both of those callbacks close the indicator. Two collapsible sections toggle together with arrow
 * rotations tracked in user_rote and writ_rote. Payment goes through AliPay or through a server
 * request for offline payment. A success dialog then finishes every activity in
 * FinishActivity.writePaySuccess, which this activity joins in onCreate and clears in onDestroy.
 */
package com.evromex.lawyer;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.evromex.task.GetIconTask;
import com.evromex.task.GetLawyerMsgTask;
import com.evromex.task.GoToPayTask;
import com.evromex.task.MeTask;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

public class WritActivity extends BaseActivity implements GetLawyerMsgTask.GetLawyerCallBack,
		MeTask.MeCallBack, GetIconTask.GetIconCallBack, GoToPayTask.GoToPayCallBack,AliPay.PayResultCallBack {
	LinearLayout allcontentll;
	ImageView titleshow_backicon;
	LinearLayout titleshow_back;
	TextView titleshow_backtitle;
	TextView titleshow_title;
	Button titleshow_bt;
	private ImageView writ_star;
	private CircleImageView writ_icon;
	private TextView writ_name;
	private TextView writ_level;
	private TextView writ_where;
	private TextView writ_lawyerfen;
	private TextView writ_workyear;
	private TextView writ_good;
	private TextView writ_type;
	private TextView writ_pay;
	private TextView writ_user_name;
	private TextView writ_user_phone;
	private TextView writ_user_address;
	private TextView writ_plaintiff_name;
	private TextView writ_defendant_name;
	private ListView writ_requstcontent;
	private TextView writ_price;
	private RadioButton writ_onlinepay;
	private RadioButton writ_offlinepay;
	private ScrollView writ_contentsc;
	private LinearLayout writ_payll;
	private LinearLayout writ_usermsgll;
	private LinearLayout writ_requestll;
	private RelativeLayout writ_usermsgre;
	private RelativeLayout writ_requestre;
	private ImageView writ_usermsg_jiantou;
	private ImageView writ_request_jiantou;
	/**
	 * Current arrow angles, 0 or 90, for the user-details and requirements sections; each show
	 * method animates from the stored angle to the other one and flips the value.
	 */
	int user_rote = 0;
	int writ_rote = 0;
	MyProgress mp;
	OrderContent oc;
	private View writ_user_xian;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writ);
		init();
		// Registered so the payment-result dialogs can finish this activity together with the
		// other registered ones.
		FinishActivity.writePaySuccess.add(this);
	}

	public void init() {
		mp = new MyProgress(this);
		// Null when the intent has no "wenshu" extra; then addMsg is skipped and the order fields
		// stay empty.
		oc = (OrderContent) getIntent()
				.getSerializableExtra("wenshu");
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		writ_icon = (CircleImageView) findViewById(R.id.writ_icon);
		writ_name = (TextView) findViewById(R.id.writ_name);
		writ_level = (TextView) findViewById(R.id.writ_level);
		writ_where = (TextView) findViewById(R.id.writ_where);
		writ_lawyerfen = (TextView) findViewById(R.id.writ_lawyerfen);
		writ_type = (TextView) findViewById(R.id.writ_type);
		writ_user_name = (TextView) findViewById(R.id.writ_user_name);
		writ_user_phone = (TextView) findViewById(R.id.writ_user_phone);
		writ_user_address = (TextView) findViewById(R.id.writ_user_address);
		writ_plaintiff_name = (TextView) findViewById(R.id.writ_plaintiff_name);
		writ_defendant_name = (TextView) findViewById(R.id.writ_defendant_name);
		writ_requstcontent = (ListView) findViewById(R.id.writ_requstcontent);
		writ_onlinepay = (RadioButton) findViewById(R.id.writ_onlinepay);
		writ_offlinepay = (RadioButton) findViewById(R.id.writ_offlinepay);
		writ_contentsc = (ScrollView) findViewById(R.id.writ_contentsc);
		writ_payll = (LinearLayout) findViewById(R.id.writ_payll);
		writ_usermsgll = (LinearLayout) findViewById(R.id.writ_usermsgll);
		writ_requestll = (LinearLayout) findViewById(R.id.writ_requestll);
		writ_usermsgre = (RelativeLayout) findViewById(R.id.writ_usermsgre);
		writ_requestre = (RelativeLayout) findViewById(R.id.writ_requestre);
		writ_usermsg_jiantou = (ImageView) findViewById(R.id.writ_usermsg_jiantou);
		writ_request_jiantou = (ImageView) findViewById(R.id.writ_request_jiantou);
		writ_star = (ImageView) findViewById(R.id.writ_star);
		writ_good = (TextView) findViewById(R.id.writ_good);
		writ_workyear = (TextView) findViewById(R.id.writ_workyear);
		writ_pay = (TextView) findViewById(R.id.writ_pay);
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		allcontentll = (LinearLayout) findViewById(R.id.allcontentll);
		writ_user_xian = findViewById(R.id.writ_user_xian);
		writ_price = (TextView) findViewById(R.id.writ_price);

		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_title.setText("文书代写");
		titleshow_bt.setVisibility(View.GONE);
		titleshow_back.setOnClickListener(new Back());
		// Both detail sections start collapsed, matching the 0 angles stored for their arrows.
		writ_usermsgll.setVisibility(View.GONE);
		writ_requestll.setVisibility(View.GONE);
		writ_requstcontent.setDividerHeight(0);
		// The position argument picks the section: 1 for user details, 2 for requirements.
		writ_usermsgre.setOnClickListener(new MsgClick(1));
		writ_requestre.setOnClickListener(new MsgClick(2));
		writ_pay.setOnClickListener(new SureClick());
		if (oc != null) {
			addMsg(oc);
		}
	}

	/**
	 * The back key opens a confirmation dialog, and choosing yes finishes the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyDioLog md = new MyDioLog(WritActivity.this, "确定退出文书订单吗?");
			md.noLight();
			md.setOnChooseYes(new MyDioLog.ChooseYes() {

				@Override
				public void ChooseYes() {
					WritActivity.this.finish();
				}
			});
		}
		return false;
	}

	/**
	 * Opens the progress indicator, which a later callback in the chain closes, then fills the
	 * order's own fields from oc.
	 */
	public void addMsg(OrderContent oc) {
		mp.showPro();
		// Concatenating with an empty string turns the numeric lawyer id into the String the task
		// takes.
		getLawyerMsg("" + oc.getLawyerId());
		writ_type.setText(oc.getWsType());
		// Values are prefixed with a full-width space, as in the user-detail fields further down.
		writ_plaintiff_name.setText("　" + oc.getYuangao());
		writ_defendant_name.setText("　" + oc.getBeigao());
		RequestAdapter ra = new RequestAdapter(WritActivity.this,
				oc.getRequires());
		writ_requstcontent.setAdapter(ra);
		writ_price.setText(oc.getPrice()+"元整");
	}

	public class MsgClick implements View.OnClickListener {
		int position;

		public MsgClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Arrow rotation and visibility both flip on every click, so they stay in step as long
			// as nothing else changes either.
			switch (position) {
			case 1:
				showUserMsg();
				if (writ_usermsgll.getVisibility() == View.GONE) {
					writ_usermsgll.setVisibility(View.VISIBLE);
					// The divider line under the user details follows that section's visibility.
					writ_user_xian.setVisibility(View.VISIBLE);
				} else {
					writ_usermsgll.setVisibility(View.GONE);
					writ_user_xian.setVisibility(View.GONE);
				}
				break;
			case 2:
				showRequestMsg();
				if (writ_requestll.getVisibility() == View.GONE) {
					writ_requestll.setVisibility(View.VISIBLE);
				} else {
					writ_requestll.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	public class SureClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			sureCheck(oc);
		}
	}

	/**
	 * Rotates the arrow about its centre over 100 ms, and setFillAfter keeps the end angle. E.g.
	 * the first click animates 0 to 90 and stores 90; the next animates 90 to 0 and stores 0.
	 */
	public void showUserMsg() {
		if (user_rote == 0) {
			RotateAnimation ra = new RotateAnimation(0, 90,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(100);
			ra.setFillAfter(true);
			writ_usermsg_jiantou.setAnimation(ra);
			user_rote = 90;
		} else {
			RotateAnimation ra = new RotateAnimation(90, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(100);
			ra.setFillAfter(true);
			writ_usermsg_jiantou.setAnimation(ra);
			user_rote = 0;
		}
	}

	/**
	 * Same toggle as showUserMsg, for the requirements arrow and writ_rote.
	 */
	public void showRequestMsg() {
		if (writ_rote == 0) {
			RotateAnimation ra = new RotateAnimation(0, 90,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(100);
			ra.setFillAfter(true);
			writ_request_jiantou.setAnimation(ra);
			writ_rote = 90;
		} else {
			RotateAnimation ra = new RotateAnimation(90, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(100);
			ra.setFillAfter(true);
			writ_request_jiantou.setAnimation(ra);
			writ_rote = 0;
		}
	}

	public void getLawyerMsg(String id) {
		GetLawyerMsgTask gt = new GetLawyerMsgTask(this, this);
		gt.getLawyer(id);
	}

	@Override
	public void getLawyerCallBack(String msg, LawyerContent result,
			boolean yes) {
		// On success this starts the icon request, fills the card and then starts the user-details
		// request. On failure it closes the progress indicator and shows the message here, since
		// neither later request is started.
		if (yes) {
			getIcon(result.getThumb());
			writ_name.setText(result.getFirstName() + result.getLastName()+"律师");
			if(result.getLevel()) {
				writ_level.setText("专业律师");
			} else {
				writ_level.setText("律师助理");
			}
			
			writ_where.setText(result.getOfficeName());
			writ_good.setText(result.getSpecialty());
			// Ten or more years shows a capped label; smaller values print the number, e.g. 7
			// followed by the year suffix.
			if(result.getWorkLife() >= 10) {
				writ_workyear.setText("10余年");
			} else {
				writ_workyear.setText(result.getWorkLife()+"年");
			}
			writ_lawyerfen.setText(result.getAvgPraise() + "分");
			// Picks a star image in half-point steps: exactly 0, then ranges closed at the upper
			// end, e.g. 3.2 falls in (3, 3.5]. A value below 0 or above 5 matches no branch and
			// leaves the image unchanged.
			if (result.getAvgPraise() == 0) {
				writ_star.setImageResource(R.drawable.zoerstar);
			} else if (0 < result.getAvgPraise()
					&& result.getAvgPraise() <= 0.5) {
				writ_star.setImageResource(R.drawable.zoer2star);
			} else if (0.5 < result.getAvgPraise()
					&& result.getAvgPraise() <= 1) {
				writ_star.setImageResource(R.drawable.onestar);
			} else if (1 < result.getAvgPraise()
					&& result.getAvgPraise() <= 1.5) {
				writ_star.setImageResource(R.drawable.one2star);
			} else if (1.5 < result.getAvgPraise()
					&& result.getAvgPraise() <= 2) {
				writ_star.setImageResource(R.drawable.twostar);
			} else if (2 < result.getAvgPraise()
					&& result.getAvgPraise() <= 2.5) {
				writ_star.setImageResource(R.drawable.two2star);
			} else if (2.5 < result.getAvgPraise()
					&& result.getAvgPraise() <= 3) {
				writ_star.setImageResource(R.drawable.threestar);
			} else if (3 < result.getAvgPraise()
					&& result.getAvgPraise() <= 3.5) {
				writ_star.setImageResource(R.drawable.three2star);
			} else if (3.5 < result.getAvgPraise()
					&& result.getAvgPraise() <= 4) {
				writ_star.setImageResource(R.drawable.fourstar);
			} else if (4 < result.getAvgPraise() && result.getAvgPraise() <= 4.5) {
				writ_star.setImageResource(R.drawable.four2star);
			} else if (4.5 < result.getAvgPraise()
					&& result.getAvgPraise() <= 5) {
				writ_star.setImageResource(R.drawable.fivestar);
			}
			// User details are requested only after a successful lawyer load.
			getMe();
		} else {
			mp.close();
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	public void getIcon(String url) {
		GetIconTask gi = new GetIconTask(this, this);
		gi.getIcon(url);
	}

	@Override
	public void getIconCallBack(Bitmap result) {
		// Closes the progress indicator whether or not a bitmap arrived; a null result leaves the
		// current image in place.
		mp.close();
		if (result != null) {
			writ_icon.setImageBitmap(result);
		}
	}

	public void getMe() {
		MeTask mt = new MeTask(this);
		mt.me();
	}

	@Override
	public void meCallBack(MeContent result) {
		// A null name falls back to the phone number, and a null address shows a placeholder. A
		// null result makes a network-error toast appear instead.
		mp.close();
		if (result != null) {
			if (result.getName() != null) {
				writ_user_name.setText("　" + result.getName());
			} else {
				writ_user_name.setText("　" + result.getPhone());
			}
			writ_user_phone.setText("　" + result.getPhone());
			if (result.getAddress() == null) {
				writ_user_address.setText("　无");
			} else {
				writ_user_address.setText("　" + result.getAddress());
			}
		} else {
			MyPopUpBox.showMyBottomToast(this, "网络异常", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Online payment hands the order's record number and price to AliPay, with this activity as
	 * the result callback. Offline payment sends the order id to the server. With neither button
	 * checked nothing happens.
	 */
	public void sureCheck(OrderContent oc) {
		if(writ_onlinepay.isChecked()) {
			AliPay ali = new AliPay(this);
			ali.setPayResultCallBack(this);
			ali.pay("文书", "文书代写", "http://203.0.113.10:8081/youlv/alipay", oc.getRecordNo(), oc.getPrice()+"");
		} else if(writ_offlinepay.isChecked())
		goToPay(oc.getId()+"");
	}
	/**
	 * Shows the progress indicator that goToPayCallBack closes.
	 */
	public void goToPay(String recordId) {
		mp.showPro();
		GoToPayTask gt = new GoToPayTask(this, this);
		gt.goToPay(recordId);
	}

	@Override
	public void goToPayCallBack(String msg, boolean yes) {
		// Success offers viewing orders or going back; failure shows a one-button dialog with an
		// error image.
		mp.close();
		if(yes) {
			MyDioLog md = new MyDioLog(this, msg);
			md.changeBtName("查看订单","返回首页");
			md.setOnChoseNo(new MyDioLog.ChooseNo() {
				
				@Override
				public void ChooseNo() {
					// Skips null entries, then clears the list so it holds no finished activities.
					for (int i = 0; i < FinishActivity.writePaySuccess.size(); i++) {
						if (FinishActivity.writePaySuccess.get(i) != null) {
							FinishActivity.writePaySuccess.get(i).finish();
						}
					}
					FinishActivity.writePaySuccess.clear();
				}
			});
			md.setOnChooseYes(new CheckOrderClick());
		} else {
			MyDioLog md = new MyDioLog(this, msg);
			md.onlyOneBt();
			md.changeBtName("确定","取消");
			md.changeImage(R.drawable.pay_errow);
		}
	}
	/**
	 * Starts OrderActivity, then finishes every registered activity, this one included while it is
	 * registered, and empties the list.
	 */
	public class CheckOrderClick implements MyDioLog.ChooseYes {

		@Override
		public void ChooseYes() {
			Intent intent = new Intent(WritActivity.this,OrderActivity.class);
			startActivity(intent);
			for (int i = 0; i < FinishActivity.writePaySuccess.size(); i++) {
				if (FinishActivity.writePaySuccess.get(i) != null) {
					FinishActivity.writePaySuccess.get(i).finish();
				}
			}
			FinishActivity.writePaySuccess.clear();
		}
	}
	/**
	 * The title-bar back area asks for the same confirmation as the back key.
	 */
	public class Back implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			MyDioLog md = new MyDioLog(WritActivity.this, "确定退出文书订单吗?");
			md.noLight();
			md.setOnChooseYes(new MyDioLog.ChooseYes() {
				
				@Override
				public void ChooseYes() {
					finish();
				}
			});
		}
	}
	// Slides the pay bar out while the content is touched and back when released
	public class HideListen implements View.OnTouchListener {

		/**
		 * Returning false leaves the touch event unconsumed, so the touched view still handles it.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d("LJW", "down");
				PayHide();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				Log.d("LJW", "up");
				PayShow();
				break;
			}
			return false;
		}
	}
	public void PayHide() {
		// Slides the pay bar down by its own height over 200 ms. Before layout getHeight is 0, so
		// the bar does not move.
		ObjectAnimator o = ObjectAnimator.ofFloat(writ_payll, "translationY",0,writ_payll.getHeight());
		o.setDuration(200);
		o.start();
	}
	public void PayShow() {
		// Reverses PayHide, moving the bar from its height offset back to 0.
		ObjectAnimator o = ObjectAnimator.ofFloat(writ_payll, "translationY",writ_payll.getHeight(),0);
		o.setDuration(200);
		o.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared list when this activity is destroyed, dropping all entries, not only
		// this one.
		FinishActivity.writePaySuccess.clear();
	}
	/**
	 * The same two-choice dialog as a successful offline order, with a fixed success message.
	 */
	@Override
	public void paySuccessCallBack() {
		MyDioLog md = new MyDioLog(this, "支付成功");
		md.changeBtName("查看订单","返回首页");
		md.setOnChoseNo(new MyDioLog.ChooseNo() {
			
			@Override
			public void ChooseNo() {
				for (int i = 0; i < FinishActivity.writePaySuccess.size(); i++) {
					if (FinishActivity.writePaySuccess.get(i) != null) {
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
		MyPopUpBox.showMyBottomToast(this, "支付结果确认中", Toast.LENGTH_SHORT);
	}
	@Override
	public void payFalseCallBack() {
		MyDioLog md = new MyDioLog(this, "支付失败");
		md.changeBtName("确定","取消");
		md.changeImage(R.drawable.pay_errow);
		md.onlyOneBt();
	}
}
