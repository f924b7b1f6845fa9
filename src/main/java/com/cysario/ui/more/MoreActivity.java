/*
 * Shows a menu screen with five text entries. onCreate reads userid and userType from the
 * launching intent, then sets up the bar and the layout. Every entry shares the single onClick,
 * which opens another screen through CommonUIHelper. It passes userType to the app-info screen and
 * userid to the feedback screen. The clear-cache entry only shows a success tip.
 */
package com.cysario.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysario.CommonUIHelper;
import com.cysario.base.BaseActivity;
import com.cysario.ui.R;
import com.cysario.utils.Tip;

/**
 * 更多
 * 
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {
	private TextView more_about_tv;
	private TextView more_aboutapp_tv;
	private TextView more_advice_tv;
	private TextView more_help_tv;
	private TextView more_clear_cache_tv;
	
	/**
	 * Stays -1 when the intent has no "userid" extra, and is passed unchanged to the feedback
	 * screen.
	 */
	private int userid = -1;
	/**
	 * The initial value 2 is always overwritten in onCreate, where a missing extra gives 1.
	 */
	private int userType = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userid = getIntent().getIntExtra("userid", -1);
		userType = getIntent().getIntExtra("userType",
				1);
		// Filled in after super.onCreate here, and only when no bar settings exist yet.
		if (mAcitonBavVar == null) {
			mAcitonBavVar = new BaseActivity.AcitonBavVar();
			mAcitonBavVar.titlename = "更多";
			mAcitonBavVar.rightBtnVisibility = View.GONE;
			mAcitonBavVar.rightBtnlistener = null;
			mAcitonBavVar.rightUpdateBtnVisibility = View.GONE;
			mAcitonBavVar.rightUpdateBtnlistener = null;
		}
		// The layout is set last, after the extras have been read and the bar is filled in.
		baseSetContentView(R.layout.more_main);
	}

	@Override
	protected void onFindViews() {
		more_about_tv = (TextView) findViewById(R.id.more_about_tv);
		more_aboutapp_tv = (TextView) findViewById(R.id.more_aboutapp_tv);
		more_advice_tv = (TextView) findViewById(R.id.more_advice_tv);
		more_help_tv = (TextView) findViewById(R.id.more_help_tv);
		more_clear_cache_tv = (TextView) findViewById(R.id.more_clear_cache_tv);
	}

	@Override
	protected void onSetListener() {
		// This activity is itself the listener, so every tap goes to onClick.
		more_about_tv.setOnClickListener(this);
		more_aboutapp_tv.setOnClickListener(this);
		more_advice_tv.setOnClickListener(this);
		more_help_tv.setOnClickListener(this);
		more_clear_cache_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A tap on a view other than these five entries falls through all the branches and does
		// nothing.
		if (v.getId() == R.id.more_about_tv) {
			CommonUIHelper.showMoreAboutAc(mContext);
		} else if (v.getId() == R.id.more_aboutapp_tv) {
			CommonUIHelper.showMoreAboutAppAc(mContext, userType);
		} else if (v.getId() == R.id.more_advice_tv) {
			CommonUIHelper.showMoreAdviceAc(mContext, userid);
		} else if (v.getId() == R.id.more_help_tv) {
			CommonUIHelper.showMoreHlepAc(mContext);
		} else if (v.getId() == R.id.more_clear_cache_tv) {
			// Only shows a tip; this branch makes no other call.
			Tip.showTips(mContext, R.drawable.tips_toast_success, "已成功清缓存!");
		}

	}
}
