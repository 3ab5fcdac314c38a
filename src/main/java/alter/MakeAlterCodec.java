/*
 * Serializes a MakeAlter as two independent optional longs, the session millis and the random
 * seed. Each is written as a presence flag followed by a one-entry block.
 */
package alter;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.noise.LcgRandom;
import app.time.Session;

public final class MakeAlterCodec extends Serializer {
  @Override
  public final void writeObject(ControlWriter data, Object object) {
    MakeAlter subject = (MakeAlter) object;
    if (subject.gameId != null) {
      data.writeBoolean(true);
      data.beginBlock(1);
      data.writeLong(subject.gameId.millis);
      data.writeEnd();
    } else {
      data.writeBoolean(false);
    }
    // The seed is stored as its raw long state. Decoding builds a new LcgRandom from that value.
    if (subject.seed != null) {
      data.writeBoolean(true);
      data.beginBlock(1);
      data.writeLong(subject.seed.seed);
      data.writeEnd();
    } else {
      data.writeBoolean(false);
    }
  }

  @Override
  public final Object readObject(LookaheadReader data, int version) {
    MakeAlter subject = new MakeAlter();
    Session gameId;
    if (data.readBoolean()) {
      data.beginBlock(1);
      gameId = new Session(data.readLong());
      data.endBlock();
    } else {
      gameId = null;
    }
    subject.gameId = gameId;
    // Starting from null means a false flag leaves the seed null, and applyAlter passes that
    // straight to setupGame.
    LcgRandom seed = null;
    if (data.readBoolean()) {
      data.beginBlock(1);
      seed = new LcgRandom(data.readLong());
      data.endBlock();
    }
    subject.seed = seed;
    return subject;
  }

  @Override
  public final int version() {
    return 1;
  }
}
