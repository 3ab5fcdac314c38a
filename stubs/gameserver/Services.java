package gameserver;

import account.UserId;
import app.bytes.ControlWriter;
import app.env.Activation;
import app.env.SessionState;
import app.security.AccessPermission;
import app.security.Permissions;
import app.version.SimpleVersion;

/**
 * Stands in for the game's servers: puts each service on its prefix, and answers the requests every
 * service knows (the sender's permissions on a user, 50 and 51, and what a service tells of itself,
 * 90 to 95).
 */
final class Services {

    private Services() {
    }

    static void install(final GameServer server) {
        final UserService users = new UserService(server);
        server.users = users;
        server.register("user", users);
        final RoomService rooms = new RoomService(server, users);
        server.register("lair", rooms);
        server.register(RoomService.PATH, rooms);
        server.kinds.put("chat", new ChatService(users));
        server.kinds.put("wall", new WallService(users));
        server.kinds.put("vote", new VoteService());
        server.register("bond", new BondService(server, users));
        server.register("cash", new CashService(server, users, rooms));
        server.register("meta", new MetaService(server));
        server.register("rank", new RankService(users));
        server.register("mark", new MarkService(server, users, rooms));
        server.register("idol", new IdolService(server, users));
        server.register("lang", new LangService(users));
        server.register("pool", new PoolService(server, users));
        server.register("pack", new PackService(server, users, rooms));
        server.register("mail", new MailService(server, users));
    }

    /** Answers the opcodes every service knows; false for others. */
    static boolean common(final GameServer server, final Call call, final ControlWriter out) throws Exception {
        switch (call.opcode) {
            case 50:
                Permissions.SERIALIZER.write(out, permissions(call, readUser(call)));
                return true;
            case 51: {
                final long n = call.in.readLong();
                final UserId[] users = new UserId[(int) n];
                for (int i = 0; i < n; i++) {
                    users[i] = readUser(call);
                }
                out.writeLong(n);
                for (final UserId user : users) {
                    Permissions.SERIALIZER.write(out, permissions(call, user));
                }
                return true;
            }
            default:
                return !call.flagged && status(server, call, out);
        }
    }

    /**
     * What every service tells of itself (90 its version and start, 91 and 94 acknowledged, 92 its
     * name, 93 no workbench state, 95 alive); false for other opcodes.
     */
    static boolean status(final GameServer server, final Call call, final ControlWriter out) throws Exception {
        switch (call.opcode) {
            case 90: {
                final Activation activation = new Activation();
                activation.account = SimpleVersion.ONE;
                activation.time = server.started;
                Activation.codec.write(out, activation);
                return true;
            }
            case 91:
            case 94:
                return true;
            case 92:
                out.writeString("gameserver " + call.prefix);
                return true;
            case 93:
                SessionState.codec.write(out, null);
                return true;
            case 95:
                out.writeBoolean(true);
                return true;
            default:
                return false;
        }
    }

    static UserId readUser(final Call call) {
        return (UserId) UserId.SERIALIZER.read(call.in);
    }

    static void writeUser(final ControlWriter out, final UserId user) throws Exception {
        UserId.SERIALIZER.write(out, user);
    }

    /** A signed-in sender may do all with its own things, anyone may read. */
    static Permissions permissions(final Call call, final UserId user) {
        return call.principal != null && call.principal.equals(user)
            ? Permissions.DEFAULT : Permissions.of(AccessPermission.AP_R);
    }
}
