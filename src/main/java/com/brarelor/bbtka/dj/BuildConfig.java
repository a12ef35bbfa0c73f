package com.brarelor.bbtka.dj;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
