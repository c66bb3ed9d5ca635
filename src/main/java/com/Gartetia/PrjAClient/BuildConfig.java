package com.Gartetia.PrjAClient;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
