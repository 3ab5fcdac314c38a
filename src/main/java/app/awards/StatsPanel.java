/*
 * Shows play statistics for a MapState. Building a StatsPanel fills the panel at once through
 * showPlayInfo. StatsPanelImpl puts a vertical list inside an inset layout: a playing-time row, a
 * divider, then one row with a count for each WORTH entry. A null state shows a placeholder text
 * instead. The panel comes from Resolvers, where StatsPanelBase.TYPE yields a
 * StatsPanelFactoryImpl that builds StatsPanelImpl with the cache it is handed.
 */
package app.awards;

import achievements.Award;
import app.city.ConstantNames;
import app.font.StyleParser;
import app.account.ArrayUtil;
import app.scroll.AbstractInsetLayout;
import app.scroll.PlainInsetLayout;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import ui.layout.Orientation;
import app.settings.MapState;
import app.advice.OrientedRenderer;
import app.advice.LabelView;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class StatsPanel extends ViewDelegate {
    public StatsPanel(StatsPanelBase panel, MapState mapState) {
        super(panel);
        // Called once from the constructor, so the panel shows the state passed in here.
        panel.showPlayInfo(mapState);
    }

    public static final class StatsPanelImpl extends StatsPanelBase {
        /**
         * Inset container returned by getTarget; showPlayInfo sets its child to either the row
         * list or the placeholder.
         */
        public final PlainInsetLayout summary;

        public StatsPanelImpl(Resolvers.Cache cache) {
            super(cache);
            StyleParser style = resolveType();
            this.summary = new PlainInsetLayout(CommonUtils.createFirst(style, style));
        }

        @Override
        public final void showPlayInfo(MapState mapState) {
            AbstractInsetLayout inset = this.summary;
            if (mapState != null) {
                WeightedLinearLayout rows = Layouts.verticalBoxWithGap(mapState.getEntryCount() + 1);
                inset.setChild(rows);
                ContainerWidget[] timeRow = new ContainerWidget[2];
                StyleParser captionSkin = resolveType();
                LabelView captionStyle = CommonUtils.createSecond(captionSkin, captionSkin);
                String caption = androidx.activity.result.ScreenHelpers.appendTranslation("PlayingTime[i18n]: Playing Time", new StringBuilder(), ": ");
                timeRow[0] = Layouts.dimmedBox(new TextElement(captionStyle, caption));
                StyleParser timeSkin = resolveType();
                LabelView timeStyle = CommonUtils.createSecond(timeSkin, timeSkin);
                // The total is formatted by ArrayUtil.formatTime with its flag set to false.
                String playingTime = ArrayUtil.formatTime(mapState.getTotal(), false);
                timeRow[1] = new TextElement(timeStyle, playingTime);
                rows.addLastChild(new Layouts.HorizontalSpannedBox("-.", timeRow), false);
                StyleParser separatorSkin = resolveType();
                OrientedRenderer separatorStyle = ConstantNames.newQueue(separatorSkin, separatorSkin);
                // A horizontal toolbar serves as the divider between the time row and the award
                // rows.
                rows.addLastChild(new ToolBar(separatorStyle, Orientation.HORIZONTAL), false);
                for (int i = 0; i < mapState.getEntryCount(); i++) {
                    Award award = mapState.getEntryAt(i);
                    // Only WORTH entries get a row. With 5 entries of which 2 are WORTH, rows ends
                    // up with 4 children: the time row, the divider and two award rows.
                    if (award.type == Award.AwardType.WORTH) {
                        ContainerWidget[] awardRow = new ContainerWidget[2];
                        StyleParser nameSkin = resolveType();
                        LabelView nameStyle = CommonUtils.createSecond(nameSkin, nameSkin);
                        StringBuilder builder = new StringBuilder();
                        // The entry's own name goes through the same caption helper as the fixed
                        // labels, followed by ": ", and each row gets a fresh builder.
                        String awardCaption = androidx.activity.result.ScreenHelpers.appendTranslation(award.name, builder, ": ");
                        awardRow[0] = Layouts.dimmedBox(new TextElement(nameStyle, awardCaption));
                        StyleParser countSkin = resolveType();
                        LabelView countStyle = CommonUtils.createSecond(countSkin, countSkin);
                        // The count is looked up by the entry's key, not by its index i.
                        String count = String.valueOf(mapState.getCount(award.key));
                        awardRow[1] = new TextElement(countStyle, count);
                        rows.addLastChild(new Layouts.HorizontalSpannedBox("-.", awardRow), false);
                    }
                }
            } else {
                // For a null state, a dimmed placeholder is set as the inset's child in place of
                // any list.
                StyleParser style = resolveType();
                LabelView labelStyle = CommonUtils.createSecond(style, style);
                inset.setChild(Layouts.dimmedBox(new TextElement(labelStyle, "no data/<null>")));
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.summary;
        }
    }

    public abstract static class StatsPanelFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return StatsPanelBase.TYPE;
        }
    }

    public abstract static class StatsPanelBase extends ViewDelegate.ChildLookup {
        /**
         * Key for resolving this panel type. Its resolver is a StatsPanelFactoryImpl, whose
         * getType returns this same key.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new StatsPanelFactoryImpl();
            }
        };

        public StatsPanelBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void showPlayInfo(MapState mapState);
    }
}
