/*
 * Converts a SubscriptionKey, an ordered pair of TopicId and optional UserId, to and from the
 * stream. The topic is written first, then a boolean flag, then a block holding the user's
 * TimeUuid only when a user is present. readObject consumes the same sequence and rebuilds the key
 * with a null user when the flag is false.
 */
package app.roster;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Pair;
import app.ids.TimeUuid;
import app.loader.Serializer;

public final class SubscriptionKeySerializer extends Serializer {  
  @Override public final Object readObject(final LookaheadReader reader, int versionNumber) {
    TopicId topic = (TopicId) TopicId.SERIALIZER.read(reader);
    
    UserId user;
    if (reader.readBoolean()) {
      reader.beginBlock(1);
      user = new UserId((TimeUuid) TimeUuid.serializer.read(reader));
      reader.endBlock();
    } else user = null;
    
    return new SubscriptionRecord.SubscriptionKey(topic, user);
  }

  @Override public final void writeObject(final ControlWriter writer, final Object value) throws IoException {
    SubscriptionRecord.SubscriptionKey key = (SubscriptionRecord.SubscriptionKey)value;
    // The key's item is the ordered pair built by the SubscriptionKey constructor, so first is the
    // topic and second is the user.
    TopicId.SERIALIZER.write(writer, (TopicId) ((Pair.OrderedPair) key.item).first);
    
    final UserId user = (UserId) ((Pair.OrderedPair) key.item).second;
    if (user != null) {
      writer.writeBoolean(true);
      writer.beginBlock(1);
      
      TimeUuid.serializer.write(writer, user.item);
      writer.writeEnd();
    } else writer.writeBoolean(false);
  }
  
  @Override public final int version() {
  	return 1;
  }
} /// : ~
