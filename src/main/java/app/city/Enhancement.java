/*
 * Tracks the upgrade level and stack count of one enhancement attached to a target, and derives
 * its current effect from the EnhancementInfo blueprint reached through target.outBlueprint and
 * from the elevation and humidity of the target's tile. The level picks per-level entries from the
 * blueprint's bonusPercents, costs and tiles arrays, which EnhancementInfo.create keeps at equal
 * length. setLevel and setStack ask the owner to invalidate its damage cache for the blueprint's
 * stat, so cached figures follow any change. The serializer in the static block saves only the
 * level and the stack.
 */
package app.city;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.config.Tile;
import app.error.IoException;
import app.error.UncheckedException;
import app.model3.Project;
import app.model3.ShortVector;
import app.model3.Unit;
import app.save.World;
import app.store2.KeyedCache;
import app.usage.Subject;
import climate.Species;
import color.ContextSerializer;
import app.largeness.Largeness;

public final class Enhancement extends ValueHolder
{
	public Largeness level;
	public int stack;
	public int cachedValue = Integer.MIN_VALUE;
	public String label = null;
	
	static
	{
		//Serializer for the level and stack
		new ContextSerializer()
		{
			// Reads in the same order that writeBody writes: the level through the Largeness
			// serializer, then the stack as an int. Every other field keeps its default.
			@Override
			public final Object readBody(LookaheadReader reader,
				Object handler, int version)
			{
				World world;
				Enhancement result;
				
				world = (World)handler;
				result = new Enhancement();
				result.level = (Largeness)Largeness.SERIALIZER.read(reader);
				result.stack = reader.readInt();
				return result;
			}
			
			@Override
			public final void writeBody(ControlWriter writer, Object handler,
				Object object) throws IoException
			{
				World world;
				Enhancement enhancement;
				
				world = (World)handler;
				enhancement = (Enhancement)object;
				Largeness.SERIALIZER.write(writer, enhancement.level);
				writer.writeInt(enhancement.stack);
			}
			
			@Override
			public final int getTypeId() {return 1;}
		};
	}
	
	//Querying the value
	public final boolean canUpgrade()
	{
		Unit owner;
		Largeness current;
		Project tile;
		
		// Upgrading needs a level below the blueprint maximum and an owner. At BASE there is no
		// gating tile; at higher levels the tile at index ordinal minus one must be null or a tile
		// the owner targets.
		if(level.ordinal() < target.outBlueprint.getMaxLevel().ordinal())
		{
			owner = target.getOwner();
			if(owner != null)
			{
				current = level;
				tile = current == Largeness.BASE ? null
					: target.outBlueprint.tiles[current.ordinal()-1];
				if(tile == null) {return true;}
				return owner.isTargeted(tile);
			}
		}
		return false;
	}
	
	//Checks the owner's counts against the costs of the level
	public final boolean meetsRequirements(Unit owner)
	{
		Largeness current;
		KeyedCache<Subject,Integer> costs;
		int count;
		Subject resource;
		Integer resourceCount;
		
		current = level;
		// BASE has no cost table, so it passes. Higher levels look up costs at ordinal minus one,
		// and any key whose required amount exceeds the owner's getHealth for that key fails the
		// check.
		if(current != Largeness.BASE)
		{
			costs = target.outBlueprint.costs[current.ordinal()-1];
			for(int index = 0; index < costs.list.size; index++)
			{
				resource = costs.keyAt(index);
				count = owner.getHealth(resource);
				resourceCount = costs.get(resource);
				if(count < resourceCount)
				{
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Stockpiling needs a nonzero gold cost in the blueprint and no current stack.
	 */
	public final boolean canStockpile() {return target.outBlueprint.goldCost != 0
		&& !isStacked();}
	
	public final int getBonus(Subject stat)
	{
		Largeness current;
		Integer cost;
		
		current = level;
		if(current != Largeness.BASE)
		{
			// The value comes from the level's cost table: the amount listed for stat. It is 0 at
			// BASE or when stat is not listed.
			cost = target.outBlueprint.costs[current.ordinal()-1].get(stat);
			if(cost != null) {return cost;}
		}
		return 0;
	}
	
	//Adjusted statistic
	public final int getEffect()
	{
		byte x;
		byte y;
		int value;
		
		//If it is stacked, it is cut off
		if(stack != 0) {return 0;}
		
		//If the tile is outside the range, it won't work at all
		x = target.posComp.getTile().surface.elevation;
		// Elevation outside minX..maxX, inclusive, switches the effect off entirely, unlike
		// humidity below, which only scales it.
		if(x < target.outBlueprint.minX || x > target.outBlueprint.maxX)
		{
			return 0;
		}
		
		//If it doesn't meet the requirements, it won't work at all
		if(!isAvailable()) {return 0;}
		
		//If it is outside the beneficial range, it will suffer a penalty
		value = getBaseValue();
		y = target.posComp.getTile().surface.humidity;
		// Example: a base value of 60 with a penalty of 50 gives 50 * 60 / 100 = 30 when humidity
		// is outside minY..maxY.
		if(y < target.outBlueprint.minY || y > target.outBlueprint.maxY)
		{
			value = target.outBlueprint.penalty * value / 100;
		}
		
		return value;
	}
	
	public final int getBaseValue()
	{
		// Integer division applies: a baseValue of 40 at a level with bonus 50 gives 40 * 150 /
		// 100 = 60. At BASE the result is baseValue unchanged.
		return target.outBlueprint.baseValue * (level == Largeness.BASE
			? 100 : 100 + target.outBlueprint.bonusPercents[level.ordinal()-1])
			/ 100;
	}
	
	public final int getPercent()
	{
		// The zero check avoids dividing by zero. With an effect of 30 and a base of 60 the result
		// is 50.
		return getBaseValue() == 0 ? 0 : getEffect() * 100 / getBaseValue();
	}
	
	//Setting the value
	public final void setLevel(Largeness target)
	{
		// The parameter target shadows the field, so this.target names the holder. Levels past
		// getMaxLevel throw before anything changes.
		if(target.ordinal() > this.target.outBlueprint.getMaxLevel().ordinal())
		{
			throw new UncheckedException("Cannot enhance to "+target);
		}
		
		// An unchanged level returns early and leaves the owner's damage cache alone.
		if(target == level) {return;}
		
		level = target;
		if(this.target.getOwner() != null)
		{
			this.target.getOwner().invalidateDamageCache
				(this.target.outBlueprint.getStat());
		}
	}
	
	public final void setStack(int newValue)
	{
		// An unchanged stack returns early without touching the owner's cache.
		if(newValue == stack) {return;}
		
		stack = newValue;
		if(target.getOwner() != null)
		{
			target.getOwner().invalidateDamageCache(target.outBlueprint
				.getStat());
		}
	}
	
	public final boolean isAvailable() {return target.outBlueprint
		.matches(target.posComp.getTile());}
	public final boolean isStacked() {return stack != 0;}
	
	//Static definitions
	public static final class EnhancementInfo extends NestedHolder
	{
		public static final EnhancementInfoSerializer SERIALIZER =
			new EnhancementInfoSerializer();
			
		/**
		 * minX..maxX bound tile elevation and minY..maxY bound tile humidity, both inclusive, as
		 * getEffect uses them.
		 */
		public int minX;
		public int maxX;
		public int minY;
		public int maxY;
		public int baseValue;
		/**
		 * bonusPercents, costs and tiles hold one entry per level above BASE, indexed by level
		 * ordinal minus one.
		 */
		public int[] bonusPercents;
		public KeyedCache<Subject,Integer>[] costs;
		public int goldCost;
		public int duration;
		public Project[] tiles;
		public int penalty;//percent
		public Species faction;
		public Subject stat;
		public ShortVector footprint;
		
		public static EnhancementInfo create(int baseValue, Subject stat,
			ShortVector footprint, Species faction,
			int minX, int maxX, int minY, int maxY,
			int[] bonusPercents, KeyedCache<Subject,Integer>[] costs,
			Project[] tiles, int goldCost, int duration, int penalty)
		{
			EnhancementInfo result;
			
			result = new EnhancementInfo();
			result.baseValue = baseValue;
			result.stat = stat;
			result.footprint = footprint;
			result.faction = faction;
			result.minX = minX;
			result.maxX = maxX;
			result.minY = minY;
			result.maxY = maxY;
			
			// The three per-level arrays must match in length, and that length must stay below the
			// number of Largeness values so getMaxLevel can index values[costs.length]. For
			// example, two cost tables make values[2] the top level.
			if(costs.length != bonusPercents.length
			|| costs.length != tiles.length)
			{
				throw new UncheckedException("Array sizes don't match for"
					+" enhancement.");
			}
			if(costs.length >= Largeness.values.length)
			{
				throw new UncheckedException("Too many enhancements defined: "
					+costs.length);
			}
			
			result.bonusPercents = bonusPercents;
			result.costs = costs;
			result.tiles = tiles;
			result.goldCost = goldCost;
			result.duration = duration;
			result.penalty = penalty;
			return result;
		}
		
		public final Largeness getMaxLevel() {return Largeness.values[
			costs.length];}
		
		public final boolean matches(Tile tile)
		{
			// A missing tile never matches. When the holder has a Mov component and a faction is
			// set, the tile's town info must equal that faction.
			if(tile == null) {return false;}
			if(target.hasMov && faction != null
			&& !faction.equals(tile.getTownInfo()))
			{
				return false;
			}
			return true;
		}
		
		public final Subject getStat() {return stat;}
		public final Species getFaction() {return faction;}
	}
}
