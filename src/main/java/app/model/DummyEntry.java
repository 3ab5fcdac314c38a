/*
 * Singleton pool entry with type ID zero; PoolEntrySerializer also returns it when it reads an
 * unknown entry ID.
 */
package app.model;

public final class DummyEntry extends PoolEntry {
  public static final DummyEntry INSTANCE = new DummyEntry();

  @Override public final byte typeId() {
    return 0;
  }
}
