/*
 * One rating history row: the rated account and the second account as links, with the recorded
 * score between them. The outer HistoryEntry installs a HistoryEntryCallback on its type when it
 * is built. HistoryEntryBase.setListener casts that callback and wraps it in ActionDispatcher and
 * ActionForwarder. The two link handlers invoke these with the user of the account that bind
 * stored. As a result, a click does nothing until both setListener and bind have run.
 */
package app.ranking2;

import account.Account;
import account.UserId;
import app.account3.AccountEvents;
import app.font.StyleParser;
import app.menu3.LinkText;
import app.menu3.TextElement;
import app.security.Permissions;
import app.session3.UserManager;
import app.session4.LinkedRecord;
import app.session4.SessionRecord;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * One entry of the rating history: the rated account, the rating recorded and the second account;
 * picking an account opens its profile.
 */
public final class HistoryEntry extends ViewDelegate<HistoryEntry.HistoryEntryType> {
    public HistoryEntryListener listener;

    /**
     * Installs the callback the entry's account links report to.
     */
    public HistoryEntry(HistoryEntryType type) {
        super(type);
        // The listener is set right after super. Until then ratingAction and secondAction stay
        // null, and the link handlers ignore clicks.
        type.setListener(new HistoryEntryCallback(this));
    }

    public interface HistoryEntryListener {
    }

    /**
     * Contract for history entries: bind a record, set the scope and take a listener.
     */
    public abstract static class HistoryEntryType extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new RatingHistoryEntryFactory();
            }
        };

        public HistoryEntryType(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setScope(UserManager _scope);

        public abstract void bind(SessionRecord _session, LinkedRecord _score, Account _rating, Permissions _permissions, Account _second);

        public abstract void setListener(Listener _listener);

        public interface Listener {
        }
    }

    /**
     * Subclasses supply only resolve2; getType ties every one of them to HistoryEntryType.FACTORY.
     */
    public abstract static class HistoryEntryFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return HistoryEntryType.FACTORY;
        }
    }

    /**
     * Rated account, rating and second account side by side.
     */
    public static final class HistoryEntryBase extends HistoryEntryType {
        public Listener listener;
        public UserManager scope;
        public Account rating;
        public Account second;
        /**
         * Both actions are assigned only in setListener and are null before it runs.
         */
        public AccountEvents.Listener ratingAction;
        public AccountEvents.Listener secondAction;
        public final LinkText ratingLink;
        public final TextElement scoreView;
        public final LinkText secondLink;
        public final Layouts.HorizontalSpannedBox root;

        public HistoryEntryBase(Resolvers.Cache cache) {
            super(cache);
            ratingLink = new LinkText(resolveType().createLabelRenderer(), (CharSequence) null, (String) null);
            // A click is ignored when no rating account is bound or no action is installed.
            // Otherwise it passes the account's user to the action.
            ratingLink.listener = link -> {
                if (rating != null && ratingAction != null) {
                    ratingAction.invoke(rating.user);
                }
            };
            StyleParser style = resolveType();
            scoreView = new TextElement(CommonUtils.createSecond(style, style), null);
            secondLink = new LinkText(resolveType().createLabelRenderer(), (CharSequence) null, (String) null);
            // Same guard as the rating link, but it reads the second account and secondAction.
            secondLink.listener = link -> {
                if (second != null && secondAction != null) {
                    secondAction.invoke(second.user);
                }
            };
            // There are three cells in order: the rating link aligned left, then the score and the
            // second link, each padded 8 on its left.
            root = new Layouts.HorizontalSpannedBox("-..", new ContainerWidget[] {
                    Layouts.alignLeft(ratingLink),
                    Layouts.withPaddingLeft(8, scoreView),
                    Layouts.withPaddingLeft(8, secondLink)});
        }

        @Override
        public final void setScope(UserManager _scope) {
            scope = _scope;
        }

        @Override
        public final void bind(SessionRecord _session, LinkedRecord _score, Account _rating, Permissions _permissions, Account _second) {
            rating = _rating;
            second = _second;
            ratingLink.setText(_rating != null ? _rating.title : null);
            scoreView.setText(_score != null && _score.link != null ? _score.link.format(false) : null);
            secondLink.setText(_second != null ? _second.title : null);
        }

        @Override
        public final void setListener(Listener _listener) {
            listener = _listener;
            // Both casts require the listener to be a HistoryEntryCallback, as the HistoryEntry
            // constructor supplies. Any other Listener implementation throws ClassCastException
            // here.
            ratingAction = new ActionDispatcher((HistoryEntryCallback) _listener);
            secondAction = new ActionForwarder((HistoryEntryCallback) _listener);
        }

        @Override
        public final ContainerWidget getTarget() {
            return root;
        }
    }
}
