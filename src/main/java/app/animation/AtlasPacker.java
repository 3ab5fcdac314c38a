/*
 * Lays rectangles out in one atlas and returns the atlas size with a placement for each rectangle.
 * pack first sorts a copy of the input by a score chosen with placementMethod. It then places the
 * rectangles once, in that order. Each one is first squeezed into a gap beside or under an earlier
 * placement, inside that placement's row. Otherwise it goes at a row cursor that wraps at 4096
 * pixels. Neighbours are kept one pixel apart, and the returned Dimension is grown as rows and
 * cursor placements extend the layout.
 */
package app.animation;

import app.error.UncheckedException;

import app.geometry.Dimension;

import app.ids.Pair;

import app.store2.ObjectList;

public final class AtlasPacker {
     /**
      * Input rectangle; pack reads only width and height, and carries start, span and index
      * through unchanged inside each Placement.
      */
     public static final class Rect {
          public final int start;
          public final int span;
          public final int index;
          public final int width;
          public final int height;

          public Rect(int start, int span, int index, int width, int height) {
               this.start = start;
               this.span = span;
               this.index = index;
               this.width = width;
               this.height = height;
          }
     }

     /**
      * Position of one Rect in the atlas; the returned list is in packing order, not input order,
      * and x and y hold -1 only until the layout loop assigns them.
      */
     public static final class Placement {
          public Rect rect;
          public int x;
          public int y;
     }

     public static Pair<Dimension, ObjectList<Placement>> pack(ObjectList<Rect> rects, int placementMethod) {
          // Copying into work lets the ordering loop remove entries without touching the caller's
          // list.
          ObjectList<Rect> work = new ObjectList<>(rects.size, 0);
          work.addAll(rects.items, rects.size);

          // size is the tallest height; methods 1 and 2 treat rects shorter than size / 2 as
          // small.
          int size = 0;
          for(int i = 0 ; i < work.size ; i++) {
               size = Math.max(size, work.get(i).height);
          }

          ObjectList<Placement> placements = new ObjectList<>(work.size, 0);
          // Selection sort: each pass moves the highest-scoring remaining rect into placements, so
          // they come out in descending score. The strict comparison means a tie keeps the earlier
          // rect.
          while(work.size > 0) {
               long bestScore = - 1;
               int bestIndex = 0;
               for(int i = 0 ; i < work.size ; i++) {
                    int width = work.get(i).width;
                    int height = work.get(i).height;
                    long score;
                    switch(placementMethod) {
                    case 1:
                         // The long cast keeps Integer.MAX_VALUE times height from overflowing
                         // int. Tall rects score far above any small rect's area, so they come
                         // first, by height then width, and small ones follow by area. Example:
                         // with size 20, a 30x8 rect scores 240 and a 4x15 rect scores 15 *
                         // 2147483647 + 4.
                         score = (height < size / 2) ? (long)height * width : 2147483647 * (long)height + width;
                         break;

                    case 2:
                         // Same split, but small rects are ordered by width first, with height as
                         // tie-break.
                         score = (height < size / 2) ? 32767 * (long)width + height : 2147483647 * (long)height + width;
                         break;

                    case 0:
                         // Height first, then width, for every rect.
                         score = 2147483647 * (long)height + width;
                         break;

                    default:
                         throw new UncheckedException("Method not implemented: " + placementMethod);
                    }

                    if(score > bestScore) {
                         bestScore = score;
                         bestIndex = i;
                    }
               }

               // Add to placements and remove from rects list.
               Placement putRect = new Placement();
               putRect.rect = work.removeAt(bestIndex);
               putRect.x = - 1;
               putRect.y = - 1;
               placements.add(putRect);
          }

          final int maxWidth = 4096;

          int cursorY = 0;
          int cursorX = 0;
          // placementH is the atlas width so far and bounds every squeeze; placementV is the
          // bottom of the cursor row, starting at the first rect's height.
          int placementH = placements.size > 0 ? placements.get(0).rect.width : 0;
          int placementV = placements.size > 0 ? placements.get(0).rect.height : 0;
          // Bottom edge of the row each placement belongs to.
          int[] placementY = new int[placements.size];
          for(int i = 0 ; i < placements.size ; i++) {
               boolean placed = false;

               Placement placement = placements.get(i);
               Rect rect = placement.rect;
               int rectWidth = rect.width;
               // Candidates relative to each earlier placement j: 0 under j, 1 right of j
               // top-aligned, 2 at j's x against j's row bottom, 3 right of j against the row
               // bottom. The first free spot wins, so k and then j order the preference.
               for(int k = 0 ; k < 4 && ! placed ; k++) {
                    for(int j = 0 ; j < i ; j++) {
                         Placement other = placements.get(j);
                         int width = rectWidth;
                         int height = rect.height;

                         int x;
                         int y;
                         switch(k) {
                         case 1:
                              x = other.x + other.rect.width + 1;
                              y = other.y;
                              break;

                         case 2:
                              x = other.x;
                              y = placementY[j] - height;
                              break;

                         case 0:
                              x = other.x;
                              y = other.y + other.rect.height + 1;
                              break;

                         case 3:
                              x = other.x + other.rect.width + 1;
                              y = placementY[j] - height;
                              break;

                         default:
                              throw new UncheckedException("Squeeze method not implemented: " + k);
                         }

                         // A candidate must fit within the current width and inside j's row band,
                         // from j's top to the row bottom.
                         if(x + width > placementH || y < other.y || y + height > placementY[j]) {
                              continue;
                         }

                         boolean free = true;
                         for(int l = 0 ; l < i ; l++) {
                              Placement neighbour = placements.get(l);

                              // Neighbours are grown one pixel on every side, so an accepted spot
                              // keeps a one-pixel gap.
                              int neighbourX = neighbour.x - 1;
                              int neighbourY = neighbour.y - 1;
                              int neighbourW = neighbour.rect.width + 2;
                              int neighbourH = neighbour.rect.height + 2;

                              if(neighbourX < x + width && neighbourX + neighbourW > x && neighbourY < y + height && neighbourY + neighbourH > y) {
                                   free = false;
                                   break;
                              }
                         }

                         if(free) {
                              placement.x = x;
                              placement.y = y;
                              // A squeezed rect joins j's row and takes its bottom edge.
                              placementY[i] = placementY[j];
                              placed = true;
                              break;
                         }
                    }
               }

               // Example: a first 10x20 rect lands at (0,0) with row bottom 20; a next 8x12 is too
               // wide for width 10 or overlaps it, so it goes to the cursor at (11,0) and width
               // becomes 19.
               if(! placed) {
                    int width = rect.width, height = rect.height;

                    // A new row starts one pixel below the current bottom when the rect would pass
                    // maxWidth or that bottom; its height sets the new bottom.
                    if(cursorX + width > maxWidth || cursorY + height > placementV) {
                         cursorX = 0;
                         cursorY = placementV + 1;
                         placementV = cursorY + height;
                    }

                    placement.x = cursorX;
                    placement.y = cursorY;
                    placementY[i] = placementV;
                    cursorX += width + 1;

                    placementH = Math.max(placementH, cursorX - 1);
               }
          }

          Dimension dimension = new Dimension();
          dimension.width = placementH;
          dimension.height = placementV;
          return new Pair<>(dimension, placements);
     }
}
