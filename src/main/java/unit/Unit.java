/*
 * Builds a game piece from a UnitType and holds the piece's own state. create copies each
 * blueprint the type enables into the unit, makes a fresh state object with starting values, and
 * attaches that object back to the unit. A component the type lacks stays null and its has-flag
 * stays false. Equality and hash code go by id alone, so id must be set before a unit goes into a
 * hashed collection. getName and getOwner read whichever components are present, falling back to
 * the type's name and to the tile's owner.
 */
package unit;

import app.city.ActionRule;
import app.city.City;
import app.city.Enhancement;
import app.city.Movement;
import app.city.NodeSet;
import app.city.Occupation;
import app.city.Transported;
import app.city.TroopGroup;
import grid.Direction2;
import app.largeness.Largeness;
import app.ids.Index;
import app.locale.SupportedLocale;
import app.model3.ShortVector;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.store2.ObjectSet;
import markup.Translations;
import series.Series;

public final class Unit implements Series
{
	public static final UnitSerializer serializer = new UnitSerializer();

	// ----------
	// CREATION
	// ----------

	public static Unit create (final UnitType uType, final Index position)
	{
		// The position index passed in becomes the unit's id, which equals, hashCode and getValue
		// all rely on.
		final Unit u = new Unit();
		u.id = position;
		u.def = uType;

		// The position component starts with no tile and no host, so a new unit stands nowhere
		// until something sets them.
		if (uType.hasPos)
		{
			u.pos        = uType.pos;
			final Transported t = new Transported();
			t.tile       = null;
			t.host        = null;
			u.posComp        = t;
			t.attach(u);
		}

		if (uType.hasOwn)
		{
			u.hasOwn     = true;
			u.ownBlueprint     = uType.own;
			final Occupation o = new Occupation();
			// With city null, getOwner returns null for a freshly owned unit even when it stands
			// on an owned tile.
			o.city     = null;
			o.turns  = 1;
			u.own     = o;
			o.attach(u);
		}

		if (uType.hasMov)
		{
			u.hasMov     = true;
			u.movBlueprint     = uType.mov;
			final Movement m = new Movement();
			m.level          = uType.mov.baseCost;
			m.captured       = false;
			m.team           = null;
			m.experience     = 0;
			m.health         = 100;
			m.facing         = Direction2.DEG_000;
			m.stamina        = 0;
			u.mov        = m;
			m.attach(u);
		}

		if (uType.hasArm)
		{
			u.hasArm    = true;
			u.armBlueprint    = uType.arm;
			final TroopGroup a = new TroopGroup();
			a.setDefending(false);
			// Starting level is the blueprint's full base capacity, which UnitType.validate
			// requires to be above 0.
			a.level             = uType.arm.baseCapacity;
			a.defending         = false;
			a.attacking         = false;
			a.flanking          = false;
			u.arm       = a;
			a.attach(u);
		}

		if (uType.hasGen)
		{
			u.hasGen     = true;
			u.genBlueprint     = uType.gen;
			final ActionRule ai = new ActionRule();

			u.gen        = ai;
			ai.attach(u);
		}

		if (uType.hasBin)
		{
			u.hasBin    = true;
			u.binBlueprint    = uType.bin;
			final NodeSet s = new NodeSet();
			// The hosted list is sized by the blueprint depth, which UnitType.validate keeps
			// between 1 and 8.
			s.size         = uType.bin.depth;
			s.nodes = new ObjectList<>(s.size, 0);
			u.bin       = s;
			s.attach(u);
		}

		if (uType.hasCiv)
		{
			u.hasCiv     = true;
			u.civBlueprint     = uType.civ;
			final City commune = new City();
			commune.name   = null;
			commune.civLevel = Largeness.BASE;
			commune.share = 500;
			commune.happiness = 100;
			commune.buildingLevels = new IdMap<>(4);
			commune.growth = 0;
			commune.luxury = 0;
			commune.tax = 0;
			commune.units = new ObjectSet<>(128);
			// One history slot per item of the city profile, so history[i] belongs to items[i].
			commune.history = new long[uType.civ.items.length];
			for (int i = 0; i < commune.history.length; i++)
			{
				commune.history[i] = Long.MIN_VALUE; // never built before
			}
			commune.bonus = ShortVector.of(0, 0, 0, 0, 0);
			commune.unrest = 0;
			commune.frozen = 0;
			commune.stock = 0;
			commune.extra  = 0;

			u.civ      = commune;
			commune.attach(u);
		}

		if (uType.hasOut)
		{
			u.hasOut = true;
			u.outBlueprint = uType.out;
			final Enhancement es = new Enhancement();
			es.level = Largeness.BASE;
			es.stack = 0;

			u.out = es;
			es.attach(u);
		}

		return u;
	}


	// ----------
	// FIELDS
	// ----------

	// basic usage and identification

	public UnitType def;
	public Index id;


	// position

	public Transported.PathRules pos;
	public Transported posComp;

	// ownership

	public boolean hasOwn;
	public Occupation.OccupationFlags ownBlueprint;
	public Occupation own;

	// movement

	public boolean hasMov;
	public Movement.Environment movBlueprint;
	public Movement mov;

	// armament

	public boolean hasArm;
	public TroopGroup.UnitTemplate armBlueprint;
	public TroopGroup arm;

	// generation

	public boolean hasGen;
	public ActionRule.Condition genBlueprint;
	public ActionRule gen;

	// hosting of other units

	public boolean hasBin;
	public NodeSet.Filter binBlueprint;
	public NodeSet bin;

	// city specific properties

	public boolean hasCiv;
	public City.Profile civBlueprint;
	public City civ;

	// output

	public boolean hasOut;
	public Enhancement.EnhancementInfo outBlueprint;
	public Enhancement out;

	// [site]
	public final Site site = new Site();

	/** The place a piece stands for: whether new pieces may be set down beside it. */
	public static final class Site
	{
		public boolean accessible = true;
	}


	// ----------
	// INFO
	// ----------

	@Override
	public Object getValue()
	{
		return this.id;
	}


	@Override
	public boolean equals(final Object o)
	{
		if (o == null || !(o instanceof Unit))
		{
			return false;
		}

		final Unit u = (Unit) o;
		// Two units are equal when their ids are equal, whatever their components hold; a null id
		// on this side throws here.
		return this.id.equals(u.id);
	}


	@Override
	public int hashCode()
	{
		return this.id.value;
	}


	@Override
	public String toString ()
	{
		// Without a position component, or when it reports no position, the host part reads
		// "null", giving for instance "Warrior@null".
		final String host =  this.posComp != null && this.posComp.getPosition() != null ? this.posComp.getPosition().toString() : "null";
		return this.getName() + "@" + host;
	}


	public String getName ()
	{
		final SupportedLocale locale = SupportedLocale.getDefault();

		final String localName;
		if (this.hasCiv)
		{
			final City client = this.civ;
			// Locales are compared by reference, so the label is translated again only when the
			// default locale object changes and is otherwise served from the city.
			if (locale != client.locale)
			{
				// local client cache invalidated
				client.locale = locale;
				client.label = Translations.translateWith(locale, client.getName());
			}
			localName = client.label;
		}
		else
		{
			// Units without a city take the type's name, which UnitType.localize caches by name
			// and locale.
			localName = this.def.localize(locale);
		}

		return localName;
	}

	@Override
	public Index getKey ()
	{
		throw null;
	}

	public UnitType getDef ()
	{
		return this.def;
	}

	/** The actor owning this unit, else the owner of the tile it stands on. */
	public app.model3.Unit getOwner ()
	{
		if (this.hasOwn)
		{
			// An owned unit answers with its ownership's city even when that is null, without
			// consulting the tile.
			return this.own.city;
		}
		return this.posComp.isOnTile() ? this.posComp.getTile().owner : null;
	}
}
