/*
 * Defines a rule with no effect: execute and prepare do nothing, and the type id is 901. A static
 * initializer builds a serializer whose read returns a new NoOp without consuming input and whose
 * write emits nothing.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.save.World;
import protocol.Rule;

/**
 * 无操作占位符。
 */
public final class NoOp extends Rule {
    static {
        // The serializer is created once, when the class is first initialized.
        new Serializer() {
            @Override
            public Object readObject(LookaheadReader reader, int version) {
                return new NoOp();
            }

            @Override
            public void writeObject(ControlWriter writer, Object value) {
                NoOp noOp = (NoOp) value;
            }

            @Override
            public int version() {
                return 1;
            }
        };
    }

    @Override
    public void execute(World world) {
        // 无操作
    }

    @Override
    public void prepare(World world) {
        // 无操作
    }

    @Override
    public int getTypeId() {
        return 901;
    }

}
