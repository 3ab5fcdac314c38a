package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/**
 * Resolver that builds a DatePickerView; the cache argument is not used.
 */
public final class ActionFactory extends DatePickerWidget.DatePickerFactory {

  @Override
  public final Lookup resolve2(Cache cache) {
    return new DatePickerWidget.DatePickerView();
  }
}
