/*
 * Reads and writes a Layer with its Timeline as context. Frames are stored as indices into the
 * project's frame list, so those frames must be loaded first, and the layer then shares the same
 * Frame objects. Each writeLimit value matches the version check that guards the same field in
 * readBody.
 */
package app.animation;

import color.ContextSerializer;

import app.store2.ObjectList;

import app.bytes.LookaheadReader;

import app.bytes.ControlWriter;

import app.error.IoException;

import app.error.UncheckedException;

public final class LayerSerializer extends ContextSerializer {
	
	public final int getTypeId() {
		return 4;
	}
	
	public final Object readBody(LookaheadReader in, Object context, int ver) {
		Timeline tline = (Timeline) context;
		Layer layer = new Layer(tline);
		// Older versions have no name or reversed flag, which default to null and false.
		if (ver >= 2) layer.name = in.readString();
		else layer.name = null;
		layer.batch = in.readBoolean();
		if (ver >= 3) layer.reversed = in.readBoolean();
		else layer.reversed = false;
		layer.gridX = in.readShort();
		layer.gridY = in.readShort();
		layer.gridWidth = in.readShort();
		layer.gridHeight = in.readShort();
		// Needs the project graphic already loaded.
		layer.findCenterPixel();
		var size = in.readInt();
		var projectFrames = tline.project.frames;
		// The count and every index are checked against the project frames, and out-of-range
		// values raise UncheckedException.
		if (size < 0 || size > projectFrames.size)
			throw new UncheckedException("Invalid layer frame count: " + size);
		layer.frames = new ObjectList<>(size, 0);
		for (int i = 0; i < size; i++) {
			int index = in.readInt();
			if (index < 0 || index >= projectFrames.size)
				throw new UncheckedException("Invalid layer frame index: " + index);
			layer.frames.add(projectFrames.get(index));
		}
		if (ver >= 4) {
			size = in.readInt();
			// This sets capacity only: 10 stored keys with 3 frames reserve 3 slots, and never
			// fewer than 2.
			layer.keys = new ObjectList<>(Math.max(2, Math.min(size, layer.frames.size)), 0);
			for (int i = 0; i < size; i++) {
				layer.keys.add((ColorKey) ColorKey.serializer.read(in));
			}
			// Keys that match none of the loaded frames are discarded.
			layer.removeUnusedKeys();
		} else {
			layer.keys = new ObjectList<>(2, 0);
		}
		return layer;
	}
	
	public final void writeBody(ControlWriter out, Object context, Object type) throws IoException {
		//context -- Timeline, type -- Layer
		Timeline tline = (Timeline) context;
		Layer layer = (Layer) type;
		out.writeLimit(2);
		out.writeString(layer.name);
		
		out.writeLimit(1);
		out.writeBoolean(layer.batch);
		
		out.writeLimit(3);
		out.writeBoolean(layer.reversed);
		
		out.writeLimit(1);
		out.writeShort(layer.gridX);
		out.writeShort(layer.gridY);
		out.writeShort(layer.gridWidth);
		out.writeShort(layer.gridHeight);
		out.writeInt(layer.frames.size);
		for (int i = 0; i < layer.frames.size; i++) {
			out.writeInt(tline.project.frames.indexOf(layer.frames.get(i), false));
		}
		out.writeLimit(4);
		out.writeInt(layer.keys.size);
		for (int i = 0; i < layer.keys.size; i++) {
			ColorKey.serializer.write(out, layer.keys.get(i));
		}
		out.writeLimit(1);
	}
}
