/*
 * Records which city holds a piece, how many turns it has held it and whether it is active, along
 * with a set of estates that building may be limited to. setCity changes the holder: it
 * invalidates cached counts and damage and attack caches on both the old and the new city, claims
 * an ownable tile for the new holder, and resets civ action history. isContested scans surrounding
 * tiles for locked units whose city is at war with the piece's own city. OccupationFlags holds
 * per-blueprint flags with its own versioned serializer.
 */
package app.city;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.model3.Unit;
import app.page.PageSource;
import app.save.World;
import app.config.Tile;
import color.ContextSerializer;
import grid.Direction;
import grid.Direction2;
import app.model3.DiplomaticStance;
import app.store2.ObjectSet;
import game.data.Estate;

public final class Occupation extends ValueHolder
{
	public static final OccupationSerializer SERIALIZER =
		new OccupationSerializer();
	
	public Unit city;
	public int turns;
	public boolean active;
	/** The estates the owner may build at this piece; empty when building is not restricted. */
	public final ObjectSet<Estate> allowed = new ObjectSet<>(4);
	
	public final boolean isContested(World world, int x, int y)
	{
		// No contest is possible when legacyFlagJ is off, when the tile itself holds any slot, or
		// when the holder lacks an own component or own city.
		if(!world.options.legacyFlagJ
		|| world.board.tileAt(x, y).hasAnySlot()
		|| !target.hasOwn || target.own.city == null) {return false;}
		Unit msUnit = target.own.city;
		for(int index = 0; index < Direction2.ALL.length; index++)
		{
			Direction2 direction = Direction2.ALL[index];
			int newX = x+direction.offsetX();
			// The y offset also depends on x, so each neighbor comes from offsetY(x). Neighbors
			// out of bounds are skipped.
			int newY = y+direction.offsetY(x);
			if(world.board.isInBounds(newX, newY))
			{
				Tile current = world.board.tileAt(newX, newY);
				for(int dir = 0; dir < Direction.ALL.length; dir++)
				{
					// Every slot of a neighbor is checked, but only units with an own component
					// whose blueprint is locked count.
					unit.Unit unit = current.getSlot(Direction.ALL[dir]);
					if(unit == null || !unit.hasOwn
					|| !unit.ownBlueprint.locked) {continue;}
					Unit occupier = unit.own.city;
					// A neighbor contests only when its city differs from this piece's own city
					// and the own city's armor stance toward it is AT_WAR.
					if(occupier != null && !msUnit.equals(occupier)
					&& msUnit.armor.getStance(occupier) == DiplomaticStance.AT_WAR)
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * A null query matches only a piece with no city.
	 */
	public final boolean isOwnedBy(Unit query){return query == null
		? city == null : query.equals(city);}
	public final boolean hasCity() {return city != null;}
	/** Whether building at this piece is limited to the {@link #allowed} estates. */
	public final boolean isRestricted() {return allowed.size > 0;}
	public final boolean isActive() {return active;}
	
	public final void setCity(Unit newCity)
	{
		// Returns with no side effects when the holder is unchanged: both are null, or newCity
		// equals the current city.
		if((newCity != null || newCity == city) && (newCity == null
		|| newCity.equals(city))) {return;}
		
		//Clear values for previous city
		if(city != null)
		{
			if(target.hasCiv)
			{
				city.cachedCost = -1;
				city.cachedFriendCount = -1;
				city.clearDamageCache();
				city.clearAttackCache();
			}
			if(target.hasMov){city.cachedAllyCount = -1;}
			if(active){city.cachedEnemyCount = -1;}
		}
		
		//Change city ownership
		city = newCity;
		// turns restarts at 0 for every new holder, null included.
		turns = 0;
		//For ownable tiles, also claim the tile
		if(target.posComp.hasTile() && target.ownBlueprint.visible
		&& !target.hasMov && target.posComp.getTile().canBeOwned())
		{target.posComp.getTile().setOwner(newCity);}
		//Reset the stamps, except for actions of type 3
		if(target.hasCiv)
		{
			// History slots are set to Long.MIN_VALUE except those whose item id value is 3. Slots
			// past the end of the items array are always reset.
			for(int index = 0; index < target.civ.history.length; index++)
			{
				if(index >= target.civ.target.civBlueprint.items.length
				|| target.civ.target.civBlueprint.items[index].id.value != 3)
				{
					target.civ.history[index] = Long.MIN_VALUE;
				}
			}
		}
		//Clear values for new city
		if(city != null)
		{
			if(target.hasCiv)
			{
				city.cachedCost = -1;
				city.cachedFriendCount = -1;
				city.clearDamageCache();
				city.clearAttackCache();
			}
			if(target.hasMov){city.cachedAllyCount = -1;}
			if(active){city.cachedEnemyCount = -1;}
		}
	}
	
	/** Same as {@link #setCity}: the piece passes to the given owner. */
	public final void assign(Unit newCity) {setCity(newCity);}
	
	public final Unit getCity() {return city;}
	
	public static final class OccupationFlags extends NestedHolder
	{
		public int level;
		public boolean visible;
		public boolean locked;
		public boolean shared;
		
		static
		{
			//Serializer for the flags
			new ContextSerializer()
			{
				@Override
				public final Object readBody(LookaheadReader reader,
					Object handler, int version)
				{
					PageSource source;
					OccupationFlags result;
					
					source = (PageSource)handler;
					result = new OccupationFlags();
					result.level = reader.readInt();
					result.visible = reader.readBoolean();
					result.locked = reader.readBoolean();
					//Older versions lack the shared flag
					if(version >= 2)
					{
						result.shared = reader.readBoolean();
					}
					else
					{
						result.shared = false;
					}
					return result;
				}
				
				@Override
				public final void writeBody(ControlWriter writer,
					Object handler, Object object)
				{
					PageSource source;
					OccupationFlags flags;
					
					source = (PageSource)handler;
					flags = (OccupationFlags)object;
					writer.writeInt(flags.level);
					writer.writeBoolean(flags.visible);
					writer.writeBoolean(flags.locked);
					// The shared flag is written between writeLimit(2) and writeLimit(1). The
					// reader takes it only for version 2 or later and uses false otherwise.
					writer.writeLimit(2);
					writer.writeBoolean(flags.shared);
					writer.writeLimit(1);
				}
				
				@Override
				public final int getTypeId() {return 2;}
			};
		}
		
		public static OccupationFlags create(int level, boolean reserve,
			boolean locked, boolean shared)
		{
			OccupationFlags result;
			
			result = new OccupationFlags();
			result.level = level;
			// The reserve argument is stored as visible.
			result.visible = reserve;
			result.locked = locked;
			result.shared = shared;
			return result;
		}
	}
}
