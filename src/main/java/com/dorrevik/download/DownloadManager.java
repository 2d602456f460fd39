/*
 * Each download gets a new thread that reads the whole response into memory, compares its MD5 with
 * the task checksum, and only then writes savePath. On a successful write onSuccess receives
 * savePath; an IOException or a checksum mismatch calls onFailure instead.
 */
package com.dorrevik.download;

import com.dorrevik.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件，md5与checksum一致时才写入savePath，回调在工作线程
 */
public class DownloadManager {

    public interface Callback {
        void onProgress(float percent);

        void onSuccess(String path);

        void onFailure(String reason);
    }

    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void download(final DownloadTask task, final Callback callback) {
        new Thread(() -> run(task, callback)).start();
    }

    private void run(DownloadTask task, Callback callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
            // getContentLength is -1 when the server sends no length, and no progress is reported
            // then.
            int total = conn.getContentLength();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    if (total > 0) {
                        // Example: with a 20000-byte body and a first read of 8192 bytes, progress
                        // is 8192 * 100 / 20000 = 40.96.
                        callback.onProgress(out.size() * 100f / total);
                    }
                }
            }
            // equalsIgnoreCase accepts an upper-case checksum against the lower-case md5; a null
            // checksum never matches and ends in onFailure.
            if (!CommonUtil.md5(out.toByteArray()).equalsIgnoreCase(task.checksum)) {
                callback.onFailure("checksum mismatch " + task.url);
                return;
            }
            try (FileOutputStream fos = new FileOutputStream(task.savePath)) {
                out.writeTo(fos);
            }
        } catch (IOException e) {
            callback.onFailure(e.toString());
            return;
        }
        // Reached only after the file was written, outside the try so that a callback exception is
        // not reported as a failure.
        callback.onSuccess(task.savePath);
    }
}
