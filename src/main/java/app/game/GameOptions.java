/*
 * Holds a game's rule switches, mostly nullable Booleans, and stores them in a versioned format.
 * The helper checks fold the nullable values into plain booleans and treat null as off.
 * writeObject writes every field of the newest layout and marks each group with a writeLimit.
 * readObject, given the stored version, reads only the groups that version had and fills the rest
 * with fixed defaults. The two methods must therefore list the fields in the same order.
 */
package app.game;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.page.Scenario;
import clock.TimingRules;
import game.ai.AiDifficulty;
import app.error.IoException;

public final class GameOptions {
    public static GameOptions fromContext(Scenario context) {
        // A copy, so callers can change it without touching the map's own options.
        return (GameOptions) SERIALIZER.copy(context.map.options);
    }
    
    /**
     * Supplies the turn limit: Objective.isHopeless ends the game once the default channel's turn
     * reaches ruleset.lastTurn.ticks.
     */
    public TimingRules ruleset;
    public Boolean    fogEnabled;
    public Boolean    tutorialEnabled;
    public Boolean    hiddenInfo;
    public Boolean    fastMovement;
    public Boolean    neutralCities;
    public Boolean    silentWar;
    public Boolean    fogOfWar;
    public Boolean    researchEnabled;
    /**
     * Read and written through AiDifficulty's serializer, between legacyFlagT and legacyFlagV.
     */
    public AiDifficulty   victoryRules;
    public Boolean    smallMap;
    public Boolean    cityLimit;
    public Boolean    legacyHelper;
    public Boolean    legacyFlagI;
    public Boolean    legacyFlagJ;
    /**
     * The four allEnabled flags are judged together by allEnabled and noneEnabled; saves older
     * than version 4 stored them as one shared value.
     */
    public Boolean    allEnabledA;
    public Boolean    allEnabledB;
    public Boolean    allEnabledC;
    public Boolean    allEnabledD;
    public Boolean    legacyFlagO;
    public Boolean    legacyFlagS;
    public Boolean    legacyFlagT;
    public Boolean    legacyFlagV;
    public Boolean    legacyFlagX;
    /**
     * Null when no starting relation is set, which includes version 4 to 8 saves whose war and
     * peace flags were both false.
     */
    public StartingRelations startingRelations;
    /** Whether a revolting unit may defect to another empire instead of becoming independent. */
    public boolean    revoltDefection;
    public final GameOptions.Features features = new GameOptions.Features();

    /**
     * Options of how the game's screens are laid out.
     */
    public static final class Features {
        /** Whether a settlement's screen uses the compact layout, with its controls in the Govern stack. */
        public boolean compactSettlement = false;
    }
    
    public final TimingRules getRuleset() {
        return this.ruleset;
    }
    
    public final Boolean getResearchEnabled() {
        return this.researchEnabled;
    }
    
    public final Boolean getFogOfWar() {
        return this.fogOfWar;
    }
    
    public final Boolean getSilentWar() {
        return this.silentWar;
    }
    
    public final Boolean getNeutralCities() {
        return this.neutralCities;
    }
    
    public final Boolean getFastMovement() {
        return this.fastMovement;
    }
    
    public final Boolean getHiddenInfo() {
        return this.hiddenInfo;
    }
    
    /**
     * True only when all four flags are non-null and true. Example: A, B and D true with C null
     * gives false here and also false from noneEnabled, so a mixed or unset group counts as
     * neither.
     */
    public final boolean allEnabled() {
        return this.allEnabledA != null && this.allEnabledA &&
               this.allEnabledB != null && this.allEnabledB &&
               this.allEnabledC != null && this.allEnabledC &&
               this.allEnabledD != null && this.allEnabledD;
    }
    
    public final boolean noneEnabled() {
        return this.allEnabledA != null && !this.allEnabledA &&
               this.allEnabledB != null && !this.allEnabledB &&
               this.allEnabledC != null && !this.allEnabledC &&
               this.allEnabledD != null && !this.allEnabledD;
    }
    
    /**
     * A null neutralCities counts as off, as a null researchEnabled does for tradeEnabled below.
     */
    public final boolean diplomacyEnabled() {
        return this.neutralCities != null && this.neutralCities;
    }
    
    public final boolean tradeEnabled() {
        return this.researchEnabled != null && this.researchEnabled;
    }
    
    /**
     * Only another name for allEnabled, just as blocksAll returns noneEnabled.
     */
    public final boolean ignoresZones() {
        return this.allEnabled();
    }
    
    public final boolean blocksAll() {
        return this.noneEnabled();
    }
    
    /**
     * Whether the options let the end of a game tag the player for a review request: the flag that
     * the random map generator sets off through the world's options (setHiddenInfo).
     */
    public final boolean isEnabled() {
        return this.hiddenInfo != null && this.hiddenInfo;
    }
    
    public final void setHiddenInfo(Boolean b) {
        this.hiddenInfo = b;
    }
    
    public static final GameOptionsSerializer SERIALIZER = new GameOptionsSerializer();
    
    public static final class GameOptionsSerializer extends Serializer {
        /**
         * GameOptions 객체를 읽어온다.
         */
        
        @Override
        public final Object readObject(LookaheadReader reader, int i) {
            // Reads in the exact order writeObject writes. Each `i >= n` test matches a
            // writeLimit(n) there, where i is the version the data was written with.
            GameOptions temp = new GameOptions();
    
            temp.ruleset = (TimingRules) TimingRules.SERIALIZER.read(reader);
            temp.fogEnabled = reader.readNullableBoolean();
            temp.tutorialEnabled = reader.readNullableBoolean();
            // Before version 2 there was no small-map flag, so it starts off.
            if (i >= 2) {
                temp.smallMap = reader.readNullableBoolean();
            } else {
                temp.smallMap = Boolean.valueOf(false);
            }
    
            if (i >= 8) {
                temp.neutralCities = reader.readNullableBoolean();
                temp.cityLimit = reader.readNullableBoolean();
            } else {
                // Saves before version 8 get both neutralCities and cityLimit on; research
                // defaults to on before 10, legacyHelper before 7 and legacyFlagI before 6.
                Boolean b = Boolean.valueOf(true);
                temp.neutralCities = temp.cityLimit = b;
            }
    
            if (i >= 10) {
                temp.researchEnabled = reader.readNullableBoolean();
            } else {
                temp.researchEnabled = Boolean.valueOf(true);
            }
    
            if (i >= 7) {
                temp.legacyHelper = reader.readNullableBoolean();
            } else {
                temp.legacyHelper = Boolean.valueOf(true);
            }
    
            if (i >= 6) {
                temp.legacyFlagI = reader.readNullableBoolean();
            } else {
                temp.legacyFlagI = Boolean.valueOf(true);
            }
    
            temp.legacyFlagJ = reader.readNullableBoolean();
            // Version 3 stored one combined flag, which is copied into all four. Version 4 and
            // later skip that combined value, which is still written for version-3 readers, and
            // read the four flags separately plus legacyFlagO. Before version 3, all four are on
            // and legacyFlagO is off.
            if (i >= 3) {
                if (i >= 4) {
                    reader.readNullableBoolean();
                    temp.allEnabledA = reader.readNullableBoolean();
                    temp.allEnabledB = reader.readNullableBoolean();
                    temp.allEnabledC = reader.readNullableBoolean();
                    temp.allEnabledD = reader.readNullableBoolean();
                    temp.legacyFlagO = reader.readNullableBoolean();
                } else {
                    temp.allEnabledA =
                    temp.allEnabledB =
                    temp.allEnabledC =
                    temp.allEnabledD =
                    reader.readNullableBoolean();
                    temp.legacyFlagO = false;
                }
            } else {
                temp.allEnabledA =
                temp.allEnabledB =
                temp.allEnabledC =
                temp.allEnabledD = true;
                temp.legacyFlagO = false;
            }
    
            // Before version 5, fast movement defaults to on.
            if (i >= 5) {
                temp.fastMovement = reader.readNullableBoolean();
            } else {
                temp.fastMovement = true;
            }
    
            temp.fogOfWar = reader.readNullableBoolean();
            temp.silentWar = reader.readNullableBoolean();
            temp.legacyFlagS = reader.readNullableBoolean();
            temp.legacyFlagT = reader.readNullableBoolean();
            temp.victoryRules = (AiDifficulty) AiDifficulty.SERIALIZER.read(reader);
            temp.legacyFlagV = reader.readNullableBoolean();
            // From version 9 the two older booleans are skipped and the enum itself is read.
            // Versions 4 to 8 rebuild the enum from those booleans, with war winning when both are
            // true. Earlier saves have no relation.
            if (i >= 9) {
                reader.readNullableBoolean();
                reader.readNullableBoolean();
                temp.startingRelations = (StartingRelations) StartingRelations.SERIALIZER.read(reader);
            } else if (i >= 4) {
                boolean b = reader.readNullableBoolean();
                boolean b2 = reader.readNullableBoolean();
                if (b) {
                    temp.startingRelations = StartingRelations.TOTAL_WAR;
                } else if (b2) {
                    temp.startingRelations = StartingRelations.TOTAL_PEACE;
                } else {
                    temp.startingRelations = null;
                }
            } else {
                temp.startingRelations = null;
            }
    
            temp.legacyFlagX = reader.readNullableBoolean();
            temp.hiddenInfo = reader.readNullableBoolean();
            return temp;
        };
    
        /**
         * 입력/출력 시리얼라이저의 버전을 리턴합니다
         */
        
        @Override
        public final int version() {
            // The highest version readObject branches on. A new field needs a writeLimit with a
            // higher number and a matching branch in readObject that gives older data a default.
            return 10;
        };
    
        /**
         * GameOptions 객체를 작성합니다.
         */
        
        @Override
        public final void writeObject(ControlWriter writer, Object value) throws IoException {
            GameOptions temp = (GameOptions) value;
            // The limits follow readObject's field order, not numeric order, so they may go down
            // as well as up.
            writer.writeLimit(1);
            TimingRules.SERIALIZER.write(writer, temp.ruleset);
            writer.writeNullableBoolean(temp.fogEnabled);
            writer.writeNullableBoolean(temp.tutorialEnabled);
            writer.writeLimit(2);
            writer.writeNullableBoolean(temp.smallMap);
            writer.writeLimit(8);
            writer.writeNullableBoolean(temp.neutralCities);
            writer.writeNullableBoolean(temp.cityLimit);
            writer.writeLimit(10);
            writer.writeNullableBoolean(temp.researchEnabled);
            writer.writeLimit(7);
            writer.writeNullableBoolean(temp.legacyHelper);
            writer.writeLimit(6);
            writer.writeNullableBoolean(temp.legacyFlagI);
            writer.writeLimit(1);
            writer.writeNullableBoolean(temp.legacyFlagJ);
            writer.writeLimit(3);
            // Combined value for version-3 readers, which copy it into all four flags. It is true
            // only if all four are true.
            writer.writeNullableBoolean(Boolean.valueOf(temp.allEnabled()));
            writer.writeLimit(4);
            writer.writeNullableBoolean(temp.allEnabledA);
            writer.writeNullableBoolean(temp.allEnabledB);
            writer.writeNullableBoolean(temp.allEnabledC);
            writer.writeNullableBoolean(temp.allEnabledD);
            writer.writeNullableBoolean(temp.legacyFlagO);
            writer.writeLimit(5);
            writer.writeNullableBoolean(temp.fastMovement);
            writer.writeLimit(1);
            writer.writeNullableBoolean(temp.fogOfWar);
            writer.writeNullableBoolean(temp.silentWar);
            writer.writeNullableBoolean(temp.legacyFlagS);
            writer.writeNullableBoolean(temp.legacyFlagT);
            AiDifficulty.SERIALIZER.write(writer, temp.victoryRules);
            writer.writeNullableBoolean(temp.legacyFlagV);
            writer.writeLimit(4);
            // Versions 4 to 8 know only war and peace, so any other relation, or null, is written
            // as two falses and reads back there as null.
            writer.writeNullableBoolean(temp.startingRelations == StartingRelations.TOTAL_WAR ? Boolean.valueOf(true) : Boolean.valueOf(false));
            writer.writeNullableBoolean(temp.startingRelations == StartingRelations.TOTAL_PEACE ? Boolean.valueOf(true) : Boolean.valueOf(false));
            writer.writeLimit(9);
            // StartingRelations' serializer stores the ordinal as a byte, so the enum's constant
            // order is part of the saved format.
            StartingRelations.SERIALIZER.write(writer, temp.startingRelations);
            writer.writeLimit(1);
            writer.writeNullableBoolean(temp.legacyFlagX);
            writer.writeNullableBoolean(temp.hiddenInfo);
        };
    }
}
