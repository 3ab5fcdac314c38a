/*
 * Draws a timed sprite animation whose frames are cut from one atlas image, using time buckets to
 * find active frames fast. rebuildBuckets splits the timeline into 1 to 30 equal slices and
 * records the frames overlapping each; addSprite, insertFrame and setLoopCount rebuild after their
 * changes, so other edits to frames need a rebuildBuckets call before drawing. blitRegion maps a
 * time to a frame time with intro, loop and outro handling, looks up its bucket, then clips,
 * scales, blends, masks and draws each active frame. Every draw override in this class routes
 * through blitRegion with the full source region.
 */
package app.animation;

import app.account.ArrayUtil;

import app.animation.BlendMode;
import graphics.Canvas2;
import graphics.RimMode;

import app.math.MathUtil;

import app.resource.Resources;

import java.util.Arrays;

public class BucketedSpriteBatch extends MovieBase<Resources> {
     /**
      * Per time slice, the frames whose active interval overlaps it; a frame spanning several
      * slices is listed in each.
      */
     public Frame[][] buckets;
     /**
      * Ticks per slice; blitRegion divides the frame time by it to pick a bucket.
      */
     public int bucketSize;
     /**
      * Timeline length from resolveLoopCount, cached at rebuild and used as the total in
      * blitRegion.
      */
     public int length;

     public BucketedSpriteBatch(Resources graphic, int width, int height, int loopCount, int delay, int endDelay, int loopStart) {
          super(graphic, width, height, loopCount, delay, endDelay, loopStart);
     }

     /**
      * Rebuilds on every call, so adding n frames costs n rebuilds.
      */
     public final void addSprite(Frame leaf) {
          frames.add(leaf);

          rebuildBuckets();
     }

     public final void blitRegion(Canvas2 cv, int dstX, int dstY, int dstW, int dstH, int srcX, int srcY, int srcW, int srcH, long time) {
          // Section: Evaluate time
          int intro = posX;
          int outro = posY;
          int loops = loopLimit;
          long frameTime = 0L;
          // Negative times count back from the end of the full playback.
          if(time < 0L) {
               if(loops == 1) {
                    time = Math.max(0L, time + length);
               }
               else if(loops != Integer.MAX_VALUE) {
                    time = Math.max(0L, ((long)length - intro - outro) * loops + intro + outro + time);
               }
          }

          // A zero length leaves frameTime at 0; a negative one uses the time directly.
          int total = length;
          if(total != 0) {
               if(total > 0) {
                    if(loops == 1) {
                         // A single play holds the last tick once time passes the end.
                         frameTime = time >= total ? total - 1 : time;
                    }
                    else if(time > intro) {
                         // The part between intro and outro is what repeats.
                         int loopSpan = total - intro - outro;
                         if(loopSpan <= 0) {
                              frameTime = MathUtil.mod(time, total);
                         }
                         else if(loops != Integer.MAX_VALUE && time >= intro + loops * (long)loopSpan) {
                              long tail = time - loops * (long)loopSpan + loopSpan;
                              frameTime = tail >= total ? total - 1 : tail;
                         }
                         else {
                              // Inside the loops, time 200 gives mod(190, 70) + 10 = 60.
                              frameTime = MathUtil.mod(time - intro, loopSpan) + intro;
                         }
                    }
                    else {
                         frameTime = time;
                    }
               }
               else {
                    frameTime = time;
               }
          }

          // Section: Early out
          if(srcW == 0 || srcH == 0 || bucketSize == 0) {
               // These tests guard the divisions by srcW, srcH and bucketSize below.
               return;
          }

          // Section: Compute frame scale
          float scaleX = dstW / (float)srcW;
          float scaleY = dstH / (float)srcH;

          // Section: Fetch active frame index
          int bucketIndex = (int)(frameTime / bucketSize) % buckets.length;
          Frame[] bucket = buckets[bucketIndex < 0 ? bucketIndex + buckets.length : bucketIndex];

          for(Frame leaf : bucket) {
               if(leaf.isEmpty()) {
                    continue;
               }

               // Note: Skip frames that we know we aren't near the start and end.
               if(leaf.start > frameTime || leaf.start + Math.max(1, leaf.length) <= frameTime) {
                    continue;
               }

               int gridX = leaf.gridX;
               int gridY = leaf.gridY;
               int gridW = leaf.gridWidth;
               int gridH = leaf.gridHeight;
               int left = leaf.left;
               int top = leaf.top;

               // Section: Scale frame
               int offsetX, offsetY;
               int drawW = leaf.width;
               int drawH = leaf.height;

               // Flag bit 0x10 turns clipping off; such frames are placed but never trimmed to the
               // source region.
               boolean clip = (leaf.flags & 0x10) == 0;

               // Horizontal placement and clipping.
               if(gridW == drawW) {
                    // Check easy out for non-scaled X
                    offsetX = left - srcX;
                    if(clip) {
                         // Check partial clipping on left side
                         if(offsetX < 0) {
                              // Unscaled, screen and atlas pixels match. Example: left 5 and srcX
                              // 8 give offsetX -3, so gridX grows by 3, both widths shrink by 3
                              // and offsetX becomes 0.
                              gridX -= offsetX;
                              gridW += offsetX;
                              drawW += offsetX;
                              offsetX = 0;
                         }
                         // Check partial clipping on right side
                         if(offsetX + drawW > srcW) {
                              int excess = offsetX + drawW - srcW;
                              gridW -= excess;
                              drawW -= excess;
                         }
                    }
               }
               else {
                    // ratio converts atlas pixels to screen pixels, so screen trims are divided by
                    // it before being applied to the atlas rectangle; a negative drawW means a
                    // horizontal flip.
                    float ratio = drawW / (float)gridW;
                    offsetX = left - MathUtil.toInt(srcX * ratio);
                    if(clip) {
                         // When flipped, offsetX is the right edge and offsetX + drawW the left
                         // edge, so the two side checks swap.
                         if(drawW < 0) {
                              // Check partial clipping on left side of horizontal flip
                              int end = offsetX + drawW;
                              if(end < 0) {
                                   gridW -= MathUtil.toInt(end / ratio);
                                   drawW -= end;
                              }
                              // Check partial clipping on right side of horizontal flip
                              if(offsetX > srcW) {
                                   int excess = offsetX - srcW;
                                   int shift = MathUtil.toInt(excess / ratio);
                                   gridX -= shift;
                                   gridW += shift;
                                   drawW += excess;
                                   offsetX = srcW;
                              }
                         }
                         else {
                              // Check partial clipping on left side
                              if(offsetX < 0) {
                                   // Example: gridW 10 and drawW 20 give ratio 2; offsetX -4 gives
                                   // shift -2, so gridX += 2, gridW -= 2 and drawW -= 4.
                                   int shift = MathUtil.toInt(offsetX / ratio);
                                   gridX -= shift;
                                   gridW += shift;
                                   drawW += offsetX;
                                   offsetX = 0;
                              }
                              // Check partial clipping on right side
                              int end = offsetX + drawW;
                              if(end > srcW) {
                                   int excess = end - srcW;
                                   gridW -= MathUtil.toInt(excess / ratio);
                                   drawW -= excess;
                              }
                         }
                    }
               }

               // Vertical placement and clipping.
               if(gridH == drawH) {
                    offsetY = top - srcY;
                    if(clip) {
                         // Check partial clipping on top
                         if(offsetY < 0) {
                              gridY -= offsetY;
                              gridH += offsetY;
                              drawH += offsetY;
                              offsetY = 0;
                         }
                         // Check partial clipping on bottom
                         if(offsetY + drawH > srcH) {
                              int excess = offsetY + drawH - srcH;
                              gridH -= excess;
                              drawH -= excess;
                         }
                    }
               }
               else {
                    // Same steps as the horizontal case, with a negative drawH meaning a vertical
                    // flip.
                    float ratio = drawH / (float)gridH;

                    offsetY = top - MathUtil.toInt(srcY * ratio);
                    if(clip) {
                         if(drawH < 0) {
                              // Check partial clipping on top
                              int end = offsetY + drawH;
                              if(end < 0) {
                                   gridH -= MathUtil.toInt(end / ratio);
                                   drawH -= end;
                              }
                              // Check partial clipping on bottom
                              if(offsetY > srcH) {
                                   int excess = offsetY - srcH;
                                   int shift = MathUtil.toInt(excess / ratio);
                                   gridY -= shift;
                                   gridH += shift;
                                   drawH += excess;
                                   offsetY = srcH;
                              }
                         }
                         else {
                              // Check partial clipping on top
                              if(offsetY < 0) {
                                   int shift = MathUtil.toInt(offsetY / ratio);
                                   gridY -= shift;
                                   gridH += shift;
                                   drawH += offsetY;
                                   offsetY = 0;
                              }
                              // Check partial clipping on bottom
                              int end = offsetY + drawH;
                              if(end > srcH) {
                                   int excess = end - srcH;
                                   gridH -= MathUtil.toInt(excess / ratio);
                                   drawH -= excess;
                              }
                         }
                    }
               }

               // A clipped frame whose atlas rectangle shrank to nothing lies wholly outside the
               // source region and is skipped.
               if(clip && !(gridW > 0 && gridH > 0)) {
                    continue;
               }

               float atlasX = gridX;
               float atlasY = gridY;
               float atlasW = gridW;
               float atlasH = gridH;
               // Offsets and sizes are in source units and are scaled into the destination; a
               // flipped size stays negative.
               float outX = dstX + offsetX * scaleX;
               float outY = dstY + offsetY * scaleY;
               float outW = scaleX * drawW;
               float outH = scaleY * drawH;

              // Section: Blending
              int alpha = leaf.alpha & 0xff;
              if(alpha != 255) {
                 cv.setEffect(RimMode.SAT, alpha / 255f);
              }
              // Flag bits 6 and 7 pick the blend mode; 0 pushes none.
              int blend = leaf.flags >> 6 & 0x03;
              BlendMode blendMode = blend == 0x01 ? BlendMode.ADD :
                    blend == 0x02 ? BlendMode.ADD_COLOR :
                    blend == 0x03 ? BlendMode.ADD_SHADE : null;

              if(blendMode != null) {
                 cv.pushBlendMode(blendMode);
              }

              // Section: Mask
              boolean masked = (leaf.flags & 0x0f) != 0;
              if(masked) {
                 cv.setColorMask((leaf.flags & 0x08) == 0, (leaf.flags & 0x04) == 0, (leaf.flags & 0x02) == 0, (leaf.flags & 0x01) == 0);
              }

              // Section: Draw
              cv.drawImage(graphic, outX, outY, outW, outH, atlasX, atlasY, atlasW, atlasH, leaf.color);

              if(masked) {
                 cv.popColorMask();
              }
              if(blendMode != null) {
                 cv.popBlendMode();
              }
              if(alpha != 255) {
                 cv.popEffect();
              }
          }
     }

     @Override public final void drawFull(Canvas2 cv, long elapsedTime) {
          // Draws the whole animation at its own size at the origin.
          blitRegion(cv, 0, 0, width, height, 0, 0, width, height, elapsedTime);
     }

     @Override public final void drawInRect(Canvas2 cv, int x, int y, int width, int height) {
          // Time 0 draws the frames active at the start of the timeline, scaled into the given
          // rectangle.
          blitRegion(cv, x, y, width, height, 0, 0, this.width, this.height, 0);
     }

     @Override public final void drawAt(Canvas2 cv, int x, int y) {
          blitRegion(cv, x, y, width, height, 0, 0, width, height, 0);
     }

     @Override public final void drawAtTime(Canvas2 cv, int x, int y, long elapsedTime) {
          blitRegion(cv, x, y, width, height, 0, 0, width, height, elapsedTime);
     }

     @Override public final void drawRegion(Canvas2 cv, int dstX, int dstY, int dstW, int dstH, long elapsedTime) {
          blitRegion(cv, dstX, dstY, dstW, dstH, 0, 0, width, height, elapsedTime);
     }

     @Override public final void insertFrame(Frame frame, int index) {
          super.insertFrame(frame, index);
          rebuildBuckets();
     }

     public final void rebuildBuckets() {
          // Recomputes length first, since slice count and size both come from it.
          length = resolveLoopCount();

          // One slice per 200 ticks, clamped to 1–30. Example: length 1001 gives 5 slices of 1001
          // / 5 + 1 = 201 ticks, covering 0–1004; the +1 keeps the slices covering the whole
          // length when it does not divide evenly.
          int bucketCount = MathUtil.clamp(length / 200, 1, 30);

          bucketSize = length / bucketCount + 1;
          // The outer array is reused when the slice count is unchanged; every row is replaced
          // below.
          if(buckets == null || buckets.length != bucketCount) {
               buckets = new Frame[bucketCount][];
          }

          int bucket = 0;
          // Scratch buffer shared by all slices; count lives in the slice loop and is reset after
          // each slice.
          Object[] found = new Object[8];
          for(int bucketStart = 0, count = 0; bucket < bucketCount; bucket++, bucketStart += bucketSize) {
               int index = 0;

               for(; index < frames.size; index++) {
                    Frame frame = frames.get(index);
                    if(frame.start < bucketStart + bucketSize && frame.start + Math.max(1, frame.length) > bucketStart) {
                         if(count == found.length) {
                              // Grows by 1.75 times, for example from 8 to 14 entries.
                              Object[] grown = new Object[Math.max(8, (int)(count * 1.75f))];
                              System.arraycopy(found, 0, grown, 0, Math.min(count, grown.length));
                              found = grown;
                         }
                         found[count++] = frame;
                    }
               }

               buckets[bucket] = ArrayUtil.copyOfRange(found, 0, count, Frame.class);
               // Clearing the filled entries stops the scratch buffer from holding frames from the
               // previous slice.
               Arrays.fill(found, 0, count, null);
               count = 0;
          }
     }

     @Override public void acquire() {
          // Atlas lifetime follows the batch: acquire and release forward to the graphic.
          graphic.acquire();
     }

     @Override public void release() {
          graphic.release();
     }

     public static BucketedSpriteBatch create(Resources graphic, int width, int height, int loopCount) {
          // Builds a batch with Integer.MAX_VALUE in the loop-count position, zero delay and end
          // delay, and the caller's loopCount as the last argument.
          return new BucketedSpriteBatch(graphic, width, height, Integer.MAX_VALUE, 0, 0, loopCount);
     }

     @Override public final void setLoopCount(int loopCount) {
          // Rebuilds because the timeline length and bucket layout depend on the loop count.
          this.loopCount = loopCount;
          rebuildBuckets();
     }
}
