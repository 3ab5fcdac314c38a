package app.render;

import app.atlas.RegionGroup;
import app.atlas.RegionSlot;
import app.log2.Log2;

/**
 * Region placed on an atlas page; releasing the last reference frees its slot and,
 * once the page holds no more regions, the page itself.
 */
public final class AtlasImageRef extends ManagedTextureRegion {

    public AtlasImageRef(AtlasPage page, GL20Texture texture, int x, int y, int w, int h) {
        super(texture, x, y, w, h);
        this.page = page;
    }

    @Override
    public final void release() {
        // Only the last release frees the slot; earlier releases just lower the count.
        if (--super.refCount==0) {
            // Remove image from it's page group & slot lists
            for (int iGroup=0; iGroup<this.page.groups.size; ++iGroup) {
                RegionGroup group = (RegionGroup)this.page.groups.get(iGroup);
                for (int iSlot=0; iSlot<group.slots.size; ++iSlot) {
                    if (((RegionSlot)group.slots.get(iSlot)).image==this) {
                        ((RegionSlot)group.slots.get(iSlot)).image = null;
                        // The page is disposed and removed from its owner as soon as its last slot
                        // becomes empty.
                        if (this.page.getCount()==0) { // No more regions, close page
                            this.page.disposeSprite();
                            this.page.owner.pages.remove(this.page);
                        }
                        return;
                    }
                }
            }
            // Reached when the count hits zero but no slot holds this region.
            Log2.error(
                "Error removing atlas image for \""+ this.page.owner +"\": it's already removed ("+ this.getWidth()+"x"+this.getHeight() +")."
            );
        }
    }

    public final AtlasPage page;

}
