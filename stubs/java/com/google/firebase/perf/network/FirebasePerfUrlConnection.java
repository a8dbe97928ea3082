package com.google.firebase.perf.network;

/**
 * Stand-in for the Firebase Performance Monitoring SDK, which no registry here serves. Monitoring
 * is a remote service that can't be had, so the connection is handed back as it is, unmonitored.
 */
public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
