/*
 * Parses ledger text and formats it again, expecting the exact input back and a stable result on a
 * second round; a bare IPv6 host is expected to come back bracketed with the default port.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A ledger saved as text reads back as it was written.
 */
public class LedgerTest {

    @Test
    public void formattedLedgerParsesBack() {
        String text = "user = 2020-01-02 03:04, 127.0.0.1:8000+localhost:8001, sa_000102030405060708090a0b0c0d0e0f, users\n"
                + "meta = 2021-05-06 07:08, 127.0.0.1:8002";
        Ledger ledger = Ledger.parse(text);
        // Formatting the parsed ledger gives back the input text character for character,
        // including line order and separators.
        assertEquals(text, ledger.format());
        assertEquals(ledger.format(), Ledger.parse(ledger.format()).format());
    }

    @Test
    public void bareIpv6HostKeepsWholeAddressAndDefaultPort() {
        // The host without brackets or port is kept whole and written back in brackets with port
        // 80.
        assertEquals("meta = 2021-05-06 07:08, [fe80::1]:80", Ledger.parse("meta = 2021-05-06 07:08, fe80::1").format());
    }
}
