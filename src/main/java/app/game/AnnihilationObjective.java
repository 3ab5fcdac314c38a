/*
 * Scores a unit or a team by how many allies it counts, as a share of a board-wide total. The
 * share is scaled to billionths, and Objective's end check treats 1,000,000,000 as the winning
 * level. Its ObjectiveType checks that a world has a usable piece before the goal applies. Its
 * serializer stores no fields, so only the kind number that Objective's serializer writes
 * identifies it.
 */
package app.game;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.ServerException;
import app.locale.SupportedLocale;
import app.model3.Team;
import app.model3.Unit;
import app.save.World;
import color.ContextSerializer;
import markup.Translations;

public final class AnnihilationObjective extends Objective {
    @Override
    final public ObjectiveType getType() {
        return TYPE;
    }
    
    @Override
    public final int getKind() {
        // Must equal case 4 in Objective's serializer, which writes and reads this number to
        // choose the body serializer.
        return 4;
    }
    
    @Override
    public final String describe(SupportedLocale locale) {
        return Translations.translateWith(locale, "AnnihilationGoalETC[i18n]: Eliminate all enemy troops for victory.");
    }
    @Override
    public final int scoreTroop(World game, Unit troop) {
        var total = game.board.countPins(game);
        int itIs = troop.countAllies(game);
        return scale(total, itIs);
    }
    
    @Override
    public final int scoreStack(World game, Team stack) {
        var total = game.board.countPins(game);
        long count = 0L;
        for (int i = 0; i < stack.units.size; ++i) {
            Unit building = stack.getBuilding(i);
            // Summed in a long so that many counts add up without overflow before scale divides
            // them.
            count += building.countAllies(game);
        }
        return scale(total, count);
    }
    
    /**
     * Example: total 200 and actual 50 give 50 * 1,000,000,000 / 200 = 250,000,000. Actual equal
     * to total gives exactly 1,000,000,000, the level that ends the game. A total of 0 gives rate
     * 0, which is then raised to game.getUnitCount(), so the game field must already be set.
     */
    public final int scale(long total, long actual) {
        /**
         * 전체 부대 수에 대한 actual 의 비율을 1_000_000_000 단위 정수로 구한 뒤,
         * game.getUnitCount() 이상 1_000_000_000 이하로 제한한다.
         */
        long rate = total > 0L ? actual * 1000000000L / total : 0L;
        long clamped = rate < (long)game.getUnitCount() ? (long)game.getUnitCount() : (rate > 1000000000L ? 1000000000L : rate);
        return (int)clamped;
    }
    public static final AnnihilationObjectiveSerializer SERIALIZER2 = new AnnihilationObjectiveSerializer();
    public static final class AnnihilationObjectiveSerializer extends ContextSerializer {
        @Override
        public final int getTypeId() {
            return 1;
        }
        
        @Override
        public final Object readBody(LookaheadReader reader, Object context, int i) {
            // The body is empty, so a fresh instance is enough; Objective's serializer sets its
            // game field after this returns.
            return new AnnihilationObjective();
        }
        
        /**
         * Writes nothing because the objective has no state of its own.
         */
        @Override
        final public void writeBody(ControlWriter writer, Object context, Object value) {
        }
    }
    
    public static final AnnihilationObjectiveType TYPE = new AnnihilationObjectiveType();
    
    public static final class AnnihilationObjectiveType extends ObjectiveType {
        @Override
        final public void check(World game) throws ServerException {
            // Passes at the first piece with hasMov set and a non-null own.city; otherwise it
            // throws, which isMet turns into false.
            boolean found = false;
            
            for (int i = 0; i < game.getPieceCount(); ++i) {
                unit.Unit piece = game.getPieceAt(i);
                if (piece.hasMov && piece.own.city != null) {
                    found = true;
                    break;
                }
            }
            
            if (!found) {
                throw new ServerException("NoTroopsOnMap[i18n]: No troops on map.");
            }
        }
        
        @Override
        final public String getName() {
            return "AnnihilationGoalETC[i18n]: Eliminate all enemy troops for victory.";
        }
        
        @Override
        final public String getDescription() {
            return "Annihilation[i18n]: Annihilation";
        }
        
        @Override
        final public boolean isDefault() {
            return true;
        }
    }
}
