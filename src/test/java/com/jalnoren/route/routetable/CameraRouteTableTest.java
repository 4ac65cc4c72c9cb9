/*
 * Registers the camera routes and opens the front camera overlay on a built activity's content
 * view, with a front camera registered on ShadowCamera. Opening answers false until the camera
 * permission is granted and true after, when the overlay holds the requested size and offsets; a
 * zero width answers false and closing removes the overlay.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.data;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraRouteTableTest {

    /**
     * %23 encodes "#", so the border color reaches the route as #FF0000.
     */
    private static final String OPEN = "camera/openFrontFacingCamera?x=10&y=20&width=100&height=80"
            + "&borderWidth=4&borderRound=8&borderColor=%23FF0000";

    @Test
    public void frontCameraOverlayOpensOnlyWithPermissionAndCloses() {
        Route.init();
        CameraRouteTable.registerActions();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        assertEquals("false", data(OPEN));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("true", data(OPEN));
        // The overlay is the first child, and width 100 and y 20 become its layout width and top
        // margin.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
        assertEquals(100, params.width);
        assertEquals(20, params.topMargin);
        // A zero width answers false even with the permission granted.
        assertEquals("false", data("camera/openFrontFacingCamera?width=0&height=80"));
        data("camera/closeFrontFacingCamera");
        assertEquals(0, content.getChildCount());
    }
}
