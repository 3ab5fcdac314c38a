/*
 * Background task that loads the scenario at a URI and index through the shared bundle loader,
 * then fills a GameSetupScreen's inner panel. The bundle handle is found through the game
 * service's checkout session, as in BundleLoader. On success the placeholder is removed, the setup
 * options are built into a new column, and a translated title plus the padded column are appended.
 * On failure only an error popup is shown and the placeholder stays.
 */
package app.gamesetup;

import include.BundleLoader;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.page.Scenario;
import app.factory.SceneHost;
import app.daemon.ManagerSetImpl;
import app.game2.PlatformSession;
import app.contact3.PackUri;
import app.ids.Index;
import app.menu3.StyledText;
import app.ui6.Layouts;
import app.ui6.ErrorDialogs;
import app.layout2.WeightedLinearLayout;
import markup.Translations;

final class GameSetupLoader extends DelayedTask {

    private final GameSetupScreen setup;
    private final PackUri uri;
    private final Index index;

    public GameSetupLoader(GameSetupScreen setup, PackUri uri, Index index) {
        super();
        this.setup = setup;
        this.uri = uri;
        this.index = index;
    }

    @Override
    public void run() {
        BundleLoader.getInstance().loadScenario(
                new Callback.MainThreadCallback() {
            @Override
            public void dispatchSuccess(Object object) {
                Scenario scene = (Scenario) object;

                GameSetupLoader loader = GameSetupLoader.this;
                GameSetupScreen setup = loader.setup;
                // Removed before building so the panel ends with the title and options rather than
                // the placeholder; nulling drops the screen's reference to the removed widget.
                setup.innerPanel.removeChild2(setup.placeholder);
                setup.placeholder = null;

                WeightedLinearLayout col = Layouts.verticalBox();

                setup.buildSetupOptions(col, scene);

                String label = "GameSetup[i18n]: Game Setup";
                label = Translations.translate(label);

                StyledText elem1 = new StyledText(label);

                WeightedLinearLayout panel = setup.innerPanel;
                panel.addLastChild(elem1, false);
                panel.addLastChild(
                        Layouts.withPadding4(8, 0, 0, 0, col), false);
            }

            @Override
            public void dispatchFailure(Exception exception) {
                ErrorDialogs.showErrorPopup(exception, null);
            }
        }, ((PlatformSession) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService)
                .checkout).findOrRestore(uri), index);
    }

}
