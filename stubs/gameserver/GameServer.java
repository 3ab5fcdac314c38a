package gameserver;

import account.UserId;
import app.bytes.ChunkedByteBuffer;
import app.bytes.ControlWriter;
import app.bytes.DataOutputWriter;
import app.discovery.ServiceType;
import app.error.SerializableException;
import app.error.ServerException;
import app.security.AuthHeaders;
import app.time.Session;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import text.codec.HexLowerCodec;

/**
 * Stands in for the game's servers: an HTTP server on this machine's loopback address that reads
 * the program's requests with its own codecs, keeps plain in-memory state, and answers each
 * request from what it was sent before. Paths are "/raw/&lt;prefix&gt;-db/io-&lt;id&gt;/rw" and
 * ".../ro-&lt;group&gt;"; each prefix has its own salt for the senders' proofs.
 */
public final class GameServer {

    /** Answers the requests that come on one service prefix. */
    public interface Service {

        /**
         * Writes the payload of a successful answer; false for an opcode the service does not know.
         */
        boolean answer(Call call, ControlWriter out) throws Exception;
    }

    final HttpServer http;
    final ExecutorService pool;
    final SecureRandom random = new SecureRandom();
    /** The salt of each service prefix. */
    final Map<String, byte[]> salts = new ConcurrentHashMap<>();
    final Map<String, Service> services = new ConcurrentHashMap<>();
    /** The services of each kind of io that any service may have, e.g. "chat" for "io-user-chat". */
    final Map<String, Service> kinds = new ConcurrentHashMap<>();
    /** The items of each read-only path, by "prefix/io/group". */
    final Map<String, Sheet> sheets = new ConcurrentHashMap<>();
    /** When the stand-in started. */
    final Session started = new Session(System.currentTimeMillis());
    UserService users;
    /**
     * How long a translator's lock on a phrase holds after the translator last asked for it: 30
     * seconds, as the program expects; a test's own call may shorten it.
     */
    public volatile long lockMillis = 30_000L;
    /** The key of each signed-up principal. */
    final Map<UserId, byte[]> keys = new ConcurrentHashMap<>();

    GameServer(final int port) throws IOException {
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.pool = Executors.newCachedThreadPool(runnable -> {
            final Thread thread = new Thread(runnable, "gameserver");
            thread.setDaemon(true);
            return thread;
        });
        this.http.setExecutor(this.pool);
        this.http.createContext("/raw/", this::handle);
        this.http.createContext("/getdown/", this::remotes);
        for (final ServiceType type : ServiceType.values()) {
            this.salt(type.name);
        }
        Services.install(this);
    }

    /**
     * Starts the stand-in on the loopback address; port 0 takes a free port. The ports whose
     * connections the client wraps in a HexConnection are refused, since the stand-in reads plain
     * requests.
     */
    public static GameServer start(final int port) throws IOException {
        if (port == 80 || port == 443 || port == 8080 || port == 8100 || port == 8443 || port == 8463) {
            throw new IllegalArgumentException("Port " + port + " is wrapped by the client; choose another.");
        }
        final GameServer server = new GameServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return this.http.getAddress().getPort();
    }

    /**
     * Writes "&lt;filesDir&gt;/core/rota/discovery.conf": one line per service the client knows,
     * naming this stand-in and the service's salt.
     */
    public void writeDiscovery(final File filesDir) throws IOException {
        final File file = new File(filesDir, "core/rota/discovery.conf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), this.discovery().getBytes(StandardCharsets.UTF_8));
    }

    /** The discovery ledger of this stand-in, in the format of Ledger.parse. */
    public String discovery() {
        final StringBuilder text = new StringBuilder();
        for (final ServiceType type : ServiceType.values()) {
            text.append(type.name).append(" = 2020-01-01 00:00, ").append(this.host()).append(", sa_")
                .append(HexLowerCodec.INSTANCE.decode(this.salt(type.name))).append('\n');
        }
        return text.toString();
    }

    /** Serves the discovery ledger as the program's remote list ".../net/remotes.conf". */
    void remotes(final HttpExchange exchange) throws IOException {
        final byte[] text = this.discovery().getBytes(StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getPath().endsWith("/net/remotes.conf")) {
            exchange.sendResponseHeaders(200, text.length);
            try (OutputStream response = exchange.getResponseBody()) {
                response.write(text);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    /** "127.0.0.1:&lt;port&gt;". */
    public String host() {
        return this.http.getAddress().getAddress().getHostAddress() + ":" + this.port();
    }

    public void stop() {
        this.http.stop(0);
        this.pool.shutdownNow();
    }

    /**
     * Starts the stand-in on the given port (default 0) and writes the discovery file into the
     * given files folder (default the working folder), so the program can be tried by hand.
     */
    public static void main(final String[] args) throws IOException {
        final GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        final File files = new File(args.length > 1 ? args[1] : ".");
        server.writeDiscovery(files);
        System.out.println("Game server stand-in on " + server.host() + ", discovery in "
            + new File(files, "core/rota/discovery.conf") + "; launch setting com.elvovex.lib.prop.web=http://"
            + server.host());
    }

    /**
     * Makes the signed-up account of that name a root account (an administrator), for a test's own
     * call; the stand-in makes none by itself.
     */
    public void makeRoot(final String name) throws Exception {
        synchronized (this) {
            this.users.makeRoot(name);
        }
    }

    /** Makes the named account an actor of the named clan, for a test's own call. */
    public void enroll(final String clan, final String name) throws Exception {
        synchronized (this) {
            this.users.setRole(this.users.find(clan).id, this.users.find(name).id, app.security.Role.ACTOR);
        }
    }

    /**
     * Signs up an account created at the given time, for a test's own call that needs an account
     * older than one signed up now.
     */
    public void signUp(final String name, final String password, final long createdMillis) throws Exception {
        synchronized (this) {
            this.users.signUp(name, password, UserId.create(UserId.UserType.PEER, createdMillis));
        }
    }

    /**
     * Keeps a map bundle file on the pack service as the named account's upload, enabled by a
     * moderator, for a test's own call; gives its package.
     */
    public app.contact3.PackUri putPack(final String uploader, final byte[] bundle) throws Exception {
        synchronized (this) {
            return ((PackService) this.services.get("pack")).put(uploader, bundle);
        }
    }

    /**
     * Keeps an announcement of the named account's on the user service's main wall, for a test's
     * own call: a post sent there costs coins, which no account holds here.
     */
    public void announce(final String name, final String text) throws Exception {
        synchronized (this) {
            final WallService walls = (WallService) this.kinds.get("wall");
            walls.post(walls.wall("user", "user-wall", null), null, this.users.find(name).id, text);
        }
    }

    /** Sets the play of that name on the package, its map sponsored or not, for a test's own call. */
    public void setPlayMap(final String play, final app.contact3.PackUri pack, final boolean sponsored) throws Exception {
        synchronized (this) {
            ((PackService) this.services.get("pack")).setMap(play, pack, sponsored);
        }
    }

    /**
     * Keeps a game template of the named account's on the pool service, with the title and game
     * settings its save would send, for a test's own call; gives its key.
     */
    public app.model.PlaceId putTemplate(final String owner, final String title, final app.progression.GameRecord info) throws Exception {
        synchronized (this) {
            return ((PoolService) this.services.get("pool")).putTemplate(owner, title, info);
        }
    }

    /** Keeps a quick game of the given name made from the template of that title on the pool service, for a test's own call. */
    public void putQuickGame(final String name, final String template) throws Exception {
        synchronized (this) {
            ((PoolService) this.services.get("pool")).putQuickGame(name, template);
        }
    }

    /**
     * Keeps an avatar maker's file (.idol) on the idol service as an active style, free to all, that
     * a moderator put up under the given name, for a test's own call; gives its key.
     */
    public app.avatar2.ImageRef putAvatar(final String name, final byte[] idol) throws Exception {
        synchronized (this) {
            return ((IdolService) this.services.get("idol")).put(name, idol);
        }
    }

    /** The salt of a service prefix, made on first use. */
    public byte[] salt(final String prefix) {
        return this.salts.computeIfAbsent(prefix, p -> {
            final byte[] bytes = new byte[16];
            this.random.nextBytes(bytes);
            return bytes;
        });
    }

    /** Registers the service that answers on a prefix. */
    public void register(final String prefix, final Service service) {
        this.salt(prefix);
        this.services.put(prefix, service);
    }

    /** Puts a sheet on the read-only path "/raw/&lt;prefix&gt;-db/io-&lt;io&gt;/ro-&lt;group&gt;". */
    public Sheet sheet(final String prefix, final String io, final String group, final Sheet sheet) {
        this.salt(prefix);
        this.sheets.put(prefix + "/" + io + "/" + group, sheet);
        return sheet;
    }

    /**
     * The sender of a request when its proof is SHA-256 of the prefix's salt and the sender's key;
     * null without headers or proof; a refusal for a wrong proof.
     */
    UserId check(final String prefix, final AuthHeaders headers) throws ServerException {
        if (headers == null || headers.principal == null || headers.proof == null) {
            return null;
        }
        final byte[] key = this.keys.get(headers.principal);
        if (key == null || !Arrays.equals(Call.sha256(this.salts.get(prefix), key), headers.proof)) {
            throw new ServerException("InvalidCredentials[i18n]: Your credentials are no longer valid. Please sign in again.");
        }
        return headers.principal;
    }

    void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] reply;
        try {
            final Call call = new Call(this, path, body);
            final int dash = call.io.lastIndexOf('-');
            final Service kind = dash < 0 ? null : this.kinds.get(call.io.substring(dash + 1));
            final Service service = kind != null ? kind : this.services.get(call.prefix);
            final ChunkedByteBuffer buffer = new ChunkedByteBuffer();
            final ControlWriter out = new ControlWriter(new DataOutputWriter(buffer));
            out.beginBlock(1);
            out.writeBoolean(true);
            final boolean known;
            synchronized (this) {
                final Sheet sheet = call.group == null ? null : this.sheets.get(call.prefix + "/" + call.io + "/" + call.group);
                known = (sheet != null ? sheet.answer(call, out)
                    : service != null && service.answer(call, out) || call.group != null && Sheet.empty(call, out))
                    || Services.common(this, call, out);
            }
            if (!known) {
                System.err.println("gameserver: no answer for " + path + " op " + call.opcode);
                throw new ServerException("UnknownRequest[i18n]: Unknown request.");
            }
            out.writeEnd();
            out.flush();
            reply = buffer.toByteArray();
        } catch (final Exception e) {
            final SerializableException error = e instanceof SerializableException
                ? (SerializableException) e : new ServerException(e, "ServerError[i18n]: Server error.");
            if (!(e instanceof SerializableException)) {
                e.printStackTrace();
            }
            // the stand-in's own frames mean nothing to the client
            error.setStackTrace(new StackTraceElement[0]);
            try {
                final ChunkedByteBuffer buffer = new ChunkedByteBuffer();
                final ControlWriter out = new ControlWriter(new DataOutputWriter(buffer));
                out.beginBlock(1);
                out.writeBoolean(false);
                SerializableException.SERIALIZER.write(out, error);
                out.writeEnd();
                out.flush();
                reply = buffer.toByteArray();
            } catch (final Exception again) {
                reply = new byte[0];
            }
        }
        exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
        try (OutputStream response = exchange.getResponseBody()) {
            response.write(reply);
        }
    }
}
