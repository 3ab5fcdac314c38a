/*
 * Holds one topic's subscription data as mutable public fields under a final TopicId, and converts
 * it to and from the stream through the nested SERIALIZER. readObject and writeObject walk the
 * fields in one fixed order: topic, name, level, optional user, text, hint, picture, count, label,
 * locale, region, start, end. Any field that is added or moved must change both methods together.
 * Identity rests on the topic alone, since id, equals and hashCode compare nothing else. The
 * picture getter and setter let the object serve as an avatar view.
 */
package app.roster;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Wrapper;
import app.ids.Level;
import app.ids.Region;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import markup.Translations;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.time.Session;

public final class Subscription implements Identified, ProxyPict.AvatarView {
  public final static Serializer SERIALIZER = new Serializer() {
    @Override public final Object readObject(final LookaheadReader reader, int versionNumber) {
      Subscription proxy = new Subscription((TopicId) TopicId.SERIALIZER.read(reader));
      proxy.name = reader.readString();
      proxy.level = (Level) Level.serializer.read(reader);

      // A boolean flag comes before the optional user. When it is true, the user's TimeUuid sits
      // inside a block opened with beginBlock(1), matching the write side. When it is false, user
      // stays null.
      if (reader.readBoolean()) {
        reader.beginBlock(1);
        proxy.user = new UserId((TimeUuid) TimeUuid.serializer.read(reader));
        reader.endBlock();
      }

      proxy.text = reader.readString();
      proxy.hint = reader.readString();

      proxy.picture = (PictImage) PictImage.SERIALIZER.read(reader);

      proxy.count = reader.readInt();
      proxy.label = reader.readString();

      proxy.locale = (SupportedLocale) SupportedLocale.SERIALIZER.read(reader);
      proxy.region = (Region) Region.serializer.read(reader);
      proxy.start = (Session) Session.SERIALIZER.read(reader);
      proxy.end = (Session) Session.SERIALIZER.read(reader);
      return proxy;
    }

    @Override public final void writeObject(final ControlWriter writer, final Object value) throws IoException {
      final Subscription proxy = (Subscription)value;
      TopicId.SERIALIZER.write(writer, proxy.topic);

      writer.writeString(proxy.name);
      Level.serializer.write(writer, proxy.level);

      // A missing user is written as a single false with no block, so the reader has to check the
      // same flag before it reads a block.
      if (proxy.user != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
      
        TimeUuid.serializer.write(writer, (TimeUuid) proxy.user.item);
        writer.writeEnd();
      } else writer.writeBoolean(false);
      
      writer.writeString(proxy.text);
      writer.writeString(proxy.hint);

      PictImage.SERIALIZER.write(writer, proxy.picture);
      writer.writeInt(proxy.count);
      writer.writeString(proxy.label);
      
      SupportedLocale.SERIALIZER.write(writer, proxy.locale);
      
      Region.serializer.write(writer, proxy.region);
      Session.SERIALIZER.write(writer, proxy.start);
      Session.SERIALIZER.write(writer, proxy.end);
    }
    
    // readObject is handed this number as versionNumber but does not branch on it, so a format
    // change would need new handling there.
    @Override public final int version() {
      return 1;
    }
  };
  
  /**
   * The only field used for identity. It is final and set only by the constructor; every other
   * field is filled in after construction, for example by readObject.
   */
  public final TopicId topic;
  
  public Level level;
  public String name;
  public UserId user;
          
  public String text;
  public String hint;
  public int count;
  public String label;
  public PictImage picture;

  public SupportedLocale locale;
  public Region region;

  public Session start, end;

  @Override public final Wrapper.Holder id() {
    return topic;
  }

  /**
   * Renders the text field through the translation lookup for the default locale, not through this
   * object's own locale field.
   */
  @Override public final String toString() {
    return Translations.translateWith(SupportedLocale.getDefault(), text);
  }

  @Override public final PictImage getPicture() {
    return picture; 
  }
    
  @Override public final void setPicture(final PictImage picture) {
    this.picture = picture;
  }
  
  @Override public final int hashCode() {
    return topic == null ? 0 : topic.hashCode();
  }

  /**
   * Two subscriptions are equal when both topics are null or the topics are equal; name, user,
   * count and every other field are ignored.
   */
  @Override public final boolean equals(final Object o) {
    if (o != null && o instanceof Subscription) {
      final TopicId other = ((Subscription)o).topic;
      return topic == null ? other == null : topic.equals(other);
    }
    return false;
  }

  public Subscription(final TopicId topic) {
    super();
    this.topic = topic;
  }
} /// : ~
