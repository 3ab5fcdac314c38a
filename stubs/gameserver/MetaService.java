package gameserver;

import app.bytes.ControlWriter;

/**
 * Stands in for the game's servers: the "meta" service. It knows no terminal commands, so a
 * command's output (1) has no lines, and it describes itself as the host (2).
 */
final class MetaService implements GameServer.Service {

    final GameServer server;

    MetaService(final GameServer server) {
        this.server = server;
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if (call.group != null || call.flagged) {
            return false;
        }
        switch (call.opcode) {
            case 1:
                call.user();
                out.writeBoolean(true);
                out.beginBlock(1);
                out.writeInt(0);
                out.writeEnd();
                return true;
            case 2:
                out.writeBoolean(true);
                out.beginBlock(1);
                out.writeString("gameserver");
                out.writeString(this.server.host());
                out.writeString("http");
                out.writeString("/raw/");
                out.writeEnd();
                return true;
            default:
                return false;
        }
    }
}
