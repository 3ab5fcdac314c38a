/*
 * Shows a user's rating per level, with rank numbers and, when any exist, a table of
 * rating-penalty deadlines. Constructing a RatingPanel puts its RatingPanelContent into the
 * loading state. For a non-null user id it then starts a ratings request and a deadlines request
 * under one loader root, whose done callback is a RatingLoadCallback. That callback calls
 * showRatings, which rebuilds the content box: one RatingRow per record, then the deadline header
 * and rows. When the manager argument is null it shows an error text instead.
 */
package app.ranking2;

import app.daemon.ManagerSet;
import app.widget2.ContainerWidget;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.layout2.AlignedCell;
import app.layout2.MinSizeBox;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.loader.Loader;
import app.menu3.BoundTextElement;
import app.menu3.HoldControl;
import app.menu3.PlainText;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.rpc.client.RpcClient;
import account.UserId;
import app.session4.LinkedRecord;
import app.advice.TooltipView;
import app.advice.LabelView;
import markup.MarkupUtils;
import markup.Translations;
import app.city.ConstantNames;
import app.time.Session;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.Widget;
import ui.layout.Orientation;

public final class RatingPanel extends ViewDelegate {
    public RatingPanel(RatingPanelBase _base, ManagerSet _manager, UserId _userId) {
        super(_base);
        // clear shows the loading text; with a null user id no request starts, so the panel keeps
        // showing that text.
        _base.clear();
        if (_userId != null) {
            Loader.SlotHolder ratingsSlot = new Loader.SlotHolder<>();
            Loader.SlotHolder deadlinesSlot = new Loader.SlotHolder<>();
            Loader.RootLoader root = Loader.RootLoader.createRoot();
            ManagerSetImpl managerImpl = (ManagerSetImpl) _manager;
            ((RpcClient) managerImpl.network.services.ratings).fetchRangeNoFlag(root.spawnChild(ratingsSlot), Long.MAX_VALUE, _userId);
            ((RpcClient) managerImpl.network.services.deadlines).fetchRangeNoFlag(root.spawnChild(deadlinesSlot), Long.MAX_VALUE, _userId);
            // The callback is attached after both children exist and is given both slots, so it
            // reads ratings and deadlines together when it runs.
            root.attachCallDone(new RatingLoadCallback(this, _manager, ratingsSlot, _userId, deadlinesSlot));
        }

    }

    public static final class RatingPanelContent extends RatingPanelBase {
        public final WeightedLinearLayout content = Layouts.verticalBoxWithGap(2);
        public final PlainText loadingText;

        public RatingPanelContent() {
            super(Resolvers.sharedCache);
            StyleParser style;
            // The loading text is built once here and reused by every clear call.
            loadingText = new PlainText(CommonUtils.createThird(style = resolveType(), style),
                    androidx.activity.result.ScreenHelpers.appendTranslation("loading[i18n]: loading", new StringBuilder(), "..."));
        }

        @Override
        public final void showRatings(ManagerSet _manager, LinkedRecord[] _rating, Long[] _ranks, Session[] _deadlines) {
            content.removeAllChildren();
            // A null manager is the error signal from RatingLoadCallback, which passes null arrays
            // along with it.
            if (_manager != null) {
                for (int i = 0; i < _rating.length; ++i) {
                    LinkedRecord record = _rating[i];
                    // Ranks may be null as a whole or for a single level; a null rank leaves the
                    // row's rank text empty.
                    Long rank = _ranks != null ? _ranks[i] : null;
                    String levelName = ((ManagerSetImpl) _manager).fourthPart.getDataSource().cache.nameOf(record.owner);
                    // The row takes the record's extra field as its user id, the record's owner as
                    // its level, and the level name from the registry as its title.
                    RatingRow row = new RatingRow((RatingRow.RatingRowBase) resolve(RatingRow.RatingRowBase.FACTORY), record.extra, record.owner, levelName, record.link, rank);
                    // The owner lets the row's link reach the manager when clicked; a row without
                    // one ignores clicks.
                    row.owner = new RatingPanelOwnerAdapter(_manager);
                    // A 2-unit spacer goes only between rows, so n rows add n - 1 spacers; for
                    // example, 3 rows get 2.
                    if (i >= 1) {
                        content.addLastChild(Layouts.spacerHeight(2), false);
                    }

                    content.addLastChild(row, false);
                }

                boolean hasDeadline = false;
                // The deadline section appears only if at least one deadline is non-null.
                if (_deadlines != null) {
                    for (int i1 = 0; i1 < _deadlines.length; ++i1) {
                        if (_deadlines[i1] != null) {
                            hasDeadline = true;
                            break;
                        }
                    }
                }

                if (hasDeadline) {
                    String s = Translations.translate("Deadlines[i18n]: Deadlines");
                    content.addLastChild(Layouts.spacerHeight(8), false);
                    Widget[] headerCells = new Widget[]{Layouts.spacer(), null};
                    StyleParser headerStyle = resolveType();
                    TextElement header = new BoundTextElement(androidx.activity.result.ScreenHelpers.createLabelComponent(headerStyle, headerStyle), s);
                    // The header sits in a 125-wide cell beside a spacer, matching the 125-wide
                    // date cells of the rows below.
                    headerCells[1] = Layouts.sizedBox(125, 0, Layouts.alignCenter(Layouts.fill(Layouts.verticalScroll(header.getSize(), header))));
                    content.addLastChild(new Layouts.HorizontalSpannedBox("-.", headerCells), false);
                    StyleParser separatorStyle;
                    content.addLastChild(new ToolBar(ConstantNames.newQueue(separatorStyle = resolveType(), separatorStyle), Orientation.HORIZONTAL), false);
                    // This one explanation text is reused by every deadline row's hold control.
                    String s1 = Translations.translate("DeadlineToCompeteInRankedEventETC[i18n]: Deadline to compete in a ranked event before a rating penalty is assessed.");

                    // Deadline i belongs to record i because both arrays share registry order.
                    // Null entries are skipped, so levels without a deadline get no row.
                    for (int i2 = 0; i2 < _deadlines.length; ++i2) {
                        Session deadline = _deadlines[i2];
                        if (deadline != null) {
                            CharSequence levelText = MarkupUtils.sanitize(Translations.translate(((ManagerSetImpl) _manager).fourthPart.getDataSource().cache.nameOf(_rating[i2].owner)));
                            // The date is formatted as month, day, hour and minute before it is
                            // wrapped and sanitized.
                            CharSequence dateText = MarkupUtils.sanitize(MarkupUtils.wrapWink(deadline.format("{MMM} {D}, {hh}:{mm}"), -22227, 800L));
                            StyleParser sharedStyle = (StyleParser) UiProvider.Holder.instance;
                            LabelView dateStyle = CommonUtils.createSecond(sharedStyle, sharedStyle);
                            dateStyle.gravity = -54784;
                            Widget[] rowCells = new Widget[2];
                            StyleParser nameStyle = resolveType();
                            TextElement nameText = new TextElement(CommonUtils.createSecond(nameStyle, nameStyle), levelText);
                            rowCells[0] = androidx.activity.result.ScreenHelpers.alignRight(nameText, nameText);
                            StyleParser holdParser = resolveType();
                            TooltipView holdStyle = androidx.activity.result.ScreenHelpers.createTooltipView(holdParser, holdParser);
                            AlignedCell dateCell = Layouts.alignCenter(new TextElement(dateStyle, dateText));
                            MinSizeBox dateBox = Layouts.sizedBox(125, 0, new Layouts.TintedPanel(-12058624, dateCell));
                            // The date cell is wrapped in a HoldControl that carries the
                            // penalty-deadline explanation text.
                            rowCells[1] = new HoldControl(holdStyle, dateBox, s1);
                            // Each deadline row is boxed to a height of 25 units.
                            content.addLastChild(Layouts.sizedBox(0, 25, new Layouts.HorizontalSpannedBox("-.", rowCells)), false);
                        }
                    }
                }
            } else {
                StyleParser style;
                // In the error state only this text is shown, replacing the loading text.
                content.addLastChild(new TextElement(CommonUtils.createSecond(style = resolveType(), style), Translations.translate("ErrorLoadingRatingETC[i18n]: Error loading ratings.")), false);
            }

        }

        @Override
        public final void clear() {
            content.removeAllChildren();
            // The loading text stays as the only child until showRatings removes it.
            content.addLastChild(loadingText, true);
        }

        @Override
        public final ContainerWidget getTarget() {
            return content;
        }
    }

    ;

    public abstract static class RatingPanelType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return RatingPanelBase.FACTORY;
        }
    }

    public abstract static class RatingPanelBase extends ChildLookup {
        public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new RatingPanelFactory();
            }
        };

        public abstract void showRatings(ManagerSet _manager, LinkedRecord[] _ratings, Long[] _ranks, Session[] _deadlines);

        public abstract void clear();

        public RatingPanelBase(Resolvers.Cache cache) {
            super(cache);
        }
    }

    ;
}
