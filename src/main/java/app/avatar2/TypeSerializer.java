/*
 * Writes an AvatarType as an optional id block followed by its name and, when reading, returns the
 * type registered for that id. An id not found gets a new type built on the head type's default
 * parts, registered in BY_ID so later lookups can find it.
 */
package app.avatar2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public
final
class TypeSerializer extends Serializer
  {
  /// Serializer interface ///////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public
  int version() { return 1; }

  @Override
  public
  void writeObject( ControlWriter writer, Object item )
    {
    AvatarType it = (AvatarType)item;

    boolean isInstance = it.id != null;
    writer.writeBoolean(isInstance);
    if(isInstance)
      {
      writer.beginBlock(1);
      writer.writeString(it.id.item);
      writer.writeEnd();
      }
    writer.writeString(it.name);
    }

  @Override
  public
  Object readObject( LookaheadReader reader, int version )
    {
    AvatarType.TypeId id = null;
    if(reader.readBoolean())
      {
      reader.beginBlock(1 );
      id = new AvatarType.TypeId(reader.readString());
      reader.endBlock();
      }
    String label = reader.readString();

    AvatarType result = AvatarType.BY_ID.get(id);
    if(result == null)
      {
      // we accept loading analogous avatar types that the app does not yet know about

      // last minute defense
      if(label == null || label.isEmpty()) label = id.item;

      // An empty or missing stored name falls back to the id text as the label, and the new type
      // reuses DEFAULT_PARTS.
      result = new AvatarType(id, label, AvatarType.DEFAULT_PARTS);
      result.register();
      }

    return(result);
    }
  };
