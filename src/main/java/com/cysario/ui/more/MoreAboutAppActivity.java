/*
 * Shows two server images, the installed version and a check-for-update button. onCreate sets up
 * the bar, creates the UpdateApp helper and the layout. onFindViews reads userType, binds the
 * views and then starts the request in initData. The reply handler fills the images and the
 * version label, and may store a download URL. The button's listener reads that URL later. Until a
 * reply of type "1" supplies it, the button only reports that the app is up to date.
 */
package com.cysario.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseActivity;
import com.cysario.ui.R;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.ImageManager;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;
import com.cysario.utils.UpdateApp;

import java.util.HashMap;

public class MoreAboutAppActivity extends BaseActivity {
	private ImageView more_about_app_user;
	private ImageView more_about_app_jnr;
	private TextView more_aboutapp_vname_tv;
	private Button more_about_app_jc;

	/**
	 * Created once in onCreate. It supplies the version name for the label and the version code
	 * sent with the request.
	 */
	private UpdateApp updateApp;
	/**
	 * Stays empty unless a reply of type "1" sets it. A blank value makes the button show a tip
	 * instead of calling checkNewUpdate.
	 */
	private String downloadUrl = "";
	private String version = "";
	/**
	 * Decides which of the two returned image URLs goes into which view.
	 */
	private int userType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new BaseActivity.AcitonBavVar();
			mAcitonBavVar.titlename = "关于托付宝APP";
			mAcitonBavVar.rightBtnVisibility = View.GONE;
			mAcitonBavVar.rightBtnlistener = null;
			mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
			mAcitonBavVar.rightUpdateBtnlistener = null;
		}
		if (updateApp == null) {
			updateApp = new UpdateApp(mContext);
		}
		baseSetContentView(R.layout.more_about_app);
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();
		try{
			// getExtras() is null when the intent has no extras. The exception that follows is
			// caught, so userType becomes 1 here as well as when the key is missing.
			userType = getIntent().getExtras().getInt("userType",1);
		}catch (Exception e) {
			userType = 1;
		}
		more_about_app_user = (ImageView) findViewById(R.id.more_about_app_user);
		more_about_app_jnr = (ImageView) findViewById(R.id.more_about_app_jnr);
		more_aboutapp_vname_tv = (TextView) findViewById(R.id.more_aboutapp_vname_tv);
		more_about_app_jc = (Button) findViewById(R.id.more_about_app_jc);

		// Called only after every view is bound, because the reply handler writes into these
		// views.
		initData();
	}

	@Override
	protected void onSetListener() {
		super.onSetListener();
		more_about_app_jc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtils.isBlank(downloadUrl)) {
					Tip.showTips(mContext, R.drawable.tips_toast_success,
							"当前是最新版本");
				} else {
					updateApp.checkNewUpdate(downloadUrl, "");
				}

			}
		});
	}

	private void initData() {
		CustomResponseHandler handler = new CustomResponseHandler(
				mContext, true) {
			@Override
			public void onRefreshData(String content) {
				HashMap<String, Object> hashMap = ExplainJson.parseJson(content);
				// The type is compared as text, so any value whose text is "0" skips everything.
				// Any other value loads the images and the version label.
				if (!String.valueOf(
						hashMap.get("type")).equals("0")) {
					String oneCode_url = hashMap.get("oneCode_url").toString();
					String twoCode_url = hashMap.get("twoCode_url").toString();
					// With userType 1, oneCode_url goes to more_about_app_user and twoCode_url to
					// more_about_app_jnr. Any other userType swaps them.
					if(userType==1){
						ImageManager.Load(URLs.IMG_URL + oneCode_url,
								more_about_app_user);
						ImageManager.Load(URLs.IMG_URL + twoCode_url,
								more_about_app_jnr);
					}else{
						ImageManager.Load(URLs.IMG_URL + twoCode_url,
								more_about_app_user);
						ImageManager.Load(URLs.IMG_URL + oneCode_url,
								more_about_app_jnr);
					}

					// The version shown comes from the installed app through UpdateApp, not from
					// the reply.
					more_aboutapp_vname_tv.setText("版本:" + updateApp.getVersion());
					// Only type "1" sets downloadUrl. Other non-zero types leave it as it was.
					if(String.valueOf(hashMap.get("type"))
							.equals("1")){
						downloadUrl = hashMap.get("url").toString();
					}
				}
			}
		};
		// Sends the fixed value 1, the userType and the installed version code from UpdateApp.
		HttpClient.aboutAppInit(handler, 1, userType,
				updateApp.getVersionCode());
	}
}
