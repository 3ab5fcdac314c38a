/*
 * Encodes a UnitType in two parts. The header holds only the id, so readHeader can create the
 * object first, and the body holds the remaining fields in a fixed order. readBody takes a
 * PageSource as its key and uses it to turn each stored Index back into a Subject, Project, Estate
 * or Sector. After reading, unit types with id 1, 2 or 3 have their selection cost, enabled flag,
 * cooldown, duration and attack and defense bonuses set to fixed values.
 */
package game.data;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.ChildSerializer;
import app.model3.Project;
import app.page.PageSource;
import app.store2.KeyedCache;
import app.usage.Subject;

/**
 * Turns unit types into binary data and back again.
 */
public final class UnitTypeCodec extends ChildSerializer {

    @Override
    public int version()
    {
        return 1;
    }

    @Override
    public void writeHeader(ControlWriter output, Object key, Object value)
        throws IoException
    {
        UnitType type = (UnitType) value;

        // Only the id goes in the header; readHeader rebuilds a UnitType from it and readBody
        // fills in the rest.
        Index.serializer.write(output, type.id);
    }

    @Override
    public Object readHeader(LookaheadReader input, Object key, int version)
    {
        UnitType type = new UnitType();

        type.id = Index.serializer.read(input);

        return type;
    }

    @Override
    public void writeBody(ControlWriter output, Object key, Object value)
        throws IoException
    {
        UnitType type = (UnitType) value;

        output.writeString(type.name);

        output.writeString(type.description);

        // Costs are written as a count followed by pairs of subject index and amount, with a null
        // subject written as a null index. For example, two costs write 2, then index, amount,
        // index, amount.
        output.writeInt( type.costs.list.size );

        for (int i = 0; i < type.costs.list.size; ++i) {

            Subject virtue = type.costs.keyAt( i );

            Index.serializer.write(output, (virtue != null) ? virtue.key : null);

            output.writeInt(type.costs.get(virtue));
        }

        output.writeBoolean(type.enabled);

        output.writeLong(type.cooldown);

        output.writeLong(type.duration);

        // Requirements and effects store only the ids of their objects; readBody looks each one up
        // again through the PageSource.
        output.writeInt(type.requirements.length);

        for (int i = 0; i < type.requirements.length; ++i) {

            Index.serializer.write(output, type.requirements[i].id);
        }

        output.writeInt( type.effects.length );

        for (int i = 0; i < type.effects.length; ++i) {

            Index.serializer.write(output, type.effects[i].id);
        }

        // The icon is written as a presence flag followed by its id.
        if (type.icon != null) {

            output.writeBoolean(true);

            Index.serializer.write(output, type.icon.id);
        }

        else {
            output.writeBoolean(false);
        }

        output.writeInt(type.attackBonus);

        output.writeInt(type.defenseBonus);

        output.writeInt(type.healthBonus);

        output.writeInt(type.speedBonus);
    }


    @Override
    public void readBody(LookaheadReader input, Object key, Object value, int version)
    {
        // The key must be a PageSource, because every stored index is resolved back to an object
        // through it.
        PageSource source = (PageSource) key;
        UnitType type = (UnitType) value;

        type.name = input.readString();

        type.description = input.readString();

        int length = input.readInt();

        type.costs = new KeyedCache<Subject,Integer>( length );

        for (int i = 0; i < length; ++i) {

            Subject virtue = null;

            Index virtueRawId = Index.serializer.read(input);

            // A null index stays a null subject, which mirrors how writeBody stores a null
            // subject.
            if (virtueRawId != null) {
                virtue = source.getSubject( virtueRawId );
            }

            // The amount is read after the index, in the same order that writeBody wrote them.
            type.costs.put(virtue, input.readInt());
        }

        type.enabled = input.readBoolean();

        type.cooldown = input.readLong();

        type.duration = input.readLong();

        int length_1 = input.readInt();

        type.requirements = new Project[length_1];

        for (int i = 0; i < type.requirements.length; ++i) {

            type.requirements[i] = source.getProject( Index.serializer.read( input ) );
        }

        int length_2 = input.readInt();

        type.effects = new Estate[length_2];

        for (int i = 0; i < type.effects.length; ++i) {

            type.effects[i] = source.getEstate( Index.serializer.read( input ) );
        }

        // Mirrors the icon's presence flag; a false flag means no index follows.
        if (input.readBoolean()) {
            type.icon = source.getSector( Index.serializer.read( input ) );
        }

        else {
            type.icon = null;
        }

        type.attackBonus = input.readInt();

        type.defenseBonus = input.readInt();

        type.healthBonus = input.readInt();

        type.speedBonus = input.readInt();

        // the built-in unit types get fixed values
        switch (type.id.value) {
            // For id 1, the selection cost is 25 with scaling off, so UnitType.getScaledCost
            // returns 25 whatever the civilization share is.
            case 1:

                type.costs.put( source.getSelection(), 25 );
                type.enabled = false;
                type.cooldown = 1L;
                type.duration = 1000000L;
                type.attackBonus = 25;
                type.defenseBonus = 0;
                break;

            case 2:

                // For id 2, the cost is 125 with scaling on. getScaledCost computes 125 times
                // share divided by 1000000, so a share of 500000 gives 62, and a result of 0 is
                // raised to 1.
                type.costs.put( source.getSelection(), 125 );
                type.enabled = true;
                type.cooldown = 1000000L;
                type.duration = 1L;
                type.attackBonus = 10;
                type.defenseBonus = 0;
                break;

            case 3:

                // For id 3, the cost is 150, scaled like id 2; a share of 100000 gives 15. Any
                // other id keeps the values read from the stream.
                type.costs.put( source.getSelection(), 150 );
                type.enabled = true;
                type.cooldown = 1000000L;
                type.duration = 6L;
                type.attackBonus = 0;
                type.defenseBonus = 10;
                break;
        }
    }
}
