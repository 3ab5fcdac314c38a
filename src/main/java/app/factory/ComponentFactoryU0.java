/*
 * resolve2 returns a new FileEditorPanel.FileEditorPanelImpl over the given cache on every call,
 * with no stored state.
 */
package app.factory;

import app.bravevel.FileEditorPanel;
import app.view2.Resolvers;

public final class ComponentFactoryU0 extends FileEditorPanel.FileEditorType {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new FileEditorPanel.FileEditorPanelImpl(cache);
   }
}
