/*
 * Holds one timed drawing step: a time span, a drawn rectangle inside a grid cell of the project
 * graphic, and its color, alpha and flags. toPaint turns color, alpha and flags into a chain of
 * PixelOp wrappers, and compareTo orders frames by start so layers can keep them sorted. The
 * shorter constructors all funnel into the full one, filling in defaults.
 */
package app.animation;

import app.store2.LocalizedText;

import color.ArgbFilter;

import color.MixFilter;

import color.PixelOp;

public final class Frame implements Comparable {
	
	public int start, length;
	public short left, top, width, height;
	public short gridX, gridY, gridWidth, gridHeight;
	
	/** The color to be drawn in this frame, 0xAARRGGBB. */
	public final int color;
	
	/**
	 * The alpha of this frame, from 0 (transparent) to 255 (opaque).
	 * 255 (-1) applies no extra alpha.
	 */
	public byte alpha;
	
	/** Bits 0-3 mask channels out, bit 5 marks a reversed layer, bits 6-7 select the blend mode. */
	public byte flags;
	
	public final PixelOp toPaint() {
		// Bits 6-7 pick the base op; for example, flags 0x40 gives 1 and so ALPHA_BLEND.
		PixelOp op = switch ((flags >> 6) & 3) {
			case 0 -> PixelOp.SOURCE_OVER;
			case 1 -> PixelOp.ALPHA_BLEND;
			case 2 -> PixelOp.ALPHA_FADE;
			default -> PixelOp.MULTIPLY;
		};
		op = new LocalizedText(op, new ArgbFilter(color), 1);
		// Alpha is read unsigned, so (byte) 128 becomes a mix factor of 128/255, about 0.5.
		if ((alpha & 0xFF) != 0xFF) op = new LocalizedText(op, new MixFilter((alpha & 0xFF) / 255F), 1);
		// Each set bit from 0x08 down to 0x01 passes false for one ChannelMask argument, in that
		// order; flags 0x09 turns off the first and the last.
		if ((flags & 0x0F) != 0) op = new PixelOp.ChannelMask(op, (flags & 0x08) == 0, (flags & 0x04) == 0, (flags & 0x02) == 0, (flags & 0x01) == 0);
		return op;
	}
	
	public final int compareTo(Object other) {
		if (!(other instanceof Frame)) return -1;
		var op = (Frame) other;
		// Equal starts put the longer frame first: start 0 length 200 sorts before start 0 length
		// 100.
		if (start == op.start) return length == op.length ? 0 : length > op.length ? -1 : 1;
		return (start < op.start) ? -1 : 1;
	}
	
	/**
	 * Identity equality, so two frames with identical fields stay distinct in lists.
	 */
	public final boolean equals(Object other) {
		return super.equals(other);
	}
	
	public final int hashCode() {
		return super.hashCode();
	}
	
	public Frame(int start, int length) {
		// Color 0 makes this frame report isEmpty.
		this(start, length, 0, 0, 0,0, 0,0,0,0,  0);
	}
	
	public Frame(int start, int length, int left, int top, int gridX, int gridY, int width, int height) {
		// The drawn size doubles as the grid size, and color -1 (0xFFFFFFFF) is opaque white.
		this(start, length, left, top, width, height, gridX, gridY, width, height, -1);
	}
	
	public Frame(int start, int left, int top, int gridX, int width, int height, int color) {
		// Length is fixed at 100 and gridY at 0.
		this(start, 100, left, top, width, height, gridX, 0, width, height, color);
	}
	
	public Frame(int start, int length, int left, int top, int width, int height, int gridX, int gridWidth, int gridHeight) {
		this(start, length, left, top, width, height,  gridX, 0, gridWidth, gridHeight, -1);
	}
	
	public Frame(int start, int length, int left, int top, int width, int height, int gridX, int gridY, int gridWidth, int gridHeight, int color) {
		this(start, length, left, top, width, height, gridX, gridY, gridWidth, gridHeight, color, (byte) -1, (byte) 0);
	}
	
	/**
	 * The int arguments are narrowed to short, so 40000 wraps to -25536.
	 */
	public Frame(int start, int length, int left, int top, int width, int height, int gridX, int gridY, int gridWidth, int gridHeight, int color, byte alpha, byte flags) {
		this.start = start;
		this.length = length;
		this.left = (short) left;
		this.top = (short) top;
		this.width = (short) width;
		this.height = (short) height;
		this.gridX = (short) gridX;
		this.gridY = (short) gridY;
		this.gridWidth = (short) gridWidth;
		this.gridHeight = (short) gridHeight;
		this.color = color;
		this.alpha = alpha;
		this.flags = flags;
	}
	
	public final boolean isEmpty() {
		return (gridWidth == 0 || gridHeight == 0 || color == 0);
	}
	
}
