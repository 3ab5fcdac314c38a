/*
 * Holds the settings of one game as public fields, which the shared GameSetupSerializer stores.
 * validate checks these settings against the competition's format and the game's rules before the
 * game is created. It runs its checks in a fixed order and throws a ServerException with a
 * translation key at the first one that fails, so later checks run only after earlier ones pass.
 * Several checks apply only in Mode.NONE, while the challenge check applies in every mode except
 * Mode.PLAN. The Record getters expose some fields under the interface's own names.
 */
package app.progression;

import game.ai.AiDifficulty;
import app.store2.ByteBitSet;
import app.error.ServerException;
import app.model.Mode;
import app.contact3.Record;
import app.contact3.PackUri;
import app.math.MathUtil;
import app.version.SimpleVersion;
import model.Schedule;
import app.time.Session;
import gamesetup.GameSetupSerializer;
import clock.TimingRules;

/**
 * Settings of a game, as listed and as checked before the game gets created.
 */
public final class GameRecord implements Record {
    /**
     * Shared serializer; its version 9 layout decides which of these fields get defaults when
     * older data is read.
     */
    public static final GameSetupSerializer SERIALIZER = new GameSetupSerializer();
    public boolean inviteOnly;
    public AiDifficulty placeholderAi;
    public byte[] payload;
    /**
     * One bit per FlagSettings.Setting, addressed by bit numbers 0 to 31.
     */
    public ByteBitSet flags;
    public String description;
    public String name;
    public PackUri scenario;
    public SimpleVersion gameType;
    public Session startTime;
    public Session endTime;
    /**
     * Set to -1 when read from data older than format version 8; getVersion returns it.
     */
    public long sourceId;
    public String code;
    public Schedule schedule;
    public TimingRules timing;
    /**
     * A value of 2 makes GameImages pick the duel image when duels are enabled; reads as 0 from
     * data older than version 3.
     */
    public long playerCount;
    /**
     * Non-null marks a team game for GameImages; null when there are no teams or the data predates
     * version 3.
     */
    public Long teamCount;
    public Long minTeamSize;
    /**
     * When non-null and the mode is Mode.NONE, validate compares it with the clan limit; null
     * skips that check.
     */
    public Long maxTeamSize;
    /**
     * Unbalanced setups cannot be rated or carry grants in Mode.NONE; data older than version 4
     * reads as false.
     */
    public boolean balanced;

    /**
     * Checks the settings against the competition they are used in and the rules of the game.
     * @param eventMode how the game is being set up
     * @param competition the competition the game belongs to
     * @param rules requirements, awards and wagers of the game
     */
    public final void validate(Mode eventMode, CompetitionFormat competition, GameConfig rules) throws ServerException {
        // A live time control is refused when the competition status is the very
        // LeagueFormat.STATUS object, compared by identity.
        if (this.timing.getTimeControl().isLive() && competition.getStatus() == LeagueFormat.STATUS) {
            throw new ServerException("LeagueDoNotSupportFastModeETC[i18n]: League competitions cannot be created in FAST mode.");
        }
        if (!this.timing.getTimeControl().isLive()) {
            TimingRules timing = this.timing;
            // The time limit is given in minutes per day and the duration in milliseconds, so a
            // turn must be strictly shorter than the active day: 480 active minutes give
            // 28,800,000 ms, and a turn duration of 28,800,000 ms or more fails.
            if (timing.duration >= timing.timeLimit.getMinutesPerDay() * 60000L) {
                throw new ServerException("NonsensicalSpanSettingETC[i18n]: Nonsensical setting chosen: the time per turn needs to be shorter than the active period in a day.");
            }
        }
        boolean competitive = competition.getStatus().isMultiGame();
        if (competitive) {
            TimingRules timing = this.timing;
            long maxTurns = timing.lastTurn.ticks;
            // A last turn of Long.MAX_VALUE ticks means no end, which multi-game competitions
            // reject before the product below is formed.
            if (maxTurns == Long.MAX_VALUE) {
                throw new ServerException("NoTimeLimitSetETC[i18n]: No time limit set.");
            }
            // Total length is turns times turn duration in ms: 30 turns of 200,000 ms give
            // 6,000,000 ms, which exceeds the 5,400,000 ms real-time cap but is far below the
            // 7,776,000,000 ms cap for other games.
            long maxDuration = maxTurns * timing.duration;
            if (!timing.type.isRealTime()) {
                // 90 days
                if (maxDuration > 7776000000L) {
                    throw new ServerException("CompetitionGamesLongerThanXDaysETC[i18n]: Competition games should not last more than {0} days.",
                            Integer.valueOf(90));
                }
            } else if (maxDuration > 5400000L) { // 90 minutes
                throw new ServerException("CompetitionGamesLongerThanXMinutesETC[i18n]: Competition games should not last more than {0} minutes.",
                        Integer.valueOf(90));
            }
        }
        // Start time is checked only in Mode.NONE and only when the competition has one; slow and
        // live controls get different horizons, and a control that is neither skips both checks.
        if (eventMode == Mode.NONE) {
            if (this.timing.getTimeControl().isSlow()) {
                Session start = competition.startTime;
                if (start != null) {
                    // 30 minutes of slack plus 60 days
                    long latest = Session.now() + 1800000L + 5184000000L;
                    // The start may be at most 5,185,800,000 ms after now; a start exactly at that
                    // point is still accepted.
                    if (start.millis > latest) {
                        throw new ServerException("StartTimeMoreThanXDaysInFutureETC[i18n]: Start time cannot lie more than {0} days in the future.",
                                Long.valueOf(60L));
                    }
                }
            }
            if (this.timing.getTimeControl().isLive()) {
                Session start = competition.startTime;
                if (start != null) {
                    // 30 minutes of slack plus 60 minutes
                    long latest = Session.now() + 1800000L + 3600000L;
                    if (start.millis > latest) {
                        throw new ServerException("StartTimeMoreThanXMinsInFutureETC[i18n]: Start time cannot lie more than {0} minutes in the future.",
                                Long.valueOf(60L));
                    }
                }
            }
        }
        if (eventMode == Mode.NONE) {
            Long maxTeamSize = this.maxTeamSize;
            if (maxTeamSize != null) {
                long teamSize = MathUtil.max(1L, maxTeamSize);
                Long maxClanMembers = rules.restrictions.clanLimit;
                // A null clan limit counts as Long.MAX_VALUE, so once a team size is set the clan
                // limit must be given and must not exceed it: a limit of 3 with a max team size of
                // 4 passes, while 5 fails.
                if ((maxClanMembers != null ? maxClanMembers.longValue() : Long.MAX_VALUE) > teamSize) {
                    throw new ServerException("MaxClanMembersPerGameLargerThanTeamSizeETC[i18n]: Maximum number of clan members per game is larger then the team size.");
                }
            }
        }
        // Rated games (ledger enabled) and games with any grant need a balanced scenario.
        if (eventMode == Mode.NONE && !balanced) {
            if (rules.ledger.enabled) {
                throw new ServerException("NoRatedGamesOnUnbalancedETC[i18n]: You cannot create rated games using an unbalanced scenario.");
            }
            if (rules.inventory.grants.size > 0) {
                throw new ServerException("NoBettingGamesOnUnbalancedETC[i18n]: You cannot create betting games using an unbalanced scenario.");
            }
        }
        // The STATIC placeholder AI is barred only from rated games.
        if (eventMode == Mode.NONE && placeholderAi == AiDifficulty.STATIC && rules.ledger.enabled) {
            throw new ServerException("NoPlaceholderAIForRatedETC[i18n]: You cannot use the placeholder AI for rated games.");
        }
        // A locked ledger is allowed only in Mode.PLAN; this check runs in every other mode, not
        // just Mode.NONE.
        if (eventMode != Mode.PLAN && rules.ledger.locked) {
            throw new ServerException("ChallengeGamesOnlyAsEventETC[i18n]: Special challenger games can only be setup as an event.");
        }
    }

    /**
     * The scenario serves as the record key.
     */
    @Override
    public final PackUri getKey() {
        return scenario;
    }

    /**
     * The end time is reported as the update time.
     */
    @Override
    public final Session getUpdatedAt() {
        return endTime;
    }

    /**
     * sourceId serves as the record version, and it is -1 for data older than format 8.
     */
    @Override
    public final long getVersion() {
        return sourceId;
    }

    @Override
    public final String getCode() {
        return code;
    }

    /**
     * The start time is reported as the creation time.
     */
    @Override
    public final Session getCreatedAt() {
        return startTime;
    }

    /**
     * The game type serves as the owner.
     */
    @Override
    public final SimpleVersion getOwner() {
        return gameType;
    }

    /**
     * The game name serves as the title.
     */
    @Override
    public final String getTitle() {
        return name;
    }
}
