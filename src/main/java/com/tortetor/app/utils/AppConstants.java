package com.tortetor.app.utils;

import com.tortetor.app.BuildConfig;

public class AppConstants {

    /**
     * The backend address. The system property "tortetor.base_url" overrides the build's value,
     * so that runs and tests reach a backend on this machine.
     */
    public static final String BASE_URL = System.getProperty("tortetor.base_url", BuildConfig.BASE_URL);
}
