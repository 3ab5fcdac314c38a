/*
 * Serializes SessionState at format version 3 as one fixed sequence: the device and config through
 * their own codecs, an optional update session, timestamps, counters, byte totals, two flag bytes
 * and the token. Groups preceded by writeLimit(2) or writeLimit(3) are read only from data of at
 * least that version, so changes to the nested codecs also change this stream.
 */
package app.env;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.time.Session;

public final class SessionStateCodec extends Serializer {

  @Override
  public final int version() { return 3; }

  @Override
  public final void writeObject(ControlWriter out, Object obj) throws IoException {
    final SessionState state = (SessionState) obj;
    
    DeviceIdentity.codec.write(out, state.device);
    AppConfig.codec.write(out, state.config);
    if (state.updated != null) {
      out.writeBoolean(true);
      out.beginBlock(1);
      out.writeLong(state.updated.millis);
      out.writeEnd();
    } else {
      out.writeBoolean(false);
    }
    out.writeLong(state.started);
    out.writeLimit(2);
    // The five counters keep null distinct from zero, and data older than version 2 reads all of
    // them as null.
    out.writeNullableLong(state.launches);
    out.writeNullableLong(state.crashes);
    out.writeNullableLong(state.installs);
    out.writeNullableLong(state.errors);
    out.writeNullableLong(state.sessions);
    out.writeLimit(1);
    // The byte totals are read for every version, so they directly follow the counters, or follow
    // started in version 1 data.
    out.writeLong(state.bytesSent);
    out.writeLong(state.bytesReceived);
    out.writeLimit(3);
    out.writeByte(state.flagsA);
    out.writeByte(state.flagsB);
    out.writeLimit(1);
    out.writeLong(state.firstRun);
    out.writeLong(state.lastRun);
    out.writeBoolean(state.isFirst);
    out.writeString(state.token);
  }
  
  @Override
  public final Object readObject(LookaheadReader in, int version) {
    final SessionState state = new SessionState();

    state.device = (DeviceIdentity) DeviceIdentity.codec.read(in);
    state.config = (AppConfig) AppConfig.codec.read(in);
    if (in.readBoolean()) {
      in.beginBlock(1);
      state.updated = new Session(in.readLong());
      in.endBlock();
    } else {
      state.updated = null;
    }
    state.started = in.readLong();
    if (version >= 2) {
      state.launches = in.readNullableLong();
      state.crashes = in.readNullableLong();
      state.installs = in.readNullableLong();
      state.errors = in.readNullableLong();
      state.sessions = in.readNullableLong();
    } else {
      state.launches = null;
      state.crashes = null;
      state.installs = null;
      state.errors = null;
      state.sessions = null;
    }
    state.bytesSent = in.readLong();
    state.bytesReceived = in.readLong();
    if (version >= 3) {
      // Version 1 and 2 data carry no flag bytes, so both flags start at 0 and firstRun is read
      // right after bytesReceived.
      state.flagsA = in.readByte();
      state.flagsB = in.readByte();
    } else {
      state.flagsA = 0;
      state.flagsB = 0;
    }
    state.firstRun = in.readLong();
    state.lastRun = in.readLong();
    state.isFirst = in.readBoolean();
    state.token = in.readString();
    
    return state;
  }

}
