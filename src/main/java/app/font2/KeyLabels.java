/*
 * Builds the on-screen picture of a key and picks the text shown for a key code. createKeyCombo
 * lazily creates one shared text layout, wraps a ModifierKeyLabel in it, centres and pads it, and
 * stacks it after the cached default background. getKeyLabel supplies the text, both here and in
 * ModifierKeyLabel and KeyCombo.
 */
package app.font2;

import app.decor.AlignedWrapper;
import app.env.Platform;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.keys.KeyCode;
import app.layout3.UiProvider;
import app.runtime.AppRegistry;
import app.text2.PaintStyle;
import app.text2.ScaledTextLayout;
import app.text2.StyledTextLayout;
import app.text2.TextLayout;
import tween.EmptyTween;
import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;

public final class KeyLabels {
	public static KeyCombo createKeyCombo(KeyCode keys, boolean after) {
		// The skin is built only on the first call and then reused by every later combo, so a
		// change to the default cap size after that first call has no effect on labels.
		if (KeyLabelCache.skin == null) {
			EmptyTween transition = StyleParser.DEFAULT_TRANSITION;
			ScaledTextLayout ui2 = ScaledTextLayout.createForWidth(
					((StyleParser) UiProvider.Holder.instance).getDefaultCapSize().copy(), 9f);
			PaintStyle base = PaintStyle.createDefault();
			base.dither = true;
			KeyLabelCache.skin = StyledTextLayout.create(ui2, base);
		}
		ModifierKeyLabel label = new ModifierKeyLabel(KeyLabelCache.skin, after, keys);
		FontFactory.FontWrapper defaults = FontFactory.font;
		// The cached default surface comes first in the array, so it sits beneath the padded,
		// top-centred key text.
		RenderSurface[] children = {KeyLabelCache.defaultFont, FontFactory.createPadded(
				new AlignedWrapper(label, HorizontalPlacement.CENTER, VerticalPlacement.TOP), 8, 8, 1, -1)};
		return new KeyCombo(children, keys, after);
	}

	public static String getKeyLabel(KeyCode keys) {
		String text;
		// The cases match on ordinal, so they depend on KeyCode's declaration order: reordering
		// that enum changes which keys get which label. Each pair of ordinals shares one label.
		switch (keys.ordinal()) {
		case 78:
		case 79:
			text = "Ctrl";
			break;
		case 80:
		case 81:
			text = "Alt";
			break;
		case 76:
		case 77:
			text = "Shift";
			break;
		case 54:
			// Seven spaces give this key a wide label with no visible text.
			text = "       ";
			break;
		case 124: {
			var services = AppRegistry.defaultInstance;
			// "Win" is used only on Windows desktop. On every other platform this key falls back
			// to its own label, as the default case does.
			if (AppRegistry.SystemAccess.getPlatformType() == Platform.DESKTOP_WINDOWS) {
				text = "Win";
			} else {
				text = keys.label;
			}
			break;
		}
		default:
			text = keys.label;
		}
		return text;
	}

	/**
	 * Static state shared by the label classes: fontSize sets CompactKeyLabel's size, defaultFont
	 * is the first child of each combo, and skin is filled lazily by createKeyCombo.
	 */
	public static final class KeyLabelCache {
		public static int fontSize;
		public static CompactKeyLabel defaultFont;
		public static TextLayout skin;
	}
}
