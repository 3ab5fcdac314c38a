package app.atlas;

import app.resource.Resources;
import app.resource.Resources.Rendition;
import app.store2.ObjectList;

import java.nio.Buffer;

/**
 * Page of an atlas: images are placed on shelves, each smoothly filtered image with a one pixel
 * border so that filtering does not bleed into its neighbours.
 */
public abstract class PageBase {
    public final Atlases.PageSet owner;
    public final Rendition filter;
    public final int width;
    public final int height;
    public final boolean premultiplied;
    public final boolean useMipmaps;
    public final boolean sharedAlpha;
    public final ObjectList<RegionGroup> groups = new ObjectList<RegionGroup>(16, 0);

    public PageBase(final Atlases.PageSet owner, final Rendition filter, final int width, final int height, final boolean premultiplied, final boolean useMipmaps, final boolean sharedAlpha) {
        this.owner = owner;
        this.filter = filter;
        this.width = width;
        this.height = height;
        this.premultiplied = premultiplied;
        this.useMipmaps = useMipmaps;
        this.sharedAlpha = sharedAlpha;
    }

    /**
     * Puts the pixels at (x, y) of a free cell of expandedW by expandedH and returns the image
     * that shows them.
     */
    public abstract Resources addImage(Buffer data, int x, int y, int w, int h, int expandedW, int expandedH);

    /**
     * Redraws each image of nodes at its new position.
     */
    public abstract void compact(Resources[] nodes, int[] xs, int[] ys);

    /**
     * Places an image of w by h on this page, or returns null when the page has no room for it.
     */
    public final Resources place(final Buffer data, final int w, final int h) {
        final int border = this.filter == Rendition.PIXELY ? 0 : 1;
        final int expandedW = w + 2 * border;
        final int expandedH = h + 2 * border;
        if (expandedW > this.width || expandedH > this.height) {
            return null;
        }
        int[] cell = findCell(expandedW, expandedH);
        if (cell == null && getCount() < slotCount()) {
            // Freed cells are scattered over the page: pack the images that are left and retry.
            repack();
            cell = findCell(expandedW, expandedH);
        }
        if (cell == null) {
            return null;
        }
        final RegionGroup group = this.groups.get(cell[0]);
        final RegionSlot slot = group.slots.get(cell[1]);
        slot.image = addImage(data, slot.x + border, group.y + border, w, h, expandedW, expandedH);
        return slot.image;
    }

    /**
     * Returns {group, slot} of a free cell for the size, making a new cell or shelf when needed.
     */
    private int[] findCell(final int w, final int h) {
        final ObjectList<RegionGroup> shelves = this.groups;
        for (int g = 0; g < shelves.size; g++) {
            final RegionGroup group = shelves.get(g);
            if (group.height < h) {
                continue;
            }
            for (int s = 0; s < group.slots.size; s++) {
                final RegionSlot slot = group.slots.get(s);
                if (slot.image == null && slot.width >= w) {
                    return new int[] {g, s};
                }
            }
            // Only shelves at most twice as high as the image take it, so little height is wasted.
            if (group.height <= h * 2 && group.usedWidth + w <= this.width) {
                group.slots.add(new RegionSlot(group.usedWidth, w, null));
                group.usedWidth += w;
                return new int[] {g, group.slots.size - 1};
            }
        }
        final int top = shelves.size == 0 ? 0 : shelves.get(shelves.size - 1).y + shelves.get(shelves.size - 1).height;
        if (top + h > this.height) {
            return null;
        }
        final RegionGroup group = new RegionGroup(top, h);
        group.slots.add(new RegionSlot(0, w, null));
        group.usedWidth = w;
        shelves.add(group);
        return new int[] {shelves.size - 1, 0};
    }

    /**
     * Moves the images that are left onto fresh shelves, highest first, and drops the free cells.
     */
    private void repack() {
        final int border = this.filter == Rendition.PIXELY ? 0 : 1;
        final ObjectList<RegionSlot> live = new ObjectList<RegionSlot>(32, 0);
        final ObjectList<RegionGroup> old = this.groups;
        for (int g = 0; g < old.size; g++) {
            final RegionGroup group = old.get(g);
            for (int s = 0; s < group.slots.size; s++) {
                final RegionSlot slot = group.slots.get(s);
                if (slot.image != null) {
                    live.add(slot);
                }
            }
        }
        live.sort((a, b) -> b.image.getHeight() - a.image.getHeight());
        old.clear();
        final Resources[] nodes = new Resources[live.size];
        final int[] xs = new int[live.size];
        final int[] ys = new int[live.size];
        for (int i = 0; i < live.size; i++) {
            final Resources image = live.get(i).image;
            final int[] cell = findCell(image.getWidth() + 2 * border, image.getHeight() + 2 * border);
            final RegionGroup group = old.get(cell[0]);
            final RegionSlot slot = group.slots.get(cell[1]);
            slot.image = image;
            nodes[i] = image;
            xs[i] = slot.x + border;
            ys[i] = group.y + border;
        }
        compact(nodes, xs, ys);
    }

    private int slotCount() {
        int count = 0;
        for (int g = 0; g < this.groups.size; g++) {
            count += this.groups.get(g).slots.size;
        }
        return count;
    }

    /**
     * Number of images on the page.
     */
    public final int getCount() {
        int count = 0;
        for (int g = 0; g < this.groups.size; g++) {
            final RegionGroup group = this.groups.get(g);
            for (int s = 0; s < group.slots.size; s++) {
                if (group.slots.get(s).image != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The seq-th image on the page, counted shelf by shelf.
     */
    public Resources getRegion(final int seq) {
        int index = 0;
        for (int g = 0; g < this.groups.size; g++) {
            final RegionGroup group = this.groups.get(g);
            for (int s = 0; s < group.slots.size; s++) {
                final Resources image = group.slots.get(s).image;
                if (image != null) {
                    if (index == seq) {
                        return image;
                    }
                    index++;
                }
            }
        }
        return null;
    }
}
