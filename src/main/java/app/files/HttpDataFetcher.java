/*
 * Buffers an outgoing HTTP request body in memory, sends it with HttpURLConnection and exposes the
 * response as a buffered input stream. Writes go through writeByte and the write overloads into
 * bodyBuffer; connect sends the request once, taking method, timeouts and headers from the
 * HttpFileHandle and writing the buffered body. openStream calls connect before reading, so
 * callers must finish writing first. A connect failure is kept in error, which openStream rethrows
 * and drainTo passes to its callback; close disconnects any open connection.
 */
package app.files;

import app.error.IoException;
import app.http.ByteStream;
import app.vfs.ByteSource;
import app.log2.Log2;
import lombok.SneakyThrows;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpDataFetcher extends BufferedInput implements ByteStream {

    public final HttpFileHandle request;
    public final long connectTimeoutMs;
    public final long readTimeoutMs;
    public final boolean useCustomTimeout;
    public HttpURLConnection connection;
    /**
     * Initial capacity for bodyBuffer; connect sets it to -1, after which further connect calls
     * return at once.
     */
    public int bodyBufferSize;
    public ByteArrayOutputStream bodyBuffer;
    /**
     * Set only by a failing connect; once set, openStream rethrows it and drainTo reports it
     * instead of reading.
     */
    public IoException error;

    public HttpDataFetcher(HttpFileHandle request, int writeBuffSize, boolean useCustomTimeout,
        long connectTimeoutMs, long readTimeoutMs, boolean silent) {
        super(false, true, silent, writeBuffSize, request.url, null);
        this.request = request;
        this.useCustomTimeout = useCustomTimeout;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.bodyBufferSize = writeBuffSize;
        this.bodyBuffer = null;
    }

    /**
     * Sends the request at most once: the buffered body is taken and the buffer cleared before the
     * connection opens, so bytes written afterwards are never sent. Lombok's SneakyThrows lets the
     * IoException escape without a throws clause.
     */
    @SneakyThrows
    public void connect() {
        HttpFileHandle request = this.request;
        byte[] body;
        // -1 marks the request as already sent
        if (this.bodyBufferSize == -1) {
            return;
        }
        if (this.bodyBuffer != null) {
            body = this.bodyBuffer.toByteArray();
        } else {
            body = null;
        }
        this.bodyBufferSize = -1;
        this.bodyBuffer = null;
        boolean sendingData = body != null;
        try {
            long readTimeout;
            int timeoutMs;
            // Custom mode uses both configured timeouts; otherwise the handle's timeout applies to
            // connecting and reading gets 30000 ms. Both are narrowed to int, so a long above
            // Integer.MAX_VALUE wraps, and a negative result makes the HttpURLConnection setters
            // throw IllegalArgumentException.
            if (this.useCustomTimeout) {
                timeoutMs = (int) this.connectTimeoutMs;
                readTimeout = this.readTimeoutMs;
            } else {
                timeoutMs = (int) request.timeout;
                readTimeout = 30000L;
            }
            int readTimeoutMs = (int) readTimeout;
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
            this.connection = conn;
            // When the request's method is null, a buffered
            // body selects POST and no body selects GET.
            String method = request.method;
            if (method == null) {
                method = sendingData ? "POST" : "GET";
            }
            conn.setRequestMethod(method);
            this.connection.setDoOutput(sendingData);
            this.connection.setDoInput(true);
            this.connection.setUseCaches(false);
            String contentType = request.contentType;
            if (contentType != null) {
                this.connection.setRequestProperty("Content-Type", contentType);
            }
            // Asks the server to close the connection after this response instead of keeping it
            // alive.
            this.connection.setRequestProperty("Connection", "close");
            this.connection.setConnectTimeout(timeoutMs);
            this.connection.setReadTimeout(readTimeoutMs);
            // Custom headers are applied after Content-Type, so a header with that key replaces
            // the contentType value, because setRequestProperty overwrites by key.
            if (request.headers != null) {
                for (int i = 0; i < request.headers.list.size; i++) {
                    String key = (String) request.headers.keyAt(i);
                    this.connection.setRequestProperty(key, request.headers.get(key));
                }
            }
            if (body != null) {
                // Writing the body opens the connection; with no body it opens later, when
                // openStream asks for the input stream.
                this.connection.getOutputStream().write(body);
            }
        } catch (FileNotFoundException e) {
            throw error = new IoException(e, "File not found: " + e);
        } catch (InterruptedIOException e) {
            throw error = new IoException(e, "Connection timeout for " + request.url + ".");
        } catch (Exception e) {
            throw error = IoException.wrap(e);
        } finally {
            if (error != null) {
                try {
                    this.connection.disconnect();
                    this.connection = null;
                } catch (Exception e) {
                    Log2.getLogger().errorCause("Error closing URLConnection (after error).", e);
                }
            }
        }
    }

    /**
     * Lazily creates the body buffer with bodyBufferSize capacity and appends one byte; nothing
     * reaches the network until connect.
     */
    @Override
    @SneakyThrows
    public void writeByte(byte b) {
        if (this.bodyBuffer == null) {
            this.bodyBuffer = new ByteArrayOutputStream(this.bodyBufferSize);
        }
        try {
            this.bodyBuffer.write(b);
        } catch (Exception e) {
            throw new IoException(e, "ERR");
        }
    }

    @Override
    public void close() {
        // The superclass is closed first; a disconnect failure is logged rather than thrown.
        super.close();
        if (this.connection != null) {
            try {
                this.connection.disconnect();
                this.connection = null;
            } catch (Exception e) {
                Log2.getLogger().errorCause("Error closing URLConnection.", e);
            }
        }
    }

    /**
     * Reports a stored connect failure to the callback instead of delegating, so no read is tried
     * on a disconnected connection.
     */
    @Override
    public void drainTo(ByteSource.ReadCallback scope) {
        if (this.error != null) {
            scope.onError(this.error);
            return;
        }
        super.drainTo(scope);
    }

    /**
     * Flush and expand do nothing because the body is held until connect sends it.
     */
    @Override
    public void flush() {
    }

    @Override
    public void expand() {
    }

    /**
     * Same lazy buffering as writeByte, appending length bytes starting at offset.
     */
    @Override
    @SneakyThrows
    public void write(byte[] data, int offset, int length) {
        if (this.bodyBuffer == null) {
            this.bodyBuffer = new ByteArrayOutputStream(this.bodyBufferSize);
        }
        try {
            this.bodyBuffer.write(data, offset, length);
        } catch (Exception e) {
            throw new IoException(e, "ERR");
        }
    }

    @Override
    public void write(byte[] data) throws IoException {
        if (this.bodyBuffer == null) {
            this.bodyBuffer = new ByteArrayOutputStream(this.bodyBufferSize);
        }
        try {
            this.bodyBuffer.write(data);
        } catch (Exception e) {
            throw new IoException(e, "ERR");
        }
    }

    /**
     * Rethrows a stored connect failure first; otherwise sends the request if not yet sent and
     * wraps the response stream. Errors raised here, such as FileNotFoundException from
     * getInputStream on a 404 response, are converted but not stored in error.
     */
    @Override
    @SneakyThrows
    public BufferedInputStream openStream() {
        if (this.error != null) {
            throw this.error;
        }
        try {
            connect();
            return new BufferedInputStream(this.connection.getInputStream());
        } catch (FileNotFoundException e) {
            throw new IoException(e, "File not found: " + e);
        } catch (InterruptedIOException e) {
            throw new IoException(e, "Connection timeout for "+request.url+".");
        } catch (Exception e) {
            throw IoException.wrap(e);
        }
    }
}
