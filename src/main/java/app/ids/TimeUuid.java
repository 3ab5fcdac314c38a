/*
 * Builds, orders, prints and parses 128-bit time-based identifiers. The layout is a 56-bit tick
 * count and a 16-bit fraction, then a 24-bit counter, a node-type byte and a 24-bit clock
 * sequence. create packs caller-supplied fields after range checks. generate lazily makes one
 * shared generator, and generateWith advances its clock, reads seconds, microseconds and counter
 * from the shared state under that object's monitor, and packs them. format writes the
 * 36-character dashed form, and the string constructor reads it back into the same two halves.
 */
package app.ids;

import app.error.UncheckedException;
import app.time.Clock;
import app.time.ElapsedClock;
import app.time.Session;

public final class TimeUuid implements Comparable 
{
  public static final UuidSerializer serializer;
  /**
   * generateWith holds this object's monitor across advance and all three field reads, so
   * concurrent generateWith calls never interleave their snapshots.
   */
  public static final Clock.Timestamp state;
  public static GeneratorHolder defaultGenerator;
  /**
   * Guards only the lazy creation of defaultGenerator.
   */
  public static final Object lock;
  /**
   * Default node type and clock sequence that newDefault passes to generate.
   */
  public static final ByteValue defaultNodeType;
  public static final Id24 defaultClockSeq;
  public static final Id24 secondaryClockSeq;
  public final long leastSigBits;
  public final long mostSigBits;
  
  static
  {
    serializer = new UuidSerializer();
    state = new Clock.Timestamp();
    lock = new Object();
    defaultNodeType = ByteValue.zero;
    defaultClockSeq = Id24.zero;
    secondaryClockSeq = Id24.max;
  }
  
  /**
   * Stores raw bits with no range checks; create, generateWith and UuidSerializer all build values
   * through it.
   */
  public TimeUuid(final long mostSigBits, final long leastSigBits) 
  {
    this.mostSigBits = mostSigBits;
    this.leastSigBits = leastSigBits;
  }
  
  // Layout: 56-bit timestamp and the high fraction byte in the most significant bits;
  // low fraction byte, 24-bit counter, node type and clock sequence in the least significant bits.
  public static TimeUuid create(final long timestampTicks, final int timestampFraction, final int counter, final ByteValue nodeType, final Id24 clockSeq) 
  {
    // Each check rejects bits beyond the field width: ticks up to 2^56-1, fraction up to 0xFFFF,
    // counter up to 0xFFFFFF, so a counter of 0x1000000 throws here.
    if ((timestampTicks & 0xFF00000000000000L) != 0x0L) {
      throw new IllegalArgumentException("SUID timestamp is invalid.");
    }
    if ((timestampFraction & 0xFFFF0000) != 0x0) {
      throw new IllegalArgumentException("SUID timestampFraction is invalid.");
    }
    if (((long)counter & 0xFFFFFFFFFF000000L) != 0x0L) {
      throw new IllegalArgumentException("SUID counter is invalid.");
    }
    // With fraction 0xABCD, the most significant half ends in byte 0xAB and the least significant
    // half starts with 0xCD, so the fraction straddles the two longs.
    return new TimeUuid((timestampTicks << 8 | (long)timestampFraction >>> 8), ((long)timestampFraction << 56 & 0xFF00000000000000L | ((long)counter & 0xFFFFFFL) << 32 | ((long)nodeType.value & 0xFFL) << 24 | ((long)clockSeq.value & 0xFFFFFFL)));
  }
  
  public static TimeUuid generate(final ByteValue nodeType, final Id24 clockSeq) 
  {
    // The unlocked test skips the monitor once a generator exists; the second test stops two
    // racing first callers from each installing one.
    if (TimeUuid.defaultGenerator == null) {
      synchronized (TimeUuid.lock) {
        if (TimeUuid.defaultGenerator == null) {
          TimeUuid.defaultGenerator = new GeneratorHolder(new ElapsedClock());
        }
      }
    }
    return generateWith(nodeType, clockSeq, TimeUuid.defaultGenerator);
  }
  
  public static TimeUuid generateWith(final ByteValue nodeType, final Id24 clockSeq, final GeneratorHolder gen) 
  {
    long timestampTicks;
    long timestampFraction;
    long counter;
    synchronized (TimeUuid.state) {
      ((Clock.ClockBase)gen.source).advance();
      timestampTicks = TimeUuid.state.seconds;
      // Scales the microsecond part to a 16-bit fraction.
      timestampFraction = TimeUuid.state.micros * 65535L / 999999L & 0xFFFF;
      // Unlike create, an oversized counter is masked to its low 24 bits instead of rejected.
      counter = TimeUuid.state.counter & 0xFFFFFF;
    }
    // Ticks wider than 56 bits would be lost by the shift below, so they raise an error instead.
    if ((timestampTicks & 0xFF00000000000000L) != 0x0L) {
      throw new UncheckedException("Illegal Year: " + new Session(timestampTicks));
    }
    // Only the low byte of the node type survives the 0xFF000000 mask after the shift.
    final long leastSig = (timestampFraction << 56 & 0xFF00000000000000L | counter << 32 | ((long)nodeType.value << 24l) & 0xFF000000L | ((long)clockSeq.value & 0xFFFFFFL));
    return new TimeUuid((timestampTicks << 8 | timestampFraction >>> 8), leastSig);
  }
  
  public static TimeUuid newDefault() 
  {
    return generate(TimeUuid.defaultNodeType, TimeUuid.defaultClockSeq);
  }
  
  @Override
  public int compareTo(final Object o) 
  {
    // Null and non-TimeUuid arguments both make this value sort first.
    if (o == null)
      return -1;
    if (o instanceof TimeUuid) {
      final TimeUuid suid = (TimeUuid)o;
      // Ordering uses only what isAfter compares, so values differing only in node type or clock
      // sequence compare as 0 while equals reports them different.
      if (this.isAfter(suid)) {
        return 1;
      }
      if (suid.isAfter(this)) {
        return -1;
      }
      return 0;
    }
    return -1;
  }

  @Override
  public boolean equals(final Object o) 
  {
    return (o != null) && (o instanceof TimeUuid) && this.mostSigBits == ((TimeUuid)o).mostSigBits && this.leastSigBits == ((TimeUuid)o).leastSigBits;
  }
  
  public final boolean isAfter(final TimeUuid suid) 
  {
    // Compares the most significant halves as signed longs; on a tie it compares the upper 32 bits
    // of the least significant halves (low fraction byte and counter), which the unsigned shift
    // makes non-negative.
    return this.mostSigBits > suid.mostSigBits || (this.mostSigBits == suid.mostSigBits && this.leastSigBits >>> 32 > suid.leastSigBits >>> 32);
  }
  
  public final Session getTimestamp() 
  {
    // Shifting out the high fraction byte leaves the 56-bit tick count.
    return new Session(this.mostSigBits >>> 8);
  }
  
  public final ByteValue getNodeType() 
  {
    // Byte 3 of the least significant half, read as 0 to 255, indexes ByteValue.cache.
    final int index = (byte)(this.leastSigBits >>> 24 & 0xFFL) & 0xFF;
    return ByteValue.cache[index];
  }
  
  @Override
  public int hashCode() 
  {
    return (int)(this.mostSigBits ^ this.mostSigBits >>> 32 ^ (this.leastSigBits ^ this.leastSigBits >>> 32));
  }
  
  @Override
  public String toString() 
  {
    return format();
  }
  
  // Parses the 36-character form with dashes at positions 10, 15, 20 and 27.
  public TimeUuid(final String uuidString) 
  {
    if (uuidString == null)
      throw new NumberFormatException("SUID input string cannot be null");
    if (uuidString.length() != 36)
      throw new NumberFormatException("SUID has to be represented by the standard 36-char representation");
    long mostSigBits = 0L;
    long leastSigBits = 0L;
    // i walks characters and j counts decoded bytes; each pass reads two hex digits, the first 8
    // bytes fill mostSigBits and the last 8 fill leastSigBits.
    int j = 0;
    for (int i = 0; i < 36; ++i, ++j) {
      if (i == 10 || i == 15 || i == 20 || i == 27)
      {
        // The post-increment steps past the dash; 32 digits plus 4 dashes end the loop exactly at
        // i = 36.
        if (uuidString.charAt(i++) != '-')
          throw new NumberFormatException("SUID has to be represented by the standard 36-char representation");
      }
      int temp = uuidString.charAt(i);
      // Digits and both cases of a-f are accepted; "3F" gives 3 << 4 | 15 = 0x3F.
      if (temp >= 48 && temp <= 57) {
        temp -= 48;
      }
      else if (temp >= 97 && temp <= 102) {
        temp -= 87;
      }
      else if (temp >= 65 && temp <= 70) {
        temp -= 55;
      }
      else {
        throw new NumberFormatException("Non-hex character at #" + i + ": '" + (char)temp + "' (value 0x" + Integer.toHexString(temp) + ")");
      }
      temp <<= 4;
      final int char2 = uuidString.charAt(++i);
      if (char2 >= 48 && char2 <= 57) {
        temp |= char2 - 48;
      }
      else if (char2 >= 97 && char2 <= 102) {
        temp |= char2 - 87;
      }
      else {
        if (char2 < 65 || char2 > 70) {
          throw new NumberFormatException("Non-hex character at #" + i + ": '" + (char)char2 + "' (value 0x" + Integer.toHexString(char2) + ")");
        }
        temp |= char2 - 55;
      }
      if (j < 8) {
        mostSigBits = (mostSigBits << 8 | (long)temp);
      }
      else {
        leastSigBits = (leastSigBits << 8 | (long)temp);
      }
    }
    this.mostSigBits = mostSigBits;
    this.leastSigBits = leastSigBits;
  }
  
  public final String format() 
  {
    final long mostSig = this.mostSigBits;
    final long leastSig = this.leastSigBits;
    // Groups of 10, 4, 4, 6 and 8 digits; the third joins the last byte of mostSig with the first
    // byte of leastSig, matching the dashes the string constructor expects.
    return hexPart(10, mostSig >> 24) + "-" + hexPart(4, mostSig >> 8) + "-" + hexPart(2, mostSig) + hexPart(2, leastSig >> 56) + "-" + hexPart(6, leastSig >> 32) + "-" + hexPart(8, leastSig);
  }
  
  // Zero-padded hex of the lowest digits nibbles of value.
  public static String hexPart(final int digits, final long value) 
  {
    // The extra 1 bit above the kept nibbles forces digits+1 hex characters, which substring
    // trims: digits 2 and value 0x5 give 0x105, "105", then "05"; digits must stay at most 15.
    final long max = 1L << 4 * digits;
    return Long.toHexString(max | (value & max - 1L)).substring(1);
  }
  
  /**
   * Holds the Clock that generateWith advances; the constructor accepts only an ElapsedClock.
   */
  public static final class GeneratorHolder 
  {
    public final Clock source;
    
    public GeneratorHolder(final ElapsedClock source) 
    {
      this.source = source;
    }
  }
}
