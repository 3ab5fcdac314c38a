/*
 * Serializes a layer sprite as its image, through the image serializer, followed by the x and y
 * offsets as ints; readObject reads the same three values in the same order, and with a single
 * version it ignores the version argument.
 */
package unit;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.movie.PictImage;
import unit.UnitGraphics.Layer;

public final class SpriteSerializer extends Serializer
{

	@Override
	public int version()
	{
		return 1;
	}

	@Override
	public Object readObject(LookaheadReader input, int version)
	{
		Layer.Sprite sprite = new Layer.Sprite();
		sprite.image = PictImage.SERIALIZER.read(input);
		sprite.offsetX = input.readInt();
		sprite.offsetY = input.readInt();
		return sprite;
	}

	@Override
	public void writeObject(ControlWriter output, Object value) throws IoException
	{
		Layer.Sprite sprite = (Layer.Sprite) value;
		PictImage.SERIALIZER.write(output, sprite.image);
		output.writeInt(sprite.offsetX);
		output.writeInt(sprite.offsetY);
	}
}
