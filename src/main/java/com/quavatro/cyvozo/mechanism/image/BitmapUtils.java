/*
 * Downloads an image on a two-thread pool with its own OkHttp client, decodes it and hands the
 * result to the callback whether or not the load worked. The other two helpers check a bitmap
 * before use and scale it.
 */
package com.quavatro.cyvozo.mechanism.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Loads bitmaps from URLs off the main thread and scales them. */
public class BitmapUtils {

    public interface ImageCallback {
        /** Called on a background thread; bitmap is null when the load failed. */
        void onBitmapLoaded(Bitmap bitmap);
    }

    private static final OkHttpClient client = new OkHttpClient();
    /**
     * At most two downloads run at once; more wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void loadBitmap(final String url, final ImageCallback callback) {
        executor.execute(() -> {
            Bitmap bitmap = null;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    byte[] bytes = response.body().bytes();
                    // decodeByteArray returns null for bytes it can't decode, so the callback gets
                    // null then, as it does on a failed status or an exception.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onBitmapLoaded(bitmap);
        });
    }

    /**
     * False for null and for recycled bitmaps, which can no longer be drawn.
     */
    public static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        // Filtering is on, which gives smoother results when scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
