/*
 * Holds the layers of a LayeredMovie plus the step size that frame times snap to. Its serializer
 * writes the step size, the layer count and each layer, passing the timeline as context so
 * LayerSerializer can resolve frame indices against project.frames, which must already be filled.
 * createLayer grows the project graphic with a new image and adds a layer over it, while
 * setStepSize and computeMaxEnd work over frame start and length.
 */
package app.animation;

import color.ContextSerializer;

import color.PixelOp;

import app.store2.ObjectList;

import app.ids.Pair;

import app.image.AbstractBitmap;

import app.image.ByteImage;

import app.image.SubImage;

import app.geometry.Dimension;

import app.geometry.Point;

import app.log2.Log2;

import app.bytes.LookaheadReader;

import app.bytes.ControlWriter;

import app.error.IoException;

import app.math.MathUtil;

public final class Timeline {
	
	public static final ContextSerializer serializer = new ContextSerializer() {
		public final Object readBody(LookaheadReader in, Object context, int ver) {
			Timeline tline = new Timeline((LayeredMovie) context);
			tline.stepSize = in.readInt();
			int size = in.readInt();
			tline.layers = new ObjectList<>(size, 0);
			for (int i = 0; i < size; i++) {
				tline.layers.add((Layer) Layer.serializer.read(in, tline));
			}
			return tline;
		}
		
		public final void writeBody(ControlWriter out, Object context, Object type) throws IoException {
			LayeredMovie project = (LayeredMovie) context;
			Timeline tline = (Timeline) type;
			out.writeInt(tline.stepSize);
			out.writeInt(tline.layers.size);
			for (int i = 0; i < tline.layers.size; i++) {
				Layer.serializer.write(out, tline, tline.layers.get(i));
			}
		}
		
		public final int getTypeId() {
			return 1;
		}
	};
	
	public int stepSize;
	/** Index of the selected layer, -1 for none. */
	public int selection;
	public ObjectList<Layer> layers;
	public final LayeredMovie project;
	
	public Timeline(LayeredMovie project) {
		this.project = project;
	}
	
	public final void insertLayer(Layer layer) {
		// Removes the layer's frames from the project list, syncing after each one when a sink is
		// set, then drops the layer itself and calls optimize.
		for (int i = 0; i < layer.frames.size; i++) {
			var f = layer.getFrame(i);
			project.frames.removeValue(f);
			if (project.sink != null) project.syncToSink();
		}
		layers.removeValue(layer);
		project.optimize(true, true);
	}
	
	public final Layer findLayer(Frame f) {
		for (int i = 0; i < layers.size; i++) {
			Layer layer = layers.get(i);
			if (layer.frames.contains(f)) return layer;
		}
		// Reached only when no layer holds f; the caller gets null.
		Log2.warn("Frame could not be found in any layer (coding error?).");
		return null;
	}
	
	public final int computeMaxEnd() {
		// Starts from the loop count, so the result is never below it; a loop of 1000 and a frame
		// at 900 with length 300 give 1200.
		int maxEnd = project.resolveLoopCount();
		for (int i = 0; i < layers.size; i++) {
			Layer layer = layers.get(i);
			int max = 0;
			for (int j = 0, e; j < layer.frames.size; j++) {
				Frame frame = layer.frames.get(j);
				e = frame.start + frame.length;
				if (max < e) max = e;
			}
			if (maxEnd < max) maxEnd = max;
		}
		return maxEnd;
	}
	
	/**
	 * Appends the image to the project's graphic, with a one-pixel edge-extended border if
	 * {@code padVisible}, and inserts a new layer for it at {@code id}.
	 */
	public final Pair createLayer(int id, ByteImage image, boolean padVisible) {
		SubImage sprite = image.crop(0, 0, image.width, image.height);
		AbstractBitmap padded = sprite;
		int padding = 0;
		if (padVisible) {
			padding = 1;
			// Adds one pixel on every side, so a 10×8 sprite becomes 12×10.
			var i = AbstractBitmap.createBlank(sprite.width + padding * 2, sprite.height + padding * 2);
			i.drawBitmap(sprite, padding, padding, PixelOp.FIRST);
			for (int y, x = 0; x < i.width; x++) {
				// Border pixels copy the nearest interior pixel; clamping x makes the corners take
				// the sprite's corner pixels.
				i.setArgb(x, 0, i.argbAt(MathUtil.clamp(x, padding, i.width - padding - 1), 1));
				i.setArgb(x, y = i.height - 1, i.argbAt(MathUtil.clamp(x, padding, i.width - padding - 1), y - 1));
			}
			for (int x, y = 1; y < i.height - 1; y++) {
				i.setArgb(0, y, i.argbAt(1, MathUtil.clamp(y, padding, i.height - padding - 1)));
				i.setArgb(x = i.width - 1, y, i.argbAt(x - 1, MathUtil.clamp(y, padding, i.height - padding - 1)));
			}
			padded = i;
		}
		var w1 = padded.getWidth();
		var h1 = padded.getHeight();
		
		var lp = project;
		AbstractBitmap n;
		int destX, destY;
		// Images go to the right of the graphic while the width stays within 4096, otherwise below
		// it; a 4000-wide graphic with a 120-wide image gets the image stacked underneath.
		if (lp.graphic.getWidth() + w1 <= 4096) {
			destX = lp.graphic.getWidth();
			n = AbstractBitmap.createBlank(lp.graphic.getWidth() + w1, Math.max(lp.graphic.getHeight(), h1));
			destY = 0;
		} else {
			destY = lp.graphic.getHeight();
			n = AbstractBitmap.createBlank(Math.max(lp.graphic.getWidth(), w1), lp.graphic.getHeight() + h1);
			destX = 0;
		}
		n.drawBitmap(lp.graphic, 0, 0, PixelOp.FIRST);
		n.drawBitmap(padded, destX, destY, PixelOp.FIRST);
		lp.setCanvas(n);
		// place and dim describe the interior without padding, while offset keeps the unpadded
		// sprite size for the caller.
		var place = Point.create(destX + padding, destY + padding);
		var dim = new Dimension();
		dim.width = w1 - padding - padding;
		dim.height = h1 - padding - padding;
		var offset = Point.create(sprite.width, sprite.height);
		
		// looks for the first layer index not in use; the result is not used
		int newID = 0;
		{
			boolean b = true;
			while (b) {
				b = false;
				for (int i = 0; i < layers.size; i++) {
					if (newID == layers.get(i).indexInTimeline()) {
						b = true;
						newID++;
					}
				}
			}
		}
		
		var op = new Layer(this, padVisible, place.column, place.row, dim.width, dim.height);
		layers.insert(id, op);
		return new Pair<>(op, offset);
	}
	
	/**
	 * Sets the step size and snaps the start and length of every frame to it.
	 */
	public final void setStepSize(int size) {
		this.stepSize = size;
		if (project.frames.size <= 0) return;
		// Rounds to the nearest multiple, with halves going up, and never leaves a length under
		// one step. Example with size 50: start 130 and length 20 give end 180, start 150 and
		// length 50.
		int rnd = size / 2;
		for (int i = 0, a, end; i < project.frames.size; i++) {
			Frame frame = project.getFrame(i);
			a = frame.start;
			end = a + (frame.length > size ? frame.length : size);
			frame.start = ((a + rnd) / size) * size;
			frame.length = ((end + rnd) / size) * size - frame.start;
		}
	}
	
	/**
	 * Each entry divides 1000 evenly.
	 */
	public static final int[] stepSizes = {10, 20, 25, 40, 50, 100, 125, 200, 250, 500, 1000};
	
	public final Layer getLayer(int index) {
		return layers.get(index);
	}
	
}
