/*
 * Statistics page built from loaded metrics: StatisticsView resolves a Renderer from the shared
 * cache, and the renderer's type key creates an inline resolver that builds StatisticsContent.
 * Each render call clears the column, then appends a version line, labelled per-key counts from
 * the totals, and one fixed-size grid chart per period, skipping any part passed as null.
 */
package app.account3;

import account.MetricHistory;
import account.UsersOnlineChart;
import app.font.StyleParser;
import app.grid.GridCellRenderer;
import app.grid.format.CellFormatter;
import app.ids.Pair;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.menu3.TextElement;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;
import vector.BoundsCalculator;

/**
 * Player statistics: the version, the totals per device, region, country and language, and a
 * chart of the users online for each period.
 */
public final class StatisticsView extends ViewDelegate<StatisticsView.Renderer> {

    public StatisticsView() {
        // The cast holds because the resolver created by TYPE builds StatisticsContent, which is a
        // Renderer.
        super((Renderer) Resolvers.sharedCache.get(Renderer.TYPE));
    }

    /**
     * Lookup that renders the loaded statistics.
     */
    public abstract static class Renderer extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                // The inline resolver reports the same TYPE it is created for and builds a new
                // StatisticsContent for each resolve.
                return new Resolvers.Resolver() {
                    @Override
                    public final Resolvers.Lookup.TypeKey getType() {
                        return TYPE;
                    }

                    @Override
                    public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
                        return new StatisticsContent(cache);
                    }
                };
            }
        };

        public Renderer(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void render(MetricHistory total, UsersOnlineChart day, UsersOnlineChart week,
                UsersOnlineChart month, UsersOnlineChart year, Long version, BoundsCalculator map);
    }

    /**
     * A column of labelled rows and charts, rebuilt on every render.
     */
    public static final class StatisticsContent extends Renderer {
        public final WeightedLinearLayout root = Layouts.verticalBoxWithGap(4);
        /** The parsed map document the statistics were loaded with. */
        public BoundsCalculator map;

        public StatisticsContent(final Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void render(final MetricHistory total, final UsersOnlineChart day, final UsersOnlineChart week,
                final UsersOnlineChart month, final UsersOnlineChart year, final Long version, final BoundsCalculator map) {
            this.map = map;
            final WeightedLinearLayout root = this.root;
            // Clearing first keeps repeated renders from stacking rows, so the column shows only
            // the latest data.
            root.removeAllChildren();
            // The version line is always added; a null version is printed as "null" through
            // String.valueOf.
            addLine(Translations.translateFormat("VersionX[i18n]: Version: {0}", String.valueOf(version)));
            // Without totals the four count sections, titles included, are left out.
            if (total != null) {
                addCounts(Translations.translate("Devices[i18n]: Devices"), total.devices);
                addCounts(Translations.translate("Regions[i18n]: Regions"), total.regions);
                addCounts(Translations.translate("Countries[i18n]: Countries"), total.platforms);
                addCounts(Translations.translate("Languages[i18n]: Languages"), total.sessions);
            }
            // Charts follow in day, week, month, year order; a null chart is skipped together with
            // its heading.
            addChart(day);
            addChart(week);
            addChart(month);
            addChart(year);
        }

        public final void addLine(final CharSequence text) {
            final StyleParser style = resolveType();
            root.addLastChild(new TextElement(CommonUtils.createSecond(style, style), text), false);
        }

        /**
         * The title is added even when counts is null; each pair becomes one row indented by 8,
         * "first: second", so a pair ("EU", 12) gives "EU: 12".
         */
        public final void addCounts(final CharSequence title, final ObjectList<? extends Pair<?, Long>> counts) {
            addLine(title);
            if (counts != null) {
                for (int i = 0; i < counts.size; i++) {
                    final Pair<?, Long> count = counts.get(i);
                    root.addLastChild(Layouts.withPaddingLeft(8, new TextElement(count.first + ": " + count.second)), false);
                }
            }
        }

        public final void addChart(final UsersOnlineChart chart) {
            if (chart == null) {
                return;
            }
            // The period's string form is the heading above its chart.
            addLine(String.valueOf(chart.period));
            final CellFormatter formatter = new CellFormatter();
            // Each chart gets its own new formatter, with digits taken from the default cap size
            // of the shared UiProvider style and fixed set to true.
            formatter.digits = ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize();
            formatter.fixed = true;
            final GridCellRenderer renderer = new GridCellRenderer(chart.buildChart(), null);
            renderer.formatter = formatter;
            // Every chart is placed in a 440 by 160 cell, whatever the size of its data.
            root.addLastChild(Layouts.fixedWidthCell(440, 160, new ComponentWrapper(renderer)), false);
        }

        @Override
        public final ContainerWidget getTarget() {
            return root;
        }
    }
}
