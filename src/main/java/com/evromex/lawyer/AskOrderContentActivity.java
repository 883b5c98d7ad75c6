/*
 * Shows the details of one consultation order and lets the user rate the lawyer who handled it.
 * onCreate reads the order id, binds the views, shows a progress indicator and starts a chain of
 * tasks that report back through callbacks. The order callback stores the finished state and the
 * lawyer id, then starts the lawyer fetch, and the lawyer callback starts the icon download. The
 * click handlers read the fields set by the order callback, so commenting works only after that
 * callback has succeeded. A successful send switches the bottom button from sending to leaving the
 * screen.
 */
package com.evromex.lawyer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.CommentContent;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.jsoncontent.OrderContent;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.myview.CircleImageView;
import com.evromex.task.GetCommentTask;
import com.evromex.task.GetIconTask;
import com.evromex.task.GetLawyerMsgTask;
import com.evromex.task.GetOrderContentTask;
import com.evromex.task.SendCommentTask;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

public class AskOrderContentActivity extends BaseActivity implements
		GetOrderContentTask.GetOrderContentCallBack, GetCommentTask.GetCommentCallBack,
		GetLawyerMsgTask.GetLawyerCallBack, GetIconTask.GetIconCallBack,
		SendCommentTask.SendCommentCallBack{

	LinearLayout titleshow_back;
	ImageView titleshow_backicon;
	TextView titleshow_backtitle;
	TextView titleshow_title;
	Button titleshow_bt;

	TextView askcontent_time;
	CircleImageView askcontent_icon;
	ImageView askcontent_star;
	TextView askcontent_getfen;
	TextView askcontent_level;
	TextView askcontent_username;
	TextView askcontent_workplace;
	TextView askcontent_phone;
	TextView askcontent_comment;
	TextView askcontent_name;
	TextView askcontent_isfinish;

	RelativeLayout asking_commentre;
	RatingBar askcontent_comment_star;
	EditText askcontent_edit;
	TextView askcontent_bottom_tv;

	/**
	 * This falls back to -1 when the intent has no "orderId" extra, and that value is still sent
	 * on to the order fetch as "-1".
	 */
	int orderId;
	
	/**
	 * This stays false until a successful order result marks the order complete. Until then the
	 * Comment handler only shows a toast.
	 */
	Boolean isFinish = false;
	
	/**
	 * This is 0 until the order callback sets it. The comment panel opens only after that same
	 * callback has set isFinish, so a sent comment carries the fetched id.
	 */
	int lawyerId;
	
	/**
	 * The progress indicator is opened in initW and closed at the top of getOrderContentCallBack,
	 * on both success and failure.
	 */
	MyProgress mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_order_content);
		init();
	}

	public void init() {
		orderId = getIntent().getIntExtra("orderId", -1);

		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		askcontent_time = (TextView) findViewById(R.id.askcontent_time);
		askcontent_icon = (CircleImageView) findViewById(R.id.askcontent_icon);
		askcontent_star = (ImageView) findViewById(R.id.askcontent_star);
		askcontent_getfen = (TextView) findViewById(R.id.askcontent_getfen);
		askcontent_level = (TextView) findViewById(R.id.askcontent_level);
		askcontent_username = (TextView) findViewById(R.id.askcontent_username);
		askcontent_workplace = (TextView) findViewById(R.id.askcontent_workplace);
		askcontent_phone = (TextView) findViewById(R.id.askcontent_phone);
		askcontent_comment = (TextView) findViewById(R.id.askcontent_comment);
		askcontent_name = (TextView) findViewById(R.id.askcontent_name);
		askcontent_isfinish = (TextView) findViewById(R.id.askcontent_isfinish);
		asking_commentre = (RelativeLayout) findViewById(R.id.asking_commentre);
		askcontent_comment_star = (RatingBar) findViewById(R.id.askcontent_comment_star);
		askcontent_edit = (EditText) findViewById(R.id.askcontent_edit);
		askcontent_bottom_tv = (TextView) findViewById(R.id.askcontent_bottom_tv);

		// initW uses the views bound above, so it must run after them.
		initW();
	}

	public void initW() {
		mp = new MyProgress(this);
		mp.showPro();
		
		titleshow_back.setOnClickListener(new Back());
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_title.setText("咨询详情");
		titleshow_bt.setVisibility(View.GONE);

		getOrderMsg(orderId + "");

		// The comment panel stays hidden until the Comment handler opens it for a finished order.
		asking_commentre.setVisibility(View.GONE);

		askcontent_comment.setOnClickListener(new Comment());
		
		// Mode 1 sends the comment. sendCommentCallBack replaces this listener with mode 2 after a
		// successful send.
		askcontent_bottom_tv.setOnClickListener(new SendComment(1));
	}

	public void getOrderMsg(String orderId) {
		GetOrderContentTask goct = new GetOrderContentTask(this, this);
		goct.getOrderContent(orderId);
	}

	@Override
	public void getOrderContentCallBack(String msg, OrderContent result,
			boolean yes) {
		// The indicator is closed first so the failure branch dismisses it too.
		mp.close();
		if (yes) {

			askcontent_name.setText("咨询分类:" + result.getZxType());
			askcontent_time.setText(result.getCreateAt());
			// getIsSuccess returns a Boolean, so it is null-checked first, and null falls into the
			// unfinished branch.
			if(result.getIsSuccess()!=null&&result.getIsSuccess()){
				askcontent_isfinish.setTextColor(getResources().getColor(R.color.red));
				askcontent_isfinish.setText("已完成");
				isFinish=true;
			}else{
				askcontent_isfinish.setTextColor(getResources().getColor(R.color.six));
				askcontent_isfinish.setText("未完成");
				isFinish=false;
			}
			
			// Unboxing fails with a NullPointerException if the order carries no lawyer id.
			lawyerId = result.getLawyerId();
			// The lawyer fetch is chained here, so a failed order fetch never loads the lawyer
			// panel.
			getLawyer(result.getLawyerId()+"");
			
			if(result.getIsPraise()!=null&&result.getIsPraise()){
				askcontent_comment.setText("已评价");
				// This works because initW attached the click listener before this callback ran.
				// Attaching a listener afterwards would make the view clickable again.
				askcontent_comment.setClickable(false);
			}else{
				askcontent_comment.setText("评价");
			}
		}else{
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
		
	}

	public void getLawyer(String lawyerId) {
		GetLawyerMsgTask glmt = new GetLawyerMsgTask(this, this);
		glmt.getLawyer(lawyerId);
	}

	@Override
	public void getLawyerCallBack(String msg, LawyerContent result,
			boolean yes) {
		if (yes) {
			// This chains the icon download, whose result arrives in getIconCallBack.
			getIcon(result.getThumb());
			// Pick the star image in half-point steps
			if (result.getAvgPraise() == 0) {
				// Only an exact 0 lands here. For example, 3.2 falls through to the branch above 3
				// and up to 3.5, which sets three2star. A value below 0 or above 5 matches no
				// branch, so the image is left unchanged.
				askcontent_star.setImageResource(R.drawable.zoerstar);
			} else if (0 < result.getAvgPraise()
					&& result.getAvgPraise() <= 0.5) {
				askcontent_star.setImageResource(R.drawable.zoer2star);
			} else if (0.5 < result.getAvgPraise()
					&& result.getAvgPraise() <= 1) {
				askcontent_star.setImageResource(R.drawable.onestar);
			} else if (1 < result.getAvgPraise()
					&& result.getAvgPraise() <= 1.5) {
				askcontent_star.setImageResource(R.drawable.one2star);
			} else if (1.5 < result.getAvgPraise()
					&& result.getAvgPraise() <= 2) {
				askcontent_star.setImageResource(R.drawable.twostar);
			} else if (2 < result.getAvgPraise()
					&& result.getAvgPraise() <= 2.5) {
				askcontent_star.setImageResource(R.drawable.two2star);
			} else if (2.5 < result.getAvgPraise()
					&& result.getAvgPraise() <= 3) {
				askcontent_star.setImageResource(R.drawable.threestar);
			} else if (3 < result.getAvgPraise()
					&& result.getAvgPraise() <= 3.5) {
				askcontent_star.setImageResource(R.drawable.three2star);
			} else if (3.5 < result.getAvgPraise()
					&& result.getAvgPraise() <= 4) {
				askcontent_star.setImageResource(R.drawable.fourstar);
			} else if (4 < result.getAvgPraise()
					&& result.getAvgPraise() <= 4.5) {
				askcontent_star.setImageResource(R.drawable.four2star);
			} else if (4.5 < result.getAvgPraise()
					&& result.getAvgPraise() <= 5) {
				askcontent_star.setImageResource(R.drawable.fivestar);
			}

			askcontent_getfen.setText(result.getAvgPraise() + "分");
			// True shows the professional-lawyer label and false shows the assistant label.
			if (result.getLevel()) {
				askcontent_level.setText("专业律师");
			} else {
				askcontent_level.setText("律师助理");
			}
			// The first and last names are joined with no separator between them.
			askcontent_username.setText(result.getFirstName()
					+ result.getLastName());
			askcontent_workplace.setText(result.getOfficeName());
			askcontent_phone.setText(result.getPhone());
		}
	}

	public void getIcon(String url) {
		GetIconTask ct = new GetIconTask(this, this);
		ct.getIcon(url);
	}

	@Override
	public void getIconCallBack(Bitmap result) {
		// A null bitmap leaves whatever image the view already shows.
		if (result != null) {
			askcontent_icon.setImageBitmap(result);
		}
	}
	
	/**
	 * Both scores are passed as strings; the dialog handlers give the same rating for both the
	 * service and the attitude score.
	 */
	public void comment(String lServiceScore,String lAttitudeScore,boolean isSolve,String lawyerId,String recordId,
			String userToLawyerContent){
		SendCommentTask sct = new SendCommentTask(this, this);
		sct.sendComment(lServiceScore, lAttitudeScore, isSolve, lawyerId, recordId, userToLawyerContent);
	}

	@Override
	public void sendCommentCallBack(String msg, boolean yes) {
		if(yes){
			// After a successful send, the rating and text inputs are hidden and the bottom button
			// switches to mode 2, which closes the screen.
			askcontent_comment_star.setVisibility(View.GONE);
			askcontent_edit.setVisibility(View.GONE);
			askcontent_bottom_tv.setOnClickListener(new SendComment(2));
			askcontent_bottom_tv.setText("返回");
			askcontent_comment.setText("已评价");
			askcontent_comment.setClickable(false);
		}
		// The server message is shown whether or not the send succeeded.
		MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
	}
	
	public void getComment(String orderid){
		GetCommentTask gct = new GetCommentTask(this, this);
		gct.getComment(orderid);
	}

	@Override
	public void getCommentCallBack(String msg, CommentContent cc,
			boolean yes) {
		
	}

	public class Back implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	public class Comment implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// isFinish is set only by getOrderContentCallBack, so before that result arrives this
			// always takes the toast branch.
			if(isFinish)
			{
				asking_commentre.setVisibility(View.VISIBLE);
			}else{
				MyPopUpBox.showMyBottomToast(AskOrderContentActivity.this, "订单未完成，不能评价", Toast.LENGTH_SHORT);
			}
			
		}
	}
	
	public class SendComment implements View.OnClickListener{

		/**
		 * 1 asks the solved question and sends the comment; 2 closes the screen.
		 */
		int which;
		
		public SendComment(int which) {
			this.which=which;
		}
		
		@Override
		public void onClick(View v) {
			switch (which) {
			case 1:
				// The yes/no answer is sent as whether the lawyer solved the problem
				MyDioLog md = new MyDioLog(AskOrderContentActivity.this, "请问律师是否解决您的问题?");
				md.setOnChooseYes(new MyDioLog.ChooseYes() {
					
					@Override
					public void ChooseYes() {
						// The trimmed length rejects text that is only whitespace, but the
						// untrimmed text is what gets sent. The float rating is turned into a
						// string, so 3.5 is sent as "3.5".
						if(askcontent_edit.getText().toString().trim().length()!=0){
							comment(askcontent_comment_star.getRating()+"",askcontent_comment_star.getRating()+"", true, lawyerId+"", orderId+"", askcontent_edit.getText().toString());
						}else{
							MyPopUpBox.showMyBottomToast(AskOrderContentActivity.this, "评论不能为空", Toast.LENGTH_SHORT);
						}
					}
				});
				md.setOnChoseNo(new MyDioLog.ChooseNo() {
					
					@Override
					public void ChooseNo() {
						if(askcontent_edit.getText().toString().trim().length()!=0){
							comment(askcontent_comment_star.getRating()+"",askcontent_comment_star.getRating()+"", false, lawyerId+"", orderId+"", askcontent_edit.getText().toString());
						}else{
							MyPopUpBox.showMyBottomToast(AskOrderContentActivity.this, "评论不能为空", Toast.LENGTH_SHORT);
						}
					}
				});
				break;
			case 2:
				// There is no break here, so control falls into default, which only breaks.
				finish();

			default:
				break;
			}
		}
		
	}
	
}
