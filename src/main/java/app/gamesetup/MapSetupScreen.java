/*
 * Screen that hosts the map setup tabs. The constructor shows a placeholder and posts a
 * BundleLoader, whose callback later swaps the placeholder for the options column. settings
 * receives each generated Scenario, and GameSetupAction reads context.
 */
package app.gamesetup;

import app.menu3.PlainText;
import app.page.World;
import app.page.Scenario;
import app.contact3.PackUri;
import app.runtime.AppRegistry;
import app.layout2.AlignedCell;
import app.widget2.ContainerWidget;
import app.graphics.Canvas;

public final class MapSetupScreen extends AlignedCell {

    public final World session;

    public final CloseAwarePanel tabs;

    public Scenario settings;

    public SetupContext context;

    public ContainerWidget loadingPanel;

    public MapSetupScreen(World session, PackUri uri) {
        super();
        this.session = session;
        this.tabs = new CloseAwarePanel(session);

        // loadingPanel is assigned before the loader is posted, because BundleCallback removes
        // this exact widget through the field.
        tabs.addLastChild(this.loadingPanel = new PlainText(), true);
        AppRegistry.SystemAccess.post(new BundleLoader(this, uri));

        setChild(tabs);
    }

    @Override
    public void paint(Canvas g) {
        // translucent backdrop behind the options column while it is loaded
        if (loadingPanel == null) {
            int i = width;
            // With width 800 and height 600, the rectangle starts at x 529 and y 31, and is 275
            // wide by 569 tall.
            g.fillRect(i - 270 - 1, ((0 + 32) - 1), 275.0f, ((height - 32) + 1), 285212671);
        }
        super.paint(g);
    }

}
