/*
 * Records a frame's drawn rectangle, color, alpha and flags together with a tint choice, so the
 * key can be found again for any frame that looks the same; ColorKeySerializer stores it field by
 * field.
 */
package app.animation;

import markup.Translations;

import app.locale.SupportedLocale;

/**
 * A color key that matches frames by shape, color, alpha and flags.
 */
public final class ColorKey {
	
	public static final ColorKeySerializer serializer = new ColorKeySerializer();
	public TintColor tint;
	public short left, top, width, height;
	/** 0xAARRGGBB */
	public int color;
	/** 0-255 */
	public byte alpha;
	/** See {@link Frame#flags}. */
	public byte flags;
	
	/**
	 * Tint, timing and grid position play no part here, so keys with different tints can match the
	 * same frame.
	 */
	public final boolean matches(Frame f) {
		return left == f.left && top == f.top && width == f.width && height == f.height && color == f.color && alpha == f.alpha && flags == f.flags;
	}
	
	public enum TintColor {
		MOD_RED    (0xFFEE0000, "red[i18n]: red"),
		MOD_ORANGE (0xFFFF9000, "orange[i18n]: orange"),
		MOD_YELLOW (0xFFEDFF00, "yellow[i18n]: yellow"),
		MOD_PINK   (0xFFF600FF, "pink[i18n]: pink");
		
		/**
		 * Cached so ColorKeySerializer can map a stored ordinal back to a constant.
		 */
		public static final TintColor[] all = values();
		public final String label;
		TintColor(int ARGB, String label) {
			this.label = label;
		}
		public final String toString() {
			return Translations.translateWith(SupportedLocale.getDefault(), label);
		}
	}
	
}
