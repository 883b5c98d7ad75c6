package com.evromex.lawyer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
