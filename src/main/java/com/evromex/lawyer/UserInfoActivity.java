/*
 * Shows and edits the user's profile. The UserContent passed in the starting Intent under "user"
 * fills the fields, and its thumbnail is fetched by GetIconTask and delivered to getIconCallBack.
 * The title button toggles an edit mode that shows the arrows and unlocks the rows: name and email
 * open ChangeOtherActivity, address opens ChooseCityActivity, and the edited text comes back
 * through onActivityResult. Pressing the button again sends name, address and email through
 * ChangeUserInfoTask. The avatar is picked from the gallery or camera, cropped to 150x150 and
 * uploaded in a background task. Successful saves and uploads raise change, which makes sureBack
 * set a result for the caller.
 */
package com.evromex.lawyer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.UserContent;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.myview.CircleImageView;
import com.evromex.task.ChangeUserInfoTask;
import com.evromex.task.GetIconTask;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.ShareData;
import com.evromex.url.ConnectHttp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 更改个人资料界面
 */
public class UserInfoActivity extends BaseActivity implements
		ChangeUserInfoTask.ChangeUserInfoCallBack,GetIconTask.GetIconCallBack {
	LinearLayout titleshow_back;// 标题里的返回按钮
	ImageView titleshow_backicon;
	TextView titleshow_backtitle;// 返回的标题
	TextView titleshow_title;// 中间的标题
	Button titleshow_bt;// 右边的按钮

	LinearLayout changemsg_iconrl;
	private View iconAlerView;// 更改头像提示窗口布局
	private Dialog iconDialog;
	private LayoutInflater inflater;
	/**
	 * Request code for ChangeOtherActivity; the result code it returns (1 to 4) tells
	 * onActivityResult which field the "back" string fills.
	 */
	private int requst = 5;
	/**
	 * Set by sureBack, together with the extra "change" = "1", when change is non-zero.
	 */
	public static int RESULT_CODE=2;
	public static int RESULT_CODE2=3;
	// 上传的头像对象
	private File file;
	/**
	 * Holds the cropped avatar shown in changemsg_iv.
	 */
	private Drawable userIconDrawable;
	ImageView jiantou2, jiantou3, jiantou4, jiantou5;// 四个箭头图标

	CircleImageView changemsg_iv;// 头像
	TextView changemsg_name;// 名字
	TextView changemsg_address;// 地址
	TextView changemsg_phone;// 电话
	TextView changemsg_email;// 邮箱
	RelativeLayout changemsg_namerl;
	RelativeLayout changemsg_addressrl;
	RelativeLayout changemsg_phonerl;
	RelativeLayout changemsg_emailrl;
	RelativeLayout changemsg_changepassword;
	ShareData sd;
	// 获取用户传递过来的信息部分
	UserContent user = null;
	// 判断是否已经可以修改信息
	private boolean isChange = false;
	/**
	 * Counts successful profile saves and avatar uploads. For example, one upload success plus one
	 * failed save leaves it at 1, which is enough for sureBack to report a change.
	 */
	int change = 0;

	/**
	 * Request code for ChooseCityActivity, routed to the city branch of onActivityResult.
	 */
	private int REQUEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// init looks views up with findViewById, so the layout must be set first.
		init();
		// 把这个类加入集合,使用结束后结束
		FinishActivity.changepasswordSuccess.add(this);
	}

	public void init() {
		sd = new ShareData(UserInfoActivity.this);
		// Null when the starting Intent has no "user" extra; addMsg then skips filling the fields.
		user = (UserContent) getIntent().getSerializableExtra("user");

		inflater = LayoutInflater.from(this);
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);

		changemsg_iconrl = (LinearLayout) findViewById(R.id.changemsg_iconrl);
		changemsg_namerl = (RelativeLayout) findViewById(R.id.changemsg_namerl);
		changemsg_addressrl = (RelativeLayout) findViewById(R.id.changemsg_addressrl);
		changemsg_phonerl = (RelativeLayout) findViewById(R.id.changemsg_phonerl);
		changemsg_emailrl = (RelativeLayout) findViewById(R.id.changemsg_emailrl);
		changemsg_iv = (CircleImageView) findViewById(R.id.changemsg_iv);
		changemsg_name = (TextView) findViewById(R.id.changemsg_name);
		changemsg_address = (TextView) findViewById(R.id.changemsg_address);
		changemsg_phone = (TextView) findViewById(R.id.changemsg_phone);
		changemsg_email = (TextView) findViewById(R.id.changemsg_email);

		changemsg_changepassword = (RelativeLayout) findViewById(R.id.changemsg_changepassword);

		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		jiantou2 = (ImageView) findViewById(R.id.jiantou2);
		jiantou3 = (ImageView) findViewById(R.id.jiantou3);
		jiantou4 = (ImageView) findViewById(R.id.jiantou4);
		jiantou5 = (ImageView) findViewById(R.id.jiantou5);

		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_title.setText("个人资料");
		titleshow_bt.setText("编辑");
		titleshow_back.setOnClickListener(new Back());
		titleshow_bt.setOnClickListener(new ChangeClick());
		changemsg_iconrl.setOnClickListener(new IconClick());
		// Name and email share ChangeOther; the string given here is forwarded to
		// ChangeOtherActivity as the "title" extra.
		changemsg_namerl.setOnClickListener(new ChangeOther("名字"));
		changemsg_addressrl.setOnClickListener(new ChangeAddress());
		changemsg_phonerl.setOnClickListener(new ChangePhone());
		changemsg_emailrl.setOnClickListener(new ChangeOther("邮箱"));
		changemsg_changepassword.setOnClickListener(new ChangePassWord());

		// The screen starts in view mode, with the arrows hidden and the title button showing the
		// label ChangeClick compares against.
		addMsg(user);

		// 将四个箭头图标隐藏起来
		arrowHide();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through sureBack so the caller's result is set and, in edit mode, the
		// discard prompt appears; returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sureBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 添加资料
	 * 
	 * @param user
	 */
	public void addMsg(UserContent user) {
		if (user != null) {
			// The thumbnail download is asynchronous; the image is set later in getIconCallBack.
			if (user.getThumb() != null) {
				getUserIcon(user.getThumb());
			}

			if (user.getName() != null) {
				changemsg_name.setText(user.getName());
			}
			changemsg_address.setText(user.getAddress());
			changemsg_phone.setText(user.getPhone());
			if (user.getQq() != null) {
				// The email row is filled from the qq field.
				changemsg_email.setText(user.getQq());
			}
		}
	}

	/**
	 * 修改头像的弹出框
	 */
	private void ShowPickDialog() {
		iconAlerView = inflater.inflate(
				R.layout.changeiconalerlayout, null);
		iconDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		iconDialog.setContentView(iconAlerView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 获取弹出框中的控件
		Button changeicon_photo = (Button) iconAlerView
				.findViewById(R.id.changeicon_photo);
		Button changeicon_canmar = (Button) iconAlerView
				.findViewById(R.id.changeicon_canmar);
		Button changeicon_back = (Button) iconAlerView
				.findViewById(R.id.changeicon_back);

		// The gallery pick uses request code 1, handled under RESULT_OK in onActivityResult.
		changeicon_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iconDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/jpeg");
				startActivityForResult(intent, 1);
			}
		});
		// The camera capture uses request code 2; its bitmap is saved to a file before cropping.
		changeicon_canmar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iconDialog.dismiss();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 2);
			}
		});
		changeicon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iconDialog.dismiss();
			}
		});
		Window window = iconDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// y is set to the full display height, offsetting the dialog toward the bottom of the
		// screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置程序显示大小
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The edited attributes only take effect once they are applied to the window here.
		iconDialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		iconDialog.setCanceledOnTouchOutside(true);
		iconDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//从下级activity返回值
		if(requestCode==requst){
			// Result codes 1 to 4 select the name, address, phone or email field, each read from
			// the string extra "back"; any other code is ignored.
			switch (resultCode) {
			case 1:
				Bundle bundle1=data.getExtras();
				String name=bundle1.getString("back");
				changemsg_name.setText(name);
				break;
			case 2:
				Bundle bundle2=data.getExtras();
				String address=bundle2.getString("back");
				changemsg_address.setText(address);
				break;
			case 3:
				Bundle bundle3=data.getExtras();
				String phone=bundle3.getString("back");
				changemsg_phone.setText(phone);
				break;
			case 4:
				Bundle bundle4=data.getExtras();
				String email=bundle4.getString("back");
				changemsg_email.setText(email);
				break;
			default:
				break;
			}
		}
		//选城市的值
		else if(requestCode==REQUEST){
			// Only ChooseCityActivity's RESUTLT code updates the address, using the "city" extra.
			if(resultCode==ChooseCityActivity.RESUTLT){
				Bundle b=data.getExtras();
				String city=b.getString("city");
				changemsg_address.setText(city);
			}
		}
		// Independently of the branches above, a RESULT_OK reply runs the avatar steps: 1 is a
		// gallery pick, 2 a camera capture and 3 a crop result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					// 获取图像的路径
					startPhotoZoom(data.getData());// 将图片裁剪处理
					file = new File(data.getData().toString());
				}
				break;
			case 2:
				if (data != null) {
					// The file name is the current time formatted as yyyyMMdd_hhmmss plus ".jpg";
					// hh is the 12-hour clock.
					DateFormat dateformat = new DateFormat();
					String fileName = dateformat.format("yyyyMMdd_hhmmss",
							Calendar.getInstance(Locale.CHINA))
							+ ".jpg";
					Bundle bundle = data.getExtras();
					// The camera returns its picture as the "data" extra bitmap, which is written
					// at JPEG quality 100 so the cropper can read it by file Uri.
					Bitmap bitmap = (Bitmap) bundle.get("data");
					FileOutputStream fos = null;
					File file = new File("/sdcard/lawyer/");
					// Creates the folder if it is missing, before the stream opens a file inside
					// it.
					file.mkdirs();
					String bitmapFileName = "/sdcard/lawyer/" + fileName;
					try {
						fos = new FileOutputStream(bitmapFileName);

						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					} catch (FileNotFoundException e) { 
						e.printStackTrace();
					} finally {
						// The stream is flushed and closed in finally so the file is complete
						// before the crop activity reads it.
						if (fos != null) {
							try {
								fos.flush();
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					file = new File(bitmapFileName);
					startPhotoZoom(Uri.fromFile(file));
				}
				break;
			case 3:
				if (data != null) {
					setPicToView(data);// 将剪切的图片设置到imageView上显示
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a square 1:1 crop scaled to 150x150 and returned inline as "data". The result
		// comes back with request code 3 and goes to setPicToView.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/jpeg");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 上传服务器并设置到imageview中
	 * 
	 * @param picdata
	 */
	@SuppressWarnings("deprecation")
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// The avatar view updates immediately, before the upload result is known, so it keeps
			// the new image even if the upload fails.
			userIconDrawable = new BitmapDrawable(photo);
			changemsg_iv.setImageDrawable(userIconDrawable);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 对图片进行质量压缩
			photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			final byte[] b = baos.toByteArray();
			b.toString();
			// 上传服务器
			AsyncTask<Void, Void, String> uploadIcon = new AsyncTask<Void, Void, String>() {
				// 异步请求网络
				@Override
				protected String doInBackground(Void... params) {
					// Runs off the UI thread; ConnectHttp sends the bytes to the thumb endpoint,
					// and the reply's "message" field becomes the result.
					ConnectHttp ch = ConnectHttp.getInstance(
							"http://203.0.113.10:8081/youlv", "/app/user/thumb");
					String result = ch.upIcon(b);
					// 解析接口返回的结果
					String msg = null;
					try {
						JSONObject job = new JSONObject(result);
						msg = job.getString("message");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// msg stays null when the reply is not JSON or has no "message", and
					// onPostExecute treats null as a network failure.
					return msg;
				}

				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						// Only this exact message counts as success and raises change; any other
						// text shows the failure toast.
						if (result.equals("上传成功")) {
							MyPopUpBox.showMyBottomToast(
									UserInfoActivity.this, "设置成功", Toast.LENGTH_SHORT);
							change++;
						} else {
							MyPopUpBox.showMyBottomToast(
									UserInfoActivity.this, "设置失败", Toast.LENGTH_SHORT);
						}
					} else {
						MyPopUpBox.showMyBottomToast(UserInfoActivity.this,
								"网络异常,头像无法上传", Toast.LENGTH_SHORT);
					}
				}

			};
			uploadIcon.execute();
		}
	}

	/**
	 * 通过录入的网址设置用户的头像
	 * 
	 * @param url
	 */
	public void getUserIcon(String url) {
		// The activity is both context and callback, so the fetched bitmap arrives in
		// getIconCallBack.
		GetIconTask gt=new GetIconTask(this, this);
		gt.getIcon(url);
	}

	/**
	 * 将箭头图标显现
	 */
	public void arrowShow() {
		jiantou2.setVisibility(View.VISIBLE);
		jiantou3.setVisibility(View.VISIBLE);
		jiantou4.setVisibility(View.VISIBLE);
		jiantou5.setVisibility(View.VISIBLE);
	}

	/**
	 * 将箭头图标隐藏
	 */
	public void arrowHide() {
		// INVISIBLE keeps each arrow's space, so the rows do not shift when edit mode toggles.
		jiantou2.setVisibility(View.INVISIBLE);
		jiantou3.setVisibility(View.INVISIBLE);
		jiantou4.setVisibility(View.INVISIBLE);
		jiantou5.setVisibility(View.INVISIBLE);
	}

	/**
	 * 修改信息返回的值
	 */
	@Override
	public void changeUserInfoCallBack(String result, boolean yes) {
		// Only successful saves raise change; the server's message is shown either way.
		if(yes==true){
			change++;
		}
		MyPopUpBox.showMyBottomToast(this, result, Toast.LENGTH_SHORT);
	}

	/**
	 * 点击返回时的提示框判断
	 */
	public void sureBack() {
		// Any successful save or upload is reported through RESULT_CODE with the extra "change" =
		// "1", whichever path later finishes the screen.
		if(change!=0){
			Intent intent=new Intent();
			intent.putExtra("change", "1");
			setResult(RESULT_CODE, intent);
		}
		// In edit mode, leaving needs confirmation in a dialog and finishes only on yes; in view
		// mode it finishes at once.
		if (isChange) {
			// 添加一个提醒框
			MyDioLog md = new MyDioLog(this, "确定不保存修改信息吗?");
			md.yesLight();
			md.setOnChooseYes(new MyDioLog.ChooseYes() {
				@Override
				public void ChooseYes() {
					finish();
				}
			});
		} else {
			finish();
		}
	}
	
	@Override
	public void getIconCallBack(Bitmap result) {
		// Receives the bitmap fetched for the user's thumbnail.
		changemsg_iv.setImageBitmap(result);
	}

	/**
	 * 返回
	 */
	public class Back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			sureBack();
		}
	}

	/**
	 * 修改更多
	 */
	public class ChangeClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The button's label holds the mode: the edit label switches to edit mode and relabels
			// the button, and any other label leaves edit mode and saves.
			if (titleshow_bt.getText().toString().equals("编辑")) {
				arrowShow();
				isChange = true;
				titleshow_bt.setText("确定");
			} else {
				arrowHide();
				isChange = false;
				titleshow_bt.setText("编辑");
				//更改个人资料
				ChangeUserInfoTask cuic=new ChangeUserInfoTask(UserInfoActivity.this, UserInfoActivity.this);
				// Sends the values currently shown, as updated by onActivityResult, with no phone;
				// the outcome comes back in changeUserInfoCallBack.
				cuic.changeMsg(changemsg_name.getText().toString(),changemsg_address.getText().toString(),changemsg_email.getText().toString());
			}
		}
	}

	/**
	 * 修改图标
	 */
	public class IconClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ShowPickDialog();
		}
	}

	/**
	 * 修改名字或邮箱
	 */
	public class ChangeOther implements View.OnClickListener {
		String str;

		public ChangeOther(String str) {
			this.str = str;
		}

		@Override
		public void onClick(View v) {
			// Outside edit mode the row only shows the text_chooseChange toast.
			if (isChange) {
				Intent intent = new Intent(UserInfoActivity.this,
						ChangeOtherActivity.class);
				intent.putExtra("title", str);
				// Uses request code requst, so the reply goes to the result-code switch in
				// onActivityResult.
				startActivityForResult(intent, requst);
			} else {
				MyPopUpBox.showMyBottomToast(UserInfoActivity.this,
						R.string.text_chooseChange, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 修改地址
	 */
	public class ChangeAddress implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (isChange) {
				Intent intent=new Intent(UserInfoActivity.this,ChooseCityActivity.class);
				// Uses REQUEST, so the chosen city lands in the city branch of onActivityResult.
				startActivityForResult(intent, REQUEST);
			} else {
				MyPopUpBox.showMyBottomToast(UserInfoActivity.this,
						R.string.text_chooseChange, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 修改电话
	 */
	public class ChangePhone implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The phone stays read-only; even in edit mode only a toast appears.
			if (isChange) {
				MyPopUpBox.showMyBottomToast(UserInfoActivity.this, "不能修改电话",
						Toast.LENGTH_SHORT);
			} else {
				MyPopUpBox.showMyBottomToast(UserInfoActivity.this,
						R.string.text_chooseChange, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 修改密码
	 */
	public class ChangePassWord implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Password change opens whether or not edit mode is on.
			Intent intent = new Intent(UserInfoActivity.this,
					ChangePassWordInActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the FinishActivity.changepasswordSuccess collection it joined
		// in onCreate, so the collection stops holding it once it is destroyed.
		FinishActivity.changepasswordSuccess.remove(this);
		super.onDestroy();
	}
}
