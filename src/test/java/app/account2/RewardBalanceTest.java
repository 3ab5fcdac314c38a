/*
 * Round-trips a RewardBalance through its SERIALIZER: a ControlWriter over a DataOutputWriter
 * fills a byte buffer, whose bytes are read back through a LookaheadReader over a BufferReader,
 * then the rates and item lists are compared.
 */
package app.account2;

import static org.junit.Assert.assertEquals;

import app.bytes.BufferReader;
import app.bytes.ByteArrayReader;
import app.bytes.ChunkedByteBuffer;
import app.bytes.ControlWriter;
import app.bytes.DataOutputWriter;
import app.bytes.LookaheadReader;
import org.junit.Test;

/** Coin rates and charges as the service sends them. */
public class RewardBalanceTest {

    @Test
    public void ratesSurviveTheWireAndChargesShowNegated() throws Exception {
        // The test expects the final argument, 15, to come back as playFormFourCap, the 10L to
        // show as an earn item "+10", and the 50L as the single spend item "-50".
        RewardBalance sent = RewardBalance.create(1L, 10L, 0L, 3600000L, 50L, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15);
        ChunkedByteBuffer buffer = new ChunkedByteBuffer();
        RewardBalance.SERIALIZER.write(new ControlWriter(new DataOutputWriter(buffer)), sent);
        RewardBalance got = (RewardBalance) RewardBalance.SERIALIZER.read(
                new LookaheadReader(new BufferReader(new ByteArrayReader(buffer.toByteArray()))));
        assertEquals(15L, got.playFormFourCap);
        assertEquals(1, got.getSpendItems().length);
        assertEquals("-50", got.getSpendItems()[0].amount);
        assertEquals("+10", got.getEarnItems()[0].amount);
    }
}
