/*
 * Serializes a Breed as an optional id block plus a name and, when reading, maps the id back to a
 * registered breed, creating and registering a new one for an id not yet known. Ids prefixed
 * "animal-" or "monster-" get a label built from the matching Animal or MythicCreature; other
 * unknown ids keep the stored name.
 */
package app.avatar2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.profile2.Animal;
import app.profile2.MythicCreature;
import markup.Translations;

public
final
class BreedSerializer extends Serializer
  {
  @Override
  public
  int version() { return 1; }

  @Override
  public
  void writeObject( ControlWriter writer, Object item )
    {
    Breed it = (Breed)item;

    // A null id is written as a false flag with no block, which makes readObject return null for
    // this record.
    boolean idIsInstance = it.id != null;
    writer.writeBoolean(idIsInstance);
    if(idIsInstance)
      {
      writer.beginBlock(1);
      writer.writeString(it.id.item);
      writer.writeEnd();
      }
    writer.writeString(it.name);
    }

  @SuppressWarnings({ "SwitchStatementWithTooFewBranches" })
  @Override
  public
  Object readObject( LookaheadReader reader, int version )
    {
    // Every version takes the default branch, so version 1 data and any other version are read the
    // same way.
    switch(version)
      {
      default    :
        boolean idIsInstance = reader.readBoolean();
        Breed.BreedId id = null;
        if( idIsInstance)
          {
          reader.beginBlock(1 );

          id = new Breed.BreedId(reader.readString());

          reader.endBlock();
          }
        // The name is read before any early return, so the reader always consumes the whole
        // record.
        String name = reader.readString();

        if(id == null || id.item == null || id.item.isEmpty()) return(null);

        Breed result = Breed.BY_ID.get(id);
        if(result != null) return(result);

        // we accept loading animals that the app does not yet know about

        if(id.item.startsWith("animal-"))
          {
          // Drops the seven-character prefix, so "animal-Cat" gives the key "Cat", which is
          // matched against Animal codes ignoring case.
          String key = id.item.substring(7);

          Animal animal = null;
          for(int i=0; i<Animal.all.length; ++i)
            {
            if(Animal.all[i].code.equalsIgnoreCase(key))
              {
              animal = Animal.all[i];
              break;
              }
            }

          if(animal != null)
            {
            result = new Breed(id, Translations.debugFormat("AnimalX[i18n]: Animal: {0}", animal.label));
            // Registering the new breed lets a later load of the same id be answered from BY_ID
            // directly.
            result.register();
            return(result);
            }
          }

        // we accept loading monsters that the app does not yet know about

        if(id.item.startsWith("monster-"))
          {
          String key = id.item.substring(8);

          MythicCreature creature = null;
          for(int i=0; i<MythicCreature.all.length; ++i)
            {
            if(MythicCreature.all[i].code.equalsIgnoreCase(key))
              {
              creature = MythicCreature.all[i];
              break;
              }
            }

          if(creature != null)
            {
            result = new Breed(id, Translations.debugFormat("MonsterX[i18n]: Monster: {0}", creature.label));
            result.register();
            return(result);
            }
          }

        // last minute defense
        if(name == null || name.isEmpty()) name = id.item;

        result = new Breed(id, name);
        result.register();

        return(result);
      }
    }
  };
