/*
 * Builds and caches a small pixel bitmap font, and supplies factory helpers that wrap render
 * surfaces in padding, alignment, grouping and color filters. getFont builds a TextLayout2 on
 * first use from two inputs: a glyph descriptor string held in the method, and an atlas image
 * decoded from the bytes field. If decoding fails it falls back to a filled 64 by 64 image. It
 * then shifts a per-glyph value and the metrics by one and stores the result in the static font
 * field, so later calls return the same FontWrapper. FontWrapper exposes that layout through the
 * TextLayout interface by forwarding each call to it, while the remaining static helpers do not
 * touch the font and each builds one decorator around the surface passed in.
 */
package app.font2;

import app.decor.AlignedWrapper;
import app.decor.BitmapSprite;
import app.decor.ChildGroup;
import app.decor.ColorFill;
import app.decor.IndexedWrapper;
import app.decor.LabeledMarker;
import app.decor.PaddingWrapper;
import app.decor.TransformWrapper;
import app.font.StyleParser;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.image.RenderSurface;
import app.log2.Log2;
import app.movie.PictImage;
import app.runtime.AppRegistry;
import app.session.StringDecoder;
import app.text2.BitmapFont;
import app.text2.CharByteMap;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.TextLayout;
import app.text2.TextLayout2;
import codec.Codec;
import glyphs.ShapeNode;
import app.resource.Resources;
import app.resource.Resources.Rendition;
import app.animation.BlendMode;
import graphics.Canvas2;
import session.Workbench;
import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;

import java.util.Arrays;

/**
 * Holds only static members and two nested classes, BlankElement and FontWrapper.
 */
public final class FontFactory {
    /**
     * Cached result of getFont, null until the first call completes. getFont returns this field
     * whenever it is non-null, so assigning a different wrapper here changes what every later
     * getFont call returns.
     */
    public static FontWrapper font;
    
    /**
     * Atlas image bytes, decoded from the string once during class initialization. getFont does
     * not use them as they are: it first passes them through Codec.decode and hands that output to
     * decodeGraphic, so both steps must succeed or the blank fallback image is used instead.
     */
    public final static byte[] bytes = StringDecoder.decodeBytes(
        "T/EHAACEQAAAAAAlhIlQTkcNChoKAAAADUlIRFIgQAYBCAYYqmlx3jBLSURBAIf//1QIHQFAQL+/WAP+AQ" +
        "DGAP////+eA1MKACYEJgMWBNYAawoA1gAGBdYAFgXGAEsKAMYABgXGAPPxiMwmBdYA//8OBhYCNgY2AwORAQ" +
        "D////aACYFgz4GAPYA////+gAAAAD6AP//YyIAygD//24c/zP//yYE1gAmBYM0BgAWBBYFFgLWAFsMANYA//" +
        "9TDADqAP//fgkGBcYASwoAxgAWBcYAFgXGAGsKANYABgXWACYFgxQGAAOZJ/MWBPYAAAAAAAAAzgD//z4fzw" +
        "EA//9uGdYAFgX2AP//Uw4A///jVgDLAQD//9NoACYFxgD/+cSZBgXGABYDFgYmBDYGNgUmA/oA///zHgAmBc" +
        "YAJgXmAP//g5E4AP///8oAJgXmAP//51YAg6YBAP//T5zznwO0NgAD/gEAA/4BAIPKAQD///OBAf///9oAFg" +
        "XLAQD//1MAAiYD9gD//y4KJgTWAAYFxgCDFAgAFgNrCgDqAP//Oefzz9MQAP//LgY2BNYA//9zFAA2BMYA//" +
        "+DIQoAJgNLCgAmA+8BAP//4yQABgLWAAYE5gCDGAoAJgP2AP//gw8UADw/P////3MSACYFJgP/AQD//24LFg" +
        "Q2AtYANgTWAP//gw8UAIMiCgAmA0sKACYDA5EBAP//bgwGBNYAFgXGADYE5gCc/+Pj//8eByYD9gD//y4KJg" +
        "TWAAYFxgCDFAgAFgNrCgAD/gEAA/4BAOoA////2gAWBcYASwgAxgAAAADqAAYF//8/58YAJgXGAAYFxgBLCg" +
        "DWAAYF1gBrCgDWAAYF5gA2BQYE1gAWBcYAFgXGABYFzwEA//9eCIMoBgDmAP//gxUSAPYAOP+n+P///8oAJg" +
        "XmAP//AxQqAFDKADYFewYAFgTWABYFxgBLCgDWAP//gxUiAP8MAAAA2gAWBDYGFgV/zs+zxgAmBcYABgXGAC" +
        "YFA5MBAP//Xg4mA+YA//9TEgAmA0sIADYFJgPmAP//LgnmAAYF9gD//4MPKgDaAP/+f3z+//NKABYENgXGAA" +
        "YFxgAmBcYABgXGACYFxgBLCgDGAP///8oASwoAxgAWBeYA//+DERgAFgXWAAYFA/4BAAP+AQDxZ+L56gD///" +
        "/KADYFSgLSACYEJgPmAP//gw8SANYA//+DGyIA////2gAmBYMUBgD6AP//bgrWACYFewYAEZ/zv+YA////2g" +
        "AAAADqAFsKANYAawoA5gD//4MVUAAmA/oA//9uB2sIABYDJgU2BGsGANYAJgWDFAYAxgD//vyf/P8uBBYF1g" +
        "AWBcYASwoA+gD///MwACYEBgPWABYFxgAmBFsGAHsIAIMWBgDLAQD//wMYHAD//34HJgWDIgYASwgAFgX/z/" +
        "//1gBrCgDGABYFxgAWBcYAWwoASwYAA/4BAAP+AQD6AP//g5EbAYMSBgDWAAYE1gAWBcYAawoAxgAWBcYAFg" +
        "XWAAYFxgA2BXsGAPP5+f9LCADaAP//TgY2AoMYBgCDEAgA1gD//4MbNAA2AxYEawwAFgP6AP//bg8WAlsKAD" +
        "YEJgNLCAAWBcYANgWDJAYABgJbDADz5//5JgL6AP//4xQAFgMmBTYEJgNLCADmAP//Lg7WABYFxgAWBcYAFg" +
        "XGACYEgxYGAEsIAOoA//9OBxYC5gBLCgDx+PHnxgD////KACYFxgA2Bf///9oABgTWACYEWwYA9gD////KAD" +
        "YFewYASwgAA/4BAAP+AQDqAP///oYmBf9/zvMmAyYFxgA2BDYFSwYAFgTWAIMgCgDWAAYFxgA2BCYF+gD//9" +
        "MkACYCywEA//8uB2sIAFsGAOYA//9jRABbCgBbBgDn+f/8SwoAJgPqAP//0xwAxgAmBfYA//8uCEsIAOYABg" +
        "XGABYDSwwAgxIKAHsGACYF1gAWBfoA///THAAmAjYGxgAmA3/8//97CACDFgYAgxIKAFsGAEsKACYD6gD/" +
        "///aACYFSwYAFgRbCgDGACYFSwYAFgTWACYF0gLaAAYF1gBrCgDWAAYFxgA2BCYFx/+fmQP+AQAD/gEA3w" +
        "EA////ygA2BSYD5gAGBcYAFgNrCgBLDgCDEgYAFgTWACYFJgImBv//gw8gAOoA///jPgD2AP///z/z/z4I" +
        "NgUWBDYCgxoGACYE1gAGBcYANgWDFAYA2gBQA5EWAP//xx4ADP//PgYWBRYCgxIMADYDJgXGACYEFgNLCg" +
        "CDEAYA/z8+/toAUOoABgXGADYD5gAGBcYAFgMmBWsMAFsKAMYA////2gBrCgDGADYE1gD////KADYFSwYA" +
        "2gBQ8xAAx///twP+AQAD/gEAg/ABAP///+oABgXmAAYFxgAmBcYABgXGAEsKAMYAJgUmAhYD1gAWBcYAgx" +
        "IIAFsMAOYATP9LBgD6AP/+43z+/04HNgI2BUsMAOYAJgUmA0sIAMsBAP///9oAFgXmAP//HiN7DAAmA0sI" +
        "AOoA//9uEBYCFgPGACzqAP/8F+d7CgBLBgA2BdYAFgXGAHsIAAOpAQD//24oFgLWAAYENgXGAAYFxgBLCg" +
        "D/DAAAAAP+AQAD/gEAg9MBAP//U7wBJgZ//gCBBgPmAAYFxgBbCgAWAwPTAQD//34wJgUD/gEAA/4BAAP+" +
        "AQAD/gEAg/ABAJ/4JIU+OkAxBgNJRU5ErkIAAACAYII=");
    
    /**
     * Wraps a shape node in a BitmapSprite, always passing -1 as the second constructor argument.
     */
    public static BitmapSprite createSprite(ShapeNode g) {
        return new BitmapSprite(g, -1);
    }
    
    /**
     * Lazily builds the shared font. The method is synchronized on the class, so two threads
     * making the first call cannot both build a layout: the second waits and then takes the fast
     * path. Exceptions from descriptor parsing and from image decoding are caught and logged here
     * rather than thrown to the caller.
     */
    public synchronized static FontWrapper getFont() {
        // Fast path once a wrapper has been stored.
        if (font != null) return font;
        
        BitmapFont glyphs;
        try {
            // Descriptor in a line-based key=value format: an info line, a common line with
            // lineHeight 8, base 6 and a 64 by 64 atlas, and one page entry. Then come a chars
            // header declaring 94 entries, one char line per glyph with its atlas rectangle,
            // offsets and advance, and a kernings line with count -1. For example id=32, the
            // space, has a zero-size rectangle but xadvance=4, so it draws nothing yet moves the
            // pen four pixels; id=106, 'j', is the only entry 9 pixels tall.
            String text = "info face=\"04b03\" size=8 bold=0 italic=0 "
                    + "charset=\"\" unicode=0 stretchH=100 smooth=0 aa=0 "
                    + "padding=0,0,0,0 spacing=0,0\n"
                    + "common lineHeight=8 base=6 scaleW=64 scaleH=64 pages=1 packed=0\n"
                    + "page id=0 file=\"04b03.png\"\n"
                    + "chars count=94\n"
                    + "char id=32 x=0 y=0 width=0 height=0 xoffset=0 yoffset=6 xadvance=4 page=0 chnl=0 \n"
                    + "char id=106 x=0 y=0 width=4 height=9 xoffset=0 yoffset=0 xadvance=3 page=0 chnl=0 \n"
                    + "char id=36 x=4 y=0 width=6 height=8 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=121 x=10 y=0 width=6 height=8 xoffset=0 yoffset=1 xadvance=5 page=0 chnl=0 \n"
                    + "char id=113 x=16 y=0 width=6 height=8 xoffset=0 yoffset=1 xadvance=5 page=0 chnl=0 \n"
                    + "char id=112 x=22 y=0 width=6 height=8 xoffset=0 yoffset=1 xadvance=5 page=0 chnl=0 \n"
                    + "char id=103 x=28 y=0 width=6 height=8 xoffset=0 yoffset=1 xadvance=5 page=0 chnl=0 \n"
                    + "char id=81 x=34 y=0 width=6 height=8 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=38 x=40 y=0 width=7 height=7 xoffset=0 yoffset=0 xadvance=6 page=0 chnl=0 \n"
                    + "char id=35 x=47 y=0 width=7 height=7 xoffset=0 yoffset=0 xadvance=6 page=0 chnl=0 \n"
                    + "char id=37 x=54 y=0 width=7 height=7 xoffset=0 yoffset=0 xadvance=6 page=0 chnl=0 \n"
                    + "char id=92 x=0 y=9 width=7 height=7 xoffset=0 yoffset=0 xadvance=6 page=0 chnl=0 \n"
                    + "char id=64 x=7 y=9 width=7 height=7 xoffset=0 yoffset=0 xadvance=6 page=0 chnl=0 \n"
                    + "char id=47 x=14 y=9 width=7 height=7 xoffset=0 yoffset=0 xadvance=6 page=0 chnl=0 \n"
                    + "char id=124 x=21 y=9 width=3 height=7 xoffset=0 yoffset=0 xadvance=2 page=0 chnl=0 \n"
                    + "char id=62 x=24 y=9 width=5 height=7 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=60 x=29 y=9 width=5 height=7 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=125 x=34 y=9 width=5 height=7 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=123 x=39 y=9 width=5 height=7 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=93 x=44 y=9 width=4 height=7 xoffset=0 yoffset=0 xadvance=3 page=0 chnl=0 \n"
                    + "char id=91 x=48 y=9 width=4 height=7 xoffset=0 yoffset=0 xadvance=3 page=0 chnl=0 \n"
                    + "char id=41 x=52 y=9 width=4 height=7 xoffset=0 yoffset=0 xadvance=3 page=0 chnl=0 \n"
                    + "char id=40 x=56 y=9 width=4 height=7 xoffset=0 yoffset=0 xadvance=3 page=0 chnl=0 \n"
                    + "char id=63 x=0 y=16 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=33 x=6 y=16 width=3 height=7 xoffset=0 yoffset=0 xadvance=2 page=0 chnl=0 \n"
                    + "char id=48 x=9 y=16 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=57 x=15 y=16 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=56 x=21 y=16 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=55 x=27 y=16 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=54 x=33 y=16 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=53 x=39 y=16 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=52 x=45 y=16 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=51 x=51 y=16 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=50 x=57 y=16 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=49 x=0 y=23 width=4 height=7 xoffset=0 yoffset=0 xadvance=3 page=0 chnl=0 \n"
                    + "char id=116 x=4 y=23 width=5 height=7 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=108 x=9 y=23 width=3 height=7 xoffset=0 yoffset=0 xadvance=2 page=0 chnl=0 \n"
                    + "char id=107 x=12 y=23 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=105 x=18 y=23 width=3 height=7 xoffset=0 yoffset=0 xadvance=2 page=0 chnl=0 \n"
                    + "char id=104 x=21 y=23 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=102 x=27 y=23 width=5 height=7 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=100 x=32 y=23 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=98 x=38 y=23 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=90 x=44 y=23 width=5 height=7 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=89 x=49 y=23 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=88 x=55 y=23 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=87 x=0 y=30 width=7 height=7 xoffset=0 yoffset=0 xadvance=6 page=0 chnl=0 \n"
                    + "char id=86 x=7 y=30 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=85 x=13 y=30 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=84 x=19 y=30 width=5 height=7 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=83 x=24 y=30 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=82 x=30 y=30 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=80 x=36 y=30 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=79 x=42 y=30 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=78 x=48 y=30 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=77 x=54 y=30 width=7 height=7 xoffset=0 yoffset=0 xadvance=6 page=0 chnl=0 \n"
                    + "char id=76 x=0 y=37 width=5 height=7 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=75 x=5 y=37 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=74 x=11 y=37 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=73 x=17 y=37 width=5 height=7 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=72 x=22 y=37 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=71 x=28 y=37 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=70 x=34 y=37 width=5 height=7 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=69 x=39 y=37 width=5 height=7 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=68 x=44 y=37 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=67 x=50 y=37 width=5 height=7 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=66 x=55 y=37 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=65 x=0 y=44 width=6 height=7 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=59 x=6 y=44 width=3 height=6 xoffset=0 yoffset=1 xadvance=2 page=0 chnl=0 \n"
                    + "char id=122 x=9 y=44 width=6 height=6 xoffset=0 yoffset=1 xadvance=5 page=0 chnl=0 \n"
                    + "char id=120 x=15 y=44 width=5 height=6 xoffset=0 yoffset=1 xadvance=4 page=0 chnl=0 \n"
                    + "char id=119 x=20 y=44 width=7 height=6 xoffset=0 yoffset=1 xadvance=6 page=0 chnl=0 \n"
                    + "char id=118 x=27 y=44 width=6 height=6 xoffset=0 yoffset=1 xadvance=5 page=0 chnl=0 \n"
                    + "char id=117 x=33 y=44 width=6 height=6 xoffset=0 yoffset=1 xadvance=5 page=0 chnl=0 \n"
                    + "char id=115 x=39 y=44 width=6 height=6 xoffset=0 yoffset=1 xadvance=5 page=0 chnl=0 \n"
                    + "char id=114 x=45 y=44 width=5 height=6 xoffset=0 yoffset=1 xadvance=4 page=0 chnl=0 \n"
                    + "char id=111 x=50 y=44 width=6 height=6 xoffset=0 yoffset=1 xadvance=5 page=0 chnl=0 \n"
                    + "char id=110 x=56 y=44 width=6 height=6 xoffset=0 yoffset=1 xadvance=5 page=0 chnl=0 \n"
                    + "char id=109 x=0 y=51 width=7 height=6 xoffset=0 yoffset=1 xadvance=6 page=0 chnl=0 \n"
                    + "char id=101 x=7 y=51 width=6 height=6 xoffset=0 yoffset=1 xadvance=5 page=0 chnl=0 \n"
                    + "char id=99 x=13 y=51 width=5 height=6 xoffset=0 yoffset=1 xadvance=4 page=0 chnl=0 \n"
                    + "char id=97 x=18 y=51 width=6 height=6 xoffset=0 yoffset=1 xadvance=5 page=0 chnl=0 \n"
                    + "char id=42 x=24 y=51 width=5 height=5 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=61 x=29 y=51 width=5 height=5 xoffset=0 yoffset=1 xadvance=4 page=0 chnl=0 \n"
                    + "char id=43 x=34 y=51 width=5 height=5 xoffset=0 yoffset=1 xadvance=4 page=0 chnl=0 \n"
                    + "char id=58 x=39 y=51 width=3 height=5 xoffset=0 yoffset=1 xadvance=2 page=0 chnl=0 \n"
                    + "char id=126 x=42 y=51 width=6 height=4 xoffset=0 yoffset=0 xadvance=5 page=0 chnl=0 \n"
                    + "char id=94 x=48 y=51 width=5 height=4 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=44 x=53 y=51 width=4 height=4 xoffset=0 yoffset=4 xadvance=3 page=0 chnl=0 \n"
                    + "char id=39 x=57 y=51 width=3 height=4 xoffset=0 yoffset=0 xadvance=2 page=0 chnl=0 \n"
                    + "char id=96 x=0 y=57 width=4 height=4 xoffset=0 yoffset=0 xadvance=3 page=0 chnl=0 \n"
                    + "char id=34 x=4 y=57 width=5 height=4 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0 \n"
                    + "char id=95 x=9 y=57 width=6 height=3 xoffset=0 yoffset=4 xadvance=5 page=0 chnl=0 \n"
                    + "char id=45 x=15 y=57 width=5 height=3 xoffset=0 yoffset=2 xadvance=4 page=0 chnl=0 \n"
                    + "char id=46 x=20 y=57 width=3 height=3 xoffset=0 yoffset=4 xadvance=2 page=0 chnl=0 \n"
                    + "kernings count=-1\n";

            // Any exception from parsing leaves glyphs null, and the layout below is still
            // constructed with that value.
            glyphs = BitmapFont.parse(text);
        } catch (Exception x) {
            Log2.errorCause("Error loading font.", x);
            glyphs = null;
        }

        Resources image;
        try {
            byte[] buffer = Codec.decode(bytes);
            // Requests the PIXELY rendition with null and true as the last two arguments. If this
            // returns null without throwing, the fallback below still applies.
            image = AppRegistry.getInstance().decodeGraphic(
                    buffer, Rendition.PIXELY, null, true);
        } catch (Exception x) {
            // Logged through debugError, whereas a descriptor parse failure above goes through
            // errorCause.
            Log2.debugError("Error obtaining font image.", x);
            image = null;
        }
        // Without its image the font draws each glyph as a plain block.
        if (image == null) {
            // The 64 by 64 size matches scaleW and scaleH in the descriptor, so every atlas
            // rectangle listed there stays inside the blank image.
            ByteImage blank = AbstractBitmap.createBlank(64, 64);
            // Sets every byte of the pixel data to -1 (0xFF), so the fallback is uniform with all
            // bits set rather than left zeroed.
            Arrays.fill(blank.data, (byte) -1);
            // Wrapped with the same rendition and flags as the decoded case, so the layout
            // receives the same kind of resource either way.
            image = AppRegistry.getInstance().createResources(blank, Rendition.PIXELY, null, true);
        }
        
        // Pairs the parsed metrics with the atlas image. glyphs may be null here if parsing
        // failed.
        TextLayout2 layout = new TextLayout2(glyphs, image);
        // Runs before the shift below, so it sees the metrics as parsed.
        layout.style.equalizeDigitWidths();
        
        // Apply the same shift to every glyph and to the font metrics
        int baseline = layout.style.baseline;
        // The two baseline terms cancel, so shift is -1 for any baseline: with base=6 from the
        // descriptor, 6 - 1 - 6 = -1.
        int shift    = baseline - 1 - baseline;
        // Counts with an int up to 0xFFFF inclusive, so every char value is visited and the loop
        // still ends; a char counter would wrap from 0xFFFF back to 0 and never pass the bound.
        // Chars without a glyph return null and are skipped.
        for (int charIndex = 0; charIndex <= 0xFFFF; ++charIndex) {
            CharByteMap glyph = layout.style.getGlyph((char) charIndex);
            if (glyph != null) {
                // Each existing glyph's kind field is lowered by one.
                glyph.kind += shift;
            }
        }
        // Starting from the descriptor's lineHeight 8 and base 6, lineHeight becomes 7 here and
        // baseline becomes 5 on the next line.
        layout.style.lineHeight += shift;
        layout.style.baseline   += shift;
        // Cancels the -1 just applied to lineHeight, bringing it back to 8 in the example above,
        // so only baseline and the glyphs keep the shift.
        layout.style.lineHeight++;
        
        // The field is assigned only after every adjustment, so getFont's fast path never returns
        // a partly adjusted layout.
        font = new FontWrapper(layout);
        return font;
    }
    
    /**
     * Creates the group with the argument count and adds the elements in argument order; with no
     * arguments the result is an empty group.
     */
    public static ChildGroup chain(RenderSurface... elements) {
        ChildGroup result = new ChildGroup(elements.length);
        for (int index = 0; index < elements.length; ++index) {
            result.addChild(elements[index]);
        }
        return result;
    }

    /**
     * Builds a marker over the image with the text FREE and color 0xFFE94B00. labelSize is set to
     * 0xFFFFFFFF again after the constructor already received that value. The renderer comes from
     * casting the UiProvider holder instance to StyleParser, which throws ClassCastException if
     * that instance is of another type.
     */
    public static LabeledMarker createFreeLabel(PictImage image) {
        LabeledMarker label = new LabeledMarker(image, null, null, 0xFFFFFFFF, 0);
        label.renderer = ((StyleParser) app.layout3.UiProvider.Holder.instance).getLargeCapSize();
        label.label = "FREE";
        label.labelSize = 0xFFFFFFFF;
        label.color = 0xFFE94B00;
        return label;
    }

    /**
     * A ColorFill constructed with 0xFFFFFFFF that adds no state or behavior of its own.
     */
    public static class BlankElement extends ColorFill {
        public BlankElement() {
            super(0xFFFFFFFF);
        }
    }
    
    /**
     * Centers the child horizontally and places it in the middle vertically.
     */
    public static AlignedWrapper createCentered(RenderSurface child) {
        return new AlignedWrapper(
                child, HorizontalPlacement.CENTER, VerticalPlacement.MIDDLE);
    }
    
    /**
     * Passes dx in the position that createPadded fills with left, leaving the other three insets
     * at 0.
     */
    public static PaddingWrapper createFixedPadding(int dx, Overlay.OverlayBase e) {
        return new PaddingWrapper(e, dx, 0, 0, 0);
    }
    
    /**
     * Returns a group whose first child is e itself. The second child is e again, inside an
     * IndexedWrapper with 0x50FFFFFF that a TransformWrapper wraps with BlendMode.ADD_COLOR, so
     * the same overlay object appears twice in the result.
     */
    public static ChildGroup createAddColorFilter(Overlay.OverlayBase e) {
        return chain(e, new TransformWrapper(new IndexedWrapper(0x50FFFFFF, e), BlendMode.ADD_COLOR));
    }

    /**
     * Passes dx in the last position, the one createPadded fills with bottom, with the other three
     * insets at 0.
     */
    public static PaddingWrapper createOffset(int dx, RenderSurface child) {
        return new PaddingWrapper(child, 0, 0, 0, dx);
    }
    
    /**
     * Passes the four insets straight through in left, right, top, bottom order;
     * createFixedPadding and createOffset are fixed cases of this same constructor call.
     */
    public static PaddingWrapper createPadded(
            RenderSurface child, int left, int right, int top, int bottom) {
        return new PaddingWrapper(child, left, right, top, bottom);
    }
    
    /**
     * Same wrapper as createColorFilter but with 0x80FFFFFF and typed to take an overlay. The
     * three IndexedWrapper values in this class differ only in their top byte.
     */
    public static IndexedWrapper createTintFilter(Overlay.OverlayBase e) {
        return new IndexedWrapper(0x80FFFFFF, e);
    }
    
    /**
     * Accepts any RenderSurface. Its first argument 0x40FFFFFF has the lowest top byte of the
     * three IndexedWrapper values used here (0x40, 0x50, 0x80).
     */
    public static IndexedWrapper createColorFilter(RenderSurface child) {
        return new IndexedWrapper(0x40FFFFFF, child);
    }
    
    /**
     * Adapts a TextLayout2 to the TextLayout interface. Each measuring and drawing method forwards
     * its arguments unchanged to the wrapped layout, and acquire and release do nothing. getScale
     * reports the style's cap height, and copy returns the wrapped layout's copy instead of
     * building a new wrapper.
     */
    public static final class FontWrapper implements TextLayout {
        /**
         * Public and non-final, so reassigning it changes the layout that every forwarding method
         * below uses.
         */
        public TextLayout2 font;
        
        public FontWrapper(TextLayout2 font) {
            this.font = font;
        }
        
        /**
         * No counting or resource handling happens here; the wrapper holds the layout for its
         * whole life.
         */
        @Override
        public void acquire() {}

        @Override
        public void release() {}
        
        @Override
        public float getScale() {
            // Uses the style's cap height as the scale value.
            return font.style.capHeight;
        }
        
        @Override
        public int getLineHeight() {
            // For the wrapper built by getFont, this is the line height after that method's
            // adjustments.
            return font.style.lineHeight;
        }

        @Override
        public final int measureRange(
                CharSequence text, int offset, int limit) {
            return font.measureRange(text, offset, limit);
        }
        
        @Override
        public final int measureWidth(
                CharSequence text) {
            return font.measureWidth(text);
        }
        
        @Override
        public final int measureSpan(
                CharSequence text) {
            return font.measureSpan(text);
        }
        
        @Override
        public final int breakIndex(
                CharSequence text, int offset, int limit, int distance, boolean exact) {
            return font.breakIndex(text, offset, limit, distance, exact);
        }
        
        @Override
        public void measureInto(
                Extent extent, int offset, CharSequence text, int limit, int distance, 
                JustifyMode alignH, JustifyMode alignV
        ) {
            // Results are written into extent; the method returns nothing.
            font.measureInto(extent, offset, text, limit, distance, alignH, alignV);
        }
        
        @Override
        public final int indexAt(
                int x, int y, CharSequence text, int offset, int limit,
                JustifyMode alignH, JustifyMode alignV) {
            return font.indexAt(x, y, text, offset, limit, alignH, alignV);
        }
        
        @Override
        public final int offsetAt(
                int offset, CharSequence text) {
            return font.offsetAt(offset, text);
        }
        
        @Override
        public final int offsetOf(
                int length, CharSequence text) {
            return font.offsetOf(length, text);
        }
        
        /**
         * Always passes false as the flag, while glyphWidth below lets the caller choose it.
         */
        @Override
        public final int charWidth(char letter) {
            return font.glyphWidth(false, letter);
        }
        
        @Override
        public final int glyphWidth(boolean f, char letter) {
            return font.glyphWidth(f, letter);
        }
        
        @Override
        public final boolean isWordBreak(char glyph) {
            // The word-break decision comes entirely from the wrapped layout.
            return font.isWordBreak(glyph);
        }
        
        @Override
        public final int lengthOf(int width) {
            return font.lengthOf(width);
        }

        @Override
        public final void drawText(
                Canvas2 canvas, String text, PaintStyle style, 
                int x, int y, int alignH, int alignV
        ) {
            font.drawText(canvas, text, style, x, y, alignH, alignV);
        }
        
        @Override
        public final void drawString(
                Canvas2 canvas, String text, int x, int y, int w, int h, int remaining) {
            font.drawString(canvas, text, x, y, w, h, remaining);
        }
        
        @Override
        public final void drawRun(
                Canvas2 canvas, CharSequence text, int offset, int limit, 
                int advance, int covered, int r, JustifyMode alignH, JustifyMode alignV
        ) {
            font.drawRun(canvas, text, offset, limit, advance, covered, r, alignH, alignV);
        }
        
        @Override
        public final void drawLine(
                Canvas2 canvas, CharSequence text, int offset, int limit, 
                int r, int y, JustifyMode align
        ) {
            font.drawLine(canvas, text, offset, limit, r, y, align);
        }

        @Override
        public final void drawSequence(
                Canvas2 canvas, CharSequence msg, PaintStyle style, 
                int offset, int limit, 
                int x, int y, 
                JustifyMode alignH, 
                JustifyMode alignV
        ) {
            font.drawSequence(canvas, msg, style, offset, limit, x, y, alignH, alignV);
        }
        
        @Override
        public final TextLayout copy() {
            // Copying is delegated to TextLayout2.copy; no new FontWrapper is created here.
            return font.copy();
        }

        @Override
        public final boolean hasFont(String style) {
            // The answer comes entirely from the wrapped layout.
            return font.hasFont(style);
        }
    }
}
