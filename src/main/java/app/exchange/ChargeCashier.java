package app.exchange;

import app.env.Market;

/**
 * Marks cashiers that charge through a gateway, with a base class that fixes that gateway at
 * construction.
 */
public interface ChargeCashier extends Cashier {

	public static abstract class ChargeCashierBase
	extends Cashier.AbstractCashier
	implements ChargeCashier {
		
		public final Market gateway;
		
		public ChargeCashierBase(Market gateway) {
			this.gateway = gateway;
		}
	}
}
