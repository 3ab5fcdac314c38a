/*
 * Saves an Occupation as its city's Index or null, its turns and its active flag, and on reading
 * resolves the index back to a city through the World passed as handler. The allowed estate set is
 * not written.
 */
package app.city;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.save.World;
import color.ContextSerializer;

public final class OccupationSerializer extends ContextSerializer
{
	@Override
	public final Object readBody(LookaheadReader reader, Object handler,
		int version)
	{
		World world;
		Occupation result;
		Index id;
		
		world = (World)handler;
		result = new Occupation();
		id = Index.serializer.read(reader);
		// A null index reads back as no city.
		result.city = id != null ? world.getActorById(id) : null;
		result.turns = reader.readInt();
		result.active = reader.readBoolean();
		return result;
	}
	
	@Override
	public final void writeBody(ControlWriter writer, Object handler,
		Object object) throws IoException
	{
		World world;
		Occupation occupation;
		Index id;
		
		world = (World)handler;
		occupation = (Occupation)object;
		id = occupation.city != null ? occupation.city.id : null;
		Index.serializer.write(writer, id);
		writer.writeInt(occupation.turns);
		writer.writeBoolean(occupation.active);
	}
	
	@Override
	public final int getTypeId() {return 1;}
}
