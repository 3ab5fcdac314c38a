/*
 * Writes a Language as just its code string and reads it back with Language.fromCode, so a string
 * matching no code or alias reads back as null.
 */
package geo;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class LanguageSerializer extends Serializer {



/*######  SERIALIZATION  ######################################################*/

	@Override
	public final void writeObject(ControlWriter writer, Object value)
	{
		// STRING CODE ONLY.
		writer.writeString(((Language)value).code);
	}



	/**
	 * revision is unused, so every revision reads the same format.
	 */
	@Override
	public final Object readObject(LookaheadReader reader, int revision)
	{
		// STRING CODE ONLY.
		return Language.fromCode(reader.readString());
	}




	@Override
	public final int version()
	{
		return 1;
	}


}
