/*
 * Finishes the font chain begun by DefaultFontLoader. Given the primary font, it receives a
 * monospaced font and checks that smoothing, line height and baseline all match. If they do, it
 * paints both textures onto one new surface and copies the mono glyphs into the primary glyph
 * table from slot 0x10000 onward. In every outcome the loader's listener gets the primary font as
 * a success value, so a missing or mismatched mono font never fails the chain.
 */
package app.font;

import app.log2.Log2;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.text2.BitmapFont;
import app.text2.CharByteMap;
import app.text2.TextLayout2;
import graphics.Surface;
import app.resource.Resources;
import session.Workbench;

public final class MonospaceFontLoader extends Callback
{
	public final DefaultFontLoader loader;
	public final TextLayout2 font;

	@Override
	public final void onFailure(final Exception error)
	{
		Log2.warnError("Error loading monospaced font (we continue without).", error);
		// The primary font is delivered alone, so text still renders without the monospaced
		// glyphs.
		this.loader.listener.onSuccess(this.font);
	}

	public MonospaceFontLoader(final DefaultFontLoader loader, final TextLayout2 font)
	{
		this.loader = loader;
		this.font = font;
	}

	@Override
	public final void onSuccess(final Object value)
	{
		final TextLayout2 mono = (TextLayout2)value;
		final TextLayout2 prime = this.font;

		// Check if both are the same "genre."
		if(prime.style.smoothing != mono.style.smoothing)
		{
			Log2.error("Monospaced: 'genre' doesn't match.");
		}
		else if(prime.style.lineHeight != mono.style.lineHeight)
		{
			Log2.error("Monospaced: 'lineHeight' doesn't match.");
		}
		else if(prime.style.baseline != mono.style.baseline)
		{
			Log2.error("Monospaced: 'baseLine' doesn't match.");
		}
		else
		{
			// Composite mono font glyphs onto prime canvas.
			final Workbench instance = AppRegistry.defaultInstance;
			final int width = prime.texture.getWidth();
			final int height = prime.texture.getHeight();
			// The merged surface takes the primary texture's size, so the mono texture must fit
			// inside it.
			final Surface merger = AppRegistry.getInstance().createSurface(width, height, Resources.defaultRendition);
			merger.drawTexture(prime.texture, 0.0f, 0.0f);
			prime.texture.release();
			// Mono pixels sit at the bottom of the merged surface: a 512-high primary and a
			// 128-high mono texture give a yShift of 384.
			final int yShift = prime.texture.getHeight() - mono.texture.getHeight();
			merger.drawTexture(mono.texture, 0.0f, yShift);
			prime.texture = merger;

			// Copy every mono glyph, shifted by the height difference, into the
			// prime glyph table at the slots following the first 0x10000.
			final BitmapFont dst = prime.style;
			final BitmapFont source = mono.style;
			for(int i = 0; i < 0x10000; i++)
			{
				final char key = (char)i;
				final CharByteMap gm = source.getGlyph(key);
				if(gm != null)
				{
					final CharByteMap mod = gm.get();
					// Moves the glyph's bottom edge by the same shift so it points at the copied
					// mono pixels.
					mod.bottom += yShift;
					final int slot = 0x10000 + i;
					// Example: i = 0x41 gives slot 0x10041, page 0x10041 >> 9 = 128, and index
					// 0x41 within that 512-entry page.
					final int page = slot >> 9;
					final CharByteMap[][] pages = dst.glyphs;
					// Glyphs whose page lies past the end of the table are dropped; the table
					// itself is never grown.
					if(page < pages.length)
					{
						CharByteMap[] chunk = pages[page];
						if(chunk == null)
						{
							chunk = new CharByteMap[512];
							pages[page] = chunk;
						}
						chunk[slot & 0x000001FF] = mod;
					}
				}
			}
		}

		// Released on every success path, after its glyphs and pixels have been copied or skipped.
		mono.release();
		this.loader.listener.onSuccess(prime);
	}
}
