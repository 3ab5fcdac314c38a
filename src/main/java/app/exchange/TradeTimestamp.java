/*
 * Pairs a CodeEnum with a long time and formats the time through that pair. Equality requires the
 * same pair and the exact same time. toString delegates to formatTime, which calls
 * pair.format(time, true), so a null pair makes equals, hashCode and toString throw.
 */
package app.exchange;

import geo.CodeEnum;

public final class TradeTimestamp {
  public static final TradeTimestampSerializer serializer = new TradeTimestampSerializer();
  public TradeTimestamp() {}
  
  public CodeEnum pair;
  public long time;

  public final String formatTime() { return pair.format(time, true); }
  
  // === Equality === //
  @Override public final boolean equals(Object o) {
    if (o != null && o instanceof TradeTimestamp) {
      TradeTimestamp trade = (TradeTimestamp) o;
      if (pair.equals(trade.pair) &&
          time == trade.time)
        return true;
    }
    return false;
  }
  
  public TradeTimestamp(CodeEnum pair, long time) {
    this.pair = pair;
    this.time = time;
  }
  
  @Override public final int hashCode() {
    // The cast keeps only the low 32 bits of time, so 0x100000005L and 5L contribute the same
    // value to the hash.
    return pair.hashCode() ^ (int) time;
  }

  @Override public final String toString() {
    return formatTime();
  }
}
