/*
 * Base for victory goals: each subclass scores single units and teams. A shared end check combines
 * those scores with the turn limit and unit counts to decide when the World's game must end.
 * onChanged and flush run that check and call endGame only while the default channel is not yet
 * over. ObjectiveType describes a goal kind and checks a world. The type list and the kind numbers
 * give the integers that the two serializers store, and an unknown stored kind loads as
 * DummyObjective.
 */
package app.game;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.ServerException;
import app.error.UncheckedException;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.model3.Team;
import app.model3.Unit;
import app.save.World;
import app.store2.SortedCache;
import color.ContextSerializer;
import markup.Translations;

public abstract class Objective {
    /**
     * Set by setGame or by ObjectiveSerializer.readBody; the end checks and
     * AnnihilationObjective.scale read it, so it must be non-null before they run.
     */
    public World game;
    
    public abstract ObjectiveType getType();
    public abstract String describe(SupportedLocale locale);
    /**
     * Kind numbers 1 to 6 select the body serializer in ObjectiveSerializer; 0 marks
     * DummyObjective.
     */
    public abstract int getKind();
    public abstract int scoreTroop(World world, Unit unit);
    public abstract int scoreStack(World world, Team colony);
    
    @Override
    public final String toString() {
        var locale = SupportedLocale.getDefault();
        var message = this.getType().getDescription();
        // The description is translated for the default locale, and that result is passed through
        // translate again.
        message = Translations.translateWith(locale, message);
        return Translations.translate(message);
    }
    
    public void onStart() {}
    
    
    // 턴 제한, 남은 유닛, 종료 규칙, 점수 중 하나라도 게임 종료 조건에 닿으면 true 를 반환한다.
    public final boolean isHopeless() {
        var s = this.game;
        // The first condition met returns true, in order: turn limit, then no actor in play while
        // units remain, then near-victory, then fog, then per-unit scores.
        if (s.defaultChannel.turn >= s.options.ruleset.lastTurn.ticks) {
            return true;
        }
        boolean found = false;
        int index = 0;
        SortedCache actors = s.actors;
    
        // Stops at the first actor that is both active and in play.
        while (index < actors.list.size) {
            Object entry = actors.getAt(index);
            ++index;
            Unit unit = (Unit)entry;
            if (unit.active && unit.isInPlay()) {
                found = true;
                break;
            }
        }
    
        // No actor in play while getRemainingCount is still above zero counts as an end.
        if (!found && this.game.getRemainingCount() > 0) {
            return true;
        } else if (this.isAlmostWon()) {
            return true;
        } else if (s.board.fog.isEnabled(s)) {
            return true;
        } else {
            // A unit in a team is scored through that team, and only if the team has a flag, so a
            // team is scored once per member. A unit without a team is scored only when active. A
            // score of 1,000,000,000 or more, the cap of AnnihilationObjective.scale, ends the
            // game.
            for (int i = 0; i < this.game.getUnitCount(); ++i) {
                Unit u = this.game.getUnit(i);
                Team colony = u.group;
                if (colony != null) {
                    if (colony.hasFlagged()) {
                        int stackScore = this.scoreStack(this.game, colony);
                        if (stackScore >= 1000000000) {
                            return true;
                        }
                    }
                } else if (u.active) {
                    int troopScore = this.scoreTroop(this.game, u);
                    if (troopScore >= 1000000000) {
                        return true;
                    }
                }
            }
    
            return false;
        }
    }
    
    // Team 에 속하지 않은 활성 유닛과 깃발이 선 Team 를 합쳐 하나 이하면 true 를 반환한다.
    public final boolean isAlmostWon() {
        var s = this.game;
        int activeUnits = 0;
        int flaggedColonies = 0;
    
        for (int i = 0; i < s.getUnitCount(); ++i) {
            Unit unit = s.getUnit(i);
            if (unit.active && unit.group == null) {
                ++activeUnits;
            }
        }
    
        for (int i = 0; i < s.getColonyCount(); ++i) {
            if (s.getColony(i).hasFlagged()) {
                ++flaggedColonies;
            }
        }
        // Example: one active unit without a team and no flagged team gives 1, so true. One such
        // unit plus one flagged team gives 2, so false. Nothing left gives 0, also true.
        return activeUnits + flaggedColonies <= 1;
    }
    public void apply() throws ServerException {
        // Lets the type's check throw ServerException when the world does not suit this goal.
        this.getType().check(this.game);
    }
    
    public void setGame(World game) {
        this.game = game;
    }

    public void onChanged() {
        // The isOver test keeps endGame from running again on a finished game.
        if (!this.game.defaultChannel.isOver() && this.isHopeless()) {
            this.game.endGame();
        }
    }

    public void flush() {
        this.onChanged();
    }

    public final String getDescription(SupportedLocale locale) {
        return this.describe(locale);
    }
    
    public static ObjectiveType[] CACHED_TYPES;
    
    /**
     * Builds the list once under the class lock. Its order is the index that
     * ObjectiveTypeSerializer stores, so reordering or inserting entries changes how saved types
     * load. Index n lines up with kind n + 1 in ObjectiveSerializer.
     */
    public static final ObjectiveType[] getAllTypes() {
        if (CACHED_TYPES == null) {
            synchronized (Objective.class) {
                if (CACHED_TYPES == null) {
                    CACHED_TYPES = new ObjectiveType[]{
                        SupremacyGoal.type,
                        ConquerorGoal.type,
                        DominationGoal.type,
                        AnnihilationObjective.TYPE,
                        CaptureTheFlagGoal.type,
                        DefenseGoal.type};
                }
            }
        }
    
        return CACHED_TYPES;
    }
    
    public abstract static class ObjectiveType {
        public abstract void check(World game) throws ServerException;
        public abstract String getName();
        public abstract String getDescription();
        public abstract boolean isDefault();
    
        /**
         * Any exception from check, not only ServerException, yields false.
         */
        public final boolean isMet(World game) {
            try {
                this.check(game);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
    
        @Override
        public final String toString() {
            return Translations.translateWith(SupportedLocale.getDefault(), this.getDescription());
        }
    
        public static final ObjectiveTypeSerializer SERIALIZER = new ObjectiveTypeSerializer();
        
        public static final class ObjectiveTypeSerializer extends Serializer {
            @Override
            public final Object readObject(LookaheadReader reader, int i) {
                // The stored int is an index into getAllTypes; a value outside the array throws.
                return getAllTypes()[reader.readInt()];
            }
    
            @Override
            public final void writeObject(ControlWriter writer, Object value) {
                ObjectiveType type = (ObjectiveType) value;
                // Matches by identity, so only the shared type instances in the list can be
                // written; any other value throws below.
                for (int i = 0; i < getAllTypes().length; ++i) {
                    if (Objective.getAllTypes()[i] == type) {
                        writer.writeInt(i);
                        return;
                    }
                }
    
                throw new UncheckedException("Element not found: " + type);
            }
    
            @Override
            public final int version() {
                return 1;
            }
        }
    }
    
    public static final ObjectiveSerializer SERIALIZER = new ObjectiveSerializer();
    
    public static final class ObjectiveSerializer extends ContextSerializer {
        @Override
        public final int getTypeId() {
            return 1;
        }
    
        @Override
        public final Object readBody(LookaheadReader reader, Object context, int i) {
            World game = (World) context;
            // Reads the kind number first, then that kind's body, mirroring writeBody.
            int type = reader.readInt();
            Objective o;
            switch(type) {
                case 1:
                    o = (Objective) SupremacyGoal.serializer.read(reader, game);
                    break;
                case 2:
                    o = (Objective)ConquerorGoal.serializer.read(reader, game);
                    break;
                case 3:
                    o = (Objective) DominationGoal.serializer.read(reader, game);
                    break;
                case 4:
                    o = (Objective) AnnihilationObjective.SERIALIZER2.read(reader, game);
                    break;
                case 5:
                    o = (Objective) CaptureTheFlagGoal.serializer.read(reader, game);
                    break;
                case 6:
                    o = (Objective) DefenseGoal.serializer.read(reader, game);
                    break;
                default:
                    // Unknown kinds, including the 0 written for DummyObjective, load as a
                    // DummyObjective that delegates its scoring and text to a new SupremacyGoal.
                    Log2.warn("Version not up-do-date; using dummy for " + type);
                    o = new DummyObjective();
                    ((DummyObjective)o).wrapped = new SupremacyGoal();
                    break;
            }
    
            // The body serializers receive the world, but the game field is set here, so every
            // loaded objective has one.
            o.game = game;
            return o;
        }
    
        @Override
        public final void writeBody(ControlWriter writer, Object context, Object value) throws IoException {
            World game = (World) context;
            Objective obj = (Objective) value;
            // Switches on getKind rather than the class, so each subclass's getKind must match its
            // case and cast.
            switch(obj.getKind()) {
                case 1:
                    writer.writeInt(1);
                    SupremacyGoal.serializer.write(writer, game, (SupremacyGoal)obj);
                    break;
                case 2:
                    writer.writeInt(2);
                    ConquerorGoal.serializer.write(writer, game, (ConquerorGoal)obj);
                    break;
                case 3:
                    writer.writeInt(3);
                    DominationGoal.serializer.write(writer, game, (DominationGoal)obj);
                    break;
                case 4:
                    writer.writeInt(4);
                    AnnihilationObjective.SERIALIZER2.write(writer, game, (AnnihilationObjective)obj);
                    break;
                case 5:
                    writer.writeInt(5);
                    CaptureTheFlagGoal.serializer.write(writer, game, (CaptureTheFlagGoal)obj);
                    break;
                case 6:
                    writer.writeInt(6);
                    DefenseGoal.serializer.write(writer, game, (DefenseGoal)obj);
                    break;
                default:
                    if (!(obj instanceof DummyObjective)) {
                        throw new UncheckedException("Class not serializable: " + obj);
                    }
    
                    // DummyObjective writes only kind 0 and no body; reading that back takes the
                    // default branch and makes a new dummy.
                    writer.writeInt(0);
            }
    
        }
    }
    
    public static final class DummyObjective extends Objective {
        /**
         * Supplies scores and text, while getType still reports SupremacyGoal's type.
         */
        public SupremacyGoal wrapped;
    
        @Override
        public final ObjectiveType getType() {
            return SupremacyGoal.type;
        }
    
        @Override
        public final String describe(SupportedLocale locale) {
            // Appends a translated upgrade notice to the wrapped goal's own description.
            return wrapped.describe(locale) + " (" + Translations.translate("PleaseUpgradeGoalNoteETC[i18n]: IMPORTANT: please upgrade, you are running an old version and this objective is wrong!") + ")";
        }
    
        @Override
        public final int getKind() {
            return 0;
        }
    
        @Override
        public final int scoreTroop(World game, Unit troop) {
            return wrapped.scoreTroop(game, troop);
        }
    
        @Override
        public final int scoreStack(World game, Team stack) {
            return wrapped.scoreStack(game, stack);
        }
    }
}
