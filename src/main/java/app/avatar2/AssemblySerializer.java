/*
 * Writes and reads an Assembly as a versioned record: a signature, the avatar type and style
 * through their own serializers, the persistent flag, then a layer count followed by each Figure.
 * Reading at version 2 or later checks the signature and restores those properties; older data
 * carries only layers, so type, style and persistence get fixed defaults.
 */
package app.avatar2;

import app.account.ArrayUtil;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.ObjectList;
import lombok.SneakyThrows;

public
final
class AssemblySerializer extends Serializer
  {
  @Override
  public
  int version() { return 2; }

  @Override
  public
  void writeObject( ControlWriter writer, Object item ) throws IoException
    {
    // The fields below go out in the order readObject takes them back: signature, type, style,
    // flag, layer count, figures.
    Assembly it = (Assembly)item;

    writer.writeLimit(this.version());

    writer.writeBytes(Assembly.SIGNATURE.magic);
    AvatarType.SERIALIZER.write(writer, it.type);
    Breed.SERIALIZER.write(writer, it.style);
    writer.writeBoolean(it.persistent);

    writer.writeLimit(1);
    writer.writeInt(it.layers.size);
    for(int i=0; i<it.layers.size; ++i)
      {
      Figure.SERIALIZER.write( writer, it.layers.get(i) );
      }
    }

  @SneakyThrows
  @Override
  public
  Object readObject( LookaheadReader reader, int version )
    {
    Assembly it = new Assembly();

    if(version >= 2)
      {
      // Unless arraysEqual accepts the stored bytes against the Assembly magic, loading stops with
      // an IoException before any property is read.
      if(!ArrayUtil.arraysEqual(reader.readByteArray(), Assembly.SIGNATURE.magic))
        {
        throw new IoException("Signature does not match .idol.");
        }
      it.type       = (AvatarType)AvatarType.SERIALIZER.read(reader);
      it.style      = (Breed     )Breed     .SERIALIZER.read(reader);
      it.persistent = reader.readBoolean();
      }
    else
      {
      // legacy fallback (versions before 2 - no signature and properties)
      it.type  = AvatarType.HEAD_TYPE;
      it.style = Breed.REGULAR;
      it.persistent = false;
      }

    int numLayers = reader.readInt();
    // A negative count is rejected, while zero yields an empty layer list.
    if(numLayers < 0)
      {
      throw new IoException("Invalid layer count in .idol.");
      }
    // the list grows as layers are read; the stored count only sizes the initial capacity
    it.layers = new ObjectList<>(Math.min(numLayers, 16), 0);
    for(int i=0; i<numLayers; ++i)
      {
      it.layers.add( (Figure)Figure.SERIALIZER.read(reader) );
      }

    return(it);
    }
  }
