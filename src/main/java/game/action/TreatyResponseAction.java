/*
 * Answers a pending treaty request. create checks that the acting unit may reply and records which
 * event to answer, execute finds that event in the other party's queue, and resolve settles it. An
 * accepted treaty pays out the amount that TreatyAction.applyTreaty held back, applies the three
 * effect values and changes the parties' stances by treaty kind; a refused one returns the held
 * amount. When the treaty ends a war, border tiles may change owner. The answered event and, if
 * found, its partner are then marked accepted or rejected.
 */
package game.action;

import app.model3.Pair;
import app.model3.Unit;
import app.model3.DiplomaticStance;
import app.model3.EventQueue;
import app.model3.LayoutInfo;
import app.config.Tile;
import app.config.TileMap;
import grid.Coordinate;
import grid.Direction2;
import app.ids.Index;
import app.save.World;
import app.error.UncheckedException;
import app.usage.Subject;
import protocol.Rule;

public final class TreatyResponseAction extends Rule
{
	public static final TreatyResponseActionSerializer SERIALIZER = new TreatyResponseActionSerializer();
	
	/**
	 * Key of the event to answer; findTreaty looks it up in the queue of the unit named by
	 * secondPartyRef.
	 */
	public Index firstPartyRef;
	public Index secondPartyRef;
	/**
	 * Holds whether the reply accepts; execute passes it to resolve as the accepted flag.
	 */
	public boolean checkReach;
	/**
	 * When true, resolve skips EventQueue.setFlagPair on the treaty's target.
	 */
	public boolean silent;
	
	/**
	 * Returns null unless every check holds. The event must exist with both units and still be at
	 * REQUEST. It must not be a SUBMIT_DEMAND whose target has a protector, nor a SUBMIT_OFFER
	 * whose proposer has one. When accepting, it must be visible to the actor; a refusal needs no
	 * visibility. The actor must be the event's target. The accept argument is stored in
	 * checkReach, and the checkReach argument in silent.
	 */
	public static TreatyResponseAction create(Unit actor, World world, Pair.RemoteEvent role, Unit otherParty, boolean accept, boolean checkReach)
	{
		if(role != null && role.unit != null && role.target != null && role.step == Pair.RemoteEvent.Step.REQUEST && !(role.kind == Pair.RemoteEvent.RemoteEventKind.SUBMIT_DEMAND && role.target.armor.hasProtector()) && !(role.kind == Pair.RemoteEvent.RemoteEventKind.SUBMIT_OFFER && role.unit.armor.hasProtector()) && (!accept || role.isVisibleTo(world, actor)) && actor.equals(role.target))
		{
			TreatyResponseAction action = new TreatyResponseAction();
			action.firstPartyRef = role.key;
			// findTreaty later searches this unit's queue for role.key, so otherParty has to be
			// the unit whose queue holds role.
			action.secondPartyRef = otherParty.id;
			action.checkReach = accept;
			action.silent = checkReach;
			return action;
		}
		return null;
	}
	
	/**
	 * If either party is inactive, the treaty is recorded as rejected with no exchange and no
	 * refund.
	 */
	public static void resolve(World world, Pair.RemoteEvent treaty, boolean accepted, boolean silent)
	{
		Unit firstParty = treaty.unit;
		Unit secondParty = treaty.target;
		if(firstParty.active && secondParty.active)
		{
			// For kinds with expectsReply, the treaty goes through only if neither party has
			// already accepted one from the other this turn; otherwise nothing is exchanged, but
			// the status is still written.
			boolean allOk = !treaty.kind.expectsReply || (!firstParty.weapon.hasAccepted(world.defaultChannel.turn, secondParty) && !secondParty.weapon.hasAccepted(world.defaultChannel.turn, firstParty));
			if(allOk)
			{
				// Read before any change, so the border pass below can tell whether this treaty
				// ended a war.
				boolean atWar = firstParty.armor.getRelation(secondParty) == DiplomaticStance.AT_WAR;
				LayoutInfo payload = treaty.layout;
				Subject offerType = payload.origin;
				int amt = payload.originIndex;
				Subject requestType = payload.target;
				int amt2 = payload.targetIndex;
				Unit unit = payload.room;
				// Both parties are known to be active here, so treatyAgain equals accepted.
				// depagain also requires the third party, if set, to be active.
				boolean treatyAgain = firstParty.active && secondParty.active && accepted;
				boolean depagain = unit != null && !unit.active ? false : treatyAgain;
				if(depagain)
				{
					// applyTreaty already took the offer from the first party, so only the
					// receiving side is credited here. Example: 30 of one subject offered for 10
					// of another leaves the first party -30 and +10, and the second +30 and -10.
					secondParty.setHealth(offerType, secondParty.getHealth(offerType) + amt);
					secondParty.setHealth(requestType, secondParty.getHealth(requestType) - amt2);
					firstParty.setHealth(requestType, firstParty.getHealth(requestType) + amt2);
					DiplomaticStance oldLevel = firstParty.armor.getRelation(secondParty);
					firstParty.applyEffect(world, payload.weight);
					secondParty.applyEffect(world, payload.depth);
					if(unit != null)
					{
						unit.applyEffect(world, payload.rank);
					}
					Pair.RemoteEvent.RemoteEventKind topic = treaty.kind;
					if(topic != null)
					{
						// Cases switch on the kind's ordinal, so reordering the enum changes which
						// branch each kind takes; ordinals above 14 throw.
						switch(topic.ordinal())
						{
							// Unless the first party's relation to the second is already
							// PROTECTOR, it becomes PROTECTOR and the reverse becomes
							// PROTECTORATE. The unit that findProtector returned for the first
							// party is first put at war with it in both directions.
							case 3:
								if(oldLevel != DiplomaticStance.PROTECTOR)
								{
									Unit oldProt = firstParty.armor.findProtector();
									if(oldProt != null)
									{
										firstParty.armor.setRelation(oldProt, DiplomaticStance.AT_WAR, false);
										firstParty.armor.setDuration(0, oldProt);
										oldProt.armor.setRelation(firstParty, DiplomaticStance.AT_WAR, true);
										oldProt.armor.setDuration(0, firstParty);
									}
									firstParty.armor.setRelation(secondParty, DiplomaticStance.PROTECTOR, false);
									firstParty.armor.setDuration(0, secondParty);
									secondParty.armor.setRelation(firstParty, DiplomaticStance.PROTECTORATE, true);
									secondParty.armor.setDuration(0, firstParty);
									// With the cityLimit option, every other actor at war with the
									// first party whose findProtector is the second party becomes
									// neutral with the first party in both directions.
									if(world.options.cityLimit)
									{
										for(int i = 0; i < world.getActorCount(); ++i)
										{
											Unit other = world.getActorAt(i);
											if(!firstParty.equals(other) && firstParty.armor.getRelation(other) == DiplomaticStance.AT_WAR && secondParty.equals(other.armor.findProtector()))
											{
												firstParty.armor.setRelation(other, DiplomaticStance.NEUTRAL, false);
												firstParty.armor.setDuration(0, other);
												other.armor.setRelation(firstParty, DiplomaticStance.NEUTRAL, false);
												other.armor.setDuration(0, firstParty);
											}
										}
									}
								}
								break;
							// Mirror of the previous case with the roles swapped: the second
							// party's previous protector goes to war with it, and the stances are
							// set the other way round.
							case 2:
								if(oldLevel != DiplomaticStance.PROTECTORATE)
								{
									Unit oldProt = secondParty.armor.findProtector();
									if(oldProt != null)
									{
										secondParty.armor.setRelation(oldProt, DiplomaticStance.AT_WAR, false);
										secondParty.armor.setDuration(0, oldProt);
										oldProt.armor.setRelation(secondParty, DiplomaticStance.AT_WAR, true);
										oldProt.armor.setDuration(0, secondParty);
									}
									firstParty.armor.setRelation(secondParty, DiplomaticStance.PROTECTORATE, false);
									firstParty.armor.setDuration(0, secondParty);
									secondParty.armor.setRelation(firstParty, DiplomaticStance.PROTECTOR, true);
									secondParty.armor.setDuration(0, firstParty);
									if(world.options.cityLimit)
									{
										for(int i = 0; i < world.getActorCount(); ++i)
										{
											Unit other = world.getActorAt(i);
											if(!secondParty.equals(other) && secondParty.armor.getRelation(other) == DiplomaticStance.AT_WAR && firstParty.equals(other.armor.findProtector()))
											{
												secondParty.armor.setRelation(other, DiplomaticStance.NEUTRAL, false);
												secondParty.armor.setDuration(0, other);
												other.armor.setRelation(secondParty, DiplomaticStance.NEUTRAL, false);
												other.armor.setDuration(0, secondParty);
											}
										}
									}
								}
								break;
							// Works on the payload's third party. A cooperative relation from the
							// second party to it becomes a cease-fire whose duration is minus its
							// priority, so priority 3 gives -3. A neutral one becomes war. Any
							// other stance, or no third party, leaves relations as they are.
							case 14:
								if(unit != null && secondParty.armor.getRelation(unit).cooperative)
								{
									DiplomaticStance unitLevel = secondParty.armor.getRelation(unit);
									if(!unitLevel.cooperative)
									{
										throw new UncheckedException("not cancelable!");
									}
									int reduce = -unitLevel.priority;
									secondParty.armor.setRelation(unit, DiplomaticStance.CEASE_FIRE, false);
									secondParty.armor.setDuration(reduce, unit);
									unit.armor.setRelation(secondParty, DiplomaticStance.CEASE_FIRE, true);
									unit.armor.setDuration(reduce, secondParty);
								}
								else
								{
									if(unit == null || secondParty.armor.getRelation(unit) != DiplomaticStance.NEUTRAL)
									{
										break;
									}
									secondParty.armor.setRelation(unit, DiplomaticStance.AT_WAR, false);
									secondParty.armor.setDuration(0, unit);
									unit.armor.setRelation(secondParty, DiplomaticStance.AT_WAR, true);
									unit.armor.setDuration(0, secondParty);
								}
								break;
							// Ordinals 10 to 13 change no stance; only the exchange and effects
							// above apply.
							case 13:
								break;
							case 12:
								break;
							case 11:
								break;
							case 10:
								break;
							// Ordinals 4 to 9 each set a mutual cease-fire and differ only in
							// duration. Ordinal n gives -(n - 2), from -2 for 4 to -7 for 9.
							case 9:
								firstParty.armor.setRelation(secondParty, DiplomaticStance.CEASE_FIRE, false);
								firstParty.armor.setDuration(-7, secondParty);
								secondParty.armor.setRelation(firstParty, DiplomaticStance.CEASE_FIRE, true);
								secondParty.armor.setDuration(-7, firstParty);
								break;
							case 8:
								firstParty.armor.setRelation(secondParty, DiplomaticStance.CEASE_FIRE, false);
								firstParty.armor.setDuration(-6, secondParty);
								secondParty.armor.setRelation(firstParty, DiplomaticStance.CEASE_FIRE, true);
								secondParty.armor.setDuration(-6, firstParty);
								break;
							case 7:
								firstParty.armor.setRelation(secondParty, DiplomaticStance.CEASE_FIRE, false);
								firstParty.armor.setDuration(-5, secondParty);
								secondParty.armor.setRelation(firstParty, DiplomaticStance.CEASE_FIRE, true);
								secondParty.armor.setDuration(-5, firstParty);
								break;
							case 6:
								firstParty.armor.setRelation(secondParty, DiplomaticStance.CEASE_FIRE, false);
								firstParty.armor.setDuration(-4, secondParty);
								secondParty.armor.setRelation(firstParty, DiplomaticStance.CEASE_FIRE, true);
								secondParty.armor.setDuration(-4, firstParty);
								break;
							case 5:
								firstParty.armor.setRelation(secondParty, DiplomaticStance.CEASE_FIRE, false);
								firstParty.armor.setDuration(-3, secondParty);
								secondParty.armor.setRelation(firstParty, DiplomaticStance.CEASE_FIRE, true);
								secondParty.armor.setDuration(-3, firstParty);
								break;
							case 4:
								firstParty.armor.setRelation(secondParty, DiplomaticStance.CEASE_FIRE, false);
								firstParty.armor.setDuration(-2, secondParty);
								secondParty.armor.setRelation(firstParty, DiplomaticStance.CEASE_FIRE, true);
								secondParty.armor.setDuration(-2, firstParty);
								break;
							// Alliance (0) and peace (1) are set only when not already in place,
							// so a repeated treaty does not reset the duration to 0.
							case 0:
								if(oldLevel != DiplomaticStance.ALLIANCE)
								{
									firstParty.armor.setRelation(secondParty, DiplomaticStance.ALLIANCE, false);
									firstParty.armor.setDuration(0, secondParty);
									secondParty.armor.setRelation(firstParty, DiplomaticStance.ALLIANCE, true);
									secondParty.armor.setDuration(0, firstParty);
								}
								break;
							case 1:
								if(oldLevel != DiplomaticStance.AT_PEACE)
								{
									firstParty.armor.setRelation(secondParty, DiplomaticStance.AT_PEACE, false);
									firstParty.armor.setDuration(0, secondParty);
									secondParty.armor.setRelation(firstParty, DiplomaticStance.AT_PEACE, true);
									secondParty.armor.setDuration(0, firstParty);
								}
								break;
							default:
								throw new UncheckedException("Topic not implemented: " + topic);
						}
					}
				}
				else
				{
					// A refusal, or an inactive third party, returns the held-back offer to the
					// first party, and nothing is taken from the second.
					firstParty.setHealth(offerType, firstParty.getHealth(offerType) + amt);
				}
				// the war has ended: a party's tiles that border the other party's land pass over to it
				if(atWar && firstParty.armor.getRelation(secondParty) != DiplomaticStance.AT_WAR)
				{
					TileMap board = world.board;
					int width = board.width;
					int height = board.height;
					// The first pass lets the second party's tiles pass to the first; the second
					// pass does the reverse. Owners change during the scan, so changes made
					// earlier in row order, or in the first pass, affect later checks.
					for(int side = 0; side < 2; ++side)
					{
						Unit a = side == 0 ? firstParty : secondParty;
						Unit b = side == 0 ? secondParty : firstParty;
						for(int yLoop = 0; yLoop < height; ++yLoop)
						{
							for(int xLoop = 0; xLoop < width; ++xLoop)
							{
								Tile base = board.tileAt(xLoop, yLoop);
								// A tile of b with no active slot passes to a when it touches a's
								// land (beh) and no neighbouring b tile blocks it (fc).
								if(b.equals(base.owner) && !base.hasActiveSlot())
								{
									Coordinate pos = base.position;
									boolean fc = true;
									boolean beh = false;
									for(int dirs = 0; dirs < Direction2.ALL.length; ++dirs)
									{
										Direction2 primary = Direction2.ALL[dirs];
										if(board.hasNeighbor(pos, primary))
										{
											Tile base1 = board.neighborAt(pos.x, pos.y, primary);
											if(a.equals(base1.owner))
											{
												beh = true;
											}
											else if(b.equals(base1.owner))
											{
												// A neighbouring b tile blocks the transfer if it
												// has an active slot, or if a b tile lies beyond it
												// in the primary direction or either adjacent one.
												if(base1.hasActiveSlot())
												{
													fc = false;
													break;
												}
												int primaryIndex = primary.ordinal();
												Coordinate avoid = base1.position;
												for(int nbor = -1; nbor <= 1; ++nbor)
												{
													// Wraps the index: with primaryIndex 0 and nbor -1
													// this gives ALL.length - 1, the last direction.
													Direction2 seen = Direction2.ALL[(primaryIndex + nbor + Direction2.ALL.length) % Direction2.ALL.length];
													if(board.hasNeighbor(avoid, seen))
													{
														Tile base2 = board.neighborAt(avoid.x, avoid.y, seen);
														if(a.equals(base2.owner))
														{
															beh = true;
														}
														else if(b.equals(base2.owner))
														{
															fc = false;
															break;
														}
													}
												}
												// The break above leaves only the inner loop, so
												// this ends the direction scan too.
												if(fc == false)
												{
													break;
												}
											}
										}
									}
									if(fc && beh)
									{
										// The tile's b-owned neighbours, all of which passed the
										// slot check above, pass to a along with it.
										base.setOwner(a);
										for(int dirs = 0; dirs < Direction2.ALL.length; ++dirs)
										{
											Direction2 primary = Direction2.ALL[dirs];
											if(board.hasNeighbor(pos, primary))
											{
												Tile base1 = board.neighborAt(pos.x, pos.y, primary);
												if(b.equals(base1.owner))
												{
													base1.setOwner(a);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		else
		{
			accepted = false;
		}
		// The partner event is found in the first party's queue under the same key, and gets the
		// same status when present.
		treaty.step = accepted ? Pair.RemoteEvent.Step.RESPONSE_ACCEPTED : Pair.RemoteEvent.Step.RESPONSE_REJECTED;
		Pair.RemoteEvent other = (Pair.RemoteEvent) treaty.unit.weapon.findById(treaty.key);
		if(other != null)
		{
			other.step = accepted ? Pair.RemoteEvent.Step.RESPONSE_ACCEPTED : Pair.RemoteEvent.Step.RESPONSE_REJECTED;
		}
		if(!silent)
		{
			EventQueue.setFlagPair(treaty.target, treaty, true);
		}
	}
	
	@Override
	public final void execute(World world)
	{
		resolve(world, findTreaty(world), checkReach, silent);
	}
	
	public final Pair.RemoteEvent findTreaty(World world)
	{
		return (Pair.RemoteEvent) world.getActorById(secondPartyRef).weapon.findById(firstPartyRef);
	}
	
	@Override
	public final void prepare(World world)
	{
		
	}
	
	@Override
	public final int getTypeId()
	{
		return 502;
	}
	
	public final boolean isCheckReach()
	{
		return this.checkReach;
	}
	
	public final boolean isSilent()
	{
		return this.silent;
	}
}
