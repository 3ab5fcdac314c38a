/*
 * Serializes an InitAlter as an optional session timestamp followed by its competition settings,
 * and reads either layout depending on the stream version.
 */
package alter;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.progression.CompetitionFormat;
import app.progression.OpenMatchFormat;
import app.time.Session;

public final class InitAlterCodec extends Serializer {
  @Override
  public final void writeObject(ControlWriter data, Object object) throws IoException {
    InitAlter subject = (InitAlter) object;
    // Writes a presence flag, then a one-entry block holding the session's millis. An absent
    // session writes only false.
    if (subject.gameId != null) {
      data.writeBoolean(true);
      data.beginBlock(1);
      data.writeLong(subject.gameId.millis);
      data.writeEnd();
    } else {
      data.writeBoolean(false);
    }
    // The settings are written with format version 2.
    data.writeLimit(2);
    CompetitionFormat.FormatStatus.SERIALIZER.write(data, subject.settings);
    data.writeLimit(1);
  }

  @Override
  public final Object readObject(LookaheadReader data, int version) {
    InitAlter subject = new InitAlter();
    Session gameId;
    if (data.readBoolean()) {
      data.beginBlock(1);
      gameId = new Session(data.readLong());
      data.endBlock();
    } else {
      gameId = null;
    }
    subject.gameId = gameId;
    // Streams older than version 2 carry no settings, so nothing more is read and the settings
    // default to OpenMatchFormat.STATUS. For example, a version-1 record decodes with that
    // open-match status.
    subject.settings =
        version >= 2
            ? (CompetitionFormat.FormatStatus) CompetitionFormat.FormatStatus.SERIALIZER.read(data)
            : OpenMatchFormat.STATUS;
    return subject;
  }

  @Override
  public final int version() {
    // Version 2 is what lets readers tell whether a record carries settings.
    return 2;
  }
}
