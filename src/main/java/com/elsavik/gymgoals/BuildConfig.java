package com.elsavik.gymgoals;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
