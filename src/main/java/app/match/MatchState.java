/*
 * Classifies a match, or a single game in it, into a display state that carries a color and a
 * translatable label, paired with a Session for the relevant time. overallState runs stateFor on
 * every game of the match, using that game's save when there is one. It keeps the lowest ordinal
 * and, among equal ordinals, the earlier time. When no game belongs to the match, it falls back to
 * a state derived from the match progress and the play state. stateFor maps the game phase and the
 * save flags to a state and computes a start time or turn deadline.
 */
package app.match;

import app.error.UncheckedException;
import app.ids.IdCache;
import app.ids.Pair;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.progression.LeagueFormat;
import app.progression.MultiStageFormat;
import app.progression.TournamentFormat;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.PlayState;
import app.standings.SaveState;
import app.standings.TournamentEntry;
import app.time.Session;
import clock.TimingRules;
import clock.TurnState;
import markup.Translations;

// Declaration order matters: overallState prefers the state with the lowest ordinal.
public enum MatchState {
    INPUT_ALIVE(0xFF00FF00, "PlayETC[i18n]: Play..."),
    CLEAR_ALIVE(0xFF00FF00, "EndedPlayETC[i18n]: Ended/Play..."),
    CLEAR(0xFF00C000, "EndedPlayDOTDead[i18n]: Ended/Play... (dead)"),
    PAUSE_ALIVE(0xFFFFFF00, "Wait[i18n]: Wait"),
    PAUSE_AWAIT(0xFFFFFF00, "Wait[i18n]: Wait"),
    SETUP(0xFFFFFF00, "Setup[i18n]: Setup"),
    SETUP_ALIVE(0xFFFFFF00, "Wait/Setup[i18n]: Wait/Setup"),
    INPUT(0xFFFFFF00, "PlayDOTDead[i18n]: Play... (dead)"),
    PAUSE(0xFFFFFF00, "WaitDead[i18n]: Wait (dead)"),
    READY(0xFF00FF00, "Active[i18n]: Active"),
    ENDED(0xFF00AEEF, "Ended[i18n]: Ended"),
    EMPTY(0xFF808080, "noneJoined[i18n]: none joined"),
    BROKE(0xFF808080, "offline[i18n]: offline");

    /**
     * Packed 0xAARRGGBB color; every constant uses full alpha 0xFF.
     */
    public final int color;
    /**
     * Lookup text that toString passes to Translations.translate.
     */
    public final String label;

    MatchState(int color, String label) {
        this.label = label;
        this.color = color;
    }

    public static Pair<MatchState,Session> overallState(TournamentEntry play, PlayState state, IdCache<GameRecord, GameId> games, IdCache<SaveState, SaveState.SaveStateKey> saves) {
        Pair<MatchState, Session> result = null;
        // Only games whose play matches this match's key are considered.
        games_loop: for (long i = 0; i < games.list.size; ++i) {
            GameRecord game = games.get(i);
            if (!play.key.equals(game.play)) {
                continue games_loop;
            }

            Pair<MatchState, Session> stateTime = null;
            // saves may be null, in which case every game takes the save-less path in stateFor.
            if (saves != null) {
                for (long l = 0; l < saves.list.size; ++l) {
                    SaveState save = saves.get(l);
                    GameId id = save.getGameId();
                    if (game.key.equals(id)) {
                        stateTime = stateFor(play, game, save);
                        break;
                    }
                }
            }
            // Reached when saves is null or no save carries this game's id.
            if (stateTime == null) {
                stateTime = stateFor(play, game, null);
            }

            // Equal ordinals keep the earlier time: with current time 500 and new time 300,
            // lt.isAfter(rt) holds and the new pair replaces it. A non-null time also replaces a
            // null one, but a null time never replaces an existing pair.
            if (result != null) {
                if (result.first.ordinal() == stateTime.first.ordinal()) {
                    Session lt = result.second;
                    Session rt = stateTime.second;
                    if (lt == null ? rt == null : rt == null || !lt.isAfter(rt)) {
                        continue;
                    }
                } else if (result.first.ordinal() <= stateTime.first.ordinal()) {
                    continue;
                }
            }

            result = stateTime;
        }

        // A state from any matching game wins in every phase, so the fallbacks below apply only
        // when no game belongs to this match.
        switch (play.progress.state.ordinal()) {
            case 0:
                if (result != null) {
                    return result;
                }
                // Not started and no games: SETUP, timed by the format's start time.
                return new Pair<>(SETUP, play.format.startTime);

            case 1:
                if (result != null) {
                    return result;
                }
                // With a play state but no games, the competition type decides; single-game
                // formats are logged and reported as PAUSE_AWAIT.
                if (state != null) {
                    if (play.format.getStatus().isSingleGame()) {
                        Log2.debug("Invalid state detected for match: " + play.progress.state);
                        return new Pair<>(PAUSE_AWAIT, null);
                    }
                    if (play.format.getStatus() == TournamentFormat.STATUS) {
                        // An expiresAt earlier than lastSeen gives PAUSE; otherwise PAUSE_AWAIT.
                        if (state.expiresAt < state.lastSeen) {
                            return new Pair<>(PAUSE, null);
                        } else {
                            return new Pair<>(PAUSE_AWAIT, null);
                        }
                    } else if (play.format.getStatus() == LeagueFormat.STATUS) {
                        return new Pair<>(PAUSE_AWAIT, null);
                    } else if (play.format.getStatus() == MultiStageFormat.DummyFormat.STATUS) {
                        return new Pair<>(PAUSE_AWAIT, null);
                    } else {
                        throw new UncheckedException("Competition type not implemented: " + play.format.getStatus());
                    }
                } else if (play.scoring.timing.duration == Long.MAX_VALUE) {
                    return new Pair<>(READY, null);
                } else {
                    return new Pair<>(READY, play.progress.limit);
                }

            case 2:
                if (result != null) {
                    return result;
                }
                return new Pair<>(ENDED, null);

            default:
                throw new UncheckedException("Step not implemented: " + play.progress.state);
        }
    }

    /**
     * game may be null only together with a null save, because the save branch reads game.detail
     * without a check. Phases 0, 1 and 2 are handled; any other ordinal throws.
     */
    public static Pair<MatchState,Session> stateFor(TournamentEntry play, GameRecord game, SaveState save) {
        MatchState state = ENDED;
        Session time = null;

        // Without a save, phase 0, 1 and 2 map to SETUP, READY and ENDED. The game's phase is used
        // when there is a game, and the match progress phase when there is none.
        if (save == null) {
            MatchState s1 = READY;
            MatchState s2 = SETUP;
            if (game != null) {
                switch (game.detail.state.ordinal()) {
                    case 0:     state = s2;     break;
                    case 1:     state = s1;     break;
                    case 2:     break;
                    default: throw new UncheckedException("Turn not implemented: " + game.detail.state);
                }
            } else {
                switch (play.progress.state.ordinal()) {
                    case 0:     state = s2;     break;
                    case 1:     state = s1;     break;
                    case 2:     break;
                    default: throw new UncheckedException("Setep not implemented: " + play.progress.state);
                }
            }
        } else {
            boolean about = save.active;
            boolean away = save.locked;
            switch (game.detail.state.ordinal()) {
                case 0:     state = SETUP_ALIVE;    break;
                case 1: {
                    // locked and active gives PAUSE_ALIVE, locked only gives PAUSE, active only
                    // gives INPUT_ALIVE, and neither gives INPUT.
                    state = away ? (about ? PAUSE_ALIVE : PAUSE) : (about ? INPUT_ALIVE : INPUT);
                    break;
                }
                case 2: {
                    // A locked save or an unlimited duration ends as ENDED; otherwise the active
                    // flag chooses between CLEAR_ALIVE and CLEAR.
                    if (away || play.scoring.timing.duration == Long.MAX_VALUE) {
                        state = ENDED;
                    } else {
                        state = about ? CLEAR_ALIVE : CLEAR;
                    }
                    break;
                }
                default: throw new UncheckedException("Turn not implemented: " + game.detail.state);
            }
        }

        // The time depends only on the phase: phase 0 uses the format start time, phase 1 with a
        // limited duration gets a deadline, and phase 2 has none.
        if (game != null) {
            switch (game.detail.state.ordinal()) {
                case 0:
                    time = play.format.startTime;
                    break;

                case 1:
                    if (play.scoring.timing.duration != Long.MAX_VALUE) {
                        TimingRules timing = play.scoring.timing;
                        TurnState detail = game.detail;
                        switch (detail.state.ordinal()) {
                            case 0:
                                break;

                            case 1:
                                if (timing.duration != Long.MAX_VALUE) {
                                    Session start = detail.startTime;
                                    // With a null start, time stays null and no deadline is
                                    // computed.
                                    if (start == null) {
                                        break;
                                    }
                                    // A new Session is built so that the game's own startTime is
                                    // not changed. Example: start 1,000,000 ms on turn 1 with
                                    // startTime 60,000 and duration 3,600,000 gives 4,660,000;
                                    // later turns skip the startTime addition and give 4,600,000.
                                    time = new Session(start.millis);
                                    if (detail.turn == 1L) {
                                        time.setMillis(time.millis + timing.startTime);
                                    }
                                    time.setMillis(time.millis + timing.duration);
                                    // A deadline outside timeLimit is replaced by findNext, which
                                    // is given the minute bound and the duration in whole minutes
                                    // (3,600,000 ms becomes 60).
                                    if (!timing.timeLimit.contains(time)) {
                                        // 527040 minutes are 366 days.
                                        time = timing.timeLimit.findNext(time, 527040, (int) (timing.duration / 60000L));
                                    }
                                }
                                break;

                            case 2:
                                break;

                            default: throw new UncheckedException("Type not implemented: " + detail.state);
                        }
                    }
                    break;

                case 2:
                    break;

                default: throw new UncheckedException("Turn not implemented: " + game.detail.state);
            }
        } else {
            // With no game, only a match that has not started carries a time: the format start
            // time.
            switch (play.progress.state.ordinal()) {
                case 0:
                    time = play.format.startTime;
                    break;

                case 1:
                case 2:
                    break;

                default: throw new UncheckedException("Step not implemented: " + play.progress.state);
            }
        }

        return new Pair<>(state, time);
    }

    @Override
    public final String toString() {
        return Translations.translate(SupportedLocale.current(), label);
    }
}
