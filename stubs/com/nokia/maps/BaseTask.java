// Plain stand-in for the maps SDK's network task: fetches a URL on an executor, parses the body and
// reports the parsed result or an error code. A task runs at most once and can be cancelled.
package com.nokia.maps;

import com.here.android.mpa.search.ErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

/**
 * Callbacks run on the executor's thread. A cancel seen before or just after the fetch ends the
 * task with no callback, and cancel returns true only on its first call. Fetch errors give
 * NETWORK_COMMUNICATION and parse errors NO_CONTENT, while an HTTP error body is still parsed.
 */
public abstract class BaseTask<P, R> {
    private volatile boolean cancelled;
    private boolean started;

    /** The flag the SDK passes here has no effect in this stand-in. */
    protected BaseTask(boolean unused) {
    }

    protected abstract R parse(byte[] data) throws ResponseParseException;

    protected abstract void onParsed(R result);

    protected abstract void onFailed(ErrorCode error);

    public final synchronized void executeOnExecutor(Executor executor, final String url) {
        if (started) {
            throw new IllegalStateException("task already started");
        }
        started = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                byte[] body;
                try {
                    body = fetch(url);
                } catch (IOException e) {
                    Logger.error("BaseTask", Logger.stackTrace(e));
                    if (!cancelled) {
                        onFailed(ErrorCode.NETWORK_COMMUNICATION);
                    }
                    return;
                }
                if (cancelled) {
                    return;
                }
                R result;
                try {
                    result = parse(body);
                } catch (ResponseParseException e) {
                    onFailed(ErrorCode.NO_CONTENT);
                    return;
                }
                onParsed(result);
            }
        });
    }

    public boolean cancel(boolean mayInterrupt) {
        boolean was = cancelled;
        cancelled = true;
        return !was;
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream body = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = body.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
