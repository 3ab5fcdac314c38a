package alter;

import account.Account;
import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.loader.Serializer;
import app.util.CommonUtils;

@Deprecated
public final class SeatAlterCodec<A, I> {

  public final Serializer seatAlterCodec = new Serializer() {
    @Override
    public final void writeObject(ControlWriter data, Object object) throws IoException {
      // An unknown subtype throws before anything is written.
      SeatAlter subject = (SeatAlter) object;
      if (subject instanceof SeatMoveAlter) {
        data.writeInt(1);
        seatMoveCodec.write(data, (SeatMoveAlter) subject);
      } else if (subject instanceof SeatJoinAlter) {
        data.writeInt(2);
        seatJoinCodec.write(data, (SeatJoinAlter) subject);
      } else if (subject instanceof SeatQuitAlter) {
        data.writeInt(3);
        seatQuitCodec.write(data, (SeatQuitAlter) subject);
      } else if (subject instanceof SeatKickAlter) {
        data.writeInt(4);
        seatKickCodec.write(data, (SeatKickAlter) subject);
      } else {
        throw new UncheckedException("Class not serializable: " + subject);
      }
      // Unlike the game codec, the player is written directly with UserId.SERIALIZER instead of as
      // a hand-written flag and block.
      UserId.SERIALIZER.write(data, subject.player);
    }

    @Override
    public final Object readObject(LookaheadReader data, int version) {
      // The version argument is not used; each delegate read call takes only the reader.
      int type = data.readInt();
      SeatAlter subject;
      if (type == 1) {
        subject = (SeatAlter) seatMoveCodec.read(data);
      } else if (type == 2) {
        subject = (SeatAlter) seatJoinCodec.read(data);
      } else if (type == 3) {
        subject = (SeatAlter) seatQuitCodec.read(data);
      } else if (type == 4) {
        subject = (SeatAlter) seatKickCodec.read(data);
      } else {
        throw new UncheckedException(CommonUtils.appendInt("Class not implemented: ", type));
      }
      // The player is read last, mirroring the write, because the body serializers leave it unset.
      subject.player = (UserId) UserId.SERIALIZER.read(data);
      return subject;
    }

    @Override
    public final int version() {
      return 1;
    }
  };
  /**
   * The join body is written as sender, info, handedFrom and then the free text, and read back in
   * that same order.
   */
  public final Serializer seatJoinCodec = new Serializer() {
    @Override
    public final void writeObject(ControlWriter data, Object object) throws IoException {
      SeatJoinAlter<A> subject = (SeatJoinAlter<A>) object;
      Account.SERIALIZER.write(data, subject.sender);
      infoCodec.write(data, subject.info);
      UserId.SERIALIZER.write(data, subject.handedFrom);
      data.writeString(subject.text);
    }

    @Override
    public final Object readObject(LookaheadReader data, int version) {
      SeatJoinAlter<A> subject = new SeatJoinAlter<A>();
      subject.sender = (Account) Account.SERIALIZER.read(data);
      subject.info = infoCodec.read(data);
      subject.handedFrom = (UserId) UserId.SERIALIZER.read(data);
      subject.text = data.readString();
      return subject;
    }

    @Override
    public final int version() {
      return 1;
    }
  };
  public final SeatKickCodec seatKickCodec = new SeatKickCodec();
  public final SeatQuitCodec seatQuitCodec = new SeatQuitCodec();
  /**
   * The move body is only the value, with no presence flag, so handling null is left to the
   * supplied codec.
   */
  public final Serializer seatMoveCodec = new Serializer() {
    @Override
    public final void writeObject(ControlWriter data, Object object) throws IoException {
      SeatMoveAlter<I> subject = (SeatMoveAlter<I>) object;
      valueCodec.write(data, subject.value);
    }

    @Override
    public final Object readObject(LookaheadReader data, int version) {
      SeatMoveAlter<I> subject = new SeatMoveAlter<I>();
      subject.value = valueCodec.read(data);
      return subject;
    }

    @Override
    public final int version() {
      return 1;
    }
  };
  public final Serializer<A> infoCodec;
  public final AlterCodec.Codec<I> valueCodec;

  public SeatAlterCodec(AlterCodec.Codec<I> seat) {
    // Same cast as in the game codec: A is assumed to be the Index type.
    this.infoCodec = (Serializer<A>) Index.serializer;
    this.valueCodec = seat;
  }
}
