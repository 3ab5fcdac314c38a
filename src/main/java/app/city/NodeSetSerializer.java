/*
 * Writes a NodeSet as its stored size, its node count and each node's id through Index.serializer.
 * readBody reads these back in the same order. It sizes the list from the stored size and resolves
 * each id to a Unit through the World passed as wO.
 */
package app.city;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.save.World;
import app.store2.ObjectList;
import color.ContextSerializer;
import unit.Unit;

public final class NodeSetSerializer extends ContextSerializer
{
	@Override
	public final void writeBody(
		ControlWriter cw, Object wO, Object dO)
		throws IoException
	{
		final World world = (World)wO;
		final NodeSet data = (NodeSet)dO;
		cw.writeInt(data.size);
		cw.writeInt(data.nodes.size);
		for (int i = 0; i < data.nodes.size; i++)
		{
			Index.serializer.write(cw, data.nodes.get(i).id);
		}
	}
	
	@Override
	public final Object readBody(
		LookaheadReader br, Object wO, int version)
	{
		final World world = (World)wO;
		final NodeSet data = new NodeSet();
		data.size = br.readInt();
		// The capacity comes from the stored size, not from the node count read on the next line.
		data.nodes = new ObjectList<Unit>(data.size, 0);
		final int nodeLen = br.readInt();
		for (int i = 0; i < nodeLen; i++)
		{
			// Units are looked up by id in the World, not rebuilt from the stream.
			data.nodes.add(world.getPieceById(
				Index.serializer.read(br)));
		}
		return data;
	}
	
	@Override
	public final int getTypeId()
	{
		return 1;
	}
}
