/*
 * Robolectric tests of playback through the service and the main screen. Before each test three
 * WAV songs of 3 s, 65.5 s and 4 s are written and the app is launched. Tests start songs either
 * by clicking list rows or by calling the MusicPlayInterface from the service's onBind, then check
 * the player, the screen and the saved count. The update timer runs on its own thread, so screen
 * checks go through waitFor. After each test the service is destroyed, and the test waits until no
 * new timer thread remains.
 */
package com.dortanor.mostmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortanor.mostmusic.host.AppLauncher;
import com.dortanor.mostmusic.interface_.MusicPlayInterface;
import com.dortanor.mostmusic.service.MusicPlayService;
import com.dortanor.mostmusic.view.MusicPlayView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppLauncher app;
    private MainActivity activity;
    private MusicPlayInterface service;
    private File brokenSong;
    /**
     * JUnit creates a new instance for each test, so this snapshot is taken before launch and
     * updateTimers counts only Timer threads started by the current test.
     */
    private final Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();

    @Before
    public void launch() throws IOException {
        Songs.write(folder.getRoot(), "A one.wav", 3);
        Songs.write(folder.getRoot(), "B two.wav", 65.5);
        brokenSong = Songs.write(folder.getRoot(), "C three.wav", 4);
        app = AppLauncher.launch(folder.getRoot());
        activity = app.main.get();
        // The binder from onBind is cast to MusicPlayInterface, so tests call the service directly
        // without a connection.
        service = (MusicPlayInterface) app.service.get().onBind(null);
    }

    @After
    public void closeApp() throws InterruptedException {
        app.service.destroy();
        // Destroying the service must end its timer thread; one still alive after the wait fails
        // here instead of running on into later tests.
        waitFor(() -> updateTimers() == 0);
    }

    /** Live threads of the service's update timers, which java.util.Timer names "Timer-N". */
    private long updateTimers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !threadsBefore.contains(t)).count();
    }

    /** Lets the service's update timer, which runs on its own thread, reach the main screen. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times, sleeping 10 ms of real time so the timer thread can run, then
        // advancing 16 ms of looper time so whatever it posted is handled; that is about two
        // seconds of real time before the final assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Clock.advance(16);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Clock.advance(16);
    }

    private void playFromList(int position) {
        ListView list = activity.findViewById(R.id.left_menu_lv);
        // Clicks through performItemClick with a freshly built row, so a song can be played even
        // while the left menu is closed.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Clock.advance(16);
    }

    private MediaPlayer player() {
        return service.call_getPlayer();
    }

    @Test
    public void tappingARowPlaysItAndTheScreenFollows() throws Exception {
        ImageView disc = activity.findViewById(R.id.play_disc);
        int discBefore = shadowOf(disc.getDrawable()).getCreatedFromResId();
        activity.findViewById(R.id.left_menu_toggle).performClick();
        ListView list = activity.findViewById(R.id.left_menu_lv);
        assertTrue(list.isShown());

        playFromList(1);
        // The title reaches the screen through the service's update timer, so the test waits for
        // it instead of reading it at once.
        waitFor(() -> text(R.id.play_title).equals("B two"));

        assertTrue(player().isPlaying());
        assertFalse(list.isShown());
        assertNotEquals(discBefore, shadowOf(disc.getDrawable()).getCreatedFromResId());
        assertTrue(activity.findViewById(R.id.play_btn).isEnabled());
        assertTrue(activity.findViewById(R.id.play_pre).isEnabled());
        assertTrue(activity.findViewById(R.id.play_after).isEnabled());
        assertEquals("<unknown>—<unknown>", text(R.id.play_info));
        // 65.5 s shows as 01:05, so seconds are truncated, while the seek bar's maximum holds the
        // exact 65500 ms.
        assertEquals("01:05", text(R.id.allTime));
        assertEquals("00:00", text(R.id.curTime));
        SeekBar seekBar = activity.findViewById(R.id.music_sb);
        assertEquals(65500, seekBar.getMax());
        assertEquals(R.drawable.play_btn_pause, background(R.id.play_btn));

        // The disc must have turned by more than one degree after 2 s of playback.
        float angle = disc.getRotation();
        Clock.advance(2000);
        assertNotEquals(angle, disc.getRotation(), 1f);
        waitFor(() -> seekBar.getProgress() >= 2000);
        // Zero-padded mm:ss strings sort the same as the times they show, so compareTo works as a
        // time comparison.
        assertTrue(text(R.id.curTime).compareTo("00:02") >= 0);

        // Freshly built rows show the playing row in the highlight color with its bar mark
        // visible; other rows keep the mark invisible, so it still takes its space.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(Color.parseColor("#B0DFE5"), ((TextView) row.findViewById(R.id.item_title)).getCurrentTextColor());
        assertEquals(View.VISIBLE, row.findViewById(R.id.musicPlayView).getVisibility());
        View other = list.getAdapter().getView(0, null, list);
        assertEquals(View.INVISIBLE, ((MusicPlayView) other.findViewById(R.id.musicPlayView)).getVisibility());
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        playFromList(0);
        ImageView disc = activity.findViewById(R.id.play_disc);

        // Pausing must stop the player at once and switch the button to the play icon once an
        // update arrives; after that the disc angle stays exactly the same.
        click(R.id.play_btn);
        assertFalse(player().isPlaying());
        waitFor(() -> background(R.id.play_btn) == R.drawable.play_btn_play);
        float angle = disc.getRotation();
        Clock.advance(1000);
        assertEquals(angle, disc.getRotation(), 0f);

        click(R.id.play_btn);
        assertTrue(player().isPlaying());
        waitFor(() -> background(R.id.play_btn) == R.drawable.play_btn_pause);
        Clock.advance(1000);
        assertNotEquals(angle, disc.getRotation(), 1f);
    }

    @Test
    public void previousAndNextButtonsMoveThroughTheList() throws Exception {
        playFromList(0);
        // From the first song, previous wraps to the last one and next wraps back to the first.
        click(R.id.play_pre);
        waitFor(() -> text(R.id.play_title).equals("C three"));
        click(R.id.play_after);
        waitFor(() -> text(R.id.play_title).equals("A one"));
    }

    @Test
    public void nextAndPreviousFollowThePlayMode() {
        // Tests label state 2 as list order, 1 as replaying the same song and 3 as random; the
        // starting state wraps like list order.
        service.call_play(2);
        service.call_playNext();
        assertEquals("list mode wraps forward", 0, service.call_getIndex());
        service.call_playPre();
        assertEquals("list mode wraps backward", 2, service.call_getIndex());
        service.call_playPre();
        assertEquals(1, service.call_getIndex());

        service.call_setState(1);
        service.call_playNext();
        service.call_playPre();
        assertEquals("single mode replays", 1, service.call_getIndex());

        service.call_setState(3);
        Set<Integer> drawn = new HashSet<>();
        // 120 draws over three songs, and every index is expected to appear at least once.
        for (int i = 0; i < 60; i++) {
            service.call_playNext();
            drawn.add(service.call_getIndex());
            service.call_playPre();
            drawn.add(service.call_getIndex());
        }
        assertEquals("random mode picks any song of the list", Set.of(0, 1, 2), drawn);
    }

    @Test
    public void seekBarShowsTheDragAndSeeksOnRelease() throws Exception {
        playFromList(1);
        waitFor(() -> text(R.id.play_title).equals("B two"));
        SeekBar seekBar = activity.findViewById(R.id.music_sb);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();

        // While the user drags, progress changes only update the time label; the player seeks only
        // when tracking stops.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(42000);
        assertEquals("00:42", text(R.id.curTime));
        assertTrue(player().getCurrentPosition() < 10000);

        listener.onStopTrackingTouch(seekBar);
        Clock.advance(16);
        assertTrue(player().getCurrentPosition() >= 42000);
    }

    @Test
    public void modeButtonCyclesAndCompletionFollowsTheMode() {
        // From the starting state the mode button cycles to random (3), then single (1), then list
        // (2), each with its own toast and icon.
        click(R.id.play_control);
        assertEquals("随机播放", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.play_random, background(R.id.play_control));
        assertEquals(3, service.call_getState());
        click(R.id.play_control);
        assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.single_cycle, background(R.id.play_control));
        assertEquals(1, service.call_getState());

        playFromList(0);
        // 3100 ms is just past the end of the 3-second first song, so its completion has fired.
        Clock.advance(3100);
        assertEquals("single mode replays the song", 0, service.call_getIndex());
        assertTrue(player().isPlaying());

        click(R.id.play_control);
        assertEquals("列表循环", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.list_cycle, background(R.id.play_control));
        assertEquals(2, service.call_getState());
        Clock.advance(3100);
        assertEquals("list mode goes on to the next song", 1, service.call_getIndex());
        // After the first song and the automatic move to the second, the stored listened count is
        // 2.
        assertEquals(2, activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("listened", 0));

        // The label is checked only after the activity has been paused, stopped and started again.
        app.main.pause().stop().start();
        assertEquals("已听过 2 首", text(R.id.listened));
    }

    @Test
    public void completionInRandomModeStaysInTheListAndLastSongWrapsInListMode() {
        // Song 2 lasts 4 s, so 4100 ms reaches its end, and in list order the last song wraps to
        // index 0.
        service.call_play(2);
        Clock.advance(16);
        Clock.advance(4100);
        assertEquals(0, service.call_getIndex());

        // After switching to random while the 3-second song 0 plays, the next index must stay
        // within 0..2 and the player must keep playing.
        service.call_setState(3);
        Clock.advance(3100);
        Clock.advance(16);
        assertTrue(service.call_getIndex() >= 0 && service.call_getIndex() < 3);
        assertTrue(player().isPlaying());
    }

    @Test
    public void unplayableSongLeavesTheCurrentIndex() {
        service.call_play(1);
        // Makes setting the third file as data source throw; the failed play must leave the index
        // at 1.
        ShadowMediaPlayer.addException(DataSource.toDataSource(brokenSong.getPath()), new IOException("bad file"));
        service.call_play(2);
        assertEquals(1, service.call_getIndex());
    }

    @Test
    public void updateOutsideTheListChangesNothing() {
        // A broadcast naming index 3, past the end of the three-song list, must leave the title,
        // total time and seek bar untouched.
        activity.sendBroadcast(new Intent("com.dortanor.update").putExtra("curPlayIndex", 3)
                .putExtra("playerNowPos", 1000).putExtra("isPlaying", true));
        Clock.advance(16);
        assertEquals("", text(R.id.play_title));
        assertEquals("00:00", text(R.id.allTime));
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.music_sb)).getProgress());
    }

    @Test
    public void eachSongReplacesTheUpdateTimer() throws Exception {
        // Three plays in a row must leave one Timer thread alive, so each new song has to replace
        // the previous timer.
        playFromList(0);
        playFromList(1);
        playFromList(0);
        waitFor(() -> updateTimers() == 1);
    }

    @Test
    public void backKeepsPlayingAndDestroyStopsTheService() {
        playFromList(0);
        // Back must start a home-screen intent (ACTION_MAIN with CATEGORY_HOME) instead of
        // finishing the activity, and playback goes on.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
        assertTrue(player().isPlaying());

        // Destroying the activity must stop MusicPlayService.
        app.main.pause().stop().destroy();
        assertEquals(MusicPlayService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
