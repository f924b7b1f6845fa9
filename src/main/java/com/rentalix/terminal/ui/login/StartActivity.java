/*
 * Splash screen that starts AppService, fades the view from 0.8 to full opacity over three
 * seconds, and then logs in with the name and password that LoginActivity saved in preferences.
 * Missing credentials, a non-success reply or a failed request each lead to the login screen.
 * Success stores the user in AppContext, saves its id under "hfkjUserIdj", sets the Config skill
 * fields, starts push work and opens the main screen.
 */
package com.rentalix.terminal.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.service.AppService;
import com.rentalix.terminal.utils.baiduts.Utils;
import com.cysario.Config;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.utils.PreferencesUtils;
import com.cysario.utils.StringUtils;

public class StartActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = View.inflate(this, R.layout.start, null);
		setContentView(view);

		StatService.setDebugOn(true);

		// 开启服务
		startService(new Intent(StartActivity.this, AppService.class));

		// 渐变展示启动屏
		AlphaAnimation aa = new AlphaAnimation(0.8f, 1.0f);
		aa.setDuration(3000);
		view.startAnimation(aa);
		// login runs only from onAnimationEnd, so the request waits for the full 3000 ms fade.
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				login();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	private void login() {
		String userName = PreferencesUtils.getString(this, "hfkjUserNamej");
		String userPsw = PreferencesUtils.getString(this, "hfkjUserPswj");
		// If either value is blank, the network call is skipped and the login form opens instead.
		if (StringUtils.isBlank(userName) || StringUtils.isBlank(userPsw)) {
			UIHelper.showLoginAc(mContext);
			return;
		}

		CustomResponseHandler mHandler = new CustomResponseHandler(mContext, false) {
			@Override
			public void onRefreshData(String content) {
				LoginBaen baen = LoginBaen.explainJson(content, StartActivity.this.mContext);
				if (baen.type == 1) {
					AppContext.getInstance().user = baen.data;
					PreferencesUtils.putString(StartActivity.this.mContext, "hfkjUserIdj", String.valueOf(baen.data.id));
					Config.skill_type = baen.data.skill_type;
					Config.skilluser_type = baen.data.skilluser_type;
					String apiKey = Utils.getMetaValue(StartActivity.this.mContext, "api_key");
					PushManager
							.startWork(StartActivity.this.getApplicationContext(), 0, apiKey);
					UIHelper.showMaiAc(StartActivity.this.mContext);
				} else {
					UIHelper.showLoginAc(StartActivity.this.mContext);
					Toast.makeText(StartActivity.this.mContext, baen.msg, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The superclass handling runs first, then the login screen opens, so a failed
				// request does not leave the user on the splash.
				super.onFailure(error, content);

				UIHelper.showLoginAc(StartActivity.this.mContext);
			}
		};
		String mylng = String.valueOf(AppContext.getInstance().lng);
		String mylat = String.valueOf(AppContext.getInstance().lat);
		Log.i("devuser+1", mylng + "+" + mylat);
		// A longitude whose text is exactly "0.0" makes both values "o"; latitude is not checked
		// on its own, so a zero latitude with any other longitude is sent unchanged.
		if ("0.0".equals(mylng)) {
			mylng = "o";
			mylat = "o";
			Log.i("devuser+2", mylng + "+" + mylat);
		}
		HttpClient.appUserLogin(mHandler, userName, userPsw, mylng, mylat);
	}
}
