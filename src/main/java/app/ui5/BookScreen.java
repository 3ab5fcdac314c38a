/*
 * Builds a screen whose only widget is a Dropdown around a styled LabelWidget, and sends the
 * dropdown's deactivate event back to the owning BookScreen. The key TYPE hands out a
 * BookScreenCreator, which makes a BookScreenContent. The BookScreen constructor gives that base a
 * BookScreenWrapper of itself. The content turns the wrapper into a BookScreenUpdater on the
 * dropdown, which later reads BookScreen.listener. Icons come in through applyState.
 */
package app.ui5;

import app.advice.LabelWidget;
import tween.EmptyTween;
import app.avatar.PanelSet;
import app.decor.IndexedWrapper;
import app.decor.PaddingWrapper;
import app.font.StyleParser;
import app.font2.FontFactory;
import volume.VolumeControl;
import app.image.RenderSurface;
import app.menu3.Dropdown;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.text2.TextLayout;
import app.layout3.UiProvider;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import tween.Decor;

public final class BookScreen extends ViewDelegate {

    public abstract static class BookScreenBase extends ViewDelegate.ChildLookup {
        /**
         * Resolver key whose resolver is BookScreenCreator; BookScreenType.getType returns this
         * same key, so the key and its resolvers point at each other.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new BookScreenCreator();
            }
        };

        public BookScreenBase(Resolvers.Cache factory) {
            super(factory);
        }

        public abstract void setListener(BookScreenWrapper listener);
        public abstract void applyState(RenderSurface state);

        public interface BookScreenBaseListener {
        }
    }

    public static final class BookScreenContent extends BookScreenBase {
        public final Dropdown view;

        public BookScreenContent(Resolvers.Cache factory, PanelSet decor) {
            super(factory);

            // panel1 is used three ways below: as is (g), wrapped by an IndexedWrapper with a
            // fixed value (h), and h padded through FontFactory.createPadded (j).
            RenderSurface g = decor.panel1;
            IndexedWrapper h = new IndexedWrapper(-2039584, g);
            PaddingWrapper j = FontFactory.createPadded(h, 0, 0, 1, -1);
            RenderSurface panel2 = decor.panel2;
            Insets insets = Insets.of(0, 0, 0, 0);
            Bounds2 bounds = Bounds2.of(0, 0);
            Gap gap = Gap.of(0);
            EmptyTween transition = StyleParser.DEFAULT_TRANSITION;
            // UiProvider.Holder.instance must be a StyleParser, or these casts throw
            // ClassCastException; it supplies the exit animation and both cap sizes.
            VolumeControl w = ((StyleParser) UiProvider.Holder.instance).getExitAnimation();
            TextLayout w0 = ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize();
            TextLayout w1 = ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize();

            // Seven color, offset, surface triples follow the alignment. The first six share one
            // color over g, g, h, h, j, j, and only the j pair is offset by (0, 1). The last has
            // its own color over panel2.
            LabelWidget.Style i = new LabelWidget.Style(
                insets,
                bounds,
                gap,
                w,
                w0,
                w1,
                Alignment.TEXT_C_VIEW_L,
                -3092272,
                Offset.of(0, 0),
                g,
                -3092272,
                Offset.of(0, 0),
                g,
                -3092272,
                Offset.of(0, 0),
                h,
                -3092272,
                Offset.of(0, 0),
                h,
                -3092272,
                Offset.of(0, 1),
                j,
                -3092272,
                Offset.of(0, 1),
                j,
                -11513776,
                Offset.of(0, 0),
                panel2
            );

            LabelWidget t = new LabelWidget<>(i);
            // setListener later replaces view.listener with a BookScreenUpdater; BookScreen's
            // constructor calls it right after super.
            this.view = new Dropdown(t, null, null);
        }

        @Override
        public final void setListener(BookScreenWrapper listener) {
            BookScreenUpdater updater = new BookScreenUpdater(listener);
            view.listener = updater;
        }

        @Override
        public final void applyState(RenderSurface i) {
            // The same surface becomes every icon and the corner icon.
            view.setAllIcons(i);
            view.setCornerIcon(i);
        }

        @Override
        public final ContainerWidget getTarget() {
            return view;
        }
    }

    public abstract static class BookScreenType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return BookScreenBase.TYPE;
        }
    }

    /** Listener given to the content; links it back to this screen. */
    public static final class BookScreenWrapper implements BookScreenBase.BookScreenBaseListener {
        public final BookScreen screen;

        public BookScreenWrapper(BookScreen screen) {
            this.screen = screen;
        }
    }

    /**
     * Null until a caller assigns it; BookScreenUpdater reads it on each deactivate and does
     * nothing while it is null.
     */
    public BookScreenListener listener;

    /**
     * super takes the base first, so the content exists before the wrapper of this screen is
     * handed to it.
     */
    public BookScreen(BookScreenBase base) {
        super(base);
        base.setListener(new BookScreenWrapper(this));
    }

    public interface BookScreenListener {

    }
}
