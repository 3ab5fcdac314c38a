package app.store2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class Settings2Test {

    @Test
    public void textFormKeepsOrderEscapesAndKeysWithoutValue() {
        final Settings2 saved = new Settings2();
        saved.setInt(12, "turn");
        saved.setString("name", "Zo\u00eb\\north\n");
        saved.setString("flag", null);
        final String text = saved.toString();
        assertEquals("turn=12\nname=Zo\\u00eb\\\\north\\u000a\nflag\n", text);
        final Settings2 loaded = new Settings2(PropertyMap.parse(text));
        assertEquals(12, loaded.getInt(0, "turn"));
        assertEquals("Zo\u00eb\\north\n", loaded.getString("name", null));
        assertNull(loaded.getString("flag", "default"));
    }

    @Test
    public void parseDropsOneSpaceAndLastRepeatWins() {
        final Settings2 settings = new Settings2(PropertyMap.parse("a = b \nc=  d\na=e\nblank= \ncount=lots"));
        assertEquals("a", settings.get(0));
        assertEquals("e", settings.getString("a", null));
        assertEquals("  d", settings.getString("c", null));
        assertEquals("b ", PropertyMap.parse("a = b ").getProperty("a"));
        assertEquals(7, settings.getInt(7, "blank"));
        assertThrows(NumberFormatException.class, () -> settings.getInt(0, "count"));
    }

    @Test
    public void binaryFormRoundTripsThePairs() throws Exception {
        final Settings2 saved = new Settings2(PropertyMap.parse("b=2\na=1\n"));
        assertEquals("b=2\na=1\n", Settings2.SERIALIZER.fromBytes(Settings2.SERIALIZER.toBytes(saved)).toString());
    }
}
