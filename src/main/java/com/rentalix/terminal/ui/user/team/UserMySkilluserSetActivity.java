/*
 * Screen for joining or leaving an organization. onIninData reads a JSON string from the Intent
 * extra "content", fills the drop-down from "jigouuser", and shows the current membership and
 * audit state. It takes these from the shared user's jgid or, when that is -1, from the user's
 * "jigou_user" field. The + button sends a join request through intOrganization. The − button
 * opens a confirmation dialog whose positive button calls outOrganization. Both requests change
 * the shared user in AppContext and the screen only when the reply's type is 1; otherwise they
 * show the server's msg as an error tip.
 */
package com.rentalix.terminal.ui.user.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.ui.DropDownBox;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.Tip;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @Title:个人信息_我的技能_申请_机构设置
* @Description: UserMySkilluserSetActivity.java
*/
public class UserMySkilluserSetActivity extends BaseActivity {

//----------------------------------------页面全局变量-----------------------------------------
	private DropDownBox jg_user;// 所属机构选择
	private TextView zt; // 状态
	private Button tj; // 添加按钮   +
	private Button tc; // 退出按钮，  -
	/**
	 * Holds the organization id as text, "-1" when the user belongs to none. outOrganization sends
	 * it as the organization to leave.
	 */
	private String id = "";// 当前机构ID
	private String jgid = "";//机构ID
	private String type = "";//机构状态
	private String jsonString;
//----------------------------------------页面接口函数-----------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 关联layout
		baseSetContentView(R.layout.user_my_skill);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// 页面title
		mActionBar.setTitleName("所属机构");
	}

	@Override
	protected void onFindViews() {
		jg_user = (DropDownBox) findViewById(R.id.jg_user); //机构下拉列表
		zt = (TextView) findViewById(R.id.zt); //机构状态
		tj = (Button) findViewById(R.id.tj); // 添加按钮   +
		tc = (Button) findViewById(R.id.tc); // 退出按钮  -
	}

	@Override
	protected void onSetListener() {
		// 添加+
		tj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"".equals(String.valueOf(jg_user.getTag()))) {
					String jg = String.valueOf(jg_user.getTag());
					// A null tag, an empty selection, or a value equal to jgid gets a prompt
					// instead of a request. An empty-string tag is already skipped silently by the
					// outer check.
					if (jg_user.getTag() == null || "".equals(jg) || jgid.equals(jg)) {
						Toast.makeText(mContext, "请选择机构", Toast.LENGTH_SHORT).show();
					} else{
						// 加入机构
						intOrganization(jg);
					}
				}
			}
		});
		// 退出-
		tc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 退出机构，弹窗确认
				showInstitutions();
			}
		});
	}

	@Override
	protected void onIninData() {
		// 从Intent获取json数据 - 机构信息
		jsonString=getIntent().getStringExtra("content");
		try {
			// A missing extra or a missing key throws JSONException. The exception is printed, and
			// the views keep their layout defaults.
			JSONObject jobj = new JSONObject(jsonString);
			String jgResult=jobj.getString("jigouuser");//机构信息
			JSONObject user = jobj.getJSONObject("user"); // 用户信息
			// A value of -1 here means the user is not in any organization.
			id=String.valueOf(AppContext.getInstance().user.jgid); // 机构id
			jg_user.setData(jgResult); // 显示从页面获取的机构信息
			// 判断是否该用户在机构
			if (!"-1".equals(id)) {
				// 显示 “-” 按钮
				tc.setVisibility(View.VISIBLE);
				jg_user.setValue(id); // 设置机构后显示
				// 审核状态： 0，1，2
				if ("0".equals(String.valueOf(user.get("is_audit")))) {
					// is_audit values 0, 1 and 2 show pending, approved and rejected. Any other
					// value leaves zt as laid out.
					zt.setText("审核中");
				} else if("1".equals(String.valueOf(user.get("is_audit")))){
					zt.setText("审核成功");
				}else if("2".equals(String.valueOf(user.get("is_audit")))){
					zt.setText("审核失败");
				}
			} else {
				// 为null时按空字符串处理
				String jglx = user.isNull("jigou_user") ? "" : String.valueOf(user.get("jigou_user"));
				// 判断是否有机构
				if (!"".equals(jglx)) {
					// Reached when the shared user has no organization but the passed-in user
					// record still names one in "jigou_user".
					tc.setVisibility(View.VISIBLE);            // 显示“-”号
					jg_user.setValue(jglx);                 // 设置机构名称
					// 审核状态
					if ("0".equals(String.valueOf(user.get("is_audit")))) {
						zt.setText("审核中");
					}else if ("1".equals(String.valueOf(user.get("is_audit")))) {
						zt.setText("审核成功");
					}else if ("2".equals(String.valueOf(user.get("is_audit")))) {
						zt.setText("审核失败");
					}
				} else {
					jg_user.setHint("请选择加入的机构");  // 设置默认提示
					// Search in the drop-down is turned on only when no organization is known.
					jg_user.setOpenSearch(true);
					zt.setText("未加入机构");
				}
			}
		}catch(JSONException e) {
			e.printStackTrace();
		}
	}

//-----------------------------------------------自定义函数-----------------------------------------
	/**
	 * 加入机构
	 */
	public void intOrganization(final String jg) {
		// 创建网络调度类
		final CustomResponseHandler aHandler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(final String strResult) {
				ExplainJson mHashMap = ExplainJson.jsonToHashMap(strResult);
				int type=mHashMap.getIntVar("type");
				if (type==1) {
					// jg must be numeric text here, because Integer.parseInt throws otherwise.
					AppContext.getInstance().user.jgid=Integer.parseInt(jg); // 机构ID
					// Updated so that a later exit request sends the organization just joined.
					id = jg; // 当前机构ID
					tc.setVisibility(View.VISIBLE);
					jg_user.setValue(jg); // 机构显示
					// A new membership starts as pending review.
					zt.setText("审核中"); // 机构状态
				}else{
					Tip.showTips(mContext,R.drawable.tips_toast_error,mHashMap.getStrVar("msg"));
				}
			}
		};
		// 当前用户ID
		int uid=AppContext.getInstance().user.id;
		HttpClient.appInitJg(aHandler,  uid +"", jg);
	}

	/**
	 * 退出机构
	 */
	public void outOrganization() {
		final CustomResponseHandler aHandler = new CustomResponseHandler(mContext, true) {
			@Override
			public void onRefreshData(final String strResult) {
				ExplainJson mHashMap = ExplainJson.jsonToHashMap(strResult);
				int type=mHashMap.getIntVar("type");
				if (type==1) {
					// Resets to -1, the same value onIninData treats as "no organization".
					AppContext.getInstance().user.jgid= -1; // 未加入机构
					AppContext.getInstance().user.jgname=""; // 机构名称
					// The prompt text is placed as the drop-down's value rather than as a hint.
					jg_user.setValue("请选择加入的机构");
					zt.setText("未加入机构");
					tc.setVisibility(View.GONE);

				}else {
					Tip.showTips(mContext, R.drawable.tips_toast_error, mHashMap.getStrVar("msg"));
				}
			}
		};
		int uid=AppContext.getInstance().user.id;
		HttpClient.appUserOutOrganization(aHandler, uid + "", id);
	}

	/**
	 * 机构信息展示
	 */
	private void showInstitutions( ) {
		//构建器
		AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
		//设置参数
		builder.setMessage("您当前所属机构是:"+AppContext.getInstance().user.jgname);
		//设置正面按钮
		builder.setPositiveButton("退出机构",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog message shows jgname from the shared user, and the dialog is
				// dismissed right after the exit request is sent.
				outOrganization(); // 退出机构
				dialog.dismiss();
			}
		});

		//设置反面按钮
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
