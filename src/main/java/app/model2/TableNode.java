/*
 * Holds a named table made of a fixed array of column names and a growable list of rows. addRow is
 * the only shown way to add a row, and it accepts a row only when its value array has exactly one
 * entry per column.
 */
package app.model2;

import account.UserId;
import app.decor.SizedWrapper;
import app.error.UncheckedException;
import app.image.RenderSurface;
import app.store2.ObjectList;
import app.util.CommonUtils;

public final class TableNode implements Node {

	public final String tableName;
	public final ObjectList<Row> rows;
	public final String[] columnNames;

	public TableNode(String tableName, int capacity, String... columnNames) {
		this.tableName = tableName;
		this.rows = new ObjectList<>(capacity, 0);
		this.columnNames = columnNames;
	}

	public final void addRow(Row row) {
		// A row with 2 values added to a table with 3 columns throws an UncheckedException that
		// reports both counts, and the row is not stored; a null row fails earlier, at row.values.
		int valueCount = row.values.length;
		String[] columns = this.columnNames;
		if(valueCount != columns.length)
			throw new UncheckedException(CommonUtils.appendIntAndString(new StringBuilder().append("Column count does not match: expected ").append(columns.length).append(" but was "), row.values.length, "."));
		this.rows.add(row);
	}

	/**
	 * One table line: index, type, label, source and description, plus the values that addRow
	 * checks against the column count.
	 */
	public static final class Row {

		public final int index;
		public final RenderSurface type;
		public final String label;
		public final UserId source;
		public final String description;
		public final Object[] values;

		public Row(int index, SizedWrapper type, String label, UserId source, String description, Object... values) {
			this.index = index;
			this.type = type;
			this.label = label;
			this.source = source;
			this.description = description;
			this.values = values;
		}
	}
}
