/*
 * Stand-in for the FileDownloader library (HTTP file downloads): a small working replacement. Files
 * are fetched with HttpURLConnection on background threads (downloadTaskSize at a time) into the
 * folder each download names (a relative name is taken under external storage). New, updated and
 * deleted records and every download step are reported to the registered listeners on the main
 * thread. Records (url -> file path) are kept in the app's SharedPreferences, so they outlive the
 * process as the downloaded files do; a started download always fetches the whole file again.
 */
package org.wlf.filedownloader;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener.DetectBigUrlFileFailReason;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

public final class FileDownloader {

    private static final String TAG = "FileDownloader";

    private static final int WAITING = 0, PREPARING = 1, PREPARED = 2, DOWNLOADING = 3, RETRYING = 4,
            COMPLETED = 5, FAILED = 6;
    private static final int CREATED = 0, UPDATED = 1, DELETED = 2;

    private static FileDownloadConfiguration config;
    private static ExecutorService executor;
    private static SharedPreferences store;
    private static final Map<String, DownloadFileInfo> files = new HashMap<String, DownloadFileInfo>();
    private static final Set<DownloadFileInfo> running = new HashSet<DownloadFileInfo>();
    private static final List<OnFileDownloadStatusListener> statusListeners =
            new CopyOnWriteArrayList<OnFileDownloadStatusListener>();
    private static final List<OnDownloadFileChangeListener> changeListeners =
            new CopyOnWriteArrayList<OnDownloadFileChangeListener>();

    private FileDownloader() {
    }

    /** Called once when the process starts: reads the kept records; a new process has no listeners. */
    public static void init(FileDownloadConfiguration configuration) {
        config = configuration;
        executor = Executors.newFixedThreadPool(Math.max(1, configuration.downloadTaskSize));
        store = configuration.context.getSharedPreferences(TAG, 0);
        statusListeners.clear();
        changeListeners.clear();
        synchronized (files) {
            files.clear();
            running.clear();
            for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
                files.put(entry.getKey(), new DownloadFileInfo(entry.getKey(), (String) entry.getValue(), 0, 0));
            }
        }
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        statusListeners.remove(listener);
    }

    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public static void unregisterDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        changeListeners.remove(listener);
    }

    /** Answers whether the url has a record; for a new url it connects once to learn the file size. */
    public static void detect(final String url, final OnDetectBigUrlFileListener listener) {
        if (record(url) != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.onDetectUrlFileExist(url);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = connect(url);
                    final long size = conn.getContentLength();
                    conn.disconnect();
                    final String fileName = url.substring(url.lastIndexOf('/') + 1);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDetectNewDownloadFile(url, fileName, config.fileDownloadDir, size);
                        }
                    });
                } catch (final Exception e) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDetectUrlFileFailed(url, new DetectBigUrlFileFailReason(e.toString(), e));
                        }
                    });
                }
            }
        }, TAG).start();
    }

    /** Makes a new record for url (file saveDir/fileName), reports it created and starts it. */
    public static void createAndStart(String url, String saveDir, String fileName) {
        File dir;
        if (saveDir == null) {
            dir = new File(config.fileDownloadDir);
        } else if (new File(saveDir).isAbsolute()) {
            dir = new File(saveDir);
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), saveDir);
        }
        DownloadFileInfo info = new DownloadFileInfo(url, new File(dir, fileName).getAbsolutePath(), 0, 0);
        synchronized (files) {
            files.put(url, info);
            store.edit().putString(url, info.getFilePath()).apply();
        }
        change(CREATED, info, null);
        start(url);
    }

    /** Starts the download of a recorded url, unless it is running already. */
    public static void start(String url) {
        final DownloadFileInfo info;
        synchronized (files) {
            info = files.get(url);
            if (info == null || !running.add(info)) {
                return;
            }
        }
        status(WAITING, info, 0, 0, null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    /**
     * Removes the record of url (and its file if deleteDownloadedFile) and reports it deleted to the
     * registered listeners and to listener (may be null). A running download of it stops.
     */
    public static void delete(String url, boolean deleteDownloadedFile, OnDownloadFileChangeListener listener) {
        DownloadFileInfo info;
        synchronized (files) {
            info = files.remove(url);
            store.edit().remove(url).apply();
        }
        if (info == null) {
            return;
        }
        if (deleteDownloadedFile) {
            new File(info.getFilePath()).delete();
        }
        change(DELETED, info, listener);
    }

    private static DownloadFileInfo record(String url) {
        synchronized (files) {
            return files.get(url);
        }
    }

    private static HttpURLConnection connect(String url) throws IOException, FileDownloadStatusFailReason {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(config.connectTimeout);
        conn.setReadTimeout(config.connectTimeout);
        int code = conn.getResponseCode();
        if (code >= 400) {
            conn.disconnect();
            throw new FileDownloadStatusFailReason(url, FileDownloadStatusFailReason.TYPE_URL_ILLEGAL,
                    "HTTP " + code, null);
        }
        return conn;
    }

    private static void download(DownloadFileInfo info) {
        int retries = 0;
        while (true) {
            try {
                boolean finished = fetch(info);
                synchronized (files) {
                    running.remove(info);
                }
                if (finished) {
                    status(COMPLETED, info, 0, 0, null);
                    change(UPDATED, info, null);
                }
                return;
            } catch (FileDownloadStatusFailReason reason) {
                String type = reason.getType();
                boolean network = FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(type)
                        || FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(type);
                if (network && retries < config.retryDownloadTimes && record(info.getUrl()) == info) {
                    retries++;
                    status(RETRYING, info, 0, retries, null);
                    continue;
                }
                synchronized (files) {
                    running.remove(info);
                }
                status(FAILED, info, 0, 0, reason);
                change(UPDATED, info, null);
                return;
            }
        }
    }

    /** Fetches the whole file; false if its record was deleted meanwhile. */
    private static boolean fetch(DownloadFileInfo info) throws FileDownloadStatusFailReason {
        String url = info.getUrl();
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            status(PREPARING, info, 0, 0, null);
            conn = connect(url);
            long size = Math.max(0, conn.getContentLength());
            // Each start writes the file again from byte 0 in this stub, unlike the FileDownloader
            // library, which resumes a partial download from the bytes it already has.
            info.setSizes(0, size);
            status(PREPARED, info, 0, 0, null);
            in = conn.getInputStream();
            File file = new File(info.getFilePath());
            try {
                file.getParentFile().mkdirs();
                out = new FileOutputStream(file);
            } catch (IOException e) {
                throw storageFailure(url, e);
            }
            long startTime = SystemClock.elapsedRealtime();
            long done = 0;
            long percent = 0;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (record(url) != info) {
                    return false;
                }
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    throw storageFailure(url, e);
                }
                done += n;
                info.setSizes(done, size);
                if (size > 0 && done * 100 / size != percent) {
                    percent = done * 100 / size;
                    long millis = Math.max(1, SystemClock.elapsedRealtime() - startTime);
                    float speed = done / 1.024f / millis;
                    status(DOWNLOADING, info, speed, (long) ((size - done) / (speed * 1.024f)), null);
                }
            }
            info.setSizes(done, size > 0 ? size : done);
            return true;
        } catch (IOException e) {
            String type = e instanceof SocketTimeoutException ? FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT
                    : e instanceof MalformedURLException ? FileDownloadStatusFailReason.TYPE_URL_ILLEGAL
                    : FileDownloadStatusFailReason.TYPE_NETWORK_DENIED;
            throw new FileDownloadStatusFailReason(url, type, e.toString(), e);
        } finally {
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static FileDownloadStatusFailReason storageFailure(String url, IOException e) {
        return new FileDownloadStatusFailReason(url, FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL,
                e.toString(), e);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void status(final int what, DownloadFileInfo current, final float speed, final long number,
                               final FileDownloadStatusFailReason reason) {
        final DownloadFileInfo info = current.copy();
        if (config.debugMode) {
            Log.d(TAG, "status " + what + " " + info.getUrl() + " " + info.getDownloadedSizeLong() + "/"
                    + info.getFileSizeLong() + (reason != null ? " " + reason.getMessage() : ""));
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener listener : statusListeners) {
                    switch (what) {
                        case WAITING:
                            listener.onFileDownloadStatusWaiting(info);
                            break;
                        case PREPARING:
                            listener.onFileDownloadStatusPreparing(info);
                            break;
                        case PREPARED:
                            listener.onFileDownloadStatusPrepared(info);
                            break;
                        case DOWNLOADING:
                            listener.onFileDownloadStatusDownloading(info, speed, number);
                            break;
                        case RETRYING:
                            listener.onFileDownloadStatusRetrying(info, (int) number);
                            break;
                        case COMPLETED:
                            listener.onFileDownloadStatusCompleted(info);
                            break;
                        case FAILED:
                            listener.onFileDownloadStatusFailed(info.getUrl(), info, reason);
                            break;
                    }
                }
            }
        });
    }

    private static void change(final int what, DownloadFileInfo current, final OnDownloadFileChangeListener extra) {
        final DownloadFileInfo info = current.copy();
        if (config.debugMode) {
            Log.d(TAG, "record " + what + " " + info.getUrl() + " -> " + info.getFilePath());
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadFileChangeListener listener : changeListeners) {
                    notifyChange(listener, what, info);
                }
                if (extra != null && !changeListeners.contains(extra)) {
                    notifyChange(extra, what, info);
                }
            }
        });
    }

    private static void notifyChange(OnDownloadFileChangeListener listener, int what, DownloadFileInfo info) {
        if (what == CREATED) {
            listener.onDownloadFileCreated(info);
        } else if (what == UPDATED) {
            listener.onDownloadFileUpdated(info, OnDownloadFileChangeListener.Type.STATUS);
        } else {
            listener.onDownloadFileDeleted(info);
        }
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
