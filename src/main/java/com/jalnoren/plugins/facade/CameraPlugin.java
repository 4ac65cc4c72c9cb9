/*
 * Shows a front-camera preview in a bordered window over the top activity's content view, using
 * the android.hardware.Camera API. The Camera and the window sit in static fields, so one preview
 * exists at a time. openFrontCamera closes any earlier preview first, and closeFrontCamera stops
 * the preview, releases the camera and detaches the window. The preview starts only when the
 * TextureView's surface becomes available; if starting fails, everything is closed.
 */
package com.jalnoren.plugins.facade;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbetec.jalnoren.base.AppContextHolder;

import java.io.IOException;

/**
 * 前置摄像头小窗：在当前界面的 (x, y) 处放一个 width x height 的预览窗，带圆角边框
 */
public class CameraPlugin {

    private static Camera camera;
    private static FrameLayout overlay;

    /**
     * Gives the index of the first camera that faces front, or -1 when none does.
     */
    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return 是否打开了预览窗：没有界面、没有相机权限或没有前置摄像头时为 false
     */
    public static boolean openFrontCamera(double x, double y, double width, double height,
                                          double borderWidth, double borderRound, String borderColor) {
        Activity activity = AppContextHolder.getTopActivity();
        // Nothing opens without an activity, a positive size and granted camera permission; the
        // permission is only checked here, not requested.
        if (activity == null || width <= 0 || height <= 0
                || activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        int id = frontCameraId();
        if (id < 0) {
            return false;
        }
        // The earlier camera is released before Camera.open, which throws while the camera is
        // held; that RuntimeException ends in false.
        closeFrontCamera();
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
            return false;
        }
        camera.setDisplayOrientation(displayOrientation(activity, id));
        overlay = new FrameLayout(activity);
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius((float) borderRound);
        // The stroke is the foreground, so it draws over the preview, and padding by the same
        // rounded width keeps the preview inside it: a width of 2.4 gives a 2 px stroke and a 2 px
        // inset.
        border.setStroke((int) Math.round(borderWidth), parseColor(borderColor));
        overlay.setForeground(border);
        int inset = (int) Math.round(borderWidth);
        overlay.setPadding(inset, inset, inset, inset);
        TextureView preview = new TextureView(activity);
        preview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
                // The surface can arrive after closeFrontCamera has run, leaving camera null, so
                // nothing starts.
                if (camera == null) {
                    return;
                }
                try {
                    camera.setPreviewTexture(surface);
                    camera.startPreview();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    // A failed start closes the camera and removes the window, which can happen
                    // after openFrontCamera has returned true.
                    closeFrontCamera();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        overlay.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) Math.round(width), (int) Math.round(height));
        // Rounded to whole pixels, x and y become margins, so they count from the content view's
        // top-left corner.
        params.leftMargin = (int) Math.round(x);
        params.topMargin = (int) Math.round(y);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay, params);
        return true;
    }

    public static void closeFrontCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (overlay != null) {
            View parent = (View) overlay.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(overlay);
            }
            overlay = null;
        }
    }

    private static int displayOrientation(Activity activity, int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: degrees = 0; break;
        }
        // The result is mirrored for the front camera. With sensor 270 at rotation 0, (360 - 270)
        // % 360 = 90. At rotation 90, (270 + 90) % 360 = 0, and the outer % 360 turns 360 into 0.
        return (360 - (info.orientation + degrees) % 360) % 360;
    }

    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            // Any RuntimeException from Color.parseColor, such as one for an unknown colour name,
            // falls back to white.
            return Color.WHITE;
        }
    }
}
