package com.fenbetra.T3;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
