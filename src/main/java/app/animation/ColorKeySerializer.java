/*
 * Writes a ColorKey as one tint-ordinal byte, four shorts, an int color and two bytes, then reads
 * them back in exactly that order, so both methods must change together.
 */
package app.animation;

import app.loader.Serializer;

import app.bytes.LookaheadReader;

import app.bytes.ControlWriter;

public final class ColorKeySerializer extends Serializer {
	
	public final int version() {
		return 1;
	}
	
	public final Object readObject(LookaheadReader in, int ver) {
		ColorKey key = new ColorKey();
		byte b = in.readByte();
		// Ordinals past the known tints fall back to MOD_RED; the ver argument is not consulted.
		if (b < ColorKey.TintColor.all.length) key.tint = ColorKey.TintColor.all[b];
		else key.tint = ColorKey.TintColor.MOD_RED;
		key.left = in.readShort();
		key.top = in.readShort();
		key.width = in.readShort();
		key.height = in.readShort();
		key.color = in.readInt();
		key.alpha = in.readByte();
		key.flags = in.readByte();
		return key;
	}
	
	public final void writeObject(ControlWriter out, Object obj) {
		ColorKey key = (ColorKey) obj;
		out.writeByte((byte) key.tint.ordinal());
		out.writeShort(key.left);
		out.writeShort(key.top);
		out.writeShort(key.width);
		out.writeShort(key.height);
		out.writeInt(key.color);
		out.writeByte(key.alpha);
		out.writeByte(key.flags);
	}
	
}
