/*
 * Turns a Layer into a stream and back: four sprites in fixed order, the mirrored and visible
 * flags, the speed ratio, the shift and length pairs, the animated flag, then speed, frame count
 * and start frame. Writing always produces the version 3 layout, while reading accepts older
 * versions and fills in defaults for the groups they lacked. Reader and writer must keep the same
 * field order.
 */
package unit;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import unit.UnitGraphics.Layer;

public final class LayerSerializer extends Serializer
{
	@Override
	public int version()
	{
		return 3;
	}

	@Override
	public Object readObject(LookaheadReader input, int version)
	{
		Layer layer = new Layer();
		layer.primary = (Layer.Sprite) Layer.Sprite.serializer.read(input);
		layer.secondary = (Layer.Sprite) Layer.Sprite.serializer.read(input);
		layer.tertiary = (Layer.Sprite) Layer.Sprite.serializer.read(input);
		layer.quaternary = (Layer.Sprite) Layer.Sprite.serializer.read(input);
		layer.mirrored = input.readBoolean();
		layer.visible = input.readBoolean();
		// Data before version 2 has no speed ratio, so 100 over 1 is used instead.
		if(version >= 2)
		{
			layer.speedNumerator = input.readInt();
			layer.speedDenominator = input.readInt();
		}
		else
		{
			layer.speedNumerator = 100;
			layer.speedDenominator = 1;
		}
		layer.shiftX = input.readInt();
		layer.shiftY = input.readInt();
		layer.lengthX = input.readInt();
		layer.lengthY = input.readInt();
		// Data from before version 3 has no flag, so such layers are treated as animated.
		if (version >= 3)
		{
			layer.animated = input.readBoolean();
		} else {
			layer.animated = true;
		}
		layer.speed = input.readInt();
		layer.frameCount = input.readInt();
		layer.startFrame = input.readInt();
		return layer;
	}

	@Override
	public void writeObject(ControlWriter output, Object value) throws IoException
	{
		Layer layer = (Layer) value;
		Layer.Sprite.serializer.write(output, layer.primary);
		Layer.Sprite.serializer.write(output, layer.secondary);
		Layer.Sprite.serializer.write(output, layer.tertiary);
		Layer.Sprite.serializer.write(output, layer.quaternary);
		output.writeBoolean(layer.mirrored);
		output.writeBoolean(layer.visible);
		// Each limit written here is a version tag placed before a field group. The reader consumes
		// these tags as it skips control codes, and an older reader skips the newer groups.
		output.writeLimit(2);
		output.writeInt(layer.speedNumerator);
		output.writeInt(layer.speedDenominator);
		output.writeLimit(1);
		output.writeInt(layer.shiftX);
		output.writeInt(layer.shiftY);
		output.writeInt(layer.lengthX);
		output.writeInt(layer.lengthY);
		// Tag 3 pairs with the reader's version 3 check; the tag 1 after it returns to fields that
		// every version has.
		output.writeLimit(3);
		output.writeBoolean(layer.animated);
		output.writeLimit(1);
		output.writeInt(layer.speed);
		output.writeInt(layer.frameCount);
		output.writeInt(layer.startFrame);
	}
}
