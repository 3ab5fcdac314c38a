package apidoc;

import app.ui4.PageView;
import app.ui6.Layouts;

/**
 * Panel showing the API reference: a "building..." placeholder until ApiDocPage has built the
 * document, then the document itself.
 */
public final class ApiDocPanel extends Layouts.Spacer {

    public ApiDocPanel() {
        super(PageView.buildPreview(new ApiDocPage(new ServerListModelImpl())));
    }
}
