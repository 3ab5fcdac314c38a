/*
 * Reads and writes a ChannelState as a flat sequence: key, active flag, an optional owner id
 * behind a presence boolean, parent subject key, priority, level and hidden flag. Owner and parent
 * are stored as ids and, on reading, are resolved through the World passed as the recycle
 * argument.
 */
package app.usage;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

import app.error.IoException;

import app.ids.Index;

import app.save.World;

import color.ContextSerializer;

/**
 * Reads and writes {@link ChannelState} records.
 *
 */
public final class ChannelStateSerializer extends ContextSerializer
{


    @Override
    public int getTypeId() {
        return 1;
    }
    
    @Override
    public Object readBody(LookaheadReader bin, Object recycle, int version) {
        ChannelState result;
        World world;
        
        // recycle must be a World here, since the owner and parent ids are resolved against it.
        world = (World) recycle;
        result = new ChannelState();
        result.key = (Index) Index.serializer.read(bin);
        result.active = bin.readBoolean();

        // A false flag means no owner id follows, so the owner is left null.
        if (bin.readBoolean()) {
            result.owner = world.getActorById((Index) Index.serializer.read(bin));
        } else {
            result.owner = null;
        }
        result.parent = world.getSubjectById((Index) Index.serializer.read(bin));
      
        result.priority = bin.readInt();
        result.level = bin.readInt();
        result.hidden = bin.readBoolean();
        return result;
    }
    
    @Override
    public void writeBody(ControlWriter bout, Object recycle, Object forReading) throws IoException {
        World world;
        ChannelState forBinding;

        world = (World) recycle;
        forBinding = (ChannelState) forReading;
            Index.serializer.write(bout, forBinding.key);
           
            bout.writeBoolean(forBinding.active);
            if (forBinding.owner != null) {
                bout.writeBoolean(true);
                Index.serializer.write(bout, forBinding.owner.id);
            } else {
                bout.writeBoolean(false);
            }
            // parent is written without a presence flag, so it must be non-null here; the reader
            // always expects its key at this point.
            Index.serializer.write(bout, forBinding.parent.key);
            
            bout.writeInt(forBinding.priority);
            bout.writeInt(forBinding.level);
            bout.writeBoolean(forBinding.hidden);
    }
}
