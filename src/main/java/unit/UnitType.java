package unit;

import app.city.ActionRule;
import app.city.City;
import app.city.Enhancement;
import app.city.Movement;
import app.city.NodeSet;
import app.city.Occupation;
import app.city.Transported;
import app.city.TroopGroup;
import grid.Direction;
import app.error.ServerException;
import app.error.UncheckedException;
import app.ids.Index;
import app.locale.SupportedLocale;
import app.config.Tile;
import app.model3.Project;
import app.save.World;
import app.store2.ObjectSet;
import app.usage.Subject;
import game.data.Bond;
import markup.Translations;
import series.Series;

public final class UnitType implements Series
{
	/** Serializer for {@link UnitType}s. */
	public static final UnitTypeSerializer serializer = new UnitTypeSerializer();


	// ----------
	// CREATION
	// ----------

	public static UnitType create (final String identifier, final String label)
	{
		final UnitType unitType = new UnitType();
		unitType.name        = identifier;
		unitType.description   = label;
		if (unitType.id != null)
		{
			throw new UncheckedException("ID already set.");
		}
		else
		{
			unitType.id = null;
		}
		return unitType;
	}

	// ----------
	// FIELDS
	// ----------

	public Index id;

	public String name;
	public String description;

	// RULES
	// [basic]

	public boolean hasPos;
	public Transported.PathRules pos;
	public boolean hasOwn;
	public Occupation.OccupationFlags own;
	public boolean hasMov;
	public Movement.Environment mov;
	public boolean hasArm;
	public TroopGroup.UnitTemplate arm;
	public boolean hasGen;
	public ActionRule.Condition gen;
	public boolean hasBin;
	public NodeSet.Filter bin;
	public boolean hasCiv;
	public City.Profile civ;
	public boolean hasOut;
	public Enhancement.EnhancementInfo out;

	// [spawning]

	/** Whether pieces of this type may appear by a random strike. */
	public boolean randomSpawn;
	/** Whether this type is in use in the game. */
	public boolean available = true;
	/** What an owner needs for this type, and the actors that have owned pieces of it. */
	public final Ownership ownership = new Ownership();
	/** Where new pieces of this type may be placed. */
	public final Placement placement = new Placement();

	/** What an owner needs for this type, and the actors that have owned pieces of it. */
	public static final class Ownership
	{
		/** Projects an actor holds before pieces of this type may come to it. */
		public Project[] requirement = new Project[0];
		/** Actors that have owned pieces of this type. */
		public final ObjectSet<app.model3.Unit> owners = new ObjectSet<>(4);

		/** Records the actor as one that has owned pieces of this type; a null actor is left out. */
		public void register (final app.model3.Unit owner)
		{
			if (owner != null)
			{
				this.owners.add(owner);
			}
		}
	}

	/** Where new pieces of this type may be placed. */
	public final class Placement
	{
		/** Whether a new piece needs an accessible site next to it. */
		public boolean restricted;

		/** Whether a new piece of this type may stand on the tile. */
		public boolean allows (final World world, final Tile tile)
		{
			return !UnitType.this.hasPos || UnitType.this.pos.canStopOn(world, tile);
		}
	}

	// CACHING
	//  - locale to cache itself for fast access

	public SupportedLocale cachedNameKey;
	public String cachedNameResult;
	public String cachedName;


	@Override
	public Object getValue ()
	{
		return this.id;
	}


	@Override
	public boolean equals (final Object o)
	{
		if (o == null || !(o instanceof UnitType))
		{
			return false;
		}

		final UnitType another = (UnitType) o;
		return this.id.equals(another.id);
	}


	@Override
	public int hashCode ()
	{
		return this.id.value;
	}


	public void setPos (final Transported.PathRules cp)
	{
		// flags
		this.hasPos = true;

		// base
		this.pos = cp;
		this.pos.attach(this);
	}

	public void setOwn (final Occupation.OccupationFlags cpt)
	{
		// flags
		this.hasOwn = true;

		// base
		this.own = cpt;
		this.own.attach(this);
	}

	public void setMov(Movement.Environment cm)
	{
		// flags
		this.hasMov = true;

		// base
		this.mov = cm;
		this.mov.attach(this);
	}

	public void setArm(TroopGroup.UnitTemplate cpt)
	{
		// flags
		this.hasArm = true;

		// base
		this.arm = cpt;
		this.arm.attach(this);
	}

	public void setGen (final ActionRule.Condition cpt)
	{
		// flags
		this.hasGen = true;

		// base
		this.gen = cpt;
		this.gen.attach(this);
	}

	public void setBin(NodeSet.Filter bin)
	{
		// flags
		this.hasBin = true;

		// base
		this.bin = bin;
		this.bin.attach(this);
	}

	public void setCiv(City.Profile ci)
	{
		// flags
		this.hasCiv = true;

		// base
		this.civ = ci;
		this.civ.attach(this);
	}

	public void setOut (final Enhancement.EnhancementInfo cpt)
	{
		// flags
		this.hasOut = true;

		// base
		this.out = cpt;
		this.out.attach(this);
	}

	public String localize (final SupportedLocale locale)
	{
		final String id = this.name;
		if (id != this.cachedName || locale != this.cachedNameKey)
		{
			this.cachedNameKey   = locale;
			this.cachedName      = id;
			this.cachedNameResult = Translations.translateWith(locale, id);
		}
		return this.cachedNameResult;
	}


	public void validate () throws ServerException
	{
		// ensure there is a position
		if (this.pos == null)
		{
			throw new ServerException("CompPos: cannot be null.");
		}

		// ensure that the altitude is set
		if (this.pos.layer == null)
		{
			throw new ServerException("CompPos: altitude cannot be null.");
		}

		// only movable units may have altitude UNDER or UPPER
		if (!this.pos.target.hasMov && (this.pos.layer == Direction.UNDER || this.pos.layer == Direction.UPPER))
		{
			throw new ServerException("CompPos: only CompMov units can have altitude UNDER or UPPER.");
		}


		// ensure the detection range is not negative
		if (this.own != null)
		{
			if (this.own.level < 0)
			{
				throw new ServerException("CompOwn: detection range cannot be negative.");
			}
		}


		// movement checks
		if (this.mov != null)
		{
			final Movement.Environment um = this.mov;

			if (um.target.hasCiv)
			{
				throw new ServerException("CompMov: cannot have CompCiv");
			}else 
			{
				final Transported.PathRules comp = um.target.pos;
				if(comp.allowsEmpty != comp.allowsFlying )
				{
					throw new ServerException("CompMov: needs to have both water and beach ability (or both none) at the same time.");
				}else if (!comp.allowsEmpty)
				{
					if(!comp.allowsBlocked && !comp.allowsBlocked)
						throw new ServerException("CompMov: no ability water, earth or beach set (it's a moveable!).");
				}

			}

			// ♜ CHECK EFFECTS ♜
			for (int i = 0; i < um.effects.list.size; i += 1)
			{
				final Subject subject = um.effects.keyAt(i);
				if (subject != null && !subject.isNew() && !subject.flag)
				{
					throw new ServerException("CompMov: can only consume either gold or food.");
				}
			}


			// ♜ CHECK FUEL CONSUMPTION ♜
			if (um.commander != null)
			{
				// ensure fuel consumption is not zero or smaller
				if (um.priority <= 0)
				{
					throw new ServerException("CompMov: fuel consumption needs to be greater '0' if fuel consumption is given.");
				}
			}

		}


		// armament checks
		if (this.arm != null)
		{
			final TroopGroup.UnitTemplate arm = this.arm;

			if (!arm.target.hasMov && arm.minimumSize > 0)
			{
				throw new ServerException("CompArm: defense points cannot be bigger than 0 without CompMov.");
			}
			else if (!arm.target.hasMov && arm.minOffense > 0)
			{
				throw new ServerException("CompArm: offense points cannot be bigger than 0 without CompMov.");
			}
			else if (!arm.target.hasMov && arm.eliteLimit > 0)
			{
				throw new ServerException("CompArm: restore points cannot be bigger than 0 without CompMov.");
			}
			else if (!arm.target.hasMov && arm.hasSpecialBonus)
			{
				throw new ServerException("CompArm: restore hosted cannot be true without CompMov.");
			}
			else if (arm.baseCapacity <= 0)
			{
				throw new ServerException("CompArm: max strength needs to be greater than 0.");
			}
			else if (arm.unitType == null)
			{
				throw new ServerException("CompArm: unit's combat type is 'null'.");
			}
			else if (arm.speedBonus <= -100)
			{
				throw new ServerException("CompArm: raining effect cannot be -100% or less.");
			}
			else if (arm.moraleBonus <= -100)
			{
				throw new ServerException("CompArm: snowing effect cannot be -100% or less.");
			}
			else if (arm.flankBonus <= -100)
			{
				throw new ServerException("CompArm: terrain effect cannot be -100% or less.");
			}
			else if (arm.terrainBonus <= -100)
			{
				throw new ServerException("CompArm: conceal effect cannot be -100% or less.");
			}
			else if (arm.supplyBonus <= -100)
			{
				throw new ServerException("CompArm: conceal effect cannot be -100% or less.");
			}
			else
			{

				for(int i = 0; i < arm.typeBonuses.list.size; ++i)
				{
					Bond b = arm.typeBonuses.keyAt(i);
					final int u0TerrorAttack = arm.typeBonuses.get(b);
					if (u0TerrorAttack <= -100)
					{
						throw new ServerException("CompArm: combat bonus cannot be -100% or less.");
					}
				}
			}

		}

		// generation checks
		if (this.gen != null)
		{
			final ActionRule.Condition gen = this.gen;

			if (!gen.target.hasMov && gen.maxCount > 0)
			{
				throw new ServerException("CompGen: build points cannot be bigger than 0 without CompMov.");
			}
			if ((gen.flagB || gen.flagC) && gen.minCount > 0)
			{
				throw new ServerException("CompGen: needs builder/settler plus residents set at the same time not possible.");
			}

		}

		if (this.bin != null)
		{
			final NodeSet.Filter bin = this.bin;

			// ensure that actionPointsMod is within range
			if (bin.limit < -5 || bin.limit > 10)
			{
				throw new ServerException("CompBin: actionPointsMod has to in the range [-5, 10].");
			}
			else if (bin.rules.length == 0)
			{
				throw new ServerException("CompBin: no partitions defined.");
			}
			else if (bin.depth <= 0)
			{
				throw new ServerException("CompBin: no hostable max size defined: " + bin.depth);
			}
			else if (bin.depth > 8)
			{
				throw new ServerException("CompBin: maximum 8 hostable units only: " + bin.depth);
			}

			final UnitType ut = bin.target;
			// check the altitude of the hosting unit type
			final Direction u0Container = ut.pos.layer;
			if (u0Container == Direction.UNDER)
			{
				throw new ServerException("CompBin: troops with Altitude.UNDER cannot host other troops.");
			}
			else if (u0Container == Direction.UPPER && !ut.hasMov)
			{
				throw new ServerException("CompBin: troops with Altitude.UPPER need to have CompMov.");
			}
			else if (!ut.hasOwn)
			{
				// without an owner only a hostable max of 1 is allowed
				if (bin.depth != 1)
				{
					throw new ServerException("CompBin: cannot have anything else than 1 hostableMax if there is no owner possible.");
				}
			}

		}

		if (this.civ != null)
		{
			final City.Profile city = this.civ;

			if (city.size == null)
			{
				throw new ServerException("CompCiv: largenessMax cannot be null.");
			}

			// ensure no decree slot possibly contains null
			for (int i = 0; i < city.items.length; i += 1)
			{
				final game.data.UnitType u0Steering = city.items[i];
				if (u0Steering == null)
				{
					throw new ServerException("CompCiv: decree with index " + i + " is 'null'.");
				}
			}
			final UnitType ut = city.target;
			if (ut.hasMov)
			{
				throw new ServerException("CompCiv: cannot have CompMov.");
			}
			else if (!ut.hasOwn)
			{
				throw new ServerException("CompCiv: CompOwn missing.");
			}
			else if (!ut.hasBin)
			{
				throw new ServerException("CompCiv: CompBin missing.");
			}
		}

		if (this.out != null)
		{

			if (out.bonusPercents.length != out.costs.length)
			{
				throw new ServerException("CompOut: enhance effects and charges have different length.");
			}
			else
			{
				for (int w = 0; w < out.bonusPercents.length; w += 1)
				{
					final int u0 = out.bonusPercents[w];
					if (u0 <= 0)
					{
						throw new ServerException("CompOut: enhance effects need to be bigger than 0.");
					}
					// enhance effects have to be strictly increasing
					if (w >= 1 && !(u0 > out.bonusPercents[w - 1]))
					{
						throw new ServerException("CompOut: enhance effects need to be increasing.");
					}
				}

				// nothing can be pillaged without output
				if (out.baseValue == 0 && out.goldCost != 0)
				{
					throw new ServerException("CompOut: cannot pillage a component with no output.");
				}

			}

		}

	}


	@Override
	public Index getKey ()
	{
		return this.id;
	}


	@Override
	public String toString ()
	{
		return this.localize(SupportedLocale.getDefault());
	}

}
