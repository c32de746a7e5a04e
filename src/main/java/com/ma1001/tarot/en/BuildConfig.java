package com.ma1001.tarot.en;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
