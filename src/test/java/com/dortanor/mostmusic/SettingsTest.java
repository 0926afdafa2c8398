/*
 * Robolectric tests of the settings menu: the status bar notification switch, the notification's
 * own buttons and the sleep timer. Before each test three 30-second songs are written, one of them
 * inside nested folders, and the app is launched. Tests reach the service through its binder, then
 * read the SharedPreferences named setting, the posted notifications and the countdown text.
 */
package com.dortanor.mostmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortanor.mostmusic.host.AppLauncher;
import com.dortanor.mostmusic.interface_.MusicPlayInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppLauncher app;
    private MainActivity activity;
    private MusicPlayInterface service;

    @Before
    public void launch() throws IOException {
        Songs.write(folder.getRoot(), "A one.wav", 30);
        // The only song inside subfolders, and the only one whose notification later shows a
        // singer other than the unknown-singer text.
        Songs.write(folder.getRoot(), "Jay/Fantasy/B two.wav", 30);
        Songs.write(folder.getRoot(), "C three.wav", 30);
        app = AppLauncher.launch(folder.getRoot());
        activity = app.main.get();
        service = (MusicPlayInterface) app.service.get().onBind(null);
    }

    @After
    public void closeApp() {
        app.service.destroy();
    }

    private SharedPreferences settings() {
        return activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /**
     * Asserts that exactly one notification is posted, then applies its RemoteViews into a
     * throwaway FrameLayout so its text can be read and its buttons clicked.
     */
    private View shownNotification() {
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        return shown.get(0).contentView.apply(activity, new FrameLayout(activity));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void statusBarSwitchShowsOrRemovesTheNotification() {
        service.call_play(0);
        Clock.advance(16);
        View bar = shownNotification();
        assertEquals("A one", text(bar, R.id.bar_songname));
        assertEquals("未知歌手", text(bar, R.id.bar_singer));
        // Tapping the notification opens the app through SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // Turning the switch off must remove the notification at once and store statusBarFlag as
        // false; a later new song or pause must not bring the notification back.
        activity.findViewById(R.id.switch_showInStateBar).performClick();
        assertTrue(notifications().isEmpty());
        assertFalse(settings().getBoolean("statusBarFlag", true));
        service.call_playNext();
        Clock.advance(16);
        service.call_pause();
        assertTrue("a new song or a pause keeps it off", notifications().isEmpty());

        // Turning it on again must post a notification for the song that is current now, the
        // second one.
        activity.findViewById(R.id.switch_showInStateBar).performClick();
        assertTrue(settings().getBoolean("statusBarFlag", false));
        bar = shownNotification();
        assertEquals("B two", text(bar, R.id.bar_songname));
        assertEquals("Jay", text(bar, R.id.bar_singer));
    }

    @Test
    public void notificationButtonsDriveTheService() {
        service.call_play(0);
        Clock.advance(16);
        // Each click uses a freshly applied view, then 50 ms is advanced so the service can react
        // before the checks.
        shownNotification().findViewById(R.id.bar_next).performClick();
        Clock.advance(50);
        assertEquals(1, service.call_getIndex());
        assertTrue(service.call_getPlayer().isPlaying());
        shownNotification().findViewById(R.id.bar_play).performClick();
        Clock.advance(50);
        assertFalse(service.call_getPlayer().isPlaying());
        shownNotification().findViewById(R.id.bar_pre).performClick();
        Clock.advance(50);
        assertEquals(0, service.call_getIndex());
        assertTrue(service.call_getPlayer().isPlaying());
    }

    /**
     * Opens the stop-time dialog, which must offer four choices, clicks the given item (none when
     * choice is negative) and confirms with the positive button.
     */
    private void pickStopTime(int choice) {
        activity.findViewById(R.id.pickStopTime).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, dialog.getListView().getAdapter().getCount());
        if (choice >= 0) {
            shadowOf(dialog).clickOnItem(choice);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Clock.advance(16);
    }

    @Test
    public void sleepTimerCountsDownWhileItsSwitchIsOn() {
        View timerSwitch = activity.findViewById(R.id.isTimeDown);
        timerSwitch.performClick();
        assertTrue(settings().getBoolean("isTimeDownFlag", false));
        pickStopTime(-1);
        Clock.advance(2000);
        assertEquals("OK with nothing chosen sets nothing", "00:00", text(R.id.stop_time));

        // Choice 0 sets 10 minutes and choice 2 sets 30 minutes; with the switch on, 2.1 s later
        // the display reads 09:5x.
        pickStopTime(0);
        assertEquals("10:00", text(R.id.stop_time));
        Clock.advance(2100);
        assertTrue(text(R.id.stop_time).startsWith("09:5"));

        // Switching the timer off must freeze the display, so it shows the same text 3 s later.
        timerSwitch.performClick();
        assertFalse(settings().getBoolean("isTimeDownFlag", true));
        String stopped = text(R.id.stop_time);
        Clock.advance(3000);
        assertEquals(stopped, text(R.id.stop_time));

        pickStopTime(2);
        assertEquals("30:00", text(R.id.stop_time));
        timerSwitch.performClick();
        // Stops the activity and clears earlier broadcasts, then runs 30 minutes plus one second,
        // so the last broadcast sent must be the countdown-finished action.
        app.main.pause().stop();
        shadowOf(activity.getApplication()).clearBroadcastIntents();
        Clock.advance(30 * 60 * 1000 + 1000);
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals("com.dortanor.broadcast.timedownfinished", sent.get(sent.size() - 1).getAction());
    }
}
