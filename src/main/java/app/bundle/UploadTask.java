package app.bundle;

import app.bundle2.BundleBinding;
import app.daemon.ManagerSet;
import app.loader.Loader;
import app.movie.PictImage;
import app.runtime.TaskQueue;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;
import markup.Translations;

/**
 * Queue item that uploads a bundle when it enters: the bundle's file is loaded under a progress
 * panel, then BundleLoadCallback loads its picture and sends both to the server.
 */
public final class UploadTask extends TaskQueue.QueueItem
{
    /** The managers of the session. */
    public final ManagerSet managers;
    /** The bundle and the file it came from. */
    public final BundleBinding binding;

    /** @param managers The managers of the session.
     * @param binding The bundle and the file it came from. */
    public UploadTask(ManagerSet managers, BundleBinding binding)
    {
        this.managers = managers;
        this.binding = binding;
    }

    @Override
    public final void onEnter()
    {
        LabelPanel progress = ErrorDialogs.showPleaseWait(Translations.translate("uploading[i18n]: uploading") + "...", false);
        BundleInspectPage inspectPage = new BundleInspectPage(binding.entry);
        // No extra pictures go with an upload from the editor.
        Loader.loadStream(new BundleLoadCallback((BundleInspectPage.Page) inspectPage.delegate, progress, new PictImage[0]), binding.source);
    }

    @Override
    public final void onResume()
    {
    }

    @Override
    public final void onSuspend()
    {
    }

    @Override
    public final void onLeave()
    {
    }

    @Override
    public final void onDispose()
    {
    }
}
