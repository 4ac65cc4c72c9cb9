/*
 * Supplies ExoPlayer data sources that choose between local decryption and an HTTP fetch each time
 * they open. Each source from createDataSource is a router. On open it checks whether the URI
 * names a proxied local file with a secret key, then delegates to a VideoEncryptionDataSource or
 * to an OkHttp-backed source. Later reads, header queries and close all go to that delegate. The
 * call factory, user agent and transfer listener are shared by every source the factory makes.
 */
package com.ralbetec.android.video.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Data sources for the player: a local-proxy URL {@code http://127.0.0.1.../<urlencoded file://path>}
 * of a downloaded file in the encrypted media format is read and decrypted by
 * {@link VideoEncryptionDataSource}; every other URL is fetched through the given OkHttp client.
 */
public class OkHttpDataSourceFactory implements DataSource.Factory {

    private final Call.Factory callFactory;
    private final String userAgent;
    private final TransferListener listener;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new RoutingDataSource();
    }

    /** The encrypted local file a proxy URL names, or null. */
    static File encryptedLocalFile(Uri uri) {
        String url = uri.toString();
        // Only URIs on the loopback address are examined; any other host returns null without
        // decoding.
        if (!url.startsWith("http://127.0.0.1")) {
            return null;
        }
        try {
            String last = URLDecoder.decode(url.substring(url.lastIndexOf('/') + 1), "utf-8");
            if (last.startsWith("file://")) {
                File file = new File(last.substring("file://".length()));
                // The file must exist as a regular file and yield a secret key; decoding failures
                // or lookups that throw end in the catch and give null.
                if (file.isFile() && VideoEncryptionDataSource.getSecretKey(file) != null) {
                    return file;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** Picks the decrypting or the OkHttp source when it is opened. */
    private final class RoutingDataSource implements DataSource {
        /**
         * Delegate picked by the last open; null before any open and after close.
         */
        private DataSource current;

        @Override
        public void addTransferListener(TransferListener transferListener) {
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            // The route is decided afresh on every open, so one router can serve encrypted and
            // plain URIs in turn.
            current = encryptedLocalFile(dataSpec.uri) != null
                    ? new VideoEncryptionDataSource()
                    : new OkHttpSource();
            if (listener != null) {
                // The factory's listener is attached to each new delegate before it opens, so it
                // receives that open's transfer events.
                current.addTransferListener(listener);
            }
            return current.open(dataSpec);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return current.read(buffer, offset, length);
        }

        @Override
        public Uri getUri() {
            return current == null ? null : current.getUri();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return current == null ? Collections.emptyMap() : current.getResponseHeaders();
        }

        @Override
        public void close() throws IOException {
            if (current != null) {
                current.close();
                // Cleared so getUri and getResponseHeaders fall back to null and an empty map once
                // closed.
                current = null;
            }
        }
    }

    /** An HTTP source over OkHttp, asking for the spec's byte range. */
    private final class OkHttpSource extends BaseDataSource {
        private Uri uri;
        private Response response;
        private InputStream stream;
        private long bytesRemaining;

        OkHttpSource() {
            super(true);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            uri = dataSpec.uri;
            // Listeners hear of the transfer before the request; transferStarted follows only
            // after the response is accepted and any skip is done.
            transferInitializing(dataSpec);
            Request.Builder builder = new Request.Builder().url(uri.toString());
            if (userAgent != null) {
                builder.header("User-Agent", userAgent);
            }
            // Spec headers are set after User-Agent, and header() replaces, so a User-Agent in the
            // spec overrides the factory's.
            for (Map.Entry<String, String> h : dataSpec.httpRequestHeaders.entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
            // A Range header is sent only when a position or length is given: position 100 with
            // length 50 asks bytes=100-149, and position 100 with no length asks bytes=100-.
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                String range = "bytes=" + dataSpec.position + "-";
                if (dataSpec.length != C.LENGTH_UNSET) {
                    range += dataSpec.position + dataSpec.length - 1;
                }
                builder.header("Range", range);
            }
            try {
                response = callFactory.newCall(builder.build()).execute();
            } catch (IOException e) {
                throw new HttpDataSource.HttpDataSourceException("Unable to connect", e, dataSpec,
                        com.google.android.exoplayer2.PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                        HttpDataSource.HttpDataSourceException.TYPE_OPEN);
            }
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                int code = response.code();
                String message = response.message();
                Map<String, List<String>> headers = response.headers().toMultimap();
                // The response is closed before throwing so its connection is freed; the exception
                // carries the code, message and headers.
                response.close();
                throw new HttpDataSource.InvalidResponseCodeException(code, message, null, headers, dataSpec, new byte[0]);
            }
            stream = body.byteStream();
            // A 200 means the server ignored the Range and sent the whole body, so the requested
            // position is skipped locally; any other success code is taken to start at the
            // position.
            long skip = response.code() == 200 ? dataSpec.position : 0;
            long contentLength = body.contentLength();
            if (dataSpec.length != C.LENGTH_UNSET) {
                bytesRemaining = dataSpec.length;
            } else {
                // Without a spec length, the remaining count is the body length minus the skip,
                // e.g. a 1000-byte 200 response with position 100 leaves 900; an unknown body
                // length stays unset.
                bytesRemaining = contentLength == -1 ? C.LENGTH_UNSET : contentLength - skip;
            }
            while (skip > 0) {
                long n = stream.skip(skip);
                // A skip that makes no progress means the body ended before the position, which is
                // reported as a read-position error.
                if (n <= 0) {
                    throw new HttpDataSource.HttpDataSourceException(new java.io.EOFException(), dataSpec,
                            com.google.android.exoplayer2.PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE,
                            HttpDataSource.HttpDataSourceException.TYPE_OPEN);
                }
                skip -= n;
            }
            transferStarted(dataSpec);
            return bytesRemaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (length == 0) {
                return 0;
            }
            if (bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            // Reads are capped at the remaining count so no more than the spec's length is
            // returned; with an unset count the caller's length is used.
            int toRead = bytesRemaining == C.LENGTH_UNSET ? length : (int) Math.min(length, bytesRemaining);
            int n = stream.read(buffer, offset, toRead);
            if (n == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            if (bytesRemaining != C.LENGTH_UNSET) {
                bytesRemaining -= n;
            }
            bytesTransferred(n);
            return n;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return response == null ? Collections.emptyMap() : response.headers().toMultimap();
        }

        @Override
        public void close() {
            // Guarded by response, so a second close does not signal transferEnded again.
            if (response != null) {
                response.close();
                response = null;
                stream = null;
                transferEnded();
            }
        }
    }
}
