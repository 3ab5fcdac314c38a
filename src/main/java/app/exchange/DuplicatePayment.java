package app.exchange;

/**
 * Dummy placeholder, used when a serialized payment is of an unknown kind.
 */
public final class DuplicatePayment extends Payment {
	
	public DuplicatePayment() {
		super(null);
	}
	
	/**
	 * All placeholder keys are equal to each other, with a constant hash to match.
	 */
	public static final class DuplicatePaymentKey extends PaymentKey {

		@Override
		public final boolean matchesKey(PaymentKey k) {
			return k instanceof DuplicatePaymentKey;
		}

		@Override
		public final boolean matchesPayment(Payment p) {
			return p instanceof DuplicatePayment;
		}
		
		@Override
		public final int hashCode() {
			return 0;
		}
		
		@Override
		public final String toString() {
			return "Dupe";
		}
	}
}
