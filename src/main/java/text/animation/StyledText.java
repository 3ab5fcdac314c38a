/*
 * Wraps a text and an Effect as an animated CharSequence. Chars and length come straight from the
 * text, while styleAt returns one shared StyledState that forwards each style query to the parent
 * style and lets the effect adjust the result using the timer's current tick. toString renders
 * through the effect, and getMultiplier takes the frame count from Effect.lengthOf.
 */
package text.animation;

import app.gradient.Mapper;
import app.text2.CharByteMap;
import app.text2.TextLayout;
import text.Style;
import text.StyledSequence;
import util.timing.ThrottledTimer;

/**
 * Applies an {@link Effect} on a text, which may be a {@link StyledSequence},
 * using the effect's interval as its period.
 */
public final class StyledText extends ThrottledTimer {

	public CharSequence text;
	public Effect effect;
	public boolean isStyled;

	/**
	 * @param effect The effect to apply; its interval becomes the period
	 */
	public StyledText(Effect effect) {
		super(effect.interval);
		this.effect = effect;
	}

	@Override
	public final StyledText subSequence(int beginIndex, int endIndex) {
		// The copy gets its own StyledState but shares this Effect instance, and it takes over
		// base time, period and offset in place of the period the constructor set from
		// effect.interval.
		var subSeq = text == null ? null : text.subSequence(beginIndex, endIndex);
		var animation = new StyledText(effect);
		animation.baseTime = baseTime;
		animation.setPeriod(period);
		animation.setOffset(offset);

		animation.effect = effect;
		animation.text = subSeq;
		animation.isStyled = isStyled;
		return animation;
	}

	/**
	 * A single state object serves every styleAt call, so each returned style is valid only until
	 * the next call overwrites parent and charIndex.
	 */
	public final StyledState effectState = new StyledState();

	// Holds the parent style and the char position, letting the effect adjust them
	public final class StyledState extends Style.InheritedStyle implements Mapper {
		public int charIndex;

		public Mapper nextModifier;

		@Override
		public final float measureWidth(TextLayout engine, CharByteMap glyphData) {
			return effect.boostHead(super.measureWidth(engine, glyphData), remainingTicks(), totalSteps(), charIndex, engine);
		}

		@Override
		public final boolean isFlashing() {
			return effect.keepVisible(remainingTicks(), totalSteps(), charIndex, super.isFlashing());
		}

		@Override
		public final float measureHeight(TextLayout engine, CharByteMap glyphData) {
			return effect.dimTail(super.measureHeight(engine, glyphData), remainingTicks(), totalSteps(), charIndex, engine);
		}

		@Override
		public final int colorAt(float fx, float fy, float width, float height, float totalWidth, float totalHeight) {
			// Uses the mapper saved by resolveFont, so resolveFont must run on this state before
			// colorAt.
			return effect.remapIndex(super.resolveFont(nextModifier).colorAt(fx, fy, width, height, totalWidth, totalHeight),
					remainingTicks(), totalSteps(), charIndex);
		}

		@Override
		public final float measureAscent(TextLayout engine, CharByteMap glyphData) {
			return effect.boostTail(super.measureAscent(engine, glyphData), remainingTicks(), totalSteps(), charIndex, engine);
		}

		@Override
		public final float measureDescent(TextLayout engine, CharByteMap glyphData) {
			return effect.dimHead(super.measureDescent(engine, glyphData), remainingTicks(), totalSteps(), charIndex, engine);
		}

		@Override
		public final Mapper resolveFont(Mapper parent) {
			// Remember the parent mapper
			nextModifier = parent;
			// Returning this sends color lookups back through colorAt above.
			return this;
		}

	}

	@Override
	public final Style styleAt(int index) {
		Style parent = null;
		// The parent style is fetched only for a StyledSequence; otherwise the effect works with a
		// null parent.
		if (isStyled) {
			var styled = (StyledSequence) text;
			parent = styled.styleAt(index);
		}
		if (effect != null) {
			effectState.parent = parent;
			effectState.charIndex = index;
			return effectState;
		}
		return parent;
	}

	/**
	 * Access the character version of current sequence
	 */
	@Override
	public final char charAt(int index) { return text.charAt(index); }

	@Override
	public final int length() { return text != null ? text.length() : 0; }

	/**
	 * Total number of image in this animation
	 */
	@Override
	public final int getMultiplier() { return effect != null && text != null ? effect.lengthOf(text) : 0; }

	@Override
	public final String toString() {
		if (text == null) return null;
		// AlternateEffect, for example, renders an empty string on odd ticks.
		if (effect != null) return effect.render(remainingTicks(), text);
		else return text.toString();
	}

	public final void setText(CharSequence text) {
		this.text = text;
		// styleAt casts text whenever this flag is set, so text should be changed only through
		// this method.
		isStyled = text instanceof StyledSequence;
	}
}
