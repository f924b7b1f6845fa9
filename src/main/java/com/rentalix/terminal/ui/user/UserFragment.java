/*
 * Drives the user screen fragment: it finds its views, shows or hides entries depending on whether
 * a user is logged in, and sends most clicks to other screens through UIHelper. The logged-in user
 * comes from AppContext; the fragment caches it in user, which onFindViews and queryMsgCount
 * refresh. Two radio buttons mirror the user's login_state and send changes to the server, the
 * unread-message badge is refreshed on resume, and the exit button logs out after confirmation.
 */
package com.rentalix.terminal.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.rentalix.terminal.ui.MainActivity;
import com.cysario.CommonUIHelper;
import com.cysario.Config;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseFragment;
import com.cysario.entity.TerUser;
import com.cysario.ui.UserHeadView;
import com.cysario.utils.AppManager;
import com.cysario.utils.ExplainJson;

public class UserFragment extends BaseFragment implements View.OnClickListener {

	private Button exit_btn;
	private UserHeadView user_head_view;
	private TextView user_integral_tv, user_jnrz_tv, user_wdyz_tv,
			user_morm_tv, more_help_tv, user_msg_count_tv, user_tdsq_tv,
			user_xgbj_tv;
	private RelativeLayout user_msg_tv;
	private ImageButton order_date_set;
	private MainActivity mainActivity;
	private TerUser user;
	private RadioGroup user_top_group;
	private RadioButton user_top_block, user_top_none;

	/**
	 * Inflated with a null root, so layout parameters on the layout's root element are ignored.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 将布局文件转化为View对象
		return inflater.inflate(R.layout.user_fragment, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badge on each resume once mView is set.
		if (mView != null)
			queryMsgCount();
	}

	/**
	 * Asks the server for the unread message count of the cached user; with no user nothing is
	 * sent and the badge keeps its state.
	 */
	public void queryMsgCount() {
		CustomResponseHandler userMsgView = new CustomResponseHandler(mContext,
				false) {

			@Override
			public void onRefreshData(String content) {
				ExplainJson explainJson = ExplainJson.jsonToHashMap(content);
				// Type 2 carries an error message, shown as a long toast; otherwise messagenum
				// decides the badge, so 5 shows "5" and 0 or less hides it.
				if (explainJson.getIntVar("type") == 2) {
					Toast.makeText(UserFragment.this.mContext, explainJson.getStrVar("msg"),
							Toast.LENGTH_LONG).show();
				} else {
					int count = explainJson.getIntVar("messagenum");
					if (count > 0) {
						user_msg_count_tv.setText(explainJson
								.getStrVar("messagenum"));
						user_msg_count_tv.setVisibility(View.VISIBLE);
					} else {
						user_msg_count_tv.setVisibility(View.GONE);
					}
				}
			}
		};
		// Re-read from AppContext so a login or logout since the last call is picked up.
		user = AppContext.getInstance().user;
		if (user != null)
			HttpClient.appLookMessageNum(userMsgView, user.id, 2);
	}

	@Override
	protected void onFindViews() {
		user = AppContext.getInstance().user;
		user_head_view = (UserHeadView) mView
				.findViewById(R.id.user_head_view);
		// Passes the current user, which may be null, to the head view.
		user_head_view.isLogin(user);
		user_head_view.setLoginClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showLoginAc(mContext);
			}
		});
		user_head_view.setRegClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showRegisterAc(mContext);
			}
		});
		user_head_view.setUserInfoClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reads the user from AppContext at click time, not the cached field.
				UIHelper.showUserInfoAc(getActivity(), AppContext.getInstance().user.id);
			}
		});

		// Found through getView() rather than mView, unlike the other views.
		user_msg_count_tv = (TextView) getView().findViewById(
				R.id.user_msg_count_tv);

		exit_btn = (Button) mView.findViewById(R.id.exit_btn);
		user_msg_tv = (RelativeLayout) mView.findViewById(R.id.user_msg_tv);
		user_integral_tv = (TextView) mView
				.findViewById(R.id.user_integral_tv);
		user_jnrz_tv = (TextView) mView.findViewById(R.id.user_jnrz_tv);
		user_wdyz_tv = (TextView) mView.findViewById(R.id.user_wdyz_tv);
		user_morm_tv = (TextView) mView.findViewById(R.id.user_morm_tv);
		more_help_tv = (TextView) mView.findViewById(R.id.more_help_tv);
		
		user_tdsq_tv = (TextView) mView.findViewById(R.id.user_tdsq_tv);		
		user_xgbj_tv = (TextView) mView.findViewById(R.id.user_xgbj_tv);
		
		// The team application entry shows only for a logged-in user whose skilluser_type is not
		// "235".
		if (user != null && !user.skilluser_type.equals("235")) {
			user_tdsq_tv.setVisibility(View.VISIBLE);
		} else {
			user_tdsq_tv.setVisibility(View.GONE);
		}

		order_date_set = (ImageButton) mView.findViewById(R.id.order_date_set);
		order_date_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.showOrderDateListAc(mContext);
			}
		});

		user_top_group = (RadioGroup) mView.findViewById(R.id.user_top_group);
		user_top_block = (RadioButton) mView.findViewById(R.id.user_top_block);
		user_top_none = (RadioButton) mView.findViewById(R.id.user_top_none);
		// Called after the radio buttons are found; with no user it changes nothing.
		UserStatusInit();

		if (user == null) {
			exit_btn.setVisibility(View.GONE);
			user_top_group.setVisibility(View.GONE);
		} else {
			user_top_group.setVisibility(View.VISIBLE);
			exit_btn.setVisibility(View.VISIBLE);
		}
		// Without a user this toggles the radio button. If listeners are already attached, it also
		// goes through onClick and the login prompt opens. With a user, the buttons keep the state
		// set by UserStatusInit.
		if (user == null)
			user_top_block.performClick();
		// The badge view is already found at this point, so the reply can update it.
		queryMsgCount();
	}

	/**
	 * Mirrors login_state onto the radio pair: 1 checks user_top_block, anything else checks
	 * user_top_none, and the checked button is made unclickable so only the other one responds to
	 * a tap.
	 */
	public void UserStatusInit() {
		if (user != null) {
			if (user.login_state == 1) {
				user_top_none.setChecked(false);
				user_top_block.setChecked(true);
				user_top_none.setClickable(true);
				user_top_block.setClickable(false);
			} else {
				user_top_none.setChecked(true);
				user_top_block.setChecked(false);
				user_top_none.setClickable(false);
				user_top_block.setClickable(true);
			}
		}

	}

	@Override
	protected void onSetListener() {
		more_help_tv.setOnClickListener(this);
		user_msg_tv.setOnClickListener(this);
		user_integral_tv.setOnClickListener(this);
		user_jnrz_tv.setOnClickListener(this);
		user_wdyz_tv.setOnClickListener(this);
		user_morm_tv.setOnClickListener(this);

		user_top_block.setOnClickListener(this);
		user_top_none.setOnClickListener(this);

		user_tdsq_tv.setOnClickListener(this);

		exit_btn.setOnClickListener(this);

		user_xgbj_tv.setOnClickListener(this);
	}

	/**
	 * Every click, whatever the view, goes to the login screen with a toast while no user is
	 * logged in.
	 */
	@Override
	public void onClick(View v) {
		if (AppContext.getInstance().user == null) {
			Toast.makeText(mContext, "您还未登录，请登录!", Toast.LENGTH_LONG).show();
			UIHelper.showLoginAc(mContext);

		} else {
			switch (v.getId()) {
			// 操作指南、
			case R.id.more_help_tv:
				CommonUIHelper.showMoreHlepAc(mContext);
				break;
			// 消息中心
			case R.id.user_msg_tv:
				UIHelper.showUserMsgAc(mContext);
				break;
			// 积分
			case R.id.user_integral_tv:
				UIHelper.showIntegralAc(mContext);
				break;
			// Both radio buttons go through updateUserStatus with their own id.
			case R.id.user_top_none:
				updateUserStatus(R.id.user_top_none);
				break;
			case R.id.user_top_block:
				updateUserStatus(R.id.user_top_block);
				break;
			// 技能认证
			case R.id.user_jnrz_tv:
				UIHelper.showCertificationListAc(mContext);
				break;
			case R.id.user_xgbj_tv:
				UIHelper.showxgbjListAc(mContext);
				break;
			// 团队申请
			case R.id.user_tdsq_tv:
				UIHelper.showTeamApplicationAc(mContext);
				break;
			// 我的业绩
			case R.id.user_wdyz_tv:
				UIHelper.showUserPerformanceAc(mContext);
				break;
			// 更多
			case R.id.user_morm_tv:
				int userid = -1;
				if (AppContext.getInstance().user != null) {
					userid = AppContext.getInstance().user.id;
				}
				UIHelper.showMoreAc(mContext, userid);
				break;
			// 退出按钮
			case R.id.exit_btn:
				// Logout asks for confirmation first; confirming sends login state 2 for the
				// cached user and closes the dialog without waiting for the reply.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("是否退出账号？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								CustomResponseHandler userLogin = new CustomResponseHandler(
										UserFragment.this.mContext, true) {
									@Override
									public void onRefreshData(String content) {
										// On the reply, the global user and the skill settings are
										// cleared before finishAllActivity runs and the login
										// screen opens, so the next screen sees no user.
										AppContext.getInstance().user = null;
										Config.skill_type = "";
										Config.skilluser_type = "";
										AppManager.getAppManager()
												.finishAllActivity();
										UIHelper.showLoginAc(UserFragment.this.mContext);
									}
								};
								HttpClient.appUserLoginState(userLogin,
										user.id, 2);
								dialog.dismiss();
							}
						});
				builder.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Sets the cached user's login_state, 2 for user_top_none and 1 for user_top_block, then sends
	 * it; the radio buttons are redrawn by UserStatusInit only when a reply arrives. Needs a
	 * non-null cached user.
	 */
	public void updateUserStatus(int id) {
		if (id == R.id.user_top_none) {
			user.login_state = 2;
		} else {
			user.login_state = 1;
		}
		CustomResponseHandler userLogin = new CustomResponseHandler(mContext,
				false) {

			@Override
			public void onRefreshData(String content) {
				UserStatusInit();
			}
		};
		HttpClient.appUserLoginState(userLogin, user.id, user.login_state);
	}
}
