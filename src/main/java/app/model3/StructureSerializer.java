/*
 * Serializes a Unit in two phases against a World context: readHeader creates the Unit and sets
 * only its id, and readBody later fills every other field of that same instance. References to
 * other objects are saved as Index ids and resolved through the World on read, through nations,
 * actors, teams, subjects, projects, member refs and the board. writeBody always emits the
 * version-10 layout, and each of its writeLimit markers matches the threshold readBody tests for
 * the fields after it. Fields missing from older streams get defaults, and the field order must
 * stay the same in both methods.
 */
package app.model3;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.ids.Wrapper;
import app.loader.ChildSerializer;
import app.save.World;
import app.store2.KeyedCache;
import app.store2.ObjectSet;
import app.time.Session;
import app.usage.Subject;

public final class StructureSerializer extends ChildSerializer
{
    @Override
    public final Object readHeader(final LookaheadReader reader, final Object context, final int version)
    {
        final World data = (World)context;
        // Create instance
        final Unit obj = new Unit();
        // Read ID
        final Index id = Index.serializer.read(reader);
        // Set ID
        obj.id = id;
        // Only id is set here; readBody receives this same instance as value and fills in
        // everything else.
        return obj;
    }
    
    @Override
    public final void writeHeader(final ControlWriter writer, final Object context, final Object value)
    throws IoException
    {
        final World data = (World)context;
        // Cast to correct type
        final Unit obj = (Unit)value;
        // Get ID
        final Index id = obj.id;
        // Write ID
        Index.serializer.write(writer, id);
    }
    
    @Override
    public final void readBody(final LookaheadReader reader, final Object context, final Object value, final int version)
    {
        final World data = (World)context;
        // Cast to correct type
        final Unit obj = (Unit)value;
        // Read fields
        obj.position = (UserId)UserId.SERIALIZER.read(reader);
        obj.tile = (UserId)UserId.SERIALIZER.read(reader);
        obj.visible = reader.readBoolean();
        // Version 2 added transform and spawnTime; older streams load with a null transform and a
        // spawnTime of 0.
        if (version >= 2) {
            final Session transform;
            // transform is saved as a presence flag, then a one-level block holding only its
            // millis value.
            if (reader.readBoolean())
            {
                reader.beginBlock(1);
                transform = new Session(reader.readLong());
                reader.endBlock();
            }
            else transform = null;
            obj.transform = transform;
            obj.spawnTime = reader.readLong();
        }
        else
        {
            // Default value for "transform"
            obj.transform = null;
            obj.spawnTime = 0;
        }
        // ticks exist from version 10 and sit right after spawnTime, matching the writeLimit(10)
        // step in writeBody.
        if (version >= 10) {
            obj.ticks = reader.readLong();
        } else {
            obj.ticks = 0;
        }
        obj.payload = reader.readByteArray();
        final Index definitionKey = Index.serializer.read(reader);
        // The definition is looked up by key in the world's nations; writeBody reads
        // definition.key, so a Unit must have a definition to be written.
        obj.definition = data.nations.get(definitionKey);
        if (version >= 8) {
            obj.label = reader.readString();
        } else {
            obj.label = null;
        }
        obj.active = reader.readBoolean();
        obj.lastSeen = reader.readLong();
        if (version >= 3) {
            final Index parentId = Index.serializer.read(reader);
            // A null parent id means no parent; streams before version 3 have no parent field.
            obj.parent = (parentId != null) ? data.getActorById(parentId) : null;
        } else {
            obj.parent = null;
        }
        final Index groupId = Index.serializer.read(reader);
        // The group is resolved through the teams map, and a null id leaves it null.
        obj.group = (groupId != null) ? (Team)(Wrapper)data.teams.map.lookup(groupId) : null;
        obj.health = reader.readInt();
        final int healthCount = reader.readInt();
        // Each of these four maps is a count followed by that many pairs of subject id and int,
        // and each value sits in a one-element int array. A count of 2 reads id, int, id, int.
        obj.healthByContext = new KeyedCache<>(healthCount);
        for (int i1 = 0; i1 < healthCount; ++i1)
        {
            final Subject key = data.findSubject(Index.serializer.read(reader));
            obj.healthByContext.put(key, new int[1]);
            obj.healthByContext.get(key)[0] = reader.readInt();
        }
        obj.baseHealth = reader.readInt();
        final int baseValueCount = reader.readInt();
        obj.baseValueByContext = new KeyedCache<>(baseValueCount);
        for (int i2 = 0; i2 < baseValueCount; ++i2)
        {
            final Subject key = data.findSubject(Index.serializer.read(reader));
            obj.baseValueByContext.put(key, new int[1]);
            obj.baseValueByContext.get(key)[0] = reader.readInt();
        }
        final int valueCount = reader.readInt();
        obj.valueByContext = new KeyedCache<>(valueCount);
        for (int i3 = 0; i3 < valueCount; ++i3)
        {
            final Subject key = data.findSubject(Index.serializer.read(reader));
            obj.valueByContext.put(key, new int[1]);
            obj.valueByContext.get(key)[0] = reader.readInt();
        }
        final int multiplierCount = reader.readInt();
        obj.multiplierByContext = new KeyedCache<>(multiplierCount);
        for (int i4 = 0; i4 < multiplierCount; ++i4)
        {
            final Subject key = data.findSubject(Index.serializer.read(reader));
            obj.multiplierByContext.put(key, new int[1]);
            obj.multiplierByContext.get(key)[0] = reader.readInt();
        }
        if (version >= 4) {
            obj.dead = reader.readBoolean();
        } else {
            // Streams before version 4 have no dead flag, and their units load with dead set to
            // true.
            obj.dead = true;
        }
        // All five stats are read in every version so the reader stays aligned with the stream,
        // even where the block below discards them.
        obj.primaryStat = (ZoomLevel)ZoomLevel.codec.read(reader);
        obj.secondaryStat = (ZoomLevel)ZoomLevel.codec.read(reader);
        obj.legacyStatA = (ZoomLevel)ZoomLevel.codec.read(reader);
        obj.legacyStatB = (ZoomLevel)ZoomLevel.codec.read(reader);
        obj.shortA = reader.readShort();
        obj.bonusStat = (ZoomLevel)ZoomLevel.codec.read(reader);
        obj.shortB = reader.readShort();
        // Before version 7 the stored stats are replaced with VAL_100; shortA and shortB keep the
        // values just read.
        if (version < 7)
        {
            // Older versions still store the stats, but they are replaced by the default
            final ZoomLevel defaultStat = ZoomLevel.VAL_100;
            obj.primaryStat = defaultStat;
            obj.secondaryStat = defaultStat;
            obj.legacyStatA = defaultStat;
            obj.legacyStatB = defaultStat;
            obj.bonusStat = defaultStat;
        }
        if (version >= 4) {
            obj.cooldownEnd = reader.readLong();
            obj.effectEnd = reader.readLong();
        } else {
            // Without the version-4 fields, both end times default to -1.
            obj.cooldownEnd = -1;
            obj.effectEnd = -1;
        }
        obj.byteFlags = reader.readByte();
        final int subjectStatCount = reader.readInt();
        obj.subjectStats = new KeyedCache<>(subjectStatCount);
        for (int i5 = 0; i5 < subjectStatCount; ++i5)
        {
            final Index id = Index.serializer.read(reader);
            // Unlike the four maps above, subjectStats allows a null id, which becomes a null key.
            final Subject key = (id != null) ? data.findSubject(id) : null;
            obj.subjectStats.put(key, new int[1]);
            obj.subjectStats.get(key)[0] = reader.readInt();
        }
        // target is saved as a presence flag followed by its project id.
        if (reader.readBoolean()) {
            obj.target = data.findProject(Index.serializer.read(reader));
        } else {
            obj.target = null;
        }
        final int targetCount = reader.readInt();
        // The set is sized from the stored count, and each id is resolved through findProject.
        obj.targetList = new ObjectSet<>(targetCount);
        for (int i6 = 0; i6 < targetCount; ++i6)
        {
            obj.targetList.add(data.findProject(Index.serializer.read(reader)));
        }
        if (reader.readBoolean()) {
            final Index movementId = Index.serializer.read(reader);
            // Resolved through the member refs map using the id that writeBody takes from
            // movement.userId.
            obj.movement = (MemberRef)(Wrapper)data.memberRefs.map.lookup(movementId);
        } else {
            obj.movement = null;
        }
        final ShortVector attackStat;
        // Same flagged layout as Group's offset: five shorts inside a one-level block.
        if (reader.readBoolean()) {
            reader.beginBlock(1);
            attackStat = new ShortVector();
            attackStat.first = reader.readShort();
            attackStat.second = reader.readShort();
            attackStat.third = reader.readShort();
            attackStat.fourth = reader.readShort();
            attackStat.fifth = reader.readShort();
            reader.endBlock();
        }
        else
        {
            // Default value for "attackStat"
            attackStat = null;
        }
        obj.attackStat = attackStat;
        final DiplomacyState armor = (DiplomacyState)DiplomacyState.SERIALIZER.read(reader, data);
        obj.armor = armor;
        // The armor gets its back-link to this Unit right after it is read.
        armor.owner = obj;
        obj.weapon = (EventQueue)EventQueue.codec.read(reader, data);
        obj.inventory = (EventIndex)EventIndex.codec.read(reader, data);
        final int stanceX = reader.readInt();
        final int stanceY = reader.readInt();
        // stance is saved as tile coordinates, x then y, and looked up on the board.
        obj.stance = data.board.tileAt(stanceX, stanceY);
        obj.status = (CellGrid)CellGrid.codec.read(reader, data);
        // The four ranks exist from version 5 and default to 0.
        if (version >= 5) {
            obj.rankA = reader.readInt();
            obj.rankB = reader.readInt();
            obj.rankC = reader.readInt();
            obj.rankD = reader.readInt();
        } else {
            obj.rankA = 0;
            obj.rankB = 0;
            obj.rankC = 0;
            obj.rankD = 0;
        }
        if (version >= 9) {
            // damageDone comes before the version-6 fields because writeBody writes limit 9 before
            // limit 6; the stream follows field order, not version order.
            obj.damageDone = reader.readLong();
        } else {
            obj.damageDone = 0;
        }
        if (version >= 6) {
            obj.healthGained = reader.readLong();
            obj.healthLost = reader.readLong();
        } else {
            obj.healthGained = 0;
            obj.healthLost = 0;
        }
    }
    
    @Override
    public final void writeBody(final ControlWriter writer, final Object context, final Object value)
    throws IoException
    {
        final World data = (World)context;
        // Cast to correct type
        final Unit obj = (Unit)value;
        // Write field
        UserId.SERIALIZER.write(writer, obj.position);
        // Write field
        UserId.SERIALIZER.write(writer, obj.tile);
        // Write field
        writer.writeBoolean(obj.visible);
        // Check version
        writer.writeLimit(2);
        // Write field
        final Session transform = obj.transform;
        // A null transform is written as a single false flag, which readBody turns back into null.
        if (transform != null)
        {
            writer.writeBoolean(true);
            writer.beginBlock(1);
            writer.writeLong(transform.millis);
            writer.writeEnd();
        }
        else
        {
            writer.writeBoolean(false);
        }
        // Write field
        writer.writeLong(obj.spawnTime);
        // Check version
        writer.writeLimit(10);
        // Write field
        writer.writeLong(obj.ticks);
        // Check version
        writer.writeLimit(1);
        // Write field
        writer.writeBytes(obj.payload);
        // Write field
        Index.serializer.write(writer, obj.definition.key);
        // Check version
        writer.writeLimit(8);
        // Write field
        writer.writeString(obj.label);
        // Check version
        writer.writeLimit(1);
        // Write field
        writer.writeBoolean(obj.active);
        // Write field
        writer.writeLong(obj.lastSeen);
        // Check version
        writer.writeLimit(3);
        // Write field
        final Unit parent = obj.parent;
        // A missing parent is saved as a null id, which readBody maps back to a null parent.
        Index.serializer.write(writer, (parent != null) ? parent.id : null);
        // Check version
        writer.writeLimit(1);
        // Write field
        final Team group = obj.group;
        Index.serializer.write(writer, (group != null) ? group.id : null);
        // Write field
        writer.writeInt(obj.health);
        // Write field
        writer.writeInt(obj.healthByContext.list.size);
        // Keys must be non-null in these four maps, because key.key is dereferenced directly.
        for (int i1 = 0; i1 < obj.healthByContext.list.size; ++i1)
        {
            final Subject key = obj.healthByContext.keyAt(i1);
            Index.serializer.write(writer, key.key);
            writer.writeInt(obj.healthByContext.get(key)[0]);
        }
        // Write field
        writer.writeInt(obj.baseHealth);
        // Write field
        writer.writeInt(obj.baseValueByContext.list.size);
        for (int i1 = 0; i1 < obj.baseValueByContext.list.size; ++i1)
        {
            final Subject key = obj.baseValueByContext.keyAt(i1);
            Index.serializer.write(writer, key.key);
            writer.writeInt(obj.baseValueByContext.get(key)[0]);
        }
        // Write field
        writer.writeInt(obj.valueByContext.list.size);
        for (int i1 = 0; i1 < obj.valueByContext.list.size; ++i1)
        {
            final Subject key = obj.valueByContext.keyAt(i1);
            Index.serializer.write(writer, key.key);
            writer.writeInt(obj.valueByContext.get(key)[0]);
        }
        // Write field
        writer.writeInt(obj.multiplierByContext.list.size);
        for (int i1 = 0; i1 < obj.multiplierByContext.list.size; ++i1)
        {
            final Subject key = obj.multiplierByContext.keyAt(i1);
            Index.serializer.write(writer, key.key);
            writer.writeInt(obj.multiplierByContext.get(key)[0]);
        }
        // Check version
        writer.writeLimit(4);
        // Write field
        writer.writeBoolean(obj.dead);
        // Check version
        writer.writeLimit(1);
        // Write field
        ZoomLevel.codec.write(writer, obj.primaryStat);
        // Write field
        ZoomLevel.codec.write(writer, obj.secondaryStat);
        // Write field
        ZoomLevel.codec.write(writer, obj.legacyStatA);
        // Write field
        ZoomLevel.codec.write(writer, obj.legacyStatB);
        // Write field
        writer.writeShort(obj.shortA);
        // Write field
        ZoomLevel.codec.write(writer, obj.bonusStat);
        // Write field
        writer.writeShort(obj.shortB);
        // Check version
        writer.writeLimit(4);
        // Write field
        writer.writeLong(obj.cooldownEnd);
        // Write field
        writer.writeLong(obj.effectEnd);
        // Check version
        writer.writeLimit(1);
        // Write field
        writer.writeByte2(obj.byteFlags);
        // Write field
        writer.writeInt(obj.subjectStats.list.size);
        for (int i1 = 0; i1 < obj.subjectStats.list.size; ++i1)
        {
            final Subject attr = obj.subjectStats.keyAt(i1);
            // A null key is saved as a null id, matching the null check in readBody.
            Index.serializer.write(writer, (attr != null) ? attr.key : null);
            writer.writeInt(obj.subjectStats.get(attr)[0]);
        }
        // Write field
        final Project target = obj.target;
        // A null target is written as a single false flag.
        if (target != null)
        {
            writer.writeBoolean(true);
            Index.serializer.write(writer, target.id);
        }
        else
        {
            writer.writeBoolean(false);
        }
        // Write field
        writer.writeInt(obj.targetList.size);
        // Ids are written in the world's token order, not set order. The count written is the
        // set's size, so every project in targetList must be one of the world's tokens for the
        // stored count to match the ids that follow.
        for (int i2 = 0; i2 < data.getTokenCount(); ++i2)
        {
            final Project t = data.getTokenAt(i2);
            if (obj.targetList.contains(t))
            {
                Index.serializer.write(writer, t.id);
            }
        }
        // Write field
        final MemberRef movement = obj.movement;
        if (movement != null)
        {
            writer.writeBoolean(true);
            // Only userId is saved; readBody looks the member ref up again by this id.
            Index.serializer.write(writer, movement.userId);
        }
        else
        {
            writer.writeBoolean(false);
        }
        // Write field
        final ShortVector attackStat = obj.attackStat;
        // A null attackStat is written as a single false flag; otherwise five shorts go inside a
        // one-level block closed by writeEnd.
        if (attackStat != null)
        {
            writer.writeBoolean(true);
            writer.beginBlock(1);
            writer.writeShort(attackStat.first);
            writer.writeShort(attackStat.second);
            writer.writeShort(attackStat.third);
            writer.writeShort(attackStat.fourth);
            writer.writeShort(attackStat.fifth);
            writer.writeEnd();
        }
        else
        {
            writer.writeBoolean(false);
        }
        // Write field
        DiplomacyState.SERIALIZER.write(writer, data, obj.armor);
        // Write field
        EventQueue.codec.write(writer, data, obj.weapon);
        // Write field
        EventIndex.codec.write(writer, data, obj.inventory);
        // Write field
        writer.writeInt(obj.stance.position.x);
        // Write field
        writer.writeInt(obj.stance.position.y);
        // Write field
        CellGrid.codec.write(writer, data, obj.status);
        // Check version
        writer.writeLimit(5);
        // Write field
        writer.writeInt(obj.rankA);
        // Write field
        writer.writeInt(obj.rankB);
        // Write field
        writer.writeInt(obj.rankC);
        // Write field
        writer.writeInt(obj.rankD);
        // Check version
        writer.writeLimit(9);
        // Write field
        writer.writeLong(obj.damageDone);
        // Check version
        writer.writeLimit(6);
        // Write field
        writer.writeLong(obj.healthGained);
        // Write field
        writer.writeLong(obj.healthLost);
        // Check version
        writer.writeLimit(1);
    }
    
    @Override
    public final int version()
    {
        // Version 10 is the highest threshold readBody tests; the ticks field is its newest field.
        return 10;
    }
}
