/*
 * Bundles a plan id with a Region, an optional Plan and a Stop for display. Identity comes only
 * from the id, and the displayed text comes from the Plan's name.
 */
package app.model;

import app.ids.Identified;
import app.ids.Region;
import app.ids.Wrapper.Holder;
import app.locale.SupportedLocale;
import markup.Translations;

public final class PlanView
  implements Identified {

  public PlanView(PlanId i) {
   this.id = i; 
  }

  @Override
  public boolean equals(Object o) {
    // Uses the same rule as Plan.equals: the ids are compared, and two null ids count as equal.
    return
      null == o
        ? false
      : !(o instanceof PlanView)
        ? false
      : (null == this.id) ?  ( 
        (null == ((PlanView) o).id) ? true : false
      )
      : (this.id.equals(((PlanView) o).id))
    ;
  }

  public Region plan;
  public Plan game;
  public Stop extra;

  @Override
  public String toString() {
    final SupportedLocale l = SupportedLocale.getDefault();
    // Falls back to the translated n/a label when no Plan is attached.
    return (this.game != null)
      ? Translations.translateWith(l, this.game.name)
      : Translations.translate("na[i18n]: n/a")
    ;
  }

  @Override
  public int hashCode() {
    return (id == null)?0:id.hashCode();
  }

  @Override
  public Holder id() {
    return id;
  }

  final public PlanId id;
}
