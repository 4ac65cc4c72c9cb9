/*
 * Stand-in for the video cache library (com.danikula:videocache), which no registry serves. A small
 * working cache with the members the app calls: a URL whose file is fully cached under the app's
 * cache dir (video-cache/<md5 of the URL>) is played from that file; any other URL is played as
 * given while a background copy fills the cache for the next time.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HttpProxyCacheServer {

    private final File cacheDir;
    private final Set<String> caching = ConcurrentHashMap.newKeySet();

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
        cacheDir.mkdirs();
    }

    public String getProxyUrl(String url) {
        File file = new File(cacheDir, name(url));
        if (file.isFile()) {
            return Uri.fromFile(file).toString();
        }
        if (url.startsWith("http") && caching.add(url)) {
            new Thread(() -> {
                File part = new File(cacheDir, file.getName() + ".download");
                try (InputStream in = new URL(url).openStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    part.delete();
                }
                part.renameTo(file);
                caching.remove(url);
            }).start();
        }
        return url;
    }

    /** No server socket is held here: copies already started finish on their own. */
    public void shutdown() {
    }

    private static String name(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
