// Stand-in for the host phone, run by Robolectric (see README: stubs/).
package com.dortanor.mostmusic.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortanor.mostmusic.MainActivity;
import com.dortanor.mostmusic.R;
import com.dortanor.mostmusic.SplashActivity;
import com.dortanor.mostmusic.service.MusicPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;

/**
 * Stand-in for the phone's side of starting the app, with Robolectric as the host: it registers the
 * music library, starts SplashActivity as the launcher would, follows it to MainActivity, starts
 * MusicPlayService when MainActivity asks for it and hands the service's binder to bindService.
 * Run as a test (mvn -q test -Dtest=AppLauncher -Dmusic.dir=DIR), it prints what the main screen's
 * left menu shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    public ActivityController<MainActivity> main;
    public ServiceController<MusicPlayService> service;

    public static AppLauncher launch(File musicDir) {
        System.setProperty(MediaLibraryProvider.DIR_SETTING, musicDir.getPath());
        // Screen frames follow the clock, one each 16 ms, as on a phone; a drawing frame holds back
        // other messages until it runs.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("SplashActivity opened no activity");
        }

        AppLauncher launched = new AppLauncher();
        launched.main = Robolectric.buildActivity(MainActivity.class, next).create();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        launched.service = Robolectric.buildService(MusicPlayService.class, serviceIntent).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                serviceIntent.getComponent(), launched.service.get().onBind(serviceIntent));
        launched.main.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return launched;
    }

    @Test
    public void start() {
        MainActivity activity = launch(new File(System.getProperty(MediaLibraryProvider.DIR_SETTING, "."))).main.get();
        System.out.println(((TextView) activity.findViewById(R.id.music_count)).getText());
        ListView list = activity.findViewById(R.id.left_menu_lv);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.item_title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.item_album_artist)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.item_duration)).getText());
        }
    }
}
