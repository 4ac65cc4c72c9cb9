/*
 * Lets the user pick an image with the system GetContent picker, decodes it, scales it down if
 * asked, and writes it as PNG to the cache directory before giving the path to the callback. pick
 * registers a single-use launcher on the top ComponentActivity's result registry, launches it, and
 * unregisters it when the result arrives. save does the decoding, scaling and writing. Both public
 * entry points go through pick, and only openAlbum with isScale passes a length limit.
 */
package com.jalnoren.plugins.facade;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.jalnoren.interfaces.ImageCropCallback;
import com.ralbetec.jalnoren.base.AppContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 从系统相册选一张图片，复制到应用缓存目录后把路径交给回调
 */
public class PhotoPlugin {

    /**
     * Request code for the permission request; the answer arrives in the activity's
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_STORAGE = 14011;
    /**
     * Gives each registration its own key, such as "photo_pick_3", so picks never share a registry
     * key.
     */
    private static final AtomicInteger counter = new AtomicInteger();

    /**
     * @param isScale      是否把长边缩到 targetLength 像素以内
     * @param targetLength 长边上限
     */
    public static void openAlbum(boolean isScale, int targetLength, ImageCropCallback callback) {
        // A length of 0 or less means no scaling, because save scales only when maxLength is above
        // 0.
        pick(isScale ? targetLength : 0, callback);
    }

    public static void pickAndCrop(ImageCropCallback callback) {
        pick(0, callback);
    }

    public static void requestExternalStoragePermission() {
        Activity activity = AppContextHolder.getTopActivity();
        if (activity == null) {
            return;
        }
        // Android 13 (API 33) and later use READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // There is no callback; the caller learns the answer through the activity.
        activity.requestPermissions(new String[]{permission}, REQUEST_STORAGE);
    }

    private static void pick(int maxLength, ImageCropCallback callback) {
        Activity activity = AppContextHolder.getTopActivity();
        // A result registry exists only on a ComponentActivity. Otherwise the pick fails at once,
        // or does nothing if there is no callback.
        if (!(activity instanceof ComponentActivity)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        ComponentActivity host = (ComponentActivity) activity;
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        // Registering straight on the registry works outside onCreate, but the launcher is not
        // tied to a lifecycle and must be unregistered by hand.
        launcher[0] = host.getActivityResultRegistry().register("photo_pick_" + counter.incrementAndGet(),
                new ActivityResultContracts.GetContent(), uri -> {
                    // Unregistered first, so each launcher serves exactly one result.
                    launcher[0].unregister();
                    // uri is null when the user cancels the picker, and that ends in onFail.
                    String path = uri == null ? null : save(host, uri, maxLength);
                    if (callback == null) {
                        return;
                    }
                    if (path == null) {
                        callback.onFail();
                    } else {
                        callback.onSuccess(path);
                    }
                });
        launcher[0].launch("image/*");
    }

    private static String save(Activity activity, Uri uri, int maxLength) {
        // The name uses a timestamp and always ends in .png, whatever the source format.
        File out = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".png");
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            // Example: a 4000x3000 image with maxLength 1000 gets scale 0.25 and becomes 1000x750.
            // Math.max(1, ...) keeps a very thin side from rounding to 0.
            int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (maxLength > 0 && longest > maxLength) {
                float scale = maxLength * 1f / longest;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value has no effect; the result of compress is
                // not checked.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
