/*
 * Stores per-user subscription state for one topic under a SubscriptionKey that pairs the topic
 * with an optional user. The nested SERIALIZER writes the key through SubscriptionKeySerializer,
 * then the active flag, four timestamps, version, revision, region and the start and end sessions.
 * It reads them back in exactly that order. Identity, equality and hashing depend only on the key,
 * so records that differ only in timestamps or flags compare equal.
 */
package app.roster;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Wrapper;
import app.ids.Pair;
import app.ids.Region;
import app.loader.Serializer;
import series.PairSeries;
import app.time.Session;

public final class SubscriptionRecord implements Identified {
  public final static Serializer SERIALIZER = new Serializer() {
    @Override public final Object readObject(final LookaheadReader reader, int versionNumber) {
      SubscriptionRecord record = new SubscriptionRecord(
          (SubscriptionKey) SubscriptionKey.SERIALIZER.read(reader));

      // Everything after the key is read by position with no tags between values, so this sequence
      // must match writeObject field for field.
      record.active = reader.readBoolean();
      
      record.createdTime = reader.readLong();
      record.updatedTime = reader.readLong();
      record.lastSeenTime = reader.readLong();
      record.expiresTime = reader.readLong();
      
      record.version = reader.readLong();
      record.revision = reader.readLong();
      record.region = Region.serializer.read(reader);
      record.start = Session.SERIALIZER.read(reader);
      record.end = Session.SERIALIZER.read(reader);

      return record;
    }

    @Override public final void writeObject(final ControlWriter writer, final Object value) throws IoException {
      SubscriptionRecord record = (SubscriptionRecord)value;
      SubscriptionKey.SERIALIZER.write(writer, record.key);

      writer.writeBoolean(record.active);
      
      writer.writeLong(record.createdTime);
      writer.writeLong(record.updatedTime);
      writer.writeLong(record.lastSeenTime);
      writer.writeLong(record.expiresTime);
      
      writer.writeLong(record.version);
      writer.writeLong(record.revision);
      Region.serializer.write(writer, record.region);
      Session.SERIALIZER.write(writer, record.start);
      Session.SERIALIZER.write(writer, record.end);
    } 
    
    @Override public final int version() {
      return 1;
    }
  };
  
  /**
   * Final, so a record's identity cannot change after construction. A null key is accepted and
   * hashes to 0.
   */
  public final SubscriptionKey key;
  
  public boolean active;  
  public long createdTime, updatedTime;
  public long lastSeenTime, expiresTime;
    
  public long version, revision;
  public Region region;
  public Session start, end;

  @Override public final Wrapper.Holder id() {
    return key;
  }

  @Override public final int hashCode() {
    return key == null ? 0 : key.hashCode();
  }

  @Override public final boolean equals(final Object o) {
    if (o != null && o instanceof SubscriptionRecord) {
      final SubscriptionKey other = ((SubscriptionRecord)o).key;
      return key == null ? other == null : key.equals(other);
    }
    return false;
  }

  public SubscriptionRecord(final SubscriptionKey key) {
    super();
    this.key = key;
  }
  
  /**
   * Pairs a TopicId with a UserId as an ordered pair. SubscriptionKeySerializer reads first as the
   * topic and second as the user, so the constructor's argument order fixes that layout. Equality
   * and hashing are inherited from PairSeries.
   */
  public final static class SubscriptionKey extends PairSeries<TopicId, UserId> {
    public final static SubscriptionKeySerializer SERIALIZER = new SubscriptionKeySerializer();
    
    public SubscriptionKey(final TopicId left, final UserId right) {
      super(new Pair.OrderedPair<>(left, right));
    }
  } /// : ~
} /// : ~
