package com.lormedor.phenixsmartwaiter;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lormedor.phenixsmartwaiter";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "full";
    public static final int VERSION_CODE = 24;
    public static final String VERSION_NAME = "3.6";
}
