/*
 * Builds a horizontal row that holds a left-top aligned filter slot, a spacer and a shadowed text
 * label, and returns that row as the page's target container. The row overrides its hover update
 * so that it first empties the filter's model and the label's text and then runs the inherited
 * hover handling. Each hover pass therefore starts with both cleared.
 */
package app.popular;

import app.advice.LabelView;
import app.font.StyleParser;
import app.layout2.ComponentWrapper;
import app.layout3.UiProvider;
import app.menu3.TextElement;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.ScaledTextLayout;
import app.text2.ShadowTextLayout;
import app.text2.StyledTextLayout;
import app.ui6.Layouts;
import app.view2.Resolvers.Cache;
import app.widget2.ContainerWidget;
import graphics.FrameEvent;
import app.geometry.Insets;
import layout.TileGrid;
import tween.EmptyTween;

public final class PopularGamesPage extends PopularGamesBasePage {
    /**
     * Children keep the order they are appended in the constructor, so the row reads filter,
     * spacer, label from left to right.
     */
    public final Layouts.HorizontalSpannedBox content = new Layouts.HorizontalSpannedBox(4) {
        @Override
        public final void updateHover(FrameEvent frame) {
            PopularGamesPage page = PopularGamesPage.this;
            page.filter.setModel(null);
            page.popularGames.setText(null);
            super.updateHover(frame);
        }
    };

    public final ComponentWrapper filter = new ComponentWrapper();
    public final TextElement popularGames;

    public PopularGamesPage(Cache cache, TileGrid availableGames) {
        super(cache);

        this.content.addLastChild(Layouts.alignLeftTop(this.filter), false);

        this.content.addLastChild(Layouts.spacerWidth(3), false);

        EmptyTween transite = StyleParser.DEFAULT_TRANSITION;

        // The cast requires UiProvider's holder instance to be a StyleParser, or a
        // ClassCastException is thrown; the text is scaled from its default cap size.
        ScaledTextLayout layout = ScaledTextLayout.createForWidth(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 12.0f);
        StyledTextLayout label = StyledTextLayout.create(layout, PaintStyle.createDefault());
        ShadowTextLayout shadow = new ShadowTextLayout(label, 0xd0000000, 1.0f, 1.0f);
        LabelView.LabelStyle style = new LabelView.LabelStyle(Insets.of(0, 0, 0, 0), shadow, -0x1f1f20, JustifyMode.POPULAR, JustifyMode.POPULAR);
        LabelView text = new LabelView(style);
        this.popularGames = new TextElement(text, null);
        // The label is appended last, after the spacer, and it is the only child added with true
        // as the second argument; the filter and spacer pass false.
        this.content.addLastChild(this.popularGames, true);
    }

    @Override
    public final ContainerWidget getTarget() {
        return this.content;
    }
}
