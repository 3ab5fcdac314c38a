/*
 * Renames a unit's city and resets some of the city's fields from its profile. rename first
 * subtracts each of the profile's scores from the owning view. It then sets extra to the profile
 * priority, adds the profile capacity to happiness, stores the name after
 * MarkupUtils.escapeMarkup, and clears locale.
 */
package game.action;

import app.city.City;
import app.ids.Index;
import app.save.World;
import app.usage.Subject;
import protocol.Rule;
import markup.MarkupUtils;
import unit.Unit;

public final class RenameUnit extends Rule {
   public Index unitId;
   public String newName;
   public static final RenameUnitCodec codec = new RenameUnitCodec();

   public static void rename(Unit unit, String name) {
      app.model3.Unit v = unit.own.city;
      City.Profile currentProfile = unit.civ.target.civBlueprint;

      for(int i = 0; i < currentProfile.scores.list.size; ++i) {
         Subject scoreRef = currentProfile.scores.keyAt(i);
         // Each profile score is taken off the view's current value for that subject.
         v.setHealth(scoreRef, v.getHealth(scoreRef) - currentProfile.scores.get(scoreRef).intValue());
      }

      City city = unit.civ;
      City.Profile profile = city.target.civBlueprint;
      city.extra = profile.priority;
      byte happiness = city.happiness;
      // Happiness is raised by the capacity, so 3 plus capacity 2 gives 5.
      city.setHappiness(profile.capacity + happiness);
      city = unit.civ;
      // The name is escaped here rather than in the codec, so the unescaped text is what the rule
      // carries.
      city.name = MarkupUtils.escapeMarkup(name);
      city.locale = null;
   }

   @Override
   public final int getTypeId() {
      return 422;
   }

   @Override
   public final void execute(World world) {
      rename(world.getPieceById(this.unitId), this.newName);
   }

   @Override
   public final void prepare(World world) {
   }
}
