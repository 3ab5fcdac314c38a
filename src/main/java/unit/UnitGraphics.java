/*
 * Holds a unit's layers in one flat array with a slot for every combination of aspect variants,
 * the first aspect varying fastest. create sizes the array from the aspects, setLayer fills a slot
 * from explicit variant positions, and select computes the same kind of index from a unit's tile,
 * world, direction, mode and components to pick the layer to show. validate checks the aspect list
 * against a UnitType and that the slots select falls back to are filled. acquire prepares sprite
 * images with a preset chosen per slot, release frees every sprite image, and the serializer
 * stores the aspect ordinals followed by every slot.
 */
package unit;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.TroopGroup;
import app.config.Tile;
import app.config.TileMap;
import graphics.Canvas2;
import app.error.IoException;
import app.error.ServerException;
import app.error.UncheckedException;
import grid.Coordinate;
import grid.Direction2;
import app.largeness.Largeness;
import app.atlas.Atlases.PageSet;
import app.lifecycle.RefCounted;
import app.lifecycle.Releasable;
import app.loader.Serializer;
import app.movie.PictImage;
import app.presets.ImagePresets;
import app.save.World;
import app.store2.ObjectList;
import climate.Tile.TerrainType;

/**
 * All the graphics for a unit.
 * <p/>
 * The layers are stored in one array. A layer's index is the sum over the aspects of the aspect's value times the
 * product of the sizes of the aspects before it.
 */
public final class UnitGraphics implements RefCounted
{
   /**
    * A way in which the graphics of a unit can vary; the size is the number of variants.
    */
   public enum Aspect
   {
      /**
       * select uses variant 1 for snow and 0 otherwise.
       */
      SNOWY(2),
      /**
       * Whenever this aspect is present, select returns null and acquire uses the connector preset
       * for every layer.
       */
      POS_CONNECTOR(15),
      /**
       * Variants 0 to 5 follow which opposite pairs of neighbours are land, as computed in select.
       */
      POS_CROSSOVER(6),
      /**
       * The variant is a direction ordinal from bestDirection, or 3 when there is no world.
       */
      POS_BEACHOVER(6),
      MOV_DIRECTION(6),
      /**
       * Three variants, one per Mode; acquire relies on this size matching Mode.VALUES.length.
       */
      MOV_ANIMATION(3),
      ARM_FORTIFIED(2),
      /**
       * Ten levels, 0 to 9, where 9 is full strength; create requires this to be the last aspect.
       */
      ARM_DESTROYED(10),
      /**
       * Indexed by a largeness level ordinal; create requires this to be the last aspect.
       */
      LARGENESS(10);

      /**
       * The serializer maps stored ordinals through this array, so changing the constant order
       * changes the meaning of saved graphics.
       */
      public final static Aspect[] VALUES = Aspect.values();
      public final int size;

      Aspect(int size)
      {
         this.size = size;
      }
   }

   /**
    * Picks the direction that has water in front and land behind. The tile straight ahead and the one straight
    * behind count 6 points, the tiles beside them 1 point each.
    *
    * @param level  The game map.
    * @param center The tile whose neighbours are checked.
    * @return The direction with the most points.
    */
   public static Direction2 bestDirection(TileMap level, Coordinate center)
   {
      // Starting below any possible score makes the first direction the initial pick even when it
      // scores 0, and the strict comparison below keeps the earlier direction on ties. Missing
      // neighbours and tiles with a non-plant feature add nothing. Example: water ahead and on
      // both front sides, with land behind and on both back sides, gives 6+1+1+6+1+1 = 16, the
      // highest score.
      int maxScore = -1;
      int maxDirection = 0;
      for (int i = 0; i < Direction2.ALL.length; ++i)
      {
         final Direction2 direction = Direction2.ALL[i];
         int score = 0;

         final Tile opp0 = level.neighborAt(center.x, center.y, direction);
         if (opp0 != null)
         {
            if (opp0.terrain.isWater() && !opp0.hasNonPlantFeature())
            {
               score += 6;
            }
         }

         final Tile opp1 = level.neighborAt(center.x, center.y, direction.clockwise);
         if (opp1 != null)
         {
            if (opp1.terrain.isWater() && !opp1.hasNonPlantFeature())
            {
               score += 1;
            }
         }

         final Tile opp2 = level.neighborAt(center.x, center.y, direction.counterClockwise);
         if (opp2 != null)
         {
            if (opp2.terrain.isWater() && !opp2.hasNonPlantFeature())
            {
               score += 1;
            }
         }

         // The three tiles behind mirror the three in front, but score for land instead of water.
         final Tile opp3 = level.neighborAt(center.x, center.y, direction.opposite);
         if (opp3 != null)
         {
            if (opp3.terrain.isLand() && !opp3.hasNonPlantFeature())
            {
               score += 6;
            }
         }

         final Tile opp4 = level.neighborAt(center.x, center.y, direction.opposite.clockwise);
         if (opp4 != null)
         {
            if (opp4.terrain.isLand() && !opp4.hasNonPlantFeature())
            {
               score += 1;
            }
         }

         final Tile opp5 = level.neighborAt(center.x, center.y, direction.opposite.counterClockwise);
         if (opp5 != null)
         {
            if (opp5.terrain.isLand() && !opp5.hasNonPlantFeature())
            {
               score += 1;
            }
         }

         if (score > maxScore)
         {
            maxScore = score;
            maxDirection = i;
         }
      }

      return Direction2.ALL[maxDirection];
   }

   /**
    * Layout: the aspect count, each aspect's ordinal as a short, the layer count, then every slot
    * through Layer.serializer in index order, so slot positions survive a round trip.
    */
   public static final Serializer serializer = new Serializer()
   {
      @Override
      public int version()
      {
         return 1;
      }

      @Override
      public Object readObject(LookaheadReader input, int version)
      {
         UnitGraphics graphics = new UnitGraphics();
         final int aspect_size = input.readInt();
         graphics.aspects = new ObjectList<>(aspect_size, 0);
         for (int i = 0; i < aspect_size; ++i)
         {
            graphics.aspects.add(Aspect.VALUES[input.readShort()]);
         }
         final int layer_size = input.readInt();
         graphics.layers = new Layer[layer_size];
         for (int i = 0; i < layer_size; ++i)
         {
            graphics.layers[i] = (Layer) Layer.serializer.read(input);
         }
         return graphics;
      }

      @Override
      public void writeObject(ControlWriter output, Object value) throws IoException
      {
         final UnitGraphics m = (UnitGraphics) value;
         output.writeInt(m.aspects.size);
         for (int i = 0; i < m.aspects.size; ++i)
         {
            output.writeShort((short) m.aspects.get(i).ordinal());
         }
         output.writeInt(m.layers.length);
         for (int i = 0; i < m.layers.length; ++i)
         {
            Layer.serializer.write(output, m.layers[i]);
         }
      }
   };

   public ObjectList<Aspect> aspects;
   public Layer[] layers;

   /**
    * Create a new UnitGraphics with the given aspects, and all layers set to null.
    *
    * @param aspects The aspects that the unit has.
    * @return The UnitGraphics that stores all the graphics.
    */
   public static UnitGraphics create(Aspect[] aspects)
   {
      {
         // The last element is not checked, so ARM_DESTROYED and LARGENESS may appear only there
         // and never together. select's search for a set layer tests the index before later
         // aspects are added, which is the final index only when no aspect follows.
         for (int i = 0; i < aspects.length - 1; ++i)
         {
            final Aspect aspect = aspects[i];
            if (aspect == Aspect.ARM_DESTROYED)
            {
               throw new UncheckedException("Aspect destroyed has to always come last.");
            }
            if (aspect == Aspect.LARGENESS)
            {
               throw new UncheckedException("Aspect largeness has to always come last.");
            }
         }
      }
      UnitGraphics m = new UnitGraphics();
      m.aspects = new ObjectList<>(aspects.length, 0);
      int mul = 1;
      for (int j = 0; j < aspects.length; ++j)
      {
         m.aspects.add(aspects[j]);
         // The slot count is the product of the sizes; for example {MOV_DIRECTION, MOV_ANIMATION}
         // gives 6 * 3 = 18 slots, and an empty aspect list gives a single slot.
         mul *= aspects[j].size;
      }
      m.layers = new Layer[mul];
      return m;
   }

   /**
    * Prepares the images of all layers. Connector graphics, moving animation frames and all other frames each get
    * their own preset.
    */
   @Override
   public void acquire()
   {
      // Multiplier of the animation aspect, or 0 when there is none.
      int animationStride = 0;
      // The stride is the product of the sizes of the aspects before MOV_ANIMATION.
      for (int i = 0; i < aspects.size; ++i)
      {
         if (aspects.get(i) == Aspect.MOV_ANIMATION)
         {
            animationStride = 1;
            for (int j = 0; j < i; ++j)
            {
               animationStride *= aspects.get(j).size;
            }
            break;
         }
      }
      for (int i = 0; i < layers.length; ++i)
      {
         if (layers[i] != null)
         {
            final PageSet options;
            // Connector graphics take precedence. Otherwise i / animationStride % 3 recovers the
            // slot's animation variant, which is a Mode ordinal: with {MOV_DIRECTION,
            // MOV_ANIMATION} the stride is 6, so slot 13 gives 13 / 6 % 3 = 2 (BATTLE) and the
            // moving preset, while slot 4 gives 0 (STATIC) and the still preset. Without the
            // animation aspect every slot is still.
            if (aspects.contains(Aspect.POS_CONNECTOR))
            {
               options = ImagePresets.CONNECTOR;
            }
            else if (animationStride > 0 && i / animationStride % Mode.VALUES.length != 0)
            {
               options = ImagePresets.MOVING;
            }
            else
            {
               options = ImagePresets.STILL;
            }
            final Layer layer = layers[i];
            if (layer.primary != null)
            {
               // Each non-null sprite's image is drawn with no canvas and the preset chosen for
               // its slot.
               layer.primary.image.draw(null, options);
            }
            if (layer.secondary != null)
            {
               layer.secondary.image.draw(null, options);
            }
            if (layer.tertiary != null)
            {
               layer.tertiary.image.draw(null, options);
            }
            if (layer.quaternary != null)
            {
               layer.quaternary.image.draw(null, options);
            }
         }
      }
   }

   @Override
   public void release()
   {
      // Empty slots are skipped; each Layer releases its own non-null sprites.
      for (int i = 0; i < layers.length; ++i)
      {
         if (layers[i] != null)
         {
            layers[i].release();
         }
      }
   }

   /**
    * Picks the layer that matches the current state of a unit.
    *
    * @param game      The unit whose layer is wanted.
    * @param world     The world the unit is in, or null.
    * @param direction The direction the unit faces.
    * @param mode      The animation mode of the unit.
    * @return The matching layer; null when the graphics have connector positions.
    */
   public Layer select(Unit game, World world, Direction2 direction, Mode mode)
   {
      // Each aspect adds its variant times its multiplier, then the multiplier grows by the
      // aspect's size, matching setLayer. Example: with {MOV_DIRECTION, MOV_ANIMATION}, direction
      // ordinal 2 and MOTION give 2 * 1 + 1 * 6 = 8.
      int index = 0;
      int multiplier = 1;
      for (int i = 0; i < aspects.size; ++i)
      {
         final Aspect aspect = aspects.get(i);
         switch (aspect)
         {
            case SNOWY:
            {
               final Tile tile = game.posComp.getTile();
               if (tile.terrain.isWater())
               {
                  // On water tiles snow depends only on elevation: below 0 selects variant 1.
                  final int _0or1 = (tile.surface.elevation >= 0) ? 0 : 1;
                  index += _0or1 * multiplier;
               }
               else if (world == null)
               {
                  // not snowy without a world
               }
               else
               {
                  if (world.board.zones.hardcoreMode)
                  {
                     // On land, hardcore mode shows snow only when the surface is not water,
                     // humidity is above 0 and elevation is below 0.
                     final int _0or1 = (tile.surface.terrain == TerrainType.WATER || tile.surface.humidity <= 0 || tile.surface.elevation >= 0) ? 0 : 1;
                     index += _0or1 * multiplier;
                  }
               }
               break;
            }
            case POS_CONNECTOR:
            {
               // Connector graphics are never picked here, whatever the other aspects are.
               return null;
            }
            case POS_CROSSOVER:
            {
               // Without a world the crossover variant stays 0.
               if (world == null)
               {
                  break;
               }
               final Coordinate center = game.posComp.getTile().position;
               final Tile up = world.board.getNeighbor(center, Direction2.DEG_000);
               final Tile d60 = world.board.neighborAt(center.x, center.y, Direction2.DEG_060);
               final Tile d120 = world.board.neighborAt(center.x, center.y, Direction2.DEG_120);
               final Tile down = world.board.neighborAt(center.x, center.y, Direction2.DEG_180);
               final Tile d240 = world.board.neighborAt(center.x, center.y, Direction2.DEG_240);
               final Tile d300 = world.board.neighborAt(center.x, center.y, Direction2.DEG_300);
               // The opposite pairs of neighbours that are land decide the orientation.
               final boolean opp0 = up != null && up.terrain.isLand() && !up.hasNonPlantFeature();
               final boolean opp1 = d60 != null && d60.terrain.isLand() && !d60.hasNonPlantFeature();
               final boolean opp2 = d120 != null && d120.terrain.isLand() && !d120.hasNonPlantFeature();
               final boolean opp3 = down != null && down.terrain.isLand() && !down.hasNonPlantFeature();
               final boolean opp4 = d240 != null && d240.terrain.isLand() && !d240.hasNonPlantFeature();
               final boolean opp5 = d300 != null && d300.terrain.isLand() && !d300.hasNonPlantFeature();
               final int delta;
               // The 0/180 pair is tested first: with the 60/240 pair also land the variant is 1,
               // with the 120/300 pair 5, otherwise 0. Failing that, the 60/240 pair gives 3 when
               // the 120/300 pair is also land, else 2. Anything else, including the 120/300 pair
               // alone, gives 4.
               if (opp0 && opp3)
               {
                  if (opp1 && opp4)
                  {
                     delta = 1;
                  } else if (opp5 && opp2)
                  {
                     delta = 5;
                  } else
                  {
                     delta = 0;
                  }
               } else if (opp1 && opp4)
               {
                  if (opp2 && opp5)
                  {
                     delta = 3;
                  } else
                  {
                     delta = 2;
                  }
               } else
               {
                  delta = 4;
               }
               index += delta * multiplier;
               break;
            }
            case POS_BEACHOVER:
            {
               if (world == null)
               {
                  // Without a world the beachover variant falls back to 3.
                  index += 3 * multiplier;
               }
               else
               {
                  final Coordinate pos = game.posComp.getTile().position;
                  final Direction2 dir = bestDirection(world.board, pos);
                  index += dir.ordinal() * multiplier;
               }
               break;
            }
            case MOV_DIRECTION:
            {
               index += direction.ordinal() * multiplier;
               break;
            }
            case MOV_ANIMATION:
            {
               // STATIC, MOTION and BATTLE map to 0, 1 and 2.
               index += mode.ordinal() * multiplier;
               break;
            }
            case ARM_FORTIFIED:
            {
               index += ((game.arm.defending) ? 1 : 0) * multiplier;
               break;
            }
            case ARM_DESTROYED:
            {
               final TroopGroup group = game.arm;
               final int destruction_levels = Aspect.ARM_DESTROYED.size - 1;
               // Integer division scales a level from 0 up to the capacity onto 0..9; for example
               // level 5 of capacity 10 gives 9 * 5 / 10 = 4. A capacity of 0 throws
               // ArithmeticException.
               int destruction_level = destruction_levels * group.level / group.getCapacity();
               index += destruction_level * multiplier;
               // Move on to the next level that has graphics.
               while (layers[index] == null)
               {
                  // Stepping by the multiplier raises only this aspect's variant, because create
                  // keeps it last; validate checks slot 9 only with the earlier aspects at their
                  // first variant.
                  index += multiplier;
               }
               break;
            }
            case LARGENESS:
            {
               final int largeness_base;
               // A unit with a civ component uses its civ level, and one with an out component
               // uses its out level; a unit with neither uses 0.
               if (game.hasCiv)
               {
                  largeness_base = game.civ.civLevel.ordinal();
               }
               else if(game.hasOut)
               {
                  largeness_base = game.out.level.ordinal();
               }
               else
               {
                  largeness_base = 0;
               }
               index += largeness_base * multiplier;
               // Move on to the next largeness that has graphics.
               while (layers[index] == null)
               {
                  // As with ARM_DESTROYED, this walks up to the next larger level that has a set
                  // layer; validate checks only the slot for the type's maximum largeness.
                  index += multiplier;
               }
               break;
            }
            default:
            {
               // Every current constant has a case, so this fires only for an aspect added to the
               // enum without a case here.
               throw new UncheckedException("Aspect not implemented: " + aspect);
            }
         }
         // Updated after the case, so the next aspect's variant is scaled by the sizes of all
         // aspects before it.
         multiplier = multiplier * aspect.size;
      }
      return layers[index];
   }

   public void setLayer(int[] positions, Layer layer)
   {
      // positions holds one variant per aspect, in aspect order.
      if (aspects.size != positions.length)
      {
         throw new UncheckedException("Aspect sizes do not match: " + aspects.size + "=/=" + positions.length);
      }
      int index = 0;
      int multiplier = 1;
      for (int i = 0; i < aspects.size; ++i)
      {
         // Example: aspects {SNOWY, MOV_DIRECTION} with positions {1, 4} give index 1 + 4 * 2 = 9.
         if (positions[i] >= aspects.get(i).size)
         {
            throw new UncheckedException("Aspect index invalid: " + positions[i] + ">=" + aspects.get(i).size);
         }
         index += positions[i] * multiplier;
         multiplier = multiplier * aspects.get(i).size;
      }
      ///If already stuff in the layers, this will replace it.
      layers[index] = layer;
   }

   /**
    * Checks that the aspects fit the unit type and that the required layers are set.
    *
    * @throws ServerException if an aspect does not fit the unit type or a required layer is missing.
    */
   public void validate(UnitType type) throws ServerException
   {
      // The multiplier grows in the same order as in select, so each slot checked here is the one
      // select would reach with the earlier aspects at variant 0.
      int multiplier = 1;
      for (int i = 0; i < aspects.size; ++i)
      {
         final Aspect aspect = aspects.get(i);
         switch (aspect)
         {
            case SNOWY:
            case POS_CONNECTOR:
            case POS_CROSSOVER:
            {
               break;
            }
            case ARM_FORTIFIED:
            {
               ///has CompArm
               if (!(type.hasArm && (type.arm.defenseBonus != 0)))
               {
                  throw new ServerException(type.toString() + ": Fortified graphics without CompArm.");
               }
               break;
            }
            case POS_BEACHOVER:
            {
               ///cannot have CompMov
               if (type.hasMov)
               {
                  throw new ServerException(type.toString() + ": Cannot have beachover wih a CompMov.");
               }
               break;
            }
            case MOV_DIRECTION:
            {
               ///has CompMov
               if (!type.hasMov)
               {
                  throw new ServerException(type.toString() + ": Direction graphics without CompMov.");
               }
               break;
            }
            case MOV_ANIMATION:
            {
               ///has CompMov
               if (!type.hasMov)
               {
                  throw new ServerException(type.toString() + ": Animation graphics without CompMov.");
               }
               break;
            }
            case ARM_DESTROYED:
            {
               if (!type.hasArm)
               {
                  throw new ServerException(type.toString() + ": Destroyed graphics without CompArm.");
               }
               // Index 9 times the multiplier is the full-strength slot, with the aspects before
               // it at their first variant.
               if (layers[9 * multiplier] == null)
               {
                  throw new ServerException(type.toString() + ": Destroyed graphics for " + type.toString() + " not set for the non-destroyed.");
               }
               break;
            }
            case LARGENESS:
            {
               final Largeness largeness;
               // The type's largest level comes from its civ size or, failing that, from its out
               // component's maximum level.
               if (type.hasCiv)
               {
                  largeness = type.civ.size;
               }
               else if(type.hasOut)
               {
                  largeness = type.out.getMaxLevel();
               }
               else
               {
                  throw new ServerException(type.toString() + ": Largeness graphics without CompCiv or CompOut.");
               }
               ///The maximum possible largeness index of this unit.
               final int index = largeness.ordinal() * multiplier;
               // Example: with this as the only aspect and a maximum largeness ordinal of 4, slot
               // 4 must be set, and select can walk up to it from smaller levels.
               if (layers[index] == null)
               {
                  throw new ServerException(type.toString() + ": Largeness graphics for " + type.toString() + " not set for the maximum largeness " + largeness.ordinal() + ".");
               }
               break;
            }
            default:
            {
               throw new UncheckedException("Aspect not implemented: " + aspect);
            }
         }
         multiplier = multiplier * aspect.size;
      }
   }
   /**
    * One drawable state of a unit: up to four optional sprites plus flags and animation numbers,
    * all copied to and from the stream by LayerSerializer.
    */
   public static final class Layer implements Releasable
   {
      public static final class Sprite implements Releasable
      {
         public static final SpriteSerializer serializer = new SpriteSerializer();

         public PictImage image;
         public int offsetX;
         public int offsetY;

         public int getOffsetX()
         {
            return offsetX;
         }

         public int getOffsetY()
         {
            return offsetY;
         }

         public PictImage getImage()
         {
            return image;
         }

         /**
          * The image is drawn at the near point shifted by the offsets, at the time given by
          * pulse: near (100, 50) with offsets (-8, 4) draws at (92, 54).
          */
         public void draw(Canvas2 canvas, int nearX, int nearY, long pulse)
         {
            image.drawAtTime(canvas, nearX + offsetX, nearY + offsetY, pulse);
         }

         @Override
         public void release()
         {
            image.release();
         }
      }

      public static final LayerSerializer serializer = new LayerSerializer();
      public Sprite primary;
      public Sprite secondary;
      /**
       * Declaration order does not matter; the stream order is primary, secondary, tertiary,
       * quaternary, as fixed in LayerSerializer.
       */
      public Sprite quaternary;
      public Sprite tertiary;
      public boolean mirrored;

      public boolean visible;

      /**
       * Speed as numerator over denominator.
       */
      public int speedNumerator;
      /**
       * Data older than serializer version 2 reads as 100 over 1.
       */
      public int speedDenominator;

      public int shiftX, shiftY;
      public int lengthX, lengthY;

      /**
       * Whether this layer is animated.
       */
      public boolean animated;
      /**
       * Written last in each layer and read back in the same order.
       */
      public int speed, frameCount, startFrame;

      /**
       * Copies every argument into a new layer without checks. Null sprites are allowed, since
       * release and UnitGraphics.acquire skip them.
       */
      public static Layer create(Sprite primary, Sprite secondary, Sprite tertiary, Sprite quaternary, boolean mirrored, boolean visible, int speedNumerator, int speedDenominator, int shiftX, int shiftY, int lengthX, int lengthY, boolean animated, int speed, int frameCount, int startFrame)
      {
         Layer layer = new Layer();
         layer.primary = primary;
         layer.secondary = secondary;
         layer.tertiary = tertiary;
         layer.quaternary = quaternary;
         layer.mirrored = mirrored;
         layer.visible = visible;
         layer.speedNumerator = speedNumerator;
         layer.speedDenominator = speedDenominator;
         layer.shiftX = shiftX;
         layer.shiftY = shiftY;
         layer.lengthX = lengthX;
         layer.lengthY = lengthY;
         layer.animated = animated;
         layer.speed = speed;
         layer.frameCount = frameCount;
         layer.startFrame = startFrame;
         return layer;
      }

      /**
       * Null sprites are skipped, and each remaining sprite releases its image.
       */
      @Override
      public void release()
      {
         if(primary != null)
         {
            primary.release();
         }
         if(secondary != null)
         {
            secondary.release();
         }
         if(tertiary != null)
         {
            tertiary.release();
         }
         if(quaternary != null)
         {
            quaternary.release();
         }
      }

      public Sprite getPrimary()
      {
         return primary;
      }

      public boolean isVisible()
      {
         return visible;
      }
   }
}
