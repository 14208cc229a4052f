// Stand-in for the download manager's DownloadRequest (not served): what to download, where to, and how to retry
// and report. allowedNetworkTypes is accepted and not enforced.
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

public final class DownloadRequest {
    final String url;
    final String destinationFilePath;
    final int retryTime;
    final long retryIntervalMillis;
    final long progressIntervalMillis;
    final Priority priority;
    final DownloadCallback callback;

    private DownloadRequest(Builder b) {
        url = b.url;
        destinationFilePath = b.destinationFilePath;
        retryTime = b.retryTime;
        retryIntervalMillis = b.retryIntervalMillis;
        progressIntervalMillis = b.progressIntervalMillis;
        priority = b.priority;
        callback = b.callback;
    }

    public static final class Builder {
        private String url;
        private String destinationFilePath;
        private int retryTime;
        private long retryIntervalMillis = 1000;
        private long progressIntervalMillis = 100;
        private Priority priority = Priority.NORMAL;
        private DownloadCallback callback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** How many more attempts after a failed one. */
        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder priority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder allowedNetworkTypes(int types) {
            return this;
        }

        public Builder destinationFilePath(String path) {
            destinationFilePath = path;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            this.callback = callback;
            return this;
        }

        public DownloadRequest build() {
            if (url == null) throw new IllegalArgumentException("url is required");
            if (destinationFilePath == null) throw new IllegalArgumentException("destinationFilePath is required");
            return new DownloadRequest(this);
        }
    }
}
