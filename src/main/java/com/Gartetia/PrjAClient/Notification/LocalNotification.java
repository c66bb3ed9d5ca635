/*
 * Schedules local notifications through AlarmManager and shows them when the alarm broadcast
 * reaches this receiver. ScheduleLocalNotification builds a broadcast intent carrying the current
 * Unity activity's class name and the body text, keyed by id; onReceive, unless the app is in the
 * foreground, posts a notification whose tap relaunches that activity class. CleanNotification
 * removes shown notifications but leaves scheduled alarms in place.
 */
package com.Gartetia.PrjAClient.Notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class LocalNotification extends BroadcastReceiver {
	/**
	 * Looked up once from the first activity that schedules, then reused by later calls.
	 */
	private static AlarmManager alarmMgr = null;
	private NotificationManager mNotificationManager = null;

	public static void CleanNotification() {
		Activity activity = UnityPlayer.currentActivity;
		if (activity != null) {
			NotificationManager manager = (NotificationManager)activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancelAll();
		}
	}

	/**
	 * Example: delaySeconds 60 and repeatSeconds 3600 first fires 60000 ms from now, then every
	 * 3600000 ms; repeatSeconds 0 fires once.
	 */
	public static void ScheduleLocalNotification(int id,
			int delaySeconds, String text, long repeatSeconds) {
		Activity activity = UnityPlayer.currentActivity;
		if (activity != null) {
			Intent intent = new Intent(activity, LocalNotification.class);
			intent.putExtra("MainClassName", activity.getClass().getName());
			intent.putExtra("BodyText", text);

			// The id is the request code, so rescheduling the same id reuses this PendingIntent
			// and FLAG_UPDATE_CURRENT swaps in the new text, while different ids coexist.
			PendingIntent executeIntent = PendingIntent.getBroadcast(
					activity.getApplicationContext(), id, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			if (alarmMgr == null)
				alarmMgr = (AlarmManager) activity
						.getSystemService(Context.ALARM_SERVICE);

			// Clearing the earlier alarm for this id first means switching from repeating to
			// one-shot leaves no repeat running.
			alarmMgr.cancel(executeIntent);

			// The 1000L keeps the delay product in long; for example, 3,000,000 seconds is
			// 3,000,000,000 ms, beyond the int range.
			if (repeatSeconds > 0)
				alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
						+ delaySeconds * 1000L, repeatSeconds * 1000, executeIntent);
			else
				alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds * 1000L,
						executeIntent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (this.mNotificationManager == null)
			this.mNotificationManager = ((NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE));

		// While the app is in the foreground the alarm is consumed without any notification.
		if (Utils.isAppInForeground(context))
			return;

		Bundle extras = intent.getExtras();

		// Both extras are put by ScheduleLocalNotification; the class name decides which activity
		// the tap opens.
		String mainClassName = extras.getString("MainClassName");

		String bodyText = extras.getString("BodyText");

		PackageManager packageManager = context
				.getPackageManager();

		ApplicationInfo appInfo = null;
		try {
			appInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
			// Without application info there is no icon or label, so the notification is dropped.
			return;
		}

		Intent launchIntent = new Intent();
		launchIntent.setClassName(context,
				mainClassName);

		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Request code 0 is shared by every notification, so each new one updates the same launch
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent
				.getActivity(context, 0, launchIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		String appName = context.getResources().getString(
				appInfo.labelRes);

		Notification notification = new Notification(appInfo.icon,
				bodyText, System.currentTimeMillis());

		// sound and lights, no vibration
		notification.defaults = Notification.DEFAULT_ALL & ~Notification.DEFAULT_VIBRATE;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.vibrate = null;

		notification.setLatestEventInfo(context, appName,
				bodyText, pendingIntent);

		// Fixed id 0 makes each new notification replace the previous one still showing.
		this.mNotificationManager.notify(0, notification);
	}
}
