/*
 * Reads and writes a TopicId as nothing but its TimeUuid, so a stored topic looks exactly like its
 * bare id. It reports format version 1, and readObject ignores the version it is given.
 */
package app.roster;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;

public final class TopicIdSerializer extends Serializer {  
  @Override public final Object readObject(final LookaheadReader reader, int versionNumber) {
    return new TopicId((TimeUuid) TimeUuid.serializer.read(reader));
  }

  @Override public final void writeObject(final ControlWriter writer, final Object value) throws IoException {
    final TopicId topic = (TopicId) value;
    TimeUuid.serializer.write(writer, topic.item);
  }
  
  @Override public final int version() {
  	return 1;
  }
} /// : ~
