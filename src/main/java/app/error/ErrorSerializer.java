/*
 * Converts a SerializableException to and from a stream: a list-form flag, then the kind byte, the
 * message detail, the stack trace with up to five causes, and a count of suppressed errors.
 * Reading a true flag hands the rest to the list serializer, while writing always takes the single
 * form. Kind 2 yields a ServerException and every other kind a ClientException. Causes and
 * suppressed errors come back as plain Throwables carrying only a message and a trace. In the
 * browser, suppressed errors are neither written nor attached.
 */
package app.error;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.env.PlatformType;
import app.i18n.FormattableMessage;
import app.loader.Serializer;
import app.runtime.AppRegistry;
import java.util.ArrayList;

public final class ErrorSerializer extends Serializer<SerializableException> {

  /**
   * Frames are read as class, method, file and line, the order writeStackTrace uses; a negative
   * count fails with UncheckedException.
   */
  private static StackTraceElement[] readTraceElements(LookaheadReader in) {
    int count = in.readInt();
    if (count < 0) {
      throw new UncheckedException("Invalid stack trace length: " + count);
    }
    ArrayList<StackTraceElement> trace = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      trace.add(new StackTraceElement(
        in.readString(), in.readString(), in.readString(), in.readInt()));
    }
    return trace.toArray(new StackTraceElement[0]);
  }

  public static void readStackTrace(LookaheadReader in, Throwable o) {
    StackTraceElement[] trace = readTraceElements(in);
    o.setStackTrace(trace);
    // Each true flag brings one more cause, linked under the previous throwable, so the chain is
    // rebuilt in written order until a false flag.
    while (in.readBoolean()) {
      Throwable c = new Throwable(in.readString());
      o.initCause(c);

      StackTraceElement[] causeTrace = readTraceElements(in);
      c.setStackTrace(causeTrace);
      o = c;
    }
  }

  public static void writeStackTrace(ControlWriter out, Throwable o) {

    StackTraceElement[] trace = o.getStackTrace();
    out.writeInt(trace.length);
    for (int i = 0; i < trace.length; i++) {
      out.writeString(trace[i].getClassName());
      out.writeString(trace[i].getMethodName());
      out.writeString(trace[i].getFileName());
      out.writeInt(trace[i].getLineNumber());
    }

    Throwable c = o.getCause();
    // Caps the chain at five causes: the counter drops to zero right after the fifth is written,
    // and the closing false follows.
    int maxCauses = 5;
    while (c != null) {
      out.writeBoolean(true);
      out.writeString(c.getMessage());

      StackTraceElement[] causeTrace = c.getStackTrace();

      out.writeInt(causeTrace.length);
      for (int i = 0; i < causeTrace.length; i++) {
        out.writeString(causeTrace[i].getClassName());
        out.writeString(causeTrace[i].getMethodName());
        out.writeString(causeTrace[i].getFileName());
        out.writeInt(causeTrace[i].getLineNumber());
      }

      if (--maxCauses > 0) {
        c = c.getCause();
      } else {
        c = null;
      }
    }
    out.writeBoolean(false);
  }

  @Override
  public SerializableException readObject(LookaheadReader in, int serialVersion) {

    SerializableException v;

    if (in.readBoolean()) {
      // stored in list form
      v = (SerializableException) SerializableException.LIST_SERIALIZER.read(in);
    } else {

      // Version 1 data has no kind byte and is read as a client error.
      byte kind = serialVersion >= 2 ? in.readByte() : (byte) 1;

      FormattableMessage d = (FormattableMessage) FormattableMessage.SERIALIZER.read(in);
      // kind 2 is a server error, anything else a client error
      switch (kind) {
        case 2:
          v = new ServerException(d);
          break;
        default:
          v = new ClientException(d);
      }
      readStackTrace(in, v);

      // suppressed errors, stored from version 2 on
      if (serialVersion >= 2) {
        // The count and entries are consumed on every platform so the stream stays aligned; only
        // the attaching is skipped in the browser.
        short suppressed = in.readShort();
        for (int i = 0; i < suppressed; i++) {

          String m = in.readString();
          Throwable s = new Throwable(m);
          readStackTrace(in, s);
          if (AppRegistry.SystemAccess.getPlatformInfo() != PlatformType.BROWSER) {
            v.addSuppressed(s);
          }

        }
      }
    }
    return v;
  }

  @Override
  public void writeObject(ControlWriter out, SerializableException toWrite) throws IoException {

    SerializableException e = toWrite;
    // not in list form
    out.writeBoolean(false);
    out.writeLimit(2);
    out.writeByte(e.getKind());
    out.writeLimit(1);
    FormattableMessage.SERIALIZER.write(out, e.detail);
    writeStackTrace(out, e);
    out.writeLimit(2);

    // save suppressed errors only on platforms where it is supported
    if (AppRegistry.SystemAccess.getPlatformInfo() != PlatformType.BROWSER) {

      Throwable[] suppressed = e.getSuppressed();
      out.writeShort((short) suppressed.length);
      for (int i = 0; i < suppressed.length; i++) {
        out.writeString(suppressed[i].getMessage());
        writeStackTrace(out, suppressed[i]);
      }
    } else {
      // The browser still writes a zero count so the reader finds the field it expects.
      out.writeShort((short) 0);
    }
    out.writeLimit(1);
  }

  @Override
  public int version() {
    return 2;
  }
}
