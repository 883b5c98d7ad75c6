/*
 * Shows the company profile of the current user. onCreate runs init, which looks up the views, and
 * then initEvent, which sets up the title bar and requests the user record through
 * GetUserInfoTask. On success, getUserInfoCallBack fills the text fields and loads the large image
 * through MyLruCash. On failure it shows the task's message and leaves the fields as the layout
 * defines them.
 */
package com.evromex.lawyer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.UserContent;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.lawyer.imgdispose.MyLruCash;
import com.evromex.task.GetUserInfoTask;
import com.evromex.tool.MyPopUpBox;

public class CompanyMessageActivity extends BaseActivity implements
		GetUserInfoTask.GetUserInfoCallBack {
	private TextView titleshow_backtitle;
	private ImageView titleshow_backicon;
	private TextView companymsg_name;
	private TextView companymsg_address;
	private TextView companymsg_introduce;
	private TextView companymsg_time;
	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
	private TextView company_name2;
	private ImageView bigicon;
	private TextView companymsg_jifen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_message);
		init();
		// initEvent must come after init, because it uses the view fields that init assigns.
		initEvent();
	}

	private void initEvent() {
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_title.setText("企业介绍");
		titleshow_bt.setVisibility(View.GONE);
		titleshow_back.setOnClickListener(new BackClick());
		getUserInfo();
	}

	private void init() {
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		companymsg_name = (TextView) findViewById(R.id.companymsg_name);
		companymsg_address = (TextView) findViewById(R.id.companymsg_address);
		companymsg_introduce = (TextView) findViewById(R.id.companymsg_introduce);
		companymsg_time = (TextView) findViewById(R.id.companymsg_time);
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		company_name2 = (TextView) findViewById(R.id.company_name2);
		bigicon = (ImageView) findViewById(R.id.bigicon);
		companymsg_jifen = (TextView) findViewById(R.id.companymsg_jifen);
	}

	public void getUserInfo() {
		GetUserInfoTask gut = new GetUserInfoTask(this, this);
		gut.getUserInfo();
	}

	@Override
	public void getUserInfoCallBack(String msg, UserContent user, boolean yes) {
		if (yes) {
			addUserMsg(user);
		} else {
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	private void addUserMsg(UserContent uc) {
		company_name2.setText(uc.getName());
		// An alpha of 76 out of 255 makes the name's background about 30% opaque. The text itself
		// is not affected.
		company_name2.getBackground().setAlpha(76);
		companymsg_name.setText(uc.getName());
		companymsg_address.setText(uc.getAddress());
		companymsg_introduce.setText(uc.getCompanyabout());
		// The signing start and end values are joined into one string with two dashes between
		// them.
		companymsg_time.setText(uc.getSigningTime() + "--"
				+ uc.getEndsigningTime());
		// Appending an empty string turns the value into text, so setText receives a CharSequence.
		// A bare int would be taken as a resource id.
		companymsg_jifen.setText(uc.getIntegral() + "");
		// The image is loaded by the MyLruCash singleton from the larger thumbnail address into
		// bigicon.
		MyLruCash.getInstence(this).setImage(uc.getLargerthumb(), bigicon);

	}

	public class BackClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
