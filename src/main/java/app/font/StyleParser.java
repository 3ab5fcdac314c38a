/*
 * Turns comma-separated style strings into layout, text, transition and drawable values through
 * static parsers, and is also the abstract base of a UI provider that builds widgets from a
 * registry of typed factories. The constructor fills that registry, a cache keyed by identity keys
 * and guarded by one lock. Each create method looks up its settings entry by the widget's type
 * key, casts it, and builds a new component from it. parseTextSpec joins parseSizeSpec, which
 * reaches the subclass's abstract cap sizes, with parseTextStyle. Most parsers map null or empty
 * input to a default, split on commas, branch on a keyword or first character without regard to
 * case, and throw UncheckedException on unknown keywords, while missing tokens or bad numbers
 * surface as ArrayIndexOutOfBoundsException or NumberFormatException.
 */
package app.font;

import tween.EmptyTween;

import app.advice.ButtonLayout;
import app.advice.IconTextRenderer;
import app.advice.KnobTooltipView;
import app.advice.LabelComponent;
import app.advice.LabelRenderer;
import app.advice.LabelView;
import app.advice.LabelWidget;
import app.advice.MenuLayout;
import app.advice.OrientedRenderer;
import app.advice.OutlinedTextFieldView;
import app.advice.FilledTextFieldView;
import app.advice.PopupWidget;
import app.advice.DocumentRenderer;
import app.advice.TooltipView;

import app.components.ComponentA;
import app.components.ComponentB;
import app.components.ComponentC;
import app.components.Handler0;
import app.components.Handler1;
import app.components.FixedSizeLayoutHandler;
import app.components.Handler3;
import app.components.Handler4;
import app.components.Handler6;
import app.components.Handler7;
import app.components.Handler8;
import app.components.MarginLayoutHandler;
import app.components.WrapLayoutHandler;
import app.components.TimedLayoutHandler;
import app.components.SizeCachingCellHandler;
import app.components.SizeCachingWrapperHandler;
import app.components.Handler14;
import app.components.Handler15;
import app.components.Handler16;
import app.components.Handler17;
import app.components.Handler18;
import app.components.AlignedCellHandler;
import app.components.WeightedLinearLayoutHandler;
import app.components.SizedViewHandler;
import app.components.ComponentWrapperHandler;

import app.decor.ColorFill;
import app.decor.FiveColumns;
import app.decor.FiveRows;
import app.decor.RegionDrawable;
import app.decor.NineGrid;
import app.decor.NinePatch;
import app.decor.NullElement;
import app.decor.ThreeColumns;
import app.decor.ThreeRows;

import app.error.UncheckedException;

import app.font2.FontFactory;

import app.gradient.ConstantMapper;

import app.image.FullRenderSurface;
import app.image.RenderSurface;

import app.layers.TileLayerHolder;

import app.layout.JustifiedTextElement;
import app.layout.TextOverlayRenderer;

import app.layout3.UiProvider;

import app.lifecycle.RefCounted;

import app.store2.KeyedCache;

import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.ScaledTextLayout;
import app.text2.StyledTextLayout;
import app.text2.TextLayout;
import app.text2.TextLayout2;

import app.tween.AlphaTween;
import app.tween.Easing;
import app.tween.HueTween;
import app.tween.ScaleTween;
import app.tween.SlideTween;
import app.tween.Tween;

import color.NamedColor;

import input.Cursor;

import markup.TextUtils2;

import app.math.MathUtil;

import app.resource.Resources;

import app.geometry.Alignment;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.geometry.Placement;

import tween.Decor;

import ui.layout.Direction;
import ui.layout.HorizontalPlacement;
import ui.layout.Orientation;
import ui.layout.VerticalPlacement;

import volume.VolumeControl;

/**
 * Subclasses supply the abstract cap sizes, drawables, paints and animation controls; every other
 * instance method here is final, so a subclass cannot change how widgets are built from the
 * registry.
 */
public abstract class StyleParser implements UiProvider, RefCounted {

    /**
     * parseTransition returns this for a null or empty transition string.
     */
    public static final EmptyTween DEFAULT_TRANSITION = Decor.EMPTY;
    /**
     * The first argument is the duration in milliseconds, the same position where the expand
     * branch of parseTransition passes its durationMillis, so this preset lasts 100 ms and the
     * fast one 34 ms, both with scale 80; parseTransition hands back these shared instances for
     * their keywords rather than building new ones.
     */
    public static final ScaleTween LINEAR_TRANSITION = ScaleTween.create(100L, Easing.LINEAR, 80, 80);
    public static final ScaleTween LINEAR_FAST_TRANSITION = ScaleTween.create(34L, Easing.LINEAR, 80, 80);
    /**
     * Same 100 ms and scale 80 as LINEAR_TRANSITION, differing only in the POPPER easing; returned
     * for the "popper" keyword.
     */
    public static final ScaleTween POPPER_TRANSITION = ScaleTween.create(100L, Easing.POPPER, 80, 80);

    /**
     * The cache and lock fields are declared further down, yet they are ready here because Java
     * runs instance field initialisers before the constructor body. Each provider is stored under
     * its own getType() key, and all of these registrations finish before any subclass constructor
     * body runs.
     */
    public StyleParser() {
        registerFactory(new Handler17.TypeProvider());
        registerFactory(new Handler18.TypeProvider());
        registerFactory(new SizeCachingCellHandler.TypeProvider());
        registerFactory(new AlignedCellHandler.TypeProvider());
        registerFactory(new SizeCachingWrapperHandler.TypeProvider());
        registerFactory(new Handler14.TypeProvider());
        registerFactory(new Handler16.TypeProvider());
        registerFactory(new Handler15.TypeProvider());
        registerFactory(new ComponentB.TypeProvider());
        registerFactory(new Handler0.TypeProvider());
        registerFactory(new FixedSizeLayoutHandler.TypeProvider());
        registerFactory(new Handler3.TypeProvider());
        registerFactory(new WeightedLinearLayoutHandler.TypeProvider());
        registerFactory(new SizedViewHandler.TypeProvider());
        registerFactory(new Handler7.TypeProvider());
        registerFactory(new Handler8.TypeProvider());
        registerFactory(new MarginLayoutHandler.TypeProvider());
        registerFactory(new WrapLayoutHandler.TypeProvider());
        registerFactory(new Handler6.TypeProvider());
        registerFactory(new TimedLayoutHandler.TypeProvider());
        registerFactory(new ComponentC.TypeProvider());
        registerFactory(new ComponentA.TypeProvider());
        registerFactory(new Handler4.TypeProvider());
        registerFactory(new ComponentWrapperHandler.TypeProvider());
        registerFactory(new Handler1.TypeProvider());
        registerFactory(new TileLayerHolder.TileLayerDescriptor());
    }

    public static Alignment parseTextAlign(String align) {
        // A null or empty value falls back to TEXT_L_VIEW_L.
        if (align == null || "".equals(align)) {
            return Alignment.TEXT_L_VIEW_L;
        }
        // Only the first character of each token is read. For a first token of l or r, that letter
        // picks the view side and the second token picks the text side, so "r,c" gives
        // TEXT_C_VIEW_R and "left,right" gives TEXT_R_VIEW_L; a first token of l or r with no
        // second token throws ArrayIndexOutOfBoundsException at tokens[1].
        String[] tokens = align.split(",");
        switch (tokens[0].charAt(0)) {
            case 'l':
            case 'L': {
                switch (tokens[1].charAt(0)) {
                    case 'l':
                    case 'L': {
                        return Alignment.TEXT_L_VIEW_L;
                    }
                    case 'r':
                    case 'R': {
                        return Alignment.TEXT_R_VIEW_L;
                    }
                    case 'c':
                    case 'C': {
                        return Alignment.TEXT_C_VIEW_L;
                    }
                    default: {
                        throw new UncheckedException("Align no implemented: " + align);
                    }
                }
            }
            case 'r':
            case 'R': {
                switch (tokens[1].charAt(0)) {
                    case 'l':
                    case 'L': {
                        return Alignment.TEXT_L_VIEW_R;
                    }
                    case 'r':
                    case 'R': {
                        return Alignment.TEXT_R_VIEW_R;
                    }
                    case 'c':
                    case 'C': {
                        return Alignment.TEXT_C_VIEW_R;
                    }
                    default: {
                        throw new UncheckedException("Align no implemented: " + align);
                    }
                }
            }
            case 'b':
            case 'B': {
                return Alignment.TEXT_T;
            }
            case 't':
            case 'T': {
                return Alignment.TEXT_B;
            }
            default: {
                throw new UncheckedException("Align no implemented: " + align);
            }
        }
    }

    public static Gap parseLeading(String leading) {
        // A null or empty value means no gap, Gap.of(0).
        if (leading == null || "".equals(leading)) {
            return Gap.of(0);
        }
        // Integer.parseInt rejects anything but a plain signed integer, including surrounding
        // spaces, with NumberFormatException; "12" gives Gap.of(12).
        int ret = Integer.parseInt(leading);
        return Gap.of(ret);
    }

    public static JustifyMode parseJustify(String justify) {
        // The codes are compared as whole strings without regard to case, so "po" gives
        // POPULAR_OPPOSITE; any other non-empty text throws.
        if (justify == null || "".equals(justify)) {
            return JustifyMode.POPULAR;
        } else if ("P".equalsIgnoreCase(justify)) {
            return JustifyMode.POPULAR;
        } else if ("PO".equalsIgnoreCase(justify)) {
            return JustifyMode.POPULAR_OPPOSITE;
        } else if ("N".equalsIgnoreCase(justify)) {
            return JustifyMode.NATURAL;
        } else if ("NO".equalsIgnoreCase(justify)) {
            return JustifyMode.NATURAL_OPPOSITE;
        } else if ("C".equalsIgnoreCase(justify)) {
            return JustifyMode.CENTRED;
        } else {
            throw new UncheckedException("Unknown justify: " + justify);
        }
    }

    public static Bounds parseBounds(String bounds) {
        // The result stays DEFAULT unless at least one dimension differs from Integer.MAX_VALUE:
        // "2147483647,2147483647" keeps DEFAULT, while "200,2147483647" builds new Bounds(200,
        // 2147483647). A non-empty value needs both tokens.
        Bounds ret = Bounds.DEFAULT;
        if (bounds != null && !"".equals(bounds)) {
            String[] tokens = bounds.split(",");
            int width = Integer.parseInt(tokens[0]);
            int height =  Integer.parseInt(tokens[1]);
            if (width != Integer.MAX_VALUE || height != Integer.MAX_VALUE) {
                ret = new Bounds(width, height);
            }
        }
        return ret;
    }

    public static Bounds2 parsePoint(String point) {
        // The value is "x,y" and extra tokens are ignored; a single token such as "3" throws
        // ArrayIndexOutOfBoundsException at tokens[1].
        if (point == null || "".equals(point)) {
            return Bounds2.of(0, 0);
        }
        String[] tokens = point.split(",");
        int width = Integer.parseInt(tokens[0]);
        int height =  Integer.parseInt(tokens[1]);
        return Bounds2.of(width, height);
    }

    public static Offset parseOffset(String offset) {
        // The format matches parsePoint, "x,y", but the result is an Offset; null or empty gives
        // Offset.of(0, 0).
        if (offset == null || "".equals(offset)) {
            return Offset.of(0, 0);
        }
        String[] tokens = offset.split(",");
        int width = Integer.parseInt(tokens[0]);
        int height =  Integer.parseInt(tokens[1]);
        return Offset.of(width, height);
    }

    public static Orientation parseOrientation(String align) {
        if (align == null || "".equals(align)) {
            return Orientation.VERTICAL;
        }
        // Only the first character counts, so "h", "H" and "horizontal" all give HORIZONTAL; a
        // null or empty value gives VERTICAL.
        switch (align.charAt(0)) {
            case 'h':
            case 'H': {
                return Orientation.HORIZONTAL;
            }
            case 'v':
            case 'V': {
                return Orientation.VERTICAL;
            }
            default: {
                throw new UncheckedException("Orientation no implemented: " + align);
            }
        }
    }

    public static Insets parsePadding(String insets) {
        if (insets == null || "".equals(insets)) {
            return Insets.of(0, 0, 0, 0);
        }
        String[] tokens = insets.split(",");
        // With four or more tokens the first four are read as top, left, right, bottom and passed
        // in that order to Insets.of, so "1,2,3,4" gives top 1, left 2, right 3, bottom 4.
        if (tokens.length >= 4) {
            int top;
            int left;
            int right;
            int bottom;
            top = Integer.parseInt(tokens[0]);
            left = Integer.parseInt(tokens[1]);
            right = Integer.parseInt(tokens[2]);
            bottom = Integer.parseInt(tokens[3]);
            return Insets.of(top, left, right, bottom);
        } else if (tokens.length >= 2) {
            int padding = Integer.parseInt(tokens[0]);
            return Insets.of(padding, padding, padding, padding);
        } else {
            return Insets.of(0, 0, 0, 0);
        }
    }

    public static Placement parsePlacement(String placement) {
        // A null or empty value centres on both axes with no translation.
        if (placement == null || "".equals(placement)) {
            return new Placement(HorizontalPlacement.CENTER, VerticalPlacement.MIDDLE, 0, 0);
        }
        // The value is "h,v,tx,ty", for example "l,t,4,-2", which gives LEFT, TOP and a
        // translation of 4, -2. All four tokens are required even when both translations are zero,
        // because tokens[2] and tokens[3] are read unconditionally.
        String[] tokens = placement.split(",");
        HorizontalPlacement horizontalPlacement;
        // Only the first character is read; c, r and l align the content, and f fills the width.
        switch (tokens[0].charAt(0)) {
            case 'c':
            case 'C': {
                horizontalPlacement = HorizontalPlacement.CENTER;
                break;
            }
            case 'r':
            case 'R': {
                horizontalPlacement = HorizontalPlacement.RIGHT;
                break;
            }
            case 'l':
            case 'L': {
                horizontalPlacement = HorizontalPlacement.LEFT;
                break;
            }
            case 'f':
            case 'F': {
                horizontalPlacement = HorizontalPlacement.FILL_X;
                break;
            }
            default: {
                throw new UncheckedException("Placement no implemented: " + tokens[0]);
            }
        }
        VerticalPlacement verticalPlacement;
        // Vertical letters are t, b and m, plus f, which fills the height.
        switch (tokens[1].charAt(0)) {
            case 't':
            case 'T': {
                verticalPlacement = VerticalPlacement.TOP;
                break;
            }
            case 'b':
            case 'B': {
                verticalPlacement = VerticalPlacement.BOTTOM;
                break;
            }
            case 'm':
            case 'M': {
                verticalPlacement = VerticalPlacement.MIDDLE;
                break;
            }
            case 'f':
            case 'F': {
                verticalPlacement = VerticalPlacement.FILL_Y;
                break;
            }
            default: {
                throw new UncheckedException("Placement no implemented: " + tokens[1]);
            }
        }
        int translationX = Integer.parseInt(tokens[2]);
        int translationY = Integer.parseInt(tokens[3]);
        return new Placement(horizontalPlacement, verticalPlacement, translationX, translationY);
    }

    public static StyleParser getInstance() {
        // Casts the shared holder's instance: a UiProvider that is not a StyleParser raises
        // ClassCastException, and a null instance yields null.
        return (StyleParser) UiProvider.Holder.instance;
    }

    /**
     * Parses a text style.
     *
     * @param style the desired style
     * @return the parsed style, or null for an empty or plain style
     */
    public static PaintStyle parseTextStyle(String style) {
        // A null result means no styling, so parseTextSpec then returns the bare cap size.
        // Keywords are compared without regard to case, and tokens after those a branch reads are
        // ignored.
        if (style == null || "".equals(style)) {
            return null;
        }
        String[] tokens = style.split(",");
        if ("plain".equalsIgnoreCase(tokens[0])) {
            return null;
        } else if ("shadow".equalsIgnoreCase(tokens[0])) {
            PaintStyle paintStyle = PaintStyle.createDefault();
            paintStyle.shadow = ConstantMapper.of(0x80000000);
            // The angle is in radians, 3π/4, which is 135 degrees.
            paintStyle.angle = (float) ((Math.PI * 3) / 4);
            paintStyle.rotated = true;
            return paintStyle;
        } else if ("bold".equalsIgnoreCase(tokens[0])) {
            PaintStyle paintStyle = PaintStyle.createDefault();
            paintStyle.dither = true;
            return paintStyle;
        } else if ("outline".equalsIgnoreCase(tokens[0])) {
            if (tokens.length >= 2) {
                // The highlight colour goes through parseIntOrDefault, so an unknown colour name
                // yields -1 rather than an exception.
                int high = parseIntOrDefault(tokens[1]);
                return PaintStyle.createDefault().setHighlight(high);
            } else {
                return PaintStyle.createDefault().setBlackHighlight();
            }
        } else if ("engrave".equalsIgnoreCase(tokens[0])) {
            // Engrave and emboss both need a second token, or tokens[1] throws.
            // Boolean.parseBoolean is true only for "true" in any case, so "engrave,yes" takes the
            // side-shadow branch. Engrave passes true to whichever setter it picks and emboss
            // passes false.
            if (Boolean.parseBoolean(tokens[1])) {
                PaintStyle paintStyle = PaintStyle.createDefault();
                paintStyle.setInsetShadow(true);
                return paintStyle;
            } else {
                PaintStyle paintStyle = PaintStyle.createDefault();
                paintStyle.setSideShadow(true);
                return paintStyle;
            }
        } else if ("emboss".equalsIgnoreCase(tokens[0])) {
            if (Boolean.parseBoolean(tokens[1])) {
                PaintStyle paintStyle = PaintStyle.createDefault();
                paintStyle.setInsetShadow(false);
                return paintStyle;
            } else {
                PaintStyle paintStyle = PaintStyle.createDefault();
                paintStyle.setSideShadow(false);
                return paintStyle;
            }
        } else if ("glow".equalsIgnoreCase(tokens[0])) {
            if (tokens.length >= 2) {
                // The glow colour token also goes through parseIntOrDefault; without the token the
                // outline is 0xffffffff, which as an int has the same bits as -1, the value an
                // unknown colour name produces.
                int color = parseIntOrDefault(tokens[1]);
                PaintStyle paintStyle = PaintStyle.createDefault();
                paintStyle.outline = ConstantMapper.of(color);
                return paintStyle;
            } else {
                PaintStyle paintStyle = PaintStyle.createDefault();
                paintStyle.outline = ConstantMapper.of(0xffffffff);
                return paintStyle;
            }
        } else {
            throw new UncheckedException("Unknown style: " + tokens[0]);
        }
    }

    public static Decor parseTransition(String transition) {
        if (transition == null || "".equals(transition)) {
            return DEFAULT_TRANSITION;
        }
        // Durations are written in seconds and may be decimal; they become milliseconds by
        // multiplying by 1000 and Math.round, so "alpha,0.25" gives 250 ms. Each branch falls back
        // to 1000 ms when the duration token is absent.
        String[] tokens = transition.split(",");
        if ("color".equalsIgnoreCase(tokens[0])) {
            // Form "color,seconds,colour"; without the colour token the tween uses 0xff000000.
            if (tokens.length >= 3) {
                double duration = Double.parseDouble(tokens[1]);
                int color =  parseIntOrDefault(tokens[2]);
                return HueTween.create(Math.round(duration * 1000.0), Tween.DEFAULT_EASING, color);
            } else if (tokens.length >= 2) {
                double duration = Double.parseDouble(tokens[1]);
                return HueTween.create(Math.round(duration * 1000.0), Tween.DEFAULT_EASING, 0xff000000);
            } else {
                return HueTween.create(1000L, Tween.DEFAULT_EASING, 0xff000000);
            }
        } else if ("alpha".equalsIgnoreCase(tokens[0])) {
            if (tokens.length >= 2) {
                double duration = Double.parseDouble(tokens[1]);
                // A new AlphaTween is built on every call, with its target alpha fixed at 0 and
                // the default easing.
                AlphaTween alphaTween = new AlphaTween();
                alphaTween.duration = Math.round(duration * 1000.0);
                alphaTween.easing = Tween.DEFAULT_EASING;
                alphaTween.alpha = 0;
                return alphaTween;
            } else {
                AlphaTween alphaTween = new AlphaTween();
                alphaTween.duration = 1000L;
                alphaTween.easing = Tween.DEFAULT_EASING;
                alphaTween.alpha = 0;
                return alphaTween;
            }
        } else if ("expand".equalsIgnoreCase(tokens[0])) {
            // For "expand,0.5,1.2" the duration is 500 ms and the factor times 100 is 120 before
            // MathUtil.round; the same value goes to both scale arguments. Without a factor both
            // scales are 0.
            if (tokens.length >= 3) {
                double duration = Double.parseDouble(tokens[1]);
                long durationMillis = Math.round(duration * 1000.0);
                float expand = Float.parseFloat(tokens[2]);
                int scale = MathUtil.round(expand * 100.0F);
                return ScaleTween.create(durationMillis, Tween.DEFAULT_EASING, scale, scale);
            } else if (tokens.length >= 2) {
                double duration = Double.parseDouble(tokens[1]);
                return ScaleTween.create(Math.round(duration * 1000.0), Tween.DEFAULT_EASING, 0, 0);
            } else {
                return ScaleTween.create(1000L, Tween.DEFAULT_EASING, 0, 0);
            }
        } else if ("flying".equalsIgnoreCase(tokens[0])) {
            // A direction is parsed only when a third token exists, and the branch below that uses
            // direction.degrees checks the same length, so direction is never null when it is
            // read. Only the first character of the token is checked: s, e, w or n.
            Direction direction = null;
            if (tokens.length >= 3) {
                switch (tokens[2].charAt(0)) {
                    case 's':
                    case 'S': {
                        direction = Direction.SOUTH;
                        break;
                    }
                    case 'e':
                    case 'E': {
                        direction = Direction.EAST;
                        break;
                    }
                    case 'w':
                    case 'W': {
                        direction = Direction.WEST;
                        break;
                    }
                    case 'n':
                    case 'N': {
                        direction = Direction.NORTH;
                        break;
                    }
                    default: {
                        throw new UncheckedException("Direction not implemented: " + tokens[2]);
                    }
                }
            }
            if (tokens.length >= 3) {
                double duration = Double.parseDouble(tokens[1]);
                return SlideTween.create(Math.round(duration * 1000.0), Tween.DEFAULT_EASING, direction.degrees);
            } else if (tokens.length >= 2) {
                double duration = Double.parseDouble(tokens[1]);
                return SlideTween.create(Math.round(duration * 1000.0), Tween.DEFAULT_EASING, SlideTween.DEFAULT_DIRECTION.degrees);
            } else {
                return SlideTween.create(1000L, Tween.DEFAULT_EASING, SlideTween.DEFAULT_DIRECTION.degrees);
            }
        } else if ("popper".equalsIgnoreCase(tokens[0])) {
            // These keywords return the shared constants, and any further tokens are ignored.
            return POPPER_TRANSITION;
        } else if ("linear".equalsIgnoreCase(tokens[0])) {
            return LINEAR_TRANSITION;
        } else if ("linear_fast".equalsIgnoreCase(tokens[0])) {
            return LINEAR_FAST_TRANSITION;
        } else {
            throw new UncheckedException("Unknown transition: " + tokens[0]);
        }
    }

    public static RenderSurface applyPadding(RenderSurface view, String padding) {
        // A null padding passes the view through unchanged.
        if (padding == null) {
            return view;
        }
        // Exactly four tokens are read, so fewer throw ArrayIndexOutOfBoundsException; each one
        // goes through Integer.valueOf, which throws NumberFormatException on non-numbers, and the
        // four values reach FontFactory.createPadded in the order written.
        String[] tokens = TextUtils2.splitByLiteral(padding, ",");
        return FontFactory.createPadded(view,
                Integer.valueOf(tokens[0]),
                Integer.valueOf(tokens[1]),
                Integer.valueOf(tokens[2]),
                Integer.valueOf(tokens[3]));
    }

    public static RenderSurface parseDrawable(FullRenderSurface fullDrawable, String value) {
        // Uses the whole image as the region, with offsets 0 and the full width and height, so
        // coordinates in the value are absolute pixel positions within the image.
        if (fullDrawable == null || value == null) {
            return NullElement.INSTANCE;
        }
        return parseDrawableWithOffsets(fullDrawable, value, 0, 0, fullDrawable.getWidth(), fullDrawable.getHeight());
    }

    // Coordinates in the value are relative to the region (offsetX, offsetY, w, h) of the source image.
    public static RenderSurface parseDrawableWithOffsets(FullRenderSurface fullDrawable, String value, int offsetX, int offsetY, int w, int h) {
        // Coordinates in the value are added to offsetX and offsetY, and the parts that derive
        // their outer edges from the region use offsetX + w and offsetY + h.
        if (fullDrawable == null || value == null || "".equals(value)) {
            return NullElement.INSTANCE;
        }
        // The prefix test runs on the raw value before splitting, so any string that starts with
        // "movie" or "anime" goes to createMovie; the surface is cast to Resources, which throws
        // ClassCastException if it is not one.
        if (value.startsWith("movie") || value.startsWith("anime")) {
            return com.android.billingclient.api.ClientHelpers.createMovie((Resources) fullDrawable, value);
        }
        String[] tokens = value.split(",");
        if ("blank".equalsIgnoreCase(tokens[0])) {
            return NullElement.INSTANCE;
        } else if ("color".equalsIgnoreCase(tokens[0])) {
            int color = parseIntOrDefault(tokens[1]);
            return new ColorFill(color);
        } else if ("image".equalsIgnoreCase(tokens[0])) {
            // A bare "image" returns the source surface itself when the region covers it exactly,
            // and otherwise a RegionDrawable over the region.
            if (tokens.length == 1) {
                return offsetX == 0 && offsetY == 0 && w == fullDrawable.getWidth() && h == fullDrawable.getHeight() ? fullDrawable : new RegionDrawable(offsetX, offsetY, w, h,  fullDrawable);
            }
            // In the explicit form, x and y are relative to the region while width and height are
            // taken as given: with offsets 10, 20, "image,5,5,32,32" gives RegionDrawable(15, 25,
            // 32, 32). This form needs five tokens, so two to four throw.
            offsetX += Integer.parseInt(tokens[1]);
            offsetY += Integer.parseInt(tokens[2]);
            int width = Integer.parseInt(tokens[3]);
            int height = Integer.parseInt(tokens[4]);
            return new RegionDrawable(offsetX, offsetY, width, height, fullDrawable);
        } else if ("patch3H".equalsIgnoreCase(tokens[0])) {
            // With seven or eight tokens, the value lists four column edges and then two row
            // edges, all relative to the region origin; an eighth token is the keepAspect flag.
            // With five or six tokens, only the four column edges are given and the rows span the
            // full region height, with a sixth token as keepAspect.
            if (tokens.length >= 8) {
                int c1 = offsetX + Integer.parseInt(tokens[1]);
                int c2 = offsetX + Integer.parseInt(tokens[2]);
                int c3 = offsetX + Integer.parseInt(tokens[3]);
                int c4 = offsetX + Integer.parseInt(tokens[4]);
                int r1 = offsetY + Integer.parseInt(tokens[5]);
                int r2 = offsetY + Integer.parseInt(tokens[6]);
                boolean keepAspect = Boolean.parseBoolean(tokens[7]);
                return new ThreeColumns(fullDrawable, c1, c2, c3, c4, r1, r2, keepAspect);
            } else if (tokens.length >= 7) {
                int c1 = offsetX + Integer.parseInt(tokens[1]);
                int c2 = offsetX + Integer.parseInt(tokens[2]);
                int c3 = offsetX + Integer.parseInt(tokens[3]);
                int c4 = offsetX + Integer.parseInt(tokens[4]);
                int r1 = offsetY + Integer.parseInt(tokens[5]);
                int r2 = offsetY + Integer.parseInt(tokens[6]);
                return new ThreeColumns(fullDrawable, c1, c2, c3, c4, r1, r2);
            } else if (tokens.length >= 6) {
                int c1 = offsetX + Integer.parseInt(tokens[1]);
                int c2 = offsetX + Integer.parseInt(tokens[2]);
                int c3 = offsetX + Integer.parseInt(tokens[3]);
                int c4 = offsetX + Integer.parseInt(tokens[4]);
                boolean keepAspect = Boolean.parseBoolean(tokens[5]);
                return new ThreeColumns(fullDrawable, c1, c2, c3, c4, offsetY, offsetY + h, keepAspect);
            } else if (tokens.length >= 5) {
                int c1 = offsetX + Integer.parseInt(tokens[1]);
                int c2 = offsetX + Integer.parseInt(tokens[2]);
                int c3 = offsetX + Integer.parseInt(tokens[3]);
                int c4 = offsetX + Integer.parseInt(tokens[4]);
                return new ThreeColumns(fullDrawable, c1, c2, c3, c4, offsetY, offsetY + h);
            } else if (tokens.length >= 4) {
                int c1 = Integer.parseInt(tokens[1]);
                int c2 = Integer.parseInt(tokens[2]);
                boolean keepAspect = Boolean.parseBoolean(tokens[3]);
                return new ThreeColumns(fullDrawable, offsetX, offsetX + c1, offsetX + c2, offsetX + w, offsetY, offsetY + h, keepAspect);
            } else {
                int c1 = Integer.parseInt(tokens[1]);
                int c2 = Integer.parseInt(tokens[2]);
                return new ThreeColumns(fullDrawable, offsetX, offsetX + c1, offsetX + c2, offsetX + w, offsetY, offsetY + h);
            }
        } else if ("patch3V".equalsIgnoreCase(tokens[0])) {
            if (tokens.length >= 8) {
                int r1 = offsetX + Integer.parseInt(tokens[1]);
                int r2 = offsetX + Integer.parseInt(tokens[2]);
                int r3 = offsetY + Integer.parseInt(tokens[3]);
                int r4 = offsetY + Integer.parseInt(tokens[4]);
                int c1 = offsetY + Integer.parseInt(tokens[5]);
                int c2 = offsetY + Integer.parseInt(tokens[6]);
                boolean keepAspect = Boolean.parseBoolean(tokens[7]);
                return new ThreeRows(fullDrawable, r1, r2, r3, r4, c1, c2, keepAspect);
            } else if (tokens.length >= 7) {
                int r1 = offsetX + Integer.parseInt(tokens[1]);
                int r2 = offsetX + Integer.parseInt(tokens[2]);
                int r3 = offsetY + Integer.parseInt(tokens[3]);
                int r4 = offsetY + Integer.parseInt(tokens[4]);
                int c1 = offsetY + Integer.parseInt(tokens[5]);
                int c2 = offsetY + Integer.parseInt(tokens[6]);
                return new ThreeRows(fullDrawable, r1, r2, r3, r4, c1, c2);
            } else if (tokens.length >= 6) {
                int r1 = Integer.parseInt(tokens[1]);
                int c1 = Integer.parseInt(tokens[2]);
                int c2 = offsetY + Integer.parseInt(tokens[3]);
                int c3 = offsetY + Integer.parseInt(tokens[4]);
                boolean keepAspect = Boolean.parseBoolean(tokens[5]);
                return new ThreeRows(fullDrawable, offsetX, offsetX + w, offsetY + r1, offsetY + c1, c2, c3, keepAspect);
            } else if (tokens.length >= 5) {
                int r1 = Integer.parseInt(tokens[1]);
                int c1 = Integer.parseInt(tokens[2]);
                int c2 = offsetY + Integer.parseInt(tokens[3]);
                int c3 = offsetY + Integer.parseInt(tokens[4]);
                return new ThreeRows(fullDrawable, offsetX, offsetX + w, offsetY + r1, offsetY + c1, c2, c3);
            } else if (tokens.length >= 4) {
                int c1 = Integer.parseInt(tokens[1]);
                int c2 = Integer.parseInt(tokens[2]);
                boolean keepAspect = Boolean.parseBoolean(tokens[3]);
                return new ThreeRows(fullDrawable, offsetX, offsetX + w, offsetY, offsetY + c1, offsetY + c2, offsetY + h, keepAspect);
            } else {
                int c1 = Integer.parseInt(tokens[1]);
                int c2 = Integer.parseInt(tokens[2]);
                return new ThreeRows(fullDrawable, offsetX, offsetX + w, offsetY, offsetY + c1, offsetY + c2, offsetY + h);
            }
        } else if ("patch5H".equalsIgnoreCase(tokens[0])) {
            // With seven or eight tokens, six column edges are listed relative to offsetX and the
            // rows span the region height; an eighth token is keepAspect.
            if (tokens.length >= 8) {
                int c1 = offsetX + Integer.parseInt(tokens[1]);
                int c2 = offsetX + Integer.parseInt(tokens[2]);
                int c3 = offsetX + Integer.parseInt(tokens[3]);
                int c4 = offsetX + Integer.parseInt(tokens[4]);
                int c5 = offsetX + Integer.parseInt(tokens[5]);
                int c6 = offsetX + Integer.parseInt(tokens[6]);
                boolean keepAspect = Boolean.parseBoolean(tokens[7]);
                return new FiveColumns(fullDrawable, c1, c2, c3, c4, c5, c6, offsetY, offsetY + h, keepAspect);
            } else if (tokens.length >= 7) {
                int c1 = offsetX + Integer.parseInt(tokens[1]);
                int c2 = offsetX + Integer.parseInt(tokens[2]);
                int c3 = offsetX + Integer.parseInt(tokens[3]);
                int c4 = offsetX + Integer.parseInt(tokens[4]);
                int c5 = offsetX + Integer.parseInt(tokens[5]);
                int c6 = offsetX + Integer.parseInt(tokens[6]);
                return new FiveColumns(fullDrawable, c1, c2, c3, c4, c5, c6, offsetY, offsetY + h);
            } else if (tokens.length >= 6) {
                // With five or six tokens, four inner cuts are given between the region's own
                // edges: at offsetX 0 and w 100, "patch5H,10,20,80,90" gives edges 0, 10, 20, 80,
                // 90, 100. Fewer than five tokens throw, because tokens[4] is always read.
                int c1 = Integer.parseInt(tokens[1]);
                int c2 = Integer.parseInt(tokens[2]);
                int c3 = Integer.parseInt(tokens[3]);
                int c4 = Integer.parseInt(tokens[4]);
                boolean keepAspect = Boolean.parseBoolean(tokens[5]);
                return new FiveColumns(fullDrawable, offsetX, offsetX + c1, offsetX + c2, offsetX + c3, offsetX + c4, offsetX + w, offsetY, offsetY + h, keepAspect);
            } else {
                int c1 = Integer.parseInt(tokens[1]);
                int c2 = Integer.parseInt(tokens[2]);
                int c3 = Integer.parseInt(tokens[3]);
                int c4 = Integer.parseInt(tokens[4]);
                return new FiveColumns(fullDrawable, offsetX, offsetX + c1, offsetX + c2, offsetX + c3, offsetX + c4, offsetX + w, offsetY, offsetY + h);
            }
        } else if ("patch5V".equalsIgnoreCase(tokens[0])) {
            // All four inner row cuts are read before branching, so "patch5V" needs at least five
            // tokens. The outer rows come from the region's top and bottom, the columns span its
            // full width, and keepAspect defaults to false when token 5 is absent.
            int r1 = Integer.parseInt(tokens[1]);
            int r2 = Integer.parseInt(tokens[2]);
            int r3 = Integer.parseInt(tokens[3]);
            int r4 = Integer.parseInt(tokens[4]);
            if (tokens.length >= 6) {
                boolean keepAspect = Boolean.parseBoolean(tokens[5]);
                return new FiveRows(fullDrawable, offsetX, offsetX + w, offsetY, offsetY + r1, offsetY + r2, offsetY + r3, offsetY + r4, offsetY + h, keepAspect);
            } else {
                return new FiveRows(fullDrawable, offsetX, offsetX + w, offsetY, offsetY + r1, offsetY + r2, offsetY + r3, offsetY + r4, offsetY + h, false);
            }
        } else if ("patch9".equalsIgnoreCase(tokens[0])) {
            // Tokens 1 to 4 are parsed before the branches, so fewer than five tokens throw even
            // though the long forms parse those tokens again themselves.
            int c1 = Integer.parseInt(tokens[1]);
            int c2 = Integer.parseInt(tokens[2]);
            int r1 = Integer.parseInt(tokens[3]);
            int r2 = Integer.parseInt(tokens[4]);
            // With nine or more tokens, the value lists eight edges: four x values (tokens 1 to 4,
            // plus offsetX), then four y values (tokens 5 to 8, plus offsetY). Tokens 9 and 10 are
            // optional booleans passed straight through.
            if (tokens.length >= 11) {
                return new NineGrid(fullDrawable,
                        Integer.parseInt(tokens[1]) + offsetX, Integer.parseInt(tokens[2]) + offsetX, Integer.parseInt(tokens[3]) + offsetX, Integer.parseInt(tokens[4]) + offsetX,
                        Integer.parseInt(tokens[5]) + offsetY, Integer.parseInt(tokens[6]) + offsetY, Integer.parseInt(tokens[7]) + offsetY, Integer.parseInt(tokens[8]) + offsetY,
                        Boolean.parseBoolean(tokens[9]), Boolean.parseBoolean(tokens[10]));
            } else if (tokens.length >= 10) {
                return new NineGrid(fullDrawable,
                        Integer.parseInt(tokens[1]) + offsetX, Integer.parseInt(tokens[2]) + offsetX, Integer.parseInt(tokens[3]) + offsetX, Integer.parseInt(tokens[4]) + offsetX,
                        Integer.parseInt(tokens[5]) + offsetY, Integer.parseInt(tokens[6]) + offsetY, Integer.parseInt(tokens[7]) + offsetY, Integer.parseInt(tokens[8]) + offsetY,
                        Boolean.parseBoolean(tokens[9]));
            } else if (tokens.length >= 9) {
                return new NineGrid(fullDrawable,
                        Integer.parseInt(tokens[1]) + offsetX, Integer.parseInt(tokens[2]) + offsetX, Integer.parseInt(tokens[3]) + offsetX, Integer.parseInt(tokens[4]) + offsetX,
                        Integer.parseInt(tokens[5]) + offsetY, Integer.parseInt(tokens[6]) + offsetY, Integer.parseInt(tokens[7]) + offsetY, Integer.parseInt(tokens[8]) + offsetY);
            } else if (tokens.length >= 7) {
                // With five to eight tokens, c1 and c2 are inner column cuts and r1 and r2 are
                // inner row cuts, and the outer edges come from the region: a 48x48 region at the
                // origin with "patch9,16,32,16,32" gives x and y edges 0, 16, 32, 48. Tokens 5 and
                // 6 are optional booleans; an eight-token value lands here, and its token 7 is
                // ignored.
                return new NineGrid(fullDrawable, offsetX, offsetX + c1, offsetX + c2, offsetX + w, offsetY, offsetY + r1, offsetY + r2, offsetY + h, Boolean.parseBoolean(tokens[5]), Boolean.parseBoolean(tokens[6]));
            } else if (tokens.length >= 6) {
                return new NineGrid(fullDrawable, offsetX, offsetX + c1, offsetX + c2, offsetX + w, offsetY, offsetY + r1, offsetY + r2, offsetY + h, Boolean.parseBoolean(tokens[5]));
            } else {
                return new NineGrid(fullDrawable, offsetX, offsetX + c1, offsetX + c2, offsetX + w, offsetY, offsetY + r1, offsetY + r2, offsetY + h);
            }
        } else if ("patch9B".equalsIgnoreCase(tokens[0])) {
            // Same short layout as patch9, but it builds a NinePatch, and its single boolean
            // (token 5) defaults to false.
            int c1 = Integer.parseInt(tokens[1]);
            int c2 = Integer.parseInt(tokens[2]);
            int r1 = Integer.parseInt(tokens[3]);
            int r2 = Integer.parseInt(tokens[4]);
            if (tokens.length >= 6) {
                return new NinePatch(fullDrawable, offsetX, offsetX + c1, offsetX + c2, offsetX + w, offsetY, offsetY + r1, offsetY + r2, offsetY + h, Boolean.parseBoolean(tokens[5]));
            } else {
                return new NinePatch(fullDrawable, offsetX, offsetX + c1, offsetX + c2, offsetX + w, offsetY, offsetY + r1, offsetY + r2, offsetY + h, false);
            }
        } else {
            throw new UncheckedException("Unknown view: " + tokens[0]);
        }
    }

    public final TextLayout parseSizeSpec(String token) {
        // "large" and "small" are matched without regard to case, but the "cap-" prefix is
        // case-sensitive. "cap-1.5" takes the text after the four-character prefix, "1.5", and
        // scales the default cap size with it. Null or any other text gives the default cap size,
        // and a non-numeric suffix throws NumberFormatException.
        if (token != null && "large".equalsIgnoreCase(token)) {
            return getLargeCapSize();
        } else if (token != null && "small".equalsIgnoreCase(token)) {
            return getSmallCapSize();
        } else if (token != null && token.startsWith("cap-")) {
            return ScaledTextLayout.createForWidth(getDefaultCapSize(), Float.parseFloat(token.substring(4)));
        } else {
            return getDefaultCapSize();
        }
    }

    /**
     * Fetches the factory registered for the given key.
     *
     * @param type the key to fetch
     * @return the registered factory
     */
    public final TypedFactory lookupEntry(IdentityKey type) {
        // Lookups and registerFactory synchronise on the same lock, so a lookup never sees a
        // registration halfway through.
        synchronized (lock) {
            return cache.get(type);
        }
    }

    /**
     * Returns a {@link TextLayout} based on the requested cap size and style.
     *
     * @param charSize the requested cap-size
     * @param style the optional style
     * @return the text layout
     */
    public final TextLayout parseTextSpec(String charSize, String style) {
        // The size and the style are parsed independently. Only a non-null PaintStyle causes
        // wrapping, so a null style, an empty style or "plain" returns the cap size unchanged, and
        // an unknown style throws from parseTextStyle.
        TextLayout capSize = parseSizeSpec(charSize);
        PaintStyle paintStyle = parseTextStyle(style);
        return paintStyle != null ? StyledTextLayout.create(capSize, paintStyle) : capSize;
    }

    @Override
    public final JustifiedTextElement createJustifiedTextElement() {
        // Each create method looks up the settings registered under that component's type key and
        // casts them to the settings class it expects, which throws ClassCastException if another
        // kind of factory holds the key; a new component is built on every call.
        return new JustifiedTextElement<>((JustifiedTextElement.Builder) lookupEntry(JustifiedTextElement.typeKey));
    }

    @Override
    public final DocumentRenderer createDocumentRenderer() {
        return new DocumentRenderer<>((DocumentRenderer.RendererSettings) lookupEntry(DocumentRenderer.TYPE));
    }

    /**
     * The colour of plain label text in this theme.
     */
    public final int getTextColor() {
        // Reads the gravity field of the settings registered under LabelView.TYPE.
        return ((LabelView.LabelStyle) lookupEntry(LabelView.TYPE)).gravity;
    }

    @Override
    public final KnobTooltipView createKnobTooltipView() {
        // Same pattern: a lookup by KnobTooltipView.TYPE, a cast to its skin type, and a fresh
        // view.
        return new KnobTooltipView<>((KnobTooltipView.KnobTooltipSkin) lookupEntry(KnobTooltipView.TYPE));
    }

    @Override
    public final LabelWidget createLabelWidget() {
        return new LabelWidget<>((LabelWidget.Style) lookupEntry(LabelWidget.TYPE));
    }

    @Override
    public final MenuLayout createMenuLayout() {
        return new MenuLayout<>((MenuLayout.MenuLayoutSettings) lookupEntry(MenuLayout.TYPE));
    }

    @Override
    public final TextOverlayRenderer createTextOverlayRenderer() {
        return new TextOverlayRenderer<>((TextOverlayRenderer.Builder) lookupEntry(TextOverlayRenderer.TYPE));
    }

    @Override
    public final LabelRenderer createLabelRenderer() {
        return new LabelRenderer<>((LabelRenderer.Style) lookupEntry(LabelRenderer.descriptor));
    }

    /**
     * Maps each IdentityKey to its factory and is built with 128 as its constructor argument; in
     * this class it is read and written only inside synchronized (lock).
     */
    public final KeyedCache<IdentityKey, TypedFactory> cache = new KeyedCache<IdentityKey, TypedFactory>(128);
    /**
     * A dedicated monitor object, used only to guard cache.
     */
    public final Object lock = new Object();

    /**
     * Registers a new type-safe factory with the provider.
     *
     * @param factory the factory to register
     */
    public final void registerFactory(TypedFactory factory) {
        synchronized (lock) {
            cache.put(factory.getType(), factory);
        }
    }

    public static int parseIntOrDefault(String token) {
        // -1 is returned when NamedColor.parseColor throws any Exception. As an int, -1 has all 32
        // bits set, the same value as 0xffffffff, so a caller cannot tell a failed parse from
        // input that parses to that value.
        int color = -1;
        try {
            color = NamedColor.parseColor(token);
        } catch (Exception e) {
            // color not found.
        }
        return color;
    }

    /**
     * Root style cap factory instances.
     *
     */
    public abstract TextLayout getDefaultCapSize();
    /**
     * parseSizeSpec returns this for the token "large".
     */
    public abstract TextLayout getLargeCapSize();
    /**
     * parseSizeSpec returns this for the token "small".
     */
    public abstract TextLayout getSmallCapSize();

    /**
     * Type-safe factory interface.
     *
     */
    public interface TypedFactory {

        /**
         * Returns the key that can be used to identify this instance.
         *
         * @return the factory's key
         */
        IdentityKey getType();
    }

    /**
     * Identity key implementation.
     *
     */
    public static final class IdentityKey {

        @Override
        public final boolean equals(Object that) {
            // Equality is reference identity, so each IdentityKey instance is its own key, and two
            // separately created keys never match.
            return this == that;
        }

        @Override
        public final int hashCode() {
            // Uses Object's identity hash, which agrees with the reference equality above, so keys
            // behave consistently in hashed lookups.
            return super.hashCode();
        }
    }

    @Override
    public final ButtonLayout createButtonLayout() {
        // These builders receive the provider itself rather than one settings entry from the
        // registry.
        return new ButtonLayout<>(this);
    }

    @Override
    public final LabelWidget obtainLabelWidget() {
        // Delegates to createLabelWidget, so each call builds a new widget rather than reusing
        // one.
        return createLabelWidget();
    }

    @Override
    public final IconTextRenderer createIconTextRenderer() {
        return new IconTextRenderer<>(this);
    }

    @Override
    public final OrientedRenderer createOrientedRenderer() {
        return new OrientedRenderer<>(this);
    }

    @Override
    public final PopupWidget createPopupWidget() {
        return new PopupWidget<>(this);
    }

    @Override
    public final FilledTextFieldView createFilledTextFieldView() {
        return new FilledTextFieldView<>(this);
    }

    @Override
    public final OutlinedTextFieldView createOutlinedTextFieldView() {
        return new OutlinedTextFieldView<>(this);
    }

    @Override
    public final LabelView createLabelView() {
        return new LabelView<>(this);
    }

    @Override
    public final LabelComponent createLabelComponent() {
        return new LabelComponent<>(this);
    }

    @Override
    public final LabelRenderer obtainLabelRenderer() {
        // Delegates to createLabelRenderer, so each call does a fresh registry lookup and builds a
        // new renderer.
        return createLabelRenderer();
    }

    @Override
    public final TooltipView createTooltipView() {
        return new TooltipView<>(this);
    }

    /**
     * Resources that each theme subclass provides; no method in this class calls these getters
     * itself.
     */
    public abstract RenderSurface getBackgroundDrawable();

    public abstract Cursor getBottomPaint();

    public abstract Cursor getCenterPaint();

    public abstract RenderSurface getFrameDrawable();

    public abstract Cursor getHeadPaint();

    public abstract VolumeControl getEnterAnimation();

    public abstract VolumeControl getExitAnimation();

    public abstract Cursor getLeftPaint();

    public abstract Cursor getRightPaint();

    public abstract VolumeControl getStartAnimation();

    public abstract Cursor getTailPaint();

    public abstract RenderSurface getIconDrawable();

    public abstract RenderSurface getPaddingDrawable();

    public abstract TextLayout2 getTextLayout();

    public abstract Cursor getTopPaint();

    public abstract boolean isActive();

    /**
     * Same as parsePadding.
     */
    public static Insets parseInsets(String insets) {
        // A null or empty value therefore gives zero insets.
        return parsePadding(insets);
    }

    /**
     * Same as parsePoint: a minimum size.
     */
    public static Bounds2 parseMinimum(String minimum) {
        return parsePoint(minimum);
    }

    /**
     * Same as parseBounds: a maximum size.
     */
    public static Bounds parseMaximum(String maximum) {
        return parseBounds(maximum);
    }

    /**
     * Same as parseIntOrDefault: an ARGB colour.
     */
    public static int parseColor(String color) {
        // An unknown colour name therefore yields -1 instead of an exception.
        return parseIntOrDefault(color);
    }

    /**
     * Same as parseLeading.
     */
    public static Gap parseGap(String gap) {
        return parseLeading(gap);
    }

    /**
     * Same as parseTextAlign.
     */
    public static Alignment parseAlignment(String align) {
        return parseTextAlign(align);
    }

    /**
     * Same as parseDrawable.
     */
    public static RenderSurface parseView(FullRenderSurface fullDrawable, String value) {
        return parseDrawable(fullDrawable, value);
    }

    /**
     * Same as parseDrawableWithOffsets.
     */
    public static RenderSurface parseRegion(FullRenderSurface fullDrawable, String value, int offsetX, int offsetY, int w, int h) {
        return parseDrawableWithOffsets(fullDrawable, value, offsetX, offsetY, w, h);
    }

    /**
     * Same as applyPadding.
     */
    public static RenderSurface applyOffsets(RenderSurface view, String offsets) {
        return applyPadding(view, offsets);
    }

    /**
     * Same as parseTextStyle.
     */
    public static PaintStyle parseFontStyle(String style) {
        return parseTextStyle(style);
    }

    /**
     * Same as parseTextSpec.
     */
    public final TextLayout loadFont(String charSize, String style) {
        // A null or "plain" style therefore returns the bare cap size.
        return parseTextSpec(charSize, style);
    }

    /**
     * Same as parseSizeSpec.
     */
    public final TextLayout loadFontFace(String token) {
        return parseSizeSpec(token);
    }

    /**
     * Same as registerFactory.
     */
    public final void register(TypedFactory factory) {
        // The registration runs under the same lock that registerFactory takes.
        registerFactory(factory);
    }
}
