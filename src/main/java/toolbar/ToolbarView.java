/*
 * Shows one product as a toolbar row: a square dropdown button with the product's platform image,
 * a title link and a name label, tinted from the product's rank color. The constructor gets a
 * ToolbarDelegate from Resolvers.sharedCache under delegateType, attaches a SelectionAction for
 * this view, then copies the product's fields into the delegate. The button's deactivation and a
 * title-link click both call handleSelection, which reads model and listener from this view when
 * the event fires.
 */
package toolbar;

import color.HsvColor;
import app.widget2.ContainerWidget;
import tween.EmptyTween;
import app.decor.ColorFill;
import app.layout3.UiProvider;
import app.font.StyleParser;
import app.advice.LabelRenderer;
import app.layout2.WeightedLinearLayout;
import markup.Translations;
import app.menu3.Dropdown;
import app.menu3.LinkText;
import app.menu3.TextElement;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.movie.PictImage;
import app.product.Product;
import app.advice.LabelWidget;
import app.advice.LabelView;
import app.util.CommonUtils;
import tween.Decor;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import volume.VolumeControl;
import app.widget2.Widget;

public final class ToolbarView extends ViewDelegate {

    /**
     * Null unless assigned from outside; SelectionAction's board-reset branch runs only when it is
     * non-null.
     */
    public ToolbarListener listener;
    public Product model;

    public ToolbarView(Product product) {
        this(product, createDelegate());
    }

    private ToolbarView(Product product, ToolbarDelegateBase bar) {
        super(bar);

        // Both event handlers cast and call this listener without a null check, so it is set
        // before the view can receive any event.
        bar.setListener(new SelectionAction(this));
        model = product;
        // Name and slug pass through Translations before display, and rank is applied as an ARGB
        // color.
        if (product != null) {
            bar.setFontInfo(product.platform);
            bar.setColor(product.rank);
            String name = product.name;
            bar.setTitle(Translations.translate(name));
            bar.setFontName(Translations.translate(product.slug));
        } else {
            bar.setFontInfo(null);
            // With no product the row falls back to opaque red with no image and no texts.
            bar.setColor(0xFFFF0000);
            bar.setTitle(null);
            bar.setFontName(null);
        }
    }

    private static ToolbarDelegateBase createDelegate() {
        Resolvers.Lookup.TypeKey type = ToolbarDelegateBase.delegateType;
        return (ToolbarDelegateBase) Resolvers.sharedCache.get(type);
    }

    public static final class ToolbarDelegate extends ToolbarDelegateBase {

        /**
         * Held as the general DelegateListener type, yet both event handlers cast it to
         * SelectionAction, so any other implementation fails there with ClassCastException.
         */
        public ToolbarDelegateBase.DelegateListener listener;
        public final ColorFill baseFill;
        public final ColorFill lightFill;
        public final ColorFill lighterFill;
        public final ColorFill darkFill;
        public final Dropdown button;
        public final LinkText titleText;
        public final TextElement nameLink;
        public final WeightedLinearLayout row;

        public ToolbarDelegate(Resolvers.Cache parent) {
            super(parent);

            // setColor later rewrites only the color inside these four fills; the fields are
            // final, so these same objects are the ones handed to the style below.
            baseFill = new ColorFill(0xFF000000);
            lightFill = new ColorFill(0xFFFFFFFF);
            lighterFill = new ColorFill(0xFFFFFFFF);
            darkFill = new ColorFill(0xFF808080);
            Insets insets = Insets.of(0, 0, 0, 0);
            // The button is 54 by 54 with zero insets and zero gap.
            Bounds2 size = Bounds2.of(54, 54);
            Gap gap = Gap.of(0);
            EmptyTween tween = StyleParser.DEFAULT_TRANSITION;
            VolumeControl sound = ((StyleParser) UiProvider.Holder.instance).getExitAnimation();
            LabelRenderer labelRenderer = ((StyleParser) UiProvider.Holder.instance).createLabelRenderer();
            LabelRenderer secondLabelRenderer = ((StyleParser) UiProvider.Holder.instance).createLabelRenderer();
            Alignment alignment = Alignment.TEXT_C_VIEW_L;
            // Base, light and lighter fills are each passed twice and the dark fill once, every
            // one with a zero offset.
            LabelWidget.Style spec = new LabelWidget.Style(insets, size, gap, sound, labelRenderer.font, secondLabelRenderer.font,
                    alignment, 0, Offset.of(0, 0), baseFill, 0, Offset.of(0, 0), baseFill, 0, Offset.of(0, 0), lightFill,
                    0, Offset.of(0, 0), lightFill, 0, Offset.of(0, 0), lighterFill, 0, Offset.of(0, 0), lighterFill, 0,
                    Offset.of(0, 0), darkFill);
            LabelWidget skin = new LabelWidget<>(spec);
            button = new Dropdown(skin, null, null);
            // Selection runs when the dropdown deactivates.
            button.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    ((SelectionAction) ToolbarDelegate.this.listener).handleSelection();
                }
            };
            LabelRenderer textSkin = ((StyleParser) UiProvider.Holder.instance).createLabelRenderer();
            textSkin.setGutter(0xFFB0B0B0);
            titleText = new LinkText(textSkin, (CharSequence) null, (String) null);
            // A link click runs the same selection; the clicked text is ignored.
            titleText.listener = new LinkText.LinkListener() {
                @Override
                public final void onLinkClicked(String text) {
                    ((SelectionAction) ToolbarDelegate.this.listener).handleSelection();
                }
            };
            StyleParser styler = resolveType();
            LabelView linkSkin = CommonUtils.createSecond(styler, styler);
            nameLink = new TextElement(linkSkin, null);
            // Row order: button, a 4-wide spacer, a column holding the title and name link among
            // fixed and flexible spacers, then spacerSized(2, 0).
            row = Layouts.horizontalBoxGap(4);
            row.addLastChild(button, false);
            row.addLastChild(Layouts.spacerWidth(4), false);
            Widget[] column = {titleText, Layouts.spacerHeight(5), Layouts.spacer(), Layouts.fill(nameLink),
                    Layouts.spacerHeight(3)};
            row.addLastChild(new Layouts.VerticalSpannedBox("..-..", column), true);
            row.addLastChild(Layouts.spacerSized(2, 0), false);
        }

        @Override
        public final void setFontInfo(PictImage image) {
            Dropdown target = button;
            // Every icon state gets the image, then PUSH is set again to the same image.
            target.setAllIcons(image);
            target.setIcon(Dropdown.ToggleState.PUSH, image);
        }

        /**
         * The HSV value is raised by 0.1 for light, by another 0.1 for lighter, then lowered by
         * 0.5 for dark, each step starting from what the previous setValue left; a base value of
         * 0.5 gives 0.6, 0.7 and 0.2.
         */
        @Override
        public final void setColor(int color) {
            // Lighter and darker shades are derived from the base color
            HsvColor hsv = new HsvColor(color);
            // The base fill keeps the exact ARGB passed in, without an HSV round trip.
            baseFill.color = color;
            hsv.setValue(hsv.value + 0.1F);
            lightFill.color = hsv.toArgb();
            hsv.setValue(hsv.value + 0.1F);
            lighterFill.color = hsv.toArgb();
            hsv.setValue(hsv.value - 0.5F);
            darkFill.color = hsv.toArgb();
        }

        @Override
        public final ContainerWidget getTarget() {
            return row;
        }

        @Override
        public final void setListener(SelectionAction action) {
            listener = action;
        }

        @Override
        public final void setFontName(String text) {
            nameLink.setText(text);
        }

        @Override
        public final void setTitle(String text) {
            titleText.setText(text);
        }
    }

    public abstract static class ToolbarTypeBase implements Resolvers.Resolver {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ToolbarDelegateBase.delegateType;
        }
    }

    public abstract static class ToolbarDelegateBase extends ViewDelegate.ChildLookup {

        /**
         * Key for toolbar delegates in the shared cache; its resolver is ToolbarFactory, whose
         * base class reports this same key from getType.
         */
        public static final Resolvers.Lookup.TypeKey delegateType = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ToolbarFactory();
            }
        };

        public ToolbarDelegateBase(Resolvers.Cache parent) {
            super(parent);
        }

        public abstract void setListener(SelectionAction listener);

        public abstract void setFontName(String text);

        public abstract void setFontInfo(PictImage image);

        public abstract void setTitle(String text);

        public abstract void setColor(int color);

        public interface DelegateListener {
        }
    }

    public interface ToolbarListener {
    }
}
