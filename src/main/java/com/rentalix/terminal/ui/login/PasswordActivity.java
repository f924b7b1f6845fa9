/*
 * Forgot-password screen with three step layouts; initFirst and initSecond switch the visible one
 * and record the step in currtSet. onIninData calls initData, which asks
 * HttpClient.appRegisterUserInit for data and shows the reply's msg as a toast. A countdown thread
 * posts messages to mHandler, which relabels the send_msg button each second and re-enables it
 * when the count ends. The nested holder classes and UserInfo only group form views and
 * registration fields and have no methods.
 */
package com.rentalix.terminal.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.ui.DropDownBoxView;
import com.cysario.utils.ExplainJson;
import com.cysario.wight.RoundImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordActivity extends BaseActivity {
	private LinearLayout one_layout;
	private LinearLayout two_layout;
	private LinearLayout three_layout;
	private EditText one_tel;
	private Button one_sub_btn;
	private RoundImageView roundImageView1;
	private TextView two_name;
	private TextView two_tel;
	private EditText two_yzm;
	private Button two_hq_btn;
	private Button two_sub_btn;
	private EditText three_password;
	private Button three_sub_btn;
	/**
	 * Current step, 0 before any step is shown; the step methods compare against it, so repeating
	 * a call for the step already shown changes nothing.
	 */
	private int currtSet = 0;
	private Button send_msg;// 发送验证码
	private ExplainJson initDataJson;
	// 验证码
	private String mCode = "";
	private String tel = "";
	private String password = "";
	private String recommended = "";

	/**
	 * Created during activity construction, so it handles messages on that thread and the
	 * countdown thread can update the button through it; what 4 carries the remaining seconds in
	 * arg1, and what 5 marks the end.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				// While counting, the button ignores clicks; case 5 makes it clickable again.
				send_msg.setClickable(false);
				int time = msg.arg1;
				send_msg.setText(time + "秒");
				break;
			case 5:
				send_msg.setClickable(true);
				send_msg.setText("重新获取");
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.password);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("忘记密码");
	}

	@Override
	protected void onFindViews() {
		one_layout = (LinearLayout) findViewById(R.id.one_layout);
		two_layout = (LinearLayout) findViewById(R.id.two_layout);
		three_layout = (LinearLayout) findViewById(R.id.three_layout);
		one_tel = (EditText) findViewById(R.id.one_tel);
		one_sub_btn = (Button) findViewById(R.id.one_sub_btn);
		roundImageView1 = (RoundImageView) findViewById(R.id.roundImageView1);
		two_name = (TextView) findViewById(R.id.two_name);
		two_tel = (TextView) findViewById(R.id.two_tel);
		two_hq_btn = (Button) findViewById(R.id.two_hq_btn);
		two_sub_btn = (Button) findViewById(R.id.two_sub_btn);
		three_password = (EditText) findViewById(R.id.three_password);
		three_sub_btn = (Button) findViewById(R.id.three_sub_btn);
	}

	@Override
	protected void onIninData() {
		initData();
	}

	/**
	 * 初始化所要的数据
	 */
	private void initData() {
		CustomResponseHandler jsonHandler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(String content) {
				// The parsed map is kept in initDataJson, so values other than msg remain readable
				// after the toast.
				initDataJson = ExplainJson.jsonToHashMap(content);
				Toast.makeText(PasswordActivity.this.mContext, initDataJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
			}
		};
		// 调用接口展示数据
		HttpClient.appRegisterUserInit(jsonHandler);
	}

	/**
	 * 第一步操作
	 */
	private void initFirst() {
		// Calling this again while already on step 1 leaves the visibilities as they are.
		if (currtSet != 1) {
			currtSet = 1;
			one_layout.setVisibility(View.VISIBLE);
			two_layout.setVisibility(View.GONE);
			three_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 验证手机号码
	 */
	public static boolean isMobile(String mobiles) {
		// For example, 13812345678 and 15012345678 match, while 15412345678 (154 prefix),
		// 18112345678 (181 prefix) and the ten-digit 1381234567 do not; matches() requires the
		// whole string to fit, and the pattern is compiled on every call.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private void LoadCode() {

	}

	/**
	 * 第二步操作
	 */
	private void initSecond() {
		// Step 2 toggles the login_register view ids rather than the two_layout group that
		// initFirst hides.
		if (currtSet != 2) {
			currtSet = 2;
			findViewById(R.id.login_register_first_viwe).setVisibility(View.GONE);
			findViewById(R.id.login_register_second_viwe).setVisibility(View.VISIBLE);
			findViewById(R.id.login_register_third_viwe).setVisibility(View.GONE);
		}
	}

	private void SecondSub() {
	}

	/**
	 * 验证码读秒
	 */
	private class CodeThreadTime extends Thread {
		/**
		 * Counts down from 120: each pass decrements, sleeps one second, then posts the new value,
		 * so the label runs from 119 down to 0 before the end message.
		 */
		int threadTime = 120;

		@Override
		public void run() {
			super.run();
			while (threadTime > 0) {
				threadTime--;
				// If the sleep is interrupted, the message for that value is skipped, but
				// threadTime has already dropped, so the loop still moves toward zero.
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = 4;
					msg.arg1 = threadTime;
					mHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Sent once after the loop ends, which makes the button clickable again and sets the
			// retry text.
			Message msg = new Message();
			msg.what = 5;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 缓存
	 * 
	 */
	class FirstViewHolder {

		TextView msg_tv;
		Button register_first_next_btn;// 下一步
		TextView register_first_agreement_tv;// 同意用户协议
		CheckBox register_first_cbox;
		EditText register_first_tel_edit;// 手机号码
		EditText register_first_psw_edit; // 密码
		EditText register_first_code_edit; // 验证码
		EditText register_first_totel_edit;
		Button register_first_code_btn; // 获取验证码
	}

	/**
	 * Groups the step-two form views, including DropDownBoxView selectors for type, skills and
	 * bank type alongside plain text fields.
	 */
	class SecondViewHolder {

		Button register_second_sub;// 提交验证
		EditText register_second_x;
		EditText register_second_m;
		EditText register_second_prov;
		EditText register_second_city;
		EditText register_second_area;
		EditText register_second_site;
		EditText register_second_zfb;
		EditText register_second_qq;
		EditText register_second_card;
		EditText register_second_bank_num;
		EditText register_second_khyh;
		DropDownBoxView register_second_type;
		DropDownBoxView register_second_skills;
		EditText register_second_all_cascade;
		EditText register_second_address;
		DropDownBoxView register_second_bank_type;
	}

	class ThirdViewHolder {
		Button register_third_sub;// 提交验证
		TextView register_third_name;
		TextView register_third_bank;
		TextView register_third_zfb;
		TextView register_third_qq;
		TextView register_third_card;
		TextView register_third_skills;
		TextView register_third_address;
	}

	/**
	 * Pairs a display name with an id, both kept as strings.
	 */
	class types {
		String name;
		String id;
	}

	/**
	 * Flat record of registration fields; each region part keeps both an id and a display string,
	 * e.g. province and provinceStr.
	 */
	class UserInfo {
		String tel;
		String password;
		String user_type;
		String province; // 省份id
		String city; // 市id
		String area; // 区县id
		String street; // 街道
		String provinceStr; // 省份
		String cityStr; // 市
		String areaStr; // 区县
		String streetStr; // 街道
		String address; // 详细地址
		String card_type; // 身份id
		String id_card; // 身份证 号码
		String bank; // 开户银行类别
		/**
		 * The only field with an initial value, so it is non-null from construction while the
		 * others start as null.
		 */
		String open_bank = "";// 开户支行名称
		String account; // 开户银行账号
		String last_name; // 姓氏
		String first_name; // 名字
		String qq;
		String recommended; // 推荐人
		String skill_ids;

	}

}
