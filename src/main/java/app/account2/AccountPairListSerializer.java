/*
 * Writes an AccountPair list as an int count followed by each entry through AccountPair's
 * serializer. Reading consumes the count first, then that many entries in the same order, into a
 * new list.
 */
package app.account2;

import app.loader.Serializer;

import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;

import app.error.IoException;

import app.store2.ObjectList;

public final class AccountPairListSerializer extends Serializer {

	@Override
	public int version() { return 1; }

	@Override
	public void writeObject(ControlWriter controlWriter, Object obj) throws IoException {
		AccountPair.AccountPairList value = (AccountPair.AccountPairList) obj;
		// The count must come before the entries because the reader relies on it to know how many
		// entries follow.
		controlWriter.writeInt(value.entries.size);
		for (int i = 0; i < value.entries.size; i++) {
			AccountPair.serializer.write(controlWriter, value.entries.get(i));
		}
	}

	@Override
	public Object readObject(LookaheadReader lookaheadReader, int version) {
		AccountPair.AccountPairList obj = new AccountPair.AccountPairList();
		// The count sizes the new list and bounds the loop. A count of zero yields an empty list.
		int n = lookaheadReader.readInt();
		obj.entries = new ObjectList<>(n, 0);
		for (int i = 0; i < n; i++) {
			AccountPair v = (AccountPair) AccountPair.serializer.read(lookaheadReader);
			obj.entries.add(v);
		}
		return obj;
	}
}
