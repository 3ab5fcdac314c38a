package ai2;

import app.city.TroopGroup;

import app.save.World;

import app.store2.KeyedCache;

import app.usage.Subject;

import game.data.Estate;
import game.data.UnitType;

import unit.Unit;

/**
 * Holds a cash balance and one count per item. Counts are single-element int arrays so that they
 * can be changed in place inside the cache.
 */
public final class CashLedger {
    public final void addCash(int qty) {
        cash += qty;
    }
    public final int getCashValue() {
        return cash;
    }

	public int cash;

	public final int getItemCount(Subject item) {
		// If the item we request the count for is currency, return the cash value.
		if (item == null || item.isNew()) {
			return cash;
		} else {
			// A key that is not in itemCounts fails here, since get returns no array to index.
			return ((int[])(itemCounts.get(item)))[0];
		}
	}

	public KeyedCache<Subject, int[]> itemCounts;

	public final void addItem(final Subject item, final int qty) {
		// If the item we request is currency, use add cash operation.
		if (item == null || item.isNew()) {
			addCash(qty);
		} else {
			itemCounts.get(item)[0] += qty;
		}
	}

	public final void setItemCount(final Subject item, final int qty) {
		// If the item we request is currency, set the cash value.
		if (item == null || item.isNew()) {
			cash = qty;
		} else {
			itemCounts.get(item)[0] = qty;
		}
	}

	public final void copyFrom(CashLedger origin) {
		// Multiplying by 100 and dividing by 100 returns the same value unless origin.cash * 100
		// overflows int.
		cash = origin.cash * 100 / 100;
		
		// The new cache gets fresh arrays, so changing this ledger does not affect the origin.
		itemCounts = new KeyedCache(origin.itemCounts.list.size);
				
		// Copy each item's count from the origin ledger.
		int i = 0;
		while (i < origin.itemCounts.list.size) {
			Subject item = (Subject)(origin.itemCounts.keyAt(i));
			
			itemCounts.put(item, new int[]{(int)(origin.itemCounts.get(item)[0])});
			
			++i;
		}
	}

	// Starting amounts are the settings' amounts scaled by the given percentage, never below zero.
	public CashLedger(final GameContext context, final int percentagePresent) {
		final World map = context.getWorld();
		final app.model3.Unit settings = context.getSettings();

		// Example: health 250 and percentagePresent 40 give 250 * 40 / 100 = 100 cash; negative
		// results are clamped to 0.
		cash = (int) (settings.health * percentagePresent / 100);
		if (cash < 0) cash = 0;

		itemCounts = new KeyedCache(map.getMaxMatterIndex());
		int i = 0;
		while (i < map.getMaxMatterIndex()) {
			itemCounts.put(map.getMatterAt(i), new int[1]);
			int amount = (int) ((settings.getHealth(map.getMatterAt(i)) * percentagePresent) / 100);
			((int[]) itemCounts.get(map.getMatterAt(i)))[0] = amount < 0 ? 0 : amount;
			i += 1;
		}
	}

	/**
	 * Solvent means the cash and every item count are zero or more.
	 */
	public final boolean isSolvent() {
		if (cash < 0) return false;
		int i = 0;
		while (i < itemCounts.list.size) {
			if (((int[]) itemCounts.get(itemCounts.keyAt(i)))[0] < 0) return false;
			i += 1;
		}
		return true;
	}

	public final boolean isBuyable(final GameContext context, final Unit unit) {
		final app.model3.Unit settings = context.getSettings();
		final TroopGroup arm = unit.arm;
		// Buyable requires a maxUnitsByRent ratio below 100 in addition to the unit's own checks.
		return (arm.defending == false && arm.canDefend() && arm.meetsRequiredUnits(settings) && maxUnitsByRent(context, unit) < 100);
	}

	public final boolean isSellable(final GameContext context, final Unit unit) {
		final World map = context.getWorld();
		final app.model3.Unit settings = context.getSettings();
		final TroopGroup arm = unit.arm;
		return (arm.isFull() == false && arm.canReinforce(map) && arm.meetsEliteRequirements(settings) && maxUnitsByTax(context, unit) < 100);
	}

	/**
	 * Example: a requirement of 30 with 10 on hand gives 3; a requirement of 5 with 10 on hand
	 * gives 0, raised to 1; a positive requirement with nothing on hand gives Integer.MAX_VALUE; a
	 * negative one with nothing on hand gives 0.
	 */
	public final int maxUnitsByUpkeep(final GameContext context, final Unit item) {
		final World map = context.getWorld();
		int i = 0;
		// Initialize with the global requirements for currency, if any.
		int qty = item.out.getBonus(map.getSelection());
		// A non-zero requirement becomes its ratio to the available amount (at least 1); with nothing available a positive requirement becomes Integer.MAX_VALUE.
		if (qty != 0) {
			if (cash > 0) {
				qty /= cash;
				if (qty == 0) qty = 1;
			} else if (qty > 0) {
				qty = Integer.MAX_VALUE;
			} else {
				qty = 0;
			}
		}
		// The result is the largest such ratio over the currency and every item.
		while (i < map.getMaxMatterIndex()) {
			Subject branch = map.getMatterAt(i);
			// Each item is read through getItemCount, so an item that counts as currency is
			// divided by cash.
			int amount = item.out.getBonus(branch);
			if (amount != 0) {
				if (getItemCount(branch) > 0) {
					amount /= getItemCount(branch);
					if (amount == 0) amount = 1;
				} else if (amount > 0) {
					amount = Integer.MAX_VALUE;
				} else {
					amount = 0;
				}
			}
			if (amount > qty) {
				qty = amount;
			}
			i += 1;
		}
		return qty;
	}

	public final int maxUnitsByTax(final GameContext context, final Unit item) {
		final World map = context.getWorld();
		int i = 0;
		// Initialize with the global requirements for currency, if any.
		int qty = item.arm.getEliteRequirement(map.getSelection());
		// A non-zero requirement becomes its ratio to the available amount (at least 1); with nothing available a positive requirement becomes Integer.MAX_VALUE.
		if (qty != 0) {
			if (cash > 0) {
				qty /= cash;
				if (qty == 0) qty = 1;
			} else if (qty > 0) {
				qty = Integer.MAX_VALUE;
			} else {
				qty = 0;
			}
		}		
		// The result is the largest such ratio over the currency and every item.
		while (i < map.getMaxMatterIndex()) {
			Subject branch = map.getMatterAt(i);
			int amount = item.arm.getEliteRequirement(branch);
			if (amount != 0) {
				if (getItemCount(branch) > 0) {
					amount /= getItemCount(branch);
					if (amount == 0) amount = 1;
				} else if (amount > 0) {
					amount = Integer.MAX_VALUE;
				} else {
					amount = 0;
				}
			}
			if (amount > qty) {
				qty = amount;
			}
			i += 1;
		}
		return qty;
	}

	public final int maxUnitsByRent(final GameContext context, final Unit item) {
		final World map = context.getWorld();
		int i = 0;
		// Initialize with the global requirements for currency, if any.
		int qty = item.arm.getDefenseRequirement(map.getSelection());
		// A non-zero requirement becomes its ratio to the available amount (at least 1); with nothing available a positive requirement becomes Integer.MAX_VALUE.
		if (qty != 0) {
			if (cash > 0) {
				qty /= cash;
				if (qty == 0) qty = 1;
			} else if (qty > 0) {
				qty = Integer.MAX_VALUE;
			} else {
				qty = 0;
			}
		}		
		// The result is the largest such ratio over the currency and every item.
		while (i < map.getMaxMatterIndex()) {
			Subject branch = map.getMatterAt(i);
			int amount = item.arm.getDefenseRequirement(branch);
			if (amount != 0) {
				if (getItemCount(branch) > 0) {
					amount /= getItemCount(branch);
					if (amount == 0) amount = 1;
				} else if (amount > 0) {
					amount = Integer.MAX_VALUE;
				} else {
					amount = 0;
				}
			}
			if (amount > qty) {
				qty = amount;
			}
			i += 1;
		}
		return qty;
	}

	public final int maxUnitsByPower(final GameContext context, final Unit item) {
		final World map = context.getWorld();
		int i = 0;
		// Initialize with the global requirements for currency, if any.
		int qty = item.arm.getOffenseRequirement(map.getSelection());
		// A non-zero requirement becomes its ratio to the available amount (at least 1); with nothing available a positive requirement becomes Integer.MAX_VALUE.
		if (qty != 0) {
			if (cash > 0) {
				qty /= cash;
				if (qty == 0) qty = 1;
			} else if (qty > 0) {
				qty = Integer.MAX_VALUE;
			} else {
				qty = 0;
			}
		}		
		// The result is the largest such ratio over the currency and every item.
		while (i < map.getMaxMatterIndex()) {
			Subject branch = map.getMatterAt(i);
			int amount = item.arm.getOffenseRequirement(branch);
			if (amount != 0) {
				if (getItemCount(branch) > 0) {
					amount /= getItemCount(branch);
					if (amount == 0) amount = 1;
				} else if (amount > 0) {
					amount = Integer.MAX_VALUE;
				} else {
					amount = 0;
				}
			}
			if (amount > qty) {
				qty = amount;
			}
			i += 1;
		}
		return qty;
	}

	public final int maxUnitsByCost(final GameContext context, final UnitType item) {
		final World map = context.getWorld();
		int i = 0;
		// Initialize with the global requirements for currency, if any.
		int qty = item.getCost(map.getSelection());
		// A non-zero requirement becomes its ratio to the available amount (at least 1); with nothing available a positive requirement becomes Integer.MAX_VALUE.
		if (qty != 0) {
			if (cash > 0) {
				qty /= cash;
				if (qty == 0) qty = 1;
			} else if (qty > 0) {
				qty = Integer.MAX_VALUE;
			} else {
				qty = 0;
			}
		}		
		// The result is the largest such ratio over the currency and every item.
		while (i < map.getMaxMatterIndex()) {
			Subject branch = map.getMatterAt(i);
			int amount = item.getCost(branch);
			if (amount != 0) {
				if (getItemCount(branch) > 0) {
					amount /= getItemCount(branch);
					if (amount == 0) amount = 1;
				} else if (amount > 0) {
					amount = Integer.MAX_VALUE;
				} else {
					amount = 0;
				}
			}
			if (amount > qty) {
				qty = amount;
			}
			i += 1;
		}
		return qty;
	}

	public final int maxUnitsByEnergy(final GameContext context, final Estate item) {
		final World map = context.getWorld();
		int i = 0;
		// Initialize with the global requirements for currency, if any.
		int qty = item.getInputAmount(map.getSelection());
		// A non-zero requirement becomes its ratio to the available amount (at least 1); with nothing available a positive requirement becomes Integer.MAX_VALUE.
		if (qty != 0) {
			if (cash > 0) {
				qty /= cash;
				if (qty == 0) qty = 1;
			} else if (qty > 0) {
				qty = Integer.MAX_VALUE;
			} else {
				qty = 0;
			}
		}		
		// The result is the largest such ratio over the currency and every item.
		while (i < map.getMaxMatterIndex()) {
			Subject branch = map.getMatterAt(i);
			//input amount required for current item
			int amount = item.getInputAmount(branch);
			if (amount != 0) {
				if (getItemCount(branch) > 0) {
					amount /= getItemCount(branch);
					if (amount == 0) amount = 1;
				} else if (amount > 0) {
					amount = Integer.MAX_VALUE;
				} else {
					amount = 0;
				}
			}
			if (amount > qty) {
				qty = amount;
			}
			i += 1;
		}
		return qty;
	}

	public final int maxUnitsByLevy(final GameContext context, final unit.UnitType item) {
		final World map = context.getWorld();
		int i = 0;
		// Initialize with the global requirements for currency, if any.
		int qty = item.gen.amountOf(map.getSelection());
		// A non-zero requirement becomes its ratio to the available amount (at least 1); with nothing available a positive requirement becomes Integer.MAX_VALUE.
		if (qty != 0) {
			if (cash > 0) {
				qty /= cash;
				if (qty == 0) qty = 1;
			} else if (qty > 0) {
				qty = Integer.MAX_VALUE;
			} else {
				qty = 0;
			}
		}		
		// The result is the largest such ratio over the currency and every item.
		while (i < map.getMaxMatterIndex()) {
			Subject branch = map.getMatterAt(i);
			int amount = item.gen.amountOf(branch);
			if (amount != 0) {
				if (getItemCount(branch) > 0) {
					amount /= getItemCount(branch);
					if (amount == 0) amount = 1;
				} else if (amount > 0) {
					amount = Integer.MAX_VALUE;
				} else {
					amount = 0;
				}
			}
			if (amount > qty) {
				qty = amount;
			}
			i += 1;
		}
		return qty;
	}

	/**
	 * Charges subtract without any check, so balances can go negative; isSolvent and getDebt
	 * detect this afterwards.
	 */
	public final void chargeFee(final GameContext context, final Estate item) {
		final World map = context.getWorld();
		// The currency requirement is taken from cash directly, and each item is then charged
		// through setItemCount, which also routes currency-like items to cash.
		cash -= item.getInputAmount(map.getSelection());
		int i = 0;
		while (i < map.getMaxMatterIndex()) {
			Subject branch = map.getMatterAt(i);
			setItemCount(branch, getItemCount(branch) - item.getInputAmount(branch));
			i += 1;
		}
	}

	public final void chargeCost(final GameContext context, final UnitType item) {
		final World map = context.getWorld();
		cash -= item.getCost(map.getSelection());
		int i = 0;
		while (i < map.getMaxMatterIndex()) {
			Subject branch = map.getMatterAt(i);
			setItemCount(branch, getItemCount(branch) - item.getCost(branch));
			i += 1;
		}
	}

	public final void chargeUpkeep(final GameContext context, final Unit item) {
		final World map = context.getWorld();
		cash -= item.out.getBonus(map.getSelection());
		int i = 0;
		while (i < map.getMaxMatterIndex()) {
			Subject branch = map.getMatterAt(i);
			setItemCount(branch, getItemCount(branch) - item.out.getBonus(branch));
			i += 1;
		}
	}

	public final void chargeLevy(final GameContext context, final unit.UnitType item) {
		final World map = context.getWorld();
		cash -= item.gen.amountOf(map.getSelection());
		int i = 0;
		while (i < map.getMaxMatterIndex()) {
			Subject branch = map.getMatterAt(i);
			setItemCount(branch, getItemCount(branch) - item.gen.amountOf(branch));
			i += 1;
		}
	}

	public final void chargeTax(final GameContext context, final Unit item) {
		final World map = context.getWorld();
		cash -= item.arm.getEliteRequirement(map.getSelection());
		int i = 0;
		while (i < map.getMaxMatterIndex()) {
			Subject branch = map.getMatterAt(i);
			setItemCount(branch, getItemCount(branch) - item.arm.getEliteRequirement(branch));
			i += 1;
		}
	}

	public final void chargeRent(final GameContext context, final Unit item) {
		final World map = context.getWorld();
		cash -= item.arm.getDefenseRequirement(map.getSelection());
		int i = 0;
		while (i < map.getMaxMatterIndex()) {
			Subject branch = map.getMatterAt(i);
			setItemCount(branch, getItemCount(branch) - item.arm.getDefenseRequirement(branch));
			i += 1;
		}
	}

	/**
	 * The cash shortfall plus every negative item count. Example: cash -5 gives 5, cash 0 with
	 * counts -2 and -3 gives 5, and cash -5 with counts -2 and -3 gives 10.
	 */
	public final int getDebt() {
		// a negative cash balance counts toward the shortfall
		int shortfall = cash < 0 ? 0 - cash : 0;
		int i = 0;
		//shortfall compared to zero for each local currency
		while (i < itemCounts.list.size) {
			if (((int[]) itemCounts.get(itemCounts.keyAt(i)))[0] < 0) {
				shortfall -= (int) ((int[]) itemCounts.get(itemCounts.keyAt(i)))[0];
			}
			i += 1;
		}
		return shortfall;
	}

	/** The count of an item, the cash for currency. */
	public final int available(final Subject item) {
		return getItemCount(item);
	}

	public final void add(final Subject item, final int qty) {
		addItem(item, qty);
	}

	public final void set(final Subject item, final int qty) {
		setItemCount(item, qty);
	}

	public final int main() {
		return getCashValue();
	}

	public final void addMain(final int qty) {
		addCash(qty);
	}

	/** The shortfall against zero, see getDebt. */
	public final int total() {
		return getDebt();
	}

	/** Training a unit is paid by its defense requirements. */
	public final boolean canAffordTraining(final GameContext context, final Unit unit) {
		return isBuyable(context, unit);
	}

	public final int costOfTraining(final GameContext context, final Unit unit) {
		return maxUnitsByRent(context, unit);
	}

	public final void spendOnTraining(final GameContext context, final Unit unit) {
		chargeRent(context, unit);
	}

	/** Repairing a unit is paid by its elite requirements. */
	public final boolean canAffordRepair(final GameContext context, final Unit unit) {
		return isSellable(context, unit);
	}

	public final int costOfRepair(final GameContext context, final Unit unit) {
		return maxUnitsByTax(context, unit);
	}

	public final void spendOnRepair(final GameContext context, final Unit unit) {
		chargeTax(context, unit);
	}

	/** Building a unit type is paid by its building costs. */
	public final int costOfBuilding(final GameContext context, final unit.UnitType type) {
		return maxUnitsByLevy(context, type);
	}

	public final void spendOnBuilding(final GameContext context, final unit.UnitType type) {
		chargeLevy(context, type);
	}

	/** Starting production on a unit is paid by the bonus of its enhancement. */
	public final int costOfProduction(final GameContext context, final Unit producer) {
		return maxUnitsByUpkeep(context, producer);
	}

	public final void spendOnProduction(final GameContext context, final Unit producer) {
		chargeUpkeep(context, producer);
	}

	/** Equipping an estate is paid by its inputs. */
	public final int costOfEquipment(final GameContext context, final Estate equipment) {
		return maxUnitsByEnergy(context, equipment);
	}

	public final void spendOnEquipment(final GameContext context, final Estate equipment) {
		chargeFee(context, equipment);
	}

	/** An upgrade is paid by its costs. */
	public final int costOfUpgrade(final GameContext context, final UnitType upgrade) {
		return maxUnitsByCost(context, upgrade);
	}

	public final void spendOnUpgrade(final GameContext context, final UnitType upgrade) {
		chargeCost(context, upgrade);
	}

	@Override
	public final String toString() {
		String info = "Cash=" + cash;
		int i = 0;
		while (i < itemCounts.list.size) {
			info = info.concat(", " + itemCounts.keyAt(i) + "=" + ((int[]) itemCounts.valueAt(i))[0]);
			i += 1;
		}
		return info;
	}
}
