/*
 * Starts an asynchronous GET and, on a successful answer, streams the body to disk in reads of up
 * to 2 KB. It reports a percentage after each read and the saved path at the end. A normal run
 * ends in onDownloadSuccess or onDownloadFailed, and onDownloading may come any number of times
 * before either.
 */
package com.lorrera.lantian.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file with OkHttp into a directory of external storage (Tool.isExistDir, the one
 * Tool.deleteAllPDF clears), named by the last segment of its URL. The listener is called on
 * OkHttp's thread.
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The name comes from the final request's URL, so after redirects it is the last
                // segment of the address actually served.
                List<String> segments = response.request().url().pathSegments();
                File file = null;
                try (InputStream is = response.body().byteStream()) {
                    // The stream is opened before this check so that try-with-resources closes it
                    // on an HTTP error too; file is still null then, so nothing is deleted.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    file = new File(Tool.isExistDir(saveDir), segments.get(segments.size() - 1));
                    long total = response.body().contentLength();
                    long sum = 0;
                    byte[] buf = new byte[2048];
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        for (int len; (len = is.read(buf)) != -1; ) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // 下载进度, 0..100
                            listener.onDownloading(total > 0 ? (int) (sum * 100 / total) : 0);
                        }
                    }
                } catch (IOException e) {
                    if (file != null) {
                        // A partly written file is removed, so a failed download leaves nothing
                        // under that name.
                        file.delete();
                    }
                    listener.onDownloadFailed();
                    return;
                }
                // Reached only after the whole body was written and both streams closed.
                listener.onDownloadSuccess(file.getAbsolutePath());
            }
        });
    }

    public interface OnDownloadListener {
        // savePath: the absolute path of the saved file
        void onDownloadSuccess(String savePath);

        // progress: percent done
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
