package gameserver;

import account.Account;
import account.UserId;
import app.bytes.ControlWriter;
import app.ids.Level;
import app.session4.RankingRecord;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the game's servers: the "rank" service. It keeps the rating headers players send
 * (12) but computes no ratings, so a player's rating (1) is missing and a ranking (75) lists the
 * signed-up players of a type by name, all at the initial rating; the accounts nobody signs in as
 * are no players.
 */
final class RankService implements GameServer.Service {

    /** Players in a page of a ranking. */
    static final int PAGE = 50;

    final UserService users;

    /** The rating headers sent, as (kind, player, first, second). */
    final List<Object[]> uploads = new ArrayList<>();

    RankService(final UserService users) {
        this.users = users;
    }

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
            case 75: {
                // a page of the players of a type; with no ratings computed all stand at the
                // initial rating, so the ties go by name
                call.in.readLong();
                final long offset = call.in.readLong();
                Level.serializer.read(call.in);
                final UserId.UserType type = (UserId.UserType) UserId.UserType.SERIALIZER.read(call.in);
                call.in.readBoolean();
                final List<Object> ranked = new ArrayList<>();
                for (final Object item : this.users.accounts.values()) {
                    if (((Account) item).user.getType() == type && !this.users.unplayed.contains(((Account) item).user)) {
                        ranked.add(item);
                    }
                }
                ranked.sort(Comparator.comparing(item -> ((Account) item).name.toLowerCase()));
                final List<Object> page = Sheet.range(ranked, offset, PAGE);
                out.writeLong(page.size());
                for (int i = 0; i < page.size(); i++) {
                    final RankingRecord row = new RankingRecord();
                    row.userId = ((Account) page.get(i)).user;
                    row.rank = offset + i + 1;
                    RankingRecord.SERIALIZER.write(out, row);
                }
                return true;
            }
            default:
                return false;
        }
    }
}
