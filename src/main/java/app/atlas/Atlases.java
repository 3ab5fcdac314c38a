package app.atlas;

import app.store2.ObjectList;

/**
 * Texture atlases: named sets of pages that small images are packed onto.
 */
public final class Atlases {

    /**
     * One atlas: its pages, the least size of a new page, and how the pages' textures are made.
     */
    public abstract static class PageSet {
        public final String name;
        public final boolean mipmapped;
        public final ObjectList<PageBase> pages = new ObjectList<PageBase>(8, 0);
        public int minWidth = 1024;
        public int minHeight = 1024;
        public boolean premultiplied = true;
        public boolean sharedAlpha = false;

        public PageSet(final String name, final boolean mipmapped) {
            this.name = name;
            this.mipmapped = mipmapped;
        }

        public abstract PageBase getPage(int index);

        @Override
        public String toString() {
            return this.name;
        }
    }
}
