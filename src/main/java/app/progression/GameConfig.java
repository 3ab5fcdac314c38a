package app.progression;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

/**
 * Settings chosen when a game is set up: who may join, the charges, the sponsored products and the placeholder part.
 */
public final strictfp class GameConfig {

    public RankRestriction restrictions;
    public Ledger          ledger;
    public Inventory       inventory;
    public Placeholder     placeholder;

    public final static GameConfigSerializer SERIALIZER = new GameConfigSerializer();

    public static GameConfig create(RankRestriction restrictions, Ledger ledger, Inventory inventory, Placeholder placeholder)
    {
        var config = new GameConfig();

        config.restrictions = restrictions;
        config.ledger       = ledger;
        config.inventory    = inventory;
        config.placeholder  = placeholder;

        return config;
    }

    /**
     * Writes the parts in the order create takes them; the placeholder holds no data.
     */
    public final strictfp static class GameConfigSerializer extends Serializer {

        @Override
        public void writeObject(ControlWriter writer, Object object) throws IoException
        {
            var config = (GameConfig) object;

            RankRestriction.serializer.write(writer, config.restrictions);
            Ledger.serializer.write(writer, config.ledger);
            Inventory.serializer.write(writer, config.inventory);
        }

        @Override
        public Object readObject(LookaheadReader reader, int version)
        {
            var config = new GameConfig();

            config.restrictions = (RankRestriction) RankRestriction.serializer.read(reader);
            config.ledger       = (Ledger) Ledger.serializer.read(reader);
            config.inventory    = (Inventory) Inventory.serializer.read(reader);
            config.placeholder  = new Placeholder();

            return config;
        }

        @Override
        public int version()
        {
            return 1;
        }
    }
}
