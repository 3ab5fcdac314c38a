/*
 * Abstract editor state whose createState builds the whole editing UI, casting itself to both
 * EditorPanel and TuningScreen, so a subclass must be both. Four panels, each with its own
 * handler, are created, stored on the screen and added to its root panel; the game is then
 * attached, and the root panel and the shared chat status are stacked into the returned group.
 * Suspend, resume and dispose do nothing.
 */
package app.factory;

import app.account.ChatState;
import app.battle.ControllerHolder;
import app.battle.EndPhaseHandler;
import app.battle.EndTurnHandler;
import app.battle.SessionHolder;
import app.battle.TuningScreen;
import app.daemon.ManagerSetImpl;
import app.editor3.CoalitionPanel;
import app.editor3.DetailsPanel;
import app.editor3.PartEditPanel;
import app.editor3.ScenarioDetailsPanel;
import app.layout2.AlignedCell;
import app.layout2.StackGroup;
import app.layout2.TransitionView;
import app.review.ReviewRegistry;
import app.runtime.AppRegistry;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import editor.EditorPanel;
import session.Workbench;

public abstract class StateEdit extends FadingState {
    public StateEdit(Scene parent) {
        super(parent);
    }

    @Override
    public final void onSuspend() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onDispose() {
    }

    @Override
    public final ContainerWidget createState() {
        StackGroup group;

        // panel and screen below are this same object, so writes through either one land on the
        // same fields.
        EditorPanel panel = (EditorPanel) this;
        group = Layouts.box(4);
        // The root panel is reassigned to a fresh box before the panels below add into it through
        // screen.rootPanel.
        panel.rootPanel = Layouts.box(8);
        TuningScreen screen = (TuningScreen) panel;
        ControllerHolder controllerHolder = new ControllerHolder(screen);
        boolean inspect = screen.inspect;
        CoalitionPanel coalitionPanel = new CoalitionPanel(controllerHolder, inspect);
        screen.balancePanel = coalitionPanel;
        TransitionView transitionView = coalitionPanel.build(screen);
        // The coalition view is wrapped in a sized box with 400 as its first size and pinned
        // top-centre.
        ContainerWidget sized = Layouts.sizedBox(400, 0, transitionView);
        AlignedCell aligned = Layouts.alignCenterTop(sized);
        screen.rootPanel.addChild(aligned);
        EndTurnHandler endTurnHandler = new EndTurnHandler(screen);
        DetailsPanel detailsPanel = new DetailsPanel(endTurnHandler);
        screen.placementPanel = detailsPanel;
        // The details and scenario details sheets both align bottom-centre on the same root panel,
        // added in that order.
        ContainerWidget bottomSheet = detailsPanel.build(screen);
        AlignedCell alignedRow = Layouts.alignCenterBottom(bottomSheet);
        screen.rootPanel.addChild(alignedRow);
        EndPhaseHandler endPhaseHandler = new EndPhaseHandler(screen);
        ScenarioDetailsPanel scenarioDetailsPanel = new ScenarioDetailsPanel(endPhaseHandler);
        screen.editPanel = scenarioDetailsPanel;
        ContainerWidget bottomSheet2 = scenarioDetailsPanel.build(screen);
        AlignedCell alignedRow2 = Layouts.alignCenterBottom(bottomSheet2);
        screen.rootPanel.addChild(alignedRow2);
        SessionHolder sessionHolder = new SessionHolder(screen);
        PartEditPanel partEditPanel = new PartEditPanel(sessionHolder, inspect);
        screen.rulesPanel = partEditPanel;
        // The part edit panel sits left-aligned at full height, with one spacer above it and three
        // below.
        ContainerWidget scrollRegion = Layouts.alignLeftFillY(new Layouts.VerticalSpannedBox("-.---", Layouts.spacer(), partEditPanel.build(screen), Layouts.spacer(), Layouts.spacer(), Layouts.spacer()));
        screen.rootPanel.addChild(scrollRegion);
        // attachGame runs only after all four panel fields on the screen are set.
        screen.attachGame();
        StackGroup addedGroup = panel.rootPanel;
        if (addedGroup != null) {
            group.addChild(addedGroup);
        }
        ChatState status = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus();
        // The shared chat status is attached to this state and added to the group after the editor
        // root.
        status.attach(this, true, false, false);
        group.addChild(status);
        Workbench workbench = AppRegistry.defaultInstance;
        for (ReviewRegistry review : AppRegistry.ResourceAccess.getLayers()) {
            review.getClass();
        }
        return group;
    }

    @Override
    public final String toString() {
        return StateEdit.class.getSimpleName();
    }
}
