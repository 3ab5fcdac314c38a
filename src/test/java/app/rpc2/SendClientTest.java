/*
 * Checks SendClient.sendText against a loopback HttpServer that decodes the request and answers
 * with either success or a serialized ServerException. The send helper installs a proxy Workbench
 * as the AppRegistry instance and starts the server on a free port. It then points a PingClient
 * channel at that server and returns "sent" or the exception passed to the callback. The result is
 * read right after sendText, so the callback must have run by then. The registry and the server
 * are reset afterward.
 */
package app.rpc2;

import static org.junit.Assert.assertEquals;

import app.bytes.*;
import app.error.ServerException;
import app.files.HttpFileHandle;
import app.proxy.HostPortList;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.security.AuthHeaders;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import org.junit.Test;
import ping.PingClient;
import session.Workbench;

public class SendClientTest {

    /**
     * Writes one block holding the success flag, then the refusal's ServerException through its
     * serializer when the flag is false, then the end marker.
     */
    private static byte[] reply(final boolean ok) throws app.error.IoException {
        final ChunkedByteBuffer buffer = new ChunkedByteBuffer();
        final ControlWriter out = new ControlWriter(new DataOutputWriter(buffer));
        out.beginBlock(1);
        out.writeBoolean(ok);
        if (!ok) {
            ServerException.SERIALIZER.write(out, new ServerException("chat.full[i18n]: Chat is full"));
        }
        out.writeEnd();
        return buffer.toByteArray();
    }

    /** Sends text to a loopback chat service that refuses "full". */
    private Object send(final String text) throws Exception {
        // The proxy answers only getTagInfo, with an HttpFileHandle for the requested name; every
        // other Workbench method returns null.
        AppRegistry.setInstance((Workbench) Proxy.newProxyInstance(Workbench.class.getClassLoader(), new Class<?>[] {Workbench.class},
            (proxy, method, args) -> "getTagInfo".equals(method.getName()) ? new HttpFileHandle((String) args[0], true) : null), true);
        final byte[][] replies = {reply(false), reply(true)};
        final InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the system pick a free port, which is read back below for the host list.
        final HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/raw/chat-db/io-7/rw", exchange -> {
            final LookaheadReader in = new LookaheadReader(new BufferReader(new ByteArrayReader(exchange.getRequestBody().readAllBytes())));
            in.beginBlock(1);
            // The request passes only with a null leading long, no auth header, a byte of 1, and a
            // text other than "full"; any other request gets the refusal.
            final boolean ok = in.readNullableLong() == null && AuthHeaders.HEADER_WRITER.read(in) == null
                && in.readByte() == 1 && !"full".equals(in.readString());
            // replies[0] is the refusal and replies[1] is the success.
            final byte[] body = replies[ok ? 1 : 0];
            // Both outcomes use status 200, and the body carries the result.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final HostPortList hosts = new HostPortList(loopback.getHostAddress() + ":" + server.getAddress().getPort());
        final Object[] result = new Object[1];
        new SendClient(PingClient.createChannel(hosts, "chat", "7", 5000)).sendText(new VoidCallback() {
            @Override
            public void onSuccess() {
                result[0] = "sent";
            }

            @Override
            public void onFailure(final Exception exception) {
                result[0] = exception;
            }
        }, text);
        // Clearing the registry instance keeps the proxy Workbench from reaching later tests.
        AppRegistry.setInstance(null, true);
        server.stop(0);
        return result[0];
    }

    @Test
    public void textIsPostedToTheServiceAndAcknowledged() throws Exception {
        assertEquals("sent", send("hello"));
    }

    @Test
    public void refusalComesBackAsTheServerError() throws Exception {
        // The refusal arrives in onFailure as a ServerException whose detail key is the full keyed
        // message that reply wrote.
        assertEquals("chat.full[i18n]: Chat is full", ((ServerException) send("full")).detail.key);
    }
}
