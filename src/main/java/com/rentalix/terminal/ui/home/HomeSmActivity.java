/*
 * Shows an explanation page for one service type in a web view. The id comes from the launching
 * intent and is sent to the server. The reply is parsed into SmBaen, and its service_name and
 * content are filled into the home_sm.html asset template before being loaded. The tip view shows
 * state 1 while the request runs, 3 when it fails and 2 when the server's type is not 1.
 */
package com.rentalix.terminal.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseWebActivity;
import com.cysario.utils.LogUtil;
import com.cysario.utils.ResourceUtils;

public class HomeSmActivity extends BaseWebActivity{
	private int mId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mAcitonBavVar = new AcitonBavVar();
		mAcitonBavVar.titlename = "说明";
		// A missing extra gives -1, which is still sent with the request.
		mId = getIntent().getIntExtra("id", -1);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onIninData() {
		CustomResponseHandler responseHandler = new CustomResponseHandler(mContext,false) {
			@Override
			public void onStart() {
				super.onStart();
				showTipView(1);
			}

			@Override
			public void onFailure(final Throwable error, String content) {
				super.onFailure(error, content);
				showTipView(3);
			}

			@Override
			public void onRefreshData(String content) {
				final SmBaen smBaen = new SmBaen();
				smBaen.explainJson(content, HomeSmActivity.this.mContext);
				if (smBaen.type == 1) {
					String html = ResourceUtils.geFileFromAssets(HomeSmActivity.this.mContext,"home_sm.html");
					// The template needs two %s placeholders, for the title and then the content.
					// Any literal percent sign in the asset must be written as %% or String.format
					// throws.
					String contents = String.format(html, smBaen.data.service_name,//标题
							smBaen.data.content);
					// A null base URL makes the page load against about:blank, so relative links
					// in the content have no real base.
					mWebView.loadDataWithBaseURL(null, contents, "text/html", "utf-8", null);
					showContent();
				}else {
					showTipView(2);
				}
			}
		};
		HttpClient.appServiceTypeExplain(responseHandler, mId);
	}
	public class SmBaen extends BaseBaen {
		private static final long serialVersionUID = 1L;

		public Data data;

		public class Data {
			public String content;
			public String service_name; //	说明标题
		}

		/**
		 * Gson parses the whole reply into a separate SmBaen, and then type, msg and data are
		 * copied into this object. If parsing throws, the error is logged and shown as a toast,
		 * and this object's fields stay as they were.
		 */
		public void explainJson(String content, Context context) {
			Gson gson = new Gson();
			try {
				SmBaen explainJsom = gson.fromJson(content, SmBaen.class);
				type = explainJsom.type;
				msg = explainJsom.msg;
				data = explainJsom.data;
			} catch (Exception e) {
				LogUtil.d("HelpDetailsBaen", e.toString());
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}

	}

}
