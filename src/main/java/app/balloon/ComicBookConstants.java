package app.balloon;

import loader.CategoryRegistry;
import loader.Profile;
import app.lifecycle.RefCounted;
import app.lifecycle.Syncable;
import app.work.Work;

final public class ComicBookConstants implements RefCounted, Syncable {
   final static public Profile CATEGORIES;

   static {
      // The category is registered before the profile is built, so registration happens on first
      // class use.
      CategoryRegistry.register(9, "comic", "book", "comic-book");
      CATEGORIES = Profile.of(Work.signature);
   }
}
