/*
 * Collects a base duration, optional padding and, for each effect, an enable flag, an easing and
 * arguments, then turns them into a decoration. build puts each enabled effect into one container
 * in a fixed order, mirrors it with yoyo when shared is set, and wraps the container in a
 * DelayWrapper if any padding is set. buildForDuration builds with shared set and repeats the
 * result to fill a requested time, splitting any leftover around it. create supplies defaults that
 * depend on the same shared flag.
 */
package tween;

import app.geometry.Point;
import app.loader.Serializer;
import app.store2.ObjectList;
import app.tween.AlphaTween;
import app.tween.BlinkEffect;
import app.tween.ChannelTween;
import app.tween.DiamondTween;
import app.tween.Easing;
import app.tween.HueTween;
import app.tween.PathTween;
import app.tween.RotateTween;
import app.tween.SaturationTween;
import app.tween.ScaleTween;
import app.tween.SlideTween;

/**
 * Builds a tween or frame sequence from a few settings.
 */

public final class TweenBuilder {
	public static final TweenBuilderSerializer SERIALIZER = new TweenBuilderSerializer();

	/**
	 * Length given to each effect's tween; the move, slide and path effects get half of it when
	 * their half flag is set.
	 */
	public long duration;
	public long delayBefore; // before first
	public long delayAfter; // after last

	// ALPHA options
	public boolean hasFade;
	public Easing fadeInterp;
	public int fadeArg; // alpha value 0-255.

	// SATURATION options
	public boolean hasScale;
	public Easing scaleInterp;
	public int scaleArg; // saturation value 0-255.

	// HUE options
	public boolean hasBounce;
	public Easing bounceInterp;
	public int bounceArg; // color

	// BLINK options
	public boolean hasRotate;
	public Easing rotateInterp;
	public int rotateArg;

	// SCALE options
	public boolean hasSpin;
	public Easing spinInterp;
	public int spinStart;
	public int spinEnd;

	// rotate options
	public boolean hasMove;
	public Easing moveInterp;
	public int moveArg; // angle
	public boolean moveHalf;

	// DIAMOND options
	public boolean hasSlide;
	public Easing slideInterp;
	public int slideArg;
	public boolean slideHalf;

	// PATH options
	public boolean hasPath;
	public Easing pathInterp;
	public Point pathStart;
	public Point pathEnd;
	public boolean pathHalf;

	// SLIDE options
	public boolean hasFlash;
	public Easing flashInterp;
	public short flashArg;

	// CHANNEL options
	public boolean hasBlink;
	public Easing blinkInterp;
	public int blinkCount;

	/**
	 * Defaults differ with shared: duration 1000 vs 250, spin from 75 to 75 vs 0 to 0, move angle
	 * 360/4 = 90 vs 360/1 = 360, slide angle 180/4 = 45 vs 180/2 = 90; every effect starts
	 * disabled.
	 */
	public static TweenBuilder create(boolean shared) {
		TweenBuilder d = new TweenBuilder();
		d.duration = shared ? 1000L : 250L;
		d.delayBefore = 0;
		d.delayAfter = 0;

		d.hasFade = false;
		d.fadeInterp = Easing.LINEAR;
		d.fadeArg = 0;

		d.hasScale = false;
		d.scaleInterp = Easing.LINEAR;
		d.scaleArg = 0;

		d.hasBounce = false;
		d.bounceInterp = Easing.LINEAR;
		d.bounceArg = 0xFF000000; // black

		d.hasRotate = false;
		d.rotateInterp = Easing.LINEAR;
		d.rotateArg = 0;

		d.hasSpin = false;
		d.spinInterp = Easing.POPPER;
		d.spinStart = shared ? 75 : 0;
		d.spinEnd = shared ? 75 : 0;

		d.hasMove = false;
		d.moveInterp = Easing.CIRCLE;
		d.moveArg = 360 / (shared ? 4 : 1);
		d.moveHalf = false;

		d.hasSlide = false;
		d.slideInterp = Easing.CIRCLE;
		d.slideArg = 180 / (shared ? 4 : 2);
		d.slideHalf = false;

		d.hasPath = false;
		d.pathInterp = Easing.SMOOTH;
		d.pathStart = Point.create(0,0);
		d.pathEnd = Point.create(0,0);
		d.pathHalf = false;

		d.hasFlash = false;
		d.flashInterp = Easing.EXPOSE;
		// Cast to short to fit the field, which TweenBuilderSerializer stores in two bytes.
		d.flashArg = (short) SlideTween.DEFAULT_DIRECTION.degrees;

		d.hasBlink = false;
		d.blinkInterp = Easing.CIRCLE;
		d.blinkCount = 8;

		return d;
	}

	/**
	 * Always builds with shared set, then repeats the result as many whole times as fit in
	 * duration.
	 */
	public final Decor buildForDuration(long duration) {
		Decor p = build(/* shared flag */ true);
		// Checking for a non-positive length first also keeps the division below from dividing by
		// zero.
		if (p.getDuration() <= 0) return Decor.EMPTY;
		if (duration == Long.MAX_VALUE) return p.infinite();
		// Counts whole passes only, e.g. a 2000 ms build in 5000 ms gives 2 loops; a request
		// shorter than one pass gives 0 and the empty decoration.
		int loops = (int) (duration / p.getDuration());
		if (loops <= 0) return Decor.EMPTY;
		EngineState repeat = new EngineState();
		IndexBuffer loop = repeat;
		loop.inner = p;
		repeat.repeats = loops;

		// Leftover time is split with the odd millisecond going after: 1001 ms extra gives 500
		// before and 501 after.
		if (repeat.getDuration() < duration) {
			long extraDuration = duration - repeat.getDuration();
			long pause = extraDuration / 2;
			long rest = extraDuration - pause;
			if (pause != 0 || rest != 0) {
				DelayWrapper padded = new DelayWrapper();
				padded.inner = loop;
				padded.delayBefore = pause;
				padded.delayAfter = rest;
				loop = padded;
			}
		}

		return loop;
	}

	/**
	 * Effects are added in a fixed order: fade, scale, bounce, rotate, spin, move, slide, path,
	 * flash, blink; with shared set, each simple effect is replaced by its yoyo sequence.
	 */
	public final Decor build(boolean shared) {
		Serializer u = FrameLayer.SERIALIZER;
		
		CharFrame p = new CharFrame();
		Decor result = p;
		p.items = new ObjectList<Decor>(10, 0);

		if (hasFade) {
			AlphaTween fade = new AlphaTween();
			fade.duration = duration;
			fade.easing = fadeInterp;
			fade.alpha = fadeArg;
			p.add(shared ? fade.yoyo() : fade);
		}

		if (hasScale) {
			SaturationTween scale = new SaturationTween();
			scale.duration = duration;
			scale.easing = scaleInterp;
			scale.saturation = scaleArg;
			p.add(shared ? scale.yoyo() : scale);
		}

		if (hasBounce) {
			Decor bounce = HueTween.create(duration, bounceInterp, bounceArg);
			p.add(shared ? bounce.yoyo() : bounce);
		}

		if (hasRotate) {
			BlinkEffect rotate = new BlinkEffect();
			rotate.duration = duration;
			rotate.easing = rotateInterp;
			rotate.value = rotateArg;
			p.add(shared ? rotate.yoyo() : rotate);
		}

		if (hasSpin) {
			Decor spin = ScaleTween.create(duration, spinInterp, spinStart, spinEnd);
			p.add(shared ? spin.yoyo() : spin);
		}

		if (hasMove) {
			// Halving uses integer division, e.g. 250 becomes 125; the halved length applies even
			// when shared is not set.
			long d = moveHalf ? duration / 2 : duration;
			RotateTween move = new RotateTween();
			move.duration = d;
			move.easing = moveInterp;
			move.angle = moveArg;
			Decor forward = move;
			if (shared) {
				if (moveHalf) {
					// yoyo forward, then yoyo the opposite way
					GraphicsContext sequence = FrameLayer.create();
					sequence.items.add(move.yoyo());
					RotateTween back = new RotateTween();
					back.duration = move.duration;
					back.easing = move.easing;
					// The return leg copies length and easing from move and negates the angle,
					// e.g. 90 becomes -90, so the second yoyo uses the opposite angle.
					back.angle = -move.angle;
					sequence.items.add(back.yoyo());
					forward = sequence;
				} else {
					forward = move.yoyo();
				}
			}
			p.add(forward);
		}

		if (hasSlide) {
			long d = slideHalf ? duration / 2 : duration;
			DiamondTween slide = new DiamondTween();
			slide.duration = d;
			slide.easing = slideInterp;
			slide.angle = slideArg;
			Decor forward = slide;
			if (shared) {
				if (slideHalf) {
					// yoyo forward, then yoyo the opposite way
					GraphicsContext sequence = FrameLayer.create();
					sequence.items.add(slide.yoyo());
					DiamondTween back = new DiamondTween();
					back.duration = slide.duration;
					back.easing = slide.easing;
					// Same mirrored pair as for move, with the slide angle negated.
					back.angle = -slide.angle;
					sequence.items.add(back.yoyo());
					forward = sequence;
				} else {
					forward = slide.yoyo();
				}
			}
			p.add(forward);
		}

		if (hasPath) {
			long d = pathHalf ? duration / 2 : duration;
			PathTween path = new PathTween();
			path.duration = d;
			path.easing = pathInterp;
			path.start = pathStart;
			path.end = pathEnd;
			// Reads as shared ? (pathHalf ? reverse : yoyo) : path; a half-length path under
			// shared uses reverse() instead of a mirrored pair.
			Decor forward = shared ? pathHalf ? path.reverse() : path.yoyo() : path; // yoyo or forward
			p.add(forward);
		}

		if (hasFlash) {
			Decor flash = SlideTween.create(duration, flashInterp, flashArg);
			p.add(shared ? flash.yoyo() : flash);
		}

		if (hasBlink) {
			ChannelTween blink = new ChannelTween();
			blink.duration = duration;
			blink.easing = blinkInterp;
			blink.amount = blinkCount;
			p.add(shared ? blink.yoyo() : blink);
		}

		// Padding is added only when nonzero, so with no delays the container itself is returned.
		if (delayBefore != 0 || delayAfter != 0) {
			DelayWrapper padded = new DelayWrapper();
			padded.inner = result;
			padded.delayBefore = delayBefore;
			padded.delayAfter = delayAfter;
			result = padded;
		}

		return result;
	}
}
