/*
 * Screen for editing the signed-in user's skill description. When data is initialised it fetches
 * the current text for the user id and fills the editor. A length filter caps the editor at 300
 * characters, keeps a counter label in step and throttles a warning toast. The submit button sends
 * the whole untrimmed text back, and the reply's msg is shown as a toast.
 */
package com.rentalix.terminal.ui.user.info;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalix.terminal.AppContext;
import com.rentalix.terminal.R;
import com.rentalix.terminal.utils.Util;
import com.cysario.api.CustomResponseHandler;
import com.cysario.api.HttpClient;
import com.cysario.base.BaseActivity;
import com.cysario.utils.AppManager;
import com.cysario.utils.StringUtils;
import com.cysario.utils.Tip;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSkillsDetailActivity extends BaseActivity {

	private EditText user_info_skills_detail;
	private Button user_info_skills_sub;
	private TextView user_info_skills_tip_tv;

	/**
	 * Minimum gap in milliseconds between two over-limit warnings; toastTime holds when the last
	 * one was shown. Starting toastTime at 1000 lets the first check pass, since the current epoch
	 * time minus 1000 is far above 1000.
	 */
	private long interval = 1000;
	private long toastTime = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.user_info_skills);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setTitleName("修改技能描述");
	}

	@Override
	protected void onFindViews() {
		user_info_skills_detail = (EditText) findViewById(R.id.user_info_skills_detail);
		user_info_skills_sub = (Button) findViewById(R.id.user_info_skills_sub);
		user_info_skills_tip_tv = (TextView) findViewById(R.id.user_info_skills_tip_tv);

		setFilter();
	}

	private void setFilter() {
		InputFilter[] filters = new InputFilter[] {
				new InputFilter.LengthFilter(300) {
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						// Warns only when text is being inserted into an editor already at 300
						// characters; deletions come with an empty source and never warn. Two
						// keystrokes 400 ms apart at the limit give one toast.
						if (source.length() > 0 && dest.length() == 300) {
							if (System.currentTimeMillis() - toastTime > interval) {
								toastTime = System.currentTimeMillis();
								Tip.showTips(mContext,
										R.drawable.tips_toast_warning,
										"您输入的内容已经超出限制范围！");
							}
						}
						// The counter gets dest.length(), the length before this edit, so typing
						// into 299 characters passes 299 although the new character is accepted.
						user_info_skills_tip_tv.setText(Util.CharacterStr(
								"/", String.valueOf(dest.length()),
								String.valueOf(300)));
						// LengthFilter cuts the insertion to the room left and returns an empty
						// string at 300, so the edit is dropped after the counter above was
						// already set.
						return super.filter(source, start, end, dest, dstart,
								dend);
					}
				}, };
		user_info_skills_detail.setFilters(filters);
	}

	@Override
	protected void onIninData() {
		CustomResponseHandler handler = new CustomResponseHandler(mContext,
				true) {
			@Override
			public void onRefreshData(String content) {
				// A null reply leaves the editor and counter untouched.
				if (content != null) {
					JSONObject j;
					try {
						j = new JSONObject(content);
						// setText also runs the filter with an empty dest, which cuts text over
						// 300 characters and sets the counter to 0; the lines below then put the
						// real count back.
						user_info_skills_detail.setText(j
								.getString("skill_desc"));

						// Counts the trimmed text while the filter counts raw characters, so
						// leading or trailing spaces make this figure lower than the filter's.
						String str = user_info_skills_detail.getText().toString().trim();
						user_info_skills_tip_tv.setText(Util.CharacterStr("/",
								String.valueOf(str.length()),
								String.valueOf(300)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		HttpClient.appModifyUserSkillDescInit(handler, AppContext
				.getInstance().user.id);
	}

	@Override
	protected void onSetListener() {
		user_info_skills_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subData();
			}
		});
	}

	public void subData() {
		String str = user_info_skills_detail.getText().toString();
		// Only an empty entry is rejected; the text is sent untrimmed.
		if (StringUtils.isEmpty(str)) {
			Tip.showInputError(mContext, user_info_skills_detail, "请输入描述！");
		} else {
			CustomResponseHandler handler = new CustomResponseHandler(mContext,
					true) {
				@Override
				public void onRefreshData(String content) {
					JSONObject j;
					try {
						j = new JSONObject(content);
						// type 1 closes this screen and goes back to the profile.
						if (j.getInt("type") == 1) {
							AppManager.getAppManager().finishActivity();
						}
						Toast.makeText(UpdateSkillsDetailActivity.this.mContext, j.getString("msg"),
								Toast.LENGTH_LONG).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			HttpClient.appModifyUserSkillDesc(handler, AppContext.getInstance().user.id, str);
		}
	}
}
