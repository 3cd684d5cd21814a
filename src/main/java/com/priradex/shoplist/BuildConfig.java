package com.priradex.shoplist;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
