/*
 * Exercises LocalNotification's alarm scheduling, its receiver and CleanNotification in one flow.
 * Scheduling an id that is already scheduled replaces its alarm. The delay and a nonzero repeat
 * are given in seconds and become alarm times in milliseconds. The receiver posts nothing while
 * the launched app is in the foreground. Once the process is marked cached, it posts a
 * notification that opens GameActivity.
 */
package com.Gartetia.PrjAClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.Gartetia.PrjAClient.Notification.LocalNotification;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    @Test
    public void alarmsPerIdPostInBackgroundOnlyAndCleanCancelsAll() {
        final GameActivity game = Launch.game().get();
        final Context app = game.getApplicationContext();
        final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final ActivityManager.RunningAppProcessInfo process =
                ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().get(0);

        LocalNotification.ScheduleLocalNotification(1, 60, "first", 0);
        LocalNotification.ScheduleLocalNotification(2, 10, "daily", 86400);
        // Id 1 again replaces the 60-second alarm, so two alarms remain, and energy full is the
        // text shown later.
        LocalNotification.ScheduleLocalNotification(1, 30, "energy full", 0);
        final List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        long oneShot = 0;
        Intent fired = null;
        for (final ScheduledAlarm alarm : scheduled) {
            if (alarm.getIntervalMs() == 0) {
                // Time from now until the trigger; 30 seconds were asked for, and up to 5 seconds
                // are allowed for time spent in the test.
                oneShot = alarm.getTriggerAtMs() - System.currentTimeMillis();
                fired = shadowOf(alarm.operation).getSavedIntent();
            } else {
                // A repeat of 86400 seconds becomes an interval of 86,400,000 ms.
                assertEquals(86400000L, alarm.getIntervalMs());
            }
        }
        assertTrue(oneShot > 25000 && oneShot <= 30000);

        // The launched activity keeps the process in the foreground, so receiving posts nothing.
        new LocalNotification().onReceive(app, fired);
        assertEquals(0, shadowOf(notifications).size());

        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // setProcesses replaces the shadow's process list so that the receiver reads the cached
        // importance.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        new LocalNotification().onReceive(app, fired);
        final Notification posted = shadowOf(notifications).getNotification(0);
        // The title is fixed text, the body is the alarm's message, and tapping opens
        // GameActivity.
        assertEquals("PrjAClient", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("energy full", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(GameActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        LocalNotification.CleanNotification();
        assertEquals(0, shadowOf(notifications).size());
    }
}
