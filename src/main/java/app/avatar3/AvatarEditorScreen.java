/*
 * Builds and loads the avatar editor panel. The screen registers a ScreenCallback with its
 * presenter so that later callbacks can reach it. AvatarEditorPresenter, created by
 * AvatarPresenterFactory, lays out a loading header, a type dropdown, a toolbar and a scrolling
 * StylePanel. A load call shows the header, starts two requests under one root loader and hands
 * both result slots to AvatarLoadTask, which fills the dropdown and the style list. The manager
 * and session stored by load are read later by ChargingAction and ChargingTask, so load must run
 * before any purchase.
 */
package app.avatar3;

import account.UserId;
import app.avatar2.AvatarType;
import app.avatar2.TypeBreedPair;
import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.loader.Loader;
import app.menu3.Dropdown2;
import app.menu3.PlainText;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.messaging.MessagingService;
import app.network.CachingManager;
import app.scroll.FlingScroller;
import app.store2.ObjectSet;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

public final class AvatarEditorScreen extends ViewDelegate {

    /**
     * Set by AvatarComponentsView; AddAvatarCallback treats null as having no host view to update.
     */
    public AvatarEditorCallback callback;

    public AvatarEditorScreen(PresenterBase presenter) {
        super(presenter);
        // This presenter-to-screen back-reference is the link AddAvatarCallback follows through
        // ListenerCallback.
        ScreenCallback callback = new ScreenCallback(this);
        presenter.setListener(callback);
    }

    public static abstract class PresenterBase extends ChildLookup {

        public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new AvatarPresenterFactory();
            }
        };

        public PresenterBase(Resolvers.Cache ctx) {
            super(ctx);
        }

        public abstract void setListener(ScreenCallback listener);

        public abstract void load(ManagerSet manager, UserId session,
                AvatarType.TypeId typeId, TypeBreedPair breed);

        public static interface ListenerCallback {

        }
    }

    public static abstract class PresenterFactoryBase implements Resolvers.Resolver {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return PresenterBase.factory;
        }
    }

    public static final class AvatarEditorPresenter extends PresenterBase {

        /**
         * Holds the ScreenCallback passed to setListener; AddAvatarCallback casts it back to
         * ScreenCallback.
         */
        public ListenerCallback listener;

        /**
         * Keys of flagged, unlocked entries, collected by AvatarLoadTask and cleared at the start
         * of each load.
         */
        public final ObjectSet<TypeBreedPair> pendingLoads = new ObjectSet<>(8);

        public final PlainText header;

        public final WeightedLinearLayout footer;

        public final Dropdown2 list;

        public final StylePanel menu;

        /**
         * Manager from the last load call. The purchase code casts it to ManagerSetImpl, so it
         * stays null until load has run.
         */
        public ManagerSet view;

        public UserId session;

        /**
         * Root container returned by getTarget. It holds either the loading header or the footer;
         * load and AvatarLoadTask swap between them.
         */
        public final WeightedLinearLayout content = Layouts
                .verticalBoxWithGap(2);

        public AvatarEditorPresenter(Resolvers.Cache ctx) {
            super(ctx);
            StyleParser displayStyles = resolveType();
            header = new PlainText(CommonUtils.createThird(displayStyles, displayStyles),
                    androidx.activity.result.ScreenHelpers.appendTranslation("loading[i18n]: loading", new StringBuilder(), "..."));
            footer = Layouts.verticalBoxWithGap(4);
            // The header goes in first, so the panel shows the loading text before any data
            // arrives.
            content.addLastChild(header, false);
            StyleParser displayStyles2 = resolveType();
            list = new Dropdown2(ConstantNames.newSet(displayStyles2, displayStyles2),
                    null, 16);
            StyleParser labelStyles = resolveType();
            // The type selector row: a spacer, a dimmed left-aligned label and the dropdown inside
            // a box sized with the arguments 250 and 0.
            ContainerWidget[] items = new ContainerWidget[]{Layouts.spacer(),
                    Layouts.dimmedBox(Layouts.alignLeft(new TextElement(
                            CommonUtils.createSecond(labelStyles, labelStyles),
                            androidx.activity.result.ScreenHelpers.appendTranslation("Type[i18n]: Type", new StringBuilder(), ": ")))),
                    Layouts.sizedBox(
                            250,
                            0,
                            list)};
            footer.addLastChild(Layouts.tinted(Layouts.withPaddingRight(
                    24,
                    new Layouts.HorizontalSpannedBox("-..", items))), false);
            StyleParser displayStyles3 = resolveType();
            footer.addLastChild(new ToolBar(ConstantNames.newQueue(displayStyles3,
                    displayStyles3), Orientation.HORIZONTAL), false);
            // The style list presenter is taken from the cache under
            // StylePanel.StyleListBase.TYPE.
            menu = new StylePanel((StylePanel.StyleListBase) ctx.get(StylePanel.StyleListBase.TYPE));
            // ForwardingListener carries this presenter, so purchase actions started from the
            // style list can reach its manager and session.
            menu.listView = new ForwardingListener(this);
            StyleParser displayStyles4 = resolveType();
            footer.addLastChild(new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(displayStyles4,
                    displayStyles4), menu), true);
        }

        @Override
        public final void load(ManagerSet manager, UserId session, AvatarType.TypeId typeId, TypeBreedPair avatarId) {
            // These are stored before the requests start, because later callbacks read the fields
            // rather than the arguments.
            this.view = manager;
            this.session = session;
            // Clearing both collections and swapping the footer back for the header drops results
            // from an earlier load, so a retry starts from empty lists.
            pendingLoads.clear();
            ((StylePanel.StyleListBase) this.menu.delegate).clear();
            this.content.removeAllChildren();
            this.content.addLastChild(this.header, true);
            // recentLoad receives the result of sendRequest for typeId, and status receives the
            // result of fetchThumbnail for the session; AvatarLoadTask reads them as slot1 and
            // slot2.
            Loader.SlotHolder recentLoad = new Loader.SlotHolder<>();
            Loader.SlotHolder status = new Loader.SlotHolder<>();
            Loader.RootLoader loader = Loader.RootLoader.createRoot();
            // The cast requires the manager to be a ManagerSetImpl; any other implementation
            // throws ClassCastException.
            ManagerSetImpl managerImpl = (ManagerSetImpl) manager;
            managerImpl.network.client.sendRequest(
                    loader.spawnChild(recentLoad), typeId);
            CachingManager client = managerImpl.network.client;
            ((MessagingService) client.delegate).fetchThumbnail(
                    loader.spawnChild(status), session);
            // The task is attached only after both child loaders are spawned, and it reads both
            // slots when it runs. avatarId becomes the initial selection.
            loader.attachCallDone(new AvatarLoadTask(this, recentLoad, avatarId,
                    status, manager, session, typeId));
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.content;
        }

        @Override
        public final void setListener(ScreenCallback listener) {
            this.listener = listener;
        }
    }

    public static interface AvatarEditorCallback {

    }

    public static final class ScreenCallback implements PresenterBase.ListenerCallback {

        public final AvatarEditorScreen screen;

        public ScreenCallback(AvatarEditorScreen screen) {
            this.screen = screen;
        }
    }
}
