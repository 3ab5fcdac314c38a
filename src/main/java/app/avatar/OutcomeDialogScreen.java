/*
 * Runs when loading finishes, on the main thread, and assembles the outcome dialog's resources
 * from an asset folder, a loaded image and loaded settings. The loaded image goes to the release
 * pool and is sliced into left and right placements. The background image file is rotated a
 * quarter turn. The offset comes from the settings, and the sounds are resolved as sibling files.
 * A purchase-menu factory that captures all of these is registered in the shared resolver cache
 * before success is reported. Progress and failure are forwarded unchanged.
 */
package app.avatar;

import app.decor.NullElement;
import app.decor.Placement;
import app.decor.RotatedWrapper;

import app.factory.Releasable;

import app.font2.FontFactory;

import ui.layout.Rotation;

import app.image.FullRenderSurface;

import app.geometry.Offset;

import app.loader.Loader;
import app.loader.ProgressCallback;

import app.movie.ProxyPict;

import app.atlas.Atlases.PageSet;

import app.render4.VoidCallback;

import app.resource.Resources;

import app.store2.Settings2;

import app.ui5.PurchaseMenu;

import app.vfs.TreeNode;
import app.vfs.VfsNode;

import app.view2.Resolvers;

public final class OutcomeDialogScreen extends VoidCallback.MainThreadVoidCallback {
    public final VfsNode assets;
    public final Loader.ValueHolder surfaceHolder;
    public final Loader.ValueHolder xuiHolder;
    public final VoidCallback callback;

    public OutcomeDialogScreen(
            ProgressCallback progress,
            TreeNode assets,
            Loader.ValueHolder surfaceHolder,
            Loader.ValueHolder xuiHolder) {
        this.callback = progress;
        // The cast requires every caller to pass a VfsNode. Any other TreeNode throws
        // ClassCastException here, at construction time.
        this.assets = (VfsNode) assets;
        this.surfaceHolder = surfaceHolder;
        this.xuiHolder = xuiHolder;
    }

    @Override
    public final void dispatchSuccess() {

        OutcomeDialogResources.DisposableOutcomeTarget target = new OutcomeDialogResources.DisposableOutcomeTarget();
        VfsNode light = assets.resolveChild("gfx_dialog_outcome.png");
        FontFactory.FontWrapper lazy = FontFactory.font;
        OutcomeDialogImage image = new OutcomeDialogImage(light);
        // The loaded value is used as Resources here and as FullRenderSurface below, so it must be
        // both.
        target.target = (Resources) surfaceHolder.value;
        Releasable.ReleasePool.release(target);
        // Only the rotated wrapper is kept, so the dialog never uses the unrotated image directly.
        RotatedWrapper background = new RotatedWrapper(image, Rotation.DEG_090);
        // Both coordinates are read from the same loaded settings, under the keys "dx" and "dy".
        Offset offset = Offset.of(((Settings2) xuiHolder.value).getInt(0, "dx"), ((Settings2) xuiHolder.value).getInt(0, "dy"));

        int height1 = ((Resources) surfaceHolder.value).getHeight();
        // The left slice covers x 0 to 163 (164 pixels) and the right slice starts at x 164 with
        // 77 pixels. Both slices use the full image height. For example, a 241×90 image splits
        // exactly into 164×90 and 77×90.
        Placement left = new Placement(0, 0, 164, height1, (FullRenderSurface) surfaceHolder.value);
        int height2 = ((Resources) surfaceHolder.value).getHeight();
        Placement right = new Placement(164, 0, 77, height2, (FullRenderSurface) surfaceHolder.value);

        VfsNode successSound = assets.resolveChild("gfx_dialog_outcome_success.mp3");
        VfsNode failureSound = assets.resolveChild("gfx_dialog_outcome_failure.mp3");

        // Every lookup builds a fresh OutcomeDialogResources, but all of them share the same
        // placements, background and sound nodes captured above.
        Resolvers.sharedCache.put(new PurchaseMenu.PurchaseMenuFactoryBase() {
            @Override
            public Resolvers.Lookup createLookup(Resolvers.Cache cache) {
                OutcomeDialogResources resources = new OutcomeDialogResources(background, offset, left, right, successSound, failureSound);
                return new PurchaseMenu.PurchaseMenuView(Resolvers.sharedCache, resources);
            }
        });

        callback.onSuccess();
    }

    @Override
    public final void dispatchProgress(float progress) {
        callback.onProgress(progress);
    }

    @Override
    public final void dispatchFailure(Exception cause) {
        callback.onFailure(cause);
    }

    /**
     * A ProxyPict over one file with NullElement as its second argument.
     */
    public static final class OutcomeDialogImage
            extends ProxyPict {

        public OutcomeDialogImage(
                VfsNode file) {
            super(file, NullElement.INSTANCE);
        }

        @Override
        public final PageSet newRetainer() {
            return null;
        }
    }
}
