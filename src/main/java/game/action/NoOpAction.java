/*
 * A rule with no data and no effect; its serializer is built in a static initializer when the
 * class initializes.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.save.World;
import protocol.Rule;

public final class NoOpAction extends Rule {
    static {
        new Serializer() {
            @Override
            public int version() {
                return 1;
            }

            @Override
            public NoOpAction readObject(LookaheadReader reader, int baseVersion) {
                // Each read returns a fresh instance and consumes no bytes.
                return new NoOpAction();
            }

            @Override
            public void writeObject(ControlWriter writer, Object value) {
                // No fields — type id alone identifies the rule.
                final NoOpAction action = (NoOpAction) value;
            }
        };
    }

    @Override
    public void prepare(World world) {
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getTypeId() {
        return 900;
    }
}
