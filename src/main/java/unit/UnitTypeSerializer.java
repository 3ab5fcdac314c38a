/*
 * Turns a UnitType into a stream and back in one fixed order: id, name, description, then the
 * position, ownership, movement, armament, generation, hosting, city and output blueprints. Every
 * blueprint except ownership goes through its own serializer, and a null result means the part is
 * absent. readBody sets the matching has-flag from that result and attaches the part to the type.
 * Ownership is written inline as a presence boolean followed by a version-2 block. Reader and
 * writer must keep the same order, since nothing in the stream names a field.
 */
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
import app.error.IoException;
import app.ids.Index;
import app.page.PageSource;
import color.ContextSerializer;

/**
 * Defines the data flow for {@link UnitType}.
 */
public final class UnitTypeSerializer extends ContextSerializer
{
	@Override
	public Object readBody (final LookaheadReader r, final Object aux, final int version)
	{
		final PageSource library = (PageSource) aux;

		// Built with the plain constructor rather than UnitType.create, so the id read next is
		// stored directly.
		final UnitType ut = new UnitType();

		// basic
		ut.id = Index.serializer.read(r);
		ut.name = r.readString();
		ut.description = r.readString();

		final Transported.PathRules ucp = (Transported.PathRules) Transported.PathRules.serializer.read(r, library);
		ut.pos      = ucp;
		if (ucp != null)
		{
			ut.hasPos     = true;
			ut.pos.attach(ut);
		}
		else
		{
			ut.hasPos     = false;
		}

		final boolean hasUcpt = r.readBoolean();
		final Occupation.OccupationFlags ucpt;
		if (hasUcpt)
		{
			// beginBlock returns the version the block was written with, which lets data written
			// before version 2 still load.
			final int ucptVersion = r.beginBlock(2);
			ucpt = new Occupation.OccupationFlags();
			ucpt.level = r.readInt();
			ucpt.visible = r.readBoolean();
			ucpt.locked = r.readBoolean();
			// the shared flag exists since version 2
			if (ucptVersion >= 2)
			{
				ucpt.shared = r.readBoolean();
			}
			else
			{
				ucpt.shared = false;
			}
			r.endBlock();
		}
		else
		{
			ucpt = null;
		}
		ut.own      = ucpt;
		// hasOwn mirrors whether the block was present, so Unit.create sees the same answer as
		// ut.own != null.
		if (ucpt != null)
		{
			ut.hasOwn     = true;
			ut.own.attach(ut);
		}
		else
		{
			ut.hasOwn     = false;
		}

		final Movement.Environment um = (Movement.Environment) Movement.Environment.SERIALIZER.read(r, library);

		ut.mov      = um;
		if (um != null)
		{
			ut.hasMov     = true;
			ut.mov.attach(ut);
		}
		else
		{
			ut.hasMov     = false;
		}


		final TroopGroup.UnitTemplate ua = (TroopGroup.UnitTemplate) TroopGroup.UnitTemplate.CODEC.read(r, library);
		ut.arm       = ua;
		if (ua != null)
		{
			ut.hasArm     = true;
			ut.arm.attach(ut);
		}
		else
		{
			ut.hasArm     = false;
		}

		final ActionRule.Condition uMoveAfter = (ActionRule.Condition) ActionRule.Condition.SERIALIZER.read(r, library);
		ut.gen      = uMoveAfter;
		if (uMoveAfter != null)
		{
			ut.hasGen     = true;
			ut.gen.attach(ut);
		}
		else
		{
			ut.hasGen     = false;
		}

		final NodeSet.Filter ub = (NodeSet.Filter) NodeSet.Filter.SERIALIZER.read(r, library);
		ut        .bin = ub;
		if (ub != null)
		{
			ut        .hasBin   = true;
			ut.bin.attach(ut);
		}
		else
		{
			ut        .hasBin   = false;
		}

		final City.Profile ci = (City.Profile) City.Profile.serializer.read(r, library);

		ut.civ      = ci;
		if (ci != null)
		{
			ut.hasCiv     = true;
			ut.civ.attach(ut);
		}
		else
		{
			ut.hasCiv     = false;
		}

		final Enhancement.EnhancementInfo uo = (Enhancement.EnhancementInfo) Enhancement.EnhancementInfo.SERIALIZER.read(r, library);
		ut.out     = uo;
		if (uo != null)
		{
			ut.hasOut    = true;
			ut.out.attach(ut);
		}
		else
		{
			ut.hasOut    = false;
		}

		return ut;
	}

	@Override
	public void writeBody (final ControlWriter w, final Object aux, final Object value) throws IoException
	{
		final PageSource list = (PageSource) aux;
		final UnitType ut = (UnitType) value;

		// bl: basic

		Index.serializer.write(w, ut.id);
		w.writeString(ut.name);
		w.writeString(ut.description);


		// bl: enabled components

		Transported.PathRules.serializer.write(w, list, ut.pos);

		if (ut.own != null)
		{
			w.writeBoolean(true);
			w.beginBlock(2);

			w.writeInt(ut.own.level);
			w.writeBoolean(ut.own.visible);
			w.writeBoolean(ut.own.locked);

			// The shared flag goes after writeLimit(2), matching the reader, which reads it only
			// when the block version is 2 or more.
			w.writeLimit(2);
			w.writeBoolean(ut.own.shared);

			w.writeLimit(1);
			w.writeEnd();

		}
		else
		{
			w.writeBoolean(false);
		}


		// The blueprint is passed even when null, leaving each serializer to mark an absent part
		// so that the matching read returns null.
		Movement.Environment.SERIALIZER.write(w, list, ut.mov);

		TroopGroup.UnitTemplate.CODEC.write(w, list, ut.arm);

		ActionRule.Condition.SERIALIZER.write(w, list, ut.gen);

		NodeSet.Filter.SERIALIZER.write(w, list, ut.bin);

		City.Profile.serializer.write(w, list, ut.civ);

		Enhancement.EnhancementInfo.SERIALIZER.write(w, list, ut.out);

	}

	@Override
	public int getTypeId ()
	{
		return 1;
	}

}
