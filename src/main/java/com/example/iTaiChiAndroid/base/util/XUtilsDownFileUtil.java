/*
 * Downloads a URL to a local file with OkHttp. The body streams into a sibling .part file, which
 * is renamed to the target only after the whole body is written. Network work runs on OkHttp's
 * background threads, and every callback is posted to the main thread through a Handler and
 * dropped once its Call is cancelled. The unsynchronized calls list tracks downloads still running
 * so cancelFileDown can stop them all; end() removes entries on the main thread, so the list stays
 * consistent only if downFile and cancelFileDown are called there too.
 */
package com.example.iTaiChiAndroid.base.util;

import android.os.Handler;
import android.os.Looper;

import com.example.iTaiChiAndroid.MyApplication;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.interfaces.FileDownInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载（OkHttp）；回调都在主线程，取消后不再回调
 */
public class XUtilsDownFileUtil {
    private static XUtilsDownFileUtil instance;
    /**
     * One client serves every download, so they share its connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * These are the calls that have started and are not yet ended or cancelled.
     */
    private final List<Call> calls = new ArrayList<>();

    public static synchronized XUtilsDownFileUtil getInstance() {
        if (instance == null) {
            instance = new XUtilsDownFileUtil();
        }
        return instance;
    }

    /**
     * 下载 url 到 targetPath：start，onLoading(总长, 已下载, false)，然后 onSuccess(文件) 或 onFailure(提示)；
     * 先写到 targetPath.part，下完才改名，所以 targetPath 存在即已下完
     */
    public void downFile(String url, final String targetPath, final FileDownInterface fileDownInterface) {
        // The handler is bound to the main looper whatever thread calls downFile, so every
        // callback reaches the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        final File part = new File(targetPath + ".part");
        // start is posted, not called directly, so it runs on the main thread before any other
        // callback of this download. It has no cancel check.
        handler.post(new Runnable() {
            @Override
            public void run() {
                fileDownInterface.start();
            }
        });
        // One failure runnable is shared by every error path, with a fixed localized message; the
        // cause is not passed on.
        final Runnable failure = new Runnable() {
            @Override
            public void run() {
                fileDownInterface.onFailure(MyApplication.getInstance().getString(R.string.down_fail));
            }
        };
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            handler.post(failure);
            return;
        }
        Call call = client.newCall(request);
        // The call is added before enqueue, so cancelFileDown can reach it as soon as it starts.
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and cancellation both arrive here. After a cancel, post drops the
                // callback, so a cancelled download reports nothing.
                end(call, failure);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status such as 404 becomes an IOException, so it shares the
                        // cleanup path.
                        throw new IOException("HTTP " + response.code());
                    }
                    final File file = new File(targetPath);
                    // This creates missing folders without checking the result. If a folder cannot
                    // be made, opening the .part file throws FileNotFoundException into the
                    // IOException path.
                    file.getParentFile().mkdirs();
                    // contentLength is -1 when the server sends no length, and that -1 is passed
                    // on as the total.
                    final long total = response.body().contentLength();
                    long current = 0;
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            // A final copy is needed for the anonymous Runnable. Each read posts
                            // one progress update, so a 20,000-byte body read in full 8192-byte
                            // chunks gives 8192, 16384 and 20000.
                            final long loaded = current;
                            post(call, new Runnable() {
                                @Override
                                public void run() {
                                    fileDownInterface.onLoading(total, loaded, false);
                                }
                            });
                        }
                    } finally {
                        // The output is closed even when a read fails, so the partial file can be
                        // deleted afterwards.
                        out.close();
                    }
                    // Renaming only after a complete write is what makes the target's existence
                    // mean a finished download. renameTo reports failure by returning false, so
                    // the false is turned into an exception here.
                    if (!part.renameTo(file)) {
                        throw new IOException("rename " + part);
                    }
                    end(call, new Runnable() {
                        @Override
                        public void run() {
                            fileDownInterface.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    // Any partial data is removed, so a later attempt starts from zero.
                    part.delete();
                    end(call, failure);
                } finally {
                    // The body is closed on every path, errors included, which releases the
                    // connection.
                    response.body().close();
                }
            }

            // 取消后不再回调，下载了一半的 .part 文件已删除
            private void post(final Call call, final Runnable runnable) {
                // The cancel check runs when the posted runnable executes, not when it is posted,
                // so progress queued before cancelFileDown is still dropped.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) {
                            runnable.run();
                        }
                    }
                });
            }

            // 最后一次回调：下载已结束，calls 不再留着它（在主线程改；取消的已由 cancelFileDown 清掉）
            private void end(final Call call, final Runnable runnable) {
                post(call, new Runnable() {
                    @Override
                    public void run() {
                        // Removal runs on the main thread, next to cancelFileDown's clear, so
                        // OkHttp's threads never change the list.
                        calls.remove(call);
                        runnable.run();
                    }
                });
            }
        });
    }

    /**
     * 取消所有正在进行的下载
     */
    public void cancelFileDown() {
        // Cancelling makes a running read fail with an IOException, which leads into the delete
        // path, and every queued callback is then dropped.
        for (Call call : calls) {
            call.cancel();
        }
        // The list is cleared at once, so a later end() for these calls finds nothing to remove.
        calls.clear();
    }
}
