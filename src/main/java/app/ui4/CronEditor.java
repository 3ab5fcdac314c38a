/*
 * Builds a five-dropdown cron schedule editor (month, day, weekday, hour, minute) and converts
 * between its selections and a CronSpec. CronEditor wraps a CronEditorTypeBase and, in its
 * constructor, hands it a ListenerBinding that points back to the editor. CronEditorForm stores
 * that binding and gives all its dropdowns one shared CronEditorAdapter, which follows the binding
 * to the editor's callback when a selection changes. buildCron turns the five selected indexes
 * into the bit sets of a new CronSpec, and setCron maps a spec back to indexes through ordinals.
 * The TYPE key resolves through CronEditorType, which creates the form.
 */
package app.ui4;

import app.layout2.WeightedLinearLayout;
import app.cron.CronDay;
import app.cron.CronHour;
import app.cron.CronMinute;
import app.cron.CronMonth;
import app.cron.CronSpec;
import app.cron.CronWeek;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.ViewDelegate;
import app.city.ConstantNames;
import app.font.StyleParser;
import app.time.Month;
import app.time.Week;
import app.widget2.ContainerWidget;
import app.menu3.Dropdown2;

public final class CronEditor extends ViewDelegate {
  /**
   * Receives onChange from CronEditorAdapter when a dropdown reports a change; while it is null
   * the adapter drops the event.
   */
  public CronEditorCallback callback;
  
  public CronEditor(CronEditorTypeBase typeBase) {
    super(typeBase);
    
    // Must run before any dropdown change reaches the adapter, because the adapter reads this
    // editor through the stored binding and has no other path to callback.
    typeBase.setListener(new ListenerBinding());
  }
  
  public void setCallback(CronEditorCallback callback) {
    this.callback = callback;
  }
  
  // Handed to the form so that its dropdown adapter can reach this editor.
  final class ListenerBinding implements CronEditorTypeBase.CronEditorListener {
    /**
     * The captured outer instance; CronEditorAdapter reads callback through this field.
     */
    final CronEditor editor = CronEditor.this;
  }
  
  /**
   * Contract between CronEditor and its form: build a spec from the current selections, show a
   * given spec, and accept the listener binding.
   */
  public abstract static class CronEditorTypeBase extends ChildLookup {
    /**
     * Lookup key for the form type; its resolver is CronEditorType, which creates a new
     * CronEditorForm.
     */
    public static final TypeKey TYPE = new TypeKey() {

      @Override
      public Resolver createResolver() {
        return new CronEditorType();
      }
    };
    
    public CronEditorTypeBase(Cache cache) {
      super(cache);
    }
    
    public abstract CronSpec buildCron();
    
    public abstract void setListener(ListenerBinding listener);
    
    public abstract void setCron(CronSpec spec);
    
    public interface CronEditorListener {
    }
  }
  
  /**
   * Dropdowns are filled in VALUES order, so item i of each one stands for VALUES[i] of the
   * matching cron type; buildCron and setCron both rely on this.
   */
  public static final class CronEditorForm extends CronEditorTypeBase {
    public final Dropdown2 monthField;
    public final Dropdown2 dayField;
    public final Dropdown2 weekField;
    public final Dropdown2 hourField;
    public final Dropdown2 minuteField;
    public final WeightedLinearLayout panel;
    /**
     * Set by setListener; the adapter casts it to ListenerBinding on every change.
     */
    public CronEditorListener listener;
    
    public CronEditorForm() {
      super(Resolvers.sharedCache);
      panel = Layouts.verticalBoxWithGap(5);
      // One adapter is shared by all five dropdowns, so every change produces the same onChange
      // call with no sign of which field changed.
      CronEditorAdapter adapter = new CronEditorAdapter(this);
      // the style helper is handed the current theme twice
      StyleParser theme;
      
      monthField = new Dropdown2(ConstantNames.newSet(theme = resolveType(), theme), null, CronMonth.VALUES.length);
      monthField.listener = adapter;
      
      for (int i = 0; i < CronMonth.VALUES.length; ++i) {
        StringBuilder builder = new StringBuilder();
        // Each label begins with the text appendTranslation adds and ends with the value's
        // toString, keeping item i aligned with VALUES[i].
        androidx.activity.result.ScreenHelpers.appendTranslation("CRONMonth[i18n]: CRON Month", builder, ": ");
        monthField.addItemWithIcons(builder.append(CronMonth.VALUES[i].toString()).toString(), null, null);
      }
      
      // The order of the addLastChild calls sets the top-to-bottom order: month, day, week, hour,
      // minute.
      panel.addLastChild(monthField, false);
      
      dayField = new Dropdown2(ConstantNames.newSet(theme = resolveType(), theme), null, CronDay.VALUES.length);
      dayField.listener = adapter;
      
      for (int i = 0; i < CronDay.VALUES.length; ++i) {
        StringBuilder builder = new StringBuilder();
        androidx.activity.result.ScreenHelpers.appendTranslation("CRONDay[i18n]: CRON Day", builder, ": ");
        dayField.addItemWithIcons(builder.append(CronDay.VALUES[i].toString()).toString(), null, null);
      }
      
      panel.addLastChild(dayField, false);
      
      weekField = new Dropdown2(ConstantNames.newSet(theme = resolveType(), theme), null, CronWeek.VALUES.length);
      weekField.listener = adapter;
      
      for (int i = 0; i < CronWeek.VALUES.length; ++i) {
        StringBuilder builder = new StringBuilder();
        androidx.activity.result.ScreenHelpers.appendTranslation("CRONWeek[i18n]: CRON Week", builder, ": ");
        weekField.addItemWithIcons(builder.append(CronWeek.VALUES[i].toString()).toString(), null, null);
      }
      
      panel.addLastChild(weekField, false);
      
      hourField = new Dropdown2(ConstantNames.newSet(theme = resolveType(), theme), null, CronHour.VALUES.length);
      hourField.listener = adapter;
      
      for (int i = 0; i < CronHour.VALUES.length; ++i) {
        StringBuilder builder = new StringBuilder();
        androidx.activity.result.ScreenHelpers.appendTranslation("CRONHour[i18n]: CRON Hour", builder, ": ");
        hourField.addItemWithIcons(builder.append(CronHour.VALUES[i].toString()).toString(), null, null);
      }
      
      panel.addLastChild(hourField, false);
      
      minuteField = new Dropdown2(ConstantNames.newSet(theme = resolveType(), theme), null, CronMinute.VALUES.length);
      minuteField.listener = adapter;
      
      for (int i = 0; i < CronMinute.VALUES.length; ++i) {
        StringBuilder builder = new StringBuilder();
        androidx.activity.result.ScreenHelpers.appendTranslation("CRONMinute[i18n]: CRON Minute", builder, ": ");
        minuteField.addItemWithIcons(builder.append(CronMinute.VALUES[i].toString()).toString(), null, null);
      }
      
      panel.addLastChild(minuteField, false);
    }

    @Override
    public CronSpec buildCron() {
      // A spec is made only when all five dropdowns have a selection; -1 in any of them makes the
      // method return null.
      if ((monthField.selectedIndex >= 0) && (dayField.selectedIndex >= 0) && (weekField.selectedIndex >= 0) && (hourField.selectedIndex >= 0) && (minuteField.selectedIndex >= 0)) {
        CronSpec spec = CronSpec.create();
        CronMonth month = CronMonth.VALUES[monthField.selectedIndex];
        // Each bit set is cleared before the chosen members are set, so the result holds exactly
        // the selected value's members whatever CronSpec.create left there.
        spec.months.fill(false);
        
        for (int i = 0, len = month.months.length; i < len; ++i) {
          Month item = month.months[i];
          spec.months.set(item.ordinal());
        }
        
        CronDay day = CronDay.VALUES[dayField.selectedIndex];
        spec.days.fill(false);
        
        // days are 1-based, the day bits 0-based
        for (int i = 0, len = day.days.length; i < len; ++i) {
          int item = day.days[i];
          // E.g. a day list of {1, 15} sets bits 0 and 14.
          spec.days.set(item - 1);
        }
        
        CronWeek week = CronWeek.VALUES[weekField.selectedIndex];
        spec.weekdays.fill(false);
        
        for (int i = 0, len = week.weekdays.length; i < len; ++i) {
          Week item = week.weekdays[i];
          spec.weekdays.set(item.ordinal());
        }
        
        CronHour hour = CronHour.VALUES[hourField.selectedIndex];
        spec.hours.fill(false);
        
        for (int i = 0, len = hour.hours.length; i < len; ++i) {
          int item = hour.hours[i];
          // Hours and minutes are used as bit indexes directly: hour 0 sets bit 0, minute 30 sets
          // bit 30.
          spec.hours.set(item);
        }
        
        CronMinute minute = CronMinute.VALUES[minuteField.selectedIndex];
        spec.minutes.fill(false);
        
        for (int i = 0, len = minute.minutes.length; i < len; ++i) {
          int item = minute.minutes[i];
          spec.minutes.set(item);
        }
        
        return spec;
      }
      
      return null;
    }

    @Override
    public void setCron(CronSpec cron) {
      // Each field is set to the ordinal of the matching spec part, the reverse of the VALUES
      // lookup in buildCron; this matches only while each VALUES array lists its constants in
      // ordinal order.
      if (cron != null) {
        monthField.setSelectedIndex(cron.getMonth().ordinal());
        dayField.setSelectedIndex(cron.getDay().ordinal());
        weekField.setSelectedIndex(cron.getWeek().ordinal());
        hourField.setSelectedIndex(cron.getHour().ordinal());
        minuteField.setSelectedIndex(cron.getMinute().ordinal());
      } else {
        // A null spec clears all five selections, after which buildCron returns null until every
        // field is chosen again.
        monthField.setSelectedIndex(-1);
        dayField.setSelectedIndex(-1);
        weekField.setSelectedIndex(-1);
        hourField.setSelectedIndex(-1);
        minuteField.setSelectedIndex(-1);
      }
    }

    @Override
    public ContainerWidget getTarget() {
      return panel;
    }

    @Override
    public void setListener(ListenerBinding listener) {
      this.listener = listener;
    }
    
  }
  
  /**
   * Resolver base that reports TYPE; CronEditorType supplies resolve2.
   */
  public abstract static class CronEditorResolverBase implements Resolver {

    @Override
    public TypeKey getType() {
      return CronEditorTypeBase.TYPE;
    }
  }
    
  /**
   * Called by CronEditorAdapter with no arguments, so a receiver learns only that some selection
   * changed.
   */
  public interface CronEditorCallback {
    void onChange();
  }
    
}
