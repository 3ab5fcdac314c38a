/*
 * Holds the options a text draw reads: a required tint mapper, dither, fast-path and bold flags,
 * and optional shadow, outline and highlight mappers together with the shadow's angle.
 * createDefault sets the tint and picks fastPath for the platform; get makes a shallow copy whose
 * mappers are the same objects.
 */
package app.text2;

import app.env.Platform;
import app.error.UncheckedException;
import app.gradient.ConstantMapper;
import app.gradient.Mapper;
import app.image.WindowHost;
import app.lifecycle.Provider;
import display.Screen;
import app.platform2.ContextResizer;
import app.runtime.AppRegistry;
import app.ui6.GameAccess;
import session.Workbench;

public final class PaintStyle implements Provider<PaintStyle> {

    public float angle;
    public boolean rotated;

    public Mapper tint;
    public boolean dither;
    public boolean fastPath;
    public boolean bold;

    public Mapper shadow;
    public Mapper outline;
    public Mapper highlight;

    /**
     * The constructor sets this to -1, but tint stays null until setTint; createDefault installs
     * this mapper as the tint.
     */
    public final ConstantMapper defaultTint;

    public PaintStyle() {
        defaultTint = ConstantMapper.of(-1);
    }

    public static PaintStyle createDefault() {
        PaintStyle result = new PaintStyle();
        result.defaultTint.value = -1;
        result.setTint(result.defaultTint);
        boolean fastPath = false;
        result.dither = false;

        WindowHost window = GameAccess.window();
        // fastPath is on for non-mobile; on mobile it is on only for iOS with a scale of 300 or
        // more and a side longer than 1136. The cast expects the iOS window to be a
        // ContextResizer.
        if (((Workbench) AppRegistry.getInstance()).isMobile()) {
            // high-resolution iOS screens
            if (AppRegistry.SystemAccess.getPlatformType() == Platform.MOVABLE_IOS) {
                ContextResizer mobile = (ContextResizer) window;
                if (mobile.platform.scale() >= 300.0F) {
                    Screen display = mobile.platform;
                    if (display.width() > 1136 || display.height() > 1136) {
                        fastPath = true;
                    }
                }
            }
        } else {
            fastPath = true;
        }
        result.fastPath = fastPath;

        result.highlight = null;
        result.outline = null;
        result.shadow = null;
        return result;
    }

    @Override public PaintStyle get() {
        PaintStyle result = new PaintStyle();
        // defaultTint is not copied: the copy gets its own, while its tint still points at this
        // style's mapper.
        result.tint = tint;
        result.dither = dither;
        result.fastPath = fastPath;
        result.bold = bold;

        result.highlight = highlight;
        result.outline = outline;
        result.shadow = shadow;
        result.angle = angle;
        result.rotated = rotated;
        return result;
    }

    //-- Color Styles --//

    public PaintStyle setSoftHighlight() {
        return setHighlight(0x6F000000);
    }

    public PaintStyle setBlackHighlight() {
        return setHighlight(0xFF000000);
    }

    public PaintStyle setHighlight(int abgr) {
        // Zero clears the highlight instead of storing a transparent one.
        if (abgr != 0) {
            highlight = ConstantMapper.of(abgr);
        } else {
            highlight = null;
        }
        return this;
    }

    /** Draws a black outline around the glyphs. */
    public PaintStyle outlined() {
        outline = ConstantMapper.of(0xFF000000);
        return this;
    }

    public void setSideShadow(boolean inv) {
        // inv swaps the two colours that setInsetShadow uses; the angle is π here and 0 there.
        shadow = ConstantMapper.of(inv ? 0x80FFFFFF : 0xE0000000);
        angle = (float)StrictMath.PI;
        rotated = false;
    }

    public void setInsetShadow(boolean inv) {
        shadow = ConstantMapper.of(inv ? 0xE0000000 : 0x80FFFFFF);
        angle = 0f;
        rotated = false;
    }

    public void setCornerShadow() {
        shadow = ConstantMapper.of(0x80000000);
        angle = 0.75f * (float) StrictMath.PI;
        rotated = false;
    }

    public void setTint(Mapper mapper) {
        // Rejects null, so code reading tint after setTint needs no null check.
        if(mapper == null) throw new UncheckedException("Tint cannot be 'null'.");
        tint = mapper;
    }

    //-- Utils --//

    public static final class PaintDefaults {

        public static boolean enabled = true;
    }
}
