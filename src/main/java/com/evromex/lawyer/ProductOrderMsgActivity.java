/*
 * Shows one product order and lets the user pay for it, complete it, rate it or call a hotline.
 * onCreate reads the order id, binds the views and fetches the order. When that fetch succeeds,
 * addProMsg stores the product name, order number, price, product id and status in fields, fills
 * the views and starts a second fetch for the lawyer. The progress indicator is closed by the
 * lawyer callback, or by the order callback if the order fetch fails. The buttons later read those
 * stored fields: pay uses orderNum, price and productName; comment uses statu and productID;
 * complete uses orderID.
 */
package com.evromex.lawyer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.LawyerContent;
import com.evromex.jsoncontent.ProductOrderMsgOrderContent;
import com.evromex.jsoncontent.ProductOrderMsgProductContent;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.lawyer.imgdispose.MyLruCash;
import com.evromex.pay.AliPay;
import com.evromex.task.GetLawyerMsgTask;
import com.evromex.task.GetProductOrderMsgTask;
import com.evromex.task.PassOrderTask;
import com.evromex.task.SendProductCommentTask;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

/**
 * 产品订单信息界面
 */
public class ProductOrderMsgActivity extends BaseActivity implements
		GetProductOrderMsgTask.GetProductOrderMsgCallBack,
		GetLawyerMsgTask.GetLawyerCallBack,
		SendProductCommentTask.SendProductCommentCallBack,
		PassOrderTask.PassOrderCallBack, AliPay.PayResultCallBack {

	// 滑动布局
	ScrollView product_scrollview;
	// 返回键
	LinearLayout titleshow_back;
	// 返回键图片
	ImageView titleshow_backicon;
	// 返回键标题
	TextView titleshow_backtitle;
	// 中间标题
	TextView titleshow_title;
	// 更新按钮
	Button titleshow_bt;
	// 评论
	Button ordermsg_comment;
	// 完成订单
	Button ordermsg_orderpass;
	// 支付
	Button ordermsg_pay;
	// 产品名称
	TextView productordermsg_productname;
	// 产品价格
	TextView productordermsg_productprice;
	// 操作者
	TextView productordermsg_username;
	// 操作者电话
	TextView productordermsg_userphone;
	// 律师名字
	TextView productordermsg_lawyername;
	// 律师电话
	TextView productordermsg_lawyerphone;
	// 订单状态
	TextView productordermsg_statu;
	// 产品图标
	ImageView productordermsg_producticon;
	// 产品标题
	TextView productordermsg_producttitle;
	// 地址名字
	TextView productmsg_addressname;
	// 地址
	TextView productmsg_address;
	// 地址布局
	RelativeLayout productmsg_addressll;
	// 取的方式
	TextView productmsg_get;
	// 拨打电话布局
	LinearLayout productmsg_callll;
	// 取得方式布局
	LinearLayout productmsg_getll;
	// 时间布局
	LinearLayout productmsg_timell;
	// 时间
	TextView productmsg_time;
	// 共享数据
	ShareData sd;
	// 订单id
	String orderID;
	// 产品id
	String productID;
	// 产品名称
	String productName;
	// 订单状态
	int statu = -1;
	// 订单编号
	String orderNum;
	// 订单价格
	String price;
	// 进度条
	MyProgress mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_order_msg);
		init();
		initEvent();
	}

	private void init() {
		mp = new MyProgress(this);
		sd = new ShareData(this);
		// These two stay null until addProMsg runs, and the comment and pay actions read them.
		productName = null;
		productID = null;
		// 获取订单id
		orderID = getIntent().getStringExtra("orderID");
		// 返回键
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		// 返回键标题
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		// 中间标题
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		// 更新按钮
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		// 评论
		ordermsg_comment = (Button) findViewById(R.id.ordermsg_comment);
		// 产品名称
		productordermsg_productname = (TextView) findViewById(R.id.productordermsg_productname);
		// 产品价格
		productordermsg_productprice = (TextView) findViewById(R.id.productordermsg_productprice);
		// 操作者
		productordermsg_username = (TextView) findViewById(R.id.productordermsg_username);
		// 操作者电话
		productordermsg_userphone = (TextView) findViewById(R.id.productordermsg_userphone);
		// 律师名字
		productordermsg_lawyername = (TextView) findViewById(R.id.productordermsg_lawyername);
		// 律师电话
		productordermsg_lawyerphone = (TextView) findViewById(R.id.productordermsg_lawyerphone);
		// 订单状态
		productordermsg_statu = (TextView) findViewById(R.id.productordermsg_statu);
		// 返回键图片
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		// 产品图标
		productordermsg_producticon = (ImageView) findViewById(R.id.productordermsg_producticon);
		// 产品标题
		productordermsg_producttitle = (TextView) findViewById(R.id.productordermsg_producttitle);
		// 地址名字
		productmsg_addressname = (TextView) findViewById(R.id.productmsg_addressname);
		// 地址
		productmsg_address = (TextView) findViewById(R.id.productmsg_address);
		// 地址布局
		productmsg_addressll = (RelativeLayout) findViewById(R.id.productmsg_addressll);
		// 完成订单
		ordermsg_orderpass = (Button) findViewById(R.id.ordermsg_orderpass);
		// 取的方式
		productmsg_get = (TextView) findViewById(R.id.productmsg_get);
		// 拨打电话布局
		productmsg_callll = (LinearLayout) findViewById(R.id.productmsg_callll);
		// 取得方式布局
		productmsg_getll = (LinearLayout) findViewById(R.id.productmsg_getll);
		// 时间布局
		productmsg_timell = (LinearLayout) findViewById(R.id.productmsg_timell);
		// 时间
		productmsg_time = (TextView) findViewById(R.id.productmsg_time);
		// 支付
		ordermsg_pay = (Button) findViewById(R.id.ordermsg_pay);
		// 滑动视图
		product_scrollview = (ScrollView) findViewById(R.id.product_scrollview);
	}

	private void initEvent() {
		// 设置图标
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_back.setOnClickListener(new Back());
		titleshow_backtitle.setVisibility(View.GONE);
		// 隐藏更新按钮
		titleshow_bt.setVisibility(View.GONE);
		titleshow_title.setText("订单详情");
		// 评论
		ordermsg_comment.setOnClickListener(new CommentClick());
		// Hidden at start; only status 3 in addProMsg makes it visible.
		ordermsg_comment.setVisibility(View.GONE);
		// 完成订单
		ordermsg_orderpass.setOnClickListener(new PassOrderClick());
		// 拨电话
		productmsg_callll.setOnClickListener(new CallCompany());

		// 付款
		ordermsg_pay.setOnClickListener(new PayClick());
		product_scrollview.setVerticalScrollBarEnabled(false);
		mp.showPro();
		// The indicator is shown here but closed only at the end of the two-step load, in
		// getLawyerCallBack or in a failed getProductOrderMsgCallBack.
		getProductOrderMsg(orderID);
	}

	/**
	 * 调取获取产品订单工具类
	 * @param orderID
	 */
	public void getProductOrderMsg(String orderID) {
		GetProductOrderMsgTask gomt = new GetProductOrderMsgTask(this, this);
		gomt.getProductOrderMsg(orderID);
	}

	/**
	 * 获取产品订单回调
	 * @param pooc 订单数据
	 * @param popc 产品数据
	 * @param yes
	 */
	@Override
	public void getProductOrderMsgCallBack(String msg,
			ProductOrderMsgOrderContent pooc,
			ProductOrderMsgProductContent popc, boolean yes) {
		// On success the indicator is left open because the lawyer request is chained next and its
		// callback closes it.
		if (yes) {
			// 添加订单信息
			addProMsg(pooc, popc);
			// 获取律师信息
			getLawyerMsg("" + pooc.getLawyerId());
		} else {
			mp.close();
			//弹出加载错误
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 添加订单信息
	 * @param pooc
	 * @param popc
	 */
	private void addProMsg(ProductOrderMsgOrderContent pooc,
			ProductOrderMsgProductContent popc) {
		// 记录产品名称
		productName = popc.getName();
		// 记录订单编号
		orderNum = pooc.getOrderNum();
		// 记录订单价格
		price = popc.getCurrent() + "";
		// 记录产品图标
		MyLruCash.getInstence(this).setImage(popc.getThumb(),
				productordermsg_producticon);
		// 记录产品id
		productID = "" + popc.getId();
		// 记录产品名称
		productordermsg_productname.setText(popc.getName());
		// 记录产品价格
		productordermsg_productprice.setText("定金: ￥" + popc.getCurrent());
		// 记录产品标题
		productordermsg_producttitle.setText(popc.getTitle());
		// 操作者名字
		productordermsg_username.setText(sd.getUserName());
		// 操作者电话
		productordermsg_userphone.setText(pooc.getPhone());
		// 产品流程时间
		productmsg_time.setText(popc.getLimitation());
		// 记录订单状态
		statu = pooc.getStatus();
		// Status drives the buttons and the label. 0 shows the pay and complete buttons with an
		// unpaid label; 1 and 2 get the same unfinished label; 3 shows the comment button. Any
		// other value leaves the label and buttons as set by the layout.
		switch (pooc.getStatus()) {
		case 0:
			ordermsg_pay.setVisibility(View.VISIBLE);
			ordermsg_orderpass.setVisibility(View.VISIBLE);
			productordermsg_statu.setTextColor(getResources().getColor(
					R.color.product_order_notpay));
			productordermsg_statu.setText("订单状态: 未支付");
			break;
		case 1:
			productordermsg_statu.setTextColor(getResources().getColor(
					R.color.product_order_notfinish));
			productordermsg_statu.setText("订单状态: 未完成");
			break;
		case 2:
			productordermsg_statu.setTextColor(getResources().getColor(
					R.color.product_order_notfinish));
			productordermsg_statu.setText("订单状态: 未完成");
			break;
		case 3:
			ordermsg_comment.setVisibility(View.VISIBLE);
			productordermsg_statu.setTextColor(getResources().getColor(
					R.color.product_order_finish));
			productordermsg_statu.setText("订单状态: 已完成");
			break;
		}

		// getIsmeet may return null, so it is checked before comparing. A face-to-face order hides
		// the address, delivery-method and time rows.
		if (pooc.getIsmeet() != null && pooc.getIsmeet() == true) {
			productmsg_addressll.setVisibility(View.GONE);
			productmsg_getll.setVisibility(View.GONE);
			productmsg_timell.setVisibility(View.GONE);

		} else if (pooc.getMyself() != null) {
			// 获取方式
			if (pooc.getMyself()) {
				productmsg_addressname.setText("自取地址");
				productmsg_get.setText("自取");
			} else {
				productmsg_addressname.setText("邮寄地址");
				productmsg_get.setText("邮寄");
			}

			// 地址
			productmsg_address.setText(pooc.getAddress());
		}
		// If the order was already rated, the button is locked, so a status 3 order cannot be
		// rated twice from here.
		if (pooc.getIsComment()) {
			ordermsg_comment.setText("已评价");
			ordermsg_comment.setClickable(false);
		}
	}

	/**
	 * 调用工具类获取律师信息
	 * @param lawyerId
	 */
	public void getLawyerMsg(String lawyerId) {
		GetLawyerMsgTask gt = new GetLawyerMsgTask(this, this);
		gt.getLawyer(lawyerId);
	}

	/**
	 * 获取律师信息回调
	 */
	@Override
	public void getLawyerCallBack(String msg, LawyerContent result, boolean yes) {
		// This callback ends the two-step load, so the indicator closes on both outcomes.
		mp.close();
		if (yes) {
			productordermsg_lawyername.setText(result.getFirstName()
					+ result.getLastName());
			// The phone field shows a fixed hotline string, not a value from the lawyer result.
			productordermsg_lawyerphone.setText("4000-123-456");
		} else {
			//弹出加载错误
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 拨打电话
	 *
	 */
	public class CallCompany implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Shows a confirm dialog. Only a yes choice places the call, using ACTION_CALL, which
			// dials directly rather than opening the dialer.
			MyDioLog md = new MyDioLog(ProductOrderMsgActivity.this,
					"拨打服务热线\n4000-123-456");
			md.changeImage(R.drawable.callphone);
			md.yesLight();
			md.setOnChooseYes(new MyDioLog.ChooseYes() {

				@Override
				public void ChooseYes() {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel://4000123456"));
					startActivity(intent);
				}

			});
		}

	}

	/**
	 * 评价产品
	 *
	 */
	public class CommentClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// statu is -1 until the order loads, so tapping before then shows the must-be-finished
			// toast.
			if (statu == 3) {
				final MyDioLog md = new MyDioLog(ProductOrderMsgActivity.this,
						true);
				md.setOnChooseYes(new MyDioLog.ChooseYes() {

					@Override
					public void ChooseYes() {
						// An empty comment keeps the dialog open via dialogNotDismiss and shows a
						// toast. Non-empty text is sent with the stored phone as the user name and
						// the star value as the level.
						if (md.getCommentContent().length() != 0) {
							// 发送评论
							sendComment(orderID, sd.getPhone(),
									md.getCommentContent(), md.getStar(),
									productID);
							md.dialogDismiss();
						} else {
							md.dialogNotDismiss();
							MyPopUpBox.showMyBottomToast(
									ProductOrderMsgActivity.this, "评价内容不完整", Toast.LENGTH_SHORT);
						}
					}

				});

			} else {
				MyPopUpBox.showMyBottomToast(ProductOrderMsgActivity.this,
						"产品必须完成后才能评价", Toast.LENGTH_SHORT);
			}
		}

	}
	/**
	 * Thin wrapper; the result arrives in sendProductCommentCallBack.
	 */
	public void sendComment(String orderId,String username,String content,String level,String productId){
		SendProductCommentTask st = new SendProductCommentTask(this, this);
		st.sendProductComment(orderId,username,content,level,productId);
	}
	/**
	 * 评论成功回调
	 */
	@Override
	public void sendProductCommentCallBack(String msg,boolean yes) {
		// Only success locks the button; the server message is shown as a toast on both outcomes.
		if(yes){
			ordermsg_comment.setText("已评价");
			ordermsg_comment.setClickable(false);
		}
		MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
	}
	

	public class PassOrderClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The indicator is closed in PassOrderCallBack.
			mp.showPro();
			passOrder(orderID);
		}

	}

	/**
	 * 完成订单
	 */
	public void passOrder(String orderID) {
		PassOrderTask pt = new PassOrderTask(this, this);
		pt.PassOrder(orderID);
	}

	/**
	 * 完成订单回调
	 */
	@Override
	public void PassOrderCallBack(String msg, boolean yes) {
		mp.close();
		if (yes) {
			// On success a single-button dialog shows the server message; confirming it closes
			// this screen.
			final MyDioLog md = new MyDioLog(this, msg);
			md.onlyOneBt();
			md.setOnChooseYes(new MyDioLog.ChooseYes() {

				@Override
				public void ChooseYes() {
					finish();
				}

			});
		} else {
			//弹出加载错误
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	public class PayClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// orderNum and price are set by addProMsg and stay null until the order has loaded.
			payOrder(orderNum, price);
		}

	}

	/**
	 * 支付
	 */
	public void payOrder(String orderNum, String price) {
		AliPay ali = new AliPay(this);
		ali.setPayResultCallBack(this);
		// productName is passed as both of the first two payment arguments, followed by a fixed
		// server address, the order number and the price string.
		ali.pay(productName, productName,
				"http://203.0.113.10:8081/youlv/alipayedProduct", orderNum,
				price);
	}

	/**
	 * 成功
	 */
	@Override
	public void paySuccessCallBack() {
		// Hides the pay and complete buttons after payment; the status label is not refreshed
		// here.
		ordermsg_pay.setVisibility(View.GONE);
		ordermsg_orderpass.setVisibility(View.GONE);
		MyPopUpBox.showMyBottomToast(this, "支付成功", Toast.LENGTH_SHORT);
	}

	/**
	 * 支付结果确认中
	 */
	@Override
	public void payingCallBack() {
		MyPopUpBox.showMyBottomToast(this, "支付结果确认中", Toast.LENGTH_SHORT);
	}

	/**
	 * 支付失败
	 */
	@Override
	public void payFalseCallBack() {
		MyPopUpBox.showMyBottomToast(this, "支付失败", Toast.LENGTH_SHORT);
	}

	public class Back implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}
}
