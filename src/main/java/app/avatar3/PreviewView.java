/*
 * Shows avatars as a vertical list of entries, each a ChatPanel row followed by a separator
 * toolbar. PreviewPresenter is the model resolved for PreviewModel.TYPE through
 * PreviewPresenterFactory. setSession must precede addAvatar, because each new row's visibility is
 * set from the stored session, and clear removes all entries before a reload.
 */
package app.avatar3;

import app.avatar2.RankedUser;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import ui.layout.Orientation;
import app.city.ConstantNames;
import app.layout2.WeightedLinearLayout;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import app.menu3.ToolBar;

public final class PreviewView extends ViewDelegate {
    public PreviewView(PreviewView.PreviewModel model) {
        super(model);
    }

    public static final class PreviewPresenter extends PreviewView.PreviewModel {
        public ManagerSet session;
        public final WeightedLinearLayout list = Layouts.verticalBoxWithGap(32);

        public PreviewPresenter(Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void addAvatar(RankedUser avatar, long stat) {
            WeightedLinearLayout entry = Layouts.verticalBoxWithGap(2);
            ChatPanel.ChatPanelItem rowModel;
            ChatPanel row = new ChatPanel(rowModel = (ChatPanel.ChatPanelItem) resolve(ChatPanel.ChatPanelItem.factory));
            // Each row gets a PreviewUpdater that remembers this count, so a later save can rebind
            // the row with the same number.
            row.listener = new PreviewUpdater(this, row, stat);
            // Visibility is set from the session before binding; if setSession never ran, the
            // session passed here is null.
            rowModel.updateVisibility(session);
            // model is set alongside bindItem so the row's field and its delegate refer to the
            // same avatar.
            row.model = avatar;
            rowModel.bindItem(avatar, stat);
            entry.addLastChild(row, false);
            StyleParser theme;
            entry.addLastChild(new ToolBar(ConstantNames.newQueue(theme = resolveType(), theme), Orientation.HORIZONTAL), false);
            list.addLastChild(entry, false);
        }

        @Override
        public final ContainerWidget getTarget() {
            return list;
        }

        @Override
        public final void clear() {
            list.removeAllChildren();
        }

        @Override
        public final void setSession(ManagerSet session) {
            this.session = session;
        }
    }

    public abstract static class PreviewFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return PreviewView.PreviewModel.TYPE;
        }
    }

    public abstract static class PreviewModel extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new PreviewPresenterFactory();
            }
        };

        public PreviewModel(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void addAvatar(RankedUser avatar, long stat);

        public abstract void clear();

        public abstract void setSession(ManagerSet session);
    }
}
