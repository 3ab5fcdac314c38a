/*
 * Encodes game-level alters as a tagged stream. alterCodec writes an int tag and then delegates to
 * one serializer per class. Player alters carry a second int tag, and their player id is written
 * after the subtype body. Reading reverses this order exactly, so the tag values and field order
 * form the wire format and must match on both sides. The anonymous serializers look up sibling
 * fields such as makeCodec and joinCodec when they are called, so the order in which the fields
 * are declared does not matter.
 */
package alter;

import account.Account;
import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.util.CommonUtils;

@Deprecated
public final class GameAlterCodec<A, E> {
  /**
   * Outer tags are 0 for a player alter, 1 for make, 2 for init and 3 for exec. An unknown class
   * throws before any tag is written.
   */
  public final Serializer alterCodec = new Serializer() {
    @Override
    public final void writeObject(ControlWriter data, Object object) throws IoException {
      Alter subject = (Alter) object;
      if (subject instanceof Alter.PlayerAlter) {
        data.writeInt(0);
        playerAlterCodec.write(data, (Alter.PlayerAlter) subject);
      } else if (subject instanceof MakeAlter) {
        data.writeInt(1);
        makeCodec.write(data, (MakeAlter) subject);
      } else if (subject instanceof InitAlter) {
        data.writeInt(2);
        initCodec.write(data, (InitAlter) subject);
      } else if (subject instanceof ExecAlter) {
        data.writeInt(3);
        execCodec.write(data, (ExecAlter) subject);
      } else {
        throw new UncheckedException("Class not serializable: " + subject);
      }
    }

    @Override
    public final Object readObject(LookaheadReader data, int version) {
      // Tag values mirror writeObject. The version argument is not used here, because each
      // delegate read call takes only the reader.
      int type = data.readInt();
      Alter subject;
      if (type == 0) {
        subject = (Alter) playerAlterCodec.read(data);
      } else if (type == 1) {
        subject = (Alter) makeCodec.read(data);
      } else if (type == 2) {
        subject = (Alter) initCodec.read(data);
      } else if (type == 3) {
        subject = (Alter) execCodec.read(data);
      } else {
        throw new UncheckedException(CommonUtils.appendInt("Class not implemented: ", type));
      }
      return subject;
    }

    @Override
    public final int version() {
      return 1;
    }
  };
  public final MakeAlterCodec makeCodec = new MakeAlterCodec();
  public final InitAlterCodec initCodec = new InitAlterCodec();
  /**
   * The exec body is only the value, delegated to the caller-supplied codec. No presence flag is
   * written, so handling null is left to that codec.
   */
  public final Serializer execCodec = new Serializer() {
    @Override
    public final void writeObject(ControlWriter data, Object object) throws IoException {
      ExecAlter<E> subject = (ExecAlter<E>) object;
      valueCodec.write(data, subject.value);
    }

    @Override
    public final Object readObject(LookaheadReader data, int version) {
      ExecAlter<E> subject = new ExecAlter<E>();
      subject.value = valueCodec.read(data);
      return subject;
    }

    @Override
    public final int version() {
      return 1;
    }
  };
  /**
   * Player alter tags are 1 for send, 2 for join, 3 for quit and 4 for kick, each written before
   * the subtype body.
   */
  public final Serializer playerAlterCodec = new Serializer() {
    @Override
    public final void writeObject(ControlWriter data, Object object) throws IoException {
      Alter.PlayerAlter subject = (Alter.PlayerAlter) object;
      if (subject instanceof SendAlter) {
        data.writeInt(1);
        sendCodec.write(data, (SendAlter) subject);
      } else if (subject instanceof JoinAlter) {
        data.writeInt(2);
        joinCodec.write(data, (JoinAlter) subject);
      } else if (subject instanceof QuitAlter) {
        data.writeInt(3);
        quitCodec.write(data, (QuitAlter) subject);
      } else if (subject instanceof KickAlter) {
        data.writeInt(4);
        kickCodec.write(data, (KickAlter) subject);
      } else {
        throw new UncheckedException("Class not serializable: " + subject);
      }
      // The player id follows the body. It is written as a presence flag, then a one-entry block
      // holding the TimeUuid; a null player writes only false.
      Wrapper.Holder playerId = subject.player;
      if (playerId != null) {
        data.writeBoolean(true);
        data.beginBlock(1);
        TimeUuid.serializer.write(data, (TimeUuid) playerId.item);
        data.writeEnd();
      } else {
        data.writeBoolean(false);
      }
    }

    @Override
    public final Object readObject(LookaheadReader data, int version) {
      int type = data.readInt();
      Alter.PlayerAlter subject;
      if (type == 1) {
        subject = (Alter.PlayerAlter) sendCodec.read(data);
      } else if (type == 2) {
        subject = (Alter.PlayerAlter) joinCodec.read(data);
      } else if (type == 3) {
        subject = (Alter.PlayerAlter) quitCodec.read(data);
      } else if (type == 4) {
        subject = (Alter.PlayerAlter) kickCodec.read(data);
      } else {
        throw new UncheckedException(CommonUtils.appendInt("Class not implemented: ", type));
      }
      // The player is read after the subtype body, matching the write order. The subtype
      // serializers never set it themselves.
      subject.player = (UserId) UserId.SERIALIZER.read(data);
      return subject;
    }

    @Override
    public final int version() {
      return 1;
    }
  };
  /**
   * The join body is written in this order: sender account, info through infoCodec, then
   * handedFrom in the same flag-and-block layout as the player id.
   */
  public final Serializer joinCodec = new Serializer() {
    @Override
    public final void writeObject(ControlWriter data, Object object) throws IoException {
      JoinAlter<A> subject = (JoinAlter<A>) object;
      Account.SERIALIZER.write(data, subject.sender);
      infoCodec.write(data, subject.info);
      Wrapper.Holder playerId = subject.handedFrom;
      if (playerId != null) {
        data.writeBoolean(true);
        data.beginBlock(1);
        TimeUuid.serializer.write(data, (TimeUuid) playerId.item);
        data.writeEnd();
      } else {
        data.writeBoolean(false);
      }
    }

    @Override
    public final Object readObject(LookaheadReader data, int version) {
      // Fields are read back in the same order they were written: sender, info, handedFrom.
      JoinAlter<A> subject = new JoinAlter<A>();
      subject.sender = (Account) Account.SERIALIZER.read(data);
      subject.info = infoCodec.read(data);
      subject.handedFrom = (UserId) UserId.SERIALIZER.read(data);
      return subject;
    }

    @Override
    public final int version() {
      return 1;
    }
  };
  /**
   * Send and quit bodies are empty; kick is the only player alter here besides join that writes a
   * body field.
   */
  public final KickAlterCodec kickCodec = new KickAlterCodec();
  public final QuitAlterCodec quitCodec = new QuitAlterCodec();
  public final SendAlterCodec sendCodec = new SendAlterCodec();
  /**
   * Both payload codecs are final and fixed at construction. infoCodec serves join info, and
   * valueCodec serves exec values.
   */
  public final Serializer<A> infoCodec;
  public final AlterCodec.Codec<E> valueCodec;

  public GameAlterCodec(AlterCodec.Codec<E> game) {
    // The cast assumes A is the Index type. applyAlter passes join info to getActorById as an
    // Index.
    this.infoCodec = (Serializer<A>) Index.serializer;
    this.valueCodec = game;
  }
}
