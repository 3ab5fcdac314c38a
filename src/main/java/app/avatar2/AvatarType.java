/*
 * Defines avatar types as named sets of parts keyed by Level, registers a head type and a sign
 * type in a global id map when the class loads, and resolves an arbitrary Level to a part. Each
 * type builds its key-to-part cache from the parts passed to the constructor; findPart tries an
 * exact key first and otherwise snaps to the nearest stored key. Equality and hashing rest only on
 * the type id, so name and parts play no part in comparisons.
 */
package app.avatar2;

import app.account.ArrayUtil;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.ids.Identified;
import app.ids.Labels;
import app.ids.Level;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.store2.IdMap;
import app.store2.KeyedCache;
import markup.Translations;
import series.StringSeries;

/**
 * An avatar type: a named set of parts, keyed and ordered by their Level.
 */
public
final
class AvatarType implements Labels, Identified
  {
  public static final TypeSerializer SERIALIZER = new TypeSerializer();

  /// Keys ///////////////////////////////////////////////////////////////////////////////////////////////////////// Keys

  public static final   Level HEAD_KEY         = Level.of( 100 );
  public static final  Level EYES_KEY         = Level.of( 300 );
  public static final  Level MOUTH_KEY        = Level.of( 400 );
  public static final  Level FACIAL_FEATURE_KEY = Level.of(500);
  public static final  Level EYEBROWS_KEY     = Level.of( 600 );
  public static final  Level FACIAL_HAIR_KEY  = Level.of( 700 );
  public static final  Level ACCESSORIES_KEY  = Level.of( 800 );
  public static final  Level EYEWEAR_KEY      = Level.of( 900 );
  public static final  Level HAIR_KEY         =Level.of  ( 1000 );
  public static final  Level HEADGEAR_KEY     = Level.of( 1100 );
  public static final  Level EFFECTS_KEY      = Level.of(1200 );


  /**
   * Part of an avatar type, identified by its key.
   */
  public static
  final
  class Part
    {
    public final Level key;

    public Part( Level key, String name )
      {
      this.key = key;
      }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
// Declared avatar types.

  public static final IdMap<TypeId, AvatarType> BY_ID = new IdMap<>(4);

  /**
   * Shared by the head type and by any type that TypeSerializer creates for an id it does not find
   * in BY_ID.
   */
  public static final Part[]     DEFAULT_PARTS;
  public static final AvatarType HEAD_TYPE;

  public final TypeId id;
  public final String name;        // "Head", "Sign"
  public final KeyedCache<Level, Part> partsByKey;

  /**
   * Static initializers run in textual order, so the key constants and BY_ID declared above
   * already exist when the parts are built and register() is called here.
   */
  static
    {
    // instantiate the default type

    DEFAULT_PARTS = new Part[]
      {
      new Part(HEAD_KEY,      "Head[i18n]: Head"      ),
      new Part(Level.of(200), "Nose[i18n]: Nose"             ),
      new Part(EYES_KEY,      "Eyes[i18n]: Eyes"      ),
      new Part(MOUTH_KEY,     "Mouth[i18n]: Mouth"     ),
      new Part(FACIAL_FEATURE_KEY,"FacialFeature[i18n]: Facial Feature"),
      new Part(Level.of(550), "Collar[i18n]: Collar"          ),
      new Part(EYEBROWS_KEY,  "Eyebrows[i18n]: Eyebrows"  ),
      new Part(FACIAL_HAIR_KEY, "FacialHair[i18n]: Facial Hair"),
      new Part(ACCESSORIES_KEY,"Accessories[i18n]: Accessories"),
      new Part(EYEWEAR_KEY,   "Eyewear[i18n]: Eyewear"   ),
      new Part(HAIR_KEY,      "Hair[i18n]: Hair"      ),
      new Part(HEADGEAR_KEY,  "Headgear[i18n]: Headgear"  ),
      new Part(EFFECTS_KEY,   "Effects[i18n]: Effects"   ),
      };

    // HEAD_TYPE is assigned the very instance that was registered, so the constant and the BY_ID
    // entry for "head" are the same object.
    AvatarType head = new AvatarType(new TypeId("head"), "Head[i18n]: Head", DEFAULT_PARTS);
    head.register();
    HEAD_TYPE = head;

    Part[] parts = new Part[]
      {
      new Part( Level.of( 100 ), "Background[i18n]: Background"           ),
      new Part( Level.of( 200 ), "BGOverlay[i18n]: BG Overlay"          ),
      new Part( Level.of( 300 ), "Banner[i18n]: Banner"             ),
      new Part( Level.of( 400 ), "Symbol[i18n]: Symbol"             ),
      new Part( Level.of( 500 ), "Feature[i18n]: Feature"            ),
      new Part( Level.of( 600 ), "Marker[i18n]: Marker"             ),
      new Part( Level.of( 700 ), "Letters[i18n]: Letters"            ),
      new Part( Level.of( 800 ), "Numbers[i18n]: Numbers"            ),
      new Part( Level.of( 900 ), "Foreground[i18n]: Foreground"           ),
      new Part( Level.of( 1000), "FGOverlay[i18n]: FG Overlay"          ),
      new Part( Level.of( 1100), "Effects[i18n]: Effects"            ),
      };

    // The sign type is reachable only through BY_ID; its Level values reuse the head numbers but
    // live in its own cache.
    new AvatarType(new TypeId("sign"), "Sign[i18n]: Sign", parts).register();
    }

  public AvatarType( TypeId id, String name, AvatarType.Part... parts )
    {
    this.id   = id;
    this.name = name;

    // Parts are put in array order; both arrays declared above list keys in ascending order, which
    // the first and last checks in findPart treat as smallest and largest.
    this.partsByKey = new KeyedCache<>(parts.length);
    {
    for(Part part : parts)
      {
      this.partsByKey.put(part.key, part);
      }
    }
    }

  /**
   * uses a Level to find a Part.
   */
  public
  Part findPart( Level key )
    {
    // exact matches are preferred; otherwise the nearest part key is used

    Part exact = this.partsByKey.get(key);
    if(exact != null) return(exact);

      // Keys below the first stored key resolve to the first part, e.g. Level 50 on the head type
      // yields Head (100).
      if (key.value < this.partsByKey.keyAt(0).value)
        {
        return(this.partsByKey.valueAt(0));
        }

      // Keys above the last stored key resolve to the last part, e.g. 1300 on the head type yields
      // Effects (1200).
      if (key.value > this.partsByKey.keyAt(this.partsByKey.list.size - 1).value)
        {
        return(this.partsByKey.valueAt(this.partsByKey.list.size - 1));
        }

      for (int i = 1, n = this.partsByKey.list.size; i < n; ++i)
        {
        Level belo = this.partsByKey.keyAt(i - 1);
        Level abov = this.partsByKey.keyAt(i);

        if (key.value >= belo.value && key.value <= abov.value)
          {
          // The nearer neighbour wins and a tie goes to the upper one, because the test is strict.
          // On the head type, 560 lies between 550 and 600 at distances 10 and 40, so Collar wins;
          // 250 is 50 from both 200 and 300, so Eyes (300) wins.
          return(this.partsByKey.get(Math.abs(key.value - belo.value) < Math.abs(key.value - abov.value) ? belo : abov));
          }
        }

      Log2.error("Coding Error: avatar part should have been resolved!");

      return(this.partsByKey.valueAt(0));
    }

////////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public
  Wrapper.Holder id()
    {
    return this.id;
    }

  public
  void register()
    {
    // An id already present only logs a warning; the put below replaces the earlier entry, so the
    // last registered type is the one found.
    if(BY_ID.contains(this.id))
      {
      Log2.getLogger().warnValue(this.id, "Breed with existing ID {0} already exists (we overwrite!).");
      }

    BY_ID.put(this.id, this);
    }

  @Override
  public
  boolean equals( Object candidate )
    {
    if(candidate instanceof AvatarType)
      {
      AvatarType that = (AvatarType)candidate;

      // Only ids are compared, the same field hashCode uses, so equal types hash alike.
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
   * ID of an AvatarType, used for caching and runtime lookup.
   */
  public
  static
  final
  class TypeId extends StringSeries
    {
    static
      {
      // a serializer for type ids is created here; the instance is not kept
      new Serializer()
        {
        @Override
        public
        int version() { return 1; }

        @Override
        public
        void writeObject( ControlWriter writer, Object item )
          {
          writer.writeString(((TypeId)item).item);
          }

        @Override
        public
        Object readObject( LookaheadReader reader, int version )
          {
          return new TypeId(reader.readString());
          }
        };
      }

    public TypeId( String init )
      {
      super(init);
      }
    }
  }
