/*
 * Defines a screen that pairs a player list presenter with a decorated cell holding a centered
 * title and body label. The constructor fetches the base for TextScreenBase.TYPE, whose resolver
 * is TextScreenCreator. It binds that base through a PlayerSlotBinding, sets the game controller
 * and calls setReadOnly(false). Selections go through TextScreenPageUpdater to this screen's
 * listener and model. The title color given to setTexts also tints the painted frame.
 */
package app.ui5;

import account.Account;
import app.avatar.PartsHolder;
import app.channel2.ChannelSpec;
import app.game4.GameController;
import app.movie.PictImage;
import app.text2.ScaledTextLayout;
import app.ui4.TextLabel;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import ui.layout.HorizontalPlacement;
import ui.layout.Orientation;
import ui.layout.VerticalPlacement;

public abstract class TextScreen<A extends ChannelSpec> extends ViewDelegate {

    public abstract static class TextScreenBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new TextScreenCreator();
            }
        };

        public TextScreenBase(Resolvers.Cache factory) {
            super(factory);
        }

        public abstract void setListener(PlayerSlotBinding listener);
        public abstract void update(ChannelSpec model, PictImage image, Account style);
        public abstract void setStyle(Account style);
        public abstract void setTexts(CharSequence name, CharSequence text, int color);
        public abstract void setReadOnly(boolean isReadOnly);
        public abstract void setTheme(GameController theme);

        public interface TextScreenBaseListener {

        }
    }

    public static final class TextScreenContent extends TextScreenBase {
        public final PlayerListPresenter<ChannelSpec, Object> pager;
        public final TextLabel titleView;
        public final TextLabel bodyView;
        public final TextScreenScroller panel;

        public TextScreenContent(Resolvers.Cache factory, PartsHolder decor) {
            super(factory);
            // setStyle, setReadOnly and setTheme cast pager.delegate to PlayerListComponent,
            // relying on the component resolved here being the pager's delegate.
            this.pager = new PlayerListPresenter<>(
                    (PlayerListPresenter.PlayerListComponent) resolve(PlayerListPresenter.PlayerListComponent.TYPE));

            this.titleView = new TextLabel((TextLabel.LabelBase) resolve(TextLabel.LabelBase.TYPE), null);

            this.bodyView = new TextLabel((TextLabel.LabelBase) resolve(TextLabel.LabelBase.TYPE), null);
            // Only the body gets a width-scaled layout (factor 10); the title keeps its default
            // layout, unlike ProgressTextScreen's dithered one.
            bodyView.setLayout(ScaledTextLayout.createForWidth(bodyView.getLayout(), 10.0F));

            HorizontalPlacement horizontal = HorizontalPlacement.LEFT;
            VerticalPlacement vertical = VerticalPlacement.TOP;
            TextScreenPainter cc = new TextScreenPainter(this, decor);

            // Title and body each sit in a vertical scroll aligned center-top, stacked in the
            // painter cell with a spacer of height 1 between.
            ContainerWidget t = Layouts.alignCenterTop(Layouts.verticalScrollOfWidget(titleView));

            ContainerWidget q = Layouts.spacerHeight(1);

            ContainerWidget w = Layouts.alignCenterTop(Layouts.verticalScrollOfWidget(bodyView));
            ContainerWidget[] x = { t, q, w };

            cc.setChild(new Layouts.VerticalSpannedBox("...", x));

            Orientation orientation = Orientation.HORIZONTAL;
            // The row holds the pager first, then the painter cell, padded left by -6 inside
            // scrollRow(85, ...). The scroller passes enabled state on to the pager.
            TextScreenScroller e = new TextScreenScroller(this);
            this.panel = e;
            e.addLastChild(pager, true);
            e.addLastChild(Layouts.withPaddingLeft(-6, Layouts.scrollRow(85, cc)), false);
        }

        @Override
        public final void setListener(PlayerSlotBinding listener) {
            // A new updater replaces the pager's listener on each call.
            TextScreenPageUpdater updater = new TextScreenPageUpdater(listener);
            pager.listener = updater;
        }

        @Override
        public final void setStyle(Account p) {
            ((PlayerListPresenter.PlayerListComponent) pager.delegate).setAccount(p);
        }

        @Override
        public final void setTexts(CharSequence name, CharSequence text, int color) {
            // The title takes the caller's color, which TextScreenPainter also reads to tint the
            // frame; the body color is reset to 0xff000000 on every call.
            titleView.setText(name);
            bodyView.setText(text);
            titleView.setColor(color);
            bodyView.setColor(0xff000000);
        }

        /**
         * The flag reaches setEnabled unchanged, so the constructor's setReadOnly(false) calls
         * setEnabled(false).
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

    public abstract static class TextScreenType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TextScreenBase.TYPE;
        }
    }

    public interface TextScreenListener<A extends ChannelSpec> {

    }

    /**
     * Null until assigned; when it is set, TextScreenPageUpdater casts it to
     * RecordSelectorCallback and casts model to Unit.
     */
    public TextScreenListener<A> listener;
    public A model;

    /**
     * Binding first, then theme, then the read-only flag, each on the base the superclass now
     * holds as delegate.
     */
    public TextScreen(GameController controller) {
        // The shared cache keeps only the resolver, which builds a new content for every instance.
        super((TextScreenBase) Resolvers.sharedCache.get(TextScreenBase.TYPE));
        TextScreenBase base = (TextScreenBase) delegate;
        base.setListener(new PlayerSlotBinding(this));
        base.setTheme(controller);
        base.setReadOnly(false);
    }
}
