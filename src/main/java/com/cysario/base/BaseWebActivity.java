/*
 * Web page template: onCreate presets the action bar if no subclass has, then shows base_web.
 * onFindViews configures the WebView with JavaScript, app cache, single-column layout and overview
 * mode. A ViewSwitcher swaps between child 0, the content, and child 1, a tip panel. showContent
 * returns to the content after one second, and showTipView picks the tip to show. Link taps are
 * intercepted, and the WebView is destroyed with the activity.
 */
package com.cysario.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ViewSwitcher;

import com.cysario.ui.R;

/**
 * WebView 基类
 * 
 */
public class BaseWebActivity extends BaseActivity {
	public WebView mWebView;
	private ViewSwitcher mvViewSwitcher;
	public Button ck_order_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A subclass can only preset mAcitonBavVar in a field initializer or before calling
		// super.onCreate, since baseSetContentView reads it on the next line.
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new AcitonBavVar();
			mAcitonBavVar.titlename = "托付宝";
			mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
		}
		baseSetContentView(R.layout.base_web);
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();
		ck_order_btn = (Button) findViewById(R.id.ck_order_btn);

		mvViewSwitcher = (ViewSwitcher) findViewById(R.id.article_details_vswit);

		mWebView = (WebView) findViewById(R.id.article_details_web);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBlockNetworkImage(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setFocusable(false);

		mWebView.setWebViewClient(new webClient());
		mWebView.setWebChromeClient(new webChromeClient());
	}

	@Override
	protected void onSetListener() {
		super.onSetListener();

	}

	/**
	 * 显示content
	 */
	protected void showContent() {
		// Posted on the switcher, so it runs on the UI thread 1000 ms later, and a tip view shown
		// in the meantime is replaced.
		mvViewSwitcher.postDelayed(new Runnable() {
			@Override
			public void run() {
				mvViewSwitcher.setDisplayedChild(0);
			}
		}, 1000);
	}

	/**
	 * 显示提示内容
	 * 
	 * @param type
	 *            1空，2无数据，3无网络
	 */
	protected void showTipView(int type) {
		// Any type switches to the tip panel, but only 1 to 3 change which indicator is visible;
		// for example, showTipView(2) leaves only the no-data text showing.
		mvViewSwitcher.setDisplayedChild(1);
		if (type == 1) {
			// 空，显示加载进度条
			this.findViewById(R.id.article_details_progressBar).setVisibility(View.VISIBLE);
			this.findViewById(R.id.article_detailsnotdata_tv).setVisibility(View.GONE);
			this.findViewById(R.id.article_details_notnetwork_tv).setVisibility(View.GONE);
		} else if (type == 2) {
			// 显示，无数据
			this.findViewById(R.id.article_details_progressBar).setVisibility(View.GONE);
			this.findViewById(R.id.article_detailsnotdata_tv).setVisibility(View.VISIBLE);
			this.findViewById(R.id.article_details_notnetwork_tv).setVisibility(View.GONE);
		} else if (type == 3) {
			// 显示，无网络
			this.findViewById(R.id.article_details_progressBar).setVisibility(View.GONE);
			this.findViewById(R.id.article_detailsnotdata_tv).setVisibility(View.GONE);
			this.findViewById(R.id.article_details_notnetwork_tv).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 拦截WebView打开链接的事件
	 */
	class webClient extends WebViewClient {
		/**
		 * Returning true tells the WebView the URL was handled, so it loads nothing, and nothing
		 * else in this class acts on the link.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 不在WebView内跳转链接
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 当页面加载完毕
			view.getSettings().setBlockNetworkImage(false);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	class webChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView after the activity's own teardown.
		mWebView.destroy();
	}

}
