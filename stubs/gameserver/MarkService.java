package gameserver;

import account.UserId;
import achievements.AchievementProgress;
import achievements.AchievementRecord;
import app.bytes.ControlWriter;
import app.error.ServerException;
import app.ids.Level;
import app.time.Session;

/**
 * Stands in for the game's servers: the "mark" service of achievements. An administrator takes a
 * fresh id (12) and saves (13) or drops (14) an achievement, read on ro-thread; a player's progress
 * on one (21) is kept as that player's record, read on ro-list, earned once it reaches the
 * achievement's value. It runs no events, so the latest victories (ro-comment, 1) are none.
 */
final class MarkService implements GameServer.Service {

    final UserService users;
    final RoomService rooms;
    final Sheet achievements;
    final Sheet records;

    MarkService(final GameServer server, final UserService users, final RoomService rooms) {
        this.users = users;
        this.rooms = rooms;
        this.achievements = server.sheet("mark", "mark", "thread", new Sheet(AchievementProgress.WorthId.SERIALIZER, AchievementProgress.SERIALIZER, null));
        this.records = server.sheet("mark", "mark", "list", new Sheet(AchievementRecord.RecordId.SERIALIZER, AchievementRecord.SERIALIZER,
            (item, owner) -> owner.equals(((AchievementRecord) item).unlockData)));
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if ("comment".equals(call.group) && call.opcode == 1) {
            // the latest victories of a category (ro-comment): it runs no events, so there are none
            call.in.readLong();
            Level.serializer.read(call.in);
            call.in.readBoolean();
            call.in.readBoolean();
            out.writeLong(0L);
            return true;
        }
        if (call.group != null || call.flagged) {
            return false;
        }
        switch (call.opcode) {
            case 12:
                AchievementProgress.AchievementCategory.SERIALIZER.read(call.in);
                this.rooms.admin(call);
                AchievementProgress.WorthId.SERIALIZER.write(out, new AchievementProgress.WorthId(this.users.uuid()));
                return true;
            case 13:
            case 14: {
                final AchievementProgress achievement = (AchievementProgress) AchievementProgress.SERIALIZER.read(call.in);
                this.rooms.admin(call);
                if (call.opcode == 13) {
                    this.achievements.put(achievement);
                } else {
                    this.achievements.remove(achievement.achievementId);
                }
                return true;
            }
            case 21: {
                final UserId player = Services.readUser(call);
                final UserId worth = Services.readUser(call);
                final long amount = call.in.readLong();
                final UserId user = call.user();
                if (player == null || !player.equals(user) || worth == null) {
                    throw new ServerException("AccessDenied[i18n]: Access denied.");
                }
                final AchievementProgress.WorthId id = new AchievementProgress.WorthId(worth.item);
                final AchievementProgress achievement = (AchievementProgress) this.achievements.get(id);
                if (achievement == null) {
                    throw new ServerException("AchievementNotFound[i18n]: Achievement not found.");
                }
                AchievementRecord record = null;
                for (final Object item : this.records.values()) {
                    final AchievementRecord old = (AchievementRecord) item;
                    if (player.equals(old.unlockData) && id.equals(old.worthId)) {
                        record = old;
                    }
                }
                if (record == null) {
                    record = new AchievementRecord(new AchievementRecord.RecordId(this.users.uuid()));
                    record.unlockData = player;
                    record.worthId = id;
                }
                record.timestamp = Math.max(record.timestamp, amount);
                if (record.earned == null && record.timestamp >= achievement.value) {
                    record.earned = new Session(System.currentTimeMillis());
                }
                this.records.put(record);
                return true;
            }
            default:
                return false;
        }
    }
}
