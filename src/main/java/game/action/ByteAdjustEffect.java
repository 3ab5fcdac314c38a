/*
 * A rule that shifts the board population's flags byte by a signed amount and clamps the result to
 * the range -80 to 70. The amount is stored as a single byte.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.save.World;
import climate.Population;
import protocol.Rule;
import app.math.MathUtil;

public final class ByteAdjustEffect extends Rule {

	static {
		// The serializer instance is created once, when the class is first loaded; its reference
		// is not kept in this class.
		new Serializer() {

			@Override
			public Object readObject(LookaheadReader reader, int version) {
				ByteAdjustEffect effect = new ByteAdjustEffect();
				effect.amount = reader.readByte();
				return effect;
			}

			@Override
			public int version() {
				return 1;
			}

			@Override
			public void writeObject(ControlWriter writer, Object value) {
				ByteAdjustEffect effect = (ByteAdjustEffect)value;
				writer.writeByte(effect.amount);
			}
		};
	}
	public byte amount;

	@Override
	public void execute(World world) {
		Population nations = world.board.nations;
		// The sum is computed in int, so it cannot wrap before the clamp. For example, flags 65
		// plus amount 10 gives 75, which is stored as 70.
		nations.flags = (byte)MathUtil.clamp(nations.flags + this.amount, -80, 70);
	}

	public int getAmount() {
		return this.amount;
	}

	@Override
	public int getTypeId() {
		return 906;
	}

	@Override
	public void prepare(World world) {
	}
}
