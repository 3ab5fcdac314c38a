/*
 * Opens a treaty between two parties. execute turns the stored references into world objects and
 * calls applyTreaty, which takes the offered amount from the first party and posts matching
 * REQUEST events into both parties' event queues. Both events share one LayoutInfo holding the
 * offer, the request and three effect values. TreatyResponseAction.resolve later reads that
 * payload to pay out or refund. The turn stamped on the events comes from the world's
 * defaultChannel.
 */
package game.action;

import app.ids.Index;
import app.model3.EventQueue;
import app.model3.LayoutInfo;
import app.model3.Pair;
import app.model3.Project;
import app.model3.Unit;
import app.save.World;
import app.usage.Subject;
import protocol.Rule;

public final class TreatyAction extends Rule
{
	public static final TreatyActionSerializer SERIALIZER = new TreatyActionSerializer();
	
	public Index firstRef;
	public Index secondRef;
	public Index firstPlayerRef;
	public Index secondPlayerRef;
	public Pair.RemoteEvent.RemoteEventKind treatyType;
	public Index offerRef;
	public int offerAmount;
	public Index counterRef;
	public int counterAmount;
	public Index extraRef1;
	public Index extraRef2;
	public Index extraRef3;
	public Index optionalRef;
	public int extraValue1;
	public int extraValue2;
	public int extraValue3;
	
	/**
	 * The two take calls run before the kind check, so they happen even when kind is null and no
	 * events are posted.
	 */
	public static void applyTreaty(World world, Index firstRef, Index secondRef, Unit firstParty, Unit secondParty, Pair.RemoteEvent.RemoteEventKind kind, Subject offerType, int offeredAmount, Subject counterOfferType, int requestedAmount, Project firstProject, Project secondProject, Unit thirdParty, unit.Unit piece, int firstPartyValue, int secondPartyValue, int thirdPartyValue)
	{
		firstParty.weapon.take(firstRef);
		secondParty.weapon.take(secondRef);
		if(kind != null)
		{
			// amounts exchanged in a treaty are never below zero
			if(offeredAmount < 0)
			{
				offeredAmount = 0;
			}
			if(requestedAmount < 0)
			{
				requestedAmount = 0;
			}
			// The offered amount is deducted now and held by the events: resolve credits it to the
			// second party on acceptance or returns it to the first party on refusal. Example: a
			// SUPPORT_OFFER of 50 when the first party holds 30 is capped to 30, leaving 0.
			if(offeredAmount != 0)
			{
				// a support offer can give no more than the party holds
				if(kind == Pair.RemoteEvent.RemoteEventKind.SUPPORT_OFFER)
				{
					int available = firstParty.getHealth(offerType);
					if(offeredAmount > available)
					{
						offeredAmount = available;
					}
				}
				firstParty.setHealth(offerType, firstParty.getHealth(offerType) - offeredAmount);
			}
			long turn = world.defaultChannel.turn;
			LayoutInfo payload = new LayoutInfo();
			payload.origin = offerType;
			payload.originIndex = offeredAmount;
			payload.target = counterOfferType;
			payload.targetIndex = requestedAmount;
			payload.fromSide = firstProject;
			payload.toSide = secondProject;
			payload.room = thirdParty;
			payload.tile = piece;
			payload.weight = firstPartyValue;
			payload.depth = secondPartyValue;
			payload.rank = thirdPartyValue;
			EventQueue eventQueue1 = firstParty.weapon;
			// The request goes into the first party's queue under firstRef and the response into
			// the second party's under secondRef. The party arguments keep the same order in both.
			Pair.RemoteEvent request = new Pair.RemoteEvent(firstRef, secondRef, turn, firstParty, secondParty);
			request.kind = kind;
			Pair.RemoteEvent.Step status = Pair.RemoteEvent.Step.REQUEST;
			request.step = status;
			request.layout = payload;
			eventQueue1.insert(request, true);
			EventQueue eventQueue2 = secondParty.weapon;
			Pair.RemoteEvent response = new Pair.RemoteEvent(secondRef, firstRef, turn, firstParty, secondParty);
			response.kind = kind;
			response.step = status;
			response.layout = payload;
			eventQueue2.insert(response, false);
		}
	}
	
	@Override
	public final void execute(World world)
	{
		// The two player references are always resolved. Every other reference is passed as null
		// when unset.
		applyTreaty(world, firstRef, secondRef, world.getActorById(this.firstPlayerRef), world.getActorById(this.secondPlayerRef), treatyType, offerRef != null ? world.getSubject(offerRef) : null, offerAmount, counterRef != null ? world.getSubject(counterRef) : null, counterAmount, this.extraRef1 != null ? world.getProject(this.extraRef1) : null, this.extraRef2 != null ? world.getProject(this.extraRef2) : null, this.extraRef3 != null ? world.getActorById(this.extraRef3) : null, optionalRef != null ? world.getPieceById(optionalRef) : null, extraValue1, extraValue2, extraValue3);
	}
	
	@Override
	public final void prepare(World world)
	{
		
	}
	
	@Override
	public final int getTypeId()
	{
		return 501;
	}
}
