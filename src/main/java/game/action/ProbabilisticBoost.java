/*
 * Rolls a random change to a unit's score for the world's flagged matter. When a change happens,
 * it stores the unit index and amount in a rule whose execute adds the amount to that score.
 * tryCreate returns null at once when the world has no flagged matter. Otherwise it rolls
 * boostChance out of 10000, then a percent between boostMinPercent and boostMaxPercent of the
 * unit's total defense. That amount is optionally scaled by ranking and clamped so the score stays
 * at or above zero.
 */
package game.action;

import app.city.ConstantNames;
import app.config.GameConfig;
import app.game.Ranking;
import app.ids.Index;
import app.model3.DefenseBreakdown;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;

public final class ProbabilisticBoost extends Rule {
   public Index unitId;
   public int amount;
   public static final ProbabilisticBoostCodec codec = new ProbabilisticBoostCodec();

   public static ProbabilisticBoost tryCreate(World world, Unit source) {
      // This check runs before any random draw, so a world without flagged matter uses no numbers
      // from gameClock.
      if(!world.hasFlaggedMatter()) {
         return null;
      }

      GameConfig config = world.board.zones;
      if(world.gameClock.nextInt(10000) < config.boostChance) {
         if(!source.active) {
            source = null;
         }

         int amount;
         if(source != null) {
            DefenseBreakdown breakdown = DefenseBreakdown.create(world, source);
            int minPercent = config.boostMinPercent;
            // The percent is drawn inclusively, then applied to the total with truncation: 25% of
            // 90 is 2250 / 100 = 22.
            amount = (world.gameClock.nextInt(config.boostMaxPercent - minPercent + 1) + minPercent) * breakdown.getTotal() / 100;
            if(world.options.legacyFlagS) {
               int ranked = Ranking.create(world.observer).percentileOf(source);
               if(amount >= 0) {
                  amount = ConstantNames.scaleInt(ranked, amount, 100, amount);
               } else {
                  // Negative amounts shrink as the rank rises: rank 60 on -50 gives 40 * -50 / 100
                  // = -20.
                  amount = (100 - ranked) * amount / 100;
               }
            }

            int current = source.getHealth(world.findFlaggedMatter());
            // A score of 5 with amount -9 becomes -5, taking the score to exactly zero.
            if(current + amount < 0) {
               amount = -current;
            }

            // A change of zero yields no rule.
            if(amount == 0) {
               source = null;
            }
         } else {
            amount = 0;
         }

         if(source != null) {
            ProbabilisticBoost boost = new ProbabilisticBoost();
            boost.unitId = source.id;
            boost.amount = amount;
            return boost;
         }
      }

      return null;
   }

   @Override
   public final int getTypeId() {
      return 911;
   }

   @Override
   public final void prepare(World world) {
   }

   @Override
   public final void execute(World world) {
      Unit unit = world.getActorById(this.unitId);
      // The score is read and written for the same flagged matter it was clamped against when the
      // rule was built.
      unit.setHealth(world.findFlaggedMatter(), unit.getHealth(world.findFlaggedMatter()) + this.amount);
   }

   public final int getAmount() {
      return this.amount;
   }
}
