/*
 * Sets the primaryStat of the actor named by target to the ZoomLevel in link. A static initializer
 * builds this rule's serializer, which writes the target index and then the link through
 * ZoomLevel.codec and reads them back in the same order.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.ZoomLevel;
import app.save.World;
import protocol.Rule;

public final class TargetAssign extends Rule {

    @Override
    public void execute(final World world) {
        world.getActorById(this.target).primaryStat = this.link;
    }

    @Override
    public void prepare(final World world) {
    }

    @Override
    public int getTypeId()
    {
        return 300;
    }

    public Index target;
    public ZoomLevel link;

    static {
        // The serializer is created once, when the class is first initialized, and is kept in no
        // field of this class.
        new Serializer() {

@Override
public Object readObject(LookaheadReader reader, int version)
{
    var obj = new TargetAssign();
    obj.target = Index.serializer.read(reader);
    obj.link = (ZoomLevel) ZoomLevel.codec.read(reader);
    return obj;
}

@Override
public void writeObject(ControlWriter writer, Object value) throws IoException
{
    var obj = (TargetAssign) value;
    Index.serializer.write(writer, obj.target);
    ZoomLevel.codec.write(writer, obj.link);
}

@Override
public int version()
{
    return 1;
}

        };
    }

}
