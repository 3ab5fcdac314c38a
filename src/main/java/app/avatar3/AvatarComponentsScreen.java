/*
 * Hosts the avatar components panel. The outer screen takes its presenter from the shared resolver
 * cache under ScreenPresenterBase.factory, whose resolver is AvatarComponentsFactory, so that
 * presenter is an AvatarComponentsView. The view wraps an AvatarEditorScreen in a titled TextMenu
 * and forwards load calls to the editor presenter. The back-references ScreenRef and
 * AvatarComponentsCallback let AddAvatarCallback climb from the editor up to this screen and its
 * listener.
 */
package app.avatar3;

import account.UserId;
import app.avatar2.AvatarType;
import app.avatar2.TypeBreedPair;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import markup.Translations;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import ui.menu.TextMenu;

public final class AvatarComponentsScreen extends PainterDelegate {

    /**
     * Read by AddAvatarCallback through ScreenRef; when it is null, a purchased assembly is not
     * appended to any editor.
     */
    public ScreenListener listener;

    public AvatarComponentsScreen() {
        // The cast holds because the resolver behind this key produces an AvatarComponentsView.
        super((ScreenPresenterBase) Resolvers.sharedCache.get(ScreenPresenterBase.factory));
        ScreenPresenterBase presenter = (ScreenPresenterBase) this.delegate;
        // Registering a ScreenRef gives the presenter a path back to this screen's listener field.
        ScreenRef callback = new ScreenRef(this);
        presenter.setListener(callback);
    }

    @Override
    public final DrawLookup resolveType() {
        return (ScreenPresenterBase) this.delegate;
    }

    public static final class AvatarComponentsView extends ScreenPresenterBase {

        public ScreenPresenterCallback listener;

        public final AvatarEditorScreen presenter;

        public final TextMenu panel;

        public AvatarComponentsView() {
            super(Resolvers.sharedCache);
            // The editor presenter is resolved through this presenter's cache, where
            // AvatarPresenterFactory answers the key with an AvatarEditorPresenter.
            this.presenter = new AvatarEditorScreen(
                    (AvatarEditorScreen.PresenterBase) resolve(AvatarEditorScreen.PresenterBase.factory));
            // This callback lets AddAvatarCallback reach this view and close its panel after a
            // purchase.
            this.presenter.callback = new AvatarComponentsCallback(this);
            StyleParser displayStyles = resolveType();
            panel = new TextMenu(CommonUtils.createFourth(displayStyles, displayStyles),
                    null, null, null);
            panel.title = Translations.translate("AvatarComponents[i18n]: Avatar Components");
            // The editor screen is placed in a fixed-width cell built with the arguments 480 and
            // 800.
            panel.setContentView(
                    Layouts.fixedWidthCell(
                            480,
                            800,
                            this.presenter));
        }

        @Override
        public final void load(ManagerSet manager, UserId session,
                               AvatarType.TypeId typeId, TypeBreedPair breed) {
            // Loading is passed straight to the editor presenter; this view keeps no load state of
            // its own.
            final AvatarEditorScreen.PresenterBase editorPresenter =
                    (AvatarEditorScreen.PresenterBase) this.presenter.delegate;
            editorPresenter.load(manager, session, typeId, breed);

        }

        @Override
        public final void draw(Widget widget, int size, int offset) {
            // The size and offset arguments are ignored; the widget draws the whole panel.
            widget.drawSelf(this.panel);
        }

        @Override
        public final void setListener(ScreenRef callback) {
            this.listener = callback;
        }

        /**
         * Marker callback whose only role is to carry the view reference that AddAvatarCallback
         * casts to and reads.
         */
        public static final class AvatarComponentsCallback implements AvatarEditorScreen.AvatarEditorCallback {

            public final AvatarComponentsView view;

            public AvatarComponentsCallback(AvatarComponentsView view) {
                this.view = view;
            }
        }
    }

    public static abstract class ScreenPresenterBase extends DrawLookup {

        /**
         * Key under which the cache stores the components presenter; its resolver is
         * AvatarComponentsFactory.
         */
        public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new AvatarComponentsFactory();
            }
        };

        public ScreenPresenterBase(Resolvers.Cache ctx) {
            super(ctx);
        }

        public abstract void setListener(ScreenRef callback);

        public abstract void load(
                ManagerSet manager, UserId session,
                AvatarType.TypeId typeId, TypeBreedPair breed);

        public static interface ScreenPresenterCallback {

        }
    }

    /**
     * Binds every subclass to ScreenPresenterBase.factory, so any factory extending it answers
     * that key.
     */
    public static abstract class ScreenFactory implements Resolvers.Resolver {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ScreenPresenterBase.factory;
        }
    }

    public static interface ScreenListener {

    }
}
