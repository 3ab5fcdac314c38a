/*
 * Each resolve2 call creates a fresh FilePickerPanel from the supplied cache, and this
 * FilePickerType subclass stores nothing.
 */
package app.factory;

import app.upload2.FilePickerPanel;
import app.upload2.FilePickerType;
import app.view2.Resolvers;

public final class ComponentFactoryX3 extends FilePickerType {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new FilePickerPanel(cache);
   }
}
