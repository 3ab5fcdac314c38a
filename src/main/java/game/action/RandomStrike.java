/*
 * Randomly spawns a new piece for a unit next to one of its friendly pieces. tryCreate rolls
 * strikeChance out of 10000 and drops inactive sources. When legacyFlagS is on, it also drops
 * sources that meet the ranking threshold. It then tries up to 1000 random types, up to 100 random
 * friends as an anchor, and up to 100 tiles within 3 of the anchor. Any failure returns null. On
 * success it takes a new piece id and records the source, id, type and tile; execute adds that
 * piece there with the source as its city.
 */
package game.action;

import app.config.GameConfig;
import app.config.Tile;
import app.config.TileMap;
import app.game.Ranking;
import app.ids.Index;
import app.save.World;
import combat.CombatScores;
import grid.Coordinate;
import protocol.Rule;
import unit.Unit;
import unit.UnitType;

public final class RandomStrike extends Rule {
   public Index sourceId;
   public Index targetId;
   public Index originId;
   public Coordinate location;
   public static final RandomStrikeCodec codec = new RandomStrikeCodec();

   public static RandomStrike tryCreate(World world, app.model3.Unit source) {
      GameConfig config = world.board.zones;
      if(world.gameClock.nextInt(10000) < config.strikeChance) {
         Ranking ranking;
         if(world.options.legacyFlagS) {
            ranking = Ranking.create(world.observer);
         } else {
            ranking = null;
         }

         // With legacyFlagS off the ranking is null, so only the active check applies.
         if(!source.active || ranking != null && ranking.meetsThreshold(world, source)) {
            source = null;
         }

         UnitType type;
         Coordinate location;
         if(source != null) {
            int attempt = 0;
            type = null;
            // pick a random spawnable type the source may use
            for(int i = 0; type == null && i < 1000; ++i) {
               // Types are drawn with replacement, so one type may be tried many times. After 1000
               // misses, type stays null.
               type = world.getPieceTypeAt(world.gameClock.nextInt(world.getPieceTypeCount()));
               if(!type.randomSpawn || !type.available || !source.meets(type.ownership.requirement)) {
                  type = null;
               }
            }

            if(type != null) {
               int count = source.countFriends(world);
               if(count > 0) {
                  Unit anchor = null;
                  for(int i = 0; anchor == null && i < 100; ++i) {
                     anchor = CombatScores.getEntryAt(world, source, world.gameClock.nextInt(count));
                     // A restricted placement needs an anchor whose site is accessible; otherwise
                     // another anchor is drawn.
                     if(type.placement.restricted && !anchor.site.accessible) {
                        anchor = null;
                     }
                  }

                  if(anchor != null) {
                     TileMap board = world.board;
                     int anchorX = anchor.posComp.getPosition().x;
                     int anchorY = anchor.posComp.getPosition().y;
                     location = null;
                     // look for a free tile within 3 tiles of the anchor
                     for(; location == null && attempt < 100; ++attempt) {
                        // nextInt(7) - 3 gives an offset from -3 to +3, so anchor x 10 yields 7 to
                        // 13.
                        int x = world.gameClock.nextInt(7) + anchorX - 3;
                        int y = world.gameClock.nextInt(7) + anchorY - 3;
                        // An out-of-bounds draw still uses up one of the 100 attempts.
                        if(board.isInBounds(x, y)) {
                           Tile tile = board.tileAt(x, y);
                           // The tile must have no slot, be allowed by the type's placement, and
                           // be unowned or owned by the source.
                           if(!tile.hasAnySlot() && type.placement.allows(world, tile) && (!tile.hasOwner() || source.equals(tile.owner))) {
                              location = tile.position;
                           }
                        }
                     }
                  } else {
                     location = null;
                  }
               } else {
                  location = null;
               }
            } else {
               location = null;
            }

            if(location == null) {
               source = null;
            }
         } else {
            type = null;
            location = null;
         }

         // source is still set only when a location was found, so type is non-null here too.
         if(source != null) {
            RandomStrike strike = new RandomStrike();
            strike.sourceId = source.id;
            // The id is fixed when the rule is built, so execute adds the piece under exactly this
            // id.
            strike.targetId = world.newPieceId();
            strike.originId = type.id;
            strike.location = location;
            return strike;
         }
      }

      return null;
   }

   @Override
   public final int getTypeId() {
      return 912;
   }

   @Override
   public final void execute(World world) {
      app.model3.Unit newSourceCopy = world.getActorById(this.sourceId);
      Unit strike = world.addPiece(this.targetId, world.getPieceTypeById(this.originId), this.location.x, this.location.y);
      // The new piece is placed first, then its city is set to the source.
      strike.own.setCity(newSourceCopy);
   }

   @Override
   public final void prepare(World world) {
   }

   public final Coordinate getLocation() {
      return this.location;
   }
}
