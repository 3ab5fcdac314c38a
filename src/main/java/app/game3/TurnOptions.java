/*
 * Builds the turn timing panel and writes the user's choices back into TimingRules. create maps
 * the ordinal of the rules' type to the modes offered, the limit presets and the time choices. The
 * constructor then fetches a TurnOptionsBase from the shared cache by FACTORY, which
 * TurnOptionsFactory fills with a TurnOptionsState, and calls init. init appends labelled rows to
 * a vertical box: mode, limit, time per turn and speed, and stores each selector, or null when its
 * row is not shown. applyTo reads those fields after init and falls back to index 0 wherever a
 * selector is null.
 */
package app.game3;

import app.account.ArrayUtil;
import app.city.ConstantNames;
import app.duration.TurnDurations;
import app.error.ServerException;
import app.error.UncheckedException;
import androidx.activity.result.LabelStyles;
import app.layout2.WeightedLinearLayout;
import app.locale.SupportedLocale;
import app.menu3.Dropdown2;
import app.menu3.TextControl;
import app.menu3.TextElement;
import app.profile.ProfileSettings;
import app.schedule.DailyLimit;
import app.store2.ObjectList;
import text.animation.AnimatedText;
import app.text.markup.IconCodes;
import app.font.StyleParser;
import app.time.Week;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import clock.TimingRules;
import com.android.billingclient.api.ClientHelpers;
import markup.MarkupUtils;
import markup.TextUtils2;
import markup.Translations;

public final class TurnOptions extends ViewDelegate
{
  // defaultTimes and defaultDuration are accepted but not passed on.
  public TurnOptions(final ProfileSettings settings, final TimingRules.TimingMode[] modes, final long[] limits, final long lastTurn, final long[] defaultTimes, final long defaultDuration, final long[] times, final long limit, final int[]ratios, final int ratio) {
    // The rules' duration arrives here as both defaultDuration and limit, and only limit reaches
    // init, where it picks the preselected time.
    this((TurnOptionsBase) Resolvers.sharedCache.get(TurnOptionsBase.FACTORY), settings, modes, limits, lastTurn, times, limit, ratios, ratio);
  }


  private TurnOptions(final TurnOptionsBase base, final ProfileSettings settings, final TimingRules.TimingMode[] modes, final long[] limits, final long lastTurn, final long[] times, final long limit, final int[]ratios, final int ratio) {
    super(base);
    base.init(settings, modes, limits, lastTurn, times, limit, ratios, ratio);
  }


  /**
   * Order within each mode array matters, because init preselects index 0 and applyTo uses
   * modes[0] when no dropdown is shown. Ordinals 0 and 1 offer the same concurrent pair in
   * opposite order, and 2 and 3 do the same for sequential. An ordinal above 4 throws
   * UncheckedException.
   */
  public static TurnOptions create(final ProfileSettings settings, final TimingRules rules) {
    final int ordinal = rules.type.ordinal();
    final int[] ratios = ArrayUtil.TURN_BASED_RATIOS;
    final long[] times = TurnDurations.OPTIONS;
    final long[] defaultTimes = TurnDurations.DEFAULTS;

    if (0 == ordinal) {
      return new TurnOptions(settings, new TimingRules.TimingMode[] {TimingRules.TimingMode.TB_CONCURRENT, TimingRules.TimingMode.TB_CONCURRENT_FAST}, ClientHelpers.turnLimits(), rules.lastTurn.ticks, defaultTimes, rules.duration, times, rules.duration, ratios, rules.ratio);
    }
    if (1 == ordinal) {
      return new TurnOptions(settings, new TimingRules.TimingMode[] {TimingRules.TimingMode.TB_CONCURRENT_FAST, TimingRules.TimingMode.TB_CONCURRENT}, ClientHelpers.turnLimits(), rules.lastTurn.ticks, defaultTimes, rules.duration, times, rules.duration, ratios, rules.ratio);
    }
    if (2 == ordinal) {
      return new TurnOptions(settings, new TimingRules.TimingMode[] {TimingRules.TimingMode.TB_SEQUENTIAL, TimingRules.TimingMode.TB_SEQUENTIAL_FAST}, ClientHelpers.turnLimits(), rules.lastTurn.ticks, defaultTimes, rules.duration, times, rules.duration, ratios, rules.ratio);
    }
    if (3 == ordinal) {
      return new TurnOptions(settings, new TimingRules.TimingMode[] {TimingRules.TimingMode.TB_SEQUENTIAL_FAST, TimingRules.TimingMode.TB_SEQUENTIAL}, ClientHelpers.turnLimits(), rules.lastTurn.ticks, defaultTimes, rules.duration, times, rules.duration, ratios, rules.ratio);
    }
    if (4 == ordinal) {
      // Real time offers only RT, gives the current duration as the single time choice, and
      // converts the preset time spans into numbers of turns.
      final long duration = rules.duration;
      final long[] limits = ClientHelpers.TIME_LIMITS;

      // count the preset limits of at least three minutes
      int count = 0;
      // The bound of 37 assumes ClientHelpers.TIME_LIMITS holds at least 37 entries. Only the count is taken here; the
      // entries used later are the last count of those 37, which matches only if the qualifying
      // presets sit at the end.
      for (int i = 0; i < 37; i += (0 + 1)) {
        if (limits[i] >= 180000L) {
          count += (1);
        }
      }

      // the last count presets, expressed as numbers of turns
      final long[] turnLimits = new long[count];
      for (int i = 0; i < count; i += (0 + 1)) {
        // Adding one duration before the integer division counts one turn more than fully fit.
        // With a 180000 ms preset and a 60000 ms duration, (180000 + 60000) / 60000 = 4. A
        // duration of zero throws ArithmeticException here.
        turnLimits[i] = (limits[37 - count + i] + duration) / duration;
      }

      return new TurnOptions(settings, new TimingRules.TimingMode[] {TimingRules.TimingMode.RT}, turnLimits, rules.lastTurn.ticks, defaultTimes, rules.duration, new long[] {duration}, duration, ArrayUtil.REAL_TIME_RATIOS, rules.ratio);
    }
    throw new UncheckedException("Type not implemented: " + rules.type);
  }


  public static
  final class TurnOptionsState
  extends TurnOptionsBase
  {
    /**
     * The box that getTarget exposes; init appends one labelled row per shown option, with a gap
     * of 8 between rows.
     */
    public final WeightedLinearLayout panels = Layouts.verticalBoxWithGap(8);
    /**
     * Holds the settings given to init; null here changes the modes and times offered, and applyTo
     * checks it before rewriting an unlimited duration.
     */
    public ProfileSettings gameRef;
    public TimingRules.TimingMode[] modes;

    /**
     * Each selector is null when init skips its row, and applyTo then uses element 0 of the
     * matching array.
     */
    public Dropdown2 modeSelector;
    public BetLimitItem limitItem;
    public Dropdown2  timeSelector;
    /**
     * Values in the same order as timeSelector's items, including the leading Long.MAX_VALUE "no
     * limit" entry when there are no settings. A selected index therefore maps to a duration here
     * and not into times.
     */
    public ObjectList<Long> timeOptions;
    public Dropdown2  speedSelector;

    /**
     * The unfiltered list from init; applyTo reads only times[0], and only when there is no time
     * dropdown.
     */
    public long[]     times;
    public int[] ratios;


    public TurnOptionsState(final Resolvers.Cache a) {
      super(a);
    }


    @Override
    public final
    ContainerWidget getTarget() {
      return this.panels;
    }


    @Override
    public final
    void applyTo(final TimingRules durationRules)
    throws ServerException {
      // init selects a time only when settings is null, so with settings the user must pick one.
      // An unpicked time throws a translated ServerException before any field of durationRules is
      // changed.
      if ((null != this.timeSelector) && (this.timeSelector.selectedIndex < 0)) {
        throw new ServerException(Translations.translate("TimePerTurnIsNotSelectedETC[i18n]: \"Time per Turn\" is not selected. Select 3 min./turn for Blitz-games, or 24 hrs./turn for slower games with daily turns."));
      }

      if (null != this.modeSelector) {
        // Dropdown items were added in modes order, so the selected index indexes modes directly.
        durationRules.setType(this.modes[this.modeSelector.selectedIndex]);
      }
      else {
        durationRules.setType(this.modes[0]);
      }

      if (null != this.timeSelector) {
        durationRules.setDuration(this.timeOptions.get(this.timeSelector.selectedIndex).longValue());
      }
      else {
        durationRules.setDuration(this.times[0]);
      }

      // This applies only when settings were given, for example when times[0] is Long.MAX_VALUE
      // and no time dropdown exists. The duration becomes one week in ms, and the two slower
      // turn-based modes switch to their fast variants.
      if ((null != this.gameRef) && (durationRules.duration == (Long.MAX_VALUE))) {
        // one week
        durationRules.setDuration(604800000L);
        if (durationRules.type == TimingRules.TimingMode.TB_CONCURRENT) {
          durationRules.setType(TimingRules.TimingMode.TB_CONCURRENT_FAST);
        }
        if (durationRules.type == TimingRules.TimingMode.TB_SEQUENTIAL) {
          durationRules.setType(TimingRules.TimingMode.TB_SEQUENTIAL_FAST);
        }
      }

      // Any earlier DailyLimit is replaced; its days are cleared and then every day in Week.VALUES
      // is set, so the result allows all days.
      durationRules.timeLimit = DailyLimit.create();
      durationRules.timeLimit.days.fill(false);
      final DailyLimit memory = durationRules.timeLimit;
      final Week[] days = Week.VALUES;
      for (int i = 0; i < days.length; i += (0 + 1)) {
        memory.days.set(days[i].ordinal());
      }

      if (null != this.speedSelector) {
        durationRules.ratio = this.ratios[this.speedSelector.selectedIndex];
      }
      else {
        durationRules.ratio = this.ratios[0];
      }

      // init assigns limitItem unconditionally, so this line needs init to have run; the limit
      // item's content supplies the last turn.
      durationRules.setLastTurn(this.limitItem.content.nextLimit());
    }


    @Override
    public final
    void init(final ProfileSettings settings, final TimingRules.TimingMode[] modes, final long[] limits, final long lastTurn, final long[] times, final long limit, final int[]ratios, final int ratio) {
      final TimingRules.TimingMode[] offered;
      this.gameRef = settings;
      // The removal only happens when no settings are given;
      // otherwise the list passed in is used as is.
      if (null == settings) {
        // without settings, TB_CONCURRENT is not offered
        Object[] kept = new Object[TimingRules.TimingMode.values().length];
        int keptCount = 0;
        for (int count = modes.length, i = 0; i < count; i += (0 + 1)) {
          final TimingRules.TimingMode c = modes[i];

          if (c != TimingRules.TimingMode.TB_CONCURRENT) {
            if (keptCount == kept.length) {
              // Growth is 1.75 times with a floor of 8, so keptCount 4 becomes 7 and is then
              // raised to 8. kept already has room for each TimingMode constant, so growth happens
              // only when modes holds more entries than there are constants.
              int capacity = (int) (keptCount * 1.75F);
              if (8 >= capacity) {
                capacity = 8;
              }
              final Object[] grown = new Object[capacity];
              System.arraycopy(kept, 0, grown, 0, (keptCount <= capacity) ? keptCount : capacity);
              kept = grown;
            }
            final int slot = keptCount;
            keptCount += (1);
            kept[slot] = c;
          }
        }
        // Trims the buffer to a typed TimingMode array of exactly keptCount entries.
        offered = ArrayUtil.copyOfRange(kept, 0, keptCount, TimingRules.TimingMode.class);
      }
      else {
        offered = modes;
      }
      this.modes = offered;
      this.times = times;
      this.ratios = ratios;

      // With a single mode there is no dropdown, and applyTo uses modes[0]; otherwise items are
      // labelled by toString and index 0 starts selected.
      if (2 <= this.modes.length) {
        final StyleParser modeTheme = this.resolveType();
        this.modeSelector = new Dropdown2(ConstantNames.newSet(modeTheme, modeTheme), null, 4);
        for (int length = this.modes.length, i = 0; i < length; i += (0 + 1)) {
          this.modeSelector.addItemWithIcons(this.modes[i].toString(), null, null);
        }
        this.modeSelector.setSelectedIndex(0);

        final StyleParser modeLabelTheme = this.resolveType();
        final TextElement modeLabel = new TextElement(LabelStyles.labelStyle(modeLabelTheme, modeLabelTheme), Translations.translate("TurnMode[i18n]: Turn Mode"));
        this.panels.addLastChild(new Layouts.HorizontalSpannedBox("-...", new ContainerWidget[] {LabelStyles.wrap(modeLabel, modeLabel), new TextControl(this.resolveType().createKnobTooltipView(), Translations.translate("WEGOInfoETC[i18n]: Games set to \"We-Go Fast\" will update early if everyone entered his/her orders. Otherwise, the game will update as given in the \"time per turn\" entered above.")), Layouts.spacerWidth(2), Layouts.scrollRow(255, Layouts.alignFillXMiddle(this.modeSelector))}), false);
      }
      else {
        this.modeSelector = null;
      }

      // The first mode decides the layout. A real-time mode passes times[0] to BetLimitItem and
      // uses the time-limit label and tooltip; other modes pass 0 and describe a turn maximum.
      final boolean realTime = this.modes[0].isRealTime();
      this.limitItem = new BetLimitItem((BetLimitItem.BetLimitBase) this.resolve(BetLimitItem.BetLimitBase.FACTORY), realTime, realTime ? this.times[0] : 0L, limits, lastTurn);
      final StyleParser limitLabelTheme = this.resolveType();
      final TextElement limitLabel = new TextElement(LabelStyles.labelStyle(limitLabelTheme, limitLabelTheme), realTime ? Translations.translate("TimeLimit[i18n]: Time Limit") : Translations.translate("TurnMaximum[i18n]: Turn Maximum"));
      this.panels.addLastChild(new Layouts.HorizontalSpannedBox("-...", new ContainerWidget[] {LabelStyles.wrap(limitLabel, limitLabel), new TextControl(this.resolveType().createKnobTooltipView(), realTime ? Translations.translate("TimeLimitETC[i18n]: If a time limit is set, the game will at the chosen time and the winner is chosen based on current standings at the game end.") : Translations.translate("TurnMaximumETC[i18n]: If a turn maximum is set, the game will end after those given number of turns and the winner is determined by the current standings at game end.")), Layouts.spacerWidth(2), Layouts.scrollRow(255, Layouts.alignFillXMiddle(this.limitItem))}), false);

      // A time dropdown appears only for turn-based modes with at least two times; create's
      // real-time path passes a single time anyway.
      if ((2 <= this.times.length) && !realTime) {
        int initialSelection = 0;

        final StyleParser timeTheme = this.resolveType();
        final StringBuilder builder = new StringBuilder();
        androidx.activity.result.ScreenHelpers.appendTranslation("SELECT[i18n]: SELECT", builder, " ");
        final String[] frames = IconCodes.frames(AnimatedText.BRAILLE_SPIN);
        final CharSequence prompt = MarkupUtils.sanitize(builder.append(AnimatedText.cycle(frames, 100L)).toString());
        this.timeSelector = new Dropdown2(ConstantNames.newSet(timeTheme, timeTheme), prompt, this.times.length);
        this.timeOptions = new ObjectList<>(this.times.length, 0);

        // Without settings a "no limit" item comes first and nothing is filtered below, so
        // times[i] sits at item index i + 1.
        if (null == settings) {
          this.timeSelector.addItemWithIcons(Translations.translate("noLimit[i18n]: no limit"), null, null);
          this.timeOptions.add(Long.MAX_VALUE);
        }
        for (int i = 0; i < this.times.length; i += (0 + 1)) {
          boolean includeTime = true;
          // With settings, Long.MAX_VALUE entries are dropped, and so are times outside
          // minRank..maxRank, bounds included. For example, minRank 60000 keeps 60000 but drops
          // 59999.
          if (null != settings) {
            if (includeTime && (times[i] == (Long.MAX_VALUE))) { includeTime = false; }
            if ((null != settings.minRank) && (times[i] < (settings.minRank.longValue()))) { includeTime = false; }
            if ((null != settings.maxRank) && (times[i] > (settings.maxRank.longValue()))) { includeTime = false; }
          }
          if (includeTime) {
            this.timeSelector.addItemWithIcons(TimingRules.describePerTurn(this.times[i], false, SupportedLocale.getDefault()), null, null);
            this.timeOptions.add(this.times[i]);

            // i + 1 skips the leading "no limit" item; if no time equals limit, the selection
            // stays 0, which is "no limit".
            if ((null == settings) && (times[i] == limit)) { initialSelection = (i + 1); }
          }
        }
        // With settings no item is preselected, which leads to the check at the start of applyTo.
        if (null == settings) {
          this.timeSelector.setSelectedIndex(initialSelection);
        }

        final StyleParser timeLabelTheme = this.resolveType();
        final TextElement timeLabel = new TextElement(LabelStyles.labelStyle(timeLabelTheme, timeLabelTheme), Translations.translate("TimePerTurn[i18n]: Time per Turn"));
        this.panels.addLastChild(new Layouts.HorizontalSpannedBox("-...", new ContainerWidget[] {LabelStyles.wrap(timeLabel, timeLabel), new TextControl(this.resolveType().createKnobTooltipView(), Translations.translate("TimePerTurnETC[i18n]: How much time is given for a player to enter orders for a turn. A player can enter orders at any time during that window of opportunity. If a player misses the time to enter, the game goes go on as usual (without any orders for that player and turn). The player is again able to enter orders for the next turn (without penalty).")), Layouts.spacerWidth(2), Layouts.scrollRow(255, Layouts.alignFillXMiddle(this.timeSelector))}), false);
      }
      else {
        this.timeSelector = null;
        this.timeOptions = null;
      }
      // A speed dropdown appears only for real time with at least two ratios; otherwise applyTo
      // uses ratios[0].
      if ((2 <= this.ratios.length) && realTime) {
        final StyleParser speedTheme = this.resolveType();
        this.speedSelector = new Dropdown2(ConstantNames.newSet(speedTheme, speedTheme), null, this.ratios.length);
        for (int length = this.ratios.length, i = 0; i < length; i += (0 + 1)) {
          final int listedRatio = this.ratios[i];
          this.speedSelector.addItemWithIcons(ArrayUtil.formatPercent(listedRatio), null, null);
          // selectLast selects the item just added. Index 0 is selected first, and each later item
          // equal to ratio replaces it, so the last match wins. With ratios {100, 200, 400} and
          // ratio 200, index 1 ends up selected; with no match the first ratio stays selected.
          if ((0 == i) || (listedRatio == ratio)) {
            this.speedSelector.selectLast();
          }
        }

        final StyleParser speedLabelTheme = this.resolveType();
        final TextElement speedLabel = new TextElement(LabelStyles.labelStyle(speedLabelTheme, speedLabelTheme), Translations.translate("SpeedFactor[i18n]: Speed Factor"));
        this.panels.addLastChild(new Layouts.HorizontalSpannedBox("-...", new ContainerWidget[] {LabelStyles.wrap(speedLabel, speedLabel), new TextControl(this.resolveType().createKnobTooltipView(), Translations.translate("SpeedFactorETC[i18n]: This is the minimum speed factor the game will run at unless all players in the game agree on a lower value, e.g. paused.")), Layouts.spacerWidth(2), Layouts.scrollRow(255, Layouts.alignFillXMiddle(this.speedSelector))}), false);
      }
      else {
        this.speedSelector = null;
      }
    }
  }


  public static abstract
  class TurnOptionsBase
  extends ViewDelegate.ChildLookup
  {
    /**
     * Key under which the shared cache stores the options state; its createResolver supplies a
     * TurnOptionsFactory.
     */
    public static final Resolvers.Lookup.TypeKey FACTORY = new TypeKey();


    private static final
    class TypeKey
    extends Resolvers.Lookup.TypeKey
    {
      @Override
      public final
      Resolvers.Resolver createResolver()
      {
        return new TurnOptionsFactory();
      }
    }


    public
    TurnOptionsBase(final Resolvers.Cache a)
    {
      super(a);
    }


    /**
     * Copies the current choices into the rules, or throws ServerException when a required choice
     * is missing.
     */
    public abstract
    void applyTo(final TimingRules durationRules)
    throws ServerException;


    /**
     * Builds the rows from the given choices; it must run before applyTo.
     */
    public abstract
    void init(final ProfileSettings settings, final TimingRules.TimingMode[] modes, final long[] limits, final long lastTurn, final long[] times, final long limit, final int[]ratios, final int ratio);
  }


  public static abstract
  class TurnOptionsType
  implements Resolvers.Resolver
  {
    @Override
    public final
    Resolvers.Lookup.TypeKey getType()
    {
      return TurnOptionsBase.FACTORY;
    }
  }
}
