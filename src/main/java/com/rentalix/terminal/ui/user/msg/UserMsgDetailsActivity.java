/*
 * Shows one personal message in a web view and, for some messages, a button that opens the related
 * order. On load it requests the message using the id, state and tid from the intent, parses the
 * reply with MsgDetailsBaen and fills an HTML template from assets. When push_type is "2" the
 * button appears. Tapping it opens an order detail screen chosen by order_type, or, if AppContext
 * holds no user, first logs in with saved credentials. The uid field is shared by the click
 * handler and the login callback, which updates it after a successful login.
 */
package com.rentalix.terminal.ui.user.msg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.login.LoginBaen;
import com.rentalix.terminal.utils.baiduts.Utils;
import com.cysario.Config;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseBaen;
import com.cysario.base.BaseWebActivity;
import com.cysario.utils.PreferencesUtils;
import com.cysario.utils.ResourceUtils;
import com.cysario.utils.StringUtils;

public class UserMsgDetailsActivity extends BaseWebActivity {

	private int mid;
	private int state;
	private int tid;
	/**
	 * Set when the activity is constructed: the logged-in user's id as text, or null if there is
	 * no user. It is compared as a string against the message's user_id.
	 */
	String uid=AppContext.getInstance().user==null?null:String.valueOf(AppContext.getInstance().user.id);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so mid, state and tid are already set for any
		// setup that call starts. A missing extra gives -1.
		mid=getIntent().getIntExtra("id", -1);
		state=getIntent().getIntExtra("state", -1);
		tid=getIntent().getIntExtra("tid", -1);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("消息详情");
	}

	@Override
	protected void onIninData() {
		CustomResponseHandler ninitDataRespHandler = new CustomResponseHandler(mContext, false) {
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
				MsgDetailsBaen baen = new MsgDetailsBaen();
				baen.explainJson(content, mContext);
				// Only type 1 renders the message. Any other type shows the tip view with code 2;
				// the same view shows code 1 while loading and code 3 on a network failure.
				if (baen.type == 1) {
					// 读取详情页模板
					String html=ResourceUtils.geFileFromAssets(UserMsgDetailsActivity.this,"knowldge_details.html");
					// The template fills three %s slots in order: title, time and content. Title
					// and time are HTML-escaped, but content goes in unescaped so its own markup
					// renders. A null title or time prints as "null".
					String contents=String.format(html, htmlText(baen.data.title),htmlText(baen.data.message_time),baen.data.content);
					mWebView.loadDataWithBaseURL(null, contents, "text/html", "utf-8", null);
					if(baen.data.push_type.equals("2")){
						btnClick(baen);
					}
					showContent();
				} else {
					showTipView(2);
				}
			}
		};
		HttpClient.appPersonMsgDetailInit(ninitDataRespHandler, mid,state,tid);
	}

	/**
	 * Escapes HTML special characters, so "a<b" becomes "a&lt;b". Null stays null.
	 */
	private static String htmlText(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}
	
	/**
	 * Shows the order button and binds it to this message. The user checks run at click time, so a
	 * login made later is taken into account.
	 */
	private void btnClick(MsgDetailsBaen baen){
		
		final MsgDetailsBaen.UserMsg data=baen.data;
		ck_order_btn.setVisibility(View.VISIBLE);
		ck_order_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppContext.getInstance().user==null){
					login(data);
	    		}else{
	    			// The order opens only when the message belongs to the current user. Otherwise
	    			// a short toast is shown instead.
	    			if(uid!=null&&uid.equals(data.user_id)){
	    				// Each order_type string maps to one detail screen with its own flags. The
	    				// ifs are independent, so an unlisted type opens nothing.
	    				if(data.order_type.equals("126")){
	    		        	UIHelper.showOrderElectricDetailAc(mContext, 2, data.data,true);
	    		        }
	    				if(data.order_type.equals("1000")){
	    		        	UIHelper.showOrderElectricDetailAc(mContext, 2, data.data,false);
	    		        }
	    		        if(data.order_type.equals("127")){
	    		        	UIHelper.showOrderRentalDetailAc(mContext, 2, data.data,false);
	    		        }
	    		        if(data.order_type.equals("128")){
	    		        	UIHelper.showOrderRentalDetailAc(mContext, 2, data.data,true);
	    		        }
	    		        if(data.order_type.equals("129")){
	    		        	UIHelper.showOrderMoveDeliveryDetailAc(mContext, 2, data.data);
	    		        }
	    		        if(data.order_type.equals("130")){
	    		        	UIHelper.showOrderGroupDetailAc(mContext, 2, data.data);
	    		        }
	    		        if(data.order_type.equals("131")){
	    		        	UIHelper.showOrderZxDetailAc(mContext, data.data);
	    		        }
	    			}else{
	    				Toast.makeText(UserMsgDetailsActivity.this, "该单已选定技能人", Toast.LENGTH_SHORT).show();
	    			}
	    		}
			}
		});
		
	}
	
	/**
	 * Logs in silently with credentials stored in preferences, then opens the order as the click
	 * handler would. It goes straight to the login screen only when both the stored name and the
	 * stored password are blank.
	 */
	private void login(final MsgDetailsBaen.UserMsg data) {

		String userName = PreferencesUtils.getString(this, "hfkjUserNamej");
		String userPsw = PreferencesUtils.getString(this, "hfkjUserPswj");
		if (StringUtils.isBlank(userName) && StringUtils.isBlank(userPsw)) {
			UIHelper.showLoginAc(mContext);
		} else {
			CustomResponseHandler responseHandler = new CustomResponseHandler(
					mContext, true) {

				@Override
				public void onRefreshData(String content) {
					Log.i("msgLogin", "login response received");
					LoginBaen baen = LoginBaen.explainJson(content, mContext);
					// On success, the user, uid and the skill fields in Config are updated before
					// push registration and navigation, so later clicks take the logged-in branch.
					if (baen.type == 1) {
						AppContext.getInstance().user = baen.data;
						uid=String.valueOf(baen.data.id);
						Config.skill_type = baen.data.skill_type;
						Config.skilluser_type = baen.data.skilluser_type;
						PushManager.startWork(getApplicationContext(),
								0, Utils
										.getMetaValue(mContext, "api_key"));
						// Uses the same order_type mapping as the click handler, but each case
						// also requires the new uid to equal the message's user_id. If they
						// differ, nothing opens and no toast is shown.
						if(data.order_type.equals("126")&&uid.equals(data.user_id)){
				        	UIHelper.showOrderElectricDetailAc(mContext, 2, data.data,true);
				        }
				        if(data.order_type.equals("127")&&uid.equals(data.user_id)){
				        	UIHelper.showOrderRentalDetailAc(mContext, 2, data.data,false);
				        }
				        if(data.order_type.equals("128")&&uid.equals(data.user_id)){
				        	UIHelper.showOrderRentalDetailAc(mContext, 2, data.data,true);
				        }
				        if(data.order_type.equals("129")&&uid.equals(data.user_id)){
				        	UIHelper.showOrderMoveDeliveryDetailAc(mContext, 2, data.data);
				        }
				        if(data.order_type.equals("130")&&uid.equals(data.user_id)){
				        	UIHelper.showOrderGroupDetailAc(mContext, 2, data.data);
				        }
				        if(data.order_type.equals("131")&&uid.equals(data.user_id)){
				        	UIHelper.showOrderZxDetailAc(mContext, data.data);
				        }
				        if(data.order_type.equals("1000")&&uid.equals(data.user_id)){
				        	UIHelper.showOrderElectricDetailAc(mContext, 2, data.data,false);
				        }
					} else {
						UIHelper.showLoginAc(mContext);
						Toast.makeText(mContext, baen.msg, Toast.LENGTH_LONG)
								.show();
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					UIHelper.showLoginAc(mContext);
				}
			};
			// 获取位置
			String mylng = String.valueOf(AppContext.getInstance().lng);
			String mylat = String.valueOf(AppContext.getInstance().lat);
			HttpClient.appUserLogin(responseHandler, userName, userPsw, mylng,
					mylat);
		}
	}
	
/**
 * Reply model for the message request: type and msg from BaseBaen, plus one UserMsg.
 */
public class MsgDetailsBaen extends BaseBaen {
		

	private static final long serialVersionUID = 1L;
		class UserMsg {
			String title;
			String content;
			String data;
			String order_type;
			String push_type;
			String user_id;
			String message_time;
		}
		public UserMsg data;

		/**
		 * Parses into a fresh instance and copies type, msg and data onto this one. Any parse
		 * exception is swallowed and these fields are left as they were, so the caller sees
		 * whatever type this object already had.
		 */
		public void explainJson(String json, Context context) {
			Gson gson = new Gson();
			try {
				MsgDetailsBaen baen = gson.fromJson(json, MsgDetailsBaen.class);
				type = baen.type;
				msg = baen.msg;
				data = baen.data;
			} catch (Exception e) {
			}
		}
	}
}
