/*
 * Holds, as static constants built once at class load, a signature for comic-book assets and the
 * header codec made from it.
 */
package app.balloon;

import app.loader.HeaderCodec;
import app.loader.Signature;
import app.lifecycle.RefCounted;
import app.lifecycle.Syncable;
import app.work.Work;

final public class ComicBookConstants {
   final static public Signature signature;
   final static public HeaderCodec CATEGORIES;

   static {
      signature = Signature.of(9, "comic", "book", "comic-book");
      CATEGORIES = HeaderCodec.of(signature);
   }
}
