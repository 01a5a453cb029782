/*
 * Drives the daily morning notification under Robolectric. Starting MainActivity schedules a
 * repeating alarm aimed at MorningNotificationReceiver. The receiver posts a notification unless
 * the "show_notification" preference is false. Opening that notification's intent in MainActivity
 * cancels it and logs an analytics event. Each test starts Site before any activity or receiver
 * runs.
 */
package com.norvarel.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.preference.PreferenceManager;

import com.norvarel.Site;
import com.norvarel.main.LocalizedStrings;
import com.norvarel.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MorningNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The manager is read through its shadow to list what has been posted and to cancel it between
     * steps.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        Site.start();
    }

    @Test
    public void theMainScreenSetsOneDailyMorningAlarm() {
        // Building the main screen twice still leaves one scheduled alarm, so scheduling again
        // replaces the earlier alarm rather than adding a second one.
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The trigger time is read back in the default calendar, so hour 8 means 08:00 local time.
        // Since it must also lie in the future, a run after 08:00 expects tomorrow's 08:00.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // The alarm's PendingIntent is unwrapped through its shadow to check which component it
        // would start.
        assertEquals(MorningNotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theAlarmPostsTheMorningTextInTheCurrentLanguageUnlessTurnedOff() {
        // Turning the Azeri setting off selects the other language, which is why the expected text
        // below is the Russian greeting.
        LocalizedStrings.setAzeri(app, false);
        new MorningNotificationReceiver().onReceive(app, new Intent());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Norvarel", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Доброе утро! Читайте главные новости дня", posted.extras.getString(Notification.EXTRA_TEXT));
        // The content intent carries its own action, and the last test relies on MainActivity
        // recognising a launch from the notification through it.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("start_activity_from_notification", open.getAction());
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // Clearing first makes the empty check below prove that the receiver posted nothing, not
        // that an old notification stayed. commit() writes synchronously, so the receiver already
        // reads false.
        notifications.cancelAll();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_notification", false).commit();
        new MorningNotificationReceiver().onReceive(app, new Intent());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void openingTheNotificationClearsItAndIsCounted() {
        new MorningNotificationReceiver().onReceive(app, new Intent());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);

        // Launching MainActivity with the saved content intent is what removes the notification.
        // The analytics event is found among the log lines Robolectric captures under the
        // "FirebaseAnalytics" tag, matched by its message prefix.
        Robolectric.buildActivity(MainActivity.class, shadowOf(posted.contentIntent).getSavedIntent()).setup();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        boolean counted = false;
        // Any one matching log line is enough to count the launch.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            counted |= item.msg.startsWith("app_from_notification");
        assertTrue(counted);
    }
}
