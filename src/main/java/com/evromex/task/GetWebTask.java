package com.evromex.task;

/**
 * 名称：GetWebTask
 * 类型：class
 * WebActivity loads its page itself; this task only tells it that the page may be shown.
 */
public class GetWebTask {
	private GetWebCallBack getWebCallBack;

	public GetWebTask(GetWebCallBack getWebCallBack) {
		this.getWebCallBack = getWebCallBack;
	}

	public void getWeb() {
		getWebCallBack.getWebCallBack();
	}

	/**
	 * 名称：GetWebCallBack
	 * 类型：interface
	 */
	public interface GetWebCallBack {
		public void getWebCallBack();
	}
}
