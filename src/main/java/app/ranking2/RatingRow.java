/*
 * One row of the rating panel, holding the level name, rank, rating display and a link that opens
 * rating adjustment for that user and level. RatingRow wraps a RatingRowBase, first giving it a
 * RowListener that points back at the row and then binding the row data. RatingRowState builds the
 * horizontal widgets once and fills them in bindData. On a link click the state follows its
 * listener to the row's owner, a RatingPanelOwnerAdapter, and uses that manager's rating admin
 * service to fetch the reference record while a please-wait panel is shown.
 */
package app.ranking2;

import app.daemon.ManagerSet;
import app.widget2.ContainerWidget;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.ids.Level;
import app.layout2.WeightedLinearLayout;
import app.menu3.LinkText;
import app.menu3.TextElement;
import app.net.ServiceSet;
import app.rpc.client.RpcClient;
import app.feed2.ReferenceFeedClient;
import account.UserId;
import app.session4.Rating;
import app.session4.ReferenceRecord;
import markup.MarkupUtils;
import markup.Translations;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.Widget;

public final class RatingRow extends ViewDelegate {
    public RatingRowOwner owner;

    public static final class RatingRowState extends RatingRowBase {
        /**
         * Row widgets are laid out left to right with a 4-unit gap: title, rank, rating editor,
         * link.
         */
        public final WeightedLinearLayout actions = Layouts.horizontalBoxGap(4);
        /**
         * Set by bindData and read on a link click to build the fetch key; item holds the user id
         * and user holds the level.
         */
        public UserId item;
        public Level user;
        public RatingRowListener listener;

        public final RatingInfoPanel ratingEditor;
        public final TextElement title;
        public final TextElement subtitle;

        public RatingRowState() {
            super(Resolvers.sharedCache);
            {
                StyleParser titleStyle;
                title = new TextElement(CommonUtils.createSecond(titleStyle = resolveType(), titleStyle), null);
                // The title is wrapped in a vertical scroll sized to the title text.
                actions.addLastChild(Layouts.fill(Layouts.verticalScroll(title.getSize(), title)), true);
            }

            {
                StyleParser subtitleStyle;
                subtitle = new TextElement(CommonUtils.createSecond(subtitleStyle = resolveType(), subtitleStyle), null);
                actions.addLastChild(Layouts.alignCenter(Layouts.fill(subtitle)), false);
            }

            {
                RatingInfoPanel.RatingInfoBase infoBase;
                ratingEditor = new RatingInfoPanel(infoBase = (RatingInfoPanel.RatingInfoBase) resolve(RatingInfoPanel.RatingInfoBase.PAGE_TYPE));
                // The editor starts cleared until bindData supplies a rating.
                infoBase.clear();
                // The rating editor is boxed to a width of 60 units.
                actions.addLastChild(Layouts.sizedBox(60, 0, Layouts.alignCenter(ratingEditor)), false);
            }

            {
                LinkText link = new LinkText(resolveType().createLabelRenderer(), (CharSequence) "\u00b7 inf \u00b7", (String) null);

                // Opens the rating adjustment for this row's user and level through the owning panel.
                link.listener = new LinkText.LinkListener() {
                    @Override
                    public final void onLinkClicked(String text) {
                        RatingRowState state = RatingRowState.this;
                        RatingRowListener rowListener = state.listener;
                        UserId userId = state.item;
                        Level level = state.user;
                        // The cast relies on a RowListener having been stored, which the RatingRow
                        // constructor does before binding.
                        RatingRowOwner rowOwner = ((RowListener) rowListener).row.owner;
                        // RatingPanel sets the owner right after creating each row; until then a
                        // click has no effect.
                        if (rowOwner != null) {
                            RatingPanelOwnerAdapter adapter = (RatingPanelOwnerAdapter) rowOwner;
                            ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(),
                                    "...", false);
                            ManagerSet manager = adapter.manager;
                            ServiceSet services = ((ManagerSetImpl) manager).network.services;
                            // The callback receives the manager, the progress panel, the level and
                            // the user id.
                            RankingFetchCallback callback = new RankingFetchCallback(manager, progress, level, userId);
                            RpcClient client = (ReferenceFeedClient) services.ratingAdmin;
                            // The fetch key pairs the level and user id stored by the last
                            // bindData call.
                            client.fetchItem(callback, new ReferenceRecord.ReferenceKey(level, userId), false);
                        }
                    }
                };
                actions.addLastChild(Layouts.fill(Layouts.withPadding(8, link)), false);
            }
        }

        @Override
        public final void bindData(UserId _item, Level _user, String _title, Rating _rating, Long _rankValue) {
            item = _item;
            user = _user;
            // The title is translated and then sanitized before it is displayed.
            title.setText(MarkupUtils.sanitize(Translations.translate(_title)));
            ((RatingInfoPanel.RatingInfoBase) ratingEditor.delegate).setRating(_rating);
            // A rank of 7 shows as 7 followed by a period, and a null rank clears the text.
            subtitle.setText(_rankValue != null ? _rankValue + "." : null);
        }

        @Override
        public final void setListener(RowListener _listener) {
            listener = _listener;
        }

        @Override
        public final ContainerWidget getTarget() {
            return actions;
        }
    }

    ;

    public interface RatingRowOwner {
    }

    public abstract static class RatingRowType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return RatingRowBase.FACTORY;
        }
    }

    public abstract static class RatingRowBase extends ChildLookup {
        public abstract void bindData(UserId _item, Level _user, String _title, Rating _rating, Long _rankValue);

        public abstract void setListener(RowListener _listener);

        public interface RatingRowListener {
        }

        ;

        public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new RatingRowFactory();
            }
        };

        public RatingRowBase(Resolvers.Cache cache) {
            super(cache);
        }
    }

    // Links a row's view state back to the row so the row owner can be reached.
    public static final class RowListener implements RatingRowBase.RatingRowListener {
        final RatingRow row;

        RowListener(RatingRow row) {
            this.row = row;
        }
    }

    public RatingRow(RatingRowBase _base, UserId _item, Level _user, String _title, Rating _rating, Long _rankValue) {
        super(_base);

        // The listener is set before bindData, so the link can reach this row as soon as data is
        // shown.
        _base.setListener(new RowListener(this));
        _base.bindData(_item, _user, _title, _rating, _rankValue);
    }
}
