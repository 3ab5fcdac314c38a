/*
 * Keeps a vertical list of rating-history entries, each followed by a horizontal toolbar. The
 * RatingHistory view wraps a RatingHistoryBase and registers a HistoryListener on it when
 * constructed. RatingHistoryState is created by RatingHistoryFactory through the FACTORY key, and
 * it holds the entries box and the current UserManager scope. addEntry builds and binds a
 * HistoryEntry under that scope. setScope pushes a changed scope to the entries already present,
 * and clear empties the box.
 */
package app.ranking2;

import app.session3.UserManager;
import app.widget2.ContainerWidget;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.store2.ObjectList;
import app.menu3.ToolBar;
import app.security.Permissions;
import account.Account;
import app.session4.LinkedRecord;
import app.session4.SessionRecord;
import app.city.ConstantNames;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.Widget;
import ui.layout.Orientation;

public final class RatingHistory extends ViewDelegate {
    public final ObjectList<Account> userList = new ObjectList<>(100, 0);
    public final ObjectList<Permissions> permissionList = new ObjectList<>(100, 0);
    public final ObjectList<Account> secondUserList = new ObjectList<>(100, 0);
    public RatingHistoryListener listener;

    public static final class RatingHistoryState extends RatingHistoryBase {
        public RatingHistoryBaseListener listener;
        public UserManager scope;
        public final WeightedLinearLayout entries;

        public RatingHistoryState(Resolvers.Cache cache) {
            super(cache);
            entries = Layouts.verticalBoxWithGap(100);
        }

        @Override
        public final void addEntry(SessionRecord _session, LinkedRecord _score, Account _rating, Permissions _permissions, Account _second) {
            HistoryEntry.HistoryEntryType entryType;
            HistoryEntry entry = new HistoryEntry(entryType = (HistoryEntry.HistoryEntryType) resolve(HistoryEntry.HistoryEntryType.FACTORY));
            // The scope is applied before bind, so the entry's data is bound with the current
            // scope already in place.
            entryType.setScope(scope);
            entryType.bind(_session, _score, _rating, _permissions, _second);
            entries.addLastChild(entry, false);
            StyleParser style;
            // A horizontal toolbar follows every entry, so each addEntry call adds two children to
            // the box.
            entries.addLastChild(new ToolBar(ConstantNames.newQueue(style = resolveType(), style), Orientation.HORIZONTAL), false);
            entry.listener = new HistoryEntry.HistoryEntryListener() {
            };
        }

        @Override
        public final void setScope(UserManager _scope) {
            // The stored field only reaches entries added later; the loop below updates the
            // entries already shown.
            scope = _scope;

            // Pass the new scope on to every entry already shown.
            for (int i = 0; i < entries.children.size; ++i) {
                Widget child = entries.childAt(i);
                // The instanceof check skips the toolbar children that sit between entries.
                if (child instanceof HistoryEntry) {
                    ((HistoryEntry) child).delegate.setScope(_scope);
                }
            }

        }

        @Override
        public final ContainerWidget getTarget() {
            return entries;
        }

        @Override
        public final void clear() {
            // Entries and toolbars are removed together, while the stored scope is kept for
            // entries added afterwards.
            entries.removeAllChildren();
        }

        @Override
        public final void setListener(HistoryListener _listener) {
            listener = _listener;
        }
    }

    public abstract static class RatingHistoryType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return RatingHistoryBase.FACTORY;
        }
    }

    public abstract static class RatingHistoryBase extends ChildLookup {
        public static final RatingHistoryTypeFactory FACTORY = new RatingHistoryTypeFactory();

        public abstract void addEntry(SessionRecord _session, LinkedRecord _score, Account _rating, Permissions _permissions, Account _second);

        public abstract void setScope(UserManager _scope);

        public abstract void clear();

        public abstract void setListener(HistoryListener _listener);

        public RatingHistoryBase(Resolvers.Cache cache) {
            super(cache);
        }

        public interface RatingHistoryBaseListener {
        }

        ;
    }

    public final class HistoryListener implements RatingHistoryBase.RatingHistoryBaseListener {
    }

    public RatingHistory(RatingHistoryBase _base) {
        super(_base);
        // The listener is registered during construction, so the state has it before any entry is
        // added through this view.
        _base.setListener(new HistoryListener());
    }

    public interface RatingHistoryListener {
    }

    ;
}
