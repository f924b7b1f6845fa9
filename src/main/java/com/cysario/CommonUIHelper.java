/*
 * Static helpers that open the screens of the "more" section. Each builds an explicit Intent for
 * its target screen, adds any id argument as an extra, sets FLAG_ACTIVITY_CLEAR_TOP and starts it
 * from the given context. The more and help screens start through Activity.startActivity, and the
 * rest through BaseActivity.startLeftActivity with false. The context is cast, so a context of the
 * wrong type throws ClassCastException.
 */
package com.cysario;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cysario.base.BaseActivity;
import com.cysario.ui.more.MoreAboutActivity;
import com.cysario.ui.more.MoreAboutAppActivity;
import com.cysario.ui.more.MoreActivity;
import com.cysario.ui.more.MoreAdviceActivity;
import com.cysario.ui.more.MoreHelpDetailsActivity;
import com.cysario.ui.more.MorehelpActivity;

public class CommonUIHelper {
	
	/** 显示更多Activity **/
	public static void showMoreAc(Context ac) {
		Intent moreIntent = new Intent(ac, MoreActivity.class);
		// If the target is already in the task, the activities above it are finished instead of
		// stacking a second copy.
		moreIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((Activity)ac).startActivity(moreIntent);
	}
	
	/** 显示关于页面 **/
	public static void showMoreAboutAc(Context ac) {
		Intent aboutIntent = new Intent(ac, MoreAboutActivity.class);
		aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((BaseActivity)ac).startLeftActivity(aboutIntent, false);
	}
	
	/** 显示关于应用页面 **/
	public static void showMoreAboutAppAc(Context ac,int userType) {
		Intent aboutIntent = new Intent(ac, MoreAboutAppActivity.class);
		// The target screen must read this extra with the same key.
		aboutIntent.putExtra("userType", userType);
		aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((BaseActivity)ac).startLeftActivity(aboutIntent, false);
	}
	
	/** 显示建议页面 **/
	public static void showMoreAdviceAc(Context ac,int userid) {
		Intent aboutIntent = new Intent(ac, MoreAdviceActivity.class);
		aboutIntent.putExtra("userid", userid);
		aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((BaseActivity)ac).startLeftActivity(aboutIntent, false);
	}
	
	/** 显示帮助页面 **/
	public static void showMoreHlepAc(Context ac) {
		Intent moreIntent = new Intent(ac, MorehelpActivity.class);
		moreIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((Activity)ac).startActivity(moreIntent);
	}
	
	/** 显示帮助详情页面 **/
	public static void showMoreHlepDetailsAc(Context ac,int id) {
		Intent moreIntent = new Intent(ac, MoreHelpDetailsActivity.class);
		moreIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		moreIntent.putExtra("id", id);
		((BaseActivity)ac).startLeftActivity(moreIntent, false);
	}
}
