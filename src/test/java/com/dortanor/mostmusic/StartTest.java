/*
 * Robolectric tests that launch the app on a temporary music folder and check what the main screen
 * shows: the song count, one row per audio file sorted by title ignoring case, and an empty list
 * when the folder holds nothing.
 */
package com.dortanor.mostmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortanor.mostmusic.host.AppLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Joins a row's title, album-artist and duration texts with "|" so one assertion checks all
     * three.
     */
    private static String row(ListView list, int i) {
        android.view.View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.item_title)).getText() + "|"
                + ((TextView) row.findViewById(R.id.item_album_artist)).getText() + "|"
                + ((TextView) row.findViewById(R.id.item_duration)).getText();
    }

    @Test
    public void startShowsTheLibrarySortedByTitle() throws Exception {
        File dir = folder.getRoot();
        Songs.write(dir, "Yesterday.wav", 3.5);
        Songs.write(dir, "周杰伦/范特西/晴天.wav", 65);
        Songs.write(dir, "apple.wav", 2);
        // A text file in the folder, which must not be counted or listed as a song.
        Files.writeString(new File(dir, "notes.txt").toPath(), "not a song");

        MainActivity activity = AppLauncher.launch(dir).main.get();

        assertEquals("(3)", ((TextView) activity.findViewById(R.id.music_count)).getText().toString());
        ListView list = activity.findViewById(R.id.left_menu_lv);
        assertEquals(3, list.getAdapter().getCount());
        // Songs at the folder's top level have no album or artist folders, and 3.5 seconds is
        // expected to show as 00:03.
        assertEquals("apple|<unknown>—<unknown>|00:02", row(list, 0));
        assertEquals("Yesterday|<unknown>—<unknown>|00:03", row(list, 1));
        // Folders above the file give artist, then album.
        assertEquals("晴天|范特西—周杰伦|01:05", row(list, 2));
        assertNotNull(((ImageView) activity.findViewById(R.id.play_disc)).getDrawable());
        Clock.advance(1000);
        assertEquals(1f, activity.getWindow().getDecorView().getAlpha(), 0f);
    }

    @Test
    public void emptyLibraryShowsZero() {
        MainActivity activity = AppLauncher.launch(folder.getRoot()).main.get();

        assertEquals("(0)", ((TextView) activity.findViewById(R.id.music_count)).getText().toString());
        assertEquals(0, ((ListView) activity.findViewById(R.id.left_menu_lv)).getAdapter().getCount());
    }
}
