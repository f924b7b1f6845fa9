/*
 * Keeps a static stack of Activities so any page can finish one Activity, all of one class, or all
 * of them. Activities must call addActivity themselves to be tracked. The stack is static, so
 * every AppManager instance shares it.
 */
package com.cysario.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈：用于关闭页面和退出程序
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 关闭最后加入的 Activity */
	public void finishActivity() {
		if (!activityStack.isEmpty())
			finishActivity(activityStack.lastElement());
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			// The Activity is removed before finish, so the loops below never see it again.
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/** 关闭该类的所有 Activity */
	public void finishActivity(Class<?> cls) {
		// The loop iterates a copy because finishActivity removes items from the stack during the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls))
				finishActivity(activity);
		}
	}

	public void finishAllActivity() {
		// Each pass removes the top item, so the loop ends when the stack is empty.
		while (!activityStack.isEmpty())
			finishActivity(activityStack.lastElement());
	}

	/** 退出程序：关闭所有页面，连同调用它的页面 */
	public void AppExit(Context context) {
		finishAllActivity();
		// The caller is finished too, which covers a caller that was never added.
		if (context instanceof Activity)
			((Activity) context).finish();
	}
}
