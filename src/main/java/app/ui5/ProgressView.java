/*
 * Builds a view whose only widget is a Dropdown around a styled LabelWidget, and sends the
 * dropdown's deactivate event back to the owning ProgressView. ProgressViewBase.TYPE hands out a
 * ProgressViewCreator, which makes the content. The ProgressView constructor gives that base a
 * ProgressViewWrapper of itself, and the content turns the wrapper into the ProgressViewUpdater on
 * the dropdown. clear removes both kinds of icon.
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

public final class ProgressView<G> extends ViewDelegate {

    public interface ProgressViewListener<A> {

    }

    public abstract static class ProgressViewBase extends ViewDelegate.ChildLookup {
        /**
         * Key whose resolver is ProgressViewCreator; ProgressViewType.getType returns this same
         * key.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ProgressViewCreator();
            }
        };

        public ProgressViewBase(Resolvers.Cache factory) {
            super(factory);
        }

        public abstract void setListener(ProgressViewWrapper listener);
        public abstract void clear();

        public interface ProgressViewBaseListener {

        }
    }

    public static final class ProgressViewContent extends ProgressViewBase {
        public final Dropdown view;

        public ProgressViewContent(Resolvers.Cache factory, PanelSet decor) {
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
            // The singleton UiProvider.Holder.instance must be a StyleParser; it supplies the exit
            // animation and both cap sizes.
            VolumeControl w = ((StyleParser) UiProvider.Holder.instance).getExitAnimation();
            TextLayout w0 = ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize();
            TextLayout w1 = ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize();

            // Seven color, offset, surface triples follow the alignment. Six share one color over
            // g, g, h, h, j, j, with the j pair offset by (0, 1). The last has its own color over
            // panel2.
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
            this.view = new Dropdown(t, null, null);
        }

        @Override
        public final void setListener(ProgressViewWrapper listener) {
            // Each call replaces the dropdown's listener, so only the latest wrapper is notified.
            ProgressViewUpdater updater = new ProgressViewUpdater(listener);
            view.listener = updater;
        }

        @Override
        public final void clear() {
            // Both the icon set and the corner icon are reset to null, where BookScreen's
            // applyState installs a surface instead.
            view.setAllIcons(null);
            view.setCornerIcon(null);
        }

        @Override
        public final ContainerWidget getTarget() {
            return view;
        }
    }

    public abstract static class ProgressViewType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ProgressViewBase.TYPE;
        }
    }

    /** Listener given to the content; links it back to this view. */
    public static final class ProgressViewWrapper implements ProgressViewBase.ProgressViewBaseListener {
        public final ProgressView view;

        public ProgressViewWrapper(ProgressView view) {
            this.view = view;
        }
    }

    /**
     * Null until assigned; ProgressViewUpdater checks it before walking its casts on deactivate.
     */
    public ProgressViewListener<G> listener;

    /**
     * super gets the base before setListener, so the content already exists when the wrapper of
     * this view is handed in.
     */
    public ProgressView(ProgressViewBase base) {
        super(base);
        base.setListener(new ProgressViewWrapper(this));
    }
}
