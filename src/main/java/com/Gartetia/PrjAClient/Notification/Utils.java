/*
 * Looks up the running app processes through ActivityManager, finds the first one named exactly
 * like the package, and answers from that process's importance alone; a null list or no matching
 * process gives false.
 */
package com.Gartetia.PrjAClient.Notification;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class Utils {

	/**
	 * True when this app's process is the foreground one.
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())) {
				return process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
