/*
 * Reads values written with one-byte type tags, as ControlWriter produces, and hides that framing
 * from the caller. Tags with a nonzero low nibble announce data (1 boolean through 10 byte array).
 * Of the control tags, 16 and 80 open a block with an int or byte id, 32 closes one, and 48 and 64
 * set a limit as an int or byte. Every read first calls skipControlCodes, which stops only at a
 * data tag on the current block level whose limit is not above the caller's. beginBlock and
 * endBlock bracket a block, saving and restoring the limits on two stacks.
 */
package app.bytes;

import callback.ReadContext;
import app.error.UncheckedException;
import app.tree.TreeNode;
import app.util.CommonUtils;

public final class LookaheadReader implements ProtoReader {
  public interface Context2 {
  }

  /**
   * Growable int stack in which slot 0 is never used: push stores at the incremented size, so
   * entries live in slots 1..size and the top is values[size].
   */
  public static final class IntStack {
    public int[] values = new int[64];
    public int size = 0;

    public final void push(int value) {
      ++size;
      // Doubles capacity when the new index would not fit; for example, the 64th push grows the
      // array to 128.
      if (size >= values.length) {
        int[] increased = new int[values.length * 2];
        System.arraycopy(values, 0, increased, 0, values.length);
        values = increased;
      }
      values[size] = value;
    }
  }

  public final ProtoReader delegate;
  /**
   * Number of nested blocks entered while skipping; values are handed out only at depth 0.
   */
  public int depth = 0;
  public final IntStack outerLimits = new IntStack();
  /**
   * Highest limit the caller accepts for the current block, as set by beginBlock.
   */
  public int outerLimit = Integer.MIN_VALUE;
  public final IntStack innerLimits = new IntStack();
  /**
   * Limit last declared by a limit tag at this level. It is MIN_VALUE until one appears, so values
   * with no declared limit always qualify.
   */
  public int innerLimit = Integer.MIN_VALUE;

  public LookaheadReader(ProtoReader delegate) {
    this.delegate = delegate;
  }

  /**
   * Builds the chain of chunked input, close notifier, buffer decoder and tag reader, then
   * schedules a ReadTask to run when the chunked input reports closed.
   */
  public static void open(TreeNode ready, ReadContext context) {
    ChunkedReader chunked = new ChunkedReader(ready);
    ClosedNotifier notifier = new ClosedNotifier(chunked);
    BufferReader buffer = new BufferReader(notifier);
    LookaheadReader lookahead = new LookaheadReader(buffer);
    buffer.whenReady(new ReadTask(lookahead, context));
  }

  /**
   * Mirrors writeNullableBoolean: a tagged presence flag, followed by the tagged value only when
   * the flag is true.
   */
  public final Boolean readNullableBoolean() {
    return readBoolean() ? Boolean.valueOf(readBoolean()) : null;
  }

  public final Long readNullableLong() {
    return readBoolean() ? Long.valueOf(readLong()) : null;
  }

  @Override public final boolean readBoolean() {
    skipControlCodes();
    return delegate.readBoolean();
  }

  @Override public final byte readByte() {
    skipControlCodes();
    return delegate.readByte();
  }

  @Override public final char readChar() {
    skipControlCodes();
    return delegate.readChar();
  }

  @Override public final float readFloat() {
    skipControlCodes();
    return delegate.readFloat();
  }

  @Override public final int readInt() {
    skipControlCodes();
    return delegate.readInt();
  }

  @Override public final long readLong() {
    skipControlCodes();
    return delegate.readLong();
  }

  @Override public final short readShort() {
    skipControlCodes();
    return delegate.readShort();
  }

  @Override public final byte[] readByteArray() {
    skipControlCodes();
    return delegate.readByteArray();
  }

  @Override public final String readString() {
    skipControlCodes();
    return delegate.readString();
  }

  /**
   * Consumes type tags until one introduces a value that can be read here, skipping values inside
   * nested blocks and values whose limit exceeds the current block's limit.
   */
  public final void skipControlCodes() {
    ProtoReader delegate = this.delegate;
    byte code = delegate.readByte();
    // Data tags have a nonzero low nibble, such as 5 (int) or 10 (bytes); control tags are
    // multiples of 16.
    boolean dataCode = (code & 0xf) != 0;
    while (true) {
      // After beginBlock(3), the stream 64 2 5 <int> sets innerLimit to 2 and returns before the
      // int. With 64 5 instead, the int is skipped and scanning goes on.
      if (dataCode && depth == 0 && innerLimit <= outerLimit) {
        return;
      }
      if (dataCode) {
        // This value lies in a nested block or above the caller's limit, so it is consumed by its
        // width without being decoded.
        switch (code) {
          case 1:
            delegate.skipBoolean();
            break;
          case 2:
            delegate.skipByte();
            break;
          case 3:
            delegate.skipChar();
            break;
          case 4:
            delegate.skipShort();
            break;
          case 5:
            delegate.skipInt();
            break;
          case 6:
            delegate.skipLong();
            break;
          case 7:
            delegate.skipFloat();
            break;
          case 8:
            delegate.skipDouble();
            break;
          case 9:
            delegate.skipString();
            break;
          case 10:
            delegate.skipBytes();
            break;
          default:
            throw new UncheckedException(CommonUtils.appendInt("Flow control not implemented: ", code));
        }
      } else if (code != 16) {
        if (code != 32) {
          if (code != 48) {
            if (code != 64) {
              if (code != 80) {
                throw new UncheckedException(CommonUtils.appendInt("Flow control not implemented: ", code));
              }
              // The id of a nested block is discarded, since only the depth matters while
              // skipping.
              delegate.readByte();
              ++depth;
            } else if (depth == 0) {
              // A limit is read as a signed byte, so 0x80 gives -128. Limits inside nested blocks
              // are read and ignored.
              innerLimit = delegate.readByte();
            } else {
              delegate.readByte();
            }
          } else if (depth == 0) {
            innerLimit = delegate.readInt();
          } else {
            delegate.readInt();
          }
        } else {
          --depth;
        }
      } else {
        // Four-byte block id, discarded.
        delegate.readInt();
        ++depth;
      }

      code = delegate.readByte();
      dataCode = (code & 0xf) != 0;
    }
  }

  /** Skips everything up to the end of the current block and restores the enclosing limits. */
  public final void endBlock() {
    ProtoReader delegate = this.delegate;
    // Consumes tags and values up to the end tag at depth 0, counting nested blocks so that their
    // end tags are not taken for this block's end.
    byte code = delegate.readByte();
    while (true) {
      // The local copy is refreshed on each pass, while the nested-block branches update the field
      // itself.
      int depth = this.depth;
      if (depth == 0 && code == 32) {
        // --size + 1 evaluates to the old size, so this reads the top entry and pops it, restoring
        // the limits that beginBlock saved.
        outerLimit = outerLimits.values[--outerLimits.size + 1];
        innerLimit = innerLimits.values[--innerLimits.size + 1];
        return;
      }
      if ((code & 0xf) != 0) {
        switch (code) {
          case 1:
            delegate.skipBoolean();
            break;
          case 2:
            delegate.skipByte();
            break;
          case 3:
            delegate.skipChar();
            break;
          case 4:
            delegate.skipShort();
            break;
          case 5:
            delegate.skipInt();
            break;
          case 6:
            delegate.skipLong();
            break;
          case 7:
            delegate.skipFloat();
            break;
          case 8:
            delegate.skipDouble();
            break;
          case 9:
            delegate.skipString();
            break;
          case 10:
            delegate.skipBytes();
            break;
          default:
            throw new UncheckedException(CommonUtils.appendInt("Data control not implemented: ", code));
        }
      } else if (code != 16) {
        if (code != 32) {
          if (code != 48) {
            if (code != 64) {
              if (code != 80) {
                throw new UncheckedException(CommonUtils.appendInt("Flow control not implemented: ", code));
              }
              delegate.readByte();
              ++this.depth;
            } else if (depth == 0) {
              innerLimit = delegate.readByte();
            } else {
              delegate.readByte();
            }
          } else if (depth == 0) {
            innerLimit = delegate.readInt();
          } else {
            delegate.readInt();
          }
        } else {
          this.depth = depth - 1;
        }
      } else {
        delegate.readInt();
        ++this.depth;
      }

      code = delegate.readByte();
    }
  }

  /**
   * Skips ahead to the next block on this level, enters it with the given limit and returns the
   * block's id.
   */
  public final int beginBlock(int limit) {
    ProtoReader delegate = this.delegate;
    byte code = delegate.readByte();
    while (true) {
      int depth = this.depth;
      // Only a block opener on the current level is entered. Openers inside nested blocks raise
      // the depth and are skipped along with their contents.
      if (depth == 0 && (code == 80 || code == 16)) {
        outerLimits.push(outerLimit);
        outerLimit = limit;
        innerLimits.push(innerLimit);
        // The new block starts with no declared limit, so its untagged values are readable.
        innerLimit = Integer.MIN_VALUE;
        if (code == 80) {
          // Byte ids come back sign-extended, so 0xFF returns -1.
          return delegate.readByte();
        }
        return delegate.readInt();
      }
      if ((code & 0xf) != 0) {
        switch (code) {
          case 1:
            delegate.skipBoolean();
            break;
          case 2:
            delegate.skipByte();
            break;
          case 3:
            delegate.skipChar();
            break;
          case 4:
            delegate.skipShort();
            break;
          case 5:
            delegate.skipInt();
            break;
          case 6:
            delegate.skipLong();
            break;
          case 7:
            delegate.skipFloat();
            break;
          case 8:
            delegate.skipDouble();
            break;
          case 9:
            delegate.skipString();
            break;
          case 10:
            delegate.skipBytes();
            break;
          default:
            throw new UncheckedException(CommonUtils.appendInt("Data control not implemented: ", code));
        }
      } else if (code != 16) {
        if (code != 32) {
          if (code != 48) {
            if (code != 64) {
              if (code != 80) {
                throw new UncheckedException(CommonUtils.appendInt("Flow control not implemented: ", code));
              }
              delegate.readByte();
              ++this.depth;
            } else if (depth == 0) {
              innerLimit = delegate.readByte();
            } else {
              delegate.readByte();
            }
          } else if (depth == 0) {
            innerLimit = delegate.readInt();
          } else {
            delegate.readInt();
          }
        } else {
          this.depth = depth - 1;
        }
      } else {
        delegate.readInt();
        ++this.depth;
      }

      code = delegate.readByte();
    }
  }

  @Override public final void skipBoolean() {
    // Consumes any control tags and the data tag, then the value itself.
    skipControlCodes();
    delegate.skipBoolean();
  }

  @Override public final void skipByte() {
    skipControlCodes();
    delegate.skipByte();
  }

  @Override public final void skipChar() {
    skipControlCodes();
    delegate.skipChar();
  }

  @Override public final void skipShort() {
    skipControlCodes();
    delegate.skipShort();
  }

  @Override public final void skipInt() {
    skipControlCodes();
    delegate.skipInt();
  }

  @Override public final void skipLong() {
    skipControlCodes();
    delegate.skipLong();
  }

  @Override public final void skipFloat() {
    skipControlCodes();
    delegate.skipFloat();
  }

  @Override public final void skipDouble() {
    skipControlCodes();
    delegate.skipDouble();
  }

  @Override public final void skipString() {
    skipControlCodes();
    delegate.skipString();
  }

  @Override public final void skipBytes() {
    skipControlCodes();
    delegate.skipBytes();
  }

  @Override public final void close() {
    delegate.close();
  }

  @Override public final String toString() {
    return delegate.toString();
  }
}
