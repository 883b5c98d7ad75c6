/*
 * Screen shown while a user waits for, holds and then rates a phone consultation with a lawyer.
 * init reads a lawyer id or an order from the intent and asks GetLawyerMsgTask for the lawyer's
 * profile. getLawyerCallBack fills the header and then starts GetIconTask for the photo.
 * phoneState events move newState through 1 (connecting), 2 (talking) and 3 (finished), changing
 * the bottom button each time. Back handling reads that same field. In state 3 the bottom button
 * sends the rating and text through SendCommentTask, and a successful callback sets isComment and
 * turns the button into an exit.
 */
package com.evromex.lawyer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.broadcast.MyPhoneStateBroadcast;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.jsoncontent.OrderContent;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.myview.CircleImageView;
import com.evromex.task.GetIconTask;
import com.evromex.task.GetLawyerMsgTask;
import com.evromex.task.SendCommentTask;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

public class AskingActivity extends BaseActivity implements
		MyPhoneStateBroadcast.PhoneStateCallBack, SendCommentTask.SendCommentCallBack,
		GetLawyerMsgTask.GetLawyerCallBack, GetIconTask.GetIconCallBack {
	private TextView ask_bottom_tv, ask_good, ask_workyear;
	private RatingBar asking_star;
	private ImageView ask_star;
	private CircleImageView asking_icon;
	private TextView asking_name, asking_level, asking_workplace,
			asking_getfen, asking_who;
	private ImageView asking_loading;
	private EditText asking_edit;
	LinearLayout titleshow_back;
	ImageView titleshow_backicon;
	TextView titleshow_backtitle, titleshow_title;
	Button titleshow_bt;
	/**
	 * -1 means the intent carried no lawyer id; getLawyerCallBack later overwrites it with the
	 * fetched profile's id, which is the value comment sends.
	 */
	private int lawyerId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asking);
		init();
	}

	public void init() {
		Intent intent = this.getIntent();
		oc = (OrderContent) intent.getSerializableExtra("zixun");
		lawyerId = intent.getIntExtra("lawyerId", -1);
		orderId = intent.getStringExtra("orderId");
		MyPhoneStateBroadcast.MyPhoneStateInstance(this);
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		asking_icon = (CircleImageView) findViewById(R.id.asking_icon);
		asking_name = (TextView) findViewById(R.id.asking_name);
		asking_level = (TextView) findViewById(R.id.asking_level);
		asking_workplace = (TextView) findViewById(R.id.asking_workplace);
		asking_getfen = (TextView) findViewById(R.id.asking_getfen);
		asking_who = (TextView) findViewById(R.id.asking_who);
		asking_loading = (ImageView) findViewById(R.id.asking_loading);
		asking_star = (RatingBar) findViewById(R.id.asking_star);
		asking_edit = (EditText) findViewById(R.id.asking_edit);
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		ask_bottom_tv = (TextView) findViewById(R.id.ask_bottom_tv);
		ask_star = (ImageView) findViewById(R.id.ask_star);
		ask_good = (TextView) findViewById(R.id.ask_good);
		ask_workyear = (TextView) findViewById(R.id.ask_workyear);

		// A lawyer id takes priority over an order; if neither is present no profile request is
		// made and only the loading animation runs.
		if (lawyerId != -1) {
			mp = new MyProgress(this);
			getLawyerMsg(lawyerId + "");
		} else if (oc != null) {
			mp = new MyProgress(this);
			// An orderId passed in the intent is kept; only when it is absent is it derived from
			// the order's own id.
			if (orderId == null) {
				orderId = oc.getId() + "";
			}
			addMsg(oc);
		}
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_title.setText("等待电话沟通");
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_bt.setVisibility(View.GONE);
		titleshow_back.setOnClickListener(new Back());
		asking_star.setVisibility(View.GONE);
		asking_edit.setVisibility(View.GONE);
		// setOnClickListener makes a view clickable, so setClickable(false) must come after it or
		// the submit button would work before the call ends.
		ask_bottom_tv.setOnClickListener(new BottomClick(1));
		ask_bottom_tv.setClickable(false);
		// Covers the case where neither branch above ran, since showIvLoading and phoneState state
		// 2 both need mp.
		if (mp == null) {
			mp = new MyProgress(this);
		}
		mp.showIvLoading(asking_loading);

	}

	public void addMsg(OrderContent oc) {
		getLawyerMsg(oc.getLawyerId() + "");
	}

	/**
	 * Starts at 1 so a back press before any phone event shows the "cannot re-enter" confirmation.
	 */
	private int newState = 1;
	OrderContent oc=null;
	public String orderId = null;

	public class Back implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// State 2 has no case here, so back does nothing while the call is in progress.
			switch (newState) {
			case 1:
				MyDioLog md = new MyDioLog(AskingActivity.this, "退出该页面后将不能再次进入，是否退出？");
				md.setOnChooseYes(new MyDioLog.ChooseYes() {

					@Override
					public void ChooseYes() {
						AskingActivity.this.finish();
					}
				});
				break;
			case 3:
				// Without a submitted comment the user gets a one-button notice about commenting
				// later before the page closes; after commenting it closes at once.
				if (!isComment) {
					MyDioLog md2 = new MyDioLog(AskingActivity.this,
							"退出当前页面后，可在“客人中心”-“订单详情”中评论。");
					md2.onlyOneBt();
					md2.setOnChooseYes(new MyDioLog.ChooseYes() {

						@Override
						public void ChooseYes() {
							AskingActivity.this.finish();
						}
					});
				} else {
					finish();
				}
				break;

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Mirrors Back.onClick, so the hardware back key and the title back area act the same
			// in each state.
			switch (newState) {
			case 1:
				MyDioLog md = new MyDioLog(this, "退出该页面后将不能再次进入，是否退出？");
				md.setOnChooseYes(new MyDioLog.ChooseYes() {
					@Override
					public void ChooseYes() {
						AskingActivity.this.finish();
					}
				});
				break;
			case 3:
				if (!isComment) {
					MyDioLog md2 = new MyDioLog(this, "退出当前页面后，可在“客人中心”-“订单详情”中评论。");
					md2.onlyOneBt();
					md2.setOnChooseYes(new MyDioLog.ChooseYes() {

						@Override
						public void ChooseYes() {
							AskingActivity.this.finish();
						}
					});
				} else {
					finish();
				}
				break;

			}
		}
		return false;
	}

	@Override
	public void phoneState(int state, String phoneNum) {
		Log.d("LJW", state + "");
		// 1 resets to the connecting text, 2 stops the spinner and shows the talking image, 3
		// swaps the image for the rating bar and text box and is the only state that makes the
		// bottom button clickable.
		switch (state) {
		case 1:
			ask_bottom_tv.setText("正在与您联系......");
			ask_bottom_tv.setClickable(false);
			newState = 1;
			break;
		case 2:
			// Stops the animation started by showIvLoading in init before the ImageView gets a
			// static image.
			mp.closeIvLoading();
			asking_loading.setImageResource(R.drawable.talk_ing);
			asking_who.setText("沟通中......");
			ask_bottom_tv.setText("沟通中......");
			ask_bottom_tv.setClickable(false);
			newState = 2;
			break;
		case 3:
			// 通话结束，开始评论
			asking_loading.setVisibility(View.GONE);
			asking_star.setVisibility(View.VISIBLE);
			asking_edit.setVisibility(View.VISIBLE);
			asking_who.setText("咨询完毕，请为律师评分");
			ask_bottom_tv.setText("提交评论");
			ask_bottom_tv.setClickable(true);
			newState = 3;
			break;
		}
	}

	/**
	 * which 1 asks whether the problem was solved and submits; which 2 only closes the page and is
	 * installed after a successful submit.
	 */
	public class BottomClick implements View.OnClickListener {
		int which = 1;

		public BottomClick(int which) {
			this.which = which;
		}

		@Override
		public void onClick(View v) {
			switch (which) {
			case 1:
				MyDioLog md = new MyDioLog(AskingActivity.this, "请问律师是否解决您的问题?");
				md.setOnChooseYes(new MyDioLog.ChooseYes() {
					@Override
					public void ChooseYes() {
						// 提交评论 是
						if (asking_edit.getText().toString().trim().length() != 0) {
							// The one star rating is sent as both the service and the attitude
							// score, e.g. 3.5 stars becomes "3.5" for both; isSolve is true only
							// from the Yes button.
							comment(asking_star.getRating() + "",
									asking_star.getRating() + "", true,
									lawyerId + "", orderId + "", asking_edit
											.getText().toString());
						} else {
							MyPopUpBox.showMyBottomToast(AskingActivity.this,
									"评论不能为空", Toast.LENGTH_SHORT);
						}
					}
				});
				md.setOnChoseNo(new MyDioLog.ChooseNo() {
					@Override
					public void ChooseNo() {
						// 提交评论 否
						if (asking_edit.getText().toString().trim().length() != 0) {
							comment(asking_star.getRating() + "",
									asking_star.getRating() + "", false,
									lawyerId + "", orderId + "", asking_edit
											.getText().toString());
						} else {
							MyPopUpBox.showMyBottomToast(AskingActivity.this,
									"评论不能为空", Toast.LENGTH_SHORT);
						}

					}
				});
				break;
			case 2:
				// 返回
				AskingActivity.this.finish();
				break;
			}

		}

	}

	public void getLawyerMsg(String lawyerId) {
		GetLawyerMsgTask glt = new GetLawyerMsgTask(this, this);
		glt.getLawyer(lawyerId);
	}

	@Override
	public void getLawyerCallBack(String msg, LawyerContent result, boolean yes) {
		if (yes) {
			// Replaces any id from the intent so later comments use the id the server returned.
			lawyerId = result.getId();
			getIcon(result.getThumb());
			// First and last name are joined with no separator.
			asking_name.setText(result.getFirstName() + result.getLastName());
			if (result.getLevel()) {
				asking_level.setText("专业律师");
			} else {
				asking_level.setText("律师助理");
			}
			asking_workplace.setText(result.getOfficeName());

			ask_good.setText(result.getSpecialty());
			// 年数
			if (result.getWorkLife() >= 10) {
				ask_workyear.setText("10余年");
			} else {
				ask_workyear.setText(result.getWorkLife() + "年");
			}
			// star
			asking_getfen.setText(result.getAvgPraise() + "分");
			// Each branch covers a half-open range (a, b] in half-star steps, e.g. 3.2 falls in
			// (3, 3.5] and shows three2star; a value below 0 or above 5 leaves the image
			// unchanged.
			if (result.getAvgPraise() == 0.0) {
				ask_star.setImageResource(R.drawable.zoerstar);
			} else if ((0.0 < result.getAvgPraise())
					&& (result.getAvgPraise() <= 0.5)) {
				ask_star.setImageResource(R.drawable.zoer2star);
			} else if ((0.5 < result.getAvgPraise())
					&& (result.getAvgPraise() <= 1.0)) {
				ask_star.setImageResource(R.drawable.onestar);
			} else if ((1.0 < result.getAvgPraise())
					&& (result.getAvgPraise() <= 1.5)) {
				ask_star.setImageResource(R.drawable.one2star);
			} else if ((1.5 < result.getAvgPraise())
					&& (result.getAvgPraise() <= 2)) {
				ask_star.setImageResource(R.drawable.twostar);
			} else if ((2 < result.getAvgPraise())
					&& (result.getAvgPraise() <= 2.5)) {
				ask_star.setImageResource(R.drawable.two2star);
			} else if ((2.5 < result.getAvgPraise())
					&& (result.getAvgPraise() <= 3)) {
				ask_star.setImageResource(R.drawable.threestar);
			} else if ((3 < result.getAvgPraise())
					&& (result.getAvgPraise() <= 3.5)) {
				ask_star.setImageResource(R.drawable.three2star);
			} else if ((3.5 < result.getAvgPraise())
					&& (result.getAvgPraise() <= 4)) {
				ask_star.setImageResource(R.drawable.fourstar);
			} else if ((4 < result.getAvgPraise())
					&& (result.getAvgPraise() <= 4.5)) {
				ask_star.setImageResource(R.drawable.four2star);
			} else if ((4.5 < result.getAvgPraise())
					&& (result.getAvgPraise() <= 5)) {
				ask_star.setImageResource(R.drawable.fivestar);
			}
		} else {
			// On failure only the task's message is shown; the header fields keep their layout
			// defaults.
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	public void getIcon(String url) {
		GetIconTask gi = new GetIconTask(this, this);
		gi.getIcon(url);
	}

	@Override
	public void getIconCallBack(Bitmap result) {
		// A null bitmap leaves the existing image in place.
		if (result != null) {
			asking_icon.setImageBitmap(result);
		}
	}

	public void comment(String lServiceScore, String lAttitudeScore,
			boolean isSolve, String lawyerId, String recordId,
			String userToLawyerContent) {
		SendCommentTask sct = new SendCommentTask(this, this);
		sct.sendComment(lServiceScore, lAttitudeScore, isSolve, lawyerId,
				recordId, userToLawyerContent);
	}

	/**
	 * Read by the back handlers in state 3 to decide between the reminder dialog and finishing
	 * straight away.
	 */
	private boolean isComment = false;

	@Override
	public void sendCommentCallBack(String msg, boolean yes) {
		if (yes) {
			isComment = true;
			// The new listener also makes the button clickable again and changes it from submit to
			// exit; the rating inputs are hidden so no second comment can be entered.
			ask_bottom_tv.setOnClickListener(new BottomClick(2));
			ask_bottom_tv.setText("返回");
			asking_star.setVisibility(View.GONE);
			asking_edit.setVisibility(View.GONE);
			asking_who.setText("提交评论成功");
		} else {
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Shared by init, which starts the loading animation, and phoneState, which stops it.
	 */
	MyProgress mp;
}
