/*
 * Walks a user through a password reset on three panels of one layout, with currtSet recording
 * which panel is shown. On panel 1 the user enters a phone number, which is sent to the server; on
 * success the returned "user" map is kept in userInfo and panel 2 appears. Panel 2 shows the
 * avatar and number and can request a verification code. That request starts a 120-second
 * CodeThreadTime countdown, which drives the code button through mHandler. Panel 2 also checks the
 * entered code; on success panel 3 posts the new password under userInfo's id and closes the
 * activity. onDestroy stops the countdown and drops queued handler messages.
 */
package com.rentalix.terminal.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.R;
import com.rentalix.terminal.utils.Convert;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.api.URLs;
import com.cysario.base.BaseActivity;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.ImageManager;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;
import com.cysario.wight.RoundImageView;

import java.util.HashMap;

public class ForgotPassworActivity extends BaseActivity {

	/**
	 * Starts at 0 so the first initFirst call runs. Each init method sets it, so calling the panel
	 * already shown does nothing.
	 */
	private int currtSet = 0;
	/**
	 * Each holder is built on the first visit to its panel and then reused, so its listeners are
	 * attached only once.
	 */
	private FirstViewHolder mFirstViewHolder;
	private SecondViewHolder mSecondViewHolder;
	private ThirdViewHolder mThirdViewHolder;

	// 第一页UI
	class FirstViewHolder {

		EditText forgot_password_edit;
		Button forgot_password_next_btn;
	}

	// 第2页UI
	class SecondViewHolder {

		RoundImageView roundImageView1;
		TextView forgot_password_second_tel_tv;
		EditText forgot_password_second_tel_edit;
		Button forgot_password_second_code_btn;
		Button forgot_password_second_next_btn;

	}

	// 第3页UI
	class ThirdViewHolder {

		EditText forgot_password_third_edit;
		Button forgot_password_third_save_btn;
	}
	
	/**
	 * Filled from the "user" field of the forgot-password response. Panel 2 reads the avatar from
	 * it, and the reset call reads the id.
	 */
	private HashMap<String, Object> userInfo;
	/**
	 * Set on panel 1 and reused by the code request, the code check and panel 2's label.
	 */
	private String mTel = "";
	private String mCode = "";
	private CodeThreadTime mCodeThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.login_forgot_password_main);
		initFirst();
	}

	@Override
	protected void onDestroy() {
		// Interrupting wakes the thread from sleep, and it returns without sending its final
		// message.
		if (mCodeThread != null) {
			mCodeThread.interrupt();
		}
		// Drops pending countdown messages so none reach the button after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("忘记密码");
	}

	

	/**第一个页面**/
	private void initFirst() {
		if (currtSet != 1) {
			currtSet = 1;
			findViewById(R.id.forgot_password_first_view).setVisibility(
					View.VISIBLE);
			findViewById(R.id.forgot_password_second_view).setVisibility(
					View.GONE);
			findViewById(R.id.forgot_password_third_view).setVisibility(
					View.GONE);

			if (mFirstViewHolder == null) {
				mFirstViewHolder = new FirstViewHolder();
				mFirstViewHolder.forgot_password_edit = (EditText) findViewById(R.id.forgot_password_edit);
				mFirstViewHolder.forgot_password_next_btn = (Button) findViewById(R.id.forgot_password_next_btn);
				
				mFirstViewHolder.forgot_password_next_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Saved before the request so that every later step uses the same number.
						mTel = mFirstViewHolder.forgot_password_edit.getText().toString().trim();
						if(StringUtils.isBlank(mTel))
						{
							Tip.showInputError(mContext, mFirstViewHolder.forgot_password_edit, "请输入手机号码！");
						}
						else
						{
							appUserForgetPwd();
						}
					}
				});
			}

		}

	}
	
	/**找回密码**/
	private void appUserForgetPwd() {
		CustomResponseHandler handle = new CustomResponseHandler(mContext, false) {
			
			@Override
			public void onRefreshData(String content) {
				ExplainJson eJson = ExplainJson.jsonToHashMap(content);
				// userInfo is replaced before "type" is checked, so a failure response also
				// overwrites it.
				userInfo = ExplainJson.parseJson(eJson.getStrVar("user"));
				int type = eJson.getIntVar("type");
				if(type == 1)
				{
					initSecond();
				}
				else
				{
					Toast.makeText(mContext, eJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
				}
			}
		};
		HttpClient.appUserForgetPwd(handle, mTel);
	}

	/**第二个页面**/
	private void initSecond() {
		if (currtSet != 2) {
			currtSet = 2;
			findViewById(R.id.forgot_password_first_view).setVisibility(
					View.GONE);
			findViewById(R.id.forgot_password_second_view).setVisibility(
					View.VISIBLE);
			findViewById(R.id.forgot_password_third_view).setVisibility(
					View.GONE);

			if (mSecondViewHolder == null) {
				mSecondViewHolder = new SecondViewHolder();
				mSecondViewHolder.forgot_password_second_tel_tv = (TextView) findViewById(R.id.forgot_password_second_tel_tv);
				mSecondViewHolder.forgot_password_second_tel_edit = (EditText) findViewById(R.id.forgot_password_second_tel_edit);
				mSecondViewHolder.forgot_password_second_code_btn = (Button) findViewById(R.id.forgot_password_second_code_btn);
				mSecondViewHolder.forgot_password_second_next_btn = (Button) findViewById(R.id.forgot_password_second_next_btn);
				mSecondViewHolder.roundImageView1 = (RoundImageView) findViewById(R.id.roundImageView1);
				
				// The avatar loads only when the user map has "face"; the URL is IMG_URL followed
				// by that value.
				if(userInfo != null)
				{
					if(userInfo.containsKey("face"))
					{
						ImageManager.Load(URLs.IMG_URL + String.valueOf(userInfo.get("face")), mSecondViewHolder.roundImageView1);
					}
				}
				// The number shown is mTel as typed on panel 1.
				mSecondViewHolder.forgot_password_second_tel_tv.setText("你的手机号为:"+mTel);
				mSecondViewHolder.forgot_password_second_next_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String code = mSecondViewHolder.forgot_password_second_tel_edit.getText().toString().trim();
						if(StringUtils.isBlank(code))
						{
							Tip.showTips(mContext, R.drawable.tips_toast_warning, "请输入验证码！");
						}
						else
						{
							checkCode(code);
						}
					}
				});
				
				mSecondViewHolder.forgot_password_second_code_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LoadCode();
					}
				});
			}

		}
	}

	
	/**
	 * Does nothing when no number is set or a countdown is still running, so repeated taps send no
	 * extra requests. The countdown starts before the request, so the button locks at once.
	 */
	private void LoadCode() {
		if(!StringUtils.isEmpty(mTel))
		{
			if(mCodeThread != null && mCodeThread.isAlive())
			{
				return;
			}
			mCodeThread = new CodeThreadTime();
			mCodeThread.start();
			CustomResponseHandler handler = new CustomResponseHandler(mContext, false) {
				
				@Override
				public void onRefreshData(String content) {
					ExplainJson eJson = ExplainJson.jsonToHashMap(content);
					
					int type = eJson.getIntVar("type");
					if(type == 1)
					{
						mCode = eJson.getStrVar("code");
						
						// currtSet is already 2 at this point, so this call changes nothing.
						initSecond();
					}
					else
					{
						// The interrupted thread will not send message 5 itself, so it is sent
						// here to unlock the button right away.
						mCodeThread.interrupt();
						mHandler.sendEmptyMessage(5);
						Toast.makeText(mContext, eJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
					}
				}
			};
			HttpClient.generateCode(handler, mTel, 2, 2);
		}
	}

	 /**
	  * Runs on the thread that created the activity and updates the code button: message 4 locks
	  * it and shows the seconds left in arg1, and message 5 unlocks it and shows the retry label.
	  */
	 private Handler mHandler = new Handler(){
		 
		 @Override
		public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 switch (msg.what) {
			 case 4:
				 // mSecondViewHolder exists here because the countdown can only start from a panel
				 // 2 button.
				 mSecondViewHolder.forgot_password_second_code_btn.setClickable(false);
				 mSecondViewHolder.forgot_password_second_code_btn.setText(msg.arg1+"秒");
				 break;
			 
			 case 5:
				 mSecondViewHolder.forgot_password_second_code_btn.setClickable(true);
				 mSecondViewHolder.forgot_password_second_code_btn.setText("重新获取");
				 break;
			
			default:
				break;
			}
		}
	 };
	
	/** Counts down the resend delay once per second and notifies the handler. **/
	private class CodeThreadTime extends Thread{

		/**
		 * Counts down before each one-second sleep. The first message arrives after 1 s carrying
		 * 119, and the last after 120 s carrying 0. Message 5 follows it.
		 */
		int threadTime = 120;
		@Override
		public void run() {
			super.run();
			while (threadTime > 0) {
				threadTime--;
				try {
					sleep(1000);
					Message message = new Message();
					message.what = 4;
					message.arg1 = threadTime;
					mHandler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
			
			Message message = new Message();
			message.what = 5;
			mHandler.sendMessage(message);
		}
		
	}
	
	/**
	 * The server checks the entered code together with mTel; a success response opens panel 3.
	 */
	private void checkCode(String code) {
		
		CustomResponseHandler handler = new CustomResponseHandler(mContext, false) {

			@Override
			public void onRefreshData(String content) {
				ExplainJson eJson = ExplainJson.jsonToHashMap(content);
				
				int type = eJson.getIntVar("type");
				if(type == 1)
				{
					initThird();
					
				}
				else
				{
					Toast.makeText(mContext, eJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
				}
			}
		};
		
		HttpClient.checkCode(handler, mTel, code, 2);
	}
	
	/**第三个页面**/
	private void initThird() {
		if (currtSet != 3) {
			currtSet = 3;
			findViewById(R.id.forgot_password_first_view).setVisibility(
					View.GONE);
			findViewById(R.id.forgot_password_second_view).setVisibility(
					View.GONE);
			findViewById(R.id.forgot_password_third_view).setVisibility(
					View.VISIBLE);

			if (mThirdViewHolder == null) {
				mThirdViewHolder = new ThirdViewHolder();
				mThirdViewHolder.forgot_password_third_edit = (EditText) findViewById(R.id.forgot_password_third_edit);
				mThirdViewHolder.forgot_password_third_save_btn = (Button) findViewById(R.id.forgot_password_third_save_btn);
				
				mThirdViewHolder.forgot_password_third_save_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						appPersonResetPwd();
					}
				});
			}

		}
	}
	
	/**保存密码**/
	private void appPersonResetPwd() {
		// A blank new password gets a warning toast and sends no request.
		String newpsw = mThirdViewHolder.forgot_password_third_edit.getText().toString().trim();
		if(StringUtils.isBlank(newpsw))
		{
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请输入新密码！");
		}
		else
		{
			CustomResponseHandler handle = new CustomResponseHandler(mContext, false) {
				
				@Override
				public void onRefreshData(String content) {
					ExplainJson eJson = ExplainJson.jsonToHashMap(content);
					
					int type = eJson.getIntVar("type");
					if(type == 1)
					{
						Toast.makeText(mContext, "密码修改成功！", Toast.LENGTH_LONG).show();
						ForgotPassworActivity.this.finish();
					}
					else
					{
						Toast.makeText(mContext, eJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
					}
				}
			};
			
			// userInfo was set when panel 1 succeeded, which is the only path to panel 3. Its "id"
			// goes through Convert.strToInt, with -1 passed as the fallback argument.
			HttpClient.resetPwd(handle, Convert.strToInt(String.valueOf(userInfo.get("id")), -1), newpsw);
		}
		
		
	}
}
