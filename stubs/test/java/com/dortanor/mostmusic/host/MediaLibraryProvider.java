// Stand-in for the host phone, run by Robolectric (see README: stubs/).
package com.dortanor.mostmusic.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Stand-in for the phone's music library, MediaStore's "media" provider, which belongs to the host.
 * It lists the audio files found below the folder named by the system property music.dir: title
 * from the file name, album and artist from the folders above it (DIR/artist/album/song.wav),
 * MediaStore's "<unknown>" where there are none, duration read from the file, _data its path,
 * sorted by title. Files that are not audio are not listed. It also tells Robolectric's
 * ShadowMediaPlayer each file's duration, as the phone's player would know it.
 */
public class MediaLibraryProvider extends ContentProvider {
    public static final String DIR_SETTING = "music.dir";
    private static final String UNKNOWN = "<unknown>";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Path dir = new File(System.getProperty(DIR_SETTING, ".")).toPath();
        List<Map<String, Object>> songs = new ArrayList<>();
        Map<DataSource, ShadowMediaPlayer.MediaInfo> durations = new HashMap<>();
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                Map<String, Object> song = readSong(dir, file);
                if (song != null) {
                    song.put(MediaStore.Audio.Media._ID, songs.size() + 1);
                    songs.add(song);
                    durations.put(DataSource.toDataSource(file.toString()), new ShadowMediaPlayer.MediaInfo(
                            ((Long) song.get(MediaStore.Audio.Media.DURATION)).intValue(), 0));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read music folder " + dir, e);
        }
        ShadowMediaPlayer.setMediaInfoProvider(durations::get);
        songs.sort((a, b) -> ((String) a.get(MediaStore.Audio.Media.TITLE))
                .compareToIgnoreCase((String) b.get(MediaStore.Audio.Media.TITLE)));
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> song : songs) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = song.get(projection[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Map<String, Object> readSong(Path dir, Path file) throws IOException {
        AudioFileFormat format;
        try {
            format = AudioSystem.getAudioFileFormat(file.toFile());
        } catch (UnsupportedAudioFileException e) {
            return null;
        }
        Path folders = dir.relativize(file).getParent();
        int depth = folders == null ? 0 : folders.getNameCount();
        String name = file.getFileName().toString();
        Map<String, Object> song = new HashMap<>();
        song.put(MediaStore.Audio.Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        song.put(MediaStore.Audio.Media.ALBUM, depth >= 1 ? folders.getName(depth - 1).toString() : UNKNOWN);
        song.put(MediaStore.Audio.Media.ARTIST, depth >= 2 ? folders.getName(depth - 2).toString() : UNKNOWN);
        song.put(MediaStore.Audio.Media.DURATION,
                (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate()));
        song.put(MediaStore.Audio.Media.DATA, file.toString());
        return song;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the music library is read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the music library is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the music library is read-only");
    }
}
