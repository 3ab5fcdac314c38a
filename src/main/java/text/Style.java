/*
 * Defines the per-character style contract for styled text, along with three implementations.
 * NoStyle answers every query with false, zero or null and passes the given font through
 * unchanged. BaseStyle keeps flags, a level, an optional font mapper and an optional icon in
 * public mutable fields that its getters read back, and its measurements are always zero.
 * InheritedStyle adds a parent link: each boolean query is true when the field it reads is set and
 * otherwise asks the parent. Level, icon and font fall back to the parent in the same way when
 * unset, and measurements come entirely from the parent.
 */
package text;

import app.gradient.ConstantMapper;
import app.gradient.Mapper;
import app.image.RenderSurface;
import app.text2.CharByteMap;
import app.text2.TextLayout;

/**
 * Style information for a character.
 */
public interface Style {

    /**
     * The implementations shown return 0 for every measurement unless they forward to a parent, so
     * a style by itself adds nothing to a layout's size.
     */
    public float measureWidth(TextLayout layout, CharByteMap translation);
    public float measureHeight(TextLayout layout, CharByteMap translation);
    public float measureAscent(TextLayout layout, CharByteMap translation);
    public float measureDescent(TextLayout layout, CharByteMap translation);

    /**
     * In BaseStyle each of these flags is a plain read of its fields; InheritedStyle falls back to
     * its parent when the local field is false.
     */
    public boolean isBold();
    public boolean isBoldOrAnchored();
    public boolean isStrikethrough();
    public boolean isUnderlined();
    public boolean isErased();
    public boolean isItalic();
    public boolean isFlashing();

    /**
     * A level of 0 means no level: hasLevel in BaseStyle is getLevel() != 0, and InheritedStyle
     * treats a local 0 as unset.
     */
    public int getLevel();

    /**
     * May return null; hasIcon in BaseStyle is defined as getIcon() != null, so the two always
     * agree.
     */
    public RenderSurface getIcon();

    public boolean hasIcon();

    public boolean hasLevel();


    /**
     * Implementations return the given mapper when they have no font of their own, so callers can
     * pass the surrounding font and always get a usable answer.
     */
    public Mapper resolveFont(Mapper parent);


    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // STYLES
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * NoStyle - a style that makes no assumption on the surrounding style
     * This is quite simple as all default methods are having no impact.
     */
    class NoStyle implements Style {
        @Override
        public final float measureWidth(TextLayout layout, CharByteMap translation) {
            return 0;
        }

        @Override
        public final boolean isFlashing() {
            return false;
        }

        @Override
        public final float measureHeight(TextLayout layout, CharByteMap translation) {
            return 0;
        }

        @Override
        public final boolean isErased() {
            return false;
        }

        @Override
        public final boolean isUnderlined() {
            return false;
        }

        @Override
        public final boolean isItalic() {
            return false;
        }

        @Override
        public final RenderSurface getIcon() {
            return null;
        }

        @Override
        public final boolean isBoldOrAnchored() {
            return false;
        }

        @Override
        public final boolean hasIcon() {
            return false;
        }

        /**
         * The only NoStyle method that is not final, so it is the only one a subclass can
         * override.
         */
        @Override
        public boolean isStrikethrough() {
            return false;
        }

        @Override
        public final boolean isBold() {
            return false;
        }

        @Override
        public final boolean hasLevel() {
            return false;
        }

        @Override
        public final int getLevel() {
            return 0;
        }

        /**
         * Returning the argument unchanged leaves the font choice entirely to the surrounding
         * text.
         */
        @Override
        public final Mapper resolveFont(Mapper parent) {
            return parent;
        }

        @Override
        public final float measureAscent(TextLayout layout, CharByteMap translation) {
            return 0;
        }

        @Override
        public final float measureDescent(TextLayout layout, CharByteMap translation) {
            return 0;
        }
    }


    /**
     * A mutable style implementation that can be copied.
     */
    class BaseStyle implements Style {

        // the base styles
        public boolean bold = false;
        public boolean anchored = false;
        public boolean italic = false;
        public boolean underlined = false;
        public boolean erased = false;
        public boolean flashing = false;
        /**
         * 0 is the unset value, and it is also what hasLevel and InheritedStyle's fallback test
         * for.
         */
        public int level = 0;
        /**
         * Null means no font of its own; resolveFont then returns the caller's mapper.
         */
        public ConstantMapper font = null;

        public RenderSurface icon = null;


        /**
         * The result is always a plain BaseStyle, even when called on an InheritedStyle, so a
         * parent link is not carried over. The font is replaced by a mapper from ConstantMapper.of
         * holding the same value, while the icon reference is shared.
         */
        public final BaseStyle copy() {
            BaseStyle copy = new BaseStyle();
            copy.bold = this.bold;
            copy.anchored = this.anchored;
            copy.font = (this.font != null ? ConstantMapper.of(this.font.value) : null);
            copy.level = this.level;
            copy.italic = this.italic;
            copy.underlined = this.underlined;
            copy.flashing = this.flashing;
            copy.erased = this.erased;
            copy.icon = this.icon;
            return copy;
        }

        /**
         * A missing mapper is first created with -1 and then overwritten. An existing mapper is
         * changed in place, so any holder of the same object, such as a caller that received it
         * from resolveFont, sees the new index.
         */
        public final void setFontIndex(int i) {
            if (this.font == null) this.font = ConstantMapper.of(-1);
            this.font.value = i;
        }


        @Override
        public float measureWidth(TextLayout layout, CharByteMap translation) {
            return 0;
        }

        @Override
        public boolean isFlashing() {
            return flashing;
        }

        @Override
        public float measureHeight(TextLayout layout, CharByteMap translation) {
            return 0;
        }

        @Override
        public boolean isErased() {
            return underlined;
        }

        @Override
        public boolean isUnderlined() {
            return erased;
        }

        @Override
        public boolean isItalic() {
            return anchored;
        }

        @Override
        public RenderSurface getIcon() {
            return icon;
        }

        /**
         * True when either local field is set; InheritedStyle calls this through super before it
         * consults its parent.
         */
        @Override
        public boolean isBoldOrAnchored() {
            return bold || anchored;
        }

        @Override
        public final boolean hasIcon() {
            return getIcon() != null;
        }

        @Override
        public boolean isStrikethrough() {
            return italic;
        }

        @Override
        public boolean isBold() {
            return bold;
        }

        @Override
        public final boolean hasLevel() {
            return getLevel() != 0;
        }

        @Override
        public int getLevel() {
            return level;
        }

        @Override
        public Mapper resolveFont(Mapper parent) {
            // A local font wins; otherwise the surrounding mapper is passed through.
            return (font != null ? font : parent);
        }

        @Override
        public float measureAscent(TextLayout layout, CharByteMap translation) {
            return 0;
        }

        @Override
        public float measureDescent(TextLayout layout, CharByteMap translation) {
            return 0;
        }
    }


    /**
     * A mutable style implementation based on a parent style. This is useful when multiple styles
     * can match (e.g. bold + italic) and allow fallback to a parent.
     */
    public class InheritedStyle extends BaseStyle {
        /**
         * Null ends the chain, and queries then answer with defaults. Each query recurses through
         * the parents, so the chain must not loop back on itself.
         */
        public Style parent = null;


        /**
         * This style adds no width of its own; the result is the parent's width, or 0 without a
         * parent.
         */
        @Override
        public float measureWidth(TextLayout layout, CharByteMap translation) {
            float width = 0;
            if (parent != null) {
                width += parent.measureWidth(layout, translation);
            }
            return width;
        }

        @Override
        public boolean isFlashing() {
            if (flashing) {
                return true;
            } else if (parent != null) {
                return parent.isFlashing();
            }
            return false;
        }

        @Override
        public float measureHeight(TextLayout layout, CharByteMap translation) {
            float height = 0;
            if (parent != null) {
                height += parent.measureHeight(layout, translation);
            }
            return height;
        }

        @Override
        public final boolean isErased() {
            if (underlined) {
                return true;
            } else if (parent != null) {
                return parent.isErased();
            }
            return false;
        }

        @Override
        public final boolean isUnderlined() {
            if (erased) {
                return true;
            } else if (parent != null) {
                return parent.isUnderlined();
            }
            return false;
        }

        @Override
        public final boolean isItalic() {
            if (anchored) {
                return true;
            } else if (parent != null) {
                return parent.isItalic();
            }
            return false;
        }

        @Override
        public final RenderSurface getIcon() {
            if (icon != null) {
                return icon;
            } else if (parent != null) {
                return parent.getIcon();
            }
            return null;
        }

        @Override
        public final boolean isBoldOrAnchored() {
            if (super.isBoldOrAnchored()) {
                return true;
            } else if (parent != null) {
                return parent.isBoldOrAnchored();
            }
            return false;
        }

        @Override
        public final boolean isStrikethrough() {
            if (italic) {
                return true;
            } else if (parent != null) {
                return parent.isStrikethrough();
            }
            return false;
        }

        @Override
        public final boolean isBold() {
            if (bold) {
                return true;
            } else if (parent != null) {
                return parent.isBold();
            }
            return false;
        }

        /**
         * A local level of 0 cannot hide a nonzero parent level. Example: parent level 2 and local
         * level 0 give 2.
         */
        @Override
        public int getLevel() {
            if (level != 0) {
                return level;
            } else if (parent != null) {
                return parent.getLevel();
            }
            return 0;
        }

        /**
         * Here parent is the caller's mapper and this.parent is the parent style. Example: local
         * font null and parent style font F give F; with no font anywhere, the argument comes
         * back.
         */
        @Override
        public Mapper resolveFont(Mapper parent) {
            Mapper font = (this.font != null ? this.font : parent);
            // True only when this.font is set and is not the same object as the mapper passed in.
            if (font != parent) {
                return font;
            } else {
                return (this.parent != null ? this.parent.resolveFont(parent) : parent);
            }
        }

        /**
         * Like the other measurements, ascent comes entirely from the parent chain.
         */
        @Override
        public float measureAscent(TextLayout layout, CharByteMap translation) {
            float ascent = 0;
            if (parent != null) {
                ascent += parent.measureAscent(layout, translation);
            }
            return ascent;
        }

        @Override
        public float measureDescent(TextLayout layout, CharByteMap translation) {
            float descent = 0;
            if (parent != null) {
                descent += parent.measureDescent(layout, translation);
            }
            return descent;
        }
    }

}
