/*
 * Writes a WAV file of the given length at a path under a folder, creating missing parent folders,
 * for tests that need audio files on disk.
 */
package com.dortanor.mostmusic;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** Writes silent WAV songs of a given length for the tests' music folders. */
final class Songs {
    private static final float RATE = 8000f;

    static File write(File dir, String path, double seconds) throws IOException {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        // One byte per mono sample at 8000 per second, so 3.5 seconds gives 28000 bytes; the cast
        // drops any fraction.
        byte[] samples = new byte[(int) (RATE * seconds)];
        AudioFormat format = new AudioFormat(RATE, 8, 1, false, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length),
                AudioFileFormat.Type.WAVE, file);
        return file;
    }
}
