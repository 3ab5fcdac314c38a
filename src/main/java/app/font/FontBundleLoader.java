/*
 * Collects 110 value holders and, once the loading it follows succeeds, builds one DefaultTheme
 * from their contents and hands it to the callback. The holders are read only in dispatchSuccess,
 * so each must be filled before that runs; the constructor just stores references. Slot 1 is an
 * optional font that, when present, overwrites slot 2 and sets the theme's leading flag. Slot 2's
 * font then gets equal digit widths. Failures and progress pass straight through to the callback
 * unchanged.
 */
package app.font;

import app.image.AbstractBitmap;
import app.image.RenderSurface;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.store2.Settings2;
import app.text2.TextLayout;
import app.text2.TextLayout2;
import app.resource.Resources;
import sound.ScalablePlayer;

/**
 * Overrides the three dispatch methods of MainThreadVoidCallback; success arrives with no value,
 * so the result has to be assembled from the holders rather than from an argument.
 */
public final class FontBundleLoader extends VoidCallback.MainThreadVoidCallback
{
	/**
	 * Receives the built theme on success, and every failure and progress value unchanged; the
	 * constructor fills it from a ValueLoadCallback, so that type must be assignable to Callback.
	 */
	public final Callback callback;
	/**
	 * Optional font: a non-null value replaces slot 2's value and makes the theme's first, boolean
	 * argument true; null leaves slot 2 as it was and passes false.
	 */
	public final Loader.ValueHolder fontSlot1;
	/**
	 * Must hold a TextLayout2 when dispatchSuccess runs, because it is cast and its style changed
	 * in place; a null here throws NullPointerException before any theme is built or the callback
	 * is called.
	 */
	public final Loader.ValueHolder fontSlot2;
	/**
	 * Slots 3 to 26 form twelve pairs, each an AbstractBitmap in the odd slot followed by a
	 * Settings2 in the even slot, passed to the theme in that order.
	 */
	public final Loader.ValueHolder fontSlot3;
	public final Loader.ValueHolder fontSlot4;
	public final Loader.ValueHolder fontSlot5;
	public final Loader.ValueHolder fontSlot6;
	public final Loader.ValueHolder fontSlot7;
	public final Loader.ValueHolder fontSlot8;
	public final Loader.ValueHolder fontSlot9;
	public final Loader.ValueHolder fontSlot10;
	public final Loader.ValueHolder fontSlot11;
	public final Loader.ValueHolder fontSlot12;
	public final Loader.ValueHolder fontSlot13;
	public final Loader.ValueHolder fontSlot14;
	public final Loader.ValueHolder fontSlot15;
	public final Loader.ValueHolder fontSlot16;
	public final Loader.ValueHolder fontSlot17;
	public final Loader.ValueHolder fontSlot18;
	public final Loader.ValueHolder fontSlot19;
	public final Loader.ValueHolder fontSlot20;
	public final Loader.ValueHolder fontSlot21;
	public final Loader.ValueHolder fontSlot22;
	public final Loader.ValueHolder fontSlot23;
	public final Loader.ValueHolder fontSlot24;
	public final Loader.ValueHolder fontSlot25;
	public final Loader.ValueHolder fontSlot26;
	/**
	 * Slots 27 to 29 are cast to ScalablePlayer.
	 */
	public final Loader.ValueHolder fontSlot27;
	public final Loader.ValueHolder fontSlot28;
	public final Loader.ValueHolder fontSlot29;
	/**
	 * Slots 30 and 31 are cast to Resources.
	 */
	public final Loader.ValueHolder fontSlot30;
	public final Loader.ValueHolder fontSlot31;
	/**
	 * Slot 32 is cast to Settings2, breaking the run of Resources around it.
	 */
	public final Loader.ValueHolder fontSlot32;
	/**
	 * Slots 33 to 62 are all cast to Resources.
	 */
	public final Loader.ValueHolder fontSlot33;
	public final Loader.ValueHolder fontSlot34;
	public final Loader.ValueHolder fontSlot35;
	public final Loader.ValueHolder fontSlot36;
	public final Loader.ValueHolder fontSlot37;
	public final Loader.ValueHolder fontSlot38;
	public final Loader.ValueHolder fontSlot39;
	public final Loader.ValueHolder fontSlot40;
	public final Loader.ValueHolder fontSlot41;
	public final Loader.ValueHolder fontSlot42;
	public final Loader.ValueHolder fontSlot43;
	public final Loader.ValueHolder fontSlot44;
	public final Loader.ValueHolder fontSlot45;
	public final Loader.ValueHolder fontSlot46;
	public final Loader.ValueHolder fontSlot47;
	public final Loader.ValueHolder fontSlot48;
	public final Loader.ValueHolder fontSlot49;
	public final Loader.ValueHolder fontSlot50;
	public final Loader.ValueHolder fontSlot51;
	public final Loader.ValueHolder fontSlot52;
	public final Loader.ValueHolder fontSlot53;
	public final Loader.ValueHolder fontSlot54;
	public final Loader.ValueHolder fontSlot55;
	public final Loader.ValueHolder fontSlot56;
	public final Loader.ValueHolder fontSlot57;
	public final Loader.ValueHolder fontSlot58;
	public final Loader.ValueHolder fontSlot59;
	public final Loader.ValueHolder fontSlot60;
	public final Loader.ValueHolder fontSlot61;
	public final Loader.ValueHolder fontSlot62;
	/**
	 * Slot 63 alone is cast to RenderSurface; slots 64 to 71 return to Resources.
	 */
	public final Loader.ValueHolder fontSlot63;
	public final Loader.ValueHolder fontSlot64;
	public final Loader.ValueHolder fontSlot65;
	public final Loader.ValueHolder fontSlot66;
	public final Loader.ValueHolder fontSlot67;
	public final Loader.ValueHolder fontSlot68;
	public final Loader.ValueHolder fontSlot69;
	public final Loader.ValueHolder fontSlot70;
	public final Loader.ValueHolder fontSlot71;
	/**
	 * Slots 72 to 110, the last 39, are all cast to Settings2.
	 */
	public final Loader.ValueHolder fontSlot72;
	public final Loader.ValueHolder fontSlot73;
	public final Loader.ValueHolder fontSlot74;
	public final Loader.ValueHolder fontSlot75;
	public final Loader.ValueHolder fontSlot76;
	public final Loader.ValueHolder fontSlot77;
	public final Loader.ValueHolder fontSlot78;
	public final Loader.ValueHolder fontSlot79;
	public final Loader.ValueHolder fontSlot80;
	public final Loader.ValueHolder fontSlot81;
	public final Loader.ValueHolder fontSlot82;
	public final Loader.ValueHolder fontSlot83;
	public final Loader.ValueHolder fontSlot84;
	public final Loader.ValueHolder fontSlot85;
	public final Loader.ValueHolder fontSlot86;
	public final Loader.ValueHolder fontSlot87;
	public final Loader.ValueHolder fontSlot88;
	public final Loader.ValueHolder fontSlot89;
	public final Loader.ValueHolder fontSlot90;
	public final Loader.ValueHolder fontSlot91;
	public final Loader.ValueHolder fontSlot92;
	public final Loader.ValueHolder fontSlot93;
	public final Loader.ValueHolder fontSlot94;
	public final Loader.ValueHolder fontSlot95;
	public final Loader.ValueHolder fontSlot96;
	public final Loader.ValueHolder fontSlot97;
	public final Loader.ValueHolder fontSlot98;
	public final Loader.ValueHolder fontSlot99;
	public final Loader.ValueHolder fontSlot100;
	public final Loader.ValueHolder fontSlot101;
	public final Loader.ValueHolder fontSlot102;
	public final Loader.ValueHolder fontSlot103;
	public final Loader.ValueHolder fontSlot104;
	public final Loader.ValueHolder fontSlot105;
	public final Loader.ValueHolder fontSlot106;
	public final Loader.ValueHolder fontSlot107;
	public final Loader.ValueHolder fontSlot108;
	public final Loader.ValueHolder fontSlot109;
	public final Loader.ValueHolder fontSlot110;

	/**
	 * Each parameter is stored in the field of the same number. Because all 110 share one type, a
	 * swapped argument still compiles. It then fails only as a ClassCastException when
	 * dispatchSuccess builds the theme, or silently hands the theme the wrong value when both
	 * slots hold the same type.
	 */
	public FontBundleLoader
	(
		final ValueLoadCallback callback,
		final Loader.ValueHolder fontSlot1,
		final Loader.ValueHolder fontSlot2,
		final Loader.ValueHolder fontSlot3,
		final Loader.ValueHolder fontSlot4,
		final Loader.ValueHolder fontSlot5,
		final Loader.ValueHolder fontSlot6,
		final Loader.ValueHolder fontSlot7,
		final Loader.ValueHolder fontSlot8,
		final Loader.ValueHolder fontSlot9,
		final Loader.ValueHolder fontSlot10,
		final Loader.ValueHolder fontSlot11,
		final Loader.ValueHolder fontSlot12,
		final Loader.ValueHolder fontSlot13,
		final Loader.ValueHolder fontSlot14,
		final Loader.ValueHolder fontSlot15,
		final Loader.ValueHolder fontSlot16,
		final Loader.ValueHolder fontSlot17,
		final Loader.ValueHolder fontSlot18,
		final Loader.ValueHolder fontSlot19,
		final Loader.ValueHolder fontSlot20,
		final Loader.ValueHolder fontSlot21,
		final Loader.ValueHolder fontSlot22,
		final Loader.ValueHolder fontSlot23,
		final Loader.ValueHolder fontSlot24,
		final Loader.ValueHolder fontSlot25,
		final Loader.ValueHolder fontSlot26,
		final Loader.ValueHolder fontSlot27,
		final Loader.ValueHolder fontSlot28,
		final Loader.ValueHolder fontSlot29,
		final Loader.ValueHolder fontSlot30,
		final Loader.ValueHolder fontSlot31,
		final Loader.ValueHolder fontSlot32,
		final Loader.ValueHolder fontSlot33,
		final Loader.ValueHolder fontSlot34,
		final Loader.ValueHolder fontSlot35,
		final Loader.ValueHolder fontSlot36,
		final Loader.ValueHolder fontSlot37,
		final Loader.ValueHolder fontSlot38,
		final Loader.ValueHolder fontSlot39,
		final Loader.ValueHolder fontSlot40,
		final Loader.ValueHolder fontSlot41,
		final Loader.ValueHolder fontSlot42,
		final Loader.ValueHolder fontSlot43,
		final Loader.ValueHolder fontSlot44,
		final Loader.ValueHolder fontSlot45,
		final Loader.ValueHolder fontSlot46,
		final Loader.ValueHolder fontSlot47,
		final Loader.ValueHolder fontSlot48,
		final Loader.ValueHolder fontSlot49,
		final Loader.ValueHolder fontSlot50,
		final Loader.ValueHolder fontSlot51,
		final Loader.ValueHolder fontSlot52,
		final Loader.ValueHolder fontSlot53,
		final Loader.ValueHolder fontSlot54,
		final Loader.ValueHolder fontSlot55,
		final Loader.ValueHolder fontSlot56,
		final Loader.ValueHolder fontSlot57,
		final Loader.ValueHolder fontSlot58,
		final Loader.ValueHolder fontSlot59,
		final Loader.ValueHolder fontSlot60,
		final Loader.ValueHolder fontSlot61,
		final Loader.ValueHolder fontSlot62,
		final Loader.ValueHolder fontSlot63,
		final Loader.ValueHolder fontSlot64,
		final Loader.ValueHolder fontSlot65,
		final Loader.ValueHolder fontSlot66,
		final Loader.ValueHolder fontSlot67,
		final Loader.ValueHolder fontSlot68,
		final Loader.ValueHolder fontSlot69,
		final Loader.ValueHolder fontSlot70,
		final Loader.ValueHolder fontSlot71,
		final Loader.ValueHolder fontSlot72,
		final Loader.ValueHolder fontSlot73,
		final Loader.ValueHolder fontSlot74,
		final Loader.ValueHolder fontSlot75,
		final Loader.ValueHolder fontSlot76,
		final Loader.ValueHolder fontSlot77,
		final Loader.ValueHolder fontSlot78,
		final Loader.ValueHolder fontSlot79,
		final Loader.ValueHolder fontSlot80,
		final Loader.ValueHolder fontSlot81,
		final Loader.ValueHolder fontSlot82,
		final Loader.ValueHolder fontSlot83,
		final Loader.ValueHolder fontSlot84,
		final Loader.ValueHolder fontSlot85,
		final Loader.ValueHolder fontSlot86,
		final Loader.ValueHolder fontSlot87,
		final Loader.ValueHolder fontSlot88,
		final Loader.ValueHolder fontSlot89,
		final Loader.ValueHolder fontSlot90,
		final Loader.ValueHolder fontSlot91,
		final Loader.ValueHolder fontSlot92,
		final Loader.ValueHolder fontSlot93,
		final Loader.ValueHolder fontSlot94,
		final Loader.ValueHolder fontSlot95,
		final Loader.ValueHolder fontSlot96,
		final Loader.ValueHolder fontSlot97,
		final Loader.ValueHolder fontSlot98,
		final Loader.ValueHolder fontSlot99,
		final Loader.ValueHolder fontSlot100,
		final Loader.ValueHolder fontSlot101,
		final Loader.ValueHolder fontSlot102,
		final Loader.ValueHolder fontSlot103,
		final Loader.ValueHolder fontSlot104,
		final Loader.ValueHolder fontSlot105,
		final Loader.ValueHolder fontSlot106,
		final Loader.ValueHolder fontSlot107,
		final Loader.ValueHolder fontSlot108,
		final Loader.ValueHolder fontSlot109,
		final Loader.ValueHolder fontSlot110
	)
	{
		// No holder is read here, so holders may still be empty when this object is created; their
		// contents are first looked at on success.
		this.callback = callback;
		this.fontSlot1 = fontSlot1;
		this.fontSlot2 = fontSlot2;
		this.fontSlot3 = fontSlot3;
		this.fontSlot4 = fontSlot4;
		this.fontSlot5 = fontSlot5;
		this.fontSlot6 = fontSlot6;
		this.fontSlot7 = fontSlot7;
		this.fontSlot8 = fontSlot8;
		this.fontSlot9 = fontSlot9;
		this.fontSlot10 = fontSlot10;
		this.fontSlot11 = fontSlot11;
		this.fontSlot12 = fontSlot12;
		this.fontSlot13 = fontSlot13;
		this.fontSlot14 = fontSlot14;
		this.fontSlot15 = fontSlot15;
		this.fontSlot16 = fontSlot16;
		this.fontSlot17 = fontSlot17;
		this.fontSlot18 = fontSlot18;
		this.fontSlot19 = fontSlot19;
		this.fontSlot20 = fontSlot20;
		this.fontSlot21 = fontSlot21;
		this.fontSlot22 = fontSlot22;
		this.fontSlot23 = fontSlot23;
		this.fontSlot24 = fontSlot24;
		this.fontSlot25 = fontSlot25;
		this.fontSlot26 = fontSlot26;
		this.fontSlot27 = fontSlot27;
		this.fontSlot28 = fontSlot28;
		this.fontSlot29 = fontSlot29;
		this.fontSlot30 = fontSlot30;
		this.fontSlot31 = fontSlot31;
		this.fontSlot32 = fontSlot32;
		this.fontSlot33 = fontSlot33;
		this.fontSlot34 = fontSlot34;
		this.fontSlot35 = fontSlot35;
		this.fontSlot36 = fontSlot36;
		this.fontSlot37 = fontSlot37;
		this.fontSlot38 = fontSlot38;
		this.fontSlot39 = fontSlot39;
		this.fontSlot40 = fontSlot40;
		this.fontSlot41 = fontSlot41;
		this.fontSlot42 = fontSlot42;
		this.fontSlot43 = fontSlot43;
		this.fontSlot44 = fontSlot44;
		this.fontSlot45 = fontSlot45;
		this.fontSlot46 = fontSlot46;
		this.fontSlot47 = fontSlot47;
		this.fontSlot48 = fontSlot48;
		this.fontSlot49 = fontSlot49;
		this.fontSlot50 = fontSlot50;
		this.fontSlot51 = fontSlot51;
		this.fontSlot52 = fontSlot52;
		this.fontSlot53 = fontSlot53;
		this.fontSlot54 = fontSlot54;
		this.fontSlot55 = fontSlot55;
		this.fontSlot56 = fontSlot56;
		this.fontSlot57 = fontSlot57;
		this.fontSlot58 = fontSlot58;
		this.fontSlot59 = fontSlot59;
		this.fontSlot60 = fontSlot60;
		this.fontSlot61 = fontSlot61;
		this.fontSlot62 = fontSlot62;
		this.fontSlot63 = fontSlot63;
		this.fontSlot64 = fontSlot64;
		this.fontSlot65 = fontSlot65;
		this.fontSlot66 = fontSlot66;
		this.fontSlot67 = fontSlot67;
		this.fontSlot68 = fontSlot68;
		this.fontSlot69 = fontSlot69;
		this.fontSlot70 = fontSlot70;
		this.fontSlot71 = fontSlot71;
		this.fontSlot72 = fontSlot72;
		this.fontSlot73 = fontSlot73;
		this.fontSlot74 = fontSlot74;
		this.fontSlot75 = fontSlot75;
		this.fontSlot76 = fontSlot76;
		this.fontSlot77 = fontSlot77;
		this.fontSlot78 = fontSlot78;
		this.fontSlot79 = fontSlot79;
		this.fontSlot80 = fontSlot80;
		this.fontSlot81 = fontSlot81;
		this.fontSlot82 = fontSlot82;
		this.fontSlot83 = fontSlot83;
		this.fontSlot84 = fontSlot84;
		this.fontSlot85 = fontSlot85;
		this.fontSlot86 = fontSlot86;
		this.fontSlot87 = fontSlot87;
		this.fontSlot88 = fontSlot88;
		this.fontSlot89 = fontSlot89;
		this.fontSlot90 = fontSlot90;
		this.fontSlot91 = fontSlot91;
		this.fontSlot92 = fontSlot92;
		this.fontSlot93 = fontSlot93;
		this.fontSlot94 = fontSlot94;
		this.fontSlot95 = fontSlot95;
		this.fontSlot96 = fontSlot96;
		this.fontSlot97 = fontSlot97;
		this.fontSlot98 = fontSlot98;
		this.fontSlot99 = fontSlot99;
		this.fontSlot100 = fontSlot100;
		this.fontSlot101 = fontSlot101;
		this.fontSlot102 = fontSlot102;
		this.fontSlot103 = fontSlot103;
		this.fontSlot104 = fontSlot104;
		this.fontSlot105 = fontSlot105;
		this.fontSlot106 = fontSlot106;
		this.fontSlot107 = fontSlot107;
		this.fontSlot108 = fontSlot108;
		this.fontSlot109 = fontSlot109;
		this.fontSlot110 = fontSlot110;
	}

	@Override
	public final void dispatchFailure(final Exception error)
	{
		// Forwards the error as is; no theme is built and no holder is written, so slot 2 keeps
		// whatever it held.
		this.callback.onFailure(error);
	}

	@Override
	public final void dispatchSuccess()
	{
		// A font in the first slot replaces the one in the second.
		final Object main = this.fontSlot1.value;
		// Checking for null keeps slot 2's own font whenever slot 1 holds no value.
		if(main != null)
		{
			// This writes into the shared holder object, so anything else reading slot 2's holder
			// afterward also sees slot 1's font.
			this.fontSlot2.value = main;
		}
		((TextLayout2)this.fontSlot2.value).style.equalizeDigitWidths(); // Ensure monospace numerals
		// Arguments follow slot order from 2 to 110, with the leading flag true exactly when slot
		// 1 supplied a font. Example: slot 1 null and slot 2 holding the loaded font gives false
		// and that font; slot 1 holding a font gives true and that same font. Each value is cast
		// to the type the theme takes. A null passes through its cast unchanged, while a value of
		// the wrong type throws ClassCastException and the callback is never reached.
		DefaultTheme theme = new DefaultTheme
		(
			this.fontSlot1.value != null,
			(TextLayout)this.fontSlot2.value,
			(AbstractBitmap)this.fontSlot3.value,
			(Settings2)this.fontSlot4.value,
			(AbstractBitmap)this.fontSlot5.value,
			(Settings2)this.fontSlot6.value,
			(AbstractBitmap)this.fontSlot7.value,
			(Settings2)this.fontSlot8.value,
			(AbstractBitmap)this.fontSlot9.value,
			(Settings2)this.fontSlot10.value,
			(AbstractBitmap)this.fontSlot11.value,
			(Settings2)this.fontSlot12.value,
			(AbstractBitmap)this.fontSlot13.value,
			(Settings2)this.fontSlot14.value,
			(AbstractBitmap)this.fontSlot15.value,
			(Settings2)this.fontSlot16.value,
			(AbstractBitmap)this.fontSlot17.value,
			(Settings2)this.fontSlot18.value,
			(AbstractBitmap)this.fontSlot19.value,
			(Settings2)this.fontSlot20.value,
			(AbstractBitmap)this.fontSlot21.value,
			(Settings2)this.fontSlot22.value,
			(AbstractBitmap)this.fontSlot23.value,
			(Settings2)this.fontSlot24.value,
			(AbstractBitmap)this.fontSlot25.value,
			(Settings2)this.fontSlot26.value,
			(ScalablePlayer)this.fontSlot27.value,
			(ScalablePlayer)this.fontSlot28.value,
			(ScalablePlayer)this.fontSlot29.value,
			(Resources)this.fontSlot30.value,
			(Resources)this.fontSlot31.value,
			(Settings2)this.fontSlot32.value,
			(Resources)this.fontSlot33.value,
			(Resources)this.fontSlot34.value,
			(Resources)this.fontSlot35.value,
			(Resources)this.fontSlot36.value,
			(Resources)this.fontSlot37.value,
			(Resources)this.fontSlot38.value,
			(Resources)this.fontSlot39.value,
			(Resources)this.fontSlot40.value,
			(Resources)this.fontSlot41.value,
			(Resources)this.fontSlot42.value,
			(Resources)this.fontSlot43.value,
			(Resources)this.fontSlot44.value,
			(Resources)this.fontSlot45.value,
			(Resources)this.fontSlot46.value,
			(Resources)this.fontSlot47.value,
			(Resources)this.fontSlot48.value,
			(Resources)this.fontSlot49.value,
			(Resources)this.fontSlot50.value,
			(Resources)this.fontSlot51.value,
			(Resources)this.fontSlot52.value,
			(Resources)this.fontSlot53.value,
			(Resources)this.fontSlot54.value,
			(Resources)this.fontSlot55.value,
			(Resources)this.fontSlot56.value,
			(Resources)this.fontSlot57.value,
			(Resources)this.fontSlot58.value,
			(Resources)this.fontSlot59.value,
			(Resources)this.fontSlot60.value,
			(Resources)this.fontSlot61.value,
			(Resources)this.fontSlot62.value,
			(RenderSurface)this.fontSlot63.value,
			(Resources)this.fontSlot64.value,
			(Resources)this.fontSlot65.value,
			(Resources)this.fontSlot66.value,
			(Resources)this.fontSlot67.value,
			(Resources)this.fontSlot68.value,
			(Resources)this.fontSlot69.value,
			(Resources)this.fontSlot70.value,
			(Resources)this.fontSlot71.value,
			(Settings2)this.fontSlot72.value,
			(Settings2)this.fontSlot73.value,
			(Settings2)this.fontSlot74.value,
			(Settings2)this.fontSlot75.value,
			(Settings2)this.fontSlot76.value,
			(Settings2)this.fontSlot77.value,
			(Settings2)this.fontSlot78.value,
			(Settings2)this.fontSlot79.value,
			(Settings2)this.fontSlot80.value,
			(Settings2)this.fontSlot81.value,
			(Settings2)this.fontSlot82.value,
			(Settings2)this.fontSlot83.value,
			(Settings2)this.fontSlot84.value,
			(Settings2)this.fontSlot85.value,
			(Settings2)this.fontSlot86.value,
			(Settings2)this.fontSlot87.value,
			(Settings2)this.fontSlot88.value,
			(Settings2)this.fontSlot89.value,
			(Settings2)this.fontSlot90.value,
			(Settings2)this.fontSlot91.value,
			(Settings2)this.fontSlot92.value,
			(Settings2)this.fontSlot93.value,
			(Settings2)this.fontSlot94.value,
			(Settings2)this.fontSlot95.value,
			(Settings2)this.fontSlot96.value,
			(Settings2)this.fontSlot97.value,
			(Settings2)this.fontSlot98.value,
			(Settings2)this.fontSlot99.value,
			(Settings2)this.fontSlot100.value,
			(Settings2)this.fontSlot101.value,
			(Settings2)this.fontSlot102.value,
			(Settings2)this.fontSlot103.value,
			(Settings2)this.fontSlot104.value,
			(Settings2)this.fontSlot105.value,
			(Settings2)this.fontSlot106.value,
			(Settings2)this.fontSlot107.value,
			(Settings2)this.fontSlot108.value,
			(Settings2)this.fontSlot109.value,
			(Settings2)this.fontSlot110.value
		);
		// The finished theme is the only success value this path produces.
		this.callback.onSuccess(theme);
	}

	@Override
	public final void dispatchProgress(final float progress)
	{
		// Progress is forwarded without rescaling, so the callback sees exactly the range this
		// object is given.
		this.callback.onProgress(progress);
	}
}
