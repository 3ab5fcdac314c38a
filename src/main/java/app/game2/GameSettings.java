package app.game2;

import account.UserId;

import app.env.Market;
import app.env.PlatformType;
import app.ids.TimeUuid;
import app.keys.KeyCode;
import app.locale.TriStateChoice;
import app.log2.Log2;
import app.device.DeviceInfo;
import app.runtime.AppRegistry;
import app.settings.ClientSettings;
import app.store2.Settings2;
import game.ai.AiDifficulty;

/**
 * Player- and game-specific settings.
 */
public final class GameSettings extends ClientSettings {
    /* Hot-keys
     */
    public static final KeyCode presetF10 = KeyCode.F10;
    public static final KeyCode presetG = KeyCode.G;
    public static final KeyCode presetH = KeyCode.H;
    public static final KeyCode presetF = KeyCode.F;
    public static final KeyCode presetE = KeyCode.E;
    public static final KeyCode presetJ = KeyCode.J;
    
    // Game preferences
    /** Preferred game AI. */
    public AiDifficulty aiDifficulty;
    /** Handicap setting. */
    public TriStateChoice handicap;
    /** Whether to add a special commando unit type. */
    public TriStateChoice commandoUnit;
    /** Whether unlimited players may join. */
    public TriStateChoice joinUnlimited;
    /** Whether ending a turn needs confirmation. */
    public boolean confirmEndTurn;
    
    // Controls
    /** Enable direct game movements. */
    public boolean directMovements;
    /** Minified options. */
    public boolean optionMinified;
    /** Prefer fast calculation. */
    public boolean calculateFast;
    
    /* Personal
     */
    /** Whether we want to see personal battles. */
    public boolean replayPersonalBattles;
    /** Whether we want to see personal moves. */
    public boolean replayPersonalMoves;
    /** Whether we want to see personal war declarations. */
    public boolean replayPersonalDiploWarNew;
    /** Whether we want to see personal war endings. */
    public boolean replayPersonalDiploWarEnd;
    /** Whether we want to see personal other diplomatic changes. */
    public boolean replayPersonalDiploOther;
    /** Whether we want to see personal exchange details. */
    public boolean replayPersonalExchange;
    
    // Enemy
    /** Whether we want to see enemy intruders. */
    public boolean replayEnemyIntrusion;
    /** Whether we want to see enemy battles. */
    public boolean replayEnemyBattles;
    /** Whether we want to see enemy moves. */
    public boolean replayEnemyMoves;
    /** Whether we want to see enemy war declarations. */
    public boolean replayEnemyDiploWarNew;
    /** Whether we want to see enemy war endings. */
    public boolean replayEnemyDiploWarEnd;
    
    // Related
    /** Whether we want to see related battles. */
    public boolean replayRelatedBattles;
    /** Whether we want to see related moves. */
    public boolean replayRelatedMoves;
    /** Whether we want to see related war declarations. */
    public boolean replayRelatedDiploWarNew;
    /** Whether we want to see related war endings. */
    public boolean replayRelatedDiploWarEnd;
    
    // Other
    /** Whether we want to see other battles. */
    public boolean replayOtherBattles;
    /** Whether we want to see other moves. */
    public boolean replayOtherMoves;
    /** Whether we want to see other war declarations. */
    public boolean replayOtherDiploWarNew;
    /** Whether we want to see other war endings. */
    public boolean replayOtherDiploWarEnd;
    
    // Global
    /** Whether we want to see when the weather changes. */
    public boolean replayWeather;
    /** Whether we want to see droughts. */
    public boolean replayDrought;
    
    // Control - events
    /** A multiplier for event speed. 1.0 is the default. */
    public float eventSpeed;
    
    // Display
    public boolean displayHexes;
    public boolean displayTileRelations;
    public boolean displayOverviewMap;
    public boolean displayInputPopupInfo;
    public boolean displaySettlementNames;
    public boolean displayRenderAi;
    
    // Other
    /** Whether the map scrolls smoothly to its target instead of jumping. */
    public boolean smoothScroll;
    /** Whether the replay advances on its own once the player's nation has perished. */
    public boolean autoAdvance;
    /** Whether this client runs as a server and offers the server dashboard. */
    public boolean serverMode;
    
    /**
     * Load game-specific settings.
     */
    @Override
    public final void loadSubclassSettings(Settings2 settings) {
        // AI
        String aiHexCode = settings.getString(KeySetupDifficultyAi, (AiDifficulty.NORMAL_EASY.aiSettings.user.item).format());
        // Cleared first, so a bad or missing stored value leaves no AI chosen instead of the
        // previous one.
        aiDifficulty = null;
        if (aiHexCode != null) {
            try {
                // A stored code that fails to parse is logged and skipped; the rest of the
                // settings still load.
                aiDifficulty = AiDifficulty.fromGame(new UserId(new TimeUuid(aiHexCode)));
            } catch (Exception ex) {
                Log2.errorCause("Error parsing the AI for \"" + aiHexCode + "\".", ex);
            }
        }
        // Handicap
        handicap = TriStateChoice.parse(
            settings.getString(KeySetupHandicap, TriStateChoice.DEF.valueString())
        );
        // Commando unit: default only on desktop outside the Apple store
        PlatformType platformType = AppRegistry.SystemAccess.getPlatformInfo();
        // The commando unit defaults to DEF only on desktop builds outside the Apple store;
        // everywhere else it defaults to VAL_OF.
        commandoUnit = TriStateChoice.parse(
            settings.getString(KeySetupCommandoUnit,
                (platformType == PlatformType.DESKTOP
                  && AppRegistry.SystemAccess.getEnvironment().getMarket() != Market.APPLE_CONNECT)
                ? TriStateChoice.DEF.valueString()
                : TriStateChoice.VAL_OF.valueString()
            )
        );
        // Player limit
        joinUnlimited = TriStateChoice.parse(
            settings.getString(KeySetupJoinUnlimited, TriStateChoice.DEF.valueString())
        );
        
        // Control preferences
        confirmEndTurn = settings.getBoolean(KeyControlConfirmEndTurn, false);
        directMovements = settings.getBoolean(KeyControlDirectMovements, true);
        optionMinified = settings.getBoolean(KeyControlOptionMinified, false);
        // Fast calculation is on by default on every platform other than desktop.
        calculateFast = settings.getBoolean(
            KeyControlCalculateFast,
            (AppRegistry.SystemAccess.getPlatformInfo() != PlatformType.DESKTOP)
        );
        
        // Control - replay
        replayPersonalBattles = settings.getBoolean(KeyControlReplayPersonalBattles, true);
        replayPersonalMoves = settings.getBoolean(KeyControlReplayPersonalMoves, false);
        replayPersonalDiploWarNew = settings.getBoolean(KeyControlReplayPersonalDiploWarNew, true);
        replayPersonalDiploWarEnd = settings.getBoolean(KeyControlReplayPersonalDiploWarEnd, true);
        replayPersonalDiploOther = settings.getBoolean(KeyControlReplayPersonalDiploOther, true);
        replayPersonalExchange = settings.getBoolean(KeyControlReplayPersonalExchange, true);
        replayEnemyIntrusion = settings.getBoolean(KeyControlReplayEnemyIntrusion, true);
        replayEnemyBattles = settings.getBoolean(KeyControlReplayEnemyBattles, false);
        replayEnemyMoves = settings.getBoolean(KeyControlReplayEnemyMoves, false);
        replayEnemyDiploWarNew = settings.getBoolean(KeyControlReplayEnemyDiploWarNew, false);
        replayEnemyDiploWarEnd = settings.getBoolean(KeyControlReplayEnemyDiploWarEnd, false);
        replayRelatedBattles = settings.getBoolean(KeyControlReplayRelatedBattles, false);
        replayRelatedMoves = settings.getBoolean(KeyControlReplayRelatedMoves, false);
        replayRelatedDiploWarNew = settings.getBoolean(KeyControlReplayRelatedDiploWarNew, true);
        replayRelatedDiploWarEnd = settings.getBoolean(KeyControlReplayRelatedDiploWarEnd, true);
        replayOtherBattles = settings.getBoolean(KeyControlReplayOtherBattles, false);
        replayOtherMoves = settings.getBoolean(KeyControlReplayOtherMoves, false);
        replayOtherDiploWarNew = settings.getBoolean(KeyControlReplayOtherDiploWarNew, false);
        replayOtherDiploWarEnd = settings.getBoolean(KeyControlReplayOtherDiploWarEnd, false);
        replayWeather = settings.getBoolean(KeyControlReplayWeather, true);
        replayDrought = settings.getBoolean(KeyControlReplayDrought, true);
        // Event controls
        eventSpeed = settings.getFloat(KeyControlEventSpeed, 1.0F);
        
        // Display preferences
        displayHexes = settings.getBoolean(KeyDisplayHexes, true);
        // These four display options take their default from the platform backend, so the defaults
        // can differ by device.
        displayTileRelations = settings.getBoolean(KeyDisplayTileRelations, ((DeviceInfo) AppRegistry.SystemAccess.getPlatformHandle()).isDisplayDefault());
        displayOverviewMap = settings.getBoolean(KeyDisplayOverviewMap, ((DeviceInfo) AppRegistry.SystemAccess.getPlatformHandle()).isDisplayDefault());
        displayInputPopupInfo = settings.getBoolean(KeyDisplayInputPopupInfo, ((DeviceInfo) AppRegistry.SystemAccess.getPlatformHandle()).isDisplayDefault());
        displaySettlementNames = settings.getBoolean(KeyDisplaySettlementNames, ((DeviceInfo) AppRegistry.SystemAccess.getPlatformHandle()).isDisplayDefault());
        displayRenderAi = settings.getBoolean(KeyDisplayRenderAi, false);
    }
    
    /**
     * Save game-specific settings.
     */
    @Override
    public final void saveSubclassSettings(Settings2 settings) {
        // With no AI chosen, null is stored for this key; on the next load this gives no AI, not
        // the NORMAL_EASY default.
        settings.setString(KeySetupDifficultyAi, (aiDifficulty != null)
            ? (aiDifficulty.aiSettings.user.item).format()
            : null
        );
        // These three calls assume the tri-state fields were set by a load; a save before any load
        // would throw.
        settings.setString(KeySetupHandicap, handicap.valueString());
        settings.setString(KeySetupCommandoUnit, commandoUnit.valueString());
        settings.setString(KeySetupJoinUnlimited, joinUnlimited.valueString());
        settings.setBoolean(KeyControlConfirmEndTurn, confirmEndTurn);
        settings.setBoolean(KeyControlDirectMovements, directMovements);
        settings.setBoolean(KeyControlOptionMinified, optionMinified);
        settings.setBoolean(KeyControlCalculateFast, calculateFast);
        settings.setBoolean(KeyControlReplayPersonalBattles, replayPersonalBattles);
        settings.setBoolean(KeyControlReplayPersonalMoves, replayPersonalMoves);
        settings.setBoolean(KeyControlReplayPersonalDiploWarNew, replayPersonalDiploWarNew);
        settings.setBoolean(KeyControlReplayPersonalDiploWarEnd, replayPersonalDiploWarEnd);
        settings.setBoolean(KeyControlReplayPersonalDiploOther, replayPersonalDiploOther);
        settings.setBoolean(KeyControlReplayPersonalExchange, replayPersonalExchange);
        settings.setBoolean(KeyControlReplayEnemyIntrusion, replayEnemyIntrusion);
        settings.setBoolean(KeyControlReplayEnemyBattles, replayEnemyBattles);
        settings.setBoolean(KeyControlReplayEnemyMoves, replayEnemyMoves);
        settings.setBoolean(KeyControlReplayEnemyDiploWarNew, replayEnemyDiploWarNew);
        settings.setBoolean(KeyControlReplayEnemyDiploWarEnd, replayEnemyDiploWarEnd);
        settings.setBoolean(KeyControlReplayRelatedBattles, replayRelatedBattles);
        settings.setBoolean(KeyControlReplayRelatedMoves, replayRelatedMoves);
        settings.setBoolean(KeyControlReplayRelatedDiploWarNew, replayRelatedDiploWarNew);
        settings.setBoolean(KeyControlReplayRelatedDiploWarEnd, replayRelatedDiploWarEnd);
        settings.setBoolean(KeyControlReplayOtherBattles, replayOtherBattles);
        settings.setBoolean(KeyControlReplayOtherMoves, replayOtherMoves);
        settings.setBoolean(KeyControlReplayOtherDiploWarNew, replayOtherDiploWarNew);
        settings.setBoolean(KeyControlReplayOtherDiploWarEnd, replayOtherDiploWarEnd);
        settings.setBoolean(KeyControlReplayWeather, replayWeather);
        settings.setBoolean(KeyControlReplayDrought, replayDrought);
        // Event speed is written straight into the store as text, in the form that getFloat reads
        // back on the next load.
        settings.store.put(KeyControlEventSpeed, Float.toString(eventSpeed));
        settings.setBoolean(KeyDisplayHexes, displayHexes);
        settings.setBoolean(KeyDisplayTileRelations, displayTileRelations);
        settings.setBoolean(KeyDisplayOverviewMap, displayOverviewMap);
        settings.setBoolean(KeyDisplayInputPopupInfo, displayInputPopupInfo);
        settings.setBoolean(KeyDisplaySettlementNames, displaySettlementNames);
        settings.setBoolean(KeyDisplayRenderAi, displayRenderAi);
    }
    
    /* Setup
     */
    private static final String KeySetupDifficultyAi = "setup_difficulty_ai";
    private static final String KeySetupHandicap = "setup_handicap";
    private static final String KeySetupCommandoUnit = "setup_commando_unit";
    private static final String KeySetupJoinUnlimited = "setup_join_unlimited";
    
    /* Control preferences
     */
    private static final String KeyControlConfirmEndTurn = "control_confirm_endturn";
    private static final String KeyControlDirectMovements = "control_direct_movements";
    private static final String KeyControlOptionMinified = "control_option_minified";
    private static final String KeyControlCalculateFast = "control_calculate_fast";
    
    /* Replay
     */
    private static final String KeyControlReplayPersonalBattles = "control_replay_personal_battles";
    /**
     * Keys ending in a suffix such as _v02 or _v03 are read apart from any older value stored
     * without it, so a new default applies to everyone.
     */
    private static final String KeyControlReplayPersonalMoves = "control_replay_personal_moves_v02";
    private static final String KeyControlReplayPersonalDiploWarNew = "control_replay_personal_diplo_warnew";
    private static final String KeyControlReplayPersonalDiploWarEnd = "control_replay_personal_diplo_warend";
    private static final String KeyControlReplayPersonalDiploOther = "control_replay_personal_diplo_other";
    private static final String KeyControlReplayPersonalExchange = "control_replay_personal_exchange";
    
    private static final String KeyControlReplayEnemyIntrusion = "control_replay_enemy_intrusion";
    private static final String KeyControlReplayEnemyBattles = "control_replay_enemy_battles";
    private static final String KeyControlReplayEnemyMoves = "control_replay_enemy_moves";
    private static final String KeyControlReplayEnemyDiploWarNew = "control_replay_enemy_diplo_warnew";
    private static final String KeyControlReplayEnemyDiploWarEnd = "control_replay_enemy_diplo_warend";
    
    private static final String KeyControlReplayRelatedBattles = "control_replay_related_battles";
    private static final String KeyControlReplayRelatedMoves = "control_replay_related_moves";
    private static final String KeyControlReplayRelatedDiploWarNew = "control_replay_related_diplo_warnew";
    private static final String KeyControlReplayRelatedDiploWarEnd = "control_replay_related_diplo_warend";
    
    private static final String KeyControlReplayOtherBattles = "control_replay_other_battles";
    private static final String KeyControlReplayOtherMoves = "control_replay_other_moves";
    private static final String KeyControlReplayOtherDiploWarNew = "control_replay_other_diplo_warnew";
    private static final String KeyControlReplayOtherDiploWarEnd = "control_replay_other_diplo_warend";
    
    private static final String KeyControlReplayWeather = "control_replay_weather";
    private static final String KeyControlReplayDrought = "control_replay_drought";
    
    /** Control - events */
    private static final String KeyControlEventSpeed = "control_event_speed";
    
    /* Display
     */
    private static final String KeyDisplayHexes = "display_hexes";
    private static final String KeyDisplayTileRelations = "display_tile_relations";
    private static final String KeyDisplayOverviewMap = "display_overview_map";
    private static final String KeyDisplayInputPopupInfo = "display_input_popup_info";
    private static final String KeyDisplaySettlementNames = "display_settlement_names_v03";
    private static final String KeyDisplayRenderAi = "display_render_ai";
    
    public GameSettings() {}
    
    public final float getEventSpeed() {
        return eventSpeed;
    }
    
    /* Other
     */
    
    /**
     * Handicap flag: the explicit setting, or the given fallback when it is DEF.
     */
    public final boolean resolveHandicapFlag(boolean challengeMode) {
        // An explicit handicap setting wins; only DEF falls back to the caller's value.
        return (handicap != TriStateChoice.DEF) ? handicap.value : challengeMode;
    }
    
    public final boolean getDisplayHexes() {
        return displayHexes;
    }
    
    public final boolean getDisplayRenderAi() {
        return displayRenderAi;
    }
    
    public final boolean isAutoAdvance() {
        return autoAdvance;
    }
    
    public final boolean isServerMode() {
        return serverMode;
    }
    
    /**
     * Get default preferred game AI (if any).
     * 
     * @return preferred AI (if any).
     */
    public final AiDifficulty getAiDifficulty() {
        // May be null when no AI is stored or the stored value failed to parse.
        return aiDifficulty;
    }
    
    public final TriStateChoice getJoinUnlimited() {
        return joinUnlimited;
    }

    /**
     * Whether friends of the player have password-protected games set up, which the games list
     * explains next to its password filter. The settings hold no such games: false.
     */
    public final boolean hasFriendPasswordGames() {
        return false;
    }
}
