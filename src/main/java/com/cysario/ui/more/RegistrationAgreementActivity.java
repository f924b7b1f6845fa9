/*
 * Shows the registration agreement in the inherited web view. The bar is set up before the base
 * web activity's onCreate runs. onIninData reads the "id" extra and sends queryRegistrationInfo.
 * On a reply of type 1, the reply's "data" string fills the same more_about.html template used by
 * MoreAboutActivity. Tip views mark loading (1), failure (3) and other types (2).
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

/**
 * 注册协议
 * 
 */
public class RegistrationAgreementActivity extends BaseWebActivity {
	/**
	 * Set in onIninData from the intent, not in onCreate.
	 */
	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new BaseActivity.AcitonBavVar();
			mAcitonBavVar.titlename = "注册协议";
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
							RegistrationAgreementActivity.this.mContext, "more_about.html");
					// The template has a single argument, the reply's "data" string.
					String contents = String.format(html, eJson.getStrVar("data"));
					mWebView.loadDataWithBaseURL(null, contents, "text/html", "utf-8", null);
					showContent();
				}else{
					showTipView(2);
				}

			}
		};
		// Bundle.getInt gives 0 when "id" is absent. The id is read after the handler is built and
		// right before the request is sent.
		id = getIntent().getExtras().getInt("id");
		HttpClient.queryRegistrationInfo(handler,id);
	}

}
