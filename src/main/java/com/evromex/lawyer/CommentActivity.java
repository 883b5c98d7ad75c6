/*
 * Shows paged comments for either a lawyer or a product, chosen by the boolean "isProduct" extra.
 * initW requests the first page and wires two gestures: pull-down clears the active list and
 * restarts at page 1, and pull-up asks for the next page. GetLawyerCommentTask and
 * GetProductCommentTask answer through their callbacks. Each callback first calls finishRefresh,
 * then appends the results, creates the single CommentAdapter on the first success or notifies it
 * afterwards, and toggles the no_comment view. One page counter serves both modes.
 */
package com.evromex.lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.CommentAdapter;
import com.evromex.jsoncontent.CommentContent;
import com.evromex.jsoncontent.ProductCommentContent;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.pulltorefresh.PullToRefreshBase;
import com.evromex.pulltorefresh.PullToRefreshListView;
import com.evromex.task.GetLawyerCommentTask;
import com.evromex.task.GetProductCommentTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentActivity extends BaseActivity implements
		GetLawyerCommentTask.GetLawyerCommentCallBack,
		GetProductCommentTask.GetProductCommentCallBack {
	LinearLayout titleshow_back;
	ImageView titleshow_backicon;
	TextView titleshow_backtitle;
	TextView titleshow_title;
	Button titleshow_bt;
	PullToRefreshListView comment_listview;
	ListView showListView;
	String lawyerId = null;
	List<CommentContent> commentList;
	List<ProductCommentContent> proCommentList;
	MyProgress mp;
	TextView no_comment;
	/**
	 * Set once in init. It decides which task, which list and which callback are used for the
	 * whole life of the screen.
	 */
	Boolean isProduct = false;
	String productID;
	/**
	 * Created lazily on the first successful callback. It is handed both lists, so later addAll or
	 * clear calls on them show up after notifyDataSetChanged.
	 */
	CommentAdapter ca;
	/**
	 * Page numbers start at 1 and are sent to the tasks as strings.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		init();
	}

	public void init() {
		mp = new MyProgress(this);
		commentList = new ArrayList<CommentContent>();
		proCommentList = new ArrayList<ProductCommentContent>();
		Intent intent = getIntent();
		lawyerId = intent.getStringExtra("lawyerId");
		productID = intent.getStringExtra("productID");
		isProduct = intent.getBooleanExtra("isProduct", false);
		comment_listview = (PullToRefreshListView) findViewById(R.id.comment_listview);
		// Turns on pull-up, which is the gesture that loads the next page in onPullUpToRefresh.
		comment_listview.setPullLoadEnabled(true);
		showListView = comment_listview.getRefreshableView();
		showListView.setDividerHeight(0);
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		no_comment = (TextView) findViewById(R.id.no_comment);
		initW();
	}

	public void initW() {
		titleshow_back.setOnClickListener(new Back());
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_bt.setVisibility(View.GONE);
		titleshow_title.setText("评论详情");
		mp.showPro();
		if (isProduct) {
			getProductCommnet(productID, page + "");
		} else {
			getComment(page + "", lawyerId);
		}
		comment_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is reset and the list cleared before the request, so the
						// callback's addAll refills the list from page one. Notifying the adapter
						// shows the emptied list while the request is pending.
						page = 1;
						if (isProduct) {
							proCommentList.clear();
							getProductCommnet(productID, page + "");
						} else {
							commentList.clear();
							getComment(page + "", lawyerId);
						}
						if (ca != null) {
							ca.notifyDataSetChanged();
						}
						// The label records when the pull-down happened, not when the response
						// arrives.
						SimpleDateFormat df = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						comment_listview.setLastUpdatedLabel(df
								.format(new Date()));
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// page is advanced before the request, and a failed request takes it
						// back.
						page++;
						if (isProduct) {
							getProductCommnet(productID, page + "");
						} else {
							getComment(page + "", lawyerId);
						}
					}
				});
	}

	public void getComment(String pageIndex, String lawyerId) {
		GetLawyerCommentTask gt = new GetLawyerCommentTask(this, this);
		gt.getLawyerComment(pageIndex, lawyerId);
	}

	@Override
	public void getLawyerCommentCallBack(String msg,
			List<CommentContent> resultList, boolean yes) {
		// Runs on both success and failure. It closes the dialog opened in initW and ends
		// whichever refresh gesture triggered the request.
		finishRefresh();
		if (yes) {
			commentList.addAll(resultList);
			// A successful but empty first page shows no_comment and creates no adapter, so ca can
			// still be null on the next callback.
			if (commentList.size() != 0) {
				no_comment.setVisibility(View.GONE);
				if (ca == null) {
					ca = new CommentAdapter(CommentActivity.this, commentList,
							proCommentList, isProduct);
					showListView.setAdapter(ca);
				} else {
					ca.notifyDataSetChanged();
				}

			} else {
				no_comment.setVisibility(View.VISIBLE);
				if (ca != null) {
					ca.notifyDataSetChanged();
				}
			}
		} else {
			// Example: a failed pull-up for page 2 sets page back to 1, so the next pull-up asks
			// for page 2 again. If the very first request fails, page drops to 0 and the next
			// pull-up asks for page 1.
			page--;
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Both completion calls are made because the callback cannot tell whether a pull-down or a
	 * pull-up started the request.
	 */
	public void finishRefresh() {
		mp.close();
		comment_listview.onPullDownRefreshComplete();
		comment_listview.onPullUpRefreshComplete();
	}

	public void getProductCommnet(String productId, String pageIndex) {
		GetProductCommentTask gt = new GetProductCommentTask(this, this);
		gt.getProductComment(productId, pageIndex);
	}

	@Override
	public void getProductCommentCallBack(String msg,
			List<ProductCommentContent> list, boolean yes) {
		finishRefresh();
		if (yes) {
			proCommentList.addAll(list);
			// Unlike the lawyer callback, the product callback creates the adapter even when the
			// list is still empty.
			no_comment.setVisibility(proCommentList.size() == 0 ? View.VISIBLE : View.GONE);
			if (ca == null) {
				ca = new CommentAdapter(this, commentList, proCommentList,
						isProduct);
				showListView.setAdapter(ca);
			} else {
				ca.notifyDataSetChanged();
			}

		} else {
			page--;
			// When nothing has been loaded yet, a failure shows the no_comment view instead of a
			// message. Once comments exist, the failure message is shown instead.
			if (proCommentList.size() == 0) {
				no_comment.setVisibility(View.VISIBLE);
			} else {
				MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
			}
			if (ca != null) {
				ca.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Finishes at once, without any confirmation dialog.
	 */
	public class Back implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			finish();
		}

	}
}
