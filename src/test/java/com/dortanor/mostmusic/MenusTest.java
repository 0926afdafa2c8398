/*
 * Robolectric tests of the main screen's side menus, vertical volume drag and letter index. Each
 * test writes short WAV files into a temporary folder, launches the app over it, then drives the
 * screen with synthetic touch events and clicks. After each action the main looper's clock is
 * advanced, so posted work and animations have run before visibility, positions, icons and volume
 * are checked.
 */
package com.dortanor.mostmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortanor.mostmusic.host.AppLauncher;
import com.dortanor.mostmusic.view.SlideBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    /**
     * Writes a 0.1-second WAV for each title, launches the app on the folder and advances 960 ms
     * of main-thread time so work posted during startup has run before a test reads the screen.
     */
    private void launch(String... titles) throws IOException {
        for (String title : titles) {
            Songs.write(folder.getRoot(), title + ".wav", 0.1);
        }
        activity = AppLauncher.launch(folder.getRoot()).main.get();
        Clock.advance(960);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Horizontal drag at y 200 with one midpoint move, so the screen sees motion in two steps
     * before the release.
     */
    private void swipe(float fromX, float toX) {
        View screen = activity.getWindow().getDecorView();
        touch(screen, MotionEvent.ACTION_DOWN, fromX, 200);
        touch(screen, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200);
        touch(screen, MotionEvent.ACTION_MOVE, toX, 200);
        touch(screen, MotionEvent.ACTION_UP, toX, 200);
        Clock.advance(32);
    }

    private int toggleIcon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.left_menu_toggle)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the end angle of the right toggle's current rotation animation through reflection on
     * the animation's private field.
     */
    private float rightToggleTurnsTo() {
        return ReflectionHelpers.getField(activity.findViewById(R.id.right_menu_toggle).getAnimation(), "mToDegrees");
    }

    @Test
    public void togglesAndEdgeSwipesOpenAndCloseTheMenus() throws IOException {
        launch("A one");
        View list = activity.findViewById(R.id.left_menu_lv);
        View settings = activity.findViewById(R.id.listened);
        View main = activity.findViewById(R.id.main_layout);
        int width = activity.getWindow().getDecorView().getWidth();

        activity.findViewById(R.id.left_menu_toggle).performClick();
        Clock.advance(32);
        assertTrue(list.isShown());
        assertEquals(R.drawable.left_menu_toggle_open, toggleIcon());
        int[] where = new int[2];
        main.getLocationOnScreen(where);
        assertEquals("110 px of the main screen stay in view", width - 110, where[0]);
        activity.findViewById(R.id.play_list_btn).performClick();
        Clock.advance(32);
        assertFalse(list.isShown());
        assertEquals(R.drawable.left_menu_toggle, toggleIcon());

        activity.findViewById(R.id.right_menu_toggle).performClick();
        Clock.advance(32);
        assertTrue(settings.isShown());
        assertEquals(45f, rightToggleTurnsTo(), 0f);
        activity.findViewById(R.id.left_menu_toggle).performClick();
        Clock.advance(32);
        assertFalse(settings.isShown());
        assertEquals(0f, rightToggleTurnsTo(), 0f);

        swipe(width / 2f, width / 2f + 100);
        assertFalse("a swipe away from the edges opens nothing", list.isShown() || settings.isShown());
        // Then a swipe starting 10 px from the right edge opens settings, and one starting 10 px
        // from the left edge opens the list.
        swipe(width - 10, width - 120);
        assertTrue(settings.isShown());
        // Settings is closed before the left-edge swipe, so the list is opened from a state with
        // both menus closed.
        activity.findViewById(R.id.play_list_btn).performClick();
        swipe(10, 120);
        assertTrue(list.isShown());
    }

    @Test
    public void verticalDragChangesTheVolumeAtEach15Px() throws IOException {
        launch("A one");
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int start = 7;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, start, 0);
        View screen = activity.getWindow().getDecorView();
        View bar = activity.findViewById(R.id.volume_layout);
        float x = screen.getWidth() / 2f;

        // Volume moves one step per 15 px of vertical travel from the down point: 10 px up changes
        // nothing and keeps the bar hidden, 15 px up raises by one and shows the bar, 38 px is
        // still one step, 45 px is two, and moving back to the start point leaves it one step
        // above start.
        touch(screen, MotionEvent.ACTION_DOWN, x, 300);
        touch(screen, MotionEvent.ACTION_MOVE, x, 290);
        assertFalse(bar.isShown());
        assertEquals(start, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(screen, MotionEvent.ACTION_MOVE, x, 285);
        assertTrue(bar.isShown());
        assertEquals("drag up raises", start + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(screen, MotionEvent.ACTION_MOVE, x, 262);
        assertEquals("no step between multiples", start + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(screen, MotionEvent.ACTION_MOVE, x, 255);
        assertEquals(start + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(screen, MotionEvent.ACTION_MOVE, x, 300);
        assertEquals("drag down lowers", start + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(screen, MotionEvent.ACTION_UP, x, 300);
        assertFalse(bar.isShown());
    }

    @Test
    public void letterIndexScrollsToTheFirstSongWithThatInitial() throws IOException {
        // Twenty-one titles in mixed case, one per initial from A to T except two for K; in
        // initial order K's first song sits at position 10.
        launch("apple", "Banana", "cherry", "Date", "egg", "Fig", "grape", "Hop", "ice", "Jam", "kiwi", "Kale",
                "Lime", "mango", "Nut", "olive", "Pear", "quince", "Rice", "Sage", "tea");
        SlideBar slideBar = activity.findViewById(R.id.slideBar);
        TextView letter = activity.findViewById(R.id.float_letter);
        ListView list = activity.findViewById(R.id.left_menu_lv);
        float cell = slideBar.getHeight() / 27f;
        activity.findViewById(R.id.left_menu_toggle).performClick();
        Clock.advance(32);

        // The middle of cell 10 maps to K, so the list should scroll until Kale, not kiwi, is the
        // first visible row, and the floating letter should show K.
        touch(slideBar, MotionEvent.ACTION_DOWN, 5, cell * 10.5f);
        Clock.advance(32);
        assertEquals("K", letter.getText().toString());
        assertTrue(letter.isShown());
        assertEquals("Kale", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        assertEquals(10, list.getFirstVisiblePosition());

        // Cell 23 is X, which no title starts with, so the list stays where it was.
        touch(slideBar, MotionEvent.ACTION_MOVE, 5, cell * 23.5f);
        Clock.advance(32);
        assertEquals("a letter with no song moves nothing", 10, list.getFirstVisiblePosition());
        touch(slideBar, MotionEvent.ACTION_UP, 5, cell * 23.5f);
        assertTrue(letter.isShown());
        Clock.advance(120);
        assertFalse(letter.isShown());
    }

    @Test
    public void slideBarReportsTheLetterUnderTheFinger() throws IOException {
        launch();
        SlideBar slideBar = activity.findViewById(R.id.slideBar);
        List<String> letters = new ArrayList<>();
        slideBar.setOnTouchLetterChangeListenner((event, s) -> letters.add(s));
        int height = slideBar.getHeight();

        // Covers above the bar, the top edge, the middle of cell 1, half the height (cell 13), the
        // last pixel and below the bar; y values outside the bar clamp to A or #.
        for (float y : new float[] { -20, 0, height / 27f * 1.5f, height / 2f, height - 1, height + 40 }) {
            touch(slideBar, MotionEvent.ACTION_MOVE, 5, y);
        }
        assertEquals(List.of("A", "A", "B", "N", "#", "#"), letters);
    }

    @Test
    public void firstCharIsThePinyinOrLatinInitialOrHash() {
        // Chinese text maps to its pinyin initial, Latin letters to their uppercase form, digits
        // to #, and an empty string to a single space.
        assertEquals("Q", MainActivity.getFirstChar("晴天"));
        assertEquals("Z", MainActivity.getFirstChar("周杰伦 Live"));
        assertEquals("A", MainActivity.getFirstChar("apple"));
        assertEquals("A", MainActivity.getFirstChar("Apple"));
        assertEquals("#", MainActivity.getFirstChar("1999"));
        assertEquals(" ", MainActivity.getFirstChar(""));
    }
}
