package com.dortanor.mostmusic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/** Moves the main thread's clock on frame by frame (16 ms), as a phone's screen would. */
final class Clock {

    static void advance(long millis) {
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - time)));
        }
    }
}
