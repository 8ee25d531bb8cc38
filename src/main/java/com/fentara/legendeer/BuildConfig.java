package com.fentara.legendeer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
