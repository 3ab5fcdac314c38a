package app.exchange;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.time.Session;

/**
 * Promotional offer that temporarily raises a price by a certain percentage,
 * optionally limited by a start and an end time.
 */
public final class Promotion {
	
	public int percent;
	
	public Session startWindow;
	
	public Session endWindow;
	
	/**
	 * Applies the promotion to the given stamp if it is active at the
	 * current moment; otherwise returns the stamp unchanged.
	 */
	public final TradeTimestamp applyDiscount(TradeTimestamp stamp) {
		final long now = Session.now();
		int percent = this.percent;
		// No promotion
		if (percent == 0) {
			// A zero percent is treated as no promotion at all.
			return stamp;
		}
		// Too early
		if (startWindow != null && startWindow.millis > now) {
			return stamp;
		}
		// Too late        
	    if (endWindow != null && endWindow.millis < now) {
	    	return stamp;
	    }
		percent += 100;
		// Multiplying before dividing keeps precision, but a very large time times percent can
		// overflow a long.
		stamp = new TradeTimestamp(stamp.pair, stamp.time*percent/100);
		return stamp;
	}
	
	static {
		// This serializer instance is not stored anywhere.
		new Serializer() {

			@Override
			public final int version() {
				return 1;
			}
			
			@Override
			public final void writeObject(ControlWriter writer, Object data)
					throws IoException {
				Promotion p = (Promotion) data;
				writer.writeInt(p.percent);
				Session.SERIALIZER.write(writer, p.startWindow);
				Session.SERIALIZER.write(writer, p.endWindow);
			}
			
			@Override
			public final Object readObject(LookaheadReader reader, int version) {
				Promotion p = new Promotion();
				p.percent = reader.readInt();
				p.startWindow = (Session) Session.SERIALIZER.read(reader);
				p.endWindow = (Session) Session.SERIALIZER.read(reader);
				return p;
			}
		};
	}
}
