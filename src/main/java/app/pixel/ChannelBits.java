package app.pixel;

/**
 * Packing of an RGB colour into 16 bits: the number of bits kept for red, green and blue.
 */
public enum ChannelBits {
    RGB565(5, 6, 5),
    RGB555(5, 5, 5);

    public final int redBits;
    public final int greenBits;
    public final int blueBits;

    ChannelBits(final int redBits, final int greenBits, final int blueBits) {
        this.redBits = redBits;
        this.greenBits = greenBits;
        this.blueBits = blueBits;
    }

    /**
     * Keeps the high bits of each channel of an ARGB colour, red highest; alpha is dropped.
     */
    public int compress(final int argb) {
        final int r = ((argb >> 16) & 0xFF) >> (8 - redBits);
        final int g = ((argb >> 8) & 0xFF) >> (8 - greenBits);
        final int b = (argb & 0xFF) >> (8 - blueBits);
        return (r << (greenBits + blueBits)) | (g << blueBits) | b;
    }

    /**
     * Opaque ARGB colour of a packed one. The bits dropped by compress are filled with the lowest
     * kept bit, so a colour whose dropped bits were all 0 or all 1 comes back unchanged.
     */
    public int expand(final int packed) {
        final int r = widen((packed >> (greenBits + blueBits)) & ((1 << redBits) - 1), redBits);
        final int g = widen((packed >> blueBits) & ((1 << greenBits) - 1), greenBits);
        final int b = widen(packed & ((1 << blueBits) - 1), blueBits);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static int widen(final int value, final int bits) {
        final int shift = 8 - bits;
        return (value << shift) | ((value & 1) != 0 ? (1 << shift) - 1 : 0);
    }
}
