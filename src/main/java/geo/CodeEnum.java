package geo;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * Currencies prices are given in; amounts are counted in the smallest unit of the currency.
 */
public enum CodeEnum {

    USD ("USD", "$", 2);

    public static final CodeEnum[] VALUES = values();

    /**
     * Written by code, so a stored value reads back only while a constant still carries it.
     */
    public static final Serializer serializer = new Serializer() {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            String code = reader.readString();
            for (CodeEnum value : VALUES) {
                if (value.code.equals(code))
                    return value;
            }
            return null;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object value) {
            writer.writeString(((CodeEnum) value).code);
        }

        @Override
        public final int version() {
            return 1;
        }
    };

    public final String code;
    public final String symbol;
    public final int decimals;

    CodeEnum(final String code, final String symbol, final int decimals) {
        this.code = code;
        this.symbol = symbol;
        this.decimals = decimals;
    }

    /**
     * The amount in whole units with the currency's decimals, e.g. 199 gives "$1.99" with the
     * symbol and "1.99" without.
     */
    public final String format(final long amount, final boolean withSymbol) {
        long scale = 1L;
        for (int i = 0; i < decimals; i++)
            scale *= 10L;
        StringBuilder s = new StringBuilder();
        if (amount < 0L)
            s.append('-');
        long abs = Math.abs(amount);
        if (withSymbol)
            s.append(symbol);
        s.append(abs / scale);
        if (decimals > 0) {
            String fraction = String.valueOf(abs % scale + scale);
            s.append('.').append(fraction, 1, fraction.length());
        }
        return s.toString();
    }
}
