/*
 * Holds a list of Unit nodes and decides, through matches, whether a unit is in the set or may
 * join it. The decision rests on the target unit: its bin blueprint Filter, its ownership, its
 * depth limit and whether the unit can enter its tile. Filter keeps rules that are compared with a
 * UnitType's position settings, and its depth caps how many nodes the set may hold. getTopmost
 * walks down through bins that hold a single node. NodeSetSerializer stores the size field and the
 * node ids.
 */
package app.city;

import app.config.Tile;
import app.save.World;
import app.store2.ObjectList;
import grid.Direction;
import unit.Unit;
import unit.UnitType;

public final class NodeSet extends ValueHolder
{
	public static final NodeSetSerializer SERIALIZER = new NodeSetSerializer();
	
	/**
	 * This is a stored count that NodeSetSerializer writes and reads and uses as the list capacity
	 * on read. getSize ignores it and counts the list instead.
	 */
	public int size;
	// the nodes in the set
	public ObjectList<Unit> nodes;
	
	/** Returns true if the given unit is in this node set or may be added to it */
	public final boolean matches(World world, Unit unit, boolean vanilla)
	{
		// A unit already in the set matches before any other check, even if the filter would now
		// reject it.
		if (this.nodes.contains(unit)) return true;
		// Filter.accepts needs a rule whose four fields all equal the def's position settings.
		if (!this.target.binBlueprint.accepts(unit.def)) return false;
		Unit inTarget = this.target;
		if (inTarget.hasOwn)
		{
			if (!unit.hasOwn) return false;
			app.model3.Unit unitOwner = inTarget.own.city;
			// With no owner city, vanilla mode only needs movement enabled. Otherwise the target
			// must also have an arm at level 1.
			if (unitOwner == null)
			{
				return vanilla ? unit.movBlueprint.enabled :
							(unit.movBlueprint.enabled &&
							(inTarget.hasArm && 
							inTarget.arm.level == 1));
			}
			else if (unitOwner == unit.own.city)
			{
				// This checks whether the set has room. With depth 3 and 2 nodes the result is
				// true, and with 3 nodes it is false.
				return inTarget.binBlueprint.depth > nodes.size ?
					 	true : false;
			}
			else return vanilla  ? inTarget.ownBlueprint.shared &&
						unit.movBlueprint.enabled : false;
		}
		else if (nodes.size < inTarget.binBlueprint.depth)
		{
			// not own-sensitive
			Tile tTile = inTarget.posComp.getTile();
			if (tTile != null)
			{
				// If the unit cannot enter the target's tile, it still matches when it has
				// movement and a tile but cannot enter the tile of its own posComp target.
				if (!unit.posComp.canEnter(world, tTile))
				{
					return unit.hasMov && unit.posComp.hasTile() ?
							!unit.posComp.canEnter(
							world, unit.posComp.target.posComp.getTile()) :
								false;
				}
				else return true;
			}
			else return true;
		}
		else if (!vanilla) return false;
		else return unit.hasArm ? unit.arm.isValidTarget(nodes.get(0)) : false;
	}
	
	/** Returns the total number of nodes represented by this object */
	public final int getSize()
	{
		return nodes.size;
	}
	
	/** Returns the top-most piece in this node set */
	public final Unit getTopmost()
	{
		Unit out = this.target;
		// The walk stops at null, at a unit without a bin, at a bin whose target has an owner, or
		// at a bin holding other than one node. For example, if A's bin holds only B and B has no
		// bin, the result is B.
		while (out != null && out.hasBin)
		{
			if (out.bin.target.hasOwn ||
				out.bin.nodes.size != 1)
			{
				break;
			}
			else out = out.bin.getNode(0);
		}
		return out;
	}
	
	public final Unit getNode(int index)
	{
		return this.nodes.get(index);
	}
	
	public static final class Filter extends NestedHolder
	{
		public static final FilterSerializer SERIALIZER = new FilterSerializer();
		
		public static final class Rule
		{
			public Direction key;
			public boolean negated;
			public boolean exact;
			public boolean wildcard;
			
			public Rule() {}
			
			/** Constructs a new rule with the given fields */
			public static Rule create(
				Direction key, boolean negated,
				boolean exact, boolean wildcard)
			{
				Rule out = new Rule();
				out.key = key;
				out.negated = negated;
				out.exact = exact;
				out.wildcard = wildcard;
				return out;
			}
			
			public Rule(int ignored) {}
		}
		
		public Rule[] rules;
		public int depth;
		public int limit;
		public boolean strict;
		public int first;
		public int last;
		
		/** Constructs a new filter with the given fields */
		public static Filter create(
			int depth, Rule[] rules, int limit,
			boolean strict, int first, int last)
		{
			Filter out = new Filter();
			out.rules = rules;
			out.depth = depth;
			out.limit = limit;
			out.strict = strict;
			out.first = first;
			out.last = last;
			return out;
		}
		
		/** Returns true if any rule equals the signature of the given
			unit type */
		public final boolean accepts(UnitType blueprint)
		{
			for (int i = 0; i < this.rules.length; i++)
			{
				Rule current = this.rules[i];
				// A null blueprint, or one without pos, matches no rule. An empty rules array
				// gives false.
				if (blueprint != null && blueprint.hasPos
					&& current.key == blueprint.pos.layer
					&& current.negated == blueprint.pos.allowsEmpty
					&& current.exact == blueprint.pos.allowsFlying
					&& current.wildcard == blueprint.pos.allowsBlocked)
				{
					return true;
				}
			}
			return false;
		}
		
		public final int getDepth()
		{
			return this.depth;
		}
	}
}
