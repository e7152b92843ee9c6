package com.bralevia.yuvasangh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
