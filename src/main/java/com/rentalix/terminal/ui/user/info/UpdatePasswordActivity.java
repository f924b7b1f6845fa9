/*
 * Screen for changing the signed-in user's password. The base activity's lifecycle inflates the
 * layout, finds the three fields and the button, and wires the button to subData. subData checks
 * the inputs locally and then sends the user id with the old and new password; the confirmation
 * entry is only compared here and never sent. On a reply type of 1 the open activities are closed
 * and login is opened, and the server's msg is shown as a toast in every parsed case.
 */
package com.rentalix.terminal.ui.user.info;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.utils.AppManager;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseActivity{
	
	private EditText update_pwd_old;
	private EditText update_pwd_new;
	private EditText update_pwd_new_c;
	private Button update_pwd_sub;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.update_password);
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("修改密码");
	}

	@Override
	protected void onFindViews() {
		update_pwd_old = (EditText) findViewById(R.id.update_pwd_old);
		update_pwd_new = (EditText) findViewById(R.id.update_pwd_new);
		update_pwd_new_c = (EditText) findViewById(R.id.update_pwd_new_c);
		
		update_pwd_sub = (Button) findViewById(R.id.update_pwd_sub);
	}

	@Override
	protected void onSetListener() {
		update_pwd_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subData();
			}
		});
	}
	
	public void subData(){
		String oldPwd = update_pwd_old.getText().toString();
		String pwd = update_pwd_new.getText().toString();
		String pwd1 = update_pwd_new_c.getText().toString();
		
		// Checks stop at the first failure in field order, so one message shows at a time: empty
		// old and new fields flag only the old one.
		if(StringUtils.isEmpty(oldPwd)){
    		Tip.showInputError(mContext, update_pwd_old, "请输入旧密码！");
    	}else if(StringUtils.isEmpty(pwd)){
    		Tip.showInputError(mContext, update_pwd_new, "请输入新密码！");
    	}else if(StringUtils.isEmpty(pwd1)){
    		Tip.showInputError(mContext, update_pwd_new_c, "请确认新密码！");
    	}else if(!pwd.equals(pwd1)){
    		Tip.showInputError(mContext, update_pwd_new, "新密码不一致！");
    		Tip.showInputError(mContext, update_pwd_new_c, "新密码不一致！");
    	}else{
    		CustomResponseHandler handler = new CustomResponseHandler(mContext, true) {
				@Override
				public void onRefreshData(String content) {
					try {
						JSONObject j = new JSONObject(content);
						// Only type 1 leads away from this screen; any other type leaves it open
						// so the user can correct the fields and resend.
						if(j.getInt("type") == 1){
							AppManager.getAppManager().finishAllActivity();
							UIHelper.showLoginAc(UpdatePasswordActivity.this.mContext);
						}
						Toast.makeText(UpdatePasswordActivity.this.mContext, j.getString("msg"), Toast.LENGTH_LONG).show();
					} catch (JSONException e) {
						// A reply that is not JSON, or lacks type or msg, only prints a stack
						// trace and shows no toast.
						e.printStackTrace();
					}
				}
			};
			HttpClient.appResetUserPwd(handler, AppContext.getInstance().user.id, oldPwd, pwd);
    	}
	}
}
