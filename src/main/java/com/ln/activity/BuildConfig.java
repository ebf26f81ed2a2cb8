package com.ln.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
