/*
 * Writes a formatter's styled text as RTF body text in two passes. First, collectColors walks
 * every character's style and adds each distinct text and background color to a shared list. Then
 * appendText walks the characters again, keeping track of the open hyperlink and style groups. It
 * emits an RTF group whenever a style starts, closes the groups when a style ends or changes, and
 * escapes each character. Colors are written as their index in that list plus 3, so the list must
 * be filled first from the same formatter. Icons become embedded PNG pictures on desktop and their
 * text form elsewhere.
 */
package markup2;

import app.account.ArrayUtil;

import app.env.PlatformType;

import app.gradient.ConstantMapper;
import app.gradient.Mapper;

import app.image.AbstractBitmap;
import app.image.RenderSurface;

import app.loader.Signature;

import app.log2.Log2;

import app.markup2.MarkupFormatter;

import app.png.PngEncoder;

import app.runtime.AppRegistry;

import app.store2.IntList;

import text.Style;
import text.StyledSequence;

import text.codec.HexLowerCodec;

/**
 * Converts StyledSequence to RTF format (Rich Text Format).
 */
public final class RtfWriter {

    /**
     * The signature matches data that begins with the RTF header "{\rtf1".
     */
    public static final Signature RTF_FORMAT = Signature.of(0, "document", "rtf", "{\\rtf1");

    public static final RtfWriter INSTANCE = new RtfWriter();

    /**
     * Adds every text and background color used by the formatted text to the color table,
     * skipping colors already present.
     */
    public static void collectColors(final IntList result, final MarkupFormatter.BaseFormatter textFormatter) {
        CharSequence rendered = textFormatter.rendered;
        // Plain text has no styles, so the color list stays unchanged.
        if (!(rendered instanceof StyledSequence)) {
            return;
        }
        StyledSequence styled = (StyledSequence) rendered;
        for (int index = 0; index < styled.length(); index++) {
            Style cs = styled.styleAt(index);
            if (cs == null)
                continue;

            // ConstantMapper.ZERO is the fallback, so an identity match with it means the style
            // sets no text color.
            Mapper font = cs.resolveFont(ConstantMapper.ZERO);
            if (font != ConstantMapper.ZERO) {
                // Each color is sampled once, at all-zero coordinates. appendText samples at the
                // same point, so both passes get the same value.
                int color = font.colorAt(0, 0, 0, 0, 0, 0);
                // Checking before adding keeps each color at a single index, which appendText later
                // finds through indexOf.
                if (!result.contains(color)) {
                    result.add(color);
                }
            }
            // The level is stored in the same list as text colors and is later written as the
            // background color.
            if (cs.hasLevel()) {
                int color = cs.getLevel();
                if (!result.contains(color)) {
                    result.add(color);
                }
            }
        }
    }

    /**
     * Appends the formatted text as RTF; colors refer to the table filled by {@link #collectColors}.
     */
    public static void appendText(final StringBuilder result, final IntList colors, final MarkupFormatter.BaseFormatter textFormatter) {

        CharSequence rendered = textFormatter.rendered;
        // When this is null, no style groups are ever opened, and the text is only escaped.
        StyledSequence styled = rendered instanceof StyledSequence ? (StyledSequence) rendered : null;

        // These fields track what is open in the output. The span text is the current hyperlink
        // target, and currentCf and currentCh are indexes into the color list, null when no color
        // group is open.
        String currentSpanText = null;
        Integer currentCf = null;
        Integer currentCh = null;

        boolean currentBold = false;
        boolean currentItalic = false;
        boolean currentUnderlined = false;
        boolean currentStrikethrough = false;
        boolean currentErased = false;
        boolean currentFlashing = false;

        for (int index = 0; index < rendered.length(); index++) {
            char ch = rendered.charAt(index);

            // A skipped character writes nothing itself, but its style is still processed, so
            // groups can open or close at its position.
            String insert = ArrayUtil.isSkipped(ch)
                    ? ""
                    : String.valueOf(ch);

            // Any group that must end or change closes every open style group; the needed ones
            // are opened again below, so the braces stay nested inside the current hyperlink.
            Style next = styled != null ? styled.styleAt(index) : null;
            // Inside a hyperlink the font is treated as ZERO, so no color group opens within the
            // link's own coloring.
            Mapper nextFont = textFormatter.spanTextAt(index) == null && next != null
                    ? next.resolveFont(ConstantMapper.ZERO)
                    : ConstantMapper.ZERO;
            // A null next returns true before next is dereferenced in the later terms. Comparing
            // an Integer with the int from indexOf unboxes it, so colors are compared by value.
            // For example, with bold and italic open and the next character only bold, both groups
            // close here and bold reopens below.
            boolean restyle = currentSpanText != textFormatter.spanTextAt(index)
                    || next == null
                    || currentCf != null && (nextFont == ConstantMapper.ZERO || currentCf != colors.indexOf(nextFont.colorAt(0, 0, 0, 0, 0, 0)))
                    || currentCh != null && (!next.hasLevel() || currentCh != colors.indexOf(next.getLevel()))
                    || currentFlashing && !next.isFlashing() || currentBold && !next.isBold()
                    || currentItalic && !next.isItalic() || currentUnderlined && !next.isUnderlined()
                    || currentStrikethrough && !next.isStrikethrough() || currentErased && !next.isErased();
            if (restyle) {
                // Each open group is closed by one brace, so the order of this array does not
                // affect the output.
                for (boolean open : new boolean[] {currentCf != null, currentCh != null, currentFlashing, currentBold,
                        currentItalic, currentUnderlined, currentStrikethrough, currentErased}) {
                    if (open) {
                        result.append("}");
                    }
                }
                currentCf = null;
                currentCh = null;
                currentFlashing = currentBold = currentItalic = currentUnderlined = currentStrikethrough = currentErased = false;
            }

            // A hyperlink opens three groups: the field, the fldrslt and an inner group. That is
            // why every end appends three braces. Link text is written underlined in color 2.
            if (textFormatter.spanTextAt(index) != null) {
                if (currentSpanText != textFormatter.spanTextAt(index)) {
                    if (currentSpanText != null) {
                        result.append("}}}"); // end
                    }
                    currentSpanText = textFormatter.spanTextAt(index);
                    result.append("{\\field{\\*\\fldinst HYPERLINK \"" + currentSpanText + "\"}{\\fldrslt{\\ul\\cf2 ");
                }
            } else if (currentSpanText != null) {
                result.append("}}}"); // end
                currentSpanText = null;
            }

            if (styled != null) {
                Style cs = styled.styleAt(index);
                if (cs != null) {
                    Mapper font = currentSpanText == null && styled.styleAt(index) != null
                            ? styled.styleAt(index).resolveFont(ConstantMapper.ZERO)
                            : ConstantMapper.ZERO;
                    // A font color change closes the old color group before opening the new one,
                    // so at most one color group is open at a time.
                    if (font != ConstantMapper.ZERO) {

                        int color = font.colorAt(0, 0, 0, 0, 0, 0);
                        int currentColor = colors.indexOf(color);
                        if (currentCf == null || currentCf != currentColor) {
                            if (currentCf != null) {
                                result.append("}");
                            }
                            currentCf = currentColor;
                            // The offset of 3 makes the first collected color \cf3. Lower slots
                            // are referenced directly, such as 2 for links and 1 for italic
                            // shading.
                            int colorCode = currentCf + 3;
                            result.append("{\\cf");
                            result.append(colorCode);
                            result.append(' ');
                        }
                    } else {
                        if (currentCf != null) {
                            result.append("}");
                            currentCf = null;
                        }
                    }
                    if (styled.styleAt(index).hasLevel()) {
                        int color = styled.styleAt(index).getLevel();
                        int currentColor = colors.indexOf(color);
                        if (currentCh == null || currentCh != currentColor) {
                            if (currentCh != null) {
                                result.append("}");
                            }
                            currentCh = currentColor;

                            int colorCode = currentCh + 3;
                            // set transparent shading
                            result.append("{\\chshdng0\\chcbpat");
                            result.append(colorCode);
                            result.append("\\cb");
                            result.append(colorCode);
                            result.append(' ');
                        }
                    } else {
                        if (currentCh != null) {
                            result.append("}");
                            currentCh = null;
                        }
                    }

                    // Each style flag opens its group once when it turns on and closes it when it
                    // turns off. A run of equally styled characters therefore shares one group.
                    if (styled.styleAt(index).isFlashing()) {
                        if (!currentFlashing) {
                            result.append("{\\b ");
                            currentFlashing = true;
                        }
                    } else {
                        if (currentFlashing) {
                            result.append("}");
                            currentFlashing = false;
                        }
                    }

                    if (styled.styleAt(index).isBold()) {
                        if (!currentBold) {
                            // \fs is in half-points, so 21 means 10.5 points in font 1.
                            result.append("{\\f1\\fs21 "); // font 1
                            currentBold = true;
                        }
                    } else {
                        if (currentBold) {
                            result.append("}");
                            currentBold = false;
                        }
                    }

                    if (styled.styleAt(index).isItalic()) {
                        if (!currentItalic) {
                            result.append("{\\f1\\fs21"); // font 1
                            int colorCode = 1;
                            // set transparent shading
                            result.append("\\chshdng0\\chcbpat");
                            result.append(colorCode);
                            result.append("\\cb");
                            result.append(colorCode);
                            result.append(' ');

                            currentItalic = true;
                        }
                    } else {
                        if (currentItalic) {
                            result.append("}");
                            currentItalic = false;
                        }
                    }

                    if (styled.styleAt(index).isUnderlined()) {
                        if (!currentUnderlined) {
                            result.append("{\\i ");
                            currentUnderlined = true;
                        }
                    } else {
                        if (currentUnderlined) {
                            result.append("}");
                            currentUnderlined = false;
                        }
                    }

                    if (styled.styleAt(index).isStrikethrough()) {
                        if (!currentStrikethrough) {
                            result.append("{\\ul ");
                            currentStrikethrough = true;
                        }
                    } else {
                        if (currentStrikethrough) {
                            result.append("}");
                            currentStrikethrough = false;
                        }
                    }

                    if (styled.styleAt(index).isErased()) {
                        if (!currentErased) {
                            result.append("{\\strike ");
                            currentErased = true;
                        }
                    } else {
                        if (currentErased) {
                            result.append("}");
                            currentErased = false;
                        }
                    }

                    // Icons are embedded as pictures only on desktop. Everywhere else the icon's
                    // text form replaces the character.
                    if (styled.styleAt(index).hasIcon() && AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.DESKTOP) {
                        try {
                            RenderSurface icon = styled.styleAt(index).getIcon();
                            int width = icon.getWidth();
                            int height = icon.getHeight();
                            // A zero-size icon cannot be encoded as a picture, so its text form is
                            // used instead.
                            if (width > 0 && height > 0) {
                                AbstractBitmap im = AbstractBitmap.fromImage(icon);
                                byte[] buf = PngEncoder.encode(im);
                                result.append("{");
                                result.append("\\pict\\pngblip");
                                result.append("\\picw");
                                result.append(width);
                                result.append("\\pich");
                                result.append(height);
                                result.append("\\picwgoal");
                                // The goal size is in twips. A 16×16 icon gets \picwgoal80 and
                                // \pichgoal80.
                                result.append(width * 5); // scale up
                                result.append("\\pichgoal");
                                result.append(height * 5);
                                result.append(" ");
                                result.append(HexLowerCodec.INSTANCE.decode(buf));

                                result.append("}");
                                // The character under the icon is dropped, so the picture stands
                                // in for it.
                                insert = "";
                            } else {
                                insert = styled.styleAt(index).getIcon().toString();
                            }
                        } catch (Exception e) {
                            Log2.errorCause("Error converting visual to RFT image.", e);
                            insert = styled.styleAt(index).getIcon().toString();
                        }
                    } else if (styled.styleAt(index).hasIcon()) {
                        insert = styled.styleAt(index).getIcon().toString();
                    }
                } else {
                    if (currentCf != null) {
                        result.append("}");
                        currentCf = null;
                    }
                    if (currentCh != null) {
                        result.append("}");
                        currentCh = null;
                    }
                    if (currentFlashing) {
                        result.append("}");
                        currentFlashing = false;
                    }
                    if (currentBold) {
                        result.append("}");
                        currentBold = false;
                    }
                    if (currentItalic) {
                        result.append("}");
                        currentItalic = false;
                    }
                    if (currentUnderlined) {
                        result.append("}");
                        currentUnderlined = false;
                    }
                    if (currentStrikethrough) {
                        result.append("}");
                        currentStrikethrough = false;
                    }
                    if (currentErased) {
                        result.append("}");
                        currentErased = false;
                    }
                }
            }

            // Each character is escaped in turn. A newline becomes \line, and other control
            // characters become \'hh, so a tab writes \'09.
            for (int k = 0; k < insert.length(); k++) {
                char ch2 = insert.charAt(k);
                if (ch2 == '\n') {
                    result.append("\\line\n");
                } else if (ch2 < 0x20) {
                    result.append(ch2 < 0x10 ? "\\'0" : "\\'");
                    result.append(Integer.toHexString((int) ch2));
                } else if (ch2 < 0x80) {
                    // A backslash or brace in the text would otherwise open, close or escape an
                    // RTF group.
                    if (ch2 == '\\' || ch2 == '{' || ch2 == '}')
                        result.append('\\');

                    result.append(ch2);
                } else {
                    // non-ASCII as a Unicode escape with '?' as fallback
                    result.append("\\u");
                    result.append((short) ch2);
                    result.append("?");
                }
            }
        }

        // Style groups close before the hyperlink, because they were opened inside it.
        if (currentCf != null) {
            result.append("}");
        }
        if (currentCh != null) {
            result.append("}");
        }
        if (currentFlashing) {
            result.append("}");
        }
        if (currentBold) {
            result.append("}");
        }
        if (currentItalic) {
            result.append("}");
        }
        if (currentUnderlined) {
            result.append("}");
        }
        if (currentStrikethrough) {
            result.append("}");
        }
        if (currentErased) {
            result.append("}");
        }
        if (currentSpanText != null) {
            result.append("}}}"); // end
        }
    }
}
