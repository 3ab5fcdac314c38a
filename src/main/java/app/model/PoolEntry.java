/*
 * Base for pool entries; PoolEntrySerializer writes each entry's one-byte typeId first, and that
 * byte selects the variant.
 */
package app.model;

public abstract class PoolEntry {
  public static final PoolEntrySerializer SERIALIZER = new PoolEntrySerializer();

  public abstract byte typeId();
}
