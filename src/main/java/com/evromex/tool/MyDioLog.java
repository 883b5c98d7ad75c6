/*
 * Builds a no-title Dialog from one layout, and each constructor differs only in the optional
 * widgets it reveals: none, the star bar with comment box, or the date and time pickers. Callers
 * configure it afterwards through setters. This works because the button handlers read chooseYes,
 * chooseNo and isDismiss at click time, not when the dialog is built. Inside the yes-listener,
 * values are read back through getCommentContent, getStar and getTime.
 */
package com.evromex.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evromex.lawyer.R;

/**
 * 名称：MyDioLog
 * 类型：class
 * The app's dialog. It shows itself when it is built; the listeners are set afterwards, so the
 * buttons read them when clicked. (Context, String) asks a question, (Context, boolean) takes a
 * product review (stars and text), (Context) picks a meeting time.
 */
public class MyDioLog {
	private Context context;
	private Dialog dialog;
	private ImageView mydiolog_image;
	private TextView mydiolog_msg;
	private RatingBar mydiolog_star;
	private EditText mydiolog_comment;
	private DatePicker mydiolog_date;
	private TimePicker mydiolog_hour;
	private Button mydiolog_yes;
	private Button mydiolog_no;
	private ChooseYes chooseYes;
	private ChooseNo chooseNo;
	// 确定后是否关闭；评价模式由确定的监听决定
	private boolean isDismiss = true;

	public MyDioLog(Context context, String msg) {
		init(context);
		mydiolog_msg.setText(msg);
		dialog.show();
	}

	/**
	 * 评价对话框：星级和评价内容
	 */
	public MyDioLog(Context context, boolean isComment) {
		init(context);
		mydiolog_msg.setText("请为本次服务评价");
		mydiolog_star.setVisibility(View.VISIBLE);
		mydiolog_comment.setVisibility(View.VISIBLE);
		// A comment dialog stays open after yes, so its listener can check the input and close it
		// with dialogDismiss; isComment false keeps the default of closing.
		isDismiss = !isComment;
		dialog.show();
	}

	/**
	 * 选择会面时间
	 */
	public MyDioLog(Context context) {
		init(context);
		mydiolog_msg.setText("请选择会面时间");
		mydiolog_date.setVisibility(View.VISIBLE);
		mydiolog_hour.setVisibility(View.VISIBLE);
		// Forces 24-hour entry, matching the two-digit hour that getTime writes.
		mydiolog_hour.setIs24HourView(true);
		dialog.show();
	}

	/**
	 * Every constructor calls this first; the widget fields and click handlers exist only after it
	 * runs.
	 */
	private void init(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mydiologlayout);
		mydiolog_image = (ImageView) dialog.findViewById(R.id.mydiolog_image);
		mydiolog_msg = (TextView) dialog.findViewById(R.id.mydiolog_msg);
		mydiolog_star = (RatingBar) dialog.findViewById(R.id.mydiolog_star);
		mydiolog_comment = (EditText) dialog.findViewById(R.id.mydiolog_comment);
		mydiolog_date = (DatePicker) dialog.findViewById(R.id.mydiolog_date);
		mydiolog_hour = (TimePicker) dialog.findViewById(R.id.mydiolog_hour);
		mydiolog_yes = (Button) dialog.findViewById(R.id.mydiolog_yes);
		mydiolog_no = (Button) dialog.findViewById(R.id.mydiolog_no);
		mydiolog_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs before any dismiss, so it can still read the widgets or call
				// dialogNotDismiss to keep the dialog open.
				if (chooseYes != null) {
					chooseYes.ChooseYes();
				}
				if (isDismiss) {
					dialog.dismiss();
				}
			}
		});
		mydiolog_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseNo != null) {
					chooseNo.ChooseNo();
				}
				// No always closes the dialog, whatever isDismiss holds.
				dialog.dismiss();
			}
		});
	}

	public void setOnChooseYes(ChooseYes chooseYes) {
		this.chooseYes = chooseYes;
	}

	public void setOnChoseNo(ChooseNo chooseNo) {
		this.chooseNo = chooseNo;
	}

	// 只显示确定按钮
	public void onlyOneBt() {
		mydiolog_no.setVisibility(View.GONE);
	}

	public void changeBtName(String yes, String no) {
		mydiolog_yes.setText(yes);
		mydiolog_no.setText(no);
	}

	public void changeImage(int img) {
		mydiolog_image.setImageResource(img);
		mydiolog_image.setVisibility(View.VISIBLE);
	}

	// 突出确定按钮
	public void yesLight() {
		mydiolog_yes.setTextColor(context.getResources().getColor(R.color.assistcolor));
	}

	// 突出取消按钮
	public void noLight() {
		mydiolog_no.setTextColor(context.getResources().getColor(R.color.assistcolor));
	}

	public void dialogDismiss() {
		dialog.dismiss();
	}

	/**
	 * Keeps the dialog open on every later yes; no method turns closing back on.
	 */
	public void dialogNotDismiss() {
		isDismiss = false;
	}

	public String getCommentContent() {
		return mydiolog_comment.getText().toString();
	}

	// 星级，如 "4.5"
	public String getStar() {
		// The RatingBar float as text, e.g. 4.5f becomes "4.5".
		return String.valueOf(mydiolog_star.getRating());
	}

	// 会面时间，如 "2016-05-01 14:30"
	public String getTime() {
		// DatePicker months count from 0, hence the +1; month index 4 is written as 05, and hour 9
		// with minute 5 becomes 09:05.
		return String.format("%d-%02d-%02d %02d:%02d", mydiolog_date.getYear(),
				mydiolog_date.getMonth() + 1, mydiolog_date.getDayOfMonth(),
				mydiolog_hour.getCurrentHour(), mydiolog_hour.getCurrentMinute());
	}

	/**
	 * 名称：ChooseYes
	 * 类型：interface
	 */
	public interface ChooseYes {
		public void ChooseYes();
	}

	/**
	 * 名称：ChooseNo
	 * 类型：interface
	 */
	public interface ChooseNo {
		public void ChooseNo();
	}
}
