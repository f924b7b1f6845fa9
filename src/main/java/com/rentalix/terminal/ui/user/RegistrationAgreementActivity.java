/*
 * Shows the registration agreement in a web view: onCreate configures the action bar with a title
 * and no right buttons, and onIninData fetches the text and inserts it into an HTML template from
 * assets.
 */
package com.rentalix.terminal.ui.user;

import android.os.Bundle;
import android.view.View;

import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseWebActivity;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.ResourceUtils;

public class RegistrationAgreementActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Filled in only when no settings exist yet, and before super.onCreate is called.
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
		CustomResponseHandler publicView = new CustomResponseHandler(mContext,
				false) {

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
				// Any type other than 1 shows tip view 2 instead of the page.
				if (eJson.getIntVar("type") == 1) {
					String html = ResourceUtils.geFileFromAssets(
							RegistrationAgreementActivity.this.mContext,
							"more_about.html");
					// The asset HTML serves as a format string, so the data field fills its
					// placeholder and any literal percent sign in the file must be written as %%.
					String contents = String.format(html,
							eJson.getStrVar("data"));
					mWebView.loadDataWithBaseURL(null, contents, "text/html",
							"utf-8", null);
					showContent();
				} else {
					showTipView(2);
				}

			}
		};
		HttpClient.queryRegistrationInfo(publicView, 15);

	}
}
