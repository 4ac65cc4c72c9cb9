/*
 * Reads a whole file from the APK assets of Unity's current activity into a byte array: readAsset
 * opens the asset, and readStream copies it in 1024-byte chunks.
 */
package com.ixnevik.assetloadsdk;

import android.content.res.AssetManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetLoader {
	public static byte[] readAsset(String path) {
		InputStream inputStream = null;
		try {
			AssetManager assetMng = UnityPlayer.currentActivity.getAssets();
			inputStream = assetMng.open(path);
		} catch (IOException e) {
			Log.e("assetload.example", e.getMessage());
			// An asset that cannot be opened yields an empty array rather than null, after the
			// error is logged.
			return new byte[0];
		}
		return AssetLoader.readStream(inputStream);
	}

	private static byte[] readStream(InputStream inStream) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			// If a read fails partway, both closes are skipped and the bytes read so far are
			// returned.
			outStream.close();
			inStream.close();
		} catch (IOException e) {
		}
		return outStream.toByteArray();
	}
}
