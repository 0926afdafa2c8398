package com.dortanor.mostmusic;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
