/*
 * Shows one knowledge article in the base class's web view. The article id arrives as the
 * "detailsId" intent extra, and -1 is used when it is absent. onIninData queries the article by
 * that id, and the response handler switches between a loading tip, a reload tip and the content.
 * A response is parsed into KnowldgeDetailsBaen. When its type is 1, an HTML template from assets
 * is filled with the title, add time and body and loaded into the page; any other type shows the
 * no-data tip.
 */
package com.cysario.ui.knowledge;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseWebActivity;
import com.cysario.utils.LogUtil;
import com.cysario.utils.ResourceUtils;

public class KnowldgeDetailsActivity extends BaseWebActivity {

	private int mDetailsId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mDetailsId = getIntent().getIntExtra("detailsId", -1);
		// Filled in before super.onCreate runs, and only when no action bar settings exist yet.
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new BaseActivity.AcitonBavVar();
			mAcitonBavVar.titlename = "小知识详情";
			mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onIninData() {

		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				false) {
			@Override
			public void onStart() {
				super.onStart();
				// 1: loading
				showTipView(1);
			};

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// 3: reload
				showTipView(3);
			}

			@Override
			public void onRefreshData(String content) {

				KnowldgeDetailsBaen baen = new KnowldgeDetailsBaen();
				System.out.println(content);

				// If parsing throws, the fields keep the values they had, so the type check below
				// sees the initial type.
				baen.explainJson(content, mContext);
				if (baen.type == 1) {
					String html = ResourceUtils.geFileFromAssets(
							KnowldgeDetailsActivity.this,
							"knowldge_details.html");
					// The template's placeholders are filled in order: title, then add time, then
					// content.
					String contents = String.format(html, baen.data.title,
							baen.data.addtime, baen.data.content);
					// The charset is given as its own argument.
					mWebView.loadDataWithBaseURL(null, contents, "text/html",
							"utf-8", null);
					showContent();
				} else {
					// 2: no data
					showTipView(2);
				}
			}
		};

		HttpClient.queryArticleById(handler, mDetailsId);
	}

	public class KnowldgeDetailsBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;
		public Article data;

		/**
		 * Gson builds a separate instance, and its type, msg and data are then copied onto this
		 * one. A parse error is logged and leaves every field unchanged.
		 */
		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			try {
				KnowldgeDetailsBaen baen = gson.fromJson(json,
						KnowldgeDetailsBaen.class);
				this.type = baen.type;
				this.msg = baen.msg;
				this.data = baen.data;
			} catch (Exception e) {
				LogUtil.d("KnowldgeDetailsBaen", e.toString());
			}
		}
	}
}
