package com.notification.plus;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
