/*
 * Buffers a request body in memory, sends it once through Gdx.net, and delivers the outcome to one
 * read callback. Writes fill a ByteArrayOutputStream. close or drainTo call expand, which builds
 * the request from the connector's URL, method, headers and content type and posts the send to run
 * later. The libGDX callbacks and drainTo each store their part under lock and call finish. finish
 * reports once, as soon as both a listener and an outcome are present, whichever came first. The
 * direct read methods are not supported.
 */
package app.platform2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.error.IoException;
import app.log2.Log2;
import app.runtime.AppRegistry;
import app.http.ByteStream;
import app.render4.DelayedTask;
import app.vfs.ByteSource;

/**
 * Collects the written bytes and sends them as one libGDX HTTP request (POST with a body, GET without);
 * the response is handed to the registered callback.
 */
public final class GdxHttpStream implements ByteStream, Net.HttpResponseListener {

    /**
     * Non-null only while expand builds the request; it is cleared before the send is posted.
     */
    public Net.HttpRequest request;
    public Net.HttpResponse response;
    public IoException failure;
    /**
     * Guards response, failure, listener and done between the libGDX callbacks and drainTo.
     */
    public final Object lock = new Object();
    public final GdxHttpConnector connector;
    /**
     * Larger of the connection and read timeouts in milliseconds; the base for the request
     * timeout.
     */
    public final int timeout;
    /**
     * Set once expand has built and posted the request, so later close or drainTo calls do not
     * send again.
     */
    public boolean sent;
    /**
     * Initial capacity of the body buffer; set to -1 once the request is sent.
     */
    public int bufferSize;
    /**
     * Holds the body; it stays null when nothing was written, which makes the default method GET.
     */
    public ByteArrayOutputStream buffer;
    public ByteSource.ReadCallback listener;
    /**
     * Set after the listener has been told the outcome, so finish reports at most once.
     */
    public boolean done;

    public GdxHttpStream(final GdxHttpConnector pHandle, final int pBufferSize, final boolean userDefinedTimeout,
                            final long connectionTimeoutMs, final long readTimeoutMs) {
        connector = pHandle;
        // This sets a JVM-wide system property, so it applies to the whole process, not only to
        // this stream.
        System.setProperty("http.keepAlive", "false");
        final int connectionT;
        final int readT;
        if (userDefinedTimeout) {
            connectionT = (int) connectionTimeoutMs;
            readT=(int)readTimeoutMs;
        } else {
            connectionT = (int) pHandle.timeout;
            readT=(int)30000L;
        }
        // the larger of both timeouts is used
        final int maxT = connectionT > readT ? connectionT : readT;
        this.timeout = maxT;
        sent = false;
        bufferSize = pBufferSize;
        buffer = null;
        listener = null;
        done = false;
    }

    @Override
    public final void writeByte(final byte b2write) {
        // Writes work only before sending: afterwards bufferSize is -1, and creating a new buffer
        // with it throws IllegalArgumentException.
        if (buffer == null) {
            buffer = new ByteArrayOutputStream(bufferSize);
        }
        try {
            buffer.write(b2write);
        } catch (Exception e) {
            throw sneakyThrow(new IoException(e, "ERR"));
        }
    }

    @Override
    public final void cancelled() {
        synchronized (lock) {
            // Stored as the failure; finish reports it only if no response has been stored.
            failure = new IoException("Request cancelled.");
            finish();
        }
    }

    @Override
    public final void failed(final Throwable e) {
        synchronized (lock) {
            failure = new IoException(e, "Error sending request.");
            Log2.debugError("Error during I/O (swallowed!).", e);
            finish();
        }
    }

    /**
     * Reports the response or the failure to the listener, once both are present.
     */
    public final void finish() {
        // Runs while holding lock, as every caller does. Nothing happens until a listener is
        // registered, so an outcome that arrives earlier waits for drainTo, and a listener
        // registered earlier waits for the outcome.
        if (!done && listener != null) {
            if (response != null) {
                byte[] res;
                try {
                    // A failure to read the result is only reported if the status is present and
                    // 200.
                    res = response.getResult();
                } catch (Exception e) {
                    failure = new IoException(e, "Error reading result.");
                    res = null;
                }
                if (response.getStatus() == null) {
                    failure = new IoException("Connection Error w/o Status Code (was 'null').");
                    listener.onError(failure);
                    done = true;
                } else if (response.getStatus().getStatusCode() != 200) {
                    failure = new IoException("Connection Error /w Status Code = " + response.getStatus().getStatusCode() + ".");
                    listener.onError(failure);
                    done = true;
                } else if (res != null) {
                    // done is set before onComplete, so a call into finish from inside that
                    // callback does nothing more.
                    listener.onChunk(res);
                    done = true;
                    listener.onComplete();
                } else {
                    // Status 200 but no result: the read failure stored above is reported.
                    listener.onError(failure);
                    done = true;
                }
            } else if (failure != null) {
                listener.onError(failure);
                done = true;
            }
        }
    }

    @Override
    public final void handleHttpResponse(final Net.HttpResponse x) {
        synchronized (lock) {
            response = x;
            finish();
        }
    }

    @Override
    public final void expand() {
        if (!sent) {
            final boolean isWrite = buffer != null;
            final String method;
            // An explicit connector method wins; otherwise written bytes make it POST and no
            // writes make it GET.
            method = connector.method == null ? isWrite ?
                    Net.HttpMethods.POST :
                    Net.HttpMethods.GET :
                    connector.method;
            request = new Net.HttpRequest(method);
            request.setUrl(connector.url);
            if (connector.headers != null) {
                // Headers are copied by index through keyAt, then looked up by key for their
                // values.
                for (int i = 0; i < connector.headers.list.size; i++) {
                    final String key = (String) connector.headers.keyAt(i);
                    request.setHeader(key, connector.headers.get(key));
                }
            }
            if (connector.contentType!=null) {
                request.setHeader("Content-Type", connector.contentType);
            }
            request.setHeader("Connection", "close");
            if (buffer!=null) {
                // Bodies of at least timeout*8 bytes get timeout + length/16 ms: with timeout
                // 30000 the threshold is 240000 bytes, and a 480000-byte body gets 30000 + 30000 =
                // 60000 ms.
                byte[] data=buffer.toByteArray();
                request.setContent(new ByteArrayInputStream(data), data.length);
                request.setHeader("Content-Length", String.valueOf(data.length));
                // large bodies get a longer timeout
                request.setTimeOut(data.length >= timeout * 8 ? timeout + data.length/16 : timeout);
            } else {
                request.setTimeOut(timeout);
            }
            final Net.HttpRequest req = request;
            // Request, buffer and bufferSize are dropped and sent is set before the send runs, so
            // a repeated expand returns at once.
            request = null;
            bufferSize = -1;
            buffer = null;
            sent = true;
            // The send is posted as a DelayedTask rather than made here. A failure while sending
            // goes straight to the listener set at that time, outside lock and without setting
            // done.
            AppRegistry.SystemAccess.post(new DelayedTask() {
                @Override
                public final void run() {
                    try {
                        Gdx.net.sendHttpRequest(req, GdxHttpStream.this);
                    } catch (Exception e) {
                        listener.onError(new IoException(e, "Error sending HTTP request."));
                    }
                }
            });
        }
    }

    /**
     * Registers the listener and sends the request if it has not been sent yet.
     */
    @Override
    public final void drainTo(final ByteSource.ReadCallback listener) {
        // finish delivers an outcome that arrived before the listener was registered.
        synchronized (lock) {
            this.listener = listener;
            finish();
        }
        // Errors from building the request are wrapped with IoException.wrap and reported to the
        // listener passed in.
        if (!sent) {
            try {
                expand();
            } catch (Exception e) {
                listener.onError(IoException.wrap(e));
            }
        }
    }

    @Override
    public final void write(final byte[] data) throws IoException {
        if (buffer == null) {
            buffer = new ByteArrayOutputStream(bufferSize);
        }
        try {
            buffer.write(data);
        } catch (Exception e) {
            throw new IoException(e, "ERR");
        }
    }

    @Override
    public final void write(final byte[] data, final int offset, final int length) {
        if (buffer == null) {
            buffer = new ByteArrayOutputStream(bufferSize);
        }
        try {
            buffer.write(data, offset, length);
        } catch (Exception e) {
            throw sneakyThrow(new IoException(e, "ERR"));
        }
    }

    @Override
    public final byte byteAt(final int index) throws IoException {
        // Bytes can't be read directly from this stream; the response is only available through
        // the callback given to drainTo.
        throw new IoException("Not supported. Use processor.");
    }

    @Override
    public final byte[] readBytes(final int pLimit) throws IoException {
        throw new IoException("Not supported. Use processor.");
    }

    @Override
    public final void close() {
        // Closing sends the request if it has not been sent yet, with whatever was written as the
        // body.
        expand();
    }

    /**
     * Nothing to flush: all bytes stay in the buffer until expand.
     */
    @Override
    public final void flush() {}

    @Override
    public final void readInto(final byte[] b, final int i) throws IoException {
        throw new IoException("Not supported. Use processor.");
    }

    @Override
    public final byte read() throws IoException {
        throw new IoException("Not supported. Use processor.");
    }

    @Override
    public final int size() {
        // size declares no exception, so the IoException is raised through sneakyThrow.
        throw sneakyThrow(new IoException("Not supported. Use processor."));
    }

    @Override
    public final void skip(final int i) throws IoException {
        throw new IoException("Not supported. Use processor.");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
