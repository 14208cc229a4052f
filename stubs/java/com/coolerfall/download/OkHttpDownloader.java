// Stand-in for the download manager's OkHttpDownloader (not served): makes the HTTP calls with OkHttp.
package com.coolerfall.download;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class OkHttpDownloader {
    private final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create() {
        return new OkHttpDownloader(new OkHttpClient());
    }

    Call newCall(String url) {
        return client.newCall(new Request.Builder().url(url).build());
    }
}
