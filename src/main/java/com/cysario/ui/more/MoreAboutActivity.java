/*
 * Loads an "about" text from the server and shows it in the inherited web view. onCreate fills in
 * the action bar settings before handing over to the base web activity. The data hook onIninData
 * then sends HttpClient.about with a handler that switches tip views while loading and on failure.
 * On a reply of type 1, the handler pours the reply's "data" string into an HTML template from the
 * assets.
 */
package com.cysario.ui.more;

import android.os.Bundle;
import android.view.View;

import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseWebActivity;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.ResourceUtils;

public class MoreAboutActivity extends BaseWebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The bar is filled in before super.onCreate runs, and an mAcitonBavVar that is already
		// set is kept as it is.
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new BaseActivity.AcitonBavVar();
			mAcitonBavVar.titlename = "关于托付宝";
			mAcitonBavVar.rightBtnVisibility = View.GONE;
			mAcitonBavVar.rightBtnlistener = null;
			mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
			mAcitonBavVar.rightUpdateBtnlistener = null;
		}
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onIninData() {
		CustomResponseHandler handler = new CustomResponseHandler(this.mContext, false) {
			@Override
			public void onStart() {
				super.onStart();
				// Tip view 1 shows while the request runs, 3 on failure and 2 when the reply type
				// is not 1. showContent replaces them only on success.
				showTipView(1);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showTipView(3);
			}

			@Override
			public void onRefreshData(String content) {
				super.onRefreshData(content);
				ExplainJson eJson = ExplainJson.jsonToHashMap(content);
				if (eJson.getIntVar("type") == 1) {
					String html = ResourceUtils.geFileFromAssets(
							MoreAboutActivity.this.mContext, "more_about.html");
					// String.format puts the "data" string into the template's format specifier,
					// so any literal percent sign in the template must be written as %%.
					String contents = String.format(html, eJson.getStrVar("data"));
					// Loaded with no base URL and no history URL, as UTF-8 HTML.
					mWebView.loadDataWithBaseURL(null, contents, "text/html", "utf-8", null);
					showContent();
				}else{
					showTipView(2);
				}

			}
		};
		int type = 8;
		HttpClient.about(handler,type);
	}
}
