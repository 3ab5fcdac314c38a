/*
 * Hosts a user relations panel inside a titled text menu window and connects it to the drawing
 * framework. The module's constructor takes its component from the shared resolver cache under
 * UserRelationsComponent.TYPE, whose resolver is a RequestHandlerFactory. It then registers a
 * listener that points back at the module. The window variant wraps a RelationsController around a
 * resolved RelationsViewBase and forwards account data and selected users to that view; drawing
 * renders the menu window.
 */
package app.cheat;

import account.Account;
import account.UserId;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.TextMenu;

public final class UserRelationsModule
extends PainterDelegate<UserRelationsModule.UserRelationsComponent> {
    /**
     * Receives a selected user id; the constructor does not set it, so it stays null until
     * assigned.
     */
    public SelectionListener listener;

    public UserRelationsModule() {
        // The cast relies on TYPE being keyed to UserRelationsComponent, so the shared cache
        // returns that type for it.
        super((UserRelationsComponent)Resolvers.sharedCache.get(UserRelationsComponent.TYPE));
        // The listener is set only after super(...) has stored the component as the delegate,
        // since it is installed through that delegate.
        this.delegate.setListener(new RelationsListener(this));
    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return this.delegate;
    }

    public static final class UserRelationsWindow
    extends UserRelationsComponent {
        public final TextMenu window;
        public final RelationsController presenter;
        public ComponentListener listener;

        public UserRelationsWindow(Resolvers.Cache cache) {
            super(cache);
            // The view behind the controller is resolved from the same cache passed to this
            // window; setData and setSelection later reach it by casting presenter.delegate back
            // to this type.
            Resolvers.Lookup lookupObj = resolve(RelationsController.RelationsViewBase.TYPE);
            RelationsController.RelationsViewBase presenterObj = 
                (RelationsController.RelationsViewBase)lookupObj;
            this.presenter = new RelationsController(presenterObj);
            // A hook leading back to this window is installed so the controller always has a non-null hook.
            RelationsController.RelationsHook hook = new RelationsHookImpl(this);
            RelationsController presenterController = this.presenter;
            presenterController.hook = hook;
            StyleParser styleParser = resolveType();
            this.window = new TextMenu(CommonUtils.createFourth(styleParser, styleParser), null, null, null);
            String title = Translations.translate("UserRelations[i18n]: User Relations");
            this.window.title = title;
            ContainerWidget cell = 
                Layouts.fixedWidthCell(420, 500, this.presenter);
            TextMenu menuWidget = this.window;
            menuWidget.setContentView(cell);
        }

        /**
         * Hook of the relations panel hosted in this window; a picked link closes the window through it.
         */
        public static final class RelationsHookImpl implements RelationsController.RelationsHook {
            public final UserRelationsWindow view;

            public RelationsHookImpl(UserRelationsWindow view) {
                this.view = view;
            }
        }

        @Override
        public final void draw(Widget widget, int left, int top) {
            TextMenu win = this.window;
            // The coordinates are ignored; the widget draws itself against the menu window.
            widget.drawSelf(win);
        }

        @Override
        public final void setListener(RelationsListener listener) {
            this.listener = listener;
        }

        @Override
        public final void setData(ManagerSet data) {
            RelationsController.RelationsViewBase controller = 
                (RelationsController.RelationsViewBase)this.presenter.delegate;
            controller.setAccount(data);
        }

        @Override
        public final void setSelection(Account acc) {
            // A null account clears the shown user, because showGame then receives null instead of
            // an id.
            UserId target = acc != null ? acc.user : null;
            RelationsController.RelationsViewBase controller = 
                (RelationsController.RelationsViewBase)this.presenter.delegate;
            controller.showGame(target);
        }
    }

    public static abstract class ComponentDescriptor
    implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            // Ties every descriptor subclass to the same key that the module uses for its lookup.
            return UserRelationsComponent.TYPE;
        }
    }

    public static interface SelectionListener {
        public void onSelect(UserId userId);
    }

    public static abstract class UserRelationsComponent
    extends PainterDelegate.DrawLookup {
        /**
         * Key under which the shared cache stores and builds this component; each call to
         * createResolver returns a new RequestHandlerFactory.
         */
        public static final Resolvers.Lookup.TypeKey<UserRelationsComponent> TYPE = new Resolvers.Lookup.TypeKey<UserRelationsComponent>(){

            @Override
            public final Resolvers.Resolver createResolver() {
                return new RequestHandlerFactory();
            }
        };

        public UserRelationsComponent(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setListener(RelationsListener listener);

        public abstract void setData(ManagerSet data);

        public abstract void setSelection(Account acc);

        public static interface ComponentListener {
        }
    }
}
