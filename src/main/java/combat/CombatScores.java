package combat;

import app.config.GameConfig;
import app.model3.DiplomaticStance;
import app.model3.Unit;
import app.save.World;

/**
 * Lookups over the cities an actor owns, in the world's piece order, and its happiness figures.
 */
public final class CombatScores {

	/**
	 * The city at the given position among the cities the actor owns, or null past the last one.
	 */
	public static unit.Unit getEntryAt(final World world, final Unit actor, final int index) {
		int found = 0;
		for (int i = 0; i < world.getPieceCount(); i++) {
			final unit.Unit piece = world.getPieceAt(i);
			if (piece.hasCiv && piece.hasOwn && piece.own.isOwnedBy(actor)) {
				if (found == index) {
					return piece;
				}
				found++;
			}
		}
		return null;
	}

	/**
	 * The actor's happiness in percent, the mean over its settlements; 0 without an actor.
	 */
	public static int getHappiness(final World world, final Unit actor) {
		return actor != null ? actor.approval(world) : 0;
	}

	/**
	 * The actor's happiness change this turn, in thousandths of a percent: the modifier of its
	 * taxes and levies plus that of its declarations of war; 0 without an actor.
	 */
	public static int compute(final World world, final Unit actor) {
		return getTaxModifier(world, actor) + getTotalAllyDamage(world, actor);
	}

	/**
	 * The happiness modifier of the actor's taxes and levies, in thousandths of a percent; 0
	 * without an actor.
	 */
	public static int getTaxModifier(final World world, final Unit actor) {
		if (actor == null) {
			return 0;
		}
		return (GameConfig.taxDemandModifier(actor.primaryStat.percent) + GameConfig.taxHappinessModifier(actor.secondaryStat.percent)) * 1000;
	}

	/**
	 * The happiness modifier the actor's declarations of war give it each turn, summed over every
	 * other nation, in thousandths of a percent; 0 without an actor.
	 */
	public static int getTotalAllyDamage(final World world, final Unit actor) {
		if (actor == null) {
			return 0;
		}
		int total = 0;
		for (int i = 0; i < world.getNationCount(); i++) {
			final Unit other = world.getNation(i);
			if (!actor.equals(other)) {
				total += getAllyScore(world, actor, other);
			}
		}
		return total;
	}

	/**
	 * The per-turn happiness modifier the actor gets for the war it declared on the other nation,
	 * in thousandths of a percent: the per-declaration penalty for each nation that declared war on
	 * the other one, capped at the penalty plus its secondary part. 0 when the actor is not at war
	 * with the other nation or did not declare that war.
	 */
	public static int getAllyScore(final World world, final Unit actor, final Unit other) {
		if (actor.armor.getStance(other) != DiplomaticStance.AT_WAR || !actor.armor.isAttacker(other)) {
			return 0;
		}
		int declarations = 0;
		for (int i = 0; i < world.getNationCount(); i++) {
			final Unit nation = world.getNation(i);
			if (!other.equals(nation) && nation.armor.getStance(other) == DiplomaticStance.AT_WAR && nation.armor.isAttacker(other)) {
				declarations++;
			}
		}
		final GameConfig config = world.board.zones;
		final int penalty = config.aggressorPerTurn * declarations;
		final int cap = config.aggressorPerTurn + config.aggressorSecondaryPerTurn;
		return (Math.abs(penalty) > Math.abs(cap) ? cap : penalty) * 1000;
	}
}
