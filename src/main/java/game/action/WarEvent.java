/*
 * Puts two actors at war: execute resolves both sides by id, and declareWar grants each its bonus,
 * sets both relations to AT_WAR with score 1, and records side A in side B's roomSet.
 */
package game.action;

import app.ids.Index;
import app.model3.DiplomaticStance;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;

public final class WarEvent extends Rule {

	public static final WarEventSerializer serializer = new WarEventSerializer();

	public Index sideA;

	public Index sideB;

	public int bonusA;

	public int bonusB;

	@Override
	public void execute(World world) {
		WarEvent.declareWar(world, this.getSideA(world), this.getSideB(world), this.bonusA, this.bonusB);
	}

	@Override
	public void prepare(World world) {
	}

	/**
	 * Returns bonusA or bonusB for whichever side has the unit's id, checking sideA first, and
	 * returns 0 for null or an uninvolved unit.
	 */
	public int getRelation(World world, Unit unit) {
		int result = 0;
		if (unit != null) {
			if (this.sideA.equals(unit.id)) {
				result = this.bonusA;
			} else if (this.sideB.equals(unit.id)) {
				result = this.bonusB;
			}
		}
		return result;
	}

	public Unit getSideA(World world) {
		return world.getActorById(this.sideA);
	}

	public Unit getSideB(World world) {
		return world.getActorById(this.sideB);
	}

	@Override
	public int getTypeId() {
		return 507;
	}

	public static void declareWar(World world, Unit rulerA, Unit rulerB, int bonusA, int bonusB) {
		rulerA.addBonus(world, bonusA);
		rulerB.addBonus(world, bonusB);
		rulerA.armor.setRelation(rulerB, DiplomaticStance.AT_WAR, false);
		rulerA.armor.setScore(1, rulerB);
		// The two setRelation calls differ only in their last flag: false from side A and true
		// from side B.
		rulerB.armor.setRelation(rulerA, DiplomaticStance.AT_WAR, true);
		rulerB.armor.setScore(1, rulerA);
		rulerB.status.roomSet.add(rulerA);
	}

}
