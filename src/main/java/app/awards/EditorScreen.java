/*
 * Shows one achievement entry as a title, a chart dropdown carrying the entry's picture, and a
 * summary holding its name and description. EditorScreen takes its page from the shared resolver
 * cache and calls bindEntry, showDuration and reset in that order, because showDuration looks at
 * the icons bindEntry sets. The duration is printed as plain digits up to 9999 and through
 * ShortScaleFormatter units above that. Toggling the chart sets or clears the summary's persistent
 * flag.
 */
package app.awards;

import achievements.AchievementProgress;
import app.advice.LabelView;
import app.advice.LabelWidget;
import app.city.ConstantNames;
import app.decor.NullElement;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.format.ShortScaleFormatter;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.HoldControl;
import app.menu3.TextElement;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.text2.JustifyMode;
import app.text2.ScaledTextLayout;
import app.layout3.UiProvider;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.MarkupUtils;
import markup.Translations;

public final class EditorScreen extends ViewDelegate {

    public EditorScreen(AchievementProgress achievementprogress, long duration) {
        // The page comes from Resolvers.sharedCache rather than from a caller's cache, so every
        // EditorScreen resolves through the same cache.
        super((EditorPageBase) Resolvers.sharedCache.get(EditorPageBase.factoryType));
        EditorPageBase editorpagebase = (EditorPageBase) delegate;
        // bindEntry goes first because showDuration reads the chart's iconSet, which bindEntry
        // fills through setAllIcons.
        editorpagebase.bindEntry(achievementprogress);
        editorpagebase.showDuration(duration);
        editorpagebase.reset();
    }

    public static abstract class EditorPageFactory implements Resolver
    {

        @Override
        public final Lookup.TypeKey getType() {
            return EditorPageBase.factoryType;
        }
    }

    public static final class EditorPage extends EditorPageBase {

        /**
         * Summary attached to the chart; bindEntry rebuilds its text and the chart toggle sets its
         * persistent flag.
         */
        public final HoldControl summary;
        public final TextElement titleLabel;
        public final WeightedLinearLayout list;
        public final Dropdown chart;

        @Override
        public final void bindEntry(AchievementProgress achievementprogress) {
            HoldControl holdcontrol = summary;
            Dropdown dropdown = chart;
            // A null entry clears both the chart icons and the summary text.
            if (achievementprogress != null)
            {
                dropdown.setAllIcons(achievementprogress.picture);
                // Markup starts with the {LINE} tag, appendTranslation adds the name with the
                // '{/LINE}: ' suffix, the translated description follows, and the whole string is
                // sanitized before it becomes the summary text.
                StringBuilder stringbuilder = new StringBuilder("{LINE}");
                androidx.activity.result.ScreenHelpers.appendTranslation(achievementprogress.name, stringbuilder, "{/LINE}: ");
                holdcontrol.text = MarkupUtils.sanitize(stringbuilder.append(Translations.translate(achievementprogress.description)).toString());
                return;
            } else
            {
                dropdown.setAllIcons(null);
                holdcontrol.text = null;
                return;
            }
        }

        @Override
        public final void showDuration(long duration) {
            Dropdown dropdown = chart;
            Dropdown.ToggleState togglestate = Dropdown.ToggleState.NORM;
            // Without a first icon the title is cleared, whatever the duration.
            if (dropdown.iconSet[0] != null)
            {
                // Up to 9999 the digits print as they are: 9999 stays 9999, while 10000 takes the
                // scaled branch.
                if (duration > 9999L)
                {
                    int decimals = 0;
                    long value = duration / 1L;
                    // The scan starts at the last unit and walks down, stopping at the first unit
                    // whose factor is not above the value; index 0 is never tested, and once the
                    // index drops below 1 the value is printed in unit B with no decimals.
                    int unitIndex = ShortScaleFormatter.ScaleUnit.UNITS.length - 1;
                    do
                    {
                        if (unitIndex < 1)
                        {
                            titleLabel.setText(ShortScaleFormatter.formatScaled(value, ShortScaleFormatter.ScaleUnit.B, 0));
                            return;
                        }
                        ShortScaleFormatter.ScaleUnit scaleunit = ShortScaleFormatter.ScaleUnit.UNITS[unitIndex];
                        long factor = scaleunit.factor;
                        if (value >= factor)
                        {
                            long leading = value / factor;
                            // Decimals follow the leading part: 1 to 9 gives two, 10 to 99 gives
                            // one, 100 or more gives none. With a factor of 1000, a value of 12345
                            // has leading 12 and prints with one decimal.
                            if (leading <= 9L)
                            {
                                decimals = 2;
                            } else
                            if (leading <= 99L)
                            {
                                decimals = 1;
                            }
                            titleLabel.setText(ShortScaleFormatter.formatScaled(value, scaleunit, decimals));
                            return;
                        }
                        unitIndex--;
                    } while (true);
                }
                titleLabel.setText(String.valueOf(duration));
                return;
            } else
            {
                titleLabel.setText(null);
                return;
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return list;
        }

        @Override
        public final void reset() {
        }

        public EditorPage()
        {
            super(Resolvers.sharedCache);
            list = Layouts.verticalBoxWithGap(8);
            titleLabel = new TextElement(new LabelView<>(new LabelView.LabelStyle(Insets.of(0, 0, 12, 0), ScaledTextLayout.of(FontFactory.font, 3F), 0xffa0a0a0, JustifyMode.POPULAR, JustifyMode.POPULAR)), null);
            WeightedLinearLayout weightedlinearlayout;
            (weightedlinearlayout = list).addLastChild(titleLabel, false);
            // List order is title, a spacer of 4, a dimmed "x", a spacer of 8, then the summary
            // added at the end of the constructor.
            weightedlinearlayout.addLastChild(Layouts.spacerWidth(4), false);
            weightedlinearlayout.addLastChild(Layouts.alignLeft(Layouts.dimmedBox(new TextElement("x"))), false);
            weightedlinearlayout.addLastChild(Layouts.spacerWidth(8), false);
            NullElement effect = NullElement.INSTANCE;
            // The chart's label style takes its exit animation and cap sizes from the shared
            // UiProvider style instance.
            chart = new Dropdown(new LabelWidget<>(new LabelWidget.Style(Insets.of(0, 0, 0, 0), Bounds2.of(0, 0), Gap.of(0), ((StyleParser) UiProvider.Holder.instance).getExitAnimation(), ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), Alignment.TEXT_C_VIEW_L, 0, Offset.of(0, 0), effect, 0, Offset.of(0, 0), effect, 0, Offset.of(0, 0), effect, 0, Offset.of(0, 0), effect, 0, Offset.of(0, 0), effect, 0, Offset.of(0, 0), effect, 0, Offset.of(0, 0), effect)), null, null);
            // The listener reads summary only when it fires, which is after the constructor has
            // assigned it below.
            chart.listener = new Dropdown.ToggleListener() {

                @Override
                public final void onToggle(boolean flag, boolean flag1) {
                    // The first toggle flag becomes the summary's persistent flag.
                    EditorPage.this.summary.persistent = flag;
                }

                @Override
                public final void onReset() {
                    // A reset always clears persistence.
                    EditorPage.this.summary.persistent = false;
                }

            };
            StyleParser styleparser = resolveType();
            // summary wraps a tooltip view built from this page's style and is tied to chart, then
            // added left-aligned as the last child of list.
            weightedlinearlayout.addLastChild(Layouts.alignLeft(summary = new HoldControl(androidx.activity.result.ScreenHelpers.createTooltipView(styleparser, styleparser), chart, null)), false);
        }
    }

    public static abstract class EditorPageBase extends app.view2.ViewDelegate.ChildLookup
    {

        public abstract void bindEntry(AchievementProgress achievementprogress);

        public abstract void showDuration(long duration);

        public abstract void reset();

        /**
         * Anonymous type key whose resolver is a new EditorFactory, so resolving it yields an
         * EditorPage.
         */
        public static final Lookup.TypeKey factoryType = new Lookup.TypeKey() {

            @Override
            public final Resolver createResolver() {
                return new EditorFactory();
            }
        };


        public EditorPageBase(Cache cache)
        {
            super(cache);
        }
    }

}
