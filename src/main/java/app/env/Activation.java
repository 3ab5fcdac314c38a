/*
 * Pairs a SimpleVersion with an optional Session. Its version-1 Serializer writes and reads them
 * in a fixed order: first the version through SimpleVersion.SERIALIZER, then a presence flag, then
 * the session's millis inside a block when a session is present.
 */
package app.env;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.time.Session;
import app.version.SimpleVersion;

public final class Activation {

  public SimpleVersion account;
  public Session time;

  public static final Serializer codec = new Serializer() {

    @Override
    public final int version() { return 1; }

    @Override
    public final void writeObject(ControlWriter out, Object obj) throws IoException {
      final Activation activation = (Activation) obj;

      SimpleVersion.SERIALIZER.write(out, activation.account);
      // A null time is written as the single flag false with no block, so readObject must read the
      // flag first to know whether a block follows.
      if (activation.time != null) {
        out.writeBoolean(true);
        out.beginBlock(1);
        out.writeLong(activation.time.millis);
        out.writeEnd();
      } else {
        out.writeBoolean(false);
      }
    }

    @Override
    public final Object readObject(LookaheadReader in, int version) {
      final Activation activation = new Activation();
      activation.account = (SimpleVersion) SimpleVersion.SERIALIZER.read(in);
      if (in.readBoolean()) {
        in.beginBlock(1);
        activation.time = new Session(in.readLong());
        in.endBlock();
      } else {
        activation.time = null;
      }

      return activation;
    }

  };
}
