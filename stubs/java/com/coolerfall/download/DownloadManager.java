// Stand-in for the download manager (not served): downloads over HTTP with OkHttp on a pool of background threads
// (threadPoolSize of them; queued requests start by priority, then in the order added). The file is written next to
// its destination as "<destination>.tmp" and moved into place when complete. Network errors and HTTP 408, 429 and
// 5xx answers are retried retryTime times, retryInterval apart (onRetry before each); other answers fail at once.
// Every callback is posted to the main looper. cancel(id) stops a download; no callback of it runs afterwards.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadManager {
    private final OkHttpDownloader downloader;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Job> jobs = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final AtomicLong nextSequence = new AtomicLong();

    private DownloadManager(OkHttpDownloader downloader, int threads) {
        this.downloader = downloader;
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<>(),
                r -> {
                    Thread t = new Thread(r, "download-manager");
                    t.setDaemon(true);
                    return t;
                });
        executor.allowCoreThreadTimeOut(true);
    }

    /** Queues the request and returns its download id. */
    public int add(DownloadRequest request) {
        Job job = new Job(nextId.getAndIncrement(), request);
        jobs.put(job.id, job);
        executor.execute(job);
        return job.id;
    }

    /** Stops the download and deletes its partial file; false when no such download is running or queued. */
    public boolean cancel(int downloadId) {
        Job job = jobs.remove(downloadId);
        if (job == null) return false;
        job.cancel();
        executor.remove(job);
        return true;
    }

    private static final class HttpError extends Exception {
        final int code;

        HttpError(int code, String message) {
            super("HTTP " + code + (message == null || message.isEmpty() ? "" : " " + message));
            this.code = code;
        }
    }

    private final class Job implements Runnable, Comparable<Job> {
        final int id;
        final DownloadRequest request;
        final long sequence = nextSequence.getAndIncrement();
        volatile boolean cancelled;
        volatile Call call;
        boolean started;

        Job(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public int compareTo(Job other) {
            int byPriority = other.request.priority.compareTo(request.priority);
            return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
        }

        synchronized void cancel() {
            cancelled = true;
            Call c = call;
            if (c != null) c.cancel();
            notifyAll();
        }

        @Override
        public void run() {
            File target = new File(request.destinationFilePath);
            File partial = new File(request.destinationFilePath + ".tmp");
            for (int attempt = 0; !cancelled; attempt++) {
                int status = 0;
                String message;
                boolean retry;
                try {
                    download(target, partial);
                    return;
                } catch (HttpError e) {
                    status = e.code;
                    message = e.getMessage();
                    retry = e.code >= 500 || e.code == 408 || e.code == 429;
                } catch (IOException e) {
                    message = e.getMessage() != null ? e.getMessage() : e.toString();
                    retry = true;
                } catch (RuntimeException e) {
                    message = e.getMessage() != null ? e.getMessage() : e.toString();
                    retry = false;
                }
                partial.delete();
                if (cancelled) return;
                if (retry && attempt < request.retryTime) {
                    post(cb -> cb.onRetry(id));
                    if (!waitForRetry()) return;
                    continue;
                }
                jobs.remove(id);
                final int code = status;
                post(cb -> cb.onFailure(id, code, message));
                return;
            }
        }

        private synchronized boolean waitForRetry() {
            long end = System.currentTimeMillis() + request.retryIntervalMillis;
            try {
                for (long left; !cancelled && (left = end - System.currentTimeMillis()) > 0; ) wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            return !cancelled;
        }

        private void download(File target, File partial) throws IOException, HttpError {
            Call c = downloader.newCall(request.url);
            synchronized (this) {
                if (cancelled) throw new IOException("Canceled");
                call = c;
            }
            try (Response response = c.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) throw new HttpError(response.code(), response.message());
                long total = body.contentLength();
                if (!started) {
                    started = true;
                    post(cb -> cb.onStart(id, total));
                }
                File parent = partial.getAbsoluteFile().getParentFile();
                if (parent != null) parent.mkdirs();
                long written = 0;
                long lastReport = 0;
                long reported = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (cancelled) throw new IOException("Canceled");
                        out.write(buffer, 0, n);
                        written += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= request.progressIntervalMillis) {
                            lastReport = now;
                            reported = written;
                            final long soFar = written;
                            post(cb -> cb.onProgress(id, soFar, total));
                        }
                    }
                }
                final long all = written;
                if (reported != all) post(cb -> cb.onProgress(id, all, total));
                if (target.exists() && !target.delete()) throw new IOException("Cannot replace " + target);
                if (!partial.renameTo(target)) throw new IOException("Cannot move the download to " + target);
            }
            jobs.remove(id);
            post(cb -> cb.onSuccess(id, target.getPath()));
        }

        private void post(CallbackAction action) {
            DownloadCallback callback = request.callback;
            if (callback == null) return;
            mainHandler.post(() -> {
                if (!cancelled) action.run(callback);
            });
        }
    }

    private interface CallbackAction {
        void run(DownloadCallback callback);
    }

    public static final class Builder {
        private OkHttpDownloader downloader;
        private int threadPoolSize = 3;

        /**
         * The context is ignored in this stub, unlike the library's builder, which keeps it.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = Math.max(1, threadPoolSize);
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(downloader != null ? downloader : OkHttpDownloader.create(), threadPoolSize);
        }
    }
}
