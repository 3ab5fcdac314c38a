/*
 * Converts a NodeSet.Filter to and from a byte stream. writeBody writes the rule count, then each
 * rule's Direction key (through Direction.SERIALIZER) and its three flags, then depth, limit,
 * strict, first and last. readBody reads the same fields in the same order into a new Filter, so
 * the two methods must change together. The PageSource cast from wO is made in both methods but
 * not used for any field.
 */
package app.city;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.page.PageSource;
import color.ContextSerializer;
import grid.Direction;

public final class FilterSerializer extends ContextSerializer
{
	@Override
	public final void writeBody(
		ControlWriter cw, Object wO, Object dO)
		throws IoException
	{
		final PageSource src = (PageSource)wO;
		final NodeSet.Filter filter = (NodeSet.Filter)dO;
		// The count comes first so readBody can size the rules array before it reads any rule.
		cw.writeInt(filter.rules.length);
		for (int i = 0; i < filter.rules.length; i++)
		{
			Direction.SERIALIZER.write(cw, filter.rules[i].key);
			cw.writeBoolean(filter.rules[i].negated);
			cw.writeBoolean(filter.rules[i].exact);
			cw.writeBoolean(filter.rules[i].wildcard);
		}
		cw.writeInt(filter.depth);
		cw.writeInt(filter.limit);
		cw.writeBoolean(filter.strict);
		cw.writeInt(filter.first);
		cw.writeInt(filter.last);
	}
	
	@Override
	public final Object readBody(
		LookaheadReader br, Object wO, int version)
	{
		final PageSource src = (PageSource)wO;
		final NodeSet.Filter filter = new NodeSet.Filter();
		filter.rules = new NodeSet.Filter.Rule[br.readInt()];
		for (int i = 0; i < filter.rules.length; i++)
		{
			// Rule(int) leaves every field at its default, and the lines below then fill each
			// field from the stream.
			filter.rules[i] = new NodeSet.Filter.Rule(0);
			filter.rules[i].key = (Direction)Direction.SERIALIZER.read(br);
			filter.rules[i].negated = br.readBoolean();
			filter.rules[i].exact = br.readBoolean();
			filter.rules[i].wildcard = br.readBoolean();
		}
		filter.depth = br.readInt();
		filter.limit = br.readInt();
		filter.strict = br.readBoolean();
		filter.first = br.readInt();
		filter.last = br.readInt();
		return filter;
	}
	
	@Override
	public final int getTypeId()
	{
		// NodeSetSerializer also reports type id 1.
		return 1;
	}
}
