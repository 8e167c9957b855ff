/*
 * Stand-in for Firebase Performance Monitoring's OkHttp hook (com.google.firebase:firebase-perf,
 * not served): runs the call as given and logs how long it took (tag "FirebasePerformance");
 * no trace is sent anywhere.
 */
package com.google.firebase.perf.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        long start = System.nanoTime();
        Response response = call.execute();
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Log.v("FirebasePerformance", call.request().method() + " " + call.request().url()
                + " -> " + response.code() + " in " + tookMs + " ms");
        return response;
    }
}
