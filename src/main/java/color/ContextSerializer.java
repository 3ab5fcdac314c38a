package color;

import app.bytes.BufferReader;
import app.bytes.BufferWriter;
import app.bytes.ByteArrayReader;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.game4.WorldData;
import app.loader.Serializer;
import app.store2.ByteRingBuffer;
import app.store2.StoreSource;
import chess.GameState;

/**
 * Serializer of values that are read and written against a context object, each value in a block
 * tagged with the serializer's type id.
 */
public abstract class ContextSerializer {

  public abstract int getTypeId();

  public Object deserialize(byte[] in, Object context) {
    ByteArrayReader r1 = new ByteArrayReader(in);
    BufferReader r2 = new BufferReader(r1);
    LookaheadReader in1 = new LookaheadReader(r2);
    Object out = read(in1, context);
    in1.close();
    return out;
  }

  /**
   * Writes this object through the buffer and reads it straight back; the buffer is cleared only
   * after a successful read.
   */
  public Object roundTrip(WorldData state, ByteRingBuffer buff) {
    Serializer ser = GameState.STATE_CODEC;
    try {
      BufferWriter w0 = new BufferWriter(buff);
      ControlWriter w1 = new ControlWriter(w0);
      this.write(w1, ser, state);
      w1.flush();

      Object out;
      StoreSource s1 = new StoreSource(w0);
      LookaheadReader r1 = new LookaheadReader(s1);
      out = this.read(r1, ser);
      buff.clear();

      return out; } catch (IoException ee) {
        throw new UncheckedException(ee); } }

  /**
   * A leading boolean marks a present value; false stands for null. This mirrors write.
   */
  public Object read(LookaheadReader src, Object context) {
    if (src.readBoolean()) {
      int subLen = src.beginBlock(this.getTypeId());
      Object out = this.readBody(src, context, subLen);
      src.endBlock();
      return out;
    } else {
      return null; } }

  public void write(ControlWriter dst, Object context, Object data)
      throws IoException {

    if (data != null) {
      dst.writeBoolean(true);
      // The type id written here is what read checks in beginBlock, so both sides must agree on
      // getTypeId.
      dst.beginBlock(this.getTypeId());
      this.writeBody(dst, context, data);
      dst.writeEnd();
    } else {
      dst.writeBoolean(false); } }

  public abstract Object readBody(LookaheadReader src, Object context,
      int subLen);

  public abstract void writeBody(ControlWriter dst, Object context,
      Object data) throws IoException;

}
