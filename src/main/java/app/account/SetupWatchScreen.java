/*
 * A tray view that shows either the setup page or the watch page inside a choice group, depending
 * on the lobby's setup phase. Impl builds a root box that holds the choice group, resolves a
 * delegate for each page from the cache, and binds both to the session. showPhase clears the
 * group, detaches both pages from any earlier container, and then adds back only the page the
 * phase selects.
 */
package app.account;

import app.account3.ClanMembershipScreen;
import app.account3.StreamingPage;
import app.error.UncheckedException;
import app.layout2.PaddedBox;
import app.layout2.StackGroup;
import app.scroll.ChoiceGroup;
import app.ui6.Layouts;
import app.view2.ViewDelegate;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import markup.Translations;

public final class SetupWatchScreen extends TrayView {
    public SetupWatchScreen(Base delegate) {
        super(delegate);
    }

    public abstract static class TypeProvider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Base.provider;
        }
    }

    public abstract static class Base extends TrayView.TrayViewState {
        /**
         * A resolver for this key is a SetupWatchProvider, which builds an Impl.
         */
        public static final Resolvers.Lookup.TypeKey provider = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new SetupWatchProvider();
            }
        };

        public Base(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void showPhase(LobbyScreen.SetupPhase phase);
    }

    public final static class Impl extends Base {
        /**
         * The root holds only the choice group, and the pages are added to that group.
         */
        public final StackGroup root;

        public final ChoiceGroup scene;
        public final ClanMembershipScreen setupButton;
        public final StreamingPage watchButton;

        public Impl(Resolvers.Cache cache) {
            super(cache);

            this.root = Layouts.box(2);
            this.scene = new ChoiceGroup(resolveType().createTextOverlayRenderer(), 8);
            this.root.addChild(this.scene);

            // Each page wraps a delegate resolved from the cache, and that delegate is given the
            // default request as its session. Only the setup page gets a listener.
            final ClanMembershipScreen.ScreenBase setupDelegate = (ClanMembershipScreen.ScreenBase) resolve(ClanMembershipScreen.ScreenBase.FACTORY);
            this.setupButton = new ClanMembershipScreen(setupDelegate);
            setupDelegate.setSession(this.defaultRequest);
            this.setupButton.listener = new Listener();

            final StreamingPage.StreamingPageBase watchDelegate = (StreamingPage.StreamingPageBase) resolve(StreamingPage.StreamingPageBase.factory);
            this.watchButton = new StreamingPage(watchDelegate);
            watchDelegate.setSession(this.defaultRequest);
        }

        @Override
        public final void showPhase(LobbyScreen.SetupPhase phase) {
            ChoiceGroup scene = this.scene;
            ViewDelegate child;

            // The group is cleared first, so each call shows only the page for the given phase.
            scene.removeAllChildren();

            // Detach both pages from their previous containers before one of them is added again.
            child = this.setupButton;

            // Any parent is assumed to be a PaddedBox; a page held by a parent of another type
            // would throw ClassCastException here.
            if (child.getParent() != null) {
                ((PaddedBox)child.getParent()).setChild(null);
            }

            child = this.watchButton;

            if (child.getParent() != null) {
                ((PaddedBox)child.getParent()).setChild(null);
            }

            // Ordinal 1 selects setup and ordinal 2 selects watch. Ordinal 0 and any other value
            // throw after the group has already been cleared and both pages detached, so the group
            // stays empty.
            switch (phase.ordinal()) {
                case 1: {
                    scene.addItem(
                            Layouts.withPadding4(0, 0, 5, 0, this.setupButton),
                            Translations.translate("Setup[i18n]: Setup"));
                    ((ClanMembershipScreen.ScreenBase) this.setupButton.delegate).refresh();
                    break;
                }
                case 2: {
                    scene.addItem(
                            Layouts.withPadding4(0, 0, 5, 0, this.watchButton),
                            Translations.translate("Watch[i18n]: Watch"));
                    break;
                }
                default: {
                    throw new UncheckedException("Missing implementation for " + phase + ".");
                }
            }

            // Selects index 0 whenever the group holds at least one child.
            if (scene.getChildCount() >= 1) {
                scene.setSelectedIndex(0);
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.root;
        }

        /**
         * It compiles with no members, so ScreenListener has no abstract method left for it to
         * implement.
         */
        public static final class Listener implements ClanMembershipScreen.ScreenListener {
            // Empty.
        }
    }
}
