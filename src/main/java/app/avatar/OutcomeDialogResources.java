/*
 * Bundles what the outcome dialog draws and plays: a background, an offset, left and right image
 * slices, and success and failure sound handles. OutcomeDialogScreen builds these values. The
 * nested DisposableOutcomeTarget is the release-pool entry that releases the loaded Resources.
 */
package app.avatar;

import app.factory.Releasable;

import app.image.RenderSurface;

import app.geometry.Offset;

import app.resource.Resources;

import app.runtime.AppRegistry;

import app.vfs.Handle;
import app.vfs.TreeNode;

public final class OutcomeDialogResources {

    @Deprecated
    public static final TreeNode FAILURE_SOUND_FILE = AppRegistry.DocumentAccess.loadDocument("xui_custom/").resolveChild("gfx_dialog_outcome_failure.mp3");

    public final RenderSurface backgroundImage;
    /**
     * Comes from the dx and dy settings read by OutcomeDialogScreen.
     */
    public final Offset offset;
    /**
     * The left and right images are two horizontal slices of one loaded surface.
     */
    public final RenderSurface leftImage;
    public final RenderSurface rightImage;
    public final Handle successSound;
    public final Handle failureSound;

    public OutcomeDialogResources(RenderSurface backgroundImage, Offset offset, RenderSurface leftImage, RenderSurface rightImage, Handle successSound, Handle failureSound) {
        this.backgroundImage = backgroundImage;
        this.offset = offset;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.successSound = successSound;
        this.failureSound = failureSound;
    }

    /**
     * Releases the dialog resources once when disposed.
     */
    public static final class DisposableOutcomeTarget
            implements Releasable {

        public Resources target;

        @Override
        public final void dispose() {
            // A dispose with no target does nothing, and clearing the field keeps a repeated
            // dispose from releasing twice.
            if (target != null) {
                target.release();
                target = null;
            }
        }
    }
}
