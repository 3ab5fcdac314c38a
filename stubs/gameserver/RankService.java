package gameserver;

import account.UserId;
import app.bytes.ControlWriter;
import app.ids.Level;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the game's servers: the "rank" service. It keeps the rating headers players send
 * (12) but computes no ratings, so a player's rating (1) is missing and a ranking (75) is empty.
 */
final class RankService implements GameServer.Service {

    /** The rating headers sent, as (kind, player, first, second). */
    final List<Object[]> uploads = new ArrayList<>();

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        switch (call.opcode) {
            case 12: {
                if (call.flagged) {
                    return false;
                }
                final Level kind = (Level) Level.serializer.read(call.in);
                final UserId player = Services.readUser(call);
                call.in.readBoolean();
                call.in.beginBlock(1);
                final int first = call.in.readInt();
                final int second = call.in.readInt();
                call.in.endBlock();
                this.uploads.add(new Object[] {kind, player != null ? player : call.user(), first, second});
                return true;
            }
            case 1: {
                if (!call.flagged) {
                    return false;
                }
                Level.serializer.read(call.in);
                final long n = call.in.readLong();
                out.writeLong(n);
                for (long i = 0; i < n; i++) {
                    out.writeBoolean(false);
                }
                return true;
            }
            case 75:
                out.writeLong(0L);
                return true;
            default:
                return false;
        }
    }
}
