/*
 * Text label whose work is done by a LabelBase delegate; TextLabel forwards text, layout and color
 * calls to it. Label, the implementation that LabelBase.TYPE's resolver builds, keeps the text in
 * a TextElement and the layout and color on a LabelView model, wrapped in a padded box.
 * Construction sets the text and then calls refresh, which resets the model's layout to the
 * style's first level layout.
 */
package app.ui4;

import app.advice.DocumentRenderer;
import app.advice.LabelView;
import app.font.StyleParser;
import app.layout2.PaddedBox;
import app.layout3.UiProvider;
import app.menu3.TextElement;
import app.text2.TextLayout;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.widget2.TextWidget;

public class TextLabel extends ViewDelegate<TextLabel.LabelBase> implements TextWidget {
    @Override
    public final CharSequence getText() { return this.delegate.currentText(); }

    public TextLabel(final LabelBase base, final CharSequence text) {
        super(base);
        // refresh runs after setText, so a newly built label starts with the style's first layout
        // whatever layout the model had before.
        base.setText(text);
        base.refresh();
    }

    public final TextLayout getLayout() { return this.delegate.getLayout(); }

    public final void setLayout(final TextLayout layout) { this.delegate.setLayout(layout); }

    public final void setColor(final int color) { this.delegate.setColor(color); }

    public final void setText(final CharSequence text) { this.delegate.setText(text); }

    public abstract static class LabelFactory implements Resolver {
        @Override
        public final TypeKey getType() { return LabelBase.TYPE; }
    }

    public static abstract class LabelBase extends ChildLookup {
        /**
         * Its resolver, LabelFactoryImpl, builds Label instances, so cache lookups of this type
         * yield a Label.
         */
        public static final TypeKey<LabelFactoryImpl> TYPE = new TypeKey<LabelFactoryImpl>(){
            @Override
            public final LabelFactoryImpl createResolver() {
                return new LabelFactoryImpl();
            }
        };

        public LabelBase(final Cache cache) { super(cache); }
        public abstract void setText(final CharSequence text);
        public abstract void refresh();
        public abstract CharSequence currentText();
        public abstract TextLayout getLayout();
        public abstract void setLayout(final TextLayout layout);
        public abstract int getColor();
        public abstract void setColor(final int color);
    }

    public final static class Label extends LabelBase {
        public final PaddedBox root;
        public final DocumentRenderer style;
        public final TextElement textModel;
        public final LabelView model;

        @Override
        public final void setText(final CharSequence text) { textModel.setText(text); }

        @Override
        public final CharSequence currentText() { return textModel.text; }

        @Override
        public final void refresh() {
            // Discards any layout set earlier through setLayout in favour of the style's first
            // level layout.
            final TextLayout textLayout = style.levelLayouts[0];
            model.textPaint = textLayout;
        }

        @Override
        public final TextLayout getLayout() { return model.textPaint; }

        @Override
        public final void setLayout(final TextLayout layout) { model.textPaint = layout; }

        /**
         * The color is kept in the model's gravity field, which the constructor seeds from the
         * style's first level style.
         */
        @Override
        public final int getColor() { return model.gravity; }

        @Override
        public final void setColor(final int color) { model.gravity = color; }

        @Override public final ContainerWidget getTarget() { return root; }

        public Label(final Cache cache) {
            super(cache);
            this.style = ((StyleParser) UiProvider.Holder.instance).createDocumentRenderer();
            this.model = CommonUtils.createSecond(((StyleParser) UiProvider.Holder.instance), ((StyleParser) UiProvider.Holder.instance));
            this.model.gravity = this.style.levelStyles[0];
            this.textModel = new TextElement(model, null);
            // The text element sits inside padding, and root is what getTarget exposes.
            this.root = Layouts.withPadding4(0, 0, 10, 4, textModel);
        }
    }
}
