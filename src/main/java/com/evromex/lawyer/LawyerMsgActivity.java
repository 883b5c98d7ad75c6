/*
 * Shows one lawyer's profile page. init reads the lawyer id and a "choose" flag from the launching
 * intent, binds the views, shows a progress dialog and starts GetLawyerMsgTask. getLawyerCallBack
 * closes the dialog and, on success, addMsg fills in name, level, office, age, years of work,
 * praise count, a star image and an introduction that textClose folds and the arrow toggles.
 * Tapping the order text runs RankChooseTask, whose callback opens TalkActivity using the stored
 * lc and lawyerIcon. The comment and case rows open their own activities with the id as a string,
 * and getWebCallBack builds the case adapter only after every thumbnail download has reported
 * back.
 */
package com.evromex.lawyer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.CaseAdapter;
import com.evromex.jsoncontent.CaseContent;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.jsoncontent.SimpleAskContent;
import com.evromex.jsoncontent.Specialty;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.lawyer.imgdispose.MyLruCash;
import com.evromex.myview.CircleImageView;
import com.evromex.task.GetCaseTask;
import com.evromex.task.GetIconTask;
import com.evromex.task.GetLawyerMsgTask;
import com.evromex.task.RankChooseTask;
import com.evromex.tool.GetBitmap;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

import java.util.ArrayList;
import java.util.List;

public class LawyerMsgActivity extends BaseActivity implements
		GetLawyerMsgTask.GetLawyerCallBack, GetIconTask.GetIconCallBack,
		GetCaseTask.GetCaseCallBack, RankChooseTask.RankChooseCallBack {
	LinearLayout titleshow_back;
	ImageView titleshow_backicon;
	TextView titleshow_backtitle;
	TextView titleshow_title;
	Button titleshow_bt;
	CircleImageView lawyermsg_icon;// 头像
	TextView lawyermsg_name;// 姓名
	TextView lawyermsg_level;// 律师级别
	TextView lawyermsg_workplace;// 律师上班单位
	TextView lawyermsg_introduce;// 介绍
	TextView lawyermsg_ititle;// 介绍标题
	TextView lawyermsg_age;// 年龄
	TextView lawyermsg_workage;// 律师工作时间
	TextView lawyermsg_commenttimes;// 评论数量
	TextView lawyermsg_good;// 擅长领域
	TextView lawyermsg_ask;// 立即下单
	ImageView lawyermsg_introduce_arrow;
	ImageView lawyermsg_star;
	RelativeLayout lawyermsg_commentre;
	RelativeLayout lawyermsg_successre;
	List<Specialty> specialList;
	ListView showListView;
	/**
	 * True while the full introduction is shown; textShow sets it, and textClose clears it only in
	 * its long-text branch.
	 */
	boolean isArrowShow = false;
	/**
	 * Counts finished thumbnail downloads in getWebCallBack and goes back to 0 once it reaches the
	 * size of caseList.
	 */
	int times = 0;
	List<CaseContent> caseList;
	MyProgress mp;
	int lawyerId;
	int page = 1;
	/**
	 * Thumbnail URL from the loaded profile, kept so rankChooseCallBack can hand it to
	 * TalkActivity.
	 */
	private String lawyerIcon;// 头像
	/**
	 * Untruncated introduction with its indent, kept because textClose overwrites the view's text
	 * and textShow needs the full version back.
	 */
	private String lawyerIntroduce;// 律师介绍
	ShareData sd;
	boolean isChooseLayer = false;// 表示是否是选择律师的页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lwayer_msg);
		init();
	}

	public void init() {
		sd = new ShareData(this);
		specialList = new ArrayList<Specialty>();
		caseList = new ArrayList<CaseContent>();
		Intent intent = getIntent();
		// Defaults to -1 when the extra is absent, and that value is then sent on as the string
		// "-1".
		lawyerId = intent.getIntExtra("lawyerId", -1);
		// 判断界面是不是选择律师的页面
		if (intent.getStringExtra("choose") != null
				&& intent.getStringExtra("choose").equals("chooseLawyer")) {
			isChooseLayer = true;
		} else {
			isChooseLayer = false;
		}
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		lawyermsg_icon = (CircleImageView) findViewById(R.id.lawyermsg_icon);
		lawyermsg_name = (TextView) findViewById(R.id.lawyermsg_name);
		lawyermsg_level = (TextView) findViewById(R.id.lawyermsg_level);
		lawyermsg_workplace = (TextView) findViewById(R.id.lawyermsg_workplace);
		lawyermsg_introduce = (TextView) findViewById(R.id.lawyermsg_introduce);
		lawyermsg_ititle = (TextView) findViewById(R.id.lawyermsg_ititle);
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		lawyermsg_age = (TextView) findViewById(R.id.lawyermsg_age);
		lawyermsg_workage = (TextView) findViewById(R.id.lawyermsg_workage);
		lawyermsg_commenttimes = (TextView) findViewById(R.id.lawyermsg_commenttimes);
		lawyermsg_good = (TextView) findViewById(R.id.lawyermsg_good);
		lawyermsg_ask = (TextView) findViewById(R.id.lawyermsg_ask);
		lawyermsg_introduce_arrow = (ImageView) findViewById(R.id.lawyermsg_introduce_arrow);
		lawyermsg_star = (ImageView) findViewById(R.id.lawyermsg_star);
		lawyermsg_successre = (RelativeLayout) findViewById(R.id.lawyermsg_successre);
		lawyermsg_commentre = (RelativeLayout) findViewById(R.id.lawyermsg_commentre);
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_title.setText("个人资料");
		titleshow_bt.setVisibility(View.GONE);
		titleshow_back.setOnClickListener(new Back());
		lawyermsg_introduce_arrow.setOnClickListener(new IntroduceArrowClick(
				lawyermsg_introduce, lawyermsg_introduce_arrow));
		mp = new MyProgress(this);
		// Closed by getLawyerCallBack whether or not the request succeeded.
		mp.showPro();
		getLawyerMsg(lawyerId + "");
		// The id goes out as a string because LawyerOnlyCaseActivity reads it with getStringExtra.
		lawyermsg_commentre.setOnClickListener(new CommentClick(lawyerId + ""));
		lawyermsg_successre.setOnClickListener(new CaseClick(lawyerId + ""));
		// In choose mode the order text is hidden, so AskClick cannot be reached from this screen.
		if (isChooseLayer) {
			lawyermsg_ask.setVisibility(View.GONE);
		}
	}

	// 向页面添加内容
	public void addMsg(LawyerContent lc) {
		// rankChooseCallBack reads lc for the lawyer name, so ordering depends on this method
		// having run first.
		this.lc = lc;
		// The listener is attached only here, so taps on the order text before the profile arrives
		// do nothing.
		lawyermsg_ask.setOnClickListener(new AskClick(lc.getId() + ""));// 立即下单
		lawyerIcon = lc.getThumb();
		MyLruCash.getInstence(this).setImage(lawyerIcon, lawyermsg_icon);
		lawyermsg_age.setText(lc.getAge() + "岁");// 年龄
		// Ten or more years shows a fixed capped label; for example 12 shows the capped text while
		// 7 shows the number 7 followed by the year unit.
		if (lc.getWorkLife() >= 10) {
			lawyermsg_workage.setText("　10余年");
		} else {
			lawyermsg_workage.setText("　" + lc.getWorkLife() + "年");
		}
		if (lc.getCountPraise() == null) {
			lawyermsg_commenttimes.setText("(0)");
		} else {
			lawyermsg_commenttimes.setText("(" + lc.getCountPraise() + ")");// 评论数量
		}
		// Two full-width spaces indent the first line of the paragraph.
		lawyerIntroduce = "　　" + lc.getLawyerIntroduce();
		if (lc.getLawyerIntroduce() == null) {
			lawyermsg_introduce.setText("无");
		} else {
			lawyermsg_introduce.setText(lawyerIntroduce);
		}
		// Runs after setText because textClose measures the text currently in the view, including
		// the indent or the placeholder.
		textClose(lawyermsg_introduce, lawyermsg_introduce_arrow);
		// Appends rather than replaces, so each call to addMsg adds this profile's specialties to
		// whatever the list already holds.
		specialList.addAll(lc.getSpecialtys());
		lawyermsg_name.setText(lc.getFirstName() + lc.getLastName());
		if (lc.getLevel()) {
			lawyermsg_level.setText("　专业律师");
		} else {
			lawyermsg_level.setText("　律师助理");
		}
		lawyermsg_workplace.setText("　" + lc.getOfficeName());
		// 按平均评分设置星级图片
		if (lc.getAvgPraise() == 0) {
			lawyermsg_star.setImageResource(R.drawable.zoerstar);
		} else if (0 < lc.getAvgPraise() && lc.getAvgPraise() <= 0.5) {
			lawyermsg_star.setImageResource(R.drawable.zoer2star);
		} else if (0.5 < lc.getAvgPraise() && lc.getAvgPraise() <= 1) {
			lawyermsg_star.setImageResource(R.drawable.onestar);
		} else if (1 < lc.getAvgPraise() && lc.getAvgPraise() <= 1.5) {
			lawyermsg_star.setImageResource(R.drawable.one2star);
		} else if (1.5 < lc.getAvgPraise() && lc.getAvgPraise() <= 2) {
			lawyermsg_star.setImageResource(R.drawable.twostar);
		} else if (2 < lc.getAvgPraise() && lc.getAvgPraise() <= 2.5) {
			lawyermsg_star.setImageResource(R.drawable.two2star);
		} else if (2.5 < lc.getAvgPraise() && lc.getAvgPraise() <= 3) {
			lawyermsg_star.setImageResource(R.drawable.threestar);
		} else if (3 < lc.getAvgPraise() && lc.getAvgPraise() <= 3.5) {
			lawyermsg_star.setImageResource(R.drawable.three2star);
		} else if (3.5 < lc.getAvgPraise() && lc.getAvgPraise() <= 4) {
			lawyermsg_star.setImageResource(R.drawable.fourstar);
		} else if (4 < lc.getAvgPraise() && lc.getAvgPraise() <= 4.5) {
			lawyermsg_star.setImageResource(R.drawable.four2star);
		} else if (4.5 < lc.getAvgPraise() && lc.getAvgPraise() <= 5) {
			lawyermsg_star.setImageResource(R.drawable.fivestar);
		}
		lawyermsg_good.setText("　" + lc.getSpecialty());
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < specialList.size(); i++) {
			if (i == specialList.size() - 1) {
				sb.append(specialList.get(i).getSpecialtyName());
			} else {
				sb.append(specialList.get(i).getSpecialtyName());
				sb.append("\n");
			}
		}
	}

	// 调用获取个人资料的线程
	public void getLawyerMsg(String id) {
		GetLawyerMsgTask gt = new GetLawyerMsgTask(LawyerMsgActivity.this,
				LawyerMsgActivity.this);
		gt.getLawyer(id);
	}

	LawyerContent lc;

	@Override
	public void getLawyerCallBack(String msg, LawyerContent result, boolean yes) {
		// On failure msg is ignored and the profile fields stay empty.
		mp.close();
		if (yes) {
			addMsg(result);
		}
	}

	// 获取律师头像的线程
	public void getLawyerIcon(String url) {
		GetIconTask git = new GetIconTask(this, this);
		git.getIcon(url);
	}

	@Override
	public void getIconCallBack(Bitmap result) {
		// Closes the shared progress dialog as well, whatever the result.
		mp.close();
		if (result != null) {
			lawyermsg_icon.setImageBitmap(result);
		}
	}

	// 获取该律师所负责的案例
	public void getCase(String lawyerId, String pageIndex, String type) {
		GetCaseTask gct = new GetCaseTask(LawyerMsgActivity.this,
				LawyerMsgActivity.this);
		gct.getCase(lawyerId, pageIndex, type);
	}

	@Override
	public void getWebCallBack(String msg, List<CaseContent> result,
			boolean yes) {
		// isEnpty records whether anything was loaded before this page, so an empty result only
		// shows the end-of-list toast when earlier cases exist.
		if (yes) {
			boolean isEnpty;
			if (caseList.size() == 0) {
				isEnpty = true;
			} else {
				isEnpty = false;
			}
			if (result.size() != 0) {
				caseList.addAll(result);
				// Loops over the whole list and not just the new page, so earlier thumbnails are
				// fetched again; with 10 old and 10 new cases, 20 tasks start and the adapter is
				// set when times reaches 20.
				for (int i = 0; i < caseList.size(); i++) {
					final int index = i;
					new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {
							GetBitmap gb = new GetBitmap();
							Bitmap b = gb.returnBitMap(caseList.get(index)
									.getThumb());
							return b;
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							// onPostExecute runs on the main thread, so this counter is only
							// changed from one thread.
							times++;
							caseList.get(index).setIcon(result);
							// Downloads can finish in any order; only the last one to report back
							// closes the dialog and sets the adapter.
							if (times == caseList.size()) {
								times = 0;
								mp.close();
								// 加载案例
								CaseAdapter na = new CaseAdapter(
										LawyerMsgActivity.this, caseList);
								showListView.setAdapter(na);
							}
						}
					}.execute();
				}
			} else {
				mp.close();
				if (!isEnpty) {
					MyPopUpBox.showMyBottomToast(this, "已到底", Toast.LENGTH_SHORT);
				}
			}
		} else {
			mp.close();
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Holds the id taken from lc when addMsg ran, not the id from the intent.
	 */
	public class AskClick implements View.OnClickListener {
		String lawyerId;

		public AskClick(String lawyerId) {
			this.lawyerId = lawyerId;
		}

		@Override
		public void onClick(View v) {
			chooseLawyer(lawyerId);
		}
	}

	/**
	 * Toggles between the folded and the full introduction based on isArrowShow.
	 */
	public class IntroduceArrowClick implements View.OnClickListener {
		TextView tv;
		ImageView iv;

		public IntroduceArrowClick(TextView tv, ImageView iv) {
			this.tv = tv;
			this.iv = iv;
		}

		@Override
		public void onClick(View v) {
			if (isArrowShow) {
				textClose(tv, iv);
			} else {
				textShow(tv, iv);
			}
		}
	}

	public class Back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			LawyerMsgActivity.this.finish();
		}
	}

	public class CommentClick implements View.OnClickListener {
		String lawyerId;

		public CommentClick(String lawyerId) {
			this.lawyerId = lawyerId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(LawyerMsgActivity.this,
					CommentActivity.class);
			intent.putExtra("lawyerId", lawyerId);
			startActivity(intent);
		}
	}

	public class CaseClick implements View.OnClickListener {
		String lawyerId;

		public CaseClick(String lawyerId) {
			this.lawyerId = lawyerId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(LawyerMsgActivity.this,
					LawyerOnlyCaseActivity.class);
			intent.putExtra("lawyerId", lawyerId);
			startActivity(intent);
		}
	}

	/**
	 * Hides the introduction and its title together.
	 */
	public void slClose() {
		lawyermsg_introduce.setVisibility(View.GONE);
		lawyermsg_ititle.setVisibility(View.GONE);
	}

	public void slShow() {
		lawyermsg_introduce.setVisibility(View.VISIBLE);
		lawyermsg_ititle.setVisibility(View.VISIBLE);
	}

	// 调用点击后选择律师的线程
	public void chooseLawyer(String lawyerId) {
		// Sends the chosen lawyer's id along with the value stored in ShareData under getAsrid.
		RankChooseTask rt = new RankChooseTask(this, this);
		rt.rankChoose(lawyerId, sd.getAsrid());
	}

	@Override
	public void rankChooseCallBack(String msg, SimpleAskContent sc,
			boolean yes, Integer status) {
		// On success TalkActivity receives the SimpleAskContent as a serializable extra, together
		// with the name, status and icon URL. On failure the server message is shown instead.
		if (yes) {
			Intent intent = new Intent(LawyerMsgActivity.this,
					TalkActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("assistent", sc);
			intent.putExtras(b);
			intent.putExtra("lawyerName", lc.getFirstName() + lc.getLastName());
			intent.putExtra("status", status);
			intent.putExtra("chooseLawyerIcon", lawyerIcon);
			startActivity(intent);
		} else {
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Restores the full text saved in lawyerIntroduce, lifts the line cap and switches to the up
	 * arrow.
	 */
	public void textShow(TextView tv, ImageView iv) {
		tv.setText(lawyerIntroduce);
		tv.setMaxLines(tv.getLineCount());
		this.isArrowShow = true;
		iv.setImageResource(R.drawable.lawyermsg_uparrow);
	}

	/**
	 * Chooses one of three cases by character count. Over 46 characters, the view keeps two lines
	 * showing the first 45 characters plus an ellipsis (60 characters become 48) with the down
	 * arrow. From 24 to 46 it shows two lines, and 23 or fewer it shows one; in both of those
	 * cases the arrow is hidden, so no toggle is offered.
	 */
	public void textClose(TextView tv, ImageView iv) {
		// 判断字数来增加省略号
		int howMuch = 23;
		if (tv.getText().toString().length() > 46) {
			Log.d("LJW", "" + tv.getLineHeight());
			tv.setLines(2);
			String changeStr = tv.getText().toString();
			changeStr = changeStr.substring(0, 45) + "...";
			tv.setText(changeStr);
			this.isArrowShow = false;
			iv.setImageResource(R.drawable.lawyermsg_downarrow);
		} else if (tv.getText().toString().length() <= 46
				&& tv.getText().toString().length() > howMuch) {
			tv.setLines(2);
			iv.setVisibility(View.GONE);
		} else {
			tv.setLines(1);
			iv.setVisibility(View.GONE);
		}
	}
}
