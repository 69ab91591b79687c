package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance's connection wrapper: hands the connection back as it is.
 */
public class FirebasePerfUrlConnection {

    /**
     * Nothing is measured, unlike Firebase.
     */
    public static Object instrument(Object connection) {
        return connection;
    }
}
