/*
 * Holds an Overlays.Listener for a TutorialStepView; the Overlays build helpers pass null, so
 * listener may be null.
 */
package app.overlay;

import app.render2.RenderListener;

import ui.tutorial.TutorialStepView;

public final class ResultAdapter implements TutorialStepView.StepState<Object>
{
    public final Overlays.Listener listener;

    public ResultAdapter(Overlays.Listener listener)
    {
        this.listener = listener;
    }
}
