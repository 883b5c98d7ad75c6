/*
 * Shows one product's details and starts its purchase. init reads the product id, the face-to-face
 * flag and the category name from the intent and binds the views. initEvent then starts one of two
 * fetch tasks, chosen by that flag, and shows a progress indicator. Both task callbacks close the
 * indicator, store the result in productContent and fill the views. The buy button sends visitors
 * to a login path; once inLoadCallBack runs, it notifies the two static listeners, logs in to chat
 * and continues to goToPay. Other users go straight to goToPay, which opens ProductPayActivity
 * with the loaded product.
 */
package com.evromex.lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.ProductMessageContent;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.lawyer.emctool.EMChatTool;
import com.evromex.lawyer.imgdispose.MyLruCash;
import com.evromex.layer.util.Utils;
import com.evromex.myview.MyScrollView;
import com.evromex.task.GetFacetofaceProductMsgTask;
import com.evromex.task.GetProductMessageTask;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

/**
 * 产品信息界面
 */
public class ProductMessageActivity extends BaseActivity implements
		GetProductMessageTask.GetProductMessageCallBack,
		GetFacetofaceProductMsgTask.GetFacetofaceProductMsgCallBack,
		LoadingActivity.InLoadCallBack {

	// 购买产品按钮
	LinearLayout productmessage_surepay;
	// 返回键
	LinearLayout titleshow_back;
	// 返回图标
	ImageView titleshow_backicon;
	// 返回键标题
	TextView titleshow_backtitle;
	// 中间标签
	TextView titleshow_title;
	// 更新按钮
	Button titleshow_bt;
	// 头布局
	RelativeLayout titleshow_re;
	// 产品名称
	TextView productmsg_name;
	// 产品价格
	TextView productmsg_price;
	// 产品介绍
	TextView productmsg_produce;
	// 产品图标
	ImageView productmsg_icon;
	// 跳转评论界面
	LinearLayout productmsg_commentll;
	// 产品分类
	TextView productmsg_fenlei;
	// 服务形式
	TextView productmsg_surviece;
	// 有效期
	TextView productmsg_surtime;
	// 服务标准
	TextView productmsg_resolution;
	// 诉求
	TextView productmsg_suqing;
	// 诉讼流程图片
	ImageView productmsg_suerliucheng_icon;
	// 定金
	TextView productmsg_bigprice;
	// 产品标题
	TextView productmsg_title;
	// 滑动布局
	MyScrollView productmsg_scrollview;
	// 标题布局
	LinearLayout titleshow_ll;
	// 底部布局
	LinearLayout productmsg_bottomll;
	// 产品数据
	ProductMessageContent productContent;

	// 是否是面对面产品
	private boolean ismeet = false;
	// 产品id
	String productID;
	// 产品分类名称
	String productName = null;
	// 共享数据
	ShareData sd = null;
	// 进度条
	MyProgress mp;
	// 消息改变回调接口
	public static AskChangeCallBack askChangeCallBack;

	/**
	 * Listener held in a static field, so it is shared by every instance of this activity;
	 * inLoadCallBack fires it after login.
	 */
	public interface AskChangeCallBack {
		public void askChangeCallBack();
	}

	public static void setAskChange(AskChangeCallBack callBack) {
		askChangeCallBack = callBack;
	}

	public static MeChangeCallBack meChangeCallBack;

	/**
	 * Second static listener, fired by inLoadCallBack right after the ask listener when it is set.
	 */
	public interface MeChangeCallBack {
		public void meChangeCallBack();
	}

	public static void setMeChange(MeChangeCallBack callBack) {
		meChangeCallBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_message);
		init();
		initEvent();
		// Adds this instance to a collection held statically by FinishActivity, so other code can
		// reach this activity after it is created.
		FinishActivity.writePaySuccess.add(this);
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		sd = new ShareData(this);
		mp = new MyProgress(this);
		Intent intent = getIntent();
		// 获取产品id
		productID = intent.getStringExtra("productID");
		// 是否是面对面产品
		ismeet = intent.getBooleanExtra("ismeet", false);
		// 产品分类名称
		productName = intent.getStringExtra("productName");
		// 购买产品按钮
		productmessage_surepay = (LinearLayout) findViewById(R.id.productmessage_surepay);
		// 返回键
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		// 返回键标题
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		// 中间标签
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		// 更新按钮
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		// 产品名称
		productmsg_name = (TextView) findViewById(R.id.productmsg_name);
		// 产品价格
		productmsg_price = (TextView) findViewById(R.id.productmsg_price);
		// 产品介绍
		productmsg_produce = (TextView) findViewById(R.id.productmsg_produce);
		// 产品标题
		productmsg_title = (TextView) findViewById(R.id.productmsg_title);
		// 评论
		productmsg_commentll = (LinearLayout) findViewById(R.id.productmsg_commentll);
		// 返回图标
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		// 产品分类
		productmsg_fenlei = (TextView) findViewById(R.id.productmsg_fenlei);
		// 服务形式
		productmsg_surviece = (TextView) findViewById(R.id.productmsg_surviece);
		// 有效期
		productmsg_surtime = (TextView) findViewById(R.id.productmsg_surtime);
		// 服务标准
		productmsg_resolution = (TextView) findViewById(R.id.productmsg_resolution);
		// 诉求
		productmsg_suqing = (TextView) findViewById(R.id.productmsg_suqing);
		// 诉讼流程图片
		productmsg_suerliucheng_icon = (ImageView) findViewById(R.id.productmsg_suerliucheng_icon);
		// 定金
		productmsg_bigprice = (TextView) findViewById(R.id.productmsg_bigprice);
		// 产品图标
		productmsg_icon = (ImageView) findViewById(R.id.productmsg_icon);
		// 滑动布局
		productmsg_scrollview = (MyScrollView) findViewById(R.id.productmsg_scrollview);
		// 标题布局
		titleshow_ll = (LinearLayout) findViewById(R.id.titleshow_ll);
		// 头布局
		titleshow_re = (RelativeLayout) findViewById(R.id.titleshow_re);
		// 底部布局
		productmsg_bottomll = (LinearLayout) findViewById(R.id.productmsg_bottomll);

	}

	/**
	 * 初始化界面
	 */
	private void initEvent() {
		// Registers this activity with LoadingActivity so that inLoadCallBack can later continue
		// the purchase.
		LoadingActivity.setInLoad(this);
		// 隐藏滑动条
		productmsg_scrollview.setVerticalScrollBarEnabled(false);
		// 设置返回图标
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		// 跳转支付界面
		productmessage_surepay.setOnClickListener(new SureOrderClick());
		// 是否是面对面产品
		if (ismeet) {
			// 获取面对面产品数据
			getMeetProductMessage(productID);
		} else {
			// 获取普通产品数据
			getProductMessage(productID);
		}
		// The indicator stays up until one of the two fetch callbacks calls mp.close, whether the
		// load succeeded or failed.
		mp.showPro();
		// 返回键
		titleshow_back.setOnClickListener(new Back());
		// 返回键标题
		titleshow_backtitle.setVisibility(View.GONE);
		// 更新按钮
		titleshow_bt.setVisibility(View.GONE);
		// 产品页面
		titleshow_title.setText("产品详情");
		// 设置滑动布局顶布局
		productmsg_scrollview.setHeadView(titleshow_re);
		// 设置滑动布局底布局
		productmsg_scrollview.setFootView(productmsg_bottomll);

	}

	/**
	 * 调用工具类获取产品数据
	 * @param productID
	 */
	public void getProductMessage(String productID) {
		GetProductMessageTask gpmt = new GetProductMessageTask(this, this);
		gpmt.getProductMessage(productID);
	}

	/**
	 * 获取产品数据回掉接口
	 * ProductMessageContent产品数据共享实体类
	 */
	@Override
	public void getProductMessageCallBack(String msg,
			ProductMessageContent pmc, boolean yes) {
		// Closed first so the indicator disappears on both the success and the failure path.
		mp.close();
		if (yes) {
			// productContent stays null until a load succeeds, and goToPay does nothing while it
			// is null.
			productContent = pmc;
			// 填充数据
			addProductMsg(pmc);
		} else {
			//弹出加载错误
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 调用工具类获取面对面产品数据
	 * @param productID
	 */
	public void getMeetProductMessage(String productID) {
		GetFacetofaceProductMsgTask gt = new GetFacetofaceProductMsgTask(this,
				this);
		gt.getFacetofaceProductMsg(productID);
	}

	/**
	 * 获取面对面产品数据回调接口
	 */
	@Override
	public void getFacetofaceProductMsgCallBack(String msg,
			ProductMessageContent pmc, boolean yes) {
		// Same handling as the ordinary product callback; both paths share addProductMsg and
		// productContent.
		mp.close();
		if (yes) {
			productContent = pmc;
			// 填充数据
			addProductMsg(pmc);
		} else {
			//弹出加载错误
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 展示数据
	 * @param pmc
	 */
	private void addProductMsg(ProductMessageContent pmc) {
		// 标题
		titleshow_title.setText(pmc.getName());
		// 产品名称
		productmsg_name.setText(pmc.getName());
		// 产品标题
		productmsg_title.setText(pmc.getTitle());
		// 产品价格
		productmsg_price.setText("￥" + pmc.getDeposit());
		// 产品介绍
		productmsg_produce.setText("产品介绍:" + pmc.getDescription());
		// 评论
		productmsg_commentll.setOnClickListener(new GoToComment(
				"" + pmc.getId()));
		// 产品分类名称
		if (productName == null) {
			// productName is null when the intent had no "productName" extra, so the category
			// falls back to a fixed "none" label.
			productmsg_fenlei.setText("产品分类:无");
		} else {
			productmsg_fenlei.setText("产品分类:" + productName);
		}
		// 服务形式
		productmsg_surviece.setText("服务形式:" + pmc.getTheme());
		// 有效期
		productmsg_surtime.setText("有效期:" + pmc.getTerm());
		// 服务标准
		productmsg_resolution.setText("服务标准:\n" + pmc.getStandard());
		// 诉求
		productmsg_suqing.setText(pmc.getSue());
		// 定金
		productmsg_bigprice.setText("定金: ￥" + pmc.getCurrent());
		// 诉讼流程图片
		MyLruCash.getInstence(this).setImage(pmc.getServerthumb(),
				productmsg_suerliucheng_icon);
		// 产品图标
		MyLruCash.getInstence(this).setImage(pmc.getThumb(), productmsg_icon);

	}

	/**
	 * 跳转到支付界面
	 */
	public void goToPay() {
		// Guards against tapping buy before any load has succeeded, or after a failed load; in
		// that case nothing happens.
		if (productContent == null) {
			return;
		}
		Intent intent = new Intent(this, ProductPayActivity.class);
		Bundle b = new Bundle();
		// 产品数据
		b.putSerializable("product", productContent);
		intent.putExtras(b);
		// The face-to-face flag is forwarded so the pay screen can tell which kind of product it
		// received.
		intent.putExtra("ismeet", ismeet);
		startActivity(intent);
	}

	public class Back implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	/**
	 * 登录成功返回
	 */
	@Override
	public void inLoadCallBack() {
		// Either static listener may never have been set, hence the null checks before each call.
		if (askChangeCallBack != null) {
			askChangeCallBack.askChangeCallBack();
		}
		if (meChangeCallBack != null) {
			meChangeCallBack.meChangeCallBack();
		}
		EMChatTool et = new EMChatTool();
		// The stored phone number is passed as both arguments of the chat login.
		et.load(this, sd.getPhone(), sd.getPhone());
		// Login was triggered by the buy button, so the purchase continues straight to the pay
		// screen.
		goToPay();
	}

	/**
	 * 购买流程事件
	 */
	public class SureOrderClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			//判断是游客还是客户，如果是游客要进行登陆，否则直接跳转
			if (sd.getIsVisitor()) {
				// Visitors must log in first; on return, the login callback calls goToPay.
				Utils.inLoading(ProductMessageActivity.this);
			} else {
				goToPay();
			}
		}

	}

	/**
	 * 跳转到评论界面
	 *
	 */
	public class GoToComment implements View.OnClickListener {
		String productID;

		public GoToComment(String productID) {
			// Captures the product id from the loaded content when the views are filled, not the
			// id from the intent.
			this.productID = productID;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ProductMessageActivity.this,
					CommentActivity.class);
			intent.putExtra("productID", productID);
			intent.putExtra("isProduct", true);
			startActivity(intent);
		}

	}
}
