/*
 * Resolver that builds the file editor implementation for FileEditorBase.TYPE_KEY from the given
 * cache.
 */
package app.bravevel;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class FileEditorFactory extends FileEditorPanel.FileEditorType
{
    @Override/* Resolver */public Lookup resolve2(final Cache cache)
    {
        return new FileEditorPanel.FileEditorPanelImpl(cache);
    }
}
