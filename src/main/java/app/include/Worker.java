/*
 * Carries every input needed to build one unit graphics layer, with the bitmaps held in
 * ValueHolders that are read later. On success it posts a WorkerBody that does the pixel work. On
 * failure the exception goes to the merger's fail.
 */
package app.include;

import app.loader.Loader.ValueHolder;
import app.proxy.IpAddress;
import app.render4.VoidCallback.MainThreadVoidCallback;
import color.Filter;
import color.HsvColor;
import app.runtime.AppRegistry.SystemAccess;
import unit.UnitGraphics;
import unit.UnitType;

public final class Worker extends MainThreadVoidCallback {

    public final DualIncludeMerger merger;

    /**
     * WorkerBody reads baseHolder without a null check; the overlay, mask and other holders may be
     * null.
     */
    public final ValueHolder baseHolder;
    public final ValueHolder overlayHolder;
    public final ValueHolder maskHolder;
    public final ValueHolder otherHolder;
    /**
     * If the first entry starts with 's', default layer ids are used; otherwise each entry is
     * parsed as an int.
     */
    public final String[] layerIdsText;

    public final UnitType unitType;
    public final IpAddress ipAddress;
    /**
     * WorkerBody overwrites this color for each tinted pixel, so its contents change during a run.
     */
    public final HsvColor hsv;
    /**
     * With fewer than five parts the sprites are static; with five or more, the parts from index 5
     * onward, joined with spaces, describe a movie.
     */
    public final String[] commandParts;
    public final int offsetX;
    public final int offsetY;
    public final UnitGraphics graphics;

    public final boolean mirrored;

    public final boolean visible;

    public final int sizeA;
    public final int sizeB;
    public final int gapA;
    public final int gapB;
    public final int frameA;
    public final int frameB;
    public final int countA;
    public final int countB;
    public final int countC;
    public final boolean flagC;

    /**
     * Passed along with the exception to the merger's failWithId when building the layer throws.
     */
    public final int requestId;

    public Worker(final DualIncludeMerger merger, final ValueHolder baseHolder, final ValueHolder overlayHolder,
            final ValueHolder maskHolder, final ValueHolder otherHolder, final String[] layerIdsText, final UnitType unitType,
            final HsvColor hsv, final Filter ipAddress, final String[] commandParts, final int offsetX, final int offsetY,
            final UnitGraphics graphics, final boolean mirrored, final boolean visible, final int sizeA, final int sizeB,
            final int gapA, final int gapB, final int frameA, final int frameB, final boolean flagC, final int countA,
            final int countB, final int countC, int requestId) {
        super();
        this.merger = merger;
        this.baseHolder = baseHolder;
        this.overlayHolder = overlayHolder;
        this.maskHolder = maskHolder;
        this.otherHolder = otherHolder;
        this.layerIdsText = layerIdsText;
        this.unitType = unitType;
        this.hsv = hsv;
        this.ipAddress = ipAddress;
        this.commandParts = commandParts;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.graphics = graphics;
        this.mirrored = mirrored;
        this.visible = visible;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
        this.gapA = gapA;
        this.gapB = gapB;
        this.frameA = frameA;
        this.frameB = frameB;
        this.flagC = flagC;
        this.countA = countA;
        this.countB = countB;
        this.countC = countC;
        this.requestId = requestId;
    }

    @Override
    public final void dispatchSuccess() {
        // The holders' values are only read once the posted body runs, not when this callback
        // fires.
        SystemAccess.post(new WorkerBody(this));
    }

    @Override
    public final void dispatchFailure(final Exception exc) {
        merger.fail(exc);
    }
}
