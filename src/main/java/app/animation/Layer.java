/*
 * Keeps one track of the timeline: a grid rectangle in the project graphic, frames sorted by start
 * with no overlaps, and color keys that match some of those frames. Each frame also sits in the
 * project's flat frame list, so addFrame and mergeAdjacent update both lists and call syncToSink,
 * depending on batch and the sink. setGrid moves and rescales every frame to a new rectangle and
 * carries matching keys along.
 */
package app.animation;

import app.store2.ObjectList;

import app.decor.Placement;

import app.image.AbstractBitmap;

import app.image.ByteImage;

import app.log2.Log2;

import app.error.UncheckedException;

import app.math.MathUtil;

import com.android.billingclient.api.ClientHelpers;

import java.util.Arrays;

/**
 * A layer of a {@link Timeline}.
 */
public final class Layer {
	
	public static final LayerSerializer serializer = new LayerSerializer();
	public String name;
	public final Timeline timeline;
	public ObjectList<Frame> frames;
	public ObjectList<ColorKey> keys;
	/**
	 * When true, addFrame leaves syncToSink to the caller.
	 */
	public boolean batch;
	
	/** Mirrored into bit 0x20 of each frame's flags. */
	public boolean reversed;
	
	public short gridX, gridY, gridWidth, gridHeight;
	
	/**
	 * frames and keys stay null here until the other constructor or LayerSerializer fills them.
	 */
	public Layer(Timeline timeline) {
		new Placement(null);
		this.timeline = timeline;
	}
	
	public Layer(Timeline timeline, boolean reversed, int gridX, int gridY, int gridWidth, int gridHeight) {
		this(timeline);
		this.batch = true;
		this.reversed = reversed;
		this.gridX = (short) gridX;
		this.gridY = (short) gridY;
		this.gridWidth = (short) gridWidth;
		this.gridHeight = (short) gridHeight;
		// Reads the project graphic, so it must be set before this layer is built.
		findCenterPixel();
		frames = new ObjectList<>(8, 0);
		keys = new ObjectList<>(2, 0);
	}
	
	public final Frame getFrame(int index) {
		return frames.get(index);
	}
	
	/**
	 * Returns the index at which a frame spanning the given time fits, or -1 if it
	 * overlaps a frame that is not in {@code ignore}.
	 */
	public final int findInsertIndex(int start, int length, Frame... ignore) {
		// id counts only frames not in ignore. Example: with frames spanning 0-100 and 200-300,
		// start 100 length 100 ends at 200, fits before the second frame and returns 1; start 50
		// overlaps the first frame and returns -1.
		int i, id = 0;
		for (i = 0; i < frames.size; i++) {
			Frame f = frames.get(i);
			if (ignore != null && ClientHelpers.indexOf(ignore, f) >= 0) continue;
			if (start + length <= f.start)
				return id;
			else
				if (start < f.start + f.length) {
					return -1;
				}
			id++;
		}
		return frames.size;
	}
	
	public final Frame addFrame(int start, int length, int left, int top, int width, int height, int color, byte alpha, byte flags) {
		int stepSize = timeline.stepSize;
		// A misaligned start or length is only logged; the frame is still added.
		if (start % stepSize != 0 || length % stepSize != 0)
			Log2.error("Frame not following step size.");
		int index = findInsertIndex(start, length, (Frame[]) null);
		if (index < 0) throw new UncheckedException("Frame cannot be added (time overlap or wrong source).");
		var frame = new Frame(start, length, left, top, width, height,   gridX, gridY, gridWidth, gridHeight, color, alpha, flags);
		frames.insert(index, frame);
		
		var project = timeline.project;
		// Keeps project.frames grouped by layer in layer order: a layer's first frame goes right
		// after the last frame of the nearest earlier layer that has any, or at 0 if no earlier
		// layer has frames.
		if (frames.size <= 1) {
			index = timeline.layers.indexOf(this, false);
			if (index > 0) {
				while (--index >= 0) {
					var frames = timeline.layers.get(index).frames;
					int size = frames.size;
					if (size <= 0) continue;
					project.insertFrameAndNotify(frame, project.frames.indexOf(frames.get(size - 1), false) + 1);
					break;
				}
				if (index < 0) project.insertFrameAndNotify(frame, 0);
			} else project.insertFrameAndNotify(frame, 0);
		} else if (index <= 0) {
			// The new frame became first, so it takes the project position of the frame it
			// displaced, now at index 1.
			project.insertFrameAndNotify(frame, project.frames.indexOf(frames.get(1), false));
		} else project.insertFrameAndNotify(frame, project.frames.indexOf(frames.get(index - 1), false) + 1);
		
		if (!batch) project.syncToSink();
		return frame;
	}
	
	public final void mergeAdjacent() {
		// Walks backwards so removing frame i leaves lower indices intact and a merged frame can
		// absorb its predecessor next: spans 0-100, 100-200 and 200-300 first become 0-100 and
		// 100-300, then 0-300.
		for (int i = frames.size - 1; i > 0; i--) {
			var f1 = frames.get(i - 1);
			var f2 = frames.get(i);
			//different grid position
			if (f1.gridX != f2.gridX || f1.gridY != f2.gridY || f1.gridWidth != f2.gridWidth || f1.gridHeight != f2.gridHeight) continue;
			//different drawn shape
			if (f1.left != f2.left || f1.top != f2.top || f1.width != f2.width || f1.height != f2.height) continue;
			//different color
			if (f1.color != f2.color || f1.alpha != f2.alpha) continue;
			//different flags
			if (f1.flags != f2.flags) continue;
			
			// Sorting by start puts the earlier frame first; the inner loop runs once and merges
			// only when that frame ends exactly where the other starts.
			Frame[] pair = {f1, f2};
			Arrays.sort(pair);
			for (int j = 1; j > 0; j--) {
				var f3 = pair[j - 1];
				var f4 = pair[j];
				if (f3.start + f3.length == f4.start) {//f4 starts where f3 ends
					f3.length += f4.length;
					frames.removeValue(f4);
					var project = timeline.project;
					project.frames.removeValue(f4);
					if (project.sink != null) {
						project.syncToSink();
					}
				}
			}
		}
	}
	
	/**
	 * Removes every color key that no longer matches any frame of this layer.
	 */
	public final void removeUnusedKeys() {
		// Runs backwards so removeAt does not skip the next key; with no frames, every key is
		// removed.
		for (int i = keys.size - 1; i >= 0; i--) {
			var key = keys.get(i);
			boolean has = false;
			for (int j = 0; j < frames.size; j++)
				if (key.matches(frames.get(j))) {
					has = true;
					break;
				}
			if (!has) keys.removeAt(i);
		}
	}
	
	/** Searches the most opaque pixel nearest the grid center; the result is not kept. */
	public final void findCenterPixel() {
		int maxA = 0;
		long minD = Integer.MAX_VALUE;
		AbstractBitmap image = timeline.project.graphic;
		for (int y = 0; y < gridHeight; y++)
			for (int x = 0; x < gridWidth; x++) {
				int a = image.getAlpha(gridX + x, gridY + y) & 0xFF;
				// Lower alpha never wins, higher alpha always wins, and equal alpha wins only when
				// nearer the center, measured as squared distance from (gridWidth/2, gridHeight/2)
				// using integer halves.
				if (a < maxA) continue;
				long x2 = x - gridWidth / 2;
				long y2 = y - gridHeight / 2;
				long dist = x2 * x2 + y2 * y2;
				if (dist < minD || a > maxA) {
					minD = dist;
					maxA = a;
				}
			}
	}
	
	public final int indexInTimeline() {
		return timeline.layers.indexOf(this, false);
	}
	
	public final ByteImage createImage() {
		return timeline.project.graphic.subBitmap(gridX, gridY, gridWidth, gridHeight);
	}
	
	/**
	 * Returns true if this object has more than one frame, or a frame with a start and length
	 * that do not cover the entirety of the loop area.
	 */
	public final boolean needsRender() {
		int end = timeline.project.resolveLoopCount();
		// With no frames the first test is already true, so get(0) is never reached.
		return frames.size != 1 || frames.get(0).start != 0 || frames.get(0).length != end;
	}
	
	public final boolean sameGrid(Layer other) {
		// Null gives false; the reversed flag is not compared.
		return other != null && gridX == other.gridX && gridY == other.gridY && gridWidth == other.gridWidth && gridHeight == other.gridHeight;
	}
	
	public final void setGrid(int gridX, int gridY, int gridWidth, int gridHeight, boolean reversed) {
		if (reversed != this.reversed || gridX != this.gridX || gridY != this.gridY || gridWidth != this.gridWidth || gridHeight != this.gridHeight) {
			this.reversed = reversed;
			this.gridX = (short) gridX;
			this.gridY = (short) gridY;
			this.gridWidth = (short) gridWidth;
			this.gridHeight = (short) gridHeight;
			// Each frame's key is looked up before the frame changes, because matches compares the
			// very fields about to be rewritten.
			for (int i = 0; i < frames.size; i++) {
				var frame = frames.get(i);
				ColorKey key = null;
				for (int a = 0; a < keys.size; a++) {
					var b = keys.get(a);
					if (b.matches(frame)) {
						key = b;
						break;
					}
				}
				// A frame that filled its old grid width takes the new width; otherwise it is
				// scaled around its center. Example: grid 100 to 50 with left 10 and width 40
				// gives s 0.5, left 20 and width 20, so the center stays at 30.
				if (frame.gridWidth != this.gridWidth)
					if (frame.gridWidth == frame.width) frame.width = this.gridWidth;
					else {
						float s = this.gridWidth / (float) frame.gridWidth;
						frame.left += (short) MathUtil.round((frame.width - frame.width * s) / 2F);
						frame.width = (short) MathUtil.round(frame.width * s);
					}
				if (frame.gridHeight != this.gridHeight)
					if (frame.gridHeight == frame.height) frame.height = this.gridHeight;
					else {
						float s = this.gridHeight / (float) frame.gridHeight;
						frame.top += (short) MathUtil.round((frame.height - frame.height * s) / 2F);
						frame.height = (short) MathUtil.round(frame.height * s);
					}
				
				frame.flags = (byte) ((frame.flags & ~0x20) | (this.reversed ? 0x20 : 0));
				frame.gridX = this.gridX;
				frame.gridY = this.gridY;
				frame.gridWidth = this.gridWidth;
				frame.gridHeight = this.gridHeight;
				
				// The key is rewritten to the frame's new values so it still matches; keys
				// matching no frame are dropped afterwards.
				if (key == null) continue;
				key.left = frame.left;
				key.top = frame.top;
				key.width = frame.width;
				key.height = frame.height;
				key.color = frame.color;
				key.alpha = frame.alpha;
				key.flags = frame.flags;
			}
			removeUnusedKeys();
			findCenterPixel();
		}
	}
	
}
