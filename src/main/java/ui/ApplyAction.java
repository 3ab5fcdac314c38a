/*
 * Runs when the festival dialog's button is released. It first dismisses one tutorial overlay and
 * hides the dialog. It then works through the host's activity: only when that activity has a
 * callback does it run update and then apply, play the festival music on the active overlay and
 * refresh the host's labels.
 */
package ui;

import app.menu3.Dropdown;
import app.diplomacy2.VoteCallbacks;
import app.factory.SceneHost;
import app.game2.TutorialScenarios;
import app.overlay.Overlays;
import app.sound.SoundBank;

public final class ApplyAction extends Dropdown.ToggleAdapter
{
    public final FertilityFestivalDialog owner;
    public final FertilityFestivalDialog.FertilityFestivalListener action;

    /**
     * 
     * @param owner
     * @param host
     */
    public ApplyAction(FertilityFestivalDialog owner, VoteCallbacks host)
    {
        this.owner = owner;
        // The host is stored through the listener-typed field and cast back to VoteCallbacks in
        // onDeactivate, which is where its activity and host fields are reached.
        this.action = host;
    }
    
    /**
     * {@inheritDoc}
     */

    @Override
    public void onDeactivate()
    {
        Overlays.dismissOne(TutorialScenarios.flag149, null);
        owner.hide();
        var target = (VoteCallbacks) action;

        var activity = target.activity;
        var generator = activity.getCallback();

        // Without a callback the overlay is still dismissed and the dialog still hidden, but no
        // update, sound or label refresh happens.
        if (generator != null)
        {
            // update runs before apply on the same callback object.
            activity.getCallback().update();
            activity.getCallback().apply();

            var country = SceneHost.SceneGlobals.getActiveOverlay();
            var sound = SoundBank.inputFestivalMusic;

            country.play(sound);
            target.host.refreshLabels();
        }
    }
}
