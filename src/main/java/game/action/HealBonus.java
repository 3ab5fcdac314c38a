/*
 * Rolls a random health change for a unit and, when one happens, packs the unit index and amount
 * into a rule; the rule's execute adds the amount to the unit's health. tryCreate draws from
 * world.gameClock twice: once against healChance out of 10000, then once for a percent between
 * healMinPercent and healMaxPercent. The amount is that percent of the unit's bonusPower plus
 * tilePower, optionally scaled by ranking, and clamped so health stays at or above zero.
 * HealBonusCodec carries the unit index and amount.
 */
package game.action;

import app.city.ConstantNames;
import app.config.GameConfig;
import app.game.Ranking;
import app.ids.Index;
import app.model3.DamageBreakdown;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;

public final class HealBonus extends Rule {
   public Index unitId;
   public int amount;
   public static final HealBonusCodec codec = new HealBonusCodec();

   public static HealBonus tryCreate(World world, Unit source) {
      GameConfig config = world.board.zones;
      // healChance is out of 10000, so 250 gives a 2.5% chance. When the roll fails, no further
      // numbers are drawn.
      if(world.gameClock.nextInt(10000) < config.healChance) {
         // An inactive unit yields no rule, even though the chance roll has already used a number.
         if(!source.active) {
            source = null;
         }

         int amount;
         if(source != null) {
            DamageBreakdown breakdown = DamageBreakdown.create(world, source);
            int minPercent = config.healMinPercent;
            // The range is inclusive: min 10 and max 30 give nextInt(21) + 10, that is 10 to 30.
            int percent = world.gameClock.nextInt(config.healMaxPercent - minPercent + 1) + minPercent;
            // Integer math truncates: powers 7 + 5 = 12 at 30% give 360 / 100 = 3.
            amount = (breakdown.bonusPower + breakdown.tilePower) * percent / 100;
            if(world.options.legacyFlagS) {
               int ranked = Ranking.create(world.observer).percentileOf(source);
               if(amount >= 0) {
                  amount = ConstantNames.scaleInt(ranked, amount, 100, amount);
               } else {
                  // Negative amounts shrink as the rank rises: rank 75 on -40 gives 25 * -40 / 100
                  // = -10.
                  amount = (100 - ranked) * amount / 100;
               }
            }

            int health = source.health;
            // Health 8 with amount -12 becomes -8, which leaves health at exactly zero.
            if(health + amount < 0) {
               amount = -health;
            }

            // A change of zero produces no rule, so tryCreate returns null.
            if(amount == 0) {
               source = null;
            }
         } else {
            amount = 0;
         }

         if(source != null) {
            HealBonus bonus = new HealBonus();
            bonus.unitId = source.id;
            bonus.amount = amount;
            return bonus;
         }
      }

      return null;
   }

   @Override
   public final int getTypeId() {
      return 910;
   }

   @Override
   public final void prepare(World world) {
   }

   @Override
   public final void execute(World world) {
      Unit unit = world.getActorById(this.unitId);
      unit.setHealth(unit.health + this.amount);
   }

   public final int getAmount() {
      return this.amount;
   }
}
