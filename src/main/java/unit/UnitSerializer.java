package unit;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.ActionRule;
import app.city.City;
import app.city.Enhancement;
import app.city.Movement;
import app.city.NodeSet;
import app.city.Occupation;
import app.city.Transported;
import app.city.TroopGroup;
import app.largeness.Largeness;
import app.error.IoException;
import app.ids.Index;
import app.loader.ChildSerializer;
import app.save.World;

/** Serializer for {@link Unit}s. */
public final class UnitSerializer extends ChildSerializer
{
	@Override
	public Object readHeader (final LookaheadReader l, final Object aux, final int version)
	{
		final World world = (World) aux;

		// basic information
		final Unit u = new Unit();
		u.id = Index.serializer.read(l);
		return u;
	}

	@Override
	public void writeHeader (final ControlWriter w, final Object aux, final Object value) throws IoException
	{
		final World world = (World) aux;
		final Unit u = (Unit) value;

		Index.serializer.write(w, u.id);
	}

	@Override
	public void readBody (final LookaheadReader r, final Object aux, final Object destination, final int version)
	{
		final World world = (World) aux;
		final Unit u = (Unit) destination;

		// unit.def
		final Index uDefId = Index.serializer.read(r);
		u.def = world.findUnitType(uDefId);

		// unit.pt (order matters because that's the way things are ordered)
		final Transported up = (Transported) Transported.serializer.read(r, world);
		u.posComp = up;
		if (up != null)
		{
			u.pos = u.def.pos;
			u.posComp.attach(u);
		}

		// unit.ownership (order matters because that's the way things are ordered)
		final Occupation uo;
		if (r.readBoolean())
		{
			r.beginBlock(1);
			uo = new Occupation();
			final Index cityId = Index.serializer.read(r);
			uo.city = cityId != null ? world.findCity(cityId) : null;
			uo.turns = r.readInt();
			uo.active = r.readBoolean();
			r.endBlock();
		}
		else
		{
			uo = null;
		}
		u.own = uo;
		if (uo != null)
		{
			u.hasOwn = true;
			u.ownBlueprint = u.def.own;
			u.own.attach(u);
		}
		else
		{
			u.hasOwn = false;
		}

		// unit.movement (order matters because that's the way things are ordered)
		final Movement um = (Movement) Movement.serializer.read(r, world);
		u.mov = um;
		if (um != null)
		{
			u.hasMov = true;
			u.movBlueprint = u.def.mov;
			u.mov.attach(u);
		}
		else
		{
			u.hasMov = false;
		}

		// unit.restore (order matters because that's the way things are ordered)
		final TroopGroup ua;
		if (r.readBoolean())
		{
			r.beginBlock(1);
			ua = new TroopGroup();
			ua.level = r.readInt();
			ua.defending = r.readBoolean();
			ua.attacking = r.readBoolean();
			ua.flanking = r.readBoolean();
			r.endBlock();
		}
		else
		{
			ua = null;
		}
		u.arm = ua;
		if (ua != null)
		{
			u.hasArm = true;
			u.armBlueprint = u.def.arm;
			u.arm.attach(u);
		}
		else
		{
			u.hasArm = false;
		}

		// unit.move_after_effect (order matters because that's the way things are ordered)
		final ActionRule uMove;
		if (r.readBoolean())
		{
			r.beginBlock(1);
			uMove = new ActionRule();
			r.endBlock();
		}
		else
		{
			uMove = null;
		}
		u.gen = uMove;
		if (uMove != null)
		{
			u.hasGen = true;
			u.genBlueprint = u.def.gen;
			u.gen.attach(u);
		}
		else
		{
			u.hasGen = false;
		}

		// unit.group (order matters because that's the way things are ordered)
		final NodeSet ub = (NodeSet) NodeSet.SERIALIZER.read(r, world);
		u.bin = ub;
		if (ub != null)
		{
			u.hasBin = true;
			u.binBlueprint = u.def.bin;
			u.bin.attach(u);
		}
		else
		{
			u.hasBin = false;
		}

		// unit.civ (order matters because that's the way things are ordered)
		final City ci = (City) City.serializer.read(r, world);
		u.civ = ci;
		if (ci != null)
		{
			u.hasCiv = true;
			u.civBlueprint = u.def.civ;
			u.civ.attach(u);
		}
		else
		{
			u.hasCiv = false;
		}
		
		// unit.out (order matters because that's the way things are ordered)
		Enhancement uOut = null;
		if (r.readBoolean())
		{
			r.beginBlock(1);
			uOut = new Enhancement();
			uOut.level = (Largeness) Largeness.SERIALIZER.read(r);
			uOut.stack = r.readInt();
			r.endBlock();
		}
		u.out = uOut;
		if (uOut != null)
		{
			u.hasOut = true;
			u.outBlueprint = u.def.out;
			u.out.attach(u);
		}
		else
		{
			u.hasOut = false;
		}
		
	}

	@Override
	public void writeBody (final ControlWriter w, final Object aux, final Object value) throws IoException
	{
		final World world = (World) aux;
		final Unit u = (Unit) value;

		// unit.def
		Index.serializer.write(w, u.def.id);

		// unit.pt ((order matters because that's the way things are ordered))
		Transported.serializer.write(w, world, u.posComp);

		// unit.ownership ((order matters because that's the way things are ordered))
		Occupation.SERIALIZER.write(w, world, u.own);

		// unit.movement ((order matters because that's the way things are ordered))
		Movement.serializer.write(w, world, u.mov);

		// unit.restore ((order matters because that's the way things are ordered))
		if (u.arm != null)
		{
			// has content ((order matters because that's the way things are ordered))
			w.writeBoolean(true);

			// version
			w.beginBlock(1);

			// unit.restore.strength
			w.writeInt(u.arm.level);

			// unit.restore.defending
			w.writeBoolean(u.arm.defending);

			// unit.restore.melee_attacking
			w.writeBoolean(u.arm.attacking);

			// unit.restore.raider
			w.writeBoolean(u.arm.flanking);


			// transfer end marker
			w.writeEnd();
		}
		else
		{
			// empty ((order matters because that's the way things are ordered))
			w.writeBoolean(false);
		}


		// unit.move_after_effect ((order matters because that's the way things are ordered))
		if (u.gen != null)
		{
			// has content ((order matters because that's the way things are ordered))
			w.writeBoolean(true);

			// version
			w.beginBlock(1);

			// empty block

			// transfer end marker
			w.writeLimit(1);
			w.writeEnd();
		}
		else
		{
			// empty ((order matters because that's the way things are ordered))
			w.writeBoolean(false);
		}

		// unit.group ((order matters because that's the way things are ordered))
		NodeSet.SERIALIZER.write(w, world, u.bin);
		
		// unit.civ ((order matters because that's the way things are ordered))
		City.serializer.write(w, world, u.civ);
		
		// unit.out ((order matters because that's the way things are ordered))
		if (u.out != null)
		{
			// has content ((order matters because that's the way things are ordered))
			w.writeBoolean(true);

			// version
			w.beginBlock(1);

			// unit.out.level
			Largeness.SERIALIZER.write(w, u.out.level);

			// unit.out.stack
			w.writeInt(u.out.stack);
			
			// transfer end marker
			w.writeEnd();
		}
		else
		{
			// empty ((order matters because that's the way things are ordered))
			w.writeBoolean(false);
		}
		
	}

	@Override
	public int version ()
	{
		return 1;
	}
}
