/*
 * Defines a two-part screen: a player list presenter beside a decorated cell that holds a title
 * and a body label, over a progress image drawn by ProgressTextScreenPainter. The screen asks
 * Resolvers.sharedCache for the base under ProgressTextScreenBase.TYPE, whose resolver is
 * HomeMenuFactory, and binds to it through a ProgressTextScreenBinding. Selections in the list
 * flow through ProgressTextPageUpdater back to this screen's listener and model. setTexts stores
 * the percent that the painter reads on each paint.
 */
package app.ui5;

import account.Account;
import app.avatar.PartsHolder;
import app.channel2.ChannelSpec;
import app.game4.GameController;
import app.image.RenderSurface;
import app.movie.PictImage;
import app.text2.PaintStyle;
import app.text2.ScaledTextLayout;
import app.text2.StyledTextLayout;
import app.text2.TextLayout;
import app.ui4.TextLabel;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import ui.layout.HorizontalPlacement;
import ui.layout.Orientation;
import ui.layout.VerticalPlacement;

public abstract class ProgressTextScreen<A extends ChannelSpec> extends ViewDelegate {

    public abstract static class ProgressTextScreenBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new HomeMenuFactory();
            }
        };

        public ProgressTextScreenBase(Resolvers.Cache factory) {
            super(factory);
        }

        public abstract void setListener(ProgressTextScreenBinding listener);
        public abstract void update(ChannelSpec model, PictImage image, Account style);
        public abstract void setStyle(Account style);
        public abstract void setTexts(String name, String text, int percent);
        public abstract void setReadOnly(boolean isReadOnly);
        public abstract void setTheme(GameController theme);

        public interface ProgressTextScreenBaseListener {

        }
    }

    public static final class ProgressTextScreenContent extends ProgressTextScreenBase {
        /**
         * Read by ProgressTextScreenPainter on every paint to pick a progress stage; setTexts
         * writes it unchecked, and the painter handles values outside 0 to 100.
         */
        public int percent;
        public final PlayerListPresenter<ChannelSpec, Object> pager;
        public final TextLabel titleView;
        public final TextLabel bodyView;
        public final ProgressTextScreenScroller panel;

        public ProgressTextScreenContent(Resolvers.Cache factory, PartsHolder decor) {
            super(factory);
            this.pager = new PlayerListPresenter<>(
                    (PlayerListPresenter.PlayerListComponent) resolve(PlayerListPresenter.PlayerListComponent.TYPE));

            this.titleView = new TextLabel((TextLabel.LabelBase) resolve(TextLabel.LabelBase.TYPE), null);
            // The title's layout is wrapped in a StyledTextLayout with a dithering paint style;
            // the body instead gets a width-scaled layout with factor 10.
            TextLayout i = titleView.getLayout();
            PaintStyle m = PaintStyle.createDefault();
            m.dither = true;
            TextLayout l = StyledTextLayout.create(i, m);
            titleView.setLayout(l);

            this.bodyView = new TextLabel((TextLabel.LabelBase) resolve(TextLabel.LabelBase.TYPE), null);
            bodyView.setLayout(ScaledTextLayout.createForWidth(bodyView.getLayout(), 10.0F));
            int color = 0xff000000;
            bodyView.setColor(color);

            HorizontalPlacement horizontal = HorizontalPlacement.LEFT;
            VerticalPlacement vertical = VerticalPlacement.TOP;
            // The painter cell keeps a reference back to this content so it can read pager.player
            // and percent while painting.
            ProgressTextScreenPainter cc = new ProgressTextScreenPainter(this, decor);

            // Title row: the label in a vertical scroll, aligned right-top, inside
            // Layouts.scrollRow(35, ...), then aligned left-top. The body below is centered at the
            // top, with a spacer of height 1 between them.
            ContainerWidget t = Layouts.alignLeftTop(
                    Layouts.scrollRow(35, Layouts.alignRightTop(Layouts.verticalScrollOfWidget(titleView))));

            ContainerWidget q = Layouts.spacerHeight(1);

            ContainerWidget w = Layouts.alignCenterTop(Layouts.verticalScrollOfWidget(bodyView));
            ContainerWidget[] x = { t, q, w };

            cc.setChild(new Layouts.VerticalSpannedBox("...", x));

            Orientation orientation = Orientation.HORIZONTAL;
            // The row holds the pager first, then the painter cell, padded left by -6 inside
            // scrollRow(85, ...). The scroller passes enabled state on to the pager.
            ProgressTextScreenScroller e = new ProgressTextScreenScroller(this);
            this.panel = e;
            e.addLastChild(pager, true);
            e.addLastChild(Layouts.withPaddingLeft(-6, Layouts.scrollRow(85, cc)), false);
        }

        @Override
        public final void setListener(ProgressTextScreenBinding listener) {
            // Each call builds a new updater and replaces the pager's listener, so only the latest
            // binding gets selections.
            ProgressTextPageUpdater updater = new ProgressTextPageUpdater(listener);
            pager.listener = updater;
        }

        /**
         * setStyle, setReadOnly and setTheme cast pager.delegate to PlayerListComponent, relying
         * on the component resolved in the constructor being the pager's delegate.
         */
        @Override
        public final void setStyle(Account p) {
            ((PlayerListPresenter.PlayerListComponent) pager.delegate).setAccount(p);
        }

        @Override
        public final void setTexts(String name, String text, int percent) {
            titleView.setText(name);
            bodyView.setText(text);
            this.percent = percent;
        }

        /**
         * The flag goes to setEnabled unchanged.
         */
        @Override
        public final void setReadOnly(boolean read) {
            ((PlayerListPresenter.PlayerListComponent) pager.delegate).setEnabled(read);
        }

        @Override
        public final void setTheme(GameController theme) {
            ((PlayerListPresenter.PlayerListComponent) pager.delegate).setGame(theme);
        }

        @Override
        public final ContainerWidget getTarget() {
            return panel;
        }

        @Override
        public final void update(ChannelSpec model, PictImage image, Account style) {
            pager.setPlayer(model, image, style);
        }
    }

    public abstract static class ProgressTextScreenType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ProgressTextScreenBase.TYPE;
        }
    }

    public interface ProgressTextScreenListener<A extends ChannelSpec> {

    }

    public ProgressTextScreenListener<A> listener;
    public A model;
    public RenderSurface progress;

    /**
     * The binding is set before the theme and the read-only flag, and setReadOnly(false) reaches
     * the list as setEnabled(false).
     */
    public ProgressTextScreen(GameController controller) {
        // The cached entry must be a ProgressTextScreenBase, or the cast throws
        // ClassCastException.
        super((ProgressTextScreenBase) Resolvers.sharedCache.get(ProgressTextScreenBase.TYPE));
        ProgressTextScreenBase base = (ProgressTextScreenBase) delegate;
        base.setListener(new ProgressTextScreenBinding(this));
        base.setTheme(controller);
        base.setReadOnly(false);
    }
}
