/*
 * Lets a signed-in user submit a consultation. onIninData loads the consultation types into the
 * drop-down, and picking one stores its id in consultationType. The submit button checks the type
 * and the text before posting them with the user's id. A success response flips the ViewSwitcher
 * to its result page, which shows the returned order number and contact phone beside the chosen
 * type and content. The server's "msg" is toasted on both success and failure. Another button
 * offers to dial a fixed hotline after a yes/no dialog.
 */
package com.rentalix.terminal.ui.home.zx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.UIHelper;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.ui.DropDownBoxsView;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import java.util.ArrayList;
import java.util.HashMap;

public class ZxActivity extends BaseActivity {

	private ViewSwitcher zx_swit;
	private DropDownBoxsView zx_type_boxsview;
	private EditText zx_content_edit;
	private Button zx_btn;
	private Button zx_success_zxtel_btn;
	
	/**
	 * -1 means no type has been chosen yet; submitData will not post while it keeps this value.
	 */
	private int consultationType = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mAcitonBavVar = new AcitonBavVar();
		mAcitonBavVar.titlename = "咨询";
		baseSetContentView(R.layout.zx);
		
	}

	@Override
	protected void onFindViews() {
		zx_swit = (ViewSwitcher) findViewById(R.id.zx_swit);
		zx_type_boxsview = (DropDownBoxsView) findViewById(R.id.zx_type_boxsview);
		zx_content_edit = (EditText) findViewById(R.id.zx_content_edit);
		zx_btn = (Button) findViewById(R.id.zx_btn);
		zx_success_zxtel_btn = (Button) findViewById(R.id.zx_success_zxtel_btn);
	}

	@Override
	protected void onSetListener() {
		
		zx_type_boxsview.setDropDownBoxsCallback(new DropDownBoxsView.DropDownBoxsCallback() {
			
			@Override
			public void onSelectItem(Object object) {
				// Each drop-down item is one of the maps from the "consultations" list, and each
				// must carry an Integer "id".
				@SuppressWarnings("unchecked")
				HashMap<String, Object> hashMap = (HashMap<String, Object>) object;
				consultationType = (Integer) hashMap.get("id");
			}
		});
		
		zx_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitData();
			}
		});
		
		zx_success_zxtel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The call is placed only from the positive button; the negative button has a null
				// listener, so it just dismisses the dialog.
				new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("是否拨打4001234567")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UIHelper.callTel(mContext, "4001234567");
					}
				})
				.setNegativeButton("否", null)
				.show();
				
			}
		});
	}

	@Override
	protected void onIninData() {
		
		CustomResponseHandler handle = new CustomResponseHandler(mContext, true) {
			
			@Override
			public void onRefreshData(String content) {
				// "type" is compared here as the string "1". Only then does the drop-down receive
				// the "consultations" list; otherwise it gets no items.
				HashMap<String, Object> hashMap = ExplainJson.parseJson(content);
				String type = (String) hashMap.get("type");
				if(type.equals("1"))
				{
					zx_type_boxsview.setData((ArrayList<HashMap<String, Object>>) hashMap.get("consultations"));
				}
			}
		};
		HttpClient.appConsultationInit(handle);
	}

	/**提交数据**/
	private void submitData() {
		
		// Checks run in order: type first, then content, so only one warning is shown per tap.
		if(consultationType == -1)
		{
			Tip.showTips(mContext, R.drawable.tips_toast_warning, "请选择咨询类型！");
		}
		else
		{
			// Trimming first makes whitespace-only input count as blank.
			String zxContent = zx_content_edit.getText().toString().trim();
			if(StringUtils.isBlank(zxContent))
			{
				Tip.showInputError(mContext, zx_content_edit, "请输入咨询内容！");
			}
			else
			{
				// Reads the logged-in user from AppContext, so a user must already be set when
				// submitting.
				int personid = AppContext.getInstance().user.id;
				CustomResponseHandler handle = new CustomResponseHandler(mContext, true) {
					
					@Override
					public void onRefreshData(String content) {
						ExplainJson eJson = ExplainJson.jsonToHashMap(content);
						// Unlike onIninData, this response's "type" is read as an int.
						int type = eJson.getIntVar("type");
						if(type == 1)
						{
							submitDataSuccess(eJson.getStrVar("order_no"), eJson.getStrVar("contact"));
						}
						// Runs whether or not the commit succeeded, so the server's message always
						// appears.
						Toast.makeText(mContext, eJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
					}
				};
				HttpClient.appConsultationCommit(handle, consultationType, zxContent, personid, 2);
			}
		}
		
	}

	private void submitDataSuccess(String orderNo,String tel)
	{
		// Child 1 is the result page; its views are looked up now rather than in onFindViews.
		zx_swit.setDisplayedChild(1);
		TextView zx_success_bh_tv = (TextView) findViewById(R.id.zx_success_bh_tv);
		TextView zx_success_type_tv = (TextView) findViewById(R.id.zx_success_type_tv);
		TextView zx_success_tel_tv = (TextView) findViewById(R.id.zx_success_tel_tv);
		TextView zx_success_content_tv = (TextView) findViewById(R.id.zx_success_content_tv);
		Button zx_success_btn = (Button) findViewById(R.id.zx_success_btn);
		
		zx_success_bh_tv.setText(orderNo);
		zx_success_tel_tv.setText("咨询联系电话  "+tel);
		// The type label and content are taken from the form controls, not from the response.
		zx_success_type_tv.setText(zx_type_boxsview.getText());
		zx_success_content_tv.setText(zx_content_edit.getText().toString().trim());
		zx_success_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The done button closes the activity.
				ZxActivity.this.finish();
			}
		});
		
	}
}
