/*
 * Writes and reads an Estate in two parts: a header holding only its Index, from which readHeader
 * makes an otherwise empty Estate, and a body holding every other field in a fixed order. readBody
 * fills the Estate it is given. Subject, project, estate and sector references are stored as Index
 * values and resolved back through the PageSource passed as context. Each map is written as a
 * count followed by key and amount pairs. The resident, the output and the area are each preceded
 * by a boolean presence flag.
 */
package game.data;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.ChildSerializer;
import app.model3.Project;
import app.model3.ShortVector;
import app.page.PageSource;
import app.store2.KeyedCache;
import app.usage.Subject;

public final class EstateSerializer extends ChildSerializer {
	@Override public int version () {
		return 1;
	}

	@Override
	public void writeBody (ControlWriter writer, Object context, Object value) throws IoException {
		final PageSource dataSource = (PageSource) context;
		final Estate estate = (Estate) value;
		writer.writeString(estate.name);
		writer.writeString(estate.description);
		//inputs
		writer.writeInt(estate.inputs.list.size);
		for (int n = 0; n < estate.inputs.list.size; ++n) {
			final Subject subject = estate.inputs.keyAt(n);
			// A null subject key is written as a null Index, and readBody turns a null Index back
			// into a null key, so such entries survive a round trip.
			Index.serializer.write(writer, null != subject? subject.key : null);
			
			writer.writeInt(estate.inputs.get(subject));
		}
		//consumption costs
		writer.writeInt(estate.consumption.list.size);
		for (int n = 0; n < estate.consumption.list.size; ++n) {
			final Subject subject = estate.consumption.keyAt(n);
			Index.serializer.write(writer, null != subject? subject.key : null);
			
			writer.writeInt(estate.consumption.get(subject));
		}
		writer.writeBoolean(estate.enabled);
		writer.writeBoolean(estate.active);
		//products
		writer.writeInt(estate.products.length);
		for (int n = 0; n < estate.products.length; ++n) {
			// Products and adjacent estates are stored by id, so every element of both arrays must
			// be non-null.
			Index.serializer.write(writer, estate.products[n].id);
		}
		//adjacent estates
		writer.writeInt(estate.adjacent.length);
		for (int n = 0; n < estate.adjacent.length; ++n) {
			Index.serializer.write(writer, estate.adjacent[n].id);
		}
		//resident, preceded by a presence flag
		if (null != estate.resident) {
			writer.writeBoolean(true);
			Index.serializer.write(writer, estate.resident.id);
		} else {
			writer.writeBoolean(false);
		}
		//upgrades
		writer.writeBoolean(estate.upgradable);
		writer.writeInt(estate.upgradeCosts.list.size);
		for (int n = 0; n < estate.upgradeCosts.list.size; ++n) {
			final Subject subject = estate.upgradeCosts.keyAt(n);
			Index.serializer.write(writer, null != subject? subject.key : null);
			
			writer.writeInt(estate.upgradeCosts.get(subject));
		}
		//outputs
		writer.writeInt(estate.production);
		if (null != estate.output) {
			writer.writeBoolean(true);
			Index.serializer.write(writer, estate.output.key);
		} else {
			writer.writeBoolean(false);
		}
		//area, written as its own versioned block
		if (null != estate.area) {
			writer.writeBoolean(true);
			writer.beginBlock(1);
			writer.writeShort(estate.area.first);
			writer.writeShort(estate.area.second);
			writer.writeShort(estate.area.third);
			writer.writeShort(estate.area.fourth);
			writer.writeShort(estate.area.fifth);
			writer.writeEnd();
		} else {
			writer.writeBoolean(false);
		}
	}

	@Override
	public void readBody (LookaheadReader reader, Object context, Object returnValue, int version) {
		// Fields are read in exactly the order writeBody writes them; adding or moving a field on
		// one side shifts every later read.
		final PageSource dataSource = (PageSource) context;
		final Estate estate = (Estate) returnValue;
		
		estate.name = reader.readString();
		estate.description = reader.readString();
		//inputs
		final int inputCount = reader.readInt();
		
		estate.inputs = new KeyedCache<>(inputCount);
		
		for (int n = 0; n < inputCount; ++n) {
			final Index subjectId = Index.serializer.read(reader);
			final Subject key = null != subjectId? dataSource.getSubject(subjectId) : null;
			final int value = reader.readInt();
			estate.inputs.put(key, value);
		}
		//consumption
		final int consumptionCount = reader.readInt();
			
		// Assigned directly rather than through setConsumption, so loaded data keeps zero amounts
		// and skips its food and production checks.
		estate.consumption = new KeyedCache<>(consumptionCount);

		for (int n = 0; n < consumptionCount; ++n) {
			final Index subjectId = Index.serializer.read(reader);
			final Subject key = null != subjectId? dataSource.getSubject(subjectId) : null;
			final int value = reader.readInt();
			estate.consumption.put(key, value);
		}
		estate.enabled = reader.readBoolean();
		estate.active = reader.readBoolean();
		//products
		final int productCount = reader.readInt();
		
		estate.products = new Project[productCount];
		
		for (int n = 0; n < productCount; ++n) {
			estate.products[n] = dataSource.getProject(Index.serializer.read(reader));
		}
		//adjacent estates
		final int adjacentCount = reader.readInt();
		
		estate.adjacent = new Estate[adjacentCount];
		
		for (int n = 0; n < adjacentCount; ++n) {
			estate.adjacent[n] = dataSource.getEstate(Index.serializer.read(reader));
		}
		//resident
		final boolean hasResident = reader.readBoolean();
		if (hasResident) {
			estate.resident = dataSource.getSector(Index.serializer.read(reader));
		} else {
			estate.resident = null;
		}
		estate.upgradable = reader.readBoolean();
		//upgradeCosts
		final int upgradeCostCount = reader.readInt();
		
		estate.upgradeCosts = new KeyedCache<>(upgradeCostCount);
		
		for (int n = 0; n < upgradeCostCount; ++n) {
			final Index subjectId = Index.serializer.read(reader);
			final Subject key = null != subjectId? dataSource.getSubject(subjectId) : null;
			final int value = reader.readInt();
			estate.upgradeCosts.put(key, value);
		}
		estate.production = reader.readInt();
		//output
		final boolean hasOutput = reader.readBoolean();
		if (hasOutput) {
			estate.output = dataSource.getSubject(Index.serializer.read(reader));
		} else {
			estate.output = null;
		}
		//the `area` may be `null`
		{
			final boolean hasValue = reader.readBoolean();
			if (hasValue) {
				// Block version 1 matches beginBlock(1) in writeBody, and the five shorts come
				// back in the order they were written.
				reader.beginBlock(1);
				final ShortVector area = new ShortVector();
				area.first = reader.readShort();
				area.second = reader.readShort();
				area.third = reader.readShort();
				area.fourth = reader.readShort();
				area.fifth = reader.readShort();
				reader.endBlock();
				estate.area = area;
			} else {
				estate.area = null;
			}
		}
	}

	@Override
	public Object readHeader (LookaheadReader reader, Object context, int version) {
		final PageSource dataSource = (PageSource) context;
		// Only the id is set here; every other field keeps its Java default until readBody fills
		// it.
		final Estate estate = new Estate();
		estate.id = Index.serializer.read(reader);
		return estate;
	}

	@Override
	public void writeHeader (ControlWriter writer, Object context, Object id) throws IoException {
		final PageSource dataSource = (PageSource) context;
		final Estate estate = (Estate) id;
		// The header holds only the key, the same Index that readHeader reads back.
		Index.serializer.write(writer, estate.getKey());
	}
}
