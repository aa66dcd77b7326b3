/*
 * Holds one lazily created, process-wide stack of activities; callers add activities, and
 * finishing one through it also drops it from the stack.
 */
package com.valderix.plugin.shop;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用的Activity栈
 */
public class AppManager {
	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		activity.finish();
	}
}
