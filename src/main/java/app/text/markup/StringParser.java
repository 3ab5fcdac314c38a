/*
 * Turns a markup string into a styled, possibly animated character sequence. parse builds an
 * element tree with Element.parse, then applyTag walks it depth-first: for a named element it
 * first derives a new style or appends generated text, then recurses into the children with that
 * style, and afterwards wraps what the children produced in an animation or reports a link range.
 * Plain text arrives as unnamed elements whose name is appended verbatim. appendChar and
 * appendText grow a TextBuilder in place and otherwise concatenate, so every caller must keep the
 * returned sequence. If parsing throws, parse hands back the raw string.
 */
package app.text.markup;

import app.account.ArrayUtil;
import app.font.StyleParser;
import app.gradient.ConstantMapper;
import app.image.RenderSurface;
import app.layout3.UiProvider;
import app.log2.Log2;
import app.text2.TextLayout;
import app.text2.TextUtils2;
import app.time.Session;
import app.tree2.Element;
import app.tree2.ElementFormat;
import text.Style.BaseStyle;
import text.StyledSequence;
import text.TextBuilder;
import text.SingleChar;
import text.animation.AnimatedText;
import text.animation.Effect;
import text.animation.RotatingText;
import text.animation.StyledText;

/**
 * Holds only static helpers and shares no state between calls, so parses of different strings do
 * not interact.
 */
public final class StringParser
{
    // token "LINK"
	public interface LinkHandler
    {
		/**
		 * Callback for LINK tags: hasLinker, getColor and isUnderlined shape the text before the
		 * children are rendered, and addLink receives the finished range afterwards.
		 */
		boolean hasLinker();
		int getColor();
		boolean isUnderlined();
		/**
		 * applyTag passes the range length as the third argument (current length minus the start),
		 * not an end offset.
		 */
		void addLink(int color, int start, int end, boolean underlined, String value);

		/**
		 * No-op handler: hasLinker is false, so LINK tags get no styling, and the addLink calls
		 * that still happen are ignored.
		 */
		LinkHandler NONE = new LinkHandler()
        {
			@Override
            public final void addLink(int color, int start, int len, boolean underlined, String link) {}
			@Override
            public final boolean hasLinker() { return false; }
			@Override
            public final int getColor() { return 0x00000000; }
			@Override
            public final boolean isUnderlined() { return false; }
			};
		}

    /**
     * For a TextBuilder the char is appended in place and the same object returned; otherwise the
     * char is wrapped in a SingleChar and the concat result returned.
     */
    public static StyledSequence appendChar(StyledSequence seq, char ch, BaseStyle style)
    {
        if(seq instanceof TextBuilder)
        {
            TextBuilder tbb = (TextBuilder)seq;
            tbb.append2(ch, style);
            return tbb;
        }

        SingleChar sc = new SingleChar();
        sc.ch = ch;
        sc.attr = style;

        return seq.concat(sc);
    }

    /**
     * Same in-place-or-concat rule as appendChar, but for a whole string under one style.
     */
    public static StyledSequence appendText(StyledSequence seq, String str, BaseStyle style)
    {
        if(seq instanceof TextBuilder)
        {
            TextBuilder tbb = (TextBuilder)seq;
            tbb.appendString(str, style);
            return tbb;
        }

        TextBuilder sb = new TextBuilder(str.length());
        // Resets the new builder's buffer length and attributes before appending, so it holds
        // exactly str.
        sb.buffer.size = 0;
        sb.attributes.clear();
        sb.appendString(str, style);

        return seq.concat(sb);
    }

    /**
     * Returns the sequence after this element and its subtree; the caller's reference is stale
     * whenever a non-builder was concatenated or an animation tag replaced it.
     */
    public static StyledSequence applyTag(Element<String[]> tag, StyledSequence sequence, BaseStyle style, IndexBuffer iconArray, LinkHandler linker)
    {
        // Length before anything this element adds; the LINK branch later uses it as the start of
        // the reported range.
        int start = sequence.length();
        // the branches below replace sequence and style; animations and links refer back to the caller's ones
        StyledSequence outer = sequence;
        // Keeps the parent's style, because style may be replaced below; the link colour and
        // underline flag are taken from this one.
        BaseStyle outerStyle = style;

        if(tag.isNamed())
        {
            String tagName = tag.getName();

            // TIME formats its first value, or the session's current date and time when the tag
            // has no value.
            if(tagName.equalsIgnoreCase("TIME"))
            {
            	String timeString;

            	if(tag.getValue() != null && tag.getValue().length > 0)
            	{
            		timeString = tag.getValue()[0];
            	}
            	else
            	{
            		timeString = Session.current().format("{YYYY}-{MM}-{DD} {hh}:{mm}:{ss}");
            	}

            	try
            	{
            		// Only the first space splits date from time; with no space the whole string
            		// is treated as a time, e.g. "9:05" gives t = "9:05" and d = null.
            		int space = timeString.indexOf(' ');
            		String d = null, t = null;

            		if(space >= 0)
            		{
            			d = timeString.substring(0, space);
            			t = timeString.substring(space + 1);
            		}
            		else
            		{
            			t = timeString;
            		}

            		String[] tp, td;

            		// Sentinels mark fields not given: Integer.MIN_VALUE for the year, -1 for the
            		// rest; absent fields are later filled from the session.
            		int yr = Integer.MIN_VALUE, mo = -1, dy = -1, hr = -1, mi = -1, sn = -1;

            		if(d != null)
            		{
            			td = markup.TextUtils2.splitByChar(d, '-');

            			// Three dash-separated parts are year, month and day; two parts are month
            			// and day; fewer leave the date fields unset.
            			if(td.length >= 3)
            			{
            				yr = Integer.parseInt(td[0]);
            				mo = Integer.parseInt(td[1]);
            				dy = Integer.parseInt(td[2]);
            			}
            			else if(td.length >= 2)
            			{
            				mo = Integer.parseInt(td[0]);
            				dy = Integer.parseInt(td[1]);
            			}
            		}

            		if(t != null)
            		{
            			tp = markup.TextUtils2.splitByChar(t, ':');

            			// Three colon-separated parts are hours, minutes and seconds; two are
            			// hours and minutes; a single part sets nothing.
            			if(tp.length >= 3)
            			{
            				hr = Integer.parseInt(tp[0]);
            				mi = Integer.parseInt(tp[1]);
            				sn = Integer.parseInt(tp[2]);
            			}
            			else if(tp.length >= 2)
            			{
            				hr = Integer.parseInt(tp[0]);
            				mi = Integer.parseInt(tp[1]);
            			}
            		}

            		Session session = Session.current();
            		// Writes the parsed fields into the current session, taking each missing one
            		// from the session's present value, so the format calls below read the merged
            		// time.
            		session.setFields(yr != Integer.MIN_VALUE ? yr : session.getYear(), mo >= 0 ? mo : session.getMonth(), dy >= 0 ? dy : session.getDay(), hr >= 0 ? hr : session.getHour(), mi >= 0 ? mi : session.getMinute(), sn >= 0 ? sn : session.getDate().getSeconds(), 0);

            		// Output depends on what was given: "9:05" has hr 9, mi 5 and sn -1 with no
            		// day, so only {hh}:{mm} is produced; a two-part date uses the month-name form
            		// joined by ", ", and a three-part date the numeric form joined by a space.
            		String output = "";

            		if(dy >= 0)
            		{
            			if(yr >= 0)
            			{
            				output += session.format("{YYYY}-{MM}-{DD}");
            				if(hr >= 0) output += (" ");
            			}
            			else
            			{
            				output += session.format("{MMM} {D}");
            				if(hr >= 0) output += (", ");
            			}
            		}

            		if(hr >= 0)
            		{
            			if(sn >= 0)
            			{
            				output += session.format("{hh}:{mm}:{ss}");
            			}
            			else
            			{
            				output += session.format("{hh}:{mm}");
            			}
            		}

            		sequence = appendText(sequence, output, style);
            	}
            	catch(Exception e)
            	{
            		// A number that fails to parse lands here; nothing is appended, but the
            		// children are still processed below.
            		Log2.errorCause("Error parsing time", e);
            	}
            }
            // token "TINT"
            else if(tagName.equalsIgnoreCase("TINT"))
            {
                if(tag.getValue() != null && tag.getValue().length >= 1)
                {
                    try
                    {
                    	// The first value is a colour; the optional second value is a one-letter
                    	// mode.
                    	int fontIndex = ArrayUtil.parseColor(tag.getValue()[0]);

                    	if(tag.getValue().length >= 2)
                    	{
                    		String colorMode = tag.getValue()[1];

                    		// The mode applies only if it is exactly one character and the current
                    		// style has a font; any other letter keeps the parsed colour
                    		// unchanged.
                    		if(colorMode.length() == 1 && style != null && style.font != null)
                    		{
                    			ConstantMapper font = style.font;
                        		char c = colorMode.charAt(0);
                        		// the mode letter combines the tint with the current font color
                        		if(c == 'A' || c == 'a') fontIndex = ArrayUtil.blendAdd(font.value, fontIndex);
                        		if(c == 'D' || c == 'd') fontIndex = ArrayUtil.blendDifference(font.value, fontIndex);
                        		if(c == 'M' || c == 'm') fontIndex = ArrayUtil.combine(font.value, fontIndex);
                    		}
                    	}

                        // Copying keeps the parent's style, and so sibling elements, unaffected;
                        // the new style reaches only this element's children.
                        BaseStyle copy = style != null ? style.copy() : new BaseStyle();
                        copy.setFontIndex(fontIndex);
                        style = copy;
                    }
                    catch(Exception e)
                    {
                        Log2.errorCause("Error parsing tint color.", e);
                    }
                }
            }
            // token "FILL"
            else if(tagName.equalsIgnoreCase("FILL"))
            {
                if(tag.getValue() != null && tag.getValue().length >= 1)
                {
                    try
                    {
                    	// FILL stores its parsed colour in the copy's level field; a parse failure
                    	// leaves the style as it was.
                    	int fillIndex = ArrayUtil.parseColor(tag.getValue()[0]);
                        BaseStyle copy = style != null ? style.copy() : new BaseStyle();
                        copy.level = fillIndex;
                        style = copy;
                    }
                    catch(Exception e)
                    {
                        Log2.errorCause("Error parsing fill color.", e);
                    }
                }
            }

            // token "LINE"
            else if(tagName.equalsIgnoreCase("LINE"))
            {
                // This and the following single-flag tags each copy the style and set one field,
                // given by the assignment in the branch: LINE italic, KILL underlined, BOLD
                // flashing, SKEW erased, MONO bold, CODE anchored.
                BaseStyle copy = style != null ? style.copy() : new BaseStyle();
                copy.italic = true;
                style = copy;
            }

            // token "KILL"
            else if(tagName.equalsIgnoreCase("KILL"))
            {
                BaseStyle copy = style != null ? style.copy() : new BaseStyle();
                copy.underlined = true;
                style = copy;
            }

            // token "BOLD"
            else if(tagName.equalsIgnoreCase("BOLD"))
            {
                BaseStyle copy = style != null ? style.copy() : new BaseStyle();
                copy.flashing = true;
                style = copy;
            }
            // token "SKEW"
            else if(tagName.equalsIgnoreCase("SKEW"))
            {
                BaseStyle copy = style != null ? style.copy() : new BaseStyle();
                copy.erased = true;
                style = copy;
            }
            // token "MONO"
            else if(tagName.equalsIgnoreCase("MONO"))
            {
                BaseStyle copy = style != null ? style.copy() : new BaseStyle();
                copy.bold = true;
                style = copy;
            }
            // token "CODE"
            else if(tagName.equalsIgnoreCase("CODE"))
            {
                BaseStyle copy = style != null ? style.copy() : new BaseStyle();
                copy.anchored = true;
                style = copy;
            }
            // token "ICON"
            else if(tagName.equalsIgnoreCase("ICON"))
            {
                // A placeholder character is always appended: sized from the icon's width when the
                // lookup succeeds, otherwise from 16 with the style unchanged.
                RenderSurface icon = null;

                if(iconArray != null)
                {
                	if(tag.getValue() != null && tag.getValue().length >= 1)
                	{
                		// The first value is the lookup key; with no value the icon stays null and
                		// the 16 fallback applies.
                		icon = iconArray.lookup(tag.getValue()[0]);
                	}
                }
                else
                {
                	Log2.warn("ICON created without lookup.");
                }

                if(icon != null)
                {
	                BaseStyle copy = style != null ? style.copy() : new BaseStyle();
	                copy.icon = icon;
	                style = copy;

	                // The icon-bearing style also becomes the style of every child, not just of
	                // the placeholder.
	                sequence = appendChar(sequence, ArrayUtil.placeholderChar(icon.getWidth()), style);

                }
                else
                {
                	sequence = appendChar(sequence, ArrayUtil.placeholderChar(16), style);

                }
            }
            // token "LINK"
            else if(tagName.equalsIgnoreCase("LINK"))
            {
            	// linker is dereferenced whenever the tag has a value, so it must not be null;
            	// NONE serves as the no-op handler.
            	if (tag.getValue() != null && tag.getValue().length >= 1 && linker.hasLinker())
            	{
                    BaseStyle copy = style != null ? style.copy() : new BaseStyle();

                    copy.setFontIndex(linker.getColor());

                    // An underlined link sets the italic flag on the copy.
                    if(linker.isUnderlined()) copy.italic = true;

                    style = copy;
            	}
            }
            // token "WRAP" and the animation tags, whose content is collected separately
            else if
            (
        		tagName.equalsIgnoreCase("WRAP") ||
        		tagName.equalsIgnoreCase("ROLL") ||
        		tagName.equalsIgnoreCase("RISE") ||
        		tagName.equalsIgnoreCase("FADE") ||
        		tagName.equalsIgnoreCase("GLOW") ||
        		tagName.equalsIgnoreCase("WINK") ||
        		tagName.equalsIgnoreCase("WIPE") ||
        		tagName.equalsIgnoreCase("WAVE") ||
        		tagName.equalsIgnoreCase("VIBE")
        	)
            {
                // WRAP appends a newline and lets the children continue the same sequence;
                // animation tags start an empty builder so their children collect on their own, to
                // be wrapped and joined to outer after the children loop.
                if(tagName.equalsIgnoreCase("WRAP")) sequence = appendChar(sequence, '\n', style);
                else sequence = new TextBuilder(32);
            }
            // token "LOOP"
            else if(tagName.equalsIgnoreCase("LOOP"))
            {
            	try
            	{
            		// The first value is the delay and each further value one frame styled with
            		// the current style, e.g. ["200","a","b"] gives a 200 delay and two frames;
            		// fewer than two values fall back to 100 and ARROW_FRAMES.
            		String[] frameTexts = tag.getValue();

            		long tm;
            		CharSequence[] frames;

            		if(frameTexts != null && frameTexts.length > 1)
            		{
            			tm = ArrayUtil.parseLong(frameTexts[0]);
            			frames = new TextBuilder[frameTexts.length - 1];

            			for(int a = 1; a < frameTexts.length; a++)
            			{
            				TextBuilder frame = new TextBuilder(frameTexts[a].length());
            				frame.appendString(frameTexts[a], style);
            				frames[a - 1] = frame;
            			}
            		}
            		else
            		{
            			tm = 100;
            			frames = AnimatedText.ARROW_FRAMES;
            		}

            		// When a UI provider instance exists it is cast to StyleParser and its default
            		// cap size is used to align the frames; without one the truncated frames are
            		// used as they are.
            		TextLayout size = (UiProvider.Holder.instance != null) ? ((StyleParser)UiProvider.Holder.instance).getDefaultCapSize() : null;

            		AnimatedText spinner = new AnimatedText();


            		spinner.setDelayInternal(tm);

            		CharSequence[] renderables = AnimatedText.truncateFrames(frames);

            		if(size != null) spinner.frames = TextUtils2.alignColumns(size, renderables);
            		else spinner.frames = renderables;

            		// The spinner goes onto the current sequence, and any children are appended
            		// after it.
            		sequence = sequence.concat(spinner);
            	}
            	catch(Exception e)
            	{
            		Log2.errorCause("Error parsing loop animation.", e);
            	}
            }
            else
            {
                // Unknown tags are only traced; their children are still rendered with the
                // unchanged style.
                Log2.getLogger().traceValue(tagName, "Unrecognized tag while parsing string: {0}.");
            }
        }
        else if(tag.getName() != null)
        {
            // An unnamed element carries literal text in its name.
            sequence = appendText(sequence, tag.getName(), style);
        }

        // Children run in order with this element's style, each call's result feeding the next, so
        // their output stays in document order.
        for(int a = 0; a < tag.childCount(); a++)
        {
            sequence = applyTag(tag.getChild(a), sequence, style, iconArray, linker);
        }

        // Second pass, after the children: links report their range, and animation tags wrap the
        // children's collected sequence.
        if(tag.isNamed())
        {
            String tagName = tag.getName();

            if(tagName.equalsIgnoreCase("LINK"))
            {
            	// Checks only for a value, not hasLinker, so addLink is called on NONE as well;
            	// e.g. start 5 with four characters added by the children reports start 5 and
            	// length 4.
            	if (tag.getValue() != null && tag.getValue().length >= 1)
            	{
                	String link = tag.getValue()[0];

                    boolean underlined = false;
                    int linkColor = 0x00000000;

                    if(outerStyle != null)
                    {
                        // underlined is true when the parent style resolves ZERO to a different
                        // mapper; the colour samples that resolved font at all-zero inputs. With
                        // no parent style both stay false and 0.
                        ConstantMapper f = ConstantMapper.ZERO;
                        underlined = outerStyle.resolveFont(f) != f;
                        linkColor = outerStyle.resolveFont(f).colorAt(0f, 0f, 0f, 0f, 0f, 0f);
                    }

                    linker.addLink(linkColor, start, sequence.length() - start, underlined, link);
	            }
	            else Log2.debug("Link found but no linker.");
            }
            else if(tagName.equalsIgnoreCase("ROLL"))
            {
            	// ROLL defaults to 2500; a first value replaces it, and a parse failure keeps the
            	// default because the assignment never happens.
            	long time = 2500;

            	if(tag.getValue() != null)
            	{
            		try
                	{
            			String[] args = tag.getValue();

            			if(args.length >= 1)
            			{
            				time = ArrayUtil.parseLong(args[0]);
            			}
                	}
            		catch(Exception e)
                	{
                		Log2.errorCause("Error parsing loop animation.", e);
                	}
            	}

            	RotatingText spinner = new RotatingText();
        		spinner.setSource(sequence);
        		spinner.setOffset(time);
        		// sequence here is the builder started before the children, so the animation over
        		// it is joined to the parent's sequence.
        		sequence = outer.concat(spinner);
            }
            else if(tagName.equalsIgnoreCase("RISE"))
            {
            	long time = 2500;

            	if(tag.getValue() != null)
            	{
            		try
                	{
            			String[] args = tag.getValue();

            			if(args.length >= 1)
            			{
            				time = ArrayUtil.parseLong(args[0]);
            			}
                	}
            		catch(Exception e)
                	{
                		Log2.errorCause("Error parsing rising animation.", e);
                	}
            	}

            	// RISE uses the same default and argument as ROLL, passed to setOffset on a linear
            	// effect.
            	Effect.LinearEffect effect = new Effect.LinearEffect();
        		StyledText spinner = new StyledText(effect);
        		spinner.setText(sequence);
        		spinner.setOffset(time);
        		sequence = outer.concat(spinner);
            }
            else if(tagName.equalsIgnoreCase("FADE"))
            {
            	long time = 1000;
            	// FADE takes an intensity and then a delay; intensity is assigned only after both
            	// parse, so a bad second value leaves it 0 even when the first was valid.
            	float intensity = 0f;

            	if(tag.getValue() != null)
            	{
            		try
                	{
            			String[] args = tag.getValue();
            			float value = 0f;

            			if(args.length >= 1)
            			{
            				value = Float.parseFloat(args[0]);
            			}
        				if(args.length >= 2)
        				{
        					time = ArrayUtil.parseLong(args[1]);
        				}
        				intensity = value;
                	}
            		catch(Exception e)
                	{
                		Log2.errorCause("Error parsing flashing animation.", e);
                	}
            	}

            	Effect.AlphaFadeEffect effect = new Effect.AlphaFadeEffect(time, intensity);
        		StyledText spinner = new StyledText(effect);
        		spinner.setText(sequence);
        		sequence = outer.concat(spinner);
            }
            else if(tagName.equalsIgnoreCase("GLOW"))
            {
            	long time = 1000;
            	// GLOW takes an offset and a delay; on any parse failure the offset resets to -1
            	// while the delay keeps its default or an already parsed value.
            	int offset = -1;

            	if(tag.getValue() != null)
            	{
            		try
                	{
            			String[] args = tag.getValue();

            			if(args.length >= 1)
            			{
            				offset = ArrayUtil.parseInt(args[0]);
            			}
        				if(args.length >= 2)
        				{
        					time = ArrayUtil.parseLong(args[1]);
        				}
                	}
            		catch(Exception e)
                	{
                		Log2.errorCause("Error parsing flashing animation.", e);
                		offset = -1;
                	}
            	}

            	Effect.ProgressEffect effect = new Effect.ProgressEffect(offset, time);
        		StyledText spinner = new StyledText(effect);
        		spinner.setText(sequence);
        		sequence = outer.concat(spinner);
            }
            else if(tagName.equalsIgnoreCase("WINK"))
            {
            	// WINK follows the GLOW argument order with a 500 default, but passes the delay
            	// before the offset to its effect.
            	long time = 500;
            	int offset = -1;

            	if(tag.getValue() != null)
            	{
            		try
                	{
            			String[] args = tag.getValue();

            			if(args.length >= 1)
            			{
            				offset = ArrayUtil.parseInt(args[0]);
            			}
        				if(args.length >= 2)
        				{
        					time = ArrayUtil.parseLong(args[1]);
        				}
                	}
            		catch(Exception e)
                	{
                		Log2.errorCause("Error parsing flashing animation.", e);
                		offset = -1;
                	}
            	}

            	Effect.AlternateEffect effect = new Effect.AlternateEffect(time, offset);
        		StyledText spinner = new StyledText(effect);
        		spinner.setText(sequence);
        		sequence = outer.concat(spinner);
            }
            else if(tagName.equalsIgnoreCase("WIPE"))
            {
            	long time = 2500;
            	// WIPE gives only the offset to the effect; the delay goes to setOffset on the
            	// wrapping text.
            	int offset = -1;

            	if(tag.getValue() != null)
            	{
            		try
                	{
            			String[] args = tag.getValue();

            			if(args.length >= 1)
            			{
            				offset = ArrayUtil.parseInt(args[0]);
            			}
        				if(args.length >= 2)
        				{
        					time = ArrayUtil.parseLong(args[1]);
        				}
                	}
            		catch(Exception e)
                	{
                		Log2.errorCause("Error parsing flashing animation.", e);
                		offset = -1;
                	}
            	}

            	Effect.ThresholdEffect effect = new Effect.ThresholdEffect(offset);
        		StyledText spinner = new StyledText(effect);
        		spinner.setText(sequence);
        		spinner.setOffset(time);
        		sequence = outer.concat(spinner);
            }
            else if(tagName.equalsIgnoreCase("WAVE"))
            {
            	// WAVE and VIBE take no values; they only wrap the children's sequence in their
            	// effect.
            	Effect.BounceEffect effect = new Effect.BounceEffect();
        		StyledText spinner = new StyledText(effect);
        		spinner.setText(sequence);
        		sequence = outer.concat(spinner);
            }
            else if(tagName.equalsIgnoreCase("VIBE"))
            {

            	Effect.ShimmerEffect effect = new Effect.ShimmerEffect();
        		StyledText spinner = new StyledText(effect);
        		spinner.setText(sequence);
        		sequence = outer.concat(spinner);
            }
        }
        return sequence;
    }

    /**
     * Returns null for null, the same empty string for empty input, and the raw string if tree
     * building or rendering throws, so callers always receive displayable text.
     */
    public static CharSequence parse(String str, IndexBuffer iconArray, LinkHandler linker)
    {
        if(str == null) return null;

        if(str.length() == 0) return str;

        try
        {
            Element<String[]> parser = Element.parse(ElementFormat.plain, str);
            // The builder is sized to the input length; tags may still make the final sequence
            // longer or shorter.
            StyledSequence builder = new TextBuilder(str.length());

            // The walk starts with no style: plain text keeps a null style until a tag creates a
            // BaseStyle for its children.
            BaseStyle baseStyle = null;

			return applyTag(parser, builder, baseStyle, iconArray, linker);

        }
        catch(Exception e)
        {
            Log2.errorCause("StringParser: error parsing text \"" + str + "\".", e);
            return str;
        }
    }
}
