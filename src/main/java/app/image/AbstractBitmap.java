package app.image;

import com.android.billingclient.api.ClientHelpers;

import app.compress.QpDecoder;
import app.compress.QpBuffer;
import graphics.Surface;
import app.resource.Resources;
import app.error.IoException;
import app.error.SimpleException;
import app.error.UncheckedException;
import app.log2.Log2;
import app.math.MathUtil;
import app.animation.LayeredMovie;
import app.movie.Clip;
import app.movie.Film;
import app.movie.PictImage;
import app.movie.Toon;
import app.pixel.ChannelBits;
import app.proxy.Proxy;
import app.runtime.AppRegistry;
import app.store2.IntList;
import app.store2.IntSet;
import app.store2.LocalizedText;
import app.work.Work;
import color.PixelOp;
import lombok.SneakyThrows;
import session.Workbench;

/**
 * A Bitmap is a rectangular part of memory, representing colors as four bytes.
 *
 * Normally, the {@link ByteImage} and the {@link SubImage} classes are used.
 *
 */
public abstract class AbstractBitmap implements Dimensions, Proxy.ProxyTarget {

	/** the codec for byte[] encoding */
	public static final BitmapCodec FACTORY = new BitmapCodec();

	/** the constant for an empty image */
	public static final ByteImage EMPTY = createBlank(0, 0);

	/** create from a given image */
	public static AbstractBitmap fromImage(RenderSurface surface) {
		AbstractBitmap result;
		if (surface == null) {
			result = null;
		} else {
			if ((surface.getWidth() <= 0) || (surface.getHeight() <= 0)) {
				result = createBlank(0, 0);
			} else if (surface instanceof AbstractBitmap) {
				result = ((AbstractBitmap) surface).toMutable();
			} else {
				// create a new bitmap
				Surface g = AppRegistry.getInstance().createSurface(
						surface.getWidth(), surface.getHeight(),
						Resources.defaultRendition);
				surface.drawFull(g, 0L);

				result = g.readAll();
				g.release();
				
				/* Remove the "premultiply" from the alpha channel */
				result.unpremultiply();
			}
		}
		return result;
	}

	/**
	 * decode an image. Supports Werkstueck, toonik, clip, film and pict data.
	 * 
	 * @param bytes
	 * @param loadViaEngine
	 *            true to let the engine decode any other data.
	 * @return the decoded image.
	 */
	public static AbstractBitmap decode(byte[] bytes, boolean loadViaEngine) {
		AbstractBitmap result;

		if (Work.signature.matches(bytes)) {
			Work wst = (Work) Work.codec.fromBytes(bytes);

			/* load the content of the Werkstueck */
			result = wst.content.renderAt(0);

		} else if (Toon.HEADER.matches(bytes)) {
			Toon toonik = Toon.fromBytes(bytes);

			/* load the image from the toonik - just the first frame */
			result = toonik.movie.film.getPictInfo().renderAt(0);

		} else if (Clip.header.matches(bytes)) {
			Clip cp = Clip.read(bytes);
			result = cp.film.getPictInfo().renderAt(0);

		} else if (Film.header.matches(bytes)) {
			LayeredMovie par = new Film.EncodedFilm(bytes).decode();
			result = par.renderAt(0);

		} else if (PictImage.PICT_HEADER.matches(bytes)) {
			PictImage pict = PictImage.fromBytes(bytes);
			result = pict.asBitmap();

		} else if (loadViaEngine) {
			Workbench sys = AppRegistry.getInstance();
			result = sys.fromBytes(bytes);

		} else {
			result = null;
		}
		return result;
	}

	/**
	 * try to create an empty image
	 */
	public static ByteImage createBlank(int w, int h) {
		byte[] memory = new byte[w * 4 * h];
		return new ByteImage(memory, w, h);
	}

	/**
	 * try to create an filled image
	 */
	public static ByteImage createFilled(int w, int h, int argb) {
		byte[] memory = new byte[w * 4 * h];
		ByteImage result = new ByteImage(memory, w, h);
		result.fillRect(0, result.width, result.height, argb);
		return result;
	}

	public static ByteImage decompress(byte[] bytes) {
		ColorFormat coding = null;
		ByteImage result;

		try {
			byte[] decompressed = QpDecoder.decompress(bytes);
			int ptr = 0;

			/* Read the type and the header size */
			byte typeByte = decompressed[ptr++];
			boolean smallHeader = (typeByte & 128) != 0;
			coding = ColorFormat.ALL[typeByte & 127];

			int w;
			int h;
			if (smallHeader) {
				w = (((int) decompressed[ptr++]) & 0xFF) << 8;
				w |= ((int) decompressed[ptr++]) & 0xFF;
				h = (((int) decompressed[ptr++]) & 0xFF) << 8;
				h |= ((int) decompressed[ptr++]) & 0xFF;

			} else {
				w = ((int) decompressed[ptr++]) & 0xFF;
				w = (w << 8) | (((int) decompressed[ptr++]) & 0xFF);
				w = (w << 8) | (((int) decompressed[ptr++]) & 0xFF);
				w = (w << 8) | (((int) decompressed[ptr++]) & 0xFF);

				h = ((int) decompressed[ptr++]) & 0xFF;
				h = (h << 8) | (((int) decompressed[ptr++]) & 0xFF);
				h = (h << 8) | (((int) decompressed[ptr++]) & 0xFF);
				h = (h << 8) | (((int) decompressed[ptr++]) & 0xFF);
			}

			if ((w < 0) || (h < 0) || ((long) w * 4 * h > Integer.MAX_VALUE)) {
				throw new IoException("Invalid bitmap size: " + w + "x" + h);
			}

			switch (coding) {
			case COLOR:
				checkPixelData(decompressed, ptr, w, h, 3);
				result = createBlank(w, h);
				for (int wy = 0; wy < h; wy++) {
					for (int wx = 0; wx < w; wx++) {
						result.setAlpha(wx, (byte) 255, wy);
						result.setRed(wx, decompressed[ptr++], wy);
						result.setGreen(wx, decompressed[ptr++], wy);
						result.setBlue(wx, decompressed[ptr++], wy);
					}
				}

				break;

			case COLOR_ALPHA:
				/* the raw data equals exactly the memory of a byte image */
				int size = w * 4 * h;
				checkPixelData(decompressed, ptr, w, h, 4);
				byte[] memory = new byte[size];
				System.arraycopy(decompressed, ptr, memory, 0, size);
				result = new ByteImage(memory, w, h);
				break;

			case SHADE:
				checkPixelData(decompressed, ptr, w, h, 1);
				result = createBlank(w, h);
				for (int gy = 0; gy < h; gy++) {
					for (int gx = 0; gx < w; gx++) {
						byte b = decompressed[ptr++];
						result.setAlpha(gx, (byte) 255, gy);
						result.setRed(gx, b, gy);
						result.setGreen(gx, b, gy);
						result.setBlue(gx, b, gy);
					}
				}
				break;

			case SHADE_ALPHA:
				checkPixelData(decompressed, ptr, w, h, 2);
				result = createBlank(w, h);
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						int a = decompressed[ptr++];
						byte red = decompressed[ptr++];
						result.setAlpha(x, (byte) (a & 255), y);
						result.setRed(x, red, y);
						result.setGreen(x, red, y);
						result.setBlue(x, red, y);
					}
				}
				break;

			case BLANK:
				result = createBlank(w, h);
				break;

			case EQUAL:
				int rgb = 0;
				if ((w > 0) && (h > 0)) {
					rgb |= ((int) decompressed[ptr++] & 0xFF) << 16;
					rgb |= ((int) decompressed[ptr++] & 0xFF) << 8;
					rgb |= ((int) decompressed[ptr++] & 0xFF);
				}
				result = createFilled(w, h, rgb | 0xFF000000);
				break;

			case EQUAL_ALPHA:
				int argb = 0;
				if ((w > 0) && (h > 0)) {
					argb |= ((int) decompressed[ptr++] & 0xFF) << 24;
					argb |= ((int) decompressed[ptr++] & 0xFF) << 16;
					argb |= ((int) decompressed[ptr++] & 0xFF) << 8;
					argb |= ((int) decompressed[ptr++] & 0xFF);
				}
				result = createFilled(w, h, argb);
				break;

			case BIT16:
				// Read the Data
				ChannelBits bits = ChannelBits.RGB565;
				checkPixelData(decompressed, ptr, w, h, 2);
				result = createBlank(w, h);
				for (int z = 0; z < h; z++) {
					for (int x = 0; x < w; x++) {

						int cc = (((int) decompressed[ptr++]) & 0xFF) << 8;
						cc |= ((int) decompressed[ptr++]) & 0xFF;

						result.setArgb(x, z, bits.expand(cc));
					}
				}

				break;

			case BIT16_ALPHA:
				// Read the Data
				ChannelBits channels = ChannelBits.RGB555;
				checkPixelData(decompressed, ptr, w, h, 2);
				result = createBlank(w, h);
				for (int y = 0; y < h; y++) {
					for (int ix = 0; ix < w; ix++) {

						int cc = (((int) decompressed[ptr++]) & 0xFF) << 8;
						cc |= ((int) decompressed[ptr++]) & 0xFF;

						int alpha = 0;
						if ((cc & 0x8000) != 0) {
							alpha = 0xFF000000;
							cc &= 0x7FFF;
						}
						int rg = channels.expand(cc);
						result.setArgb(ix, y, alpha | (rg & 0x00FFFFFF));
					}
				}
				break;

			case TABLE:

				checkPixelData(decompressed, ptr, w, h, 1);
				result = createBlank(w, h);

				if ((w > 0) && (h > 0)) {

					/* get the palette size */
					boolean useAlpha = (decompressed[ptr++] & 0x01) != 0;
					int nrCol = ((int) decompressed[ptr++]) & 0xFF;
					nrCol = (nrCol == 0) ? 256 : nrCol;

					/* get the palette as an array */
					IntList palette = new IntList(nrCol, 0);
					for (int i = 0; i < nrCol; i++) {

						int a = (!useAlpha) ? 0xFF : (((int) decompressed[ptr++]) & 0xFF);
						a <<= 8;
						a |= (((int) decompressed[ptr++]) & 0xFF);
						a <<= 8;
						a |= (((int) decompressed[ptr++]) & 0xFF);
						a <<= 8;
						a |= (((int) decompressed[ptr++]) & 0xFF);

						palette.add(a);
					}

					/* set the indicies */
					for (int y = 0; y < h; y++) {
						for (int x = 0; x < w; x++) {
							result.setArgb(x, y, palette.get(((int) decompressed[ptr++]) & 0xFF));
						}
					}
				}
				break;

			case TABLE_ALPHA:

				checkPixelData(decompressed, ptr, w, h, 2);
				result = createBlank(w, h);

				if ((w > 0) && (h > 0)) {

					/* get the palette size */
					int nrCol = ((int) decompressed[ptr++]) & 0xFF;
					nrCol = (nrCol == 0) ? 256 : nrCol;

					IntList palette = new IntList(nrCol, 0);
					for (int i = 0; i < nrCol; i++) {

						int c = ((int) decompressed[ptr++]) & 0xFF;
						c <<= 8;
						c |= ((int) decompressed[ptr++]) & 0xFF;
						c <<= 8;
						c |= ((int) decompressed[ptr++]) & 0xFF;

						palette.add(c);
					}

					/* set all pixels to the image */
					for (int liy = 0; liy < h; liy++) {
						for (int y = 0; y < w; y++) {

							result.setAlpha(y, decompressed[ptr++], liy);
							result.setRgb(y, liy, palette.get(((int) decompressed[ptr++]) & 0xFF));
						}
					}
				}
				break;

			case T4096:

				checkPixelData(decompressed, ptr, w, h, 1);
				result = createBlank(w, h);

				if ((w > 0) && (h > 0)) {

					/* get the palette size */
					boolean useAlpha = (decompressed[ptr++] & 0x01) != 0;
					int nrCol = (((int) decompressed[ptr++]) & 0xFF) << 8;
					nrCol |= ((int) decompressed[ptr++]) & 0xFF;

					/* get the palette as an array */
					IntList palette = new IntList(nrCol, 0);
					for (int i = 0; i < nrCol; i++) {

						int a = (!useAlpha) ? 0xFF : (((int) decompressed[ptr++]) & 0xFF);
						a <<= 8;
						a |= (((int) decompressed[ptr++]) & 0xFF);
						a <<= 8;
						a |= (((int) decompressed[ptr++]) & 0xFF);
						a <<= 8;
						a |= (((int) decompressed[ptr++]) & 0xFF);

						palette.add(a);
					}

					/* two 12 bit indicies are packed into three bytes */
					boolean high = true;
					int poff = 0;

					/* set the indicies */
					for (int y = 0; y < h; y++) {
						for (int x = 0; x < w; x++) {

							int idx;
							if (high) {
								idx = (((int) decompressed[ptr++]) & 0xFF) << 4;
								byte next = decompressed[ptr++];
								idx |= (next & 0xF0) >> 4;
								poff = next & 0x0F;

							} else {
								idx = (poff << 8) | (((int) decompressed[ptr++]) & 0xFF);
							}
							high = !high;
							result.setArgb(x, y, palette.get(idx));
						}
					}
				}

				break;

			case T4096_ALPHA:

				checkPixelData(decompressed, ptr, w, h, 2);
				result = createBlank(w, h);

				if ((w > 0) && (h > 0)) {

					/* get the palette size */
					int nrCol = (((int) decompressed[ptr++]) & 0xFF) << 8;
					nrCol |= ((int) decompressed[ptr++]) & 0xFF;

					IntList palette = new IntList(nrCol, 0);
					for (int i = 0; i < nrCol; i++) {

						int c = ((int) decompressed[ptr++]) & 0xFF;
						c <<= 8;
						c |= ((int) decompressed[ptr++]) & 0xFF;
						c <<= 8;
						c |= ((int) decompressed[ptr++]) & 0xFF;

						palette.add(c);
					}

					/* set all the pixels to the image */
					for (int ty = 0; ty < h; ty++) {
						for (int tx = 0; tx < w; tx++) {

							int hi = ((int) decompressed[ptr++]) & 0xFF;
							int co = ((int) decompressed[ptr++]) & 0xFF;

							/* the upper nibble holds the alpha, the lower one the index bits 8..11 */
							int alpha = hi & 0xF0;
							if (alpha != 0) {
								alpha |= 0x0F;
							}
							result.setAlpha(tx, (byte) alpha, ty);
							result.setRgb(tx, ty, palette.get(((hi & 0x0F) << 8) | co));
						}
					}
				}
				break;
			default:
				throw new IoException("Unknown type: " + coding);
			}
		} catch (Exception exc) {
			Log2.errorCause("Error decompressing bitmap for " + coding + ".",
					exc);
			result = ClientHelpers.errorImage("ERR/Bitmap Decompress", exc);
		}
		return result;
	}

	/** checks that the data holds at least the given number of bytes per pixel */
	private static void checkPixelData(byte[] data, int ptr, int w, int h, int bytesPerPixel) throws IoException {
		if ((long) w * h * bytesPerPixel > (long) data.length - ptr) {
			throw new IoException("Bitmap data too short for " + w + "x" + h + ".");
		}
	}

	/**
	 * Komprimiere ein Bild in einen ByteCode. Dieser kann dann wenn gebraucht mit
	 * decompress wieder dekomprimiert werden.
	 * 
	 * @param bitmap
	 *            das zu komprimierende Bild.
	 * @param coding
	 *            ein explizites Encoding oder null für die optimale
	 *            Komprimierung.
	 * @return den komprimierten Parameter.
	 */
	@SneakyThrows
	public static byte[] compress(AbstractBitmap bitmap, ColorFormat coding) {

		ColorFormat coding2 = coding;

		/* detect any encoding */
		if (coding == null) {
			coding2 = bitmap.detectEncoding();

		} else {
			/* test if the encoding is possible */
			boolean possible;
			switch (coding) {

			case COLOR:
				possible = !bitmap.hasAlpha();
				break;

			case COLOR_ALPHA:
				possible = true;
				break;

			case SHADE:
				possible = !bitmap.isGray() && !bitmap.hasAlpha();
				break;

			case SHADE_ALPHA:
				possible = !bitmap.isGray();
				break;

			case BLANK:
				possible = bitmap.isFilledWith(0);
				break;

			case EQUAL:
				possible = bitmap.isUniform()
						&& (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || bitmap.getAlpha(0, 0) == -1);
				break;

			case EQUAL_ALPHA:
				possible = bitmap.isUniform();
				break;

			case BIT16:
				ChannelBits rgb = ChannelBits.RGB565;
				possible = (!bitmap.fitsChannelBits(rgb.redBits, rgb.greenBits, rgb.blueBits) || bitmap
						.hasAlpha()) ? false : true;

				break;

			case BIT16_ALPHA:
				ChannelBits rgba = ChannelBits.RGB555;
				possible = (!bitmap.fitsChannelBits(rgba.redBits, rgba.greenBits, rgba.blueBits) || !bitmap
						.fitsBitDepth(1)) ? false : true;
				break;

			case TABLE:
				possible = bitmap.countColors(256, true) >= 0;
				break;

			case TABLE_ALPHA:
				possible = bitmap.countColors(256, false) >= 0;
				break;

			case T4096:
				possible = bitmap.countColors(4096, true) >= 0;
				break;

			case T4096_ALPHA:
				possible = bitmap.countColors(4096, false) >= 0 && bitmap.fitsBitDepth(4);
				break;

			default:
				throw new UncheckedException("Encoding ot implemented: " + coding);
			}

			if (!possible) {
				throw new SimpleException("Encoding " + coding + " not possible with the selected bitmap.");
			}
		}

		/* create the byte image */
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		boolean smallHeader = (w < Short.MAX_VALUE) && (h < Short.MAX_VALUE);

		/* Create the Memory */
		int wPtr = (smallHeader ? 4 : 8) + 1;
		byte[] bytes;

		switch (coding2) {

		case COLOR:
			bytes = new byte[coding2.bytesPerRow(w, h) + wPtr];

			for (int yy = 0; yy < h; yy++) {
				for (int xx = 0; xx < w; xx++) {

					bytes[wPtr++] = bitmap.getRed(xx, yy);
					bytes[wPtr++] = bitmap.getGreen(xx, yy);
					bytes[wPtr++] = bitmap.getBlue(xx, yy);
				}
			}
			break;

		case COLOR_ALPHA:

			bytes = new byte[coding2.bytesPerRow(w, h) + wPtr];
			if (bitmap instanceof ByteImage) {

				/* a byte[] bitmap equals exactly the stored data */
				ByteImage cim = (ByteImage) bitmap;
				System.arraycopy(cim.data, 0, bytes, wPtr, w * 4 * h);

			} else {
				for (int k = 0; k < h; k++) {
					for (int i2 = 0; i2 < w; i2++) {

						bytes[wPtr++] = bitmap.getAlpha(i2, k);
						bytes[wPtr++] = bitmap.getRed(i2, k);
						bytes[wPtr++] = bitmap.getGreen(i2, k);
						bytes[wPtr++] = bitmap.getBlue(i2, k);
					}
				}
			}
			break;

		case SHADE:
			bytes = new byte[coding2.bytesPerRow(w, h) + wPtr];

			for (int j = 0; j < h; j++) {
				for (int i = 0; i < w; i++) {
					bytes[wPtr++] = bitmap.getRed(i, j);
				}
			}
			break;

		case SHADE_ALPHA:
			bytes = new byte[coding2.bytesPerRow(w, h) + wPtr];

			for (int m = 0; m < h; m++) {
				for (int l = 0; l < w; l++) {
					bytes[wPtr++] = bitmap.getAlpha(l, m);
					bytes[wPtr++] = bitmap.getRed(l, m);
				}
			}
			break;

		case BLANK:
			bytes = new byte[wPtr];
			break;

		case EQUAL:
			if ((bitmap.getWidth() > 0) && (bitmap.getHeight() > 0)) {
				bytes = new byte[wPtr + 3];
				bytes[wPtr++] = bitmap.getRed(0, 0);
				bytes[wPtr++] = bitmap.getGreen(0, 0);
				bytes[wPtr++] = bitmap.getBlue(0, 0);
			} else {
				bytes = new byte[wPtr];
			}
			break;

		case EQUAL_ALPHA:
			if ((bitmap.getWidth() > 0) && (bitmap.getHeight() > 0)) {
				bytes = new byte[wPtr + 4];
				bytes[wPtr++] = bitmap.getAlpha(0, 0);
				bytes[wPtr++] = bitmap.getRed(0, 0);
				bytes[wPtr++] = bitmap.getGreen(0, 0);
				bytes[wPtr++] = bitmap.getBlue(0, 0);
			} else {
				bytes = new byte[wPtr];
			}
			break;

		case BIT16:
			ChannelBits channels = ChannelBits.RGB565;
			bytes = new byte[coding2.bytesPerRow(w, h) + wPtr];
			for (int xy = 0; xy < h; xy++) {
				for (int x = 0; x < w; x++) {
					int color = channels.compress(bitmap.argbAt(x, xy));
					bytes[wPtr++] = (byte) (color >> 8);
					bytes[wPtr++] = (byte) (color & 255);
				}
			}
			break;

		case BIT16_ALPHA:
			channels = ChannelBits.RGB555;
			bytes = new byte[coding2.bytesPerRow(w, h) + wPtr];
			for (int lui = 0; lui < h; lui++) {
				for (int i = 0; i < w; i++) {
					int color = bitmap.argbAt(i, lui);
					int comp = channels.compress(color) | ((color >> 16) & 0x8000);
					bytes[wPtr++] = (byte) (comp >> 8);
					bytes[wPtr++] = (byte) (comp & 255);
				}
			}
			break;

		case TABLE:
			if ((w <= 0) || (h <= 0)) {
				bytes = new byte[wPtr];

			} else {
				boolean alpha = bitmap.hasAlpha();
				LocalizedText pal = coding2.buildPalette(bitmap);
				int nrCol = pal.size();
				bytes = new byte[coding2.bytesPerRow(w, h) + wPtr + (2 + nrCol * (alpha ? 4 : 3))];
				int wl = wPtr;

				/* Write the length */
				bytes[wl++] = (byte) (alpha ? 1 : 0);
				bytes[wl++] = (byte) (nrCol & 255);
				for (int m = 0; m < nrCol; m++) {
					int argb = ((IntList) pal.value).get(m);
					if (alpha) {
						bytes[wl++] = (byte) ((argb >> 24) & 255);
					}
					bytes[wl++] = (byte) ((argb >> 16) & 255);
					bytes[wl++] = (byte) ((argb >> 8) & 255);
					bytes[wl++] = (byte) (argb & 255);
				}

				/* now write out the indicies */
				for (int y = 0; y < h; y++) {
					for (int x2 = 0; x2 < w; x2++) {
						int color = bitmap.argbAt(x2, y);
						bytes[wl++] = (byte) ((IntList) pal.value).indexOf(color);
					}
				}
			}
			break;

		case TABLE_ALPHA:

			if ((w <= 0) || (h <= 0)) {
				bytes = new byte[wPtr];

			} else {
				LocalizedText pal = coding2.buildPalette(bitmap);
				int nrCol = pal.size();
				bytes = new byte[coding2.bytesPerRow(w, h) + wPtr + (1 + nrCol * 3)];
				int wl = wPtr;

				/* Write the length */
				bytes[wl++] = (byte) (nrCol & 255);
				for (int m = 0; m < nrCol; m++) {
					int argb = ((IntList) pal.value).get(m);
					bytes[wl++] = (byte) ((argb >> 16) & 255);
					bytes[wl++] = (byte) ((argb >> 8) & 255);
					bytes[wl++] = (byte) (argb & 255);
				}

				/* now write out the indicies */
				for (int y = 0; y < h; y++) {
					for (int x2 = 0; x2 < w; x2++) {
						bytes[wl++] = bitmap.getAlpha(x2, y);
						int color = bitmap.rgbAt(x2, y);
						bytes[wl++] = (byte) ((IntList) pal.value).indexOf(color);
					}
				}
			}
			break;

		case T4096:
			if ((w <= 0) || (h <= 0)) {
				bytes = new byte[wPtr];

			} else {
				boolean alpha = bitmap.hasAlpha();
				LocalizedText pal = coding2.buildPalette(bitmap);
				int nrCol = pal.size();
				bytes = new byte[coding2.bytesPerRow(w, h) + wPtr + (3 + nrCol * (alpha ? 4 : 3))];
				int wl = wPtr;

				/* Write the length */
				bytes[wl++] = (byte) (alpha ? 1 : 0);
				bytes[wl++] = (byte) ((nrCol >> 8) & 0xFF);
				bytes[wl++] = (byte) (nrCol & 255);
				for (int m = 0; m < nrCol; m++) {
					int argb = ((IntList) pal.value).get(m);
					if (alpha) {
						bytes[wl++] = (byte) ((argb >> 24) & 255);
					}
					bytes[wl++] = (byte) ((argb >> 16) & 255);
					bytes[wl++] = (byte) ((argb >> 8) & 255);
					bytes[wl++] = (byte) (argb & 255);
				}

				/* now write out the indicies - two 12 bit values in three bytes */
				boolean high = true;
				int off = 0;
				for (int y = 0; y < h; y++) {
					for (int x2 = 0; x2 < w; x2++) {

						int color = bitmap.argbAt(x2, y);
						int idx = ((IntList) pal.value).indexOf(color);

						if (high) {
							bytes[wl++] = (byte) (idx >> 4);
							off = idx & 0x0F;

						} else {
							bytes[wl++] = (byte) ((off << 4) | (idx >> 8));
							bytes[wl++] = (byte) (idx & 255);
						}
						high = !high;
					}
				}

				/* write the pending nibble */
				if (!high) {
					bytes[wl] = (byte) (off << 4);
				}
			}
			break;

		case T4096_ALPHA:
			if ((w <= 0) || (h <= 0)) {
				bytes = new byte[wPtr];

			} else {
				LocalizedText pal = coding2.buildPalette(bitmap);
				int nrCol = pal.size();
				bytes = new byte[coding2.bytesPerRow(w, h) + wPtr + (2 + nrCol * 3)];
				int wl = wPtr;

				/* Write the length */
				bytes[wl++] = (byte) ((nrCol >> 8) & 255);
				bytes[wl++] = (byte) (nrCol & 255);
				for (int m = 0; m < nrCol; m++) {
					int argb = ((IntList) pal.value).get(m);
					bytes[wl++] = (byte) ((argb >> 16) & 255);
					bytes[wl++] = (byte) ((argb >> 8) & 255);
					bytes[wl++] = (byte) (argb & 255);
				}

				/* now write out the indicies */
				for (int y = 0; y < h; y++) {
					for (int x2 = 0; x2 < w; x2++) {

						int color = bitmap.rgbAt(x2, y);
						int idx = ((IntList) pal.value).indexOf(color);
						bytes[wl++] = (byte) ((bitmap.getAlpha(x2, y) & 0xF0) | (idx >> 8));
						bytes[wl++] = (byte) (idx & 255);
					}
				}
			}
			break;
		default:
			throw new IoException("Unknown type: " + coding2);
		}

		/* Write the type and size information */
		bytes[0] = (byte) (coding2.ordinal() | (smallHeader ? 128 : 0));

		int wp = 1;
		if (!smallHeader) {
			bytes[wp++] = (byte) ((w >>> 24) & 0xFF);
			bytes[wp++] = (byte) ((w >>> 16) & 0xFF);
		}

		bytes[wp++] = (byte) ((w >>> 8) & 0xFF);
		bytes[wp++] = (byte) (w & 0xFF);

		if (!smallHeader) {
			bytes[wp++] = (byte) ((h >>> 24) & 0xFF);
			bytes[wp++] = (byte) ((h >>> 16) & 0xFF);
		}
		bytes[wp++] = (byte) ((h >>> 8) & 0xFF);
		bytes[wp++] = (byte) (h & 0xFF);

		return QpBuffer.compress(bytes);
	}



	/** @return the draw form detected after the instance content */
	public final ColorFormat detectEncoding() {
		ColorFormat coding;

		/* just use color when an error occures */
		ColorFormat backup = ColorFormat.COLOR;

		/* do we have an alpha channel ? */
		boolean a = true;

		/* images of at most one pixel are stored as plain color */
		if ((getWidth() > 1) || (getHeight() > 1)) {
			if (isUniform()) {
				if (isFilledWith(0)) {
					coding = ColorFormat.BLANK;

				} else if (getAlpha(0, 0) == -1) {
					coding = ColorFormat.EQUAL;

				} else {
					coding = ColorFormat.EQUAL_ALPHA;
				}

			} else {
				if (!isGray()) {
					/* every pixel is a shade of gray */
					if (!hasAlpha()) {
						coding = ColorFormat.SHADE;

					} else {
						if (countColors(256, true) >= 0) {
							coding = ColorFormat.TABLE;

						} else {
							coding = ColorFormat.SHADE_ALPHA;
						}
					}

				} else {
					/* we have a colored bitmap image */
					if (!hasAlpha()) {
						if (countColors(256, false) >= 0) {
							coding = ColorFormat.TABLE;

						} else if (countColors(4096, false) >= 0) {
							coding = ColorFormat.T4096;

						} else {
							ChannelBits rgb = ChannelBits.RGB565;

							/* the colors exceeds the numbers */
							coding = !fitsChannelBits(rgb.redBits, rgb.greenBits, rgb.blueBits) ? backup : ColorFormat.BIT16;
						}
					} else {
						if (countColors(256, true) >= 0) {
							coding = ColorFormat.TABLE;

						} else if (countColors(256, false) >= 0) {
							coding = ColorFormat.TABLE_ALPHA;

						} else {
							ChannelBits rgba = ChannelBits.RGB555;
							if (fitsBitDepth(1) && fitsChannelBits(rgba.redBits, rgba.greenBits, rgba.blueBits)) {
								coding = ColorFormat.BIT16_ALPHA;

							} else if (fitsBitDepth(4) && countColors(4096, false) >= 0) {
								coding = ColorFormat.T4096_ALPHA;

							} else {
								coding = ColorFormat.COLOR_ALPHA;
							}
						}
					}
				}
			}

		} else {
			if (!hasAlpha()) {
				a = false;
			}
			coding = a ? ColorFormat.COLOR_ALPHA : ColorFormat.COLOR;
		}
		return coding;
	}

	/**
	 * Check if an integer color value fits into a channel architecture.
	 * 
	 * @param redBit
	 *            the number of bits kept for red.
	 * @param greenBit
	 *            the number of bits kept for green.
	 * @param blueBit
	 *            the number of bits kept for blue.
	 * @return true if it can be decoded with high fidelity.
	 */
	public final boolean fitsChannelBits(int redBit, int greenBit, int blueBit) {
		int rmask = 255 >> redBit;
		int gmask = 255 >> greenBit;
		int bmask = 255 >> blueBit;
		int w = getWidth();
		int h = getHeight();

		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {

				int r = getRed(x, y) & rmask;
				if ((r != 0) && (r != rmask)) {
					return false;
				}
				int g = getGreen(x, y) & gmask;
				if ((g != 0) && (g != gmask)) {
					return false;
				}
				int b = getBlue(x, y) & bmask;
				if ((b != 0) && (b != bmask)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Count the colors - if the number exceeds maxColor, a -1 is returned.
	 * BIG LOAD - use with care.
	 * 
	 * @param maxColor
	 *            the maximum number of colors - 2, 4, 16, 256, 4096, 65k.
	 * @param useAlpha
	 *            true to count ARGB values, false to count RGB values.
	 * @return the number of colors in the image.
	 */
	public final int countColors(int maxColor, boolean useAlpha) {
		IntSet colorSet = new IntSet(maxColor);

		/* get the width and the height of the bitmap */
		int w = getWidth();
		int h = getHeight();

		/* count the colors */
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {

				if (useAlpha) {
					colorSet.add(argbAt(x, y));

				} else {
					colorSet.add(rgbAt(x, y));
				}
			}

			/* checked once per row */
			if (colorSet.size > maxColor) {
				return -1;
			}
		}
		return colorSet.size;
	}

	
	/** @param nrBits the number of alpha bits to test.
	 * @return true when the alpha values masked with (0xFF >> nrBits) are either 0 or the full mask. */
	public final boolean fitsBitDepth(int nrBits) {

		/*
		 * Check 0 .. 8-Bit
		 */
		if (nrBits == 0) {
			return !hasAlpha();

		} else if (nrBits == 8) {
			return true;

		} else {
			int alphaMask = 0xFF >> nrBits;
			int w = getWidth(), h = getHeight();

			int a;
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {

					a = getAlpha(x, y) & alphaMask;
					if ((a == 0) || (a == alphaMask)) {
						continue;
					}
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * @return true when any pixel has different red, green or blue values.
	 */
	public final boolean isGray() {
		int w = getWidth();
		int h = getHeight();

		byte red, green, blue;
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {

				red = getRed(x, y);
				green = getGreen(x, y);
				blue = getBlue(x, y);

				if ((red != green) || (red != blue)) {
					return true;
				}
			}
		}
		return false;
	}

	/** @return true when the image has transparent pixels */
	public final boolean hasAlpha() {
		int w = getWidth();
		int h = getHeight();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (getAlpha(x, y) != -1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @param mb the bitmap to compare.
	 * @return true if both bitmaps have the same content.
	 */
	public final boolean pixelsEqual(AbstractBitmap mb) {

		/* we allow different types */
		int w = getWidth();
		int h = getHeight();

		if ((w == mb.getWidth()) && (h == mb.getHeight())) {

			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {

					if (argbAt(x, y) != mb.argbAt(x, y)) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Fill a rectangle starting at the left border with any value.
	 * 
	 * @param by
	 *            the first row.
	 * @param bw
	 *            the width.
	 * @param bh
	 *            the number of rows.
	 * @param clr
	 *            the ARGB on byte each.
	 */
	public final void fillRect(int by, int bw, int bh, int clr) {

		/* fix the borders */
		int bx = 0;
		if (bx < 0) {
			bw += bx;
			bx = 0;
		}
		if (by < 0) {
			bh += by;
			by = 0;
		}
		if (bx + bw > getWidth()) {
			bw = getWidth() - bx;
		}
		if (by + bh > getHeight()) {
			bh = getHeight() - by;
		}
		for (int y = 0; y < bh; y++) {
			for (int x = 0; x < bw; x++) {
				setArgb(bx + x, by + y, clr);
			}
		}
	}

	/**
	 * Draw one memory into another. Here it is used by the drawBitmap method -
	 * it works with any bitmap type, but dont expect it to be efficient.
	 * 
	 * @param src
	 *            the source to copy from.
	 * @param bx
	 *            the destination x on the image.
	 * @param by
	 *            the destination y on the image.
	 * @param bw
	 *            the size to draw.
	 * @param bh
	 *            the size to draw.
	 * @param colPnt
	 *            the renditon rule for the color.
	 * @param doSmooth
	 *            do we use image interpolation.
	 */
	public final void drawScaled(AbstractBitmap src, int bx, int by, int bw, int bh, PixelOp colPnt, boolean doSmooth) {

		if (doSmooth && (src.getWidth() == bw) && (src.getHeight() == bh)) {
			doSmooth = false;
		}

		/* for all destination pixels - interpolate from the source */
		int x1, x2;
		int y1, y2;
		long w, wSum;
		long a, aSum;
		long r, rSum;
		long g, gSum;
		long b, bSum;
		int tx;
		int ty;
		int dist;
		for (int y = 0; y < bh; y++) {
			ty = by + y;

			/* dont draw outside */
			if ((ty < 0) || (ty >= getHeight())) {
				continue;
			}

			for (int x = 0; x < bw; x++) {
				tx = bx + x;

				/* dont draw outside */
				if ((tx < 0) || (tx >= getWidth())) {
					continue;
				}

				if (doSmooth) {

					/* Scanout the source pixels & calculate the target position */
					x1 = src.getWidth() * (x - 1) / bw;
					y1 = src.getHeight() * (y - 1) / bh;

					x2 = (src.getWidth() * x) / bw;
					y2 = (src.getHeight() * y) / bh;

					int x3 = (src.getWidth() * (x + 1)) / bw;
					int y3 = (src.getHeight() * (y + 1)) / bh;

					int pdy = x2 - x1;
					if (pdy < x3 - x2) {
						pdy = x3 - x2;
					}

					int pdx = y2 - y1;
					if (pdx < y3 - y2) {
						pdx = y3 - y2;
					}

					/* the distance to the outside is sqrt(pdx2 + pdy2) for a cross. */
					dist = MathUtil.sqrt(pdx * 100 * 100 * pdx + pdy * 100 * 100 * pdy);


					a = r = g = b = 0;
					wSum = 0;

					for (int iy = y1; iy <= y3; iy++) {
						if ((iy < 0) || (iy >= src.getHeight())) {
							continue;
						}

						for (int ix = x1; ix <= x3; ix++) {
							if ((ix < 0) || (ix >= src.getWidth())) {
								continue;
							}

							pdx = ix - x2;
							if (pdx < 0) {
								pdx = -pdx;
							}

							pdx *= 100;
							pdy = iy - y2;
							if (pdy < 0) {
								pdy = -pdy;
							}

							pdy *= 100;
							int pwm = (dist - MathUtil.sqrt(pdx * pdx + pdy * pdy));
							w = MathUtil.shiftRight(pwm, 3) + 1;

							/* get the color */
							a = (src.getAlpha(ix, iy) & 0xFF) * w + a;
							r = (src.getRed(ix, iy) & 0xFF) * w + r;
							g = (src.getGreen(ix, iy) & 0xFF) * w + g;
							b = (src.getBlue(ix, iy) & 0xFF) * w + b;
							wSum += w;
						}
					}

					if (wSum > 1) {
						a /= wSum;
						r /= wSum;
						g /= wSum;
						b /= wSum;
					}

				} else {
					/* nearset neighbor */
					x1 = (src.getWidth() * x) / bw;
					y1 = (src.getHeight() * y) / bh;

					a = src.getAlpha(x1, y1) & 0xFF;
					r = src.getRed(x1, y1) & 0xFF;
					g = src.getGreen(x1, y1) & 0xFF;
					b = src.getBlue(x1, y1) & 0xFF;
				}

				/* blend the data */
				int sc = (int) ((a << 24) + (r << 16) + (g << 8) + b);

				/* the renditon model */
				setArgb(bx + x, by + y, colPnt.blend(sc, argbAt(bx + x, by + y)));
			}
		}
	}

	/**
	 * Draw another bitmap - may have another size.
	 * 
	 * @param src
	 *            the source image.
	 * @param bx
	 *            the offset in the destination image.
	 * @param by
	 *            the offset in the destination image.
	 * @param conv
	 *            the conversion rule, e.g. how to draw.
	 */
	public final void drawBitmap(AbstractBitmap src, int bx, int by, PixelOp conv) {

		/* enforce speed */
		if (conv == PixelOp.FIRST) {

			int xp1 = (bx <= 0 ? 0 : bx);
			int xp2 = ((bx + src.getWidth()) - 1) < (getWidth() - 1) ? ((bx + src.getWidth()) - 1) : (getWidth() - 1);
			int yp1 = (by <= 0) ? 0 : by;
			int yp2 = ((by + src.getHeight()) - 1) < (getHeight() - 1) ? (by + src.getHeight() - 1) : getHeight() - 1;

			for (int yp = yp1; yp <= yp2; yp++) {
				for (int xp = xp1; xp <= xp2; xp++) {
					setArgb(xp, yp, src.argbAt(xp - bx, yp - by));
				}
			}

		} else {
			drawScaled(src, bx, by, src.getWidth(), src.getHeight(), conv, false);
		}
	}

	/** @return the color at the location */
	public final int argbAt(int x, int y) {
		int argb = ((int) getAlpha(x, y) & 0xFF) << 24;
		argb += ((int) getRed(x, y) & 0xFF) << 16;
		argb += ((int) getGreen(x, y) & 0xFF) << 8;
		argb += ((int) getBlue(x, y) & 0xFF);
		return argb;
	}

	// ------------------------
	// Methods from Interfaces
	// ------------------------

	/** encodes the bitmap with the codec */
	@Override
	public final byte[] getBytes() {
		try {
			return FACTORY.toBytes(this);

		} catch (IoException exc) {
			throw new UncheckedException(exc, "Unexpected error converting bitmap to byte[].");
		}
	}

	/**
	 * Copy the content of the bitmap.
	 * 
	 * @return a copy of the pixels.
	 */
	public final ByteImage subBitmap(int x, int y, int w, int h) {
		ByteImage mb = AbstractBitmap.createBlank(w, h);
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {

				mb.setArgb(i, j, argbAt(x + i, y + j));
			}
		}
		return mb;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof AbstractBitmap)) {
			return false;
		}
		return pixelsEqual((AbstractBitmap) obj);
	}

	@Override
	public final int hashCode() {
		int w = getWidth();
		int h = getHeight();
		int hash = 1;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				hash = 31 * hash + argbAt(x, y);
			}
		}
		return hash;
	}

	/**
	 * @return the pixel count (as long).
	 */
	public final long pixelCount() {
		return ((long) getWidth()) * getHeight();
	}

	/**
	 * Draw another bitmap (may have any size) into this buffer.
	 * 
	 * @param mb
	 *            the bitmap to draw.
	 * @param width
	 *            the width to scale to.
	 * @param height
	 *            the height to scale to.
	 * @param doSmooth
	 *            do we want smoothing.
	 */
	public final void drawResized(AbstractBitmap mb, int width, int height, boolean doSmooth) {
		drawScaled(mb, 0, 0, width, height, PixelOp.FIRST, doSmooth);
	}

	/** create an instance with the same memory */
	@Override
	public final Proxy.ProxyTarget copy() {
		int w = getWidth(), h = getHeight();
		byte[] mem = getData();
		return new ByteImage(mem, w, h);
	}

	/** @return this bitmap */
	@Override
	public final AbstractBitmap asBitmap() {
		return this;
	}

	/**
	 * copies the content from another image.
	 * 
	 * @param img
	 *            the content to copy to this instance. Dont add the memory to
	 *            this instance.
	 */
	@Override
	public final void fill(AbstractBitmap img) {
		drawBitmap(img, 0, 0, PixelOp.FIRST);
	}

	/**
	 * modifies the content of this bitmap by calculating the minimum of this
	 * and the given bitmap.
	 * 
	 * @param img
	 *            the image to darken with. The image can have another size,
	 *            e.g. bigger or smaller.
	 * @param ox
	 *            additional offset to apply the darken at
	 * @param oy
	 *            additional offset to apply the darken at
	 */
	public final void darkenWith(AbstractBitmap img, int ox, int oy) {
		int w = getWidth();
		int h = getHeight();

		byte aimg, thisa;
		int x2, y2;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {

				/* read the image alpha and interpolate */
				x2 = x - ox;
				y2 = y - oy;
				boolean hasPixel;
				if (((x2 >= 0) && (y2 >= 0)) && ((x2 < img.getWidth()) && (y2 < img.getHeight()))) {
					hasPixel = true;

				} else {
					hasPixel = false;
				}

				if (!hasPixel) {
					/* fully transparent */
					setArgb(x, y, 0);

				} else {
					aimg = img.getAlpha(x2, y2);

					/* if it is fully transparent then this is also transparent */
					if (aimg == 0) {
						setArgb(x, y, 0);

					} else {
						int aNew = (getAlpha(x, y) & 0xFF) > (aimg & 0xFF) ? (aimg & 0xFF) : (getAlpha(x, y) & 0xFF);
						setAlpha(x, (byte) aNew, y);

						aNew = ((getRed(x, y) & 0xFF) > (img.getRed(x2, y2) & 0xFF) ? (img.getRed(x2, y2) & 0xFF)
								: (getRed(x, y) & 0xFF));
						setRed(x, (byte) aNew, y);

						aNew = ((getGreen(x, y) & 0xFF) > (img.getGreen(x2, y2) & 0xFF) ? (img.getGreen(x2, y2) & 0xFF)
								: (getGreen(x, y) & 0xFF));
						setGreen(x, (byte) aNew, y);

						aNew = ((getBlue(x, y) & 0xFF) > (img.getBlue(x2, y2) & 0xFF) ? (img.getBlue(x2, y2) & 0xFF)
								: (getBlue(x, y) & 0xFF));
						setBlue(x, (byte) aNew, y);
					}
				}
			}
		}
	}

	/**
	 * darkens the target bitmap with the given image, without offset.
	 * 
	 * @param dst
	 *            the bitmap to modify.
	 * @param img
	 *            the image to darken with.
	 */
	@Override
	public final void convert(AbstractBitmap dst, AbstractBitmap img) {
		dst.darkenWith(img, 0, 0);
	}

	/**
	 * Ensure that fully transparent pixels have the correct RGB part and have
	 * no color.
	 */
	public final void clearZeroAlpha() {
		/* get the width and the height of the bitmap */
		int w = getWidth();
		int h = getHeight();

		/* clear the fully transparent pixels */
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if ((getAlpha(x, y) & 0xFF) <= 0) {
					setArgb(x, y, 0);
				}
			}
		}
	}

	// ---------------------
	// Bitmap related
	// ---------------------

	/** @return the color in RGB notation */
	public final int rgbAt(int x, int y) {
		int argb = 0;
		argb += (getRed(x, y) & 0xFF) << 16;
		argb += (getGreen(x, y) & 0xFF) << 8;
		argb += (getBlue(x, y) & 0xFF);
		return argb;
	}

	/** sets the whole pixel at once */
	public final void setArgb(int x, int y, int argb) {
		setAlpha(x, (byte) ((argb >>> 24) & 0xFF), y);
		setRed(x, (byte) ((argb >>> 16) & 0xFF), y);
		setGreen(x, (byte) ((argb >>> 8) & 0xFF), y);
		setBlue(x, (byte) (argb & 0xFF), y);
	}

	/** sets the RGB part of the pixel */
	public final void setRgb(int x, int y, int rgb) {
		setRed(x, (byte) ((rgb >>> 16) & 0xFF), y);
		setGreen(x, (byte) ((rgb >>> 8) & 0xFF), y);
		setBlue(x, (byte) (rgb & 0xFF), y);
	}

	/** divides the color channels of every pixel by its alpha value */
	public final void unpremultiply() {
		int w = getWidth();
		int h = getHeight();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int argb = argbAt(x, y);
				int a = (argb >>> 24) & 0xFF;
				int r = (argb >>> 16) & 0xFF;
				int g = (argb >>> 8) & 0xFF;
				int b = argb & 0xFF;
				if (a != 0) {
					float f = 255.0F / a;
					r = MathUtil.clamp(MathUtil.round(r * f), 0, 255);
					g = MathUtil.clamp(MathUtil.round(g * f), 0, 255);
					b = MathUtil.clamp(MathUtil.round(b * f), 0, 255);
				}
				setArgb(x, y, (a << 24) + (r << 16) + (g << 8) + b);
			}
		}
	}

	/**
	 * @return the pixel data
	 */
	public abstract byte[] getData();

	/** the buffer access */
	public abstract byte getRed(int x, int y);

	/** the buffer access */
	public abstract void setRed(int x, byte r, int y);

	/** the buffer access */
	public abstract byte getGreen(int x, int y);

	/** the buffer access */
	public abstract void setGreen(int x, byte green, int y);

	/** the buffer access */
	public abstract byte getBlue(int x, int y);

	/** the buffer access */
	public abstract void setBlue(int x, byte blue, int y);

	/** the buffer access */
	public abstract byte getAlpha(int x, int y);

	/** the buffer access */
	public abstract void setAlpha(int x, byte a, int y);

	public abstract byte[] getRawArray();

	@Override
	public abstract int getHeight();

	@Override
	public abstract int getWidth();

	/** @return true when each pixel has the same value */
	public final boolean isUniform() {
		if ((getWidth() == 0) || (getHeight() == 0)) {
			return true;
		} else {
			int p = argbAt(0, 0);
			return isFilledWith(p);
		}
	}

	/**
	 * @return true when each pixel has the given value
	 */
	public final boolean isFilledWith(int col) {
		int w = getWidth();
		int h = getHeight();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (argbAt(x, y) != col) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * @return true when all columns (or all rows) of the sub image are equal
	 * @param leftRight
	 *            true to compare each pixel with its left neighbour, false to
	 *            compare it with the pixel above.
	 */
	public final boolean isTiled(boolean leftRight) {
		SubImage sub = (SubImage)this;
		int w = sub.width;
		int h = sub.height;
		if (leftRight) {
			for (int x = 1; x < w; x++) {
				for (int y = 0; y < h; y++) {
					if (argbAt(x, y) != argbAt(x - 1, y)) {
						return false;
					}
				}
			}
		} else {
			for (int y = 1; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (argbAt(x, y) != argbAt(x, y - 1)) {
						return false;
					}
				}
			}
		}
		return true;
	}


	/** creates a sub image of the given area, adjusted to the bounds */
	public final SubImage crop(int x, int y, int w, int h) {
		if (x < 0) {
			Log2.warn("Bitmap " + getWidth() + "x" + getHeight() + ": x is out ouf bounds with x=" + x + " (we adjust).");
			x = 0;
		}

		if (y < 0) {
			Log2.warn("Bitmap " + getWidth() + "x" + getHeight() + ": y is out ouf bounds with y=" + y + " (we adjust).");
			y = 0;
		}

		if (x + w > getWidth()) {
			Log2.warn("Bitmap " + getWidth() + "x" + getHeight() + ": x+w is out ouf bounds with x+w=" + (x + w)
									+ " (we adjust).");
			w = getWidth() - x;
		}

		if (y + h > getHeight()) {
			Log2.warn("Bitmap " + getWidth() + "x" + getHeight() + ": y+h is out ouf bounds with y+h=" + (y + h)
									+ " (we adjust).");
			h = getHeight() - y;
		}
		return new SubImage(x, y, w, h, this);
	}

	/** crops the (transparent) image content to a sub image, null when fully transparent */
	public final SubImage cropToContent() {
		int x;
		int y;
		int left = getWidth();
		int w = getWidth();
		int h = getHeight();
		byte a;
		int right = w;
		int top = h;
		int bottom = h;

		outer: for (int gx = 0; gx < left; gx++) {
			for (int gy = 0; gy < h; gy++) {

				a = getAlpha(gx, gy);
				if (a != 0) {
					left = gx;
					break outer;
				}
			}
		}

		if (left == getWidth()) {
			return null;
		}

		outer: for (int rx = 0; rx < right; rx++) {
			for (int ry = 0; ry < h; ry++) {

				a = getAlpha(w - rx - 1, ry);
				if (a != 0) {
					right = rx;
					break outer;
				}
			}
		}

		outer: for (int ty = 0; ty < top; ty++) {
			for (int tx = 0; tx < w; tx++) {

				a = getAlpha(tx, ty);
				if (a != 0) {
					top = ty;
					break outer;
				}
			}
		}

		outer: for (int cy = 0; cy < bottom; cy++) {
			for (int cx = 0; cx < w; cx++) {

				a = getAlpha(cx, h - cy - 1);
				if (a != 0) {
					bottom = cy;
					break outer;
				}
			}
		}

		/* select the sub bitmap */
		x = left;
		y = top;
		w = getWidth() - left - right;
		h = getHeight() - top - bottom;

		/* just cast the image */
		return crop(x, y, w, h);
	}

	/**
	 * @return a mutable bitmap e.g. an instance that does offer the drawing
	 *         methods.
	 */
	public abstract ByteImage toMutable();

}
