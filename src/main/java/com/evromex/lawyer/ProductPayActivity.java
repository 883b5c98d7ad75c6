/*
 * Shows an order confirmation screen for a product passed in the intent, lets the user pick how
 * the order is delivered, then creates the order and pays a deposit for it. The "ismeet" extra
 * decides the path: when set, the delivery, time and address rows are hidden and the order is sent
 * without address or time. Otherwise PayClick needs either the in-person option or a non-empty
 * mailing address. A confirmed order returns an order number through sureOrderCallBack, which
 * starts AliPay; the three payment callbacks then show dialogs. After a successful payment,
 * goToOrder or goToMenu finishes every activity registered in FinishActivity.writePaySuccess.
 */
package com.evromex.lawyer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.LawyerContent;
import com.evromex.jsoncontent.ProductMessageContent;
import com.evromex.jsoncontent.SureOrderContent;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.lawyer.imgdispose.MyLruCash;
import com.evromex.pay.AliPay;
import com.evromex.task.GetLawyerMsgTask;
import com.evromex.task.SureOrderTask;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

public class ProductPayActivity extends BaseActivity implements GetLawyerMsgTask.GetLawyerCallBack,AliPay.PayResultCallBack, SureOrderTask.SureOrderCallBack{
	/**
	 * Read from the "ismeet" extra and false when the extra is absent; it fixes which rows
	 * initEvent hides and which branch PayClick takes.
	 */
	private boolean ismeet=false;
	ShareData sd;
	MyProgress mp;
	LinearLayout titleshow_back;//确认订单标题栏
	TextView  titleshow_backtitle;
	TextView titleshow_title;
	Button titleshow_bt;
	Button product_pay;
	ImageView titleshow_backicon;
	
	TextView productmsg_productname;
	TextView productmsg_productprice;
	TextView productmsg_username;
	EditText productmsg_userphone;
	TextView productmsg_lawyername;
	TextView productmsg_lawyerphone;
	EditText productmsg_address;//寄送地址
	RadioButton productmsg_email;//邮寄
	RadioButton productmsg_come;//来所
	RadioGroup productmsg_radiogroup;
	LinearLayout productmsg_timell;//时间布局
	TextView productmsg_time;//时间
	RelativeLayout productmsg_addressll;//收件地址布局
	LinearLayout productmsg_finishtimell;//完成时间布局
	TextView productmsg_finishtime;//完成时间
	LinearLayout productmsg_callll;
	ImageView productmsg_producticon;
	TextView productmsg_producttitle;
	
	/**
	 * Taken from the "product" extra; addProductMsg, PayClick and payProduct all read it with no
	 * null check, so the extra must be present.
	 */
	ProductMessageContent productContent;
	String productID;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_pay);
		init();//初始化
		initEvent();//初始化事件
		
		// Joins the shared list that goToMenu and goToOrder walk, so a finished payment can close
		// this screen together with the others registered in the flow.
		FinishActivity.writePaySuccess.add(this);
	}
	
	//初始化
	private void init()
	{
		mp=new MyProgress(this);
		sd=new ShareData(this);
		
		Intent intent=getIntent();
		//获取传递过来的product信息
		productContent=(ProductMessageContent) intent.getSerializableExtra("product");
		ismeet=intent.getBooleanExtra("ismeet", false);
		
		product_pay=(Button) findViewById(R.id.product_pay);
		
		titleshow_back=(LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backtitle=(TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title=(TextView) findViewById(R.id.titleshow_title);
		titleshow_bt=(Button) findViewById(R.id.titleshow_bt);
		titleshow_backicon=(ImageView) findViewById(R.id.titleshow_backicon);
		
		productmsg_productname=(TextView) findViewById(R.id.productmsg_productname);
		productmsg_productprice=(TextView) findViewById(R.id.productmsg_productprice);
		productmsg_username=(TextView) findViewById(R.id.productmsg_username);
		productmsg_userphone=(EditText) findViewById(R.id.productmsg_userphone);
		productmsg_lawyername=(TextView) findViewById(R.id.productmsg_lawyername);
		productmsg_lawyerphone=(TextView) findViewById(R.id.productmsg_lawyerphone);
		productmsg_email=(RadioButton) findViewById(R.id.productmsg_email);
		productmsg_come=(RadioButton) findViewById(R.id.productmsg_come);
		productmsg_address=(EditText) findViewById(R.id.productmsg_address);
		productmsg_timell=(LinearLayout) findViewById(R.id.productmsg_timell);
		productmsg_time=(TextView) findViewById(R.id.productmsg_time);
		productmsg_radiogroup=(RadioGroup) findViewById(R.id.productmsg_radiogroup);
		productmsg_finishtime=(TextView) findViewById(R.id.productmsg_finishtime);
		
		productmsg_addressll=(RelativeLayout) findViewById(R.id.productmsg_addressll);
		productmsg_finishtimell=(LinearLayout) findViewById(R.id.productmsg_finishtimell);
		productmsg_callll=(LinearLayout) findViewById(R.id.productmsg_callll);
		productmsg_producticon=(ImageView) findViewById(R.id.productmsg_producticon);
		productmsg_producttitle=(TextView) findViewById(R.id.productmsg_producttitle);
		
	}
	
	//初始化事件
	private void initEvent()
	{
		
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		product_pay.setOnClickListener(new PayClick());
		titleshow_back.setOnClickListener(new Back());
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_bt.setVisibility(View.GONE);
		titleshow_title.setText("确认订单");
		
		//加载产品信息
		addProductMsg(productContent);
		// 选择时间
		productmsg_timell.setOnClickListener(new ChooseTime());
		
		if(ismeet)
		{
			productmsg_addressll.setVisibility(View.GONE);
			productmsg_radiogroup.setVisibility(View.GONE);
			productmsg_timell.setVisibility(View.GONE);
			productmsg_finishtimell.setVisibility(View.GONE);
		}
		
		
		//邮寄发法
		productmsg_email.setOnCheckedChangeListener(new EmailListener());
		// 拨打电话联系律所
		productmsg_callll.setOnClickListener(new CallCompany());
		
	}
	
	//加载产品信息
	private void addProductMsg(ProductMessageContent productContent)
	{
		MyLruCash.getInstence(this).setImage(productContent.getThumb(), productmsg_producticon);
		productmsg_productname.setText(productContent.getName());
		productmsg_productprice.setText("定金: ￥"+productContent.getCurrent());
		productmsg_username.setText(sd.getUserName());
		// Company accounts get the company phone as the default, but the field stays editable and
		// PayClick sends whatever text is left in it.
		if(sd.getIsCompany())
		{
			productmsg_userphone.setText(sd.getComPhone());
		}else
		{
			productmsg_userphone.setText(sd.getPhone());
		}
		productmsg_finishtime.setText(productContent.getLimitation());
		productmsg_producttitle.setText(productContent.getTitle());
		
	}
	
	//获取律师信息
	public void getLawyerMessage(String lawyerID) {
		GetLawyerMsgTask gt=new GetLawyerMsgTask(this, this);
		gt.getLawyer(lawyerID);
	}
	
	//获取律师信息回调接口
	@Override
	public void getLawyerCallBack(String msg, LawyerContent result, boolean yes) {
		if(yes)
		{
			addLawyerMsg(result);
		}else
		{
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	
	//加载律师信息
	public void addLawyerMsg(LawyerContent lawyer)
	{
		// First and last name are joined with no separator.
		productmsg_lawyername.setText(lawyer.getFirstName()+lawyer.getLastName());
		productmsg_lawyerphone.setText(lawyer.getPhone());
	}
	
	//确认订单
	public void sureOrder(String productId,boolean ismeet,String address,String phone,String meettime,String myself)
	{
		SureOrderTask sot=new SureOrderTask(this, this);
		// Both flags travel as the strings "true" or "false"; myself is already a String, so
		// appending "" leaves it unchanged.
		sot.sureOrder(productId, ismeet+"", address, phone, meettime, myself+"");
	}

	@Override
	public void sureOrderCallBack(String msg, SureOrderContent soc, boolean yes) {
		// Closes the progress shown by PayClick before either branch, so a rejected order does not
		// leave it on screen.
		mp.close();
		if(yes)
		{
			// Only the order number comes from the server reply; the amount is the product's
			// current value, the same number shown in the deposit label.
			payProduct(soc.getOrderNum(),productContent.getCurrent()+"");
		}else
		{
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	
	//支付产品
	public void payProduct(String orderNum,String price)
	{
		AliPay ali=new AliPay(this);
		ali.setPayResultCallBack(this);
		// The product name is used for both the subject and the body, and a fixed server address
		// receives the payment notice; the outcome arrives in paySuccessCallBack, payingCallBack
		// or payFalseCallBack.
		ali.pay(productContent.getName(), productContent.getName(), "http://203.0.113.10:8081/youlv/alipayedProduct", orderNum, price);
	}

	@Override
	public void paySuccessCallBack() {
		// The confirm button leads to the order list and the other button goes home; both end the
		// purchase flow.
		MyDioLog md=new MyDioLog(this, "支付成功");
		md.changeBtName("查看订单", "返回首页");
		md.setOnChoseNo(new PayNoClick());
		md.setOnChooseYes(new PayYesClick());
	}
	
	public class PayYesClick implements MyDioLog.ChooseYes
	{

		@Override
		public void ChooseYes() {
			goToOrder();
		}
		
	}
	
	public class PayNoClick implements MyDioLog.ChooseNo
	{

		@Override
		public void ChooseNo() {
			goToMenu();
		}
		
	}

	@Override
	public void payingCallBack() {
		MyPopUpBox.showMyBottomToast(this, "支付结果确认中", Toast.LENGTH_SHORT);
	}

	@Override
	public void payFalseCallBack() {
		// One-button dialog with no handler attached, so closing it leaves the user on this
		// screen, where PayClick can be tried again.
		MyDioLog md=new MyDioLog(this, "支付失败");
		md.changeBtName("确定", "取消");
		md.changeImage(R.drawable.pay_errow);
		md.onlyOneBt();
	}
	
	
	//回到首页
	public void goToMenu(){
		
		// Finishes each non-null registered activity, this one included, then empties the list so
		// finished activities are no longer referenced from it.
		for(int i=0;i<FinishActivity.writePaySuccess.size();i++)
		{
			if(FinishActivity.writePaySuccess.get(i)!=null)
			{
				FinishActivity.writePaySuccess.get(i).finish();
			}
		}
		FinishActivity.writePaySuccess.clear();
	}
	
	//转去订单页面
	public void goToOrder(){
		
		
		// Opens the order list with showPage 2, then closes the purchase flow the same way
		// goToMenu does.
		Intent intent=new Intent(ProductPayActivity.this, OrderActivity.class);
		intent.putExtra("showPage", 2);
		startActivity(intent);
	
		
		for(int i=0;i<FinishActivity.writePaySuccess.size();i++)
		{
			if(FinishActivity.writePaySuccess.get(i)!=null)
			{
				FinishActivity.writePaySuccess.get(i).finish();
			}
		}
		FinishActivity.writePaySuccess.clear();
	}
	
	//检验邮寄方法
	public Boolean checkGiveWay(RadioButton rb) {

		// Returns whether the given option is checked; PayClick uses it on the in-person option to
		// choose a branch and to build the myself flag.
		if (rb.isChecked())
			return true;
		else
			return false;
	}
	
	
	//返回
	public class Back implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
	
	
	//拨打电话
	public class CallCompany implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			MyDioLog md=new MyDioLog(ProductPayActivity.this, "拨打服务热线\n4000-000-000");
			md.changeImage(R.drawable.callphone);
			md.yesLight();
			md.setOnChooseYes(new MyDioLog.ChooseYes() {
				
				@Override
				public void ChooseYes() {
					// ACTION_CALL places the call at once rather than opening the dialer, which
					// Android permits only with the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://4000000000"));
					startActivity(intent);
				}
			});
		}
		
	}
	
	//选择会面时间
	public class ChooseTime implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// Declared final so the confirm handler can read the time picked in the same dialog.
			final MyDioLog md=new MyDioLog(ProductPayActivity.this);
			
			md.setOnChooseYes(new MyDioLog.ChooseYes() {
				
				@Override
				public void ChooseYes() {
					productmsg_time.setText(md.getTime());
				}
			});
		}
		
	}
	
	//邮寄监听
	public class EmailListener implements CompoundButton.OnCheckedChangeListener
	{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The address row is shown only while the mail option is checked, matching PayClick,
			// which asks for an address only on that path.
			if(isChecked)
			{
				productmsg_addressll.setVisibility(View.VISIBLE);
			}else
			{
				productmsg_addressll.setVisibility(View.GONE);
			}
		}
		
	}
	
	//付款
	public class PayClick implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// Meeting orders skip delivery entirely: address and time are null and myself is
			// "false".
			if(ismeet)
			{
				mp.showPro();
				sureOrder(productContent.getId()+"", ismeet, null, productmsg_userphone.getText().toString().trim(), null, "false");
			}else
			{
				// The picked time, or none (null, not sent) while the row shows only its hint.
				String meettime = productmsg_time.getText().length() == 0 ? null : productmsg_time.getText().toString();
				// In-person pickup needs no address; myself becomes "true", and the picked time is
				// passed if one was set.
				if(checkGiveWay(productmsg_come))
				{
					mp.showPro();
					sureOrder(productContent.getId()+"", ismeet, null, productmsg_userphone.getText().toString().trim(),meettime, checkGiveWay(productmsg_come)+"");
				}else if(productmsg_address.getText().toString().trim().length()!=0)
				{
					mp.showPro();
					sureOrder(productContent.getId()+"", ismeet, productmsg_address.getText().toString().trim(), productmsg_userphone.getText().toString().trim(), meettime, checkGiveWay(productmsg_come)+"");
				}else
				{
					MyPopUpBox.showMyBottomToast(ProductPayActivity.this, "请填写邮寄地址", Toast.LENGTH_SHORT);
				}
			}
			
		}
		
	}
}
