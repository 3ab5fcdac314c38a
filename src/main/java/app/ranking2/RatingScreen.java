/*
 * Shows a player's rating. RatingContent lays out three label/value pairs above a chart, and
 * update fills them from a ReferenceRecord and a Rating, building two years of rating history in
 * month-part slots. RatingBase links any content to a resolver TypeKey whose resolver is a
 * RatingsPageFactory. ContentFactory reports that same key.
 */
package app.ranking2;

import app.font.StyleParser;
import app.grid.Grid;
import app.grid.GridCellRenderer;
import app.grid.Label;
import app.grid.format.CellFormatter;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.math.MathUtil;
import app.menu3.TextElement;
import app.session4.MonthPosition;
import app.session4.Rating;
import app.session4.ReferenceRecord;
import app.session4.TableEntry;
import app.time.Session;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

public final class RatingScreen extends ViewDelegate {
    public RatingScreen(RatingBase content) {
        super(content);
        // Updating with nulls right away starts the view with empty texts and no chart.
        content.update(null, null, null);
    }

    public static final class RatingContent extends RatingBase {
        @Override
        public ContainerWidget getTarget() {
            return container;
        }

        public final WeightedLinearLayout container = Layouts.verticalBoxWithGap(3);
        public final TextElement rating;
        public final TextElement volatility;
        public final TextElement competitions;
        public final GridCellRenderer chart;

        public RatingContent() {
            super(Resolvers.sharedCache);

            StyleParser style;
            // Each TextElement gets a newly resolved style, passed as both arguments.
            rating = new TextElement(CommonUtils.createSecond(style = resolveType(), style), null);
            volatility = new TextElement(CommonUtils.createSecond(style = resolveType(), style), null);
            competitions = new TextElement(CommonUtils.createSecond(style = resolveType(), style), null);

            var content = new Layouts.HorizontalSpannedBox(".....", new ContainerWidget[]{
                    new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = resolveType(), style),
                            androidx.activity.result.ScreenHelpers.appendTranslation("Rating[i18n]: Rating", new StringBuilder(), ": "))), rating}),
                    Layouts.spacerWidth(10),
                    new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = resolveType(), style),
                            androidx.activity.result.ScreenHelpers.appendTranslation("Volatility[i18n]: Volatility", new StringBuilder(), ": "))), volatility}),
                    Layouts.spacerWidth(10),
                    new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = resolveType(), style),
                            androidx.activity.result.ScreenHelpers.appendTranslation("Competitions[i18n]: Competitions", new StringBuilder(), ": "))), competitions})
            });
            container.addLastChild(Layouts.withPadding4(50, 0, 4, 4, content), false);

            CellFormatter formatter = new CellFormatter();
            // The cast assumes the UI provider instance is a StyleParser, and the chart's digit
            // count comes from its default cap size.
            formatter.digits = ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize();
            formatter.fixed = true;

            chart = new GridCellRenderer(null, null);
            chart.formatter = formatter;
            container.addLastChild(new ComponentWrapper(chart), true);
        }

        @Override
        public void update(ReferenceRecord record, Rating rating, String title) {
            var c = this.competitions;
            var v = this.volatility;
            var r = this.rating;
            var chartComponent = this.chart;

            if (record != null) {
                r.setText(rating.format(false));
                // Deviation is shown only after at least one game. Before that a dash placeholder
                // appears.
                v.setText(rating.games > 0 ? rating.deviation.formatDecimals(0) : "−−−");
                c.setText(String.valueOf(rating.games));

                var table = record.target;
                var parts = MonthPosition.MonthPart.PARTS;
                // two years of month parts
                int count = parts.length * 24;

                Grid grid = new Grid(count, 2);
                Translations.translate("RatingHistory[i18n]: Rating History");
                grid.minValue = 0.0F;
                // The y axis runs from 0 to 3500 with guide labels at 1000, 2000 and 3000.
                grid.maxValue = 3500.0F;
                grid.labels.add(new Label(1000.0F, "1k"));
                grid.labels.add(new Label(2000.0F, "2k"));
                grid.labels.add(new Label(3000.0F, "3k"));

                var now = Session.current();
                int y = now.getYear();
                int m = now.getMonth();
                int day = now.getDay();

                MonthPosition.MonthPart part;
                // Days 1–10 map to INI, 11–20 to MID, and the rest to END.
                if (day <= 10) {
                    part = MonthPosition.MonthPart.INI;
                } else if (day <= 20) {
                    part = MonthPosition.MonthPart.MID;
                } else {
                    part = MonthPosition.MonthPart.END;
                }

                MonthPosition pos = null;
                if (table.entries.size >= 1) {
                    pos = table.entries.get(0).position;
                }

                // slot index of the first recorded entry, or of the current month part
                int limit;
                if (pos != null) {
                    // Slot index = year·parts·12 + (month−1)·parts + part ordinal. With three
                    // parts, year 10, month 3 and ordinal 1, this gives 360 + 6 + 1 = 367.
                    int yy = pos.year * parts.length;
                    int mm = yy * 12 + (pos.month - 1) * parts.length + pos.part.ordinal();
                    limit = mm;
                } else {
                    int yy = y * parts.length;
                    int mm = yy * 12 + (m - 1) * parts.length + part.ordinal();
                    limit = mm;
                }

                // mm is compared after its increment, so plotting starts one slot before the first
                // recorded entry.
                int step = limit - 1;

                var row = grid.addRow();

                if (title != null) row.setLabel(Translations.translateFormat("RatingX[i18n]: Rating: {0}", Translations.translate(title)));

                int yy = y * parts.length;
                int mm = yy * 12 + (m - 1) * parts.length + part.ordinal();
                // Starts count slots back and increments before use, so the last slot (i =
                // count−1) is the current month part. With three parts and current slot 367, the
                // slots run from 296 to 367.
                mm = mm - count;

                for (int i = 0; i < count; i++) {
                    mm = mm + 1;
                    // Decodes the slot index back into its parts. For example, 367 gives part 367
                    // % 3 = 1, month (122 % 12) + 1 = 3, and year 367 / 36 = 10.
                    var slotPart = parts[mm % parts.length];
                    var slotMonth = ((mm / parts.length) % 12) + 1;
                    var slotYear = mm / (parts.length * 12);

                    if (mm >= step) {
                        // the last slot shows the current value, earlier ones the average of both halves
                        float value = i >= count - 1
                                ? table.valueAt(slotYear, slotMonth, slotPart, null).floatValue()
                                : (table.valueAt(slotYear, slotMonth, slotPart, true).floatValue() + table.valueAt(slotYear, slotMonth, slotPart, false).floatValue()) / 2.0F;
                        var val = MathUtil.roundNormalize(value, grid.maxValue);
                        row.setNumber(i, val);
                    } else {
                        // Slots before the first entry stay empty rather than showing zero.
                        row.setNumber(i, null);
                    }

                    // mark the start of each year
                    if (slotMonth == 1 && slotPart == MonthPosition.MonthPart.INI) {
                        grid.getCell(i).text = String.valueOf(slotYear);
                        grid.getCell(i).value = 285212671;
                    }
                }

                // The grid is attached only after every slot is filled.
                chartComponent.data = grid;
            } else {
                // rating is read only when record is present. Without one, all texts and the chart
                // are cleared.
                r.setText(null);
                v.setText(null);
                c.setText(null);
                chartComponent.data = null;
            }
        }
    }

    /**
     * Base for resolvers registered under RatingBase.type.
     */
    public static abstract class ContentFactory implements Resolvers.Resolver {
        @Override
        public Resolvers.Lookup.TypeKey getType() {
            return RatingBase.type;
        }
    }

    public static abstract class RatingBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey type = new Resolvers.Lookup.TypeKey() {
            @Override
            public Resolvers.Resolver createResolver() {
                // Each call returns a new RatingsPageFactory.
                return new RatingsPageFactory();
            }
        };

        public RatingBase(Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Passing a null record clears the view. A non-null record needs a non-null rating.
         */
        public abstract void update(ReferenceRecord record, Rating rating, String title);
    }
}
