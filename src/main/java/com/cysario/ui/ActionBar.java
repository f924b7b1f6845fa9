/*
 * Custom top navigation bar that inflates the action_bar layout into itself, then keeps references
 * to its child views so activities can change visibility, text and listeners through setters. Both
 * constructors store the context and then call initialize, so every setter relies on initialize
 * having already found its view. The back button is wired by default to finish the hosting
 * activity with a slide animation; setLeftBtnListener replaces that behaviour. The switch radio
 * group and the title are treated as alternatives, so showing one hides the other.
 */
package com.cysario.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysario.utils.AppManager;
import com.cysario.utils.LogUtil;

/**
 * <p>标题：顶部导航栏自定义控件</p>
 */
public class ActionBar extends RelativeLayout {
	
	/**
	 * Used for inflation and by the default back handler, which casts it to Activity; a
	 * non-Activity context makes the back click fail with ClassCastException.
	 */
	private Context mContext;
	public static final String TAG = "ActionBar";

	/**
	 * TextView 标题
	 */
	private TextView action_bar_titlename_tv;
	
	/**
	 * ImageButton 返回键
	 */
	private ImageButton action_bar_left_imgbtn;
	
	/**
	 * Button 右侧按钮
	 */
	private Button action_bar_right_btn;

	/**
	 * Button 保存按钮
	 */
	private Button action_bar_right_update_btn;

	/**
	 * Button 机构用户切换按钮
	 */
	private Button action_bar_left_skillspeople_btn;
	
	/**
	 * ImageButton 筛选键
	 */
	private ImageButton action_bar_right_screen_imgbtm;
	
	/**
	 * RadioGroup 切换键
	 */
	private RadioGroup action_bar_switch_rgroup;
	
	/**
	 * Checks the radio button whose view id is checkId; RadioGroup.check fires any listener set
	 * through setSwitchRgroupCheckedChangeListener, and -1 clears the selection.
	 */
	public void setCheck(int checkId)
	{
		action_bar_switch_rgroup.check(checkId);
	}

	/**
	 * Constructor for creating the bar from code.
	 */
	public ActionBar(Context context) {
		super(context);
		mContext = context;
		initialize();
	}

	/**
	 * Constructor used when the bar is declared in an XML layout.
	 */
	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize();
	}
	
	private void initialize() {
		LogUtil.i(TAG, TAG+"-->initialize()");		
		// With attachToRoot set to true, the layout's children are added directly to this
		// RelativeLayout, which is why the findViewById calls below can run on this.
		LayoutInflater.from(mContext).inflate(R.layout.action_bar, this, true);
		// API level 19 is Android 4.4; below it, action_trans is set to GONE so it takes no space.
		if(getSDKVersionNumber() < 19){//是否在Android4.4以下
			 findViewById(R.id.action_trans).setVisibility(View.GONE);
		}

		action_bar_titlename_tv = (TextView) findViewById(R.id.action_bar_titlename_tv);

		action_bar_left_imgbtn = (ImageButton) findViewById(R.id.action_bar_left_imgbtn);
		// The default back behaviour stays in place until a caller replaces it through
		// setLeftBtnListener.
		action_bar_left_imgbtn.setOnClickListener(new BackClickListener());

		action_bar_right_btn = (Button) findViewById(R.id.action_bar_right_btn);

		action_bar_right_update_btn = (Button) findViewById(R.id.action_bar_right_update_btn);

		action_bar_left_skillspeople_btn = (Button) findViewById(R.id.action_bar_left_skillspeople_btn);

		action_bar_right_screen_imgbtm = (ImageButton) findViewById(R.id.action_bar_right_screen_imgbtm);

		action_bar_switch_rgroup = (RadioGroup) findViewById(R.id.action_bar_switch_rgroup);

	}

	/**
	 * Get the SDK version number
	 */
	public static int getSDKVersionNumber() {
		// Reads the legacy string form of the SDK level.
		int sdkVersion;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			// A non-numeric value yields 0, which initialize treats as below 19, so action_trans
			// is hidden.
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	/**
	 * 设置导航名称
	 * 
	 * @param titleName
	 */
	public void setTitleName(String titleName) {
		action_bar_titlename_tv.setText(titleName);
	}

	/**
	 * 是否显示导航名称
	 * 
	 * @param titleVisibility
	 */
	public void setTitleVisibility(int titleVisibility) {
		action_bar_titlename_tv.setVisibility(titleVisibility);
	}
	
	/**
	 * 是否显示左侧按钮
	 * 
	 * @param visibility
	 */
	public void setLeftBtnVisibility(int visibility) {
		action_bar_left_imgbtn.setVisibility(visibility);
	}
	
	/**
	 * 设置返回按钮的点击事件监听
	 * 
	 * @param listener
	 */
	public void setLeftBtnListener(OnClickListener listener) {
		// Replaces the default BackClickListener, so the activity is no longer finished
		// automatically.
		action_bar_left_imgbtn.setOnClickListener(listener);
	}

	/**
	 * 是否显示右侧按钮
	 * 
	 * @param visibility
	 */
	public void setRightBtnVisibility(int visibility) {
		action_bar_right_btn.setVisibility(visibility);
	}
	
	/**
	 * 设置右侧按钮的点击事件监听
	 * 
	 * @param listener
	 */
	public void setRightBtnListener(OnClickListener listener) {
		action_bar_right_btn.setOnClickListener(listener);
	}

	/**
	 * 是否显示右侧按钮
	 *
	 * @param visibility
	 */
	public void setRightUpdateBtnVisibility(int visibility) {
		action_bar_right_update_btn.setVisibility(visibility);
	}

	/**
	 * 设置右侧按钮的名字
	 *
	 * @param titleName
	 */
	public void setRightUpdateBtnName(String titleName) {
		action_bar_right_update_btn.setText(titleName);
	}
	/**
	 * 设置右侧按钮的点击事件监听
	 *
	 * @param listener
	 */
	public void setRightUpdateBtnListener(OnClickListener listener) {
		action_bar_right_update_btn.setOnClickListener(listener);
	}

	/**
	 * 是否显示右侧筛选图标
	 * 
	 * @param visibility
	 */
	public void setRightImageBtnVisibility(int visibility) {
		action_bar_right_screen_imgbtm.setVisibility(visibility);
	}
	
	/**
	 * 设置右侧筛选图标的点击事件监听
	 * 
	 * @param listener
	 */
	public void setRightImageBtnListener(OnClickListener listener) {
		action_bar_right_screen_imgbtm.setOnClickListener(listener);
	}

	/**
	 * 是否显示左侧机构用户切换按钮
	 *
	 * @param visibility
	 */
	public void setLeftSkillspopleBtnVisibility(int visibility) {
		action_bar_left_skillspeople_btn.setVisibility(visibility);
	}

	/**
	 * 设置左侧机构用户切换按钮的点击事件监听
	 *
	 * @param listener
	 */
	public void setLeftSkillspopleBtnListener(OnClickListener listener) {
		action_bar_left_skillspeople_btn.setOnClickListener(listener);
	}
	
	/**
	 * 选择控制导航栏
	 * 
	 * @param visibility
	 */
	public void setSwitchRgroupVisibility(int visibility) {
		action_bar_switch_rgroup.setVisibility(visibility);
		// GONE hides the group and shows the title; VISIBLE shows the group and hides the title.
		// INVISIBLE also hides the title, because any value other than GONE takes the else branch.
		if(visibility==View.GONE) {
			setTitleVisibility(View.VISIBLE);
		}else {
			setTitleVisibility(View.GONE);
		}
	}
	
	/**
	 * 选择控制导航栏事件监听
	 * 
	 * @param listener
	 */
	public void setSwitchRgroupCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
		action_bar_switch_rgroup.setOnCheckedChangeListener(listener);
	}
	
	/**
	 * Default handler for the back button.
	 */
	private class BackClickListener implements OnClickListener  {

		@Override
		public void onClick(View v) {
			Activity activity = (Activity) mContext;
			// Hands the activity to AppManager, then overrides the pending transition so the exit
			// uses the push_right animations.
			AppManager.getAppManager().finishActivity(activity);
			activity.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
	}
	
}
