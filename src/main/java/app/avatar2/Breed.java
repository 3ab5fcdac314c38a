/*
 * Defines avatar styles identified by a string id and kept in a global registry that starts with a
 * single regular style. The registry grows whenever a breed is registered, including by
 * BreedSerializer while loading. Equality and hashing depend on the id alone.
 */
package app.avatar2;

import app.account.ArrayUtil;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.ids.Identified;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.store2.IdMap;
import markup.Translations;
import series.StringSeries;

/**
 * A (style) variation of an {@link app.avatar2.AvatarType}.
 */
public
final
class Breed implements Identified
  {
  public static
  final BreedSerializer SERIALIZER = new BreedSerializer();

  /**
   * Registry of breeds by id.
   */
  public
  static
  final IdMap  <BreedId, Breed> BY_ID = new IdMap  <> (4);

  public
  static
  final Breed REGULAR;


  /**
   * BY_ID is declared above this block and static initializers run in textual order, so the map
   * already exists when REGULAR registers itself.
   */
  static
    {
    Breed reg = new Breed( new BreedId("regular"), "Regular[i18n]: Regular" );
    reg.register();
    REGULAR = reg;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////

  public final BreedId  id;
  public final String   name;

  /**
   * Constructing a breed does not register it; register() must be called for it to be found
   * through BY_ID.
   */
  public
  Breed( BreedId id, String name )
    {
    this.id   = id;
    this.name = name;
    }

  public
  void register()
    {
    // A duplicate id logs a warning and is then overwritten, so lookups return the most recently
    // registered breed.
    if(BY_ID.contains(this.id))
      {
      Log2.getLogger().warnValue(this.id, "Breed with existing ID {0} already exists (we overwrite!).");
      }
    BY_ID.put(this.id, this);
    }

////////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public
  Wrapper.Holder id()
    {
    return this.id;
    }

  @Override
  public
  boolean equals( Object candidate )
    {
    if(candidate instanceof Breed)
      {
      Breed that = (Breed)candidate;

      // Names are ignored here; hashCode likewise uses only the id, keeping the two consistent.
      return ArrayUtil.equal(this.id, that.id);
      }
    else
      {
      return false;
      }
    }

  @Override
  public
  String toString()
    {
    return Translations.translateWith(SupportedLocale.getDefault(), this.name);
    }

  @Override
  public
  int hashCode()
    {
    return this.id != null ? this.id.hashCode() : 0;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * ID of a Breed, used for caching and runtime lookup.
   */
  public
  static
  final
  class BreedId extends StringSeries
    {
    static
      {
      // a serializer for breed ids is created here; the instance is not kept
      new Serializer()
        {
        @Override
        public
        int version() { return 1; }

        @Override
        public
        void writeObject( ControlWriter writer, Object item )
          {
          writer.writeString(((BreedId)item).item);
          }

        @Override
        public
        Object readObject( LookaheadReader reader, int version )
          {
          return new BreedId(reader.readString());
          }
        };
      }

    public BreedId( String init )
      {
      super(init);
      }
    }
  }
