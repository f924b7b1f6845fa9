/*
 * A profile header with two panels. The logged-out panel holds the login and register buttons, and
 * the logged-in panel shows nickname, phone and avatar. Each isLogin overload picks the panel by
 * whether the user object is null and fills the texts. Avatars load from URLs.IMG_URL followed by
 * the user's face value. The setters attach click listeners, but isLogin with a user removes the
 * login and register ones, so these must be set again after a logout.
 */
package com.cysario.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysario.api.URLs;
import com.cysario.entity.TerUser;
import com.cysario.entity.User;
import com.cysario.utils.ImageManager;
import com.cysario.utils.StringUtils;
import com.cysario.wight.RoundImageView;

public class UserHeadView extends RelativeLayout {
	@SuppressWarnings("unused")
	private static final String TAG = "UserHeadView";
	private Context mContext;
	private RoundImageView user_head_iv;
	private TextView user_head_name_tv, user_head_tel_tv;
	private Button user_login_btn, user_reg_btn;
	private LinearLayout user_head_nologin_lt; // 未登录
	private RelativeLayout user_head_login_lt; // 已登录

	public UserHeadView(Context context) {
		super(context);
		mContext = context;
		initialize();
	}

	public UserHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize();
	}

	private void initialize() {
		LayoutInflater.from(mContext).inflate(R.layout.user_head_view, this,
				true);
		user_head_iv = (RoundImageView) findViewById(R.id.user_head_iv);
		user_head_nologin_lt = (LinearLayout) findViewById(R.id.user_head_nologin_lt);
		user_head_login_lt = (RelativeLayout) findViewById(R.id.user_head_login_lt);
		user_head_name_tv = (TextView) findViewById(R.id.user_head_name_tv);
		user_head_tel_tv = (TextView) findViewById(R.id.user_head_tel_tv);
		user_login_btn = (Button) findViewById(R.id.user_login_btn);
		user_reg_btn = (Button) findViewById(R.id.user_reg_btn);
	}

	/**
	 * 判断用户是否登录并展示视图
	 */
	public void isLogin(User user) {
		if (user == null) {
			user_head_nologin_lt.setVisibility(View.VISIBLE);
			user_head_name_tv.setText("");
			user_head_tel_tv.setText("");
			user_head_login_lt.setVisibility(View.GONE);
			// A logged-out User gets the bare image base URL as the avatar, replacing any earlier
			// face. The TerUser overload skips this step, so its avatar stays as it was.
			ImageManager.Load(URLs.IMG_URL, user_head_iv);
		} else {
			user_head_nologin_lt.setVisibility(View.GONE);
			user_head_name_tv.setText(user.nickname);
			user_head_tel_tv.setText(user.tel);
			// The login and register listeners are dropped while logged in, so the hidden buttons
			// hold no handlers. They stay empty until the setters are called again.
			user_login_btn.setOnClickListener(null);
			user_reg_btn.setOnClickListener(null);
			user_head_login_lt.setVisibility(View.VISIBLE);
			// A blank face leaves the current avatar in place instead of loading the base URL
			// alone; the TerUser overload loads without this check.
			if (!StringUtils.isBlank(user.face)) {
				ImageManager.Load(
						URLs.IMG_URL + user.face,
						user_head_iv);
			}
		}
	}

	/**
	 * 判断TerUser是否登录并展示视图
	 */
	public void isLogin(TerUser terUser) {
		if (terUser == null) {
			user_head_nologin_lt.setVisibility(View.VISIBLE);
			user_head_name_tv.setText("");
			user_head_tel_tv.setText("");
			user_head_login_lt.setVisibility(View.GONE);
		} else {
			user_head_nologin_lt.setVisibility(View.GONE);
			user_head_name_tv.setText(terUser.nickname);
			user_head_tel_tv.setText(terUser.tel);
			user_login_btn.setOnClickListener(null);
			user_reg_btn.setOnClickListener(null);
			user_head_login_lt.setVisibility(View.VISIBLE);
			ImageManager.Load(URLs.IMG_URL + terUser.face, user_head_iv);
		}
	}

	/**
	 * 设置点击监听
	 */
	public void setLoginClickListener(OnClickListener onClickListener) {
		user_login_btn.setOnClickListener(onClickListener);
	}

	/**
	 * 设置点击监听
	 */
	public void setRegClickListener(OnClickListener onClickListener) {
		user_reg_btn.setOnClickListener(onClickListener);
	}

	/**
	 * 设置点击监听
	 */
	public void setUserInfoClickListener(OnClickListener onClickListener) {
		// Attached to the logged-in panel, so it receives taps only while that panel is visible.
		user_head_login_lt.setOnClickListener(onClickListener);
	}
}
