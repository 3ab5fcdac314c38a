/*
 * Builds a small icon control. IconView passes an IconHolder listener to an IconBase lookup.
 * IconViewImpl renders one glyph in several tinted variants inside a LabelWidget wrapped by a
 * Dropdown, and wraps each listener it receives in a CopyAction on that dropdown. IconBase.TYPE
 * creates an IconViewResolver, and IconType ties resolver subclasses to that key.
 */
package app.ui4;

import app.advice.LabelWidget;
import app.decor.AlignedWrapper;
import app.decor.IndexedWrapper;
import app.decor.PaddingWrapper;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.layout3.UiProvider;
import app.menu3.Dropdown;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.text2.TextLayout;
import volume.VolumeControl;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import glyphs.GlyphFactory;

public final class IconView extends ViewDelegate {
    public IconView.IconListener listener;

    public IconView(IconView.IconBase lookup) {
        super(lookup);
        // The holder still matters: IconViewImpl wraps whatever listener it receives in a
        // CopyAction for the dropdown.
        lookup.setListener(new IconHolder(this));
    }

    /**
     * Lookup contract for the icon: it takes one IconBaseListener and supplies a child widget.
     */
    public abstract static class IconBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new IconViewResolver();
            }
        };

        public IconBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setListener(IconView.IconBase.IconBaseListener listener);

        public interface IconBaseListener {
        }
    }

    public static final class IconViewImpl extends IconView.IconBase {
        public final Dropdown view;

        public IconViewImpl(Resolvers.Cache cache) {
            super(cache);
            // All variants share this one centred sprite; each IndexedWrapper pairs it with a
            // colour value, and the shifted variant pads the white one by (0, 0, 1, -1).
            AlignedWrapper icon = FontFactory.createCentered(FontFactory.createSprite(GlyphFactory.createGlyph((char) 16, 16.0F, 16.0F)));
            IndexedWrapper grayIcon = new IndexedWrapper(-3092272, icon);
            IndexedWrapper whiteIcon = new IndexedWrapper(-1, icon);
            PaddingWrapper shiftedIcon = FontFactory.createPadded(whiteIcon, 0, 0, 1, -1);
            IndexedWrapper darkIcon = new IndexedWrapper(-14671840, icon);
            Insets insets = Insets.of(0, 0, 0, 0);
            Bounds2 size = Bounds2.of(18, 18);
            Gap gap = Gap.of(0);
            VolumeControl font = ((StyleParser) UiProvider.Holder.instance).getExitAnimation();
            TextLayout layout = ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize();
            TextLayout secondLayout = ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize();
            Alignment alignment = Alignment.TEXT_B;
            Offset offset1 = Offset.of(0, 0);
            Offset offset2 = Offset.of(0, 0);
            Offset offset3 = Offset.of(0, 0);
            Offset offset4 = Offset.of(0, 0);
            Offset offset5 = Offset.of(0, 0);
            Offset offset6 = Offset.of(0, 0);
            Offset offset7 = Offset.of(0, 0);
            // After insets, an 18 by 18 size, zero gap, a font and two layouts, the style takes
            // seven (-1, offset, icon) slots, filled with the icons gray, gray, white, white,
            // shifted, shifted and dark in that order.
            LabelWidget.Style style = new LabelWidget.Style(insets, size, gap, font, layout, secondLayout, alignment, -1, offset1, grayIcon, -1, offset2, grayIcon, -1, offset3, whiteIcon, -1, offset4, whiteIcon, -1, offset5, shiftedIcon, -1, offset6, shiftedIcon, -1, offset7, darkIcon);
            LabelWidget label = new LabelWidget(style);
            // getTarget returns this dropdown, so it is the widget that gets placed in a layout.
            this.view = new Dropdown(label, null, null);
        }

        @Override
        public final void setListener(IconView.IconBase.IconBaseListener listener) {
            // Each call replaces the dropdown's previous listener rather than adding another one.
            CopyAction action = new CopyAction(listener);
            this.view.listener = action;
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.view;
        }
    }

    /**
     * Lets any resolver subclass register under IconBase.TYPE.
     */
    public abstract static class IconType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return IconView.IconBase.TYPE;
        }
    }

    /**
     * Listener handed to the icon content; leads its clicks back to the icon view.
     */
    public static final class IconHolder implements IconView.IconBase.IconBaseListener {
        public final IconView owner;

        public IconHolder(final IconView owner) {
            this.owner = owner;
        }
    }

    public interface IconListener {
    }
}
