/*
 * Writes and reads the fields of an EnhancementInfo in a fixed order, turning subject and project
 * references into Index keys resolved through the PageSource passed as handler. readBody must
 * mirror writeBody field for field, so a field added to one needs the same position in the other.
 * Per-level data is prefixed by its count, and each level carries its bonus percent, a counted
 * list of cost pairs and an optional gating tile.
 */
package app.city;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.Enhancement.EnhancementInfo;
import app.error.IoException;
import app.ids.Index;
import app.model3.Project;
import app.model3.ShortVector;
import app.page.PageSource;
import app.store2.KeyedCache;
import app.usage.Subject;
import climate.Species;
import color.ContextSerializer;

public final class EnhancementInfoSerializer extends ContextSerializer
{
	@Override
	public final Object readBody(LookaheadReader reader, Object handler,
		int version)
	{
		PageSource source;
		EnhancementInfo result;
		ShortVector areas;
		
		source = (PageSource)handler;
		result = new EnhancementInfo();
		result.baseValue = reader.readInt();
		// A leading boolean marks whether a stat index follows; false yields null.
		result.stat = reader.readBoolean() ? source.getSubject(Index
			.serializer.read(reader)) : null;
		if(reader.readBoolean())
		{
			// When present, the footprint is five shorts inside block 1, matching writeBody's
			// beginBlock(1) and writeEnd.
			reader.beginBlock(1);
			areas = new ShortVector();
			areas.first = reader.readShort();
			areas.second = reader.readShort();
			areas.third = reader.readShort();
			areas.fourth = reader.readShort();
			areas.fifth = reader.readShort();
			reader.endBlock();
		}
		else
		{
			areas = null;
		}
		result.footprint = areas;
		result.faction = (Species)Species.SERIALIZER.read(reader);
		result.minX = reader.readInt();
		result.maxX = reader.readInt();
		result.minY = reader.readInt();
		result.maxY = reader.readInt();
		
		// One count sizes all three per-level arrays together. Fields are set directly here, so
		// the length checks in EnhancementInfo.create are not applied.
		int levelCount = reader.readInt();
		result.bonusPercents = new int[levelCount];
		result.costs = new KeyedCache[levelCount];
		result.tiles = new Project[levelCount];
		for(int level = 0; level < levelCount; level++)
		{
			Subject key;
			int costCount;
			result.bonusPercents[level] = reader.readInt();
			costCount = reader.readInt();
			result.costs[level] = new KeyedCache<Subject,Integer>(costCount);
			for(int index = 0; index < costCount; index++)
			{
				Index id = Index.serializer.read(reader);
				// A null index reads back as a null key, matching writeBody, which writes a null
				// index for a null subject.
				key = id != null ? source.getSubject(id) : null;
				result.costs[level].put(key, reader.readInt());
			}
			// After its cost pairs, each level ends with the optional project index of its tile.
			Index id = Index.serializer.read(reader);
			result.tiles[level] = id != null ? source.getProject(id)
				: null;
		}
		result.goldCost = reader.readInt();
		result.duration = reader.readInt();
		result.penalty = reader.readInt();
		return result;
	}
	
	@Override
	public final void writeBody(ControlWriter writer, Object handler,
		Object object) throws IoException
	{
		PageSource source;
		EnhancementInfo data;
		ShortVector areas;
		
		source = (PageSource)handler;
		data = (EnhancementInfo)object;
		writer.writeInt(data.baseValue);
		if(data.stat != null)
		{
			writer.writeBoolean(true);
			Index.serializer.write(writer, data.stat.key);
		}
		else{writer.writeBoolean(false);}
		areas = data.footprint;
		if(areas != null)
		{
			writer.writeBoolean(true);
			writer.beginBlock(1);
			writer.writeShort(areas.first);
			writer.writeShort(areas.second);
			writer.writeShort(areas.third);
			writer.writeShort(areas.fourth);
			writer.writeShort(areas.fifth);
			writer.writeEnd();
		}
		else{writer.writeBoolean(false);}
		Species.SERIALIZER.write(writer, data.faction);
		writer.writeInt(data.minX);
		writer.writeInt(data.maxX);
		writer.writeInt(data.minY);
		writer.writeInt(data.maxY);
		
		// Only the length of bonusPercents is written; costs and tiles are indexed with the same
		// count, as create requires.
		writer.writeInt(data.bonusPercents.length);
		for(int index = 0; index < data.bonusPercents.length; index++)
		{
			writer.writeInt(data.bonusPercents[index]);
			writer.writeInt(data.costs[index].list.size);
			for(int id = 0; id < data.costs[index].list.size; id++)
			{
				Subject key = data.costs[index].keyAt(id);
				Index.serializer.write(writer,
					key != null ? key.key : null);
				// Each cost amount follows its key, so the reader rebuilds the pairs in the same
				// order.
				writer.writeInt(data.costs[index].get(key));
			}
			Index.serializer.write(writer,
				data.tiles[index] != null ? data.tiles[index].id : null);
		}
		writer.writeInt(data.goldCost);
		writer.writeInt(data.duration);
		writer.writeInt(data.penalty);
	}
	
	@Override
	public final int getTypeId() {return 1;}
}
