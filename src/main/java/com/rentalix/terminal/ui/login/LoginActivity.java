/*
 * Shows the login form, prefilling the user name saved under "hfkjUserNamej", and on submit sends
 * the trimmed name and password with the current location text to HttpClient.appUserLogin. Both
 * credentials are written to preferences before the request, and StartActivity reads the same keys
 * to log in on the next launch. A reply with type 1 stores the parsed user in AppContext, copies
 * its skill fields into Config, starts push work with the manifest api_key and opens the main
 * screen; any other type shows the server message. The back key opens an exit dialog only when
 * pressed twice within two seconds.
 */
package com.rentalix.terminal.ui.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.utils.baiduts.Utils;
import com.cysario.Config;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.ui.ExitDialog;
import com.cysario.utils.AppManager;
import com.cysario.utils.PreferencesUtils;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class LoginActivity extends BaseActivity {
	private EditText login_user_name_edit;
	private EditText login_user_psw_edit;
	private TextView login_register_tv;
	private TextView login_forgot_password_tv;
	private ImageView lgin_clean_username_iv;
	private ImageView lgin_clean_psw_iv;
	private Button login_btn;

	private DateFormat dateFormat = new SimpleDateFormat("HH:mm");// 设置获取到的时间显示格式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.login);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("登录");
	}

	@Override
	protected void onFindViews() {
		login_register_tv = (TextView) findViewById(R.id.login_register_tv);
		login_user_name_edit = (EditText) findViewById(R.id.login_user_name_edit);
		login_user_psw_edit = (EditText) findViewById(R.id.login_user_psw_edit);
		login_forgot_password_tv = (TextView) findViewById(R.id.login_forgot_password_tv);
		login_btn = (Button) findViewById(R.id.login_btn);
		lgin_clean_username_iv = (ImageView) findViewById(R.id.lgin_clean_username_iv);
		lgin_clean_psw_iv = (ImageView) findViewById(R.id.lgin_clean_psw_iv);
		// Only the name is restored; the saved password is not read back here, so the password
		// field starts empty.
		String userName = PreferencesUtils.getString(this, "hfkjUserNamej");
		if(!StringUtils.isBlank(userName)){
			login_user_name_edit.setText(userName);
		}

	}

	@Override
	protected void onSetListener() {
		// 清除用户名
		lgin_clean_username_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login_user_name_edit.setText("");

			}
		});

		// 清除密码
		lgin_clean_psw_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login_user_psw_edit.setText("");
			}
		});

		// 注册账号
		login_register_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showRegisterAc(mContext);
			}
		});

		// 登陆
		login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});

		// 忘记密码
		login_forgot_password_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showForgotPassworAc(mContext);
			}
		});
	}

	/**
	 * Input is trimmed before checking, so a name of only spaces reaches the check as an empty
	 * string; validation stops at the first empty field, name before password, and marks that
	 * field.
	 */
	private void login() {
		String tel = login_user_name_edit.getText().toString().trim();
		if (StringUtils.isEmpty(tel)) {
			Tip.showInputError(mContext, login_user_name_edit, "请输入用户名");
			return;
		}
		String pwd = login_user_psw_edit.getText().toString().trim();
		if (StringUtils.isEmpty(pwd)) {
			Tip.showInputError(mContext, login_user_psw_edit, "请输入密码");
			return;
		}
		// Saved before the server answers, so credentials the server rejects also stay stored, and
		// StartActivity will resend them.
		saveUserInfo(tel, pwd);

		CustomResponseHandler mHandler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				LoginBaen baen = LoginBaen.explainJson(content, LoginActivity.this.mContext);
				// Type 1 is the only success case; LoginBaen turns an unreadable reply into type
				// 2, so it lands in the else branch with its msg.
				if (baen.type == 1) {
					AppContext.getInstance().user = baen.data;
					// login_state is set only on this path; the automatic login in StartActivity
					// does not set it.
					AppContext.getInstance().user.login_state = 1;
					Config.skill_type = baen.data.skill_type;
					Config.skilluser_type = baen.data.skilluser_type;
					String apiKey = Utils.getMetaValue(LoginActivity.this.mContext, "api_key");
					PushManager.startWork(LoginActivity.this.getApplicationContext(), 0, apiKey);
					UIHelper.showMaiAc(LoginActivity.this.mContext);
					// 跳转后关闭自己
					AppManager.getAppManager().finishActivity();
				} else {
					Toast.makeText(LoginActivity.this.mContext, baen.msg, Toast.LENGTH_LONG).show();
				}
			}
		};
		// Location is sent as the text form of AppContext's lng and lat; unlike StartActivity, a
		// zero value is passed unchanged.
		String mylng = String.valueOf(AppContext.getInstance().lng);
		String mylat = String.valueOf(AppContext.getInstance().lat);
		HttpClient.appUserLogin(mHandler, tel, pwd, mylng, mylat);
	}

	/** 保存用户名和密码 */
	private void saveUserInfo(String name, String pws) {
		PreferencesUtils.putString(this, "hfkjUserNamej", name);
		PreferencesUtils.putString(this, "hfkjUserPswj", pws);
	}

	/**
	 * Time of the previous back press in milliseconds; starting at 0 makes the first press count
	 * as a slow one.
	 */
	private long secondTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long firstTime = System.currentTimeMillis();
			// Worked example: presses at 10,000 ms and 11,500 ms differ by 1,500, which is not
			// over 2,000, so isDouble is false and the dialog appears; a gap over 2,000 ms takes
			// the other branch.
			boolean isDouble = (firstTime - secondTime) > 2000L;
			secondTime = firstTime;

			if (isDouble) {
				// Returns false without calling super, so this method does not consume the press.
				return false;
			} else {
				final ExitDialog dialog = new ExitDialog(this, R.style.exit_dialog_style);
				dialog.setQuitDialogListener(new ExitDialog.QuitDialogListener() {
					@Override
					public void onConfirmClick() {
						AppManager.getAppManager().AppExit(LoginActivity.this);
						dialog.dismiss();
					}

					@Override
					public void onCancelClick() {
						dialog.dismiss();
					}
				});
				dialog.show();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
