package com.zaldaria.starbound;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
