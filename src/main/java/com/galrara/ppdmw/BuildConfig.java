package com.galrara.ppdmw;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
