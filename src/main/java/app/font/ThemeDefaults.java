/*
 * Builds one fixed default theme on top of StyleParser. The constructor first fills four fallback
 * slots with the empty element, then registers one style descriptor per widget kind through
 * registerFactory. Most descriptors reuse one of three text layouts, which are built from a single
 * font at scales 3, 2 and 1. The overridden getters hand back fixed values: null,
 * NullElement.INSTANCE, VolumeControl.EMPTY or one of those layouts. acquire and release adjust a
 * reference on all three layouts together, so callers should keep the two calls balanced.
 */
package app.font;

import app.advice.ButtonWidget;
import app.advice.ImageView;
import app.advice.LabelComponent;
import app.advice.LabelView;
import app.advice.LabelWidget;
import app.advice.OrientedRenderer;
import app.decor.ColorFill;
import app.decor.MinSizeWrapper;
import app.decor.NullElement;
import app.decor.PaddingWrapper;
import app.font2.FontFactory;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.image.RenderSurface;
import app.layers.OtherComponentFactory;
import app.layers.ScrollLayer;
import app.layers.SimpleComponentFactory;
import app.layout.FillerElement;
import app.layout.OverlayScrollBar;
import app.layout.PaddedElement;
import app.layout.ScrollBar;
import app.layout.ShadeElement;
import app.layout.SpacerElement;
import app.layout.TextOverlayRenderer;
import app.text2.JustifyMode;
import app.text2.ScaledTextLayout;
import app.text2.TextLayout;
import app.text2.TextLayout2;
import input.Cursor;
import tween.Decor;
import tween.EmptyTween;
import volume.VolumeControl;

public final class ThemeDefaults extends StyleParser {

    /**
     * All three layouts share the font from FontFactory.getFont() and differ only in scale factor.
     * The large, default and small cap-size getters hand out the layouts at scales 3, 2 and 1.
     */
    public final ScaledTextLayout slowTimer = ScaledTextLayout.create(FontFactory.getFont(), 3f),
            mediumTimer = ScaledTextLayout.create(FontFactory.getFont(), 2f),
            fastTimer = ScaledTextLayout.create(FontFactory.getFont(), 1f);
    /**
     * Four slots; after construction none is null, since the constructor's loop writes
     * NullElement.INSTANCE into each index from 0 to 3.
     */
    public final RenderSurface[] fallbacks = new RenderSurface[4];

    /**
     * Field initializers run before this body, so the three layouts already exist when the
     * descriptors below capture them.
     */
    public ThemeDefaults() {
        // every slot starts out as the empty element
        for (int n = 0; n < fallbacks.length; n++) {
            fallbacks[n] = NullElement.INSTANCE;
        }
        // A single EmptyTween instance is passed as both tween arguments of the scroll layer
        // descriptor.
        EmptyTween emptyTween = Decor.EMPTY;
        // This is a uniform 16 on every side, used only by the ScrollBar descriptor together with
        // its 32 by 32 bounds.
        Insets fat = Insets.of(16, 16, 16, 16);
        this.registerFactory(new ScrollLayer.ScrollLayerDescriptor(emptyTween,
                emptyTween, null, Insets.of(0, 0, 0, 0), slowTimer, 0xffff0000, 0.25, 0.4f, 2.1f,
                NullElement.INSTANCE));
        // There are eight fill arguments. The first two are identical, and the remaining six are
        // the same run of three colors given twice.
        this.registerFactory(new ScrollBar.ScrollBarDescriptor(fat,
                Bounds2.of(32, 32), null, true,
                new ColorFill(0x80000000),
                new ColorFill(0x80000000),
                new ColorFill(0xffffffff),
                new ColorFill(0xffffff00),
                new ColorFill(0xffff0000),
                new ColorFill(0xffffffff),
                new ColorFill(0xffffff00),
                new ColorFill(0xffff0000)));

        // Unlike the ScrollBar above, this descriptor gets zero insets, zero bounds and the empty
        // element for all eight part arguments.
        Insets slimmer = Insets.of(0, 0, 0, 0);
        this.registerFactory(new OverlayScrollBar.OverlayScrollBarDescriptor(slimmer,
                Bounds2.of(0, 0), null, true,
                NullElement.INSTANCE,
                NullElement.INSTANCE,
                NullElement.INSTANCE,
                NullElement.INSTANCE,
                NullElement.INSTANCE,
                NullElement.INSTANCE,
                NullElement.INSTANCE,
                NullElement.INSTANCE));
        // Padding is 8 on every side, with zero bounds and a null last argument.
        this.registerFactory(new PaddedElement.Builder(Insets.of(8, 8, 8, 8),
                Bounds2.of(0, 0), null));
        // ShadeElement and FillerElement receive identical arguments: zero insets, zero bounds and
        // the same 0xff808080 fill.
        this.registerFactory(new ShadeElement.Builder(Insets.of(0, 0, 0, 0),
                Bounds2.of(0, 0), new ColorFill(0xff808080)));
        this.registerFactory(new FillerElement.Builder(Insets.of(0, 0, 0, 0),
                Bounds2.of(0, 0), new ColorFill(0xff808080)));
        // Gap.NONE gives the spacer no gap of its own.
        this.registerFactory(new SpacerElement.Builder(Gap.NONE));
        // These asymmetric insets are used only by the text overlay descriptor.
        Insets blander = Insets.of(2, 2, 8, 5);
        // After its 140 by 40 bounds, gap 3 and slowTimer, the descriptor takes four color, offset
        // and fill groups plus one trailing fill. The group fills step through 0xff000040,
        // 0xff000060, 0xff000080 and 0xff0000a0, and only the last group switches its text color
        // to 0xffffffff.
        this.registerFactory(new TextOverlayRenderer.Builder(0, 0, 0, 0, 0, blander,
                Bounds2.of(140, 40), Gap.of(3), VolumeControl.EMPTY, slowTimer, null, null,
                Alignment.TEXT_L_VIEW_L,
                0xff0000a0,
                Offset.of(0, 0), new ColorFill(0xff000040),
                0xff0000a0,
                Offset.of(0, 0), new ColorFill(0xff000060),
                0xff0000a0,
                Offset.of(0, 0), new ColorFill(0xff000080),
                0xffffffff,
                Offset.of(0, 0), new ColorFill(0xff0000a0),
                new ColorFill(0xff000020)));
        // ImageView uses mediumTimer, scale 2, and the same 0xff808080 fill as the shade and
        // filler elements.
        this.registerFactory(new ImageView.ImageViewParams(Insets.of(0, 0, 0, 0), mediumTimer, 0xffffffff, JustifyMode.POPULAR,
                JustifyMode.POPULAR,
                new ColorFill(0xff808080)));
        // LabelView and LabelComponent differ in layout and color: mediumTimer with 0xffffffff
        // against fastTimer, scale 1, with 0xffd0d0d0.
        this.registerFactory(new LabelView.LabelStyle(Insets.of(0, 0, 0, 0), mediumTimer, 0xffffffff,
                JustifyMode.POPULAR, JustifyMode.POPULAR));
        this.registerFactory(new LabelComponent.Descriptor(Insets.of(0, 0, 0, 0), fastTimer, 0xffd0d0d0,
                JustifyMode.POPULAR, JustifyMode.POPULAR));
        // The two MinSizeWrappers take swapped (0, 1) and (1, 0) arguments but share the same
        // fill.
        this.registerFactory(new OrientedRenderer.OrientedStyle(
                new MinSizeWrapper(0, 1, new ColorFill(0xff000060)),
                Insets.of(0, 0, 0, 0),
                new MinSizeWrapper(1, 0, new ColorFill(0xff000060)), Insets.of(
                0, 0, 0, 0)));
        // mediumTimer is passed twice, followed by seven color, offset and wrapper groups. The
        // fifth and sixth groups use Offset.of(0, 1), and the seventh switches to 0xff505050 with
        // a 0xff202020 fill.
        this.registerFactory(new LabelWidget.Style(Insets.of(2, 2, 4, 0),
                Bounds2.of(0, 0), Gap.of(3), VolumeControl.EMPTY,
                mediumTimer,
                mediumTimer,
                Alignment.TEXT_C_VIEW_L,
                0xffd0d0d0,
                Offset.of(0, 0),
                new PaddingWrapper(1, new ColorFill(0xff000060)),
                0xffd0d0d0,
                Offset.of(0, 0),
                new PaddingWrapper(1, new ColorFill(0xff000060)),
                0xffd0d0d0,
                Offset.of(0, 0),
                new PaddingWrapper(1, new ColorFill(0xff000080)),
                0xffd0d0d0,
                Offset.of(0, 0),
                new PaddingWrapper(1, new ColorFill(0xff000080)),
                0xffd0d0d0,
                Offset.of(0, 1),
                new PaddingWrapper(1, new ColorFill(0xff0000a0)),
                0xffd0d0d0,
                Offset.of(0, 1),
                new PaddingWrapper(1, new ColorFill(0xff0000a0)),
                0xff505050,
                Offset.of(0, 0),
                new PaddingWrapper(1, new ColorFill(0xff202020))));
        // This takes the same insets, bounds and gap as LabelWidget.Style but fourteen groups. The
        // first twelve form identical pairs whose fills step 0x40, 0x60, 0x80, 0xa0, 0xc0 and back
        // to 0x60, and the last two use 0xff505050.
        this.registerFactory(new ButtonWidget.ButtonSkin(Insets.of(2, 2, 4, 0),
                Bounds2.of(0, 0),
                Gap.of(3),
                VolumeControl.EMPTY,
                mediumTimer,
                Alignment.TEXT_C_VIEW_L,
                0xffd0d0d0,
                Offset.of(0, 0),
                new PaddingWrapper(1, new ColorFill(0xff000040)),
                0xffd0d0d0,
                Offset.of(0, 0),
                new PaddingWrapper(1, new ColorFill(0xff000040)),
                0xffd0d0d0,
                Offset.of(0, 0),
                new PaddingWrapper(1, new ColorFill(0xff000060)),
                0xffd0d0d0,
                Offset.of(0, 0),
                new PaddingWrapper(1, new ColorFill(0xff000060)),
                0xffd0d0d0,
                Offset.of(0, 1),
                new PaddingWrapper(1, new ColorFill(0xff000080)),
                0xffd0d0d0,
                Offset.of(0, 1),
                new PaddingWrapper(1, new ColorFill(0xff000080)),
                0xffd0d0d0,
                Offset.of(0, 1),
                new PaddingWrapper(1, new ColorFill(0xff0000a0)),
                0xffd0d0d0,
                Offset.of(0, 1),
                new PaddingWrapper(1, new ColorFill(0xff0000a0)),
                0xffd0d0d0,
                Offset.of(0, 1),
                new PaddingWrapper(1, new ColorFill(0xff0000c0)),
                0xffd0d0d0,
                Offset.of(0, 1),
                new PaddingWrapper(1, new ColorFill(0xff0000c0)),
                0xffd0d0d0,
                Offset.of(0, 0),
                new PaddingWrapper(1, new ColorFill(0xff000060)),
                0xffd0d0d0,
                Offset.of(0, 0),
                new PaddingWrapper(1, new ColorFill(0xff000060)),
                0xff505050,
                Offset.of(0, 0),
                new PaddingWrapper(1, new ColorFill(0xff000020)),
                0xff505050,
                Offset.of(0, 1),
                new PaddingWrapper(1, new ColorFill(0xff000060)))
        );

        // These two factory types take no arguments and are registered after every styled
        // descriptor.
        this.registerFactory(new SimpleComponentFactory.SimpleComponentType());
        this.registerFactory(new OtherComponentFactory.OtherComponentType());
    }

    /**
     * All seven Cursor getters in this class return null, so callers must handle a null paint.
     */
    @Override
    public final Cursor getBottomPaint() {
        return null;
    }

    @Override
    public final RenderSurface getPaddingDrawable() {
        return NullElement.INSTANCE;
    }

    @Override
    public final RenderSurface getBackgroundDrawable() {
        return NullElement.INSTANCE;
    }

    @Override
    public final Cursor getHeadPaint() {
        return null;
    }

    /**
     * Unlike the cap-size getters, which return one of the three layouts, this TextLayout2 getter
     * returns null.
     */
    @Override
    public final TextLayout2 getTextLayout() {
        return null;
    }

    @Override
    public final Cursor getTopPaint() {
        return null;
    }

    @Override
    public final Cursor getTailPaint() {
        return null;
    }

    @Override
    public final Cursor getLeftPaint() {
        return null;
    }

    @Override
    public final Cursor getRightPaint() {
        return null;
    }

    @Override
    public final Cursor getCenterPaint() {
        return null;
    }

    /**
     * This returns mediumTimer, the same scale-2 instance registered with the image view, label
     * view, label widget and button skin.
     */
    @Override
    public final TextLayout getDefaultCapSize() {
        return mediumTimer;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final RenderSurface getIconDrawable() {
        return NullElement.INSTANCE;
    }

    @Override
    public final TextLayout getSmallCapSize() {
        return fastTimer;
    }

    @Override
    public final RenderSurface getFrameDrawable() {
        return NullElement.INSTANCE;
    }

    @Override
    public final TextLayout getLargeCapSize() {
        return slowTimer;
    }

    /**
     * The enter, exit and start animations all return VolumeControl.EMPTY, the same value passed
     * to the text overlay, label widget and button skin descriptors.
     */
    @Override
    public final VolumeControl getEnterAnimation() {
        return VolumeControl.EMPTY;
    }

    @Override
    public final VolumeControl getExitAnimation() {
        return VolumeControl.EMPTY;
    }

    @Override
    public final VolumeControl getStartAnimation() {
        return VolumeControl.EMPTY;
    }

    /**
     * Takes one more reference on the three layouts that release() frees.
     */
    @Override
    public final void acquire() {
        slowTimer.acquire();
        mediumTimer.acquire();
        fastTimer.acquire();
    }

    /**
     * This releases the same three layouts in the same order as acquire, so each release is meant
     * to match one earlier acquire.
     */
    @Override
    public final void release() {
        slowTimer.release();
        mediumTimer.release();
        fastTimer.release();
    }

}
