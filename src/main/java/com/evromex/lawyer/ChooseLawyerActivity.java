/*
 * Shows a list of lawyers to choose from, based on the "notifyId", "consultId" and "orderId"
 * extras of the starting intent. init stores those extras in static fields, sets up the title bar,
 * opens the progress dialog and asks NotifyChooseLawyerTask for lawyers. The task reports back
 * through notifyChooseLawyerCallBack. That callback starts one background thumbnail download per
 * lawyer and uses the shared counter times to set the adapter only once every download has
 * returned. The back key and the title back button both build a MyDioLog whose yes choice finishes
 * the activity.
 */
package com.evromex.lawyer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.ChooseLawyerAdapter;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.pulltorefresh.PullToRefreshListView;
import com.evromex.task.NotifyChooseLawyerTask;
import com.evromex.tool.GetBitmap;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.util.ArrayList;
import java.util.List;

public class ChooseLawyerActivity extends BaseActivity implements
		NotifyChooseLawyerTask.NotifyChooseLawyerCallBack {

	private LinearLayout titleshow_back;
	private TextView titleshow_backtitle;
	private TextView titleshow_title;
	private ImageView titleshow_backicon;
	private Button titleshow_bt;
	/**
	 * These fields are public static, so they hold the values read by the most recently
	 * initialised instance and are not tied to one activity object.
	 */
	public static String specialtyId = null;
	public static String consultId = null;
	public static String zxType = null;
	public static String orderId = null;
	private PullToRefreshListView chooselawyer_listview;
	private ListView showListView;
	List<LawyerContent> lawyerList;
	MyProgress mp;
	/**
	 * Counts the thumbnail tasks that have finished in the current batch. It goes back to 0 when
	 * the last one arrives, so a later batch starts counting from zero.
	 */
	int lawyerId;
	int times = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_lawyer);
		init();
	}

	public void init() {
		lawyerList = new ArrayList<LawyerContent>();
		Intent intent = getIntent();
		specialtyId = intent.getStringExtra("notifyId");
		consultId = intent.getStringExtra("consultId");
		orderId = intent.getStringExtra("orderId");
		// zxType gets the same value as specialtyId, which comes from the "notifyId" extra rather
		// than from a separate extra.
		zxType = specialtyId;
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		chooselawyer_listview = (PullToRefreshListView) findViewById(R.id.chooselawyer_listview);
		showListView = chooselawyer_listview.getRefreshableView();
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_title.setText("挑选律师");
		titleshow_bt.setVisibility(View.GONE);
		titleshow_back.setOnClickListener(new Back());
		mp = new MyProgress(this);
		// The progress stays open until the last thumbnail task completes, or the lawyer request
		// fails or returns no lawyer.
		mp.showPro();
		// The first argument is passed to the task as the literal string "10", and the specialty
		// id read from the intent is passed along with it.
		getLawyer("10", specialtyId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			MyDioLog md = new MyDioLog(this, "确认退出吗?");
			md.setOnChooseYes(new MyDioLog.ChooseYes() {

				@Override
				public void ChooseYes() {
					finish();
				}
			});
		}
		// Returns false for every key, including back, so this method never reports a key as
		// consumed.
		return false;
	}

	public void getLawyer(String n, String specialtyId) {
		NotifyChooseLawyerTask nct = new NotifyChooseLawyerTask(this, this);
		nct.notifyChooseLawyer(n, specialtyId);
	}

	@Override
	public void notifyChooseLawyerCallBack(String msg,
			List<LawyerContent> list, boolean yes) {
		if (yes) {
			// Results are appended, and nothing shown here ever clears lawyerList. A second
			// callback would therefore start tasks again for the earlier entries as well as the
			// new ones.
			lawyerList.addAll(list);
			// One thumbnail task starts per entry in lawyerList. With an empty result no task
			// starts, so mp is closed and the message shown below.
			for (int i = 0; i < lawyerList.size(); i++) {
				// The loop index is copied into a final local so that each anonymous task keeps
				// its own position in the list.
				final int index = i;

				new AsyncTask<Void, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(Void... params) {
						GetBitmap gb = new GetBitmap();
						Bitmap bitmap = gb.returnBitMap(lawyerList.get(index)
								.getThumb());
						return bitmap;
					}

					protected void onPostExecute(Bitmap result) {
						// onPostExecute runs on the UI thread, so the increments of times from
						// different tasks do not race. Example: with 3 lawyers the adapter is set
						// when the third task returns, whatever order the tasks finish in.
						times++;
						lawyerList.get(index).setIcon(result);
						// show the list only once every icon has been loaded
						if (times == lawyerList.size()) {
							mp.close();
							times = 0;
							ChooseLawyerAdapter ca = new ChooseLawyerAdapter(
									ChooseLawyerActivity.this, lawyerList);
							showListView.setAdapter(ca);
						}
					};
				}.execute();
			}
			if (lawyerList.size() == 0) {
				mp.close();
				MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
			}
		} else {
			// On failure no download starts, so the progress dialog is closed here and the task's
			// message is shown.
			mp.close();
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Uses the same confirm-then-finish dialog as the back key in onKeyDown.
	 */
	public class Back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			MyDioLog md = new MyDioLog(ChooseLawyerActivity.this, "确认退出吗?");
			md.setOnChooseYes(new MyDioLog.ChooseYes() {

				@Override
				public void ChooseYes() {
					finish();
				}
			});
		}

	}
}
