/*
 * Holds per-topic, per-locale data (version, balance, region, and start and end sessions) under a
 * TopicRecordKey that pairs a TopicId with a locale stored as its string key. The outer SERIALIZER
 * writes the key inline as a flag plus a block, so the key may be null, and then writes the fields
 * in a fixed order. The nested key SERIALIZER writes the key bare, with no flag or block, so the
 * two formats cannot be read with each other's reader. Identity depends only on the key, which
 * here is not final.
 */
package app.roster;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Wrapper;
import app.ids.Pair;
import app.ids.Region;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import series.PairSeries;
import series.StringSeries;
import app.time.Session;

public final class TopicRecord implements Identified {
  public final static Serializer SERIALIZER = new Serializer() {
    @Override public final Object readObject(final LookaheadReader reader, int versionNumber) {
      TopicRecordKey key = null;
      // A false flag means the record was written with a null key. The record is still built, but
      // locale and toString need a non-null key.
      if (reader.readBoolean()) {
        reader.beginBlock(1);
        
        TopicId game = (TopicId) TopicId.SERIALIZER.read(reader);
        SupportedLocale locale = (SupportedLocale) SupportedLocale.SERIALIZER.read(reader);
        
        key = new TopicRecordKey(game, locale);
        reader.endBlock();
      }
      
      TopicRecord record = new TopicRecord(key);

      record.version = reader.readLong();
      record.balance = reader.readLong();

      record.region = Region.serializer.read(reader);
      record.start = Session.SERIALIZER.read(reader);
      record.end = Session.SERIALIZER.read(reader);

      return record;
    }

    @Override public final void writeObject(final ControlWriter writer, final Object value) throws IoException {
      final TopicRecord record = (TopicRecord)value;
      final TopicRecordKey key = record.key; 
      
      if (key != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        
        // first is the topic. The locale is written from getLocaleInfo, which parses the stored
        // string, rather than from the raw pair element.
        TopicId.SERIALIZER.write(writer, (TopicId) ((Pair.OrderedPair) key.item).first);
        SupportedLocale.SERIALIZER.write(writer, key.getLocaleInfo());
        
        writer.writeEnd();
      } else writer.writeBoolean(false);

      writer.writeLong(record.version);
      writer.writeLong(record.balance);
      
      Region.serializer.write(writer, record.region);
      Session.SERIALIZER.write(writer, record.start);
      Session.SERIALIZER.write(writer, record.end);
    }
    
    @Override public final int version() {
      return 1;
    }
  };
  
  public TopicRecordKey key;
    
  public long version;
  public long balance;

  public Region region;
  public Session start, end;

  public TopicRecord(TopicRecordKey key) {
    super();
    this.key = key;
  }

  @Override public final Wrapper.Holder id() {
    return key;
  }

  /**
   * Parses the key's locale string again on every call, and returns null when the key was built
   * with a null locale.
   */
  public final SupportedLocale locale() {
    return key.getLocaleInfo();
  }

  @Override public final String toString() {
    return locale().getDisplayName(null);
  }

  @Override public final boolean equals(final Object o) {
    if (o != null && o instanceof TopicRecord) {
      final TopicRecordKey other = ((TopicRecord)o).key;
      return key == null ? other == null : key.equals(other);
    }
    return false;
  }

  @Override public final int hashCode() {
    return key == null ? 0 : key.hashCode();
  }
  
  /**
   * Stores the locale as a StringSeries of locale.toKey(), not as the locale object, so key
   * equality compares that string. getLocaleInfo turns it back with SupportedLocale.parse.
   */
  public static final class TopicRecordKey extends PairSeries<TopicId, StringSeries> {
    public TopicRecordKey(final TopicId game, final SupportedLocale locale) {
      super(new Pair.OrderedPair<>(game,
          locale != null ? new StringSeries(locale.toKey()) : null));
    }

    public final SupportedLocale getLocaleInfo() {
      final Comparable pair = item;
      if (((Pair.OrderedPair) pair).second != null) {
        return SupportedLocale.parse(((StringSeries) ((Pair.OrderedPair) pair).second).item);
      }
      return null;
    }

    /**
     * The bare key format is the topic followed by the locale, with no presence flag, for writing
     * a key on its own.
     */
    public final static Serializer SERIALIZER = new Serializer() {
      @Override public final void writeObject(final ControlWriter writer, final Object value) throws IoException {
        final TopicRecordKey key = (TopicRecordKey) value;
        TopicId.SERIALIZER.write(writer, (TopicId) ((Pair.OrderedPair) key.item).first);
        SupportedLocale.SERIALIZER.write(writer, key.getLocaleInfo());
      }

      @Override public final Object readObject(final LookaheadReader reader, int versionNumber) {
        return new TopicRecordKey(
            (TopicId) TopicId.SERIALIZER.read(reader), 
              (SupportedLocale) SupportedLocale.SERIALIZER.read(reader));
      }
      
      @Override public final int version() {
        return 1;
      }
    };
  } /// : ~
} /// : ~
