/*
 * Narrows an atlas page set's pages to AtlasPage, for pages created through
 * TextureFactory.obtainAtlasRegion.
 */
package app.render;

import app.atlas.Atlases.PageSet;

public final class TextureAtlasPages extends PageSet {

    public TextureAtlasPages(String name, boolean mipmapped) {
        super(name, mipmapped);
    }

    // Pages in this set are always AtlasPage instances
    public final AtlasPage pageAt(int index) {
        return (AtlasPage)pages.get(index);
    }

    @Override
    public final AtlasPage getPage(int index) {
        return pageAt(index);
    }

}
