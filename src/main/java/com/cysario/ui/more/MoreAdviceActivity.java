/*
 * Shows a feedback form with a type radio group, a content field, a contact field and a submit
 * button. onCreate reads userid from the intent and sets up the bar and layout. A tap on submit
 * calls submitData, which checks both fields and sends everything through
 * HttpClient.addComplaints. On a reply of type 1 the form is reset. The server's "msg" is shown as
 * a toast for every reply.
 */
package com.cysario.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.ui.R;
import com.cysario.utils.ExplainJson;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

public class MoreAdviceActivity extends BaseActivity {
	private RadioGroup more_advice_type_rGroup;
	private EditText more_advice_content_edit;
	private EditText more_advice_other_edit;
	private Button more_advice_submit_btn;

	/**
	 * Is -1 when the intent has no "userid" extra, and is sent in that form.
	 */
	private int userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userid = getIntent().getIntExtra("userid", -1);
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new BaseActivity.AcitonBavVar();
			mAcitonBavVar.titlename = "投诉建议";
			mAcitonBavVar.rightBtnVisibility = View.GONE;
			mAcitonBavVar.rightBtnlistener = null;
			mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
			mAcitonBavVar.rightUpdateBtnlistener = null;
		}
		baseSetContentView(R.layout.more_advice);
	}

	@Override
	protected void onFindViews() {

		more_advice_type_rGroup = (RadioGroup) findViewById(R.id.more_advice_type_rGroup);
		more_advice_content_edit = (EditText) findViewById(R.id.more_advice_content_edit);
		more_advice_other_edit = (EditText) findViewById(R.id.more_advice_other_edit);
		more_advice_submit_btn = (Button) findViewById(R.id.more_advice_submit_btn);
	}

	@Override
	protected void onSetListener() {
		more_advice_submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitData();
			}
		});
	}

	private void submitData() {
		// usertype, name and email are fixed values sent with every submission; the form has no
		// inputs for them.
		int usertype = 1;
		String name = "ddd";
		String email = "user@mail.example";

		// The result is -1 when no button is checked. That case maps to type 2, as does any button
		// other than radio0.
		int rId = more_advice_type_rGroup.getCheckedRadioButtonId();
		int type;
		if (rId == R.id.radio0) {
			type = 1;
		}else{
			type = 2;
		}

		// The text is trimmed first, so input made only of spaces becomes "" and stops the submit
		// here.
		String content = more_advice_content_edit.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			Tip.showInputError(mContext, more_advice_content_edit, "请输入反馈的内容");
			return;
		}

		// Checked only once the content has passed, so each tap shows at most one input error.
		final String othen = more_advice_other_edit.getText().toString().trim();
		if (StringUtils.isEmpty(othen)) {
			Tip.showInputError(mContext, more_advice_other_edit, "请输联系方式");
			return;
		}
		CustomResponseHandler handler = new CustomResponseHandler(mContext,true) {

			@Override
			public void onRefreshData(String content) {
				ExplainJson eJson = ExplainJson.jsonToHashMap(content);
				if (eJson.getIntVar("type") == 1) {
					// The form is reset to radio0 with empty fields only for type 1. Any other
					// reply keeps what the user entered.
					more_advice_type_rGroup.check(R.id.radio0);
					more_advice_content_edit.setText("");
					more_advice_other_edit.setText("");
				}
				// Shown for every reply, whatever its type, using the "msg" field.
				Toast.makeText(MoreAdviceActivity.this.mContext, eJson.getStrVar("msg"), Toast.LENGTH_LONG).show();
			}
		};
		// The arguments go in this order: type, userid, content, usertype, name, contact text,
		// email.
		HttpClient.addComplaints(handler, type, userid, content, usertype, name,
				othen, email);
	}

}
