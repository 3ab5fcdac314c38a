/*
 * Summarises one game and converts it to and from a versioned binary form. It holds the host,
 * owner, optional map, title, mode flags, timing rules, times, a player limit and a clan-derived
 * limit. SERIALIZER writes version 3 and reads older data by filling absent fields with defaults.
 * The of factory fills a summary from game configuration objects. The describe overloads turn
 * counts and mode flags into markup labels assembled once in the static block.
 */
package game.lobby;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;

import clock.TimingRules;

import app.error.IoException;

import app.ids.TimeUuid;

import app.loader.Serializer;

import markup.MarkupUtils;

import app.profile.ProfileId;

import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;
import app.progression.RankRestriction;

import app.standings.GameId;
import app.standings.PlayId;


import app.account.ArrayUtil;

import app.util.CommonUtils;

public final class GameSummary {

    /**
     * Reader and writer must stay in step. Host, owner and map are each written as a presence
     * boolean followed by a one-level block around their TimeUuid, then come the title, the flag
     * groups, the timing rules, four longs and the remaining flags. A new field has to go at the
     * same position in both methods.
     */
    public static final Serializer SERIALIZER = new Serializer() {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            GameSummary summary = new GameSummary();
            ProfileId host;
            // A false presence flag leaves host null and consumes nothing more for it; owner and
            // map follow the same pattern.
            if (reader.readBoolean()) {
                reader.beginBlock(1);
                host = new ProfileId((TimeUuid) TimeUuid.serializer.read(reader));
                reader.endBlock();
            } else {
                host = null;
            }
            summary.host = host;
            PlayId owner;
            if (reader.readBoolean()) {
                reader.beginBlock(1);
                owner = new PlayId((TimeUuid) TimeUuid.serializer.read(reader));
                reader.endBlock();
            } else {
                owner = null;
            }
            summary.owner = owner;
            GameId map = null;
            if (reader.readBoolean()) {
                reader.beginBlock(1);
                map = new GameId((TimeUuid) TimeUuid.serializer.read(reader));
                reader.endBlock();
            }
            summary.map = map;
            summary.title = reader.readString();
            // Data written before version 2 has none of these flags.
            if (version >= 2) {
                summary.ranked = reader.readBoolean();
                summary.fastMode = reader.readBoolean();
                summary.teamGame = reader.readBoolean();
                summary.privateGame = reader.readBoolean();
                summary.coinsGame = reader.readBoolean();
            } else {
                summary.ranked = false;
                summary.fastMode = false;
                summary.teamGame = false;
                summary.privateGame = false;
                summary.coinsGame = false;
            }
            // Only version 3 data carries incognito here; for version 2, the next field read is
            // the timing rules.
            if (version >= 3) {
                summary.incognito = reader.readBoolean();
            } else {
                summary.incognito = false;
            }
            // The timing rules and the four longs are read at every version, so data of any
            // version must hold them in this order.
            summary.kind = (TimingRules) TimingRules.SERIALIZER.read(reader);
            summary.startTime = reader.readLong();
            summary.endTime = reader.readLong();
            summary.maxPlayers = reader.readLong();
            summary.deadline = reader.readLong();
            // Worked case for version 2: passwordProtected becomes false, and closed is true only
            // if a map was read and maxPlayers is 2. Locked is still read below, because the
            // version is at least 2.
            if (version >= 3) {
                summary.passwordProtected = reader.readBoolean();
                summary.closed = reader.readBoolean();
            } else {
                summary.passwordProtected = false;
                // Older data derives this flag from a set map with exactly two players.
                summary.closed = summary.map != null && summary.maxPlayers == 2L;
            }
            if (version >= 2) {
                summary.locked = reader.readBoolean();
            } else {
                summary.locked = false;
            }
            // For version 1 data, every boolean flag except closed ends up false, and closed can
            // still be true through the map-and-two-players rule.
            return summary;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object value) throws IoException {
            // value must be a GameSummary; any other type fails this cast.
            GameSummary summary = (GameSummary) value;
            ProfileId host = summary.host;
            if (host != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                // host.item is the TimeUuid inside the ProfileId. It is written inside the block
                // that readObject opens with beginBlock(1) and closes with endBlock.
                TimeUuid.serializer.write(writer, host.item);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
            PlayId owner = summary.owner;
            if (owner != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                TimeUuid.serializer.write(writer, owner.item);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
            GameId map = summary.map;
            if (map != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                TimeUuid.serializer.write(writer, map.item);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
            writer.writeString(summary.title);
            // The writeLimit arguments match the version checks in readObject: 2 precedes the five
            // flags read from version 2 on, 3 precedes incognito, and 1 precedes the fields read
            // at every version. The pattern repeats with 3 before passwordProtected and closed, 2
            // before locked, then 1.
            writer.writeLimit(2);
            writer.writeBoolean(summary.ranked);
            writer.writeBoolean(summary.fastMode);
            writer.writeBoolean(summary.teamGame);
            writer.writeBoolean(summary.privateGame);
            writer.writeBoolean(summary.coinsGame);
            writer.writeLimit(3);
            writer.writeBoolean(summary.incognito);
            writer.writeLimit(1);
            TimingRules.SERIALIZER.write(writer, summary.kind);
            writer.writeLong(summary.startTime);
            writer.writeLong(summary.endTime);
            writer.writeLong(summary.maxPlayers);
            writer.writeLong(summary.deadline);
            writer.writeLimit(3);
            writer.writeBoolean(summary.passwordProtected);
            writer.writeBoolean(summary.closed);
            writer.writeLimit(2);
            writer.writeBoolean(summary.locked);
            writer.writeLimit(1);
        }

        // Current format version, matching the highest version threshold checked in readObject.
        @Override
        public final int version() {
            return 3;
        }
    };
    /**
     * The Unicode narrow no-break space, appended after every label's word and prefix.
     */
    public static final String NARROW_SPACE = String.valueOf('\u202f');
    /**
     * Placed between the base label and its DUEL, TEAM or HUGE suffix in describe.
     */
    public static final String SEPARATOR = String.valueOf(ArrayUtil.placeholderChar(4));
    /**
     * CLAN, CLAN_GANG, LONE, SOLE, GANG and HERD come in long and short pairs, and describe picks
     * the short form when compact is set. DUEL, TEAM and HUGE have only a long form.
     */
    public static final String CLAN_LABEL;
    public static final String CLAN_SHORT;
    public static final String CLAN_GANG_LABEL;
    public static final String CLAN_GANG_SHORT;
    public static final String LONE_LABEL;
    public static final String LONE_SHORT;
    public static final String SOLE_LABEL;
    public static final String SOLE_SHORT;
    public static final String GANG_LABEL;
    public static final String GANG_SHORT;
    public static final String HERD_LABEL;
    public static final String HERD_SHORT;
    public static final String DUEL_LABEL;
    public static final String TEAM_LABEL;
    public static final String HUGE_LABEL;
    public static final String SOLO_TAG;
    public static final String TEAM_TAG;
    public static final String DUEL_TAG;
    public static final String GANG_TAG;
    public static final String FAST_LABEL;
    public static final String SLOW_LABEL;
    public static final String USER_TAG;
    public static final String CLAN_TAG;
    public static final String BOTS_TAG;

    /**
     * Optional fields: the reader leaves host, owner and map null when their presence flag is
     * false.
     */
    public ProfileId host;
    public PlayId owner;
    public GameId map;
    public String title;
    public boolean ranked;
    public boolean fastMode;
    public boolean teamGame;
    public boolean privateGame;
    public boolean coinsGame;
    public boolean incognito;
    public TimingRules kind;
    public long startTime;
    public long endTime;
    /**
     * Set from the format's playerCount in of, and compared with 2 when deriving closed from data
     * older than version 3.
     */
    public long maxPlayers;
    /**
     * In of, this is the restriction's clanLimit, or Long.MAX_VALUE when no limit is set.
     */
    public long deadline;
    public boolean passwordProtected;
    public boolean closed;
    public boolean locked;

    static {
        // Most labels come from colorTag, which receives a number, the word plus a narrow space, a
        // second int, a prefix builder of placeholderChar plus a narrow space, and a final int
        // shared by each long and short pair. CLAN and CLAN_GANG differ only in that final int.
        StringBuilder builder = new StringBuilder().append(ArrayUtil.placeholderChar(5)).append(NARROW_SPACE);
        CLAN_LABEL = androidx.activity.result.ScreenHelpers.colorTag(5, new StringBuilder("CLAN").append(NARROW_SPACE), -16777216, builder, -9965278);
        StringBuilder builder1 = new StringBuilder().append(ArrayUtil.placeholderChar(2)).append(NARROW_SPACE);
        CLAN_SHORT = androidx.activity.result.ScreenHelpers.colorTag(2, new StringBuilder("C").append(NARROW_SPACE), -16777216, builder1, -9965278);
        StringBuilder builder2 = new StringBuilder().append(ArrayUtil.placeholderChar(5)).append(NARROW_SPACE);
        CLAN_GANG_LABEL = androidx.activity.result.ScreenHelpers.colorTag(5, new StringBuilder("CLAN").append(NARROW_SPACE), -16777216, builder2, -15562734);
        StringBuilder builder3 = new StringBuilder().append(ArrayUtil.placeholderChar(2)).append(NARROW_SPACE);
        CLAN_GANG_SHORT = androidx.activity.result.ScreenHelpers.colorTag(2, new StringBuilder("C").append(NARROW_SPACE), -16777216, builder3, -15562734);
        StringBuilder builder4 = new StringBuilder().append(ArrayUtil.placeholderChar(4)).append(NARROW_SPACE);
        LONE_LABEL = androidx.activity.result.ScreenHelpers.colorTag(4, new StringBuilder("LONE").append(NARROW_SPACE), -16777216, builder4, -4144960);
        StringBuilder builder5 = new StringBuilder().append(ArrayUtil.placeholderChar(4)).append(NARROW_SPACE);
        LONE_SHORT = androidx.activity.result.ScreenHelpers.colorTag(4, new StringBuilder("L").append(NARROW_SPACE), -16777216, builder5, -4144960);
        StringBuilder builder6 = new StringBuilder().append(ArrayUtil.placeholderChar(8)).append(NARROW_SPACE);
        SOLE_LABEL = androidx.activity.result.ScreenHelpers.colorTag(8, new StringBuilder("SOLE").append(NARROW_SPACE), -16777216, builder6, -737747);
        StringBuilder builder7 = new StringBuilder().append(ArrayUtil.placeholderChar(3)).append(NARROW_SPACE);
        SOLE_SHORT = androidx.activity.result.ScreenHelpers.colorTag(3, new StringBuilder("S").append(NARROW_SPACE), -16777216, builder7, -737747);
        // The GANG forms, SLOW_LABEL and CLAN_TAG instead nest wrapTint around the word inside
        // wrapFill, with a leading narrow space in place of the placeholderChar prefix.
        GANG_LABEL = MarkupUtils.wrapFill(-42235, CommonUtils.newBuilderWith(NARROW_SPACE).append(MarkupUtils.wrapTint(-16777216, "GANG" + NARROW_SPACE)).toString());
        GANG_SHORT = MarkupUtils.wrapFill(-42235, CommonUtils.newBuilderWith(NARROW_SPACE).append(MarkupUtils.wrapTint(-16777216, "G" + NARROW_SPACE)).toString());
        StringBuilder builder8 = new StringBuilder().append(ArrayUtil.placeholderChar(3)).append(NARROW_SPACE);
        HERD_LABEL = androidx.activity.result.ScreenHelpers.colorTag(3, new StringBuilder("HERD").append(NARROW_SPACE), -16777216, builder8, -2031361);
        StringBuilder builder9 = new StringBuilder().append(ArrayUtil.placeholderChar(1)).append(NARROW_SPACE);
        HERD_SHORT = androidx.activity.result.ScreenHelpers.colorTag(1, new StringBuilder("H").append(NARROW_SPACE), -16777216, builder9, -2031361);
        StringBuilder builder10 = new StringBuilder().append(ArrayUtil.placeholderChar(6)).append(NARROW_SPACE);
        DUEL_LABEL = androidx.activity.result.ScreenHelpers.colorTag(6, new StringBuilder("DUEL").append(NARROW_SPACE), -16777216, builder10, -2039584);
        StringBuilder builder11 = new StringBuilder().append(ArrayUtil.placeholderChar(4)).append(NARROW_SPACE);
        TEAM_LABEL = androidx.activity.result.ScreenHelpers.colorTag(4, new StringBuilder("TEAM").append(NARROW_SPACE), -16777216, builder11, -2039584);
        StringBuilder builder12 = new StringBuilder().append(ArrayUtil.placeholderChar(2)).append(NARROW_SPACE);
        HUGE_LABEL = androidx.activity.result.ScreenHelpers.colorTag(2, new StringBuilder("HUGE").append(NARROW_SPACE), -16777216, builder12, -2039584);
        StringBuilder builder13 = new StringBuilder().append(ArrayUtil.placeholderChar(4)).append(NARROW_SPACE);
        SOLO_TAG = androidx.activity.result.ScreenHelpers.colorTag(3, new StringBuilder("SOLO").append(NARROW_SPACE), -7303024, builder13, -13619152);
        StringBuilder builder14 = new StringBuilder().append(ArrayUtil.placeholderChar(4)).append(NARROW_SPACE);
        TEAM_TAG = androidx.activity.result.ScreenHelpers.colorTag(4, new StringBuilder("TEAM").append(NARROW_SPACE), -7303024, builder14, -13619152);
        StringBuilder builder15 = new StringBuilder().append(ArrayUtil.placeholderChar(6)).append(NARROW_SPACE);
        DUEL_TAG = androidx.activity.result.ScreenHelpers.colorTag(6, new StringBuilder("DUEL").append(NARROW_SPACE), -7303024, builder15, -13619152);
        GANG_TAG = MarkupUtils.wrapFill(-7303024, CommonUtils.newBuilderWith(NARROW_SPACE).append(MarkupUtils.wrapTint(-16777216, "GANG" + NARROW_SPACE)).toString());
        StringBuilder builder16 = new StringBuilder().append(ArrayUtil.placeholderChar(9)).append(NARROW_SPACE);
        FAST_LABEL = androidx.activity.result.ScreenHelpers.colorTag(9, new StringBuilder("FAST").append(NARROW_SPACE), -16777216, builder16, -10461088);
        SLOW_LABEL = MarkupUtils.wrapFill(-10461088, CommonUtils.newBuilderWith(NARROW_SPACE).append(MarkupUtils.wrapTint(-16777216, "SLOW" + NARROW_SPACE)).toString());
        StringBuilder builder17 = new StringBuilder().append(ArrayUtil.placeholderChar(2)).append(NARROW_SPACE);
        USER_TAG = androidx.activity.result.ScreenHelpers.colorTag(2, new StringBuilder("USER").append(NARROW_SPACE), -7303024, builder17, -13619152);
        CLAN_TAG = MarkupUtils.wrapFill(-13619152, CommonUtils.newBuilderWith(NARROW_SPACE).append(MarkupUtils.wrapTint(-7303024, "CLAN" + NARROW_SPACE)).toString());
        StringBuilder builder18 = new StringBuilder().append(ArrayUtil.placeholderChar(1)).append(NARROW_SPACE);
        BOTS_TAG = androidx.activity.result.ScreenHelpers.colorTag(1, new StringBuilder("BOTS").append(NARROW_SPACE), -7303024, builder18, -13619152);
    }

    public GameSummary() {
    }

    /**
     * Copies identifiers and times as given and derives the other fields. ranked comes from the
     * ledger, fastMode from a live time control, teamGame and locked from a team size or team
     * count being set, and privateGame and passwordProtected from negating allowOvertime and
     * allowSolo. incognito comes from allowDraw, coinsGame from inventory grants, and closed from
     * exactly two players in the record. config, format and rules are dereferenced unchecked, so
     * each must be non-null.
     */
    public static GameSummary of(ProfileId host, PlayId owner, GameId map, String title, GameConfig config,
                                     CompetitionFormat format, GameRecord rules, long startTime, long endTime) {
        GameSummary summary = new GameSummary();
        summary.host = host;
        summary.owner = owner;
        summary.map = map;
        summary.title = title;
        summary.ranked = config.ledger.enabled;
        summary.fastMode = rules.timing.getTimeControl().isLive();
        summary.teamGame = format.teamSize != null;
        summary.privateGame = !format.allowOvertime;
        summary.coinsGame = config.inventory.hasGrants();
        summary.incognito = format.allowDraw;
        summary.kind = rules.timing;
        summary.startTime = startTime;
        summary.endTime = endTime;
        summary.maxPlayers = format.playerCount;
        Long limit = config.restrictions.clanLimit;
        // A missing clan limit is stored as Long.MAX_VALUE, the same value describe(format, ...)
        // falls back to for its count.
        summary.deadline = limit != null ? limit.longValue() : Long.MAX_VALUE;
        summary.passwordProtected = !config.restrictions.allowSolo;
        summary.closed = rules.playerCount == 2L;
        summary.locked = rules.teamCount != null;
        return summary;
    }

    /**
     * Picks a base label from clan, count and the duel, team and huge flags, then appends at most
     * one suffix, preferring DUEL over TEAM over HUGE. Example: clan false, count 3, team true,
     * compact false. The count is neither 0 nor 1 and a flag is set, so HERD_LABEL is chosen,
     * giving HERD_LABEL + SEPARATOR + TEAM_LABEL.
     */
    public static String describe(long count, boolean clan, boolean duel, boolean team, boolean huge, boolean compact) {
        String label;
        // With clan set, the count is only checked for being above 1, so counts of 0 and 1 get the
        // CLAN form, as do flagged games. CLAN_GANG needs a count above 1 and no flag set.
        if (clan) {
            if (!duel && !team && !huge && count > 1L) {
                if (compact) {
                    label = CLAN_GANG_SHORT;
                } else {
                    label = CLAN_GANG_LABEL;
                }
            } else if (compact) {
                label = CLAN_SHORT;
            } else {
                label = CLAN_LABEL;
            }
        } else if (count == 0L) {
            if (compact) {
                label = LONE_SHORT;
            } else {
                label = LONE_LABEL;
            }
        } else if (count == 1L) {
            if (compact) {
                label = SOLE_SHORT;
            } else {
                label = SOLE_LABEL;
            }
        } else if (!duel && !team && !huge) {
            if (compact) {
                label = GANG_SHORT;
            } else {
                label = GANG_LABEL;
            }
        } else if (compact) {
            label = HERD_SHORT;
        } else {
            label = HERD_LABEL;
        }
        String separator = SEPARATOR;
        if (duel) {
            label = CommonUtils.concatThree(label, separator, DUEL_LABEL);
        } else if (team) {
            label = CommonUtils.concatThree(label, separator, TEAM_LABEL);
        } else if (huge) {
            label = CommonUtils.concatThree(label, separator, HUGE_LABEL);
        }
        return label;
    }

    /**
     * Maps the rule objects onto the flags. The clan limit, or Long.MAX_VALUE when unset, becomes
     * the count. clan is set when solo play is not allowed, duel for exactly two players in the
     * record, team when a team count is set, and huge for a format of 1000 or more players. With
     * no clan limit and clan false, the count is above 1 and lands on GANG or HERD.
     */
    public static String describe(CompetitionFormat format, RankRestriction restriction, GameRecord rules, boolean compact) {
        Long limit = restriction.clanLimit;
        return describe(limit != null ? limit.intValue() : Long.MAX_VALUE, !restriction.allowSolo, rules.playerCount == 2L,
                rules.teamCount != null, format.playerCount >= 1000L, compact);
    }
}
