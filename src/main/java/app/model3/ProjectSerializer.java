/*
 * Reads and writes Project records in two phases. The header carries only the id and creates the
 * Project. The body fills in everything else, resolving cost categories and prerequisites through
 * the parent PageSource. The format is at version 3, and readBody supplies defaults for fields
 * that older versions lack.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.ChildSerializer;
import app.page.PageSource;
import app.store2.KeyedCache;
import app.usage.Subject;
import java.util.ArrayList;

public final class ProjectSerializer extends ChildSerializer<PageSource, Project> {
	@Override
	public int version() {
		return 3;
	}

	@Override
	public Project readHeader(final LookaheadReader reader, final PageSource parent, final int version) {
		final var project = new Project();
		project.id = Index.serializer.read(reader);
		return project;
	}

	@Override
	public void writeHeader(final ControlWriter writer, final PageSource parent, final Project project) throws
			IoException {
		Index.serializer.write(writer, project.id);
	}

	@Override
	public void readBody(final LookaheadReader reader, final PageSource parent, final Project project,
	                     final int version) {
		project.name = reader.readString();
		project.description = reader.readString();
		// Enabled was added in version 2; older data treats every project as enabled.
		if (version >= 2) {
			project.enabled = reader.readBoolean();
		} else {
			project.enabled = true;
		}
		final var buildCostCount = reader.readInt();
		final var costKeys = new ArrayList<Subject>();
		final var costValues = new ArrayList<Integer>();
		// Keys and values are gathered in parallel lists first, then copied into a cache sized to
		// the count. A null stored index becomes a null key rather than a lookup.
		for (var i = 0; i < buildCostCount; i++) {
			final var index = Index.serializer.read(reader);
			costKeys.add((index != null) ? parent.getSubject(index) : null);
			costValues.add(Integer.valueOf(reader.readInt()));
		}
		project.buildCosts = new KeyedCache<>(costKeys.size());
		for (var i = 0; i < costKeys.size(); i++) {
			project.buildCosts.put(costKeys.get(i), costValues.get(i));
		}
		final var prerequisiteCount = reader.readInt();
		final var prerequisites = new ArrayList<Project>();
		for (var i = 0; i < prerequisiteCount; i++) {
			prerequisites.add(parent.getProject(Index.serializer.read(reader)));
		}
		project.prerequisites = prerequisites.toArray(new Project[0]);
		// Priority was added in version 3; older data gets Integer.MIN_VALUE, the lowest int
		// value.
		if (version >= 3) {
			project.priority = reader.readInt();
		} else {
			project.priority = Integer.MIN_VALUE;
		}
		// Unlike createWithId, an absent cost here leaves cost null rather than a zero vector.
		if (reader.readBoolean()) {
			reader.beginBlock(1);
			final var cost = new ShortVector();
			cost.first = reader.readShort();
			cost.second = reader.readShort();
			cost.third = reader.readShort();
			cost.fourth = reader.readShort();
			cost.fifth = reader.readShort();
			reader.endBlock();
			project.cost = cost;
		} else {
			project.cost = null;
		}
	}

	@Override
	public void writeBody(final ControlWriter writer, final PageSource parent, final Project project) throws
			IoException {
		writer.writeString(project.name);
		writer.writeString(project.description);
		// Each writeLimit argument matches the version at which readBody starts reading the field
		// that follows: 2 before enabled, 3 before priority, and 1 for fields present from the
		// start.
		writer.writeLimit(2);
		writer.writeBoolean(project.enabled);
		writer.writeLimit(1);
		writer.writeInt(project.buildCosts.list.size);
		for (var i = 0; i < project.buildCosts.list.size; i++) {
			final var category = project.buildCosts.keyAt(i);
			// A null category writes a null index, which readBody turns back into a null key.
			Index.serializer.write(writer, (category != null) ? category.key : null);
			writer.writeInt(project.buildCosts.get(category).intValue());
		}
		writer.writeInt(project.prerequisites.length);
		for (var i = 0; i < project.prerequisites.length; i++) {
			Index.serializer.write(writer, project.prerequisites[i].id);
		}
		writer.writeLimit(3);
		writer.writeInt(project.priority);
		writer.writeLimit(1);
		final var cost = project.cost;
		if (cost != null) {
			writer.writeBoolean(true);
			writer.beginBlock(1);
			writer.writeShort(cost.first);
			writer.writeShort(cost.second);
			writer.writeShort(cost.third);
			writer.writeShort(cost.fourth);
			writer.writeShort(cost.fifth);
			writer.writeEnd();
		} else {
			writer.writeBoolean(false);
		}
	}
}
