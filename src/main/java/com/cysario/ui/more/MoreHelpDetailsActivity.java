/*
 * Shows one help article in the inherited web view. The article id comes from the intent and is
 * sent through queryHelpById. Gson parses the reply into the nested HelpDetailsBaen. For type 1,
 * the title, date and content fill an asset HTML template. Tip views mark loading (1), failure (3)
 * and any other type (2).
 */
package com.cysario.ui.more;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseWebActivity;
import com.cysario.ui.knowledge.HelpDetailBean;
import com.cysario.utils.ResourceUtils;

/**
 * 帮助中心详情
 */
public class MoreHelpDetailsActivity extends BaseWebActivity {

	/**
	 * Is -1 when the intent has no "id" extra. It is sent as text, so 42 becomes "42".
	 */
	private int mid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both the id and the bar settings are set before super.onCreate runs.
		mid = getIntent().getIntExtra("id",-1);
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new BaseActivity.AcitonBavVar();
			mAcitonBavVar.titlename = "帮助详情";
			mAcitonBavVar.rightBtnVisibility = View.GONE;
			mAcitonBavVar.rightBtnlistener = null;
			mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
			mAcitonBavVar.rightUpdateBtnlistener = null;
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onIninData() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,false) {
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
				HelpDetailsBaen baen = new HelpDetailsBaen();
				baen.explainJson(content, MoreHelpDetailsActivity.this.mContext);
				if (baen.type == 1) {
					HelpDetailBean data = baen.data;
					String html = ResourceUtils.geFileFromAssets(MoreHelpDetailsActivity.this.mContext, "more_help_details.html");
					// The three values fill the template's specifiers in order: title, then
					// addDate, then content.
					String contents = String.format(html, data.title,data.addDate,data.content);
					mWebView.loadDataWithBaseURL(null, contents, "text/html", "utf-8", null);
					showContent();
				}else{
					showTipView(2);
				}
			}
		};
		HttpClient.queryHelpById(handler, mid + "");
	}
	
	
	public class HelpDetailsBaen extends BaseBaen {

		private static final long serialVersionUID = 1L;

		public HelpDetailBean data;

		/**
		 * Gson parses a second instance, and its type, msg and data are copied into this one. Any
		 * exception is ignored, leaving these fields unchanged.
		 */
		public void explainJson(String content, Context context) {
			Gson gson = new Gson();
			try {
				HelpDetailsBaen baen = gson.fromJson(content, HelpDetailsBaen.class);
				type = baen.type;
				msg = baen.msg;
				data = baen.data;
			} catch (Exception e) {
			}
		}
	}
}
