package game.data;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.KeyedSerializer;
import app.model3.Project;
import app.model3.Sector;
import app.page.PageSource;
import app.store2.KeyedCache;
import app.usage.Subject;

/**
 * Serializer for unit types.
 */
public final class UnitTypeCodec extends KeyedSerializer {

    @Override
    public final Object readKey(LookaheadReader la_in, Object object, int version) {
        // The key holds only the id. The body is read later in readBody into the same instance.
        final PageSource library = (PageSource) object;
        final UnitType unittype = new UnitType();
        final Index id_unittype = (Index) Index.serializer.read(la_in);
        unittype.id = id_unittype;
        return unittype;
    }

    @Override
    public final void writeKey(ControlWriter out_, Object object, Object object_) throws IoException {
        final PageSource library = (PageSource) object;
        final UnitType unittype = (UnitType) object_;
        // This must match the read order in readKey exactly.
        Index.serializer.write(out_, unittype.id);
    }

    @Override
    public final void readBody(LookaheadReader la_in, Object object, Object object_, int version) {
        final PageSource library = (PageSource) object;
        final UnitType unittype = (UnitType) object_;
        // Fields are read in the exact order writeBody writes them. Any reordering breaks existing
        // data.
        unittype.name = la_in.readString();
        unittype.description = la_in.readString();
        {
            final int length_costs = la_in.readInt();
            unittype.costs = new KeyedCache<>(length_costs);
            for (int k = 0; k < length_costs; k++) {
                final Index id_subject = (Index) Index.serializer.read(la_in);
                {
                    // A null subject id is stored as a null key. This mirrors writeBody, which
                    // writes null for a null subject.
                    final Subject subject = (id_subject != null) ? library.findSubject(id_subject) : null;
                    unittype.costs.put(subject, la_in.readInt());
                }
            }
        }
        unittype.enabled = la_in.readBoolean();
        unittype.cooldown = la_in.readLong();
        unittype.duration = la_in.readLong();
        {
            final int length_requirements = la_in.readInt();
            unittype.requirements = new Project[length_requirements];
            for (int k = 0; k < length_requirements; k++) {
                final Index id_requirements = (Index) Index.serializer.read(la_in);
                // Requirement and effect ids are resolved through the library, so the referenced
                // objects must already exist there.
                unittype.requirements[k] = library.findProject(id_requirements);
            }
        }
        {
            final int length_costs = la_in.readInt();
            unittype.effects = new Estate[length_costs];
            for (int k = 0; k < length_costs; k++) {
                final Index id_effects = (Index) Index.serializer.read(la_in);
                {
                    final Estate estate = library.findEstate(id_effects);
                    unittype.effects[k] = estate;
                }
            }
        }
        // A boolean flag before the icon id records whether the icon is present. It pairs with the
        // flag in writeBody.
        if (la_in.readBoolean()) {
            final Index id_icon = (Index) Index.serializer.read(la_in);
            final Sector sector = library.findSector(id_icon);
            unittype.icon = sector;
        } else {
            unittype.icon = null;
        }
        unittype.attackBonus = la_in.readInt();
        unittype.defenseBonus = la_in.readInt();
        unittype.healthBonus = la_in.readInt();
        unittype.speedBonus = la_in.readInt();
        {
            /*
             * The built-in unit types with ids 1 to 3 get fixed values; other
             * ids keep the values read above.
             */
            switch (unittype.id.value) {
                case 1:
                    // This adds or replaces the cost entry for the library's selected subject, and
                    // leaves the other costs as read.
                    unittype.costs.put(library.getSelection(), 25);
                    // Scaling is turned off only for type 1, so its cost of 25 stays fixed for
                    // every civilization.
                    unittype.enabled = false;
                    unittype.cooldown = 1L;
                    unittype.duration = 1000000L;
                    unittype.attackBonus = 25;
                    unittype.defenseBonus = 0;
                    break;
                case 2:
                    unittype.costs.put(library.getSelection(), 125);
                    unittype.enabled = true;
                    unittype.cooldown = 1000000L;
                    unittype.duration = 1L;
                    unittype.attackBonus = 10;
                    unittype.defenseBonus = 0;
                    break;
                case 3:
                    unittype.costs.put(library.getSelection(), 150);
                    unittype.enabled = true;
                    unittype.cooldown = 1000000L;
                    unittype.duration = 6L;
                    unittype.attackBonus = 0;
                    unittype.defenseBonus = 10;
                    break;
            }
        }
    }

    @Override
    public final void writeBody(ControlWriter out_, Object object, Object object_) throws IoException {
        final PageSource library = (PageSource) object;
        final UnitType unittype = (UnitType) object_;
        out_.writeString(unittype.name);
        out_.writeString(unittype.description);
        // The count written is the list size, and the same size drives the loop. Costs must not be
        // null.
        out_.writeInt(unittype.costs.list.size);
        for (int k = 0; k < unittype.costs.list.size; k++) {
            final Subject subject = unittype.costs.keyAt(k);
            final Index id_subject = (subject != null) ? subject.id : null;
            Index.serializer.write(out_, id_subject);
            // The entry is looked up again by key. With a null key this relies on get accepting
            // null.
            out_.writeInt(unittype.costs.get(subject));
        }
        out_.writeBoolean(unittype.enabled);
        out_.writeLong(unittype.cooldown);
        out_.writeLong(unittype.duration);
        out_.writeInt(unittype.requirements.length);
        for (int k = 0; k < unittype.requirements.length; k++) {
            // Every requirement and effect must be non-null, because its id is read without a
            // check.
            final Index id_requirements = unittype.requirements[k].id;
            Index.serializer.write(out_, id_requirements);
        }
        out_.writeInt(unittype.effects.length);
        for (int k = 0; k < unittype.effects.length; k++) {
            final Index id_effects = unittype.effects[k].id;
            Index.serializer.write(out_, id_effects);
        }
        // The icon is optional, and the flag tells readBody whether an id follows.
        if (unittype.icon != null) {
            out_.writeBoolean(true);
            final Index id_icon = unittype.icon.id;
            Index.serializer.write(out_, id_icon);
        } else {
            out_.writeBoolean(false);
        }
        out_.writeInt(unittype.attackBonus);
        out_.writeInt(unittype.defenseBonus);
        out_.writeInt(unittype.healthBonus);
        out_.writeInt(unittype.speedBonus);
    }

    @Override
    public final int version() {
        return 1;
    }
}
