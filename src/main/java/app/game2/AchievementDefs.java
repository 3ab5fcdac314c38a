/*
 * Defines the game-type schedule and the award keys for the achievement store, and builds the
 * award table from them. A static initializer fills a StandardGameTypeResolver's cache registry
 * with eight CoreEntry records, then publishes it as eventSchedule. There is one rated and one
 * unrated record for each of the solo, team, duel and gang types. The Award.AwardKey constants are
 * created once at class load. createAwards pairs each of the 27 keys with a title and description,
 * so each key declared here appears once in the returned array.
 */
package app.game2;

import achievements.Award;

import app.progression.StandardGameTypeResolver;
import app.session4.CoreEntry;
import app.settings.BaseMapState;
import game.lobby.GameSummary;

/**
 * Enumeration of all relevant achievements.
 */
public final class AchievementDefs extends BaseMapState {
    
    /**
     * Assigned once, at the end of the static block, so every entry is already in the registry by
     * the time any code can read this field.
     */
    public static final StandardGameTypeResolver eventSchedule;
    static {
        // Built in a local variable so that the final field is set a single time, with the
        // finished resolver.
        StandardGameTypeResolver soMap = new StandardGameTypeResolver();
        // Durations in milliseconds: 42 days (rated) and 155 days (unrated)
        CoreEntry soloRated = CoreEntry.create(StandardGameTypeResolver.soloRated, GameSummary.SOLO_TAG, 3628800000L);
        // Each entry is filed under the key taken from the created entry itself rather than one
        // passed separately, so the registry key and the entry's key agree.
        soMap.cache.registry.put(soloRated.key, soloRated);
        // Each unrated variant extends the rated tag with SEPARATOR and SLOW_LABEL, so one base
        // tag yields two distinct tags. The longer duration goes with the slow tag.
        CoreEntry soloUnrated = CoreEntry.create(StandardGameTypeResolver.soloUnrated, GameSummary.SOLO_TAG + GameSummary.SEPARATOR + GameSummary.SLOW_LABEL, 13392000000L);
        soMap.cache.registry.put(soloUnrated.key, soloUnrated);
        // Team, duel and gang follow the solo pattern: the rated entry gets the bare tag and
        // 3628800000 ms, and the unrated entry gets the slow tag and 13392000000 ms.
        CoreEntry teamRated = CoreEntry.create(StandardGameTypeResolver.teamRated, GameSummary.TEAM_TAG, 3628800000L);
        soMap.cache.registry.put(teamRated.key, teamRated);
        CoreEntry teamUnrated = CoreEntry.create(StandardGameTypeResolver.teamUnrated, GameSummary.TEAM_TAG + GameSummary.SEPARATOR + GameSummary.SLOW_LABEL, 13392000000L);
        soMap.cache.registry.put(teamUnrated.key, teamUnrated);
        CoreEntry duelRated = CoreEntry.create(StandardGameTypeResolver.duelRated, GameSummary.DUEL_TAG, 3628800000L);
        soMap.cache.registry.put(duelRated.key, duelRated);
        CoreEntry duelUnrated = CoreEntry.create(StandardGameTypeResolver.duelUnrated, GameSummary.DUEL_TAG + GameSummary.SEPARATOR + GameSummary.SLOW_LABEL, 13392000000L);
        soMap.cache.registry.put(duelUnrated.key, duelUnrated);
        CoreEntry gangRated = CoreEntry.create(StandardGameTypeResolver.gangRated, GameSummary.GANG_TAG, 3628800000L);
        soMap.cache.registry.put(gangRated.key, gangRated);
        CoreEntry gangUnrated = CoreEntry.create(StandardGameTypeResolver.gangUnrated, GameSummary.GANG_TAG + GameSummary.SEPARATOR + GameSummary.SLOW_LABEL, 13392000000L);
        soMap.cache.registry.put(gangUnrated.key, gangUnrated);
        
        eventSchedule = soMap;
    }
    
    /* Local game counters
     */
    public static final Award.AwardKey localGamesBegun = new Award.AwardKey(
        "com_elrefen_app_user_rom_worth_local_games_begun"
    );
    /**
     * Counted value for local games that reached their end. It is kept apart from localGamesBegun,
     * and createAwards starts both at 0.
     */
    public static final Award.AwardKey localGamesEnded = new Award.AwardKey(
        "com_elrefen_app_user_rom_worth_local_games_ended"
    );
    /**
     * Rank keys 1 to 3 count finishing places, and createAwards titles rank 1 as games won.
     */
    public static final Award.AwardKey localGameRank1 = new Award.AwardKey(
        "com_elrefen_app_user_rom_worth_local_game_rank_1"
    );
    public static final Award.AwardKey localGameRank2 = new Award.AwardKey(
        "com_elrefen_app_user_rom_worth_local_game_rank_2"
    );
    public static final Award.AwardKey localGameRank3 = new Award.AwardKey(
        "com_elrefen_app_user_rom_worth_local_game_rank_3"
    );
    /**
     * Counted value for units defeated in local games, which createAwards labels local kills.
     */
    public static final Award.AwardKey localGameKills = new Award.AwardKey(
        "com_elrefen_app_user_rom_worth_local_game_kills"
    );

    /* General
     */
    
    /** Played at least 1 hour total. */
    public static final Award.AwardKey totalPlayed01h = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_total_played_01h"
    );
    /** Played at least 24 hours total. */
    public static final Award.AwardKey totalPlayed24h = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_total_played_24h"
    );
    /** Local games. Tutorial. */
    public static final Award.AwardKey localTutorial = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_tutorial"
    );
    /** Local games. At least one victory. */
    public static final Award.AwardKey localVictories01 = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_victories_01"
    );
    /** Local games. At least ten victories. */
    public static final Award.AwardKey localVictories10 = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_victories_10"
    );
    /** Local games. Win against the inhuman AI. */
    public static final Award.AwardKey localWinInhuman = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_win_inhuman"
    );
    /**
     * Titled Sparta in createAwards, with the same one-word description and a threshold of 1, like
     * every createAward entry.
     */
    public static final Award.AwardKey localSparta = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_sparta"
    );
    /**
     * The kill awards at 10, 100 and 1000 are three separate keys. The numbers appear only in
     * their names and texts, since each is registered with threshold 1.
     */
    public static final Award.AwardKey localKill10 = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_kill_10"
    );
    public static final Award.AwardKey localKill100 = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_kill_100"
    );
    public static final Award.AwardKey localKill1000 = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_kill_1000"
    );
    /**
     * The explorer, bridge, fertility, tough guy and territory awards reuse their title as the
     * description.
     */
    public static final Award.AwardKey localExplorer = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_explorer"
    );
    public static final Award.AwardKey localBridge = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_bridge"
    );
    public static final Award.AwardKey localFertility = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_fertility"
    );
    public static final Award.AwardKey localToughGuy = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_tough_guy"
    );
    public static final Award.AwardKey localTerritory = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_territory"
    );
    /**
     * AI lover and AI hater are two independent keys, each listed once in createAwards.
     */
    public static final Award.AwardKey localAiLover = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_ai_lover"
    );
    public static final Award.AwardKey localAiHater = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_ai_hater"
    );
    /**
     * The ballot awards are split in two: one for making a ballot and one for voting in one, per
     * the texts in createAwards.
     */
    public static final Award.AwardKey localBallotMake = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_ballot_make"
    );
    public static final Award.AwardKey localBallotVote = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_local_ballot_vote"
    );
    
    /** Multiplayer games. Played at least one game. */
    public static final Award.AwardKey multiPlayed = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_multi_played"
    );
    /** Multiplayer games. Won at least one game. */
    public static final Award.AwardKey multiVictories01 = new Award.AwardKey(
        "com_elrefen_app_user_rom_award_multi_victories_01"
    );

    /** The counted values and the awards above, as the store keeps them; an award's picture is the marks icon. */
    public static Award[] createAwards() {
        // Shared by all 21 createAward entries. The six createWorth counters take no picture
        // argument.
        final String picture = "xui/gfx_comm_mark.png";
        // The counters come first with a start value of 0, followed by the awards with 1. A new
        // array is built on each call.
        return new Award[] {
            Award.createWorth(localGamesBegun, 0L, "Local games begun", "Local games begun."),
            Award.createWorth(localGamesEnded, 0L, "Local games ended", "Local games ended."),
            Award.createWorth(localGameRank1, 0L, "Local games won", "Local games ended in first place."),
            Award.createWorth(localGameRank2, 0L, "Local games second", "Local games ended in second place."),
            Award.createWorth(localGameRank3, 0L, "Local games third", "Local games ended in third place."),
            Award.createWorth(localGameKills, 0L, "Local kills", "Units defeated in local games."),
            Award.createAward(totalPlayed01h, 1L, "1 hour", "Played at least 1 hour total.", picture),
            Award.createAward(totalPlayed24h, 1L, "24 hours", "Played at least 24 hours total.", picture),
            Award.createAward(localTutorial, 1L, "Tutorial", "Played the tutorial.", picture),
            Award.createAward(localVictories01, 1L, "Victory", "Won at least one local game.", picture),
            Award.createAward(localVictories10, 1L, "10 victories", "Won at least ten local games.", picture),
            Award.createAward(localWinInhuman, 1L, "Inhuman", "Won against the inhuman AI.", picture),
            Award.createAward(localSparta, 1L, "Sparta", "Sparta.", picture),
            Award.createAward(localKill10, 1L, "10 kills", "10 kills.", picture),
            Award.createAward(localKill100, 1L, "100 kills", "100 kills.", picture),
            Award.createAward(localKill1000, 1L, "1000 kills", "1000 kills.", picture),
            Award.createAward(localExplorer, 1L, "Explorer", "Explorer.", picture),
            Award.createAward(localBridge, 1L, "Bridge", "Bridge.", picture),
            Award.createAward(localFertility, 1L, "Fertility", "Fertility.", picture),
            Award.createAward(localToughGuy, 1L, "Tough guy", "Tough guy.", picture),
            Award.createAward(localTerritory, 1L, "Territory", "Territory.", picture),
            Award.createAward(localAiLover, 1L, "AI lover", "AI lover.", picture),
            Award.createAward(localAiHater, 1L, "AI hater", "AI hater.", picture),
            Award.createAward(localBallotMake, 1L, "Ballot", "Made a ballot.", picture),
            Award.createAward(localBallotVote, 1L, "Vote", "Voted in a ballot.", picture),
            Award.createAward(multiPlayed, 1L, "Multiplayer", "Played at least one multiplayer game.", picture),
            Award.createAward(multiVictories01, 1L, "Multiplayer victory", "Won at least one multiplayer game.", picture),
        };
    }
}
