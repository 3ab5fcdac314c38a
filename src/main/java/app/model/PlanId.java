/*
 * Typed id for a Plan, wrapping a TimeUuid through ObjectSeries, with a codec that stores only
 * that TimeUuid.
 */
package app.model;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;
import series.ObjectSeries;

public final class PlanId
  extends ObjectSeries {

  public PlanId(TimeUuid u) {
    super(u);
  }

  /**
   * Leaves the wrapped value null.
   */
  public PlanId() {
    super(null);
  }

  public final static PlanIdCodec codec = new PlanIdCodec();
  public final static class PlanIdCodec
    extends Serializer {

    @Override
    public int version() {
      return 1;
    }

    @Override
    public void writeObject(ControlWriter writer, Object o)
      throws IoException {
      // No presence flag is written here, unlike the optional ids inside Plan's codec, so reading
      // always yields a new PlanId.
      TimeUuid.serializer.write(writer, (TimeUuid) ((PlanId) o).item);
    }

    @Override
    public Object readObject(LookaheadReader reader, int version) {
      PlanId g = new PlanId((TimeUuid) TimeUuid.serializer.read(reader));
      return g;
    }
  }
}
