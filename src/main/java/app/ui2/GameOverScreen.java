/*
 * Shows the end-of-game screen with a victory or defeat heading, a message and a colored area. The
 * screen's constructor hands its state the outcome flag at once, so the text and colors are set
 * during construction. GameOverState ties a lookup type key to GameOverContentFactory. That
 * factory's getType returns the same key, and its resolve2 creates a GameOverContent that lays out
 * the widgets and fills them from the flag.
 */
package app.ui2;

import app.account.ArrayUtil;
import app.advice.LabelView;
import app.advice.TextLabel2;
import app.components.ComponentWrapperHandler;
import app.decor.ColorFill;
import app.font.StyleParser;
import app.geometry.Insets;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import markup.MarkupUtils;
import markup.TextUtils2;
import markup.Translations;
import app.menu3.TextElement;
import app.model2.FlagNode;
import app.text.markup.IconCodes;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import tween.EmptyTween;

public final class GameOverScreen extends ViewDelegate {
    public GameOverScreen(GameOverState state, FlagNode flag) {
        super(state);
        // Runs after super(state), so the view delegate exists before the outcome fills the
        // state's labels and background fill.
        state.applyOutcome(flag);
    }

    public static abstract class GameOverState extends ViewDelegate.ChildLookup {
        /**
         * The key and GameOverFactory point at each other. The key creates a
         * GameOverContentFactory, and that factory reports this key as its type.
         */
        public static final Resolvers.Lookup.TypeKey CONTENT_FACTORY;

        static {
            CONTENT_FACTORY = new Resolvers.Lookup.TypeKey() {
                @Override
                public final Resolvers.Resolver createResolver() {
                    return new GameOverContentFactory();
                }
            };
        }

        public GameOverState(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void applyOutcome(FlagNode flag);
    }

    public static final class GameOverContent extends GameOverState {
        public final LabelView headingText;
        public final TextElement headingBox;
        public final ColorFill backgroundColor;
        public final TextElement messageBox;
        public final WeightedLinearLayout rootContainer;

        public GameOverContent(Resolvers.Cache cache) {
            super(cache);
            Insets ins = Insets.of(0, 0, 0, 0);
            EmptyTween interpolator = StyleParser.DEFAULT_TRANSITION;
            StyledTextLayout textPaint = StyledTextLayout.create(((StyleParser) UiProvider.Holder.instance).getLargeCapSize(), PaintStyle.createDefault().setBlackHighlight());
            JustifyMode justifyMode = JustifyMode.CENTRED;
            JustifyMode justifyMode2 = JustifyMode.POPULAR;
            // The heading label uses zero insets, the large cap text size with a highlighted
            // default paint, the given color int and the two justify modes.
            LabelView.LabelStyle labelStyle = new LabelView.LabelStyle(ins, textPaint, -65536, justifyMode, justifyMode2);
            LabelView label = new LabelView<>(labelStyle);
            this.headingText = label;
            this.headingBox = new TextElement(label, null);
            // This starting color holds only until applyOutcome overwrites it with the outcome's
            // color.
            this.backgroundColor = new ColorFill(-16777216);
            StyleParser parser = this.resolveType();
            LabelView secondLabel = CommonUtils.createSecond(parser, parser);
            this.messageBox = new TextElement(secondLabel, null);
            // Children stack top to bottom with a gap of 6: a 50-high spacer, the heading, a
            // 10-high spacer, a spanned area wrapping a component over backgroundColor, and the
            // message in a dimmed box padded 75, 75, 25 and 0.
            this.rootContainer = Layouts.verticalBoxWithGap(6);
            this.rootContainer.addLastChild(Layouts.spacerHeight(50), false);
            this.rootContainer.addLastChild(this.headingBox, false);
            this.rootContainer.addLastChild(Layouts.spacerHeight(10), false);
            WeightedLinearLayout scrollArea = Layouts.verticalSpanned("-", new ComponentWrapper(new ComponentWrapperHandler<>(this.resolveType()), this.backgroundColor));
            this.rootContainer.addLastChild(scrollArea, false);
            this.rootContainer.addLastChild(Layouts.withPadding4(75, 75, 25, 0, Layouts.dimmedBox(this.messageBox)), false);
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.rootContainer;
        }

        @Override
        public final void applyOutcome(FlagNode flagNode) {
            CharSequence str;
            int color;
            boolean victory = flagNode.flag;
            ColorFill style = this.backgroundColor;
            TextLabel2 label = this.headingText;
            TextElement heading = this.headingBox;
            TextElement message = this.messageBox;
            // Both branches follow the same steps with their own color. That color goes to the
            // label's gravity and the background fill, while a copy scaled by 1.5 colors the
            // heading text built from the translated word with known words decorated.
            if (victory) {
                label.gravity = -11715;
                CharSequence c = Translations.translate("Victory[i18n]: Victory");
                CharSequence c1 = MarkupUtils.decorateKnownWords(c.toString());
                color = ArrayUtil.scale(-11715, 1.5f);
                IconCodes codes = MarkupUtils.formatter;
                heading.setText(MarkupUtils.toStyledText(color, c1));
                style.color = -11715;
                str = Translations.translate("VictoryCongratsETC[i18n]: You have prevailed and won the game. Congratulations on your victory!");
                message.setText(str);
            } else {
                label.gravity = -44032;
                CharSequence c2 = Translations.translate("Defeat[i18n]: Defeat");
                CharSequence c1 = MarkupUtils.decorateKnownWords(c2.toString());
                color = ArrayUtil.scale(-44032, 1.5f);
                IconCodes codes = MarkupUtils.formatter;
                heading.setText(MarkupUtils.toStyledText(color, c1));
                style.color = -44032;
                str = Translations.translate("DefeatMumblingETC[i18n]: The game has ended and you have lost. Better luck next time!");
                message.setText(str);
            }
        }
    }

    /**
     * Subclasses supply only resolve2. The type stays fixed to CONTENT_FACTORY, so every factory
     * answers the same lookup key.
     */
    public static abstract class GameOverFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return GameOverState.CONTENT_FACTORY;
        }
    }
}
