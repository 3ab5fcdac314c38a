/*
 * Represents a page of speech balloons with a fixed width and height, draws the enabled balloons
 * that are showing at a given time, and reads and writes itself. Drawing translates the canvas and
 * scales it when needed. For each visible balloon it then picks the entry, exit or looping
 * animation by time and draws it in page coordinates. Acquire and release pass straight through to
 * the balloons. The serializer handles all presence flags first and all links second, so every
 * balloon slot exists before links are resolved.
 */
package app.balloon;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.lifecycle.Syncable;
import app.loader.Serializer;
import app.store2.ObjectList;
import app.util.CommonUtils;
import app.geometry.Dimension;
import app.math.MathUtil;
import graphics.Canvas2;
import app.image.FullRenderSurface;
import tween.Decor;
import outline.BalloonBounds;
import com.android.billingclient.api.ClientHelpers;

final public class ComicPage extends FullRenderSurface.FullRenderSurfaceBase implements Syncable {
   public static final ComicPageSerializer SERIALIZER = new ComicPageSerializer();
   public int width;
   public int height;
   public ObjectList<Balloon> panels;

   @Override
   public String toString() {
      // Labels the page by its first panel's text and prints <null> when the page has no panels.
      return this.panels.size > 0 ? this.getPanel(0).text : "<null>";
   }

   @Override
   public int scaleX(int value) {
      return ClientHelpers.widthForHeight(value, this.width, this.height);
   }

   @Override
   public int getWidth() {
      return this.width;
   }

   @Override
   public int getHeight() {
      return this.height;
   }

   @Override
   public int scaleY(int value) {
      return ClientHelpers.heightForWidth(value, this.width, this.height);
   }

   @Override
   public final void blitRegion(Canvas2 g, int dflip, int y, int levelPosition, int regionX, int lightRadiusSlots, int regionHeight, int image, int d, long groundLayer) {
      // A zero width or height on either the target or the source side draws nothing and pushes no
      // transforms.
      if (levelPosition != 0 && regionX != 0 && image != 0 && d != 0) {
         g.pushTranslation(dflip, y);
         boolean scaled = false;
         // Scale is pushed only when one of the two offset-like arguments is nonzero or the target
         // size differs from the source. For example, a 200x100 target from a 100x100 source
         // scales by 2 and 1. The flag makes the later popScale match the push.
         if (lightRadiusSlots != 0 || regionHeight != 0 || image != levelPosition || d != regionX) {
            g.pushScale((float)levelPosition / image, (float)regionX / d);
            scaled = true;
         }

         int count = this.panels.size;

         for (int index = 0; index < count; index++) {
            Balloon b = this.panels.get(index);
            if (b.enabled) {
               // Clamps the long time to int range so it can be compared with the int start times.
               int now = (int)MathUtil.min(groundLayer, 2147483647L);
               // a duration of Integer.MAX_VALUE means the balloon never expires
               boolean visible = now >= b.startTime && (now < b.startTime + b.duration || b.duration == Integer.MAX_VALUE);
               // The window is half-open, so start 100 with duration 50 shows the balloon for
               // times 100 through 149.
               if (visible) {
                  if (b.mirrored) {
                     // Mirrored balloons are clipped to the page rectangle, and the matching check
                     // after drawing pops the clip.
                     g.clipRect(0.0F, (float)this.width, 0.0F, (float)this.height);
                  }

                  ComicPage page = b.host;
                  Decor anim;
                  long animTime;
                  // Layout is built on the first draw that finds none, and panels whose parent is
                  // this balloon are rebuilt in the same pass.
                  if (b.textLayout == null) {
                     b.rebuildLayout();

                     for (int i = 0; i < page.panels.size; i++) {
                        Balloon panel = page.getPanel(i);
                        if (panel != b && panel.parent == b) {
                           panel.rebuildLayout();
                        }
                     }
                  }

                  // entry animation first, exit animation at the end, the looping one in between
                  if (groundLayer < (long)b.startTime + b.popAnim.length()) {
                     // With start 100 and an entry length of 20, times 100 through 119 play the
                     // entry animation at offsets 0 through 19.
                     anim = b.popAnim;
                     animTime = groundLayer - (long)b.startTime;
                  } else if (b.duration != Integer.MAX_VALUE && groundLayer >= (long)b.startTime + b.duration - b.pendingAnim.length()) {
                     // With start 100, duration 50 and an exit length of 10, times 140 through 149
                     // play the exit animation at offsets 0 through 9.
                     anim = b.pendingAnim;
                     animTime = groundLayer - (long)b.startTime - ((long)b.duration - b.pendingAnim.length());
                  } else {
                     anim = b.timeoutAnim;
                     // With start 100, entry length 20 and loop length 30, time 155 gives 35,
                     // which wraps to 5. A zero loop length skips the modulo, which would
                     // otherwise divide by zero.
                     animTime = groundLayer - (long)b.startTime - b.popAnim.length();
                     if (anim.length() > 0L) {
                        animTime %= anim.length();
                     }
                  }

                  int player = page.width;
                  int posy = page.height;
                  BalloonBounds pos = b.bounds;
                  int lx = pos.origin.column;
                  int ly = pos.origin.row;
                  Dimension size = b.bounds.size;
                  int w = size.width;
                  int h = size.height;
                  // Draws with the page size, the balloon's origin column and row and its size, at
                  // the computed animation offset.
                  anim.surfaceFor(
                     b.renderListener,
                     animTime,
                     player,
                     posy,
                     lx,
                     ly,
                     w,
                     h,
                     0.0F,
                     0.0F
                  ).drawFull(g, animTime);
                  if (b.mirrored) {
                     g.popClip();
                  }
               }
            }
         }

         // Undoes the transforms in the reverse order of the pushes.
         if (scaled) {
            g.popScale();
         }

         g.popTranslation();
      }
   }

   public final int indexOfPanel(Balloon panel) {
      return this.panels.indexOf(panel, false);
   }

   public final Balloon getPanel(int index) {
      return this.panels.get(index);
   }

   @Override
   public final void acquire() {
      int index = 0;

      while (index < this.panels.size) {
         this.panels.get(index).acquire();
         index++;
      }
   }

   @Override
   public final void release() {
      int index = 0;

      while (index < this.panels.size) {
         this.panels.get(index).release();
         index++;
      }
   }

   /**
    * A page keeps no encoded bytes of its own, so there is nothing to drop.
    */
   @Override
   public final void sync() {
   }

   public static final class ComicPageSerializer extends Serializer {
      @Override
      public final Object readObject(LookaheadReader s, int profile) {
         ComicPage page = new ComicPage();
         page.width = s.readInt();
         page.height = s.readInt();
         int count = s.readShort();
         page.panels = new ObjectList<>(count, 0);

         for (int i = 0; i < count; i++) {
            Balloon panel = null;
            // A false flag leaves a null slot, so panel indices stay aligned with the writer.
            if (s.readBoolean()) {
               s.beginBlock(2);
               panel = new Balloon(page);
               s.endBlock();
            }

            page.panels.add(panel);
         }

         // Links are read in a second pass after every slot is filled, so a panel can refer to one
         // at a later index.
         for (int i = 0; i < count; i++) {
            Balloon.SERIALIZER.readLinks(s, page, page.getPanel(i));
         }

         return page;
      }

      @Override
      public final void writeObject(ControlWriter bw, Object dst) throws IoException {
         ComicPage page = (ComicPage)dst;
         bw.writeInt(page.width);
         bw.writeInt(page.height);
         bw.writeShort((short)page.panels.size);

         for (int i = 0; i < page.panels.size; i++) {
            if (page.panels.get(i) != null) {
               // The helper call with true and 2 pairs with the reader's readBoolean and
               // beginBlock(2), and a missing panel writes only false.
               CommonUtils.configureAndFinish(bw, true, 2);
            } else {
               bw.writeBoolean(false);
            }
         }

         // Links are written after all flags, matching the reader's second pass.
         for (int i = 0; i < page.panels.size; i++) {
            Balloon.SERIALIZER.writeLinks(bw, page, page.panels.get(i));
         }
      }

      @Override
      public final int version() {
         return 1;
      }
   }
}
