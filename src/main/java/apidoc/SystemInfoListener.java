package apidoc;

import app.markup.RichText;
import app.runtime.AppRegistry;
import app.ui4.DocumentLoadCallback;
import app.ui4.PageView;

public final class SystemInfoListener
        implements PageView.ResultCallback {

    @Override
    public final void onResult(DocumentLoadCallback view) {
        // Appends the registry values in a fixed order, then hands the document to the view.
        RichText markup = RichText.create(16, null);
        markup.appendText(AppRegistry.getInstance().isPaused());
        markup.appendText(AppRegistry.getInstance().getLocale());
        markup.appendText(AppRegistry.getInstance().getTimeZone());
        markup.appendText(AppRegistry.getInstance().getNetworkType());
        markup.appendText(AppRegistry.getInstance().getBatteryLevel());
        markup.appendText(AppRegistry.getInstance().getClipboard());
        view.setDocument(markup);
    }
}
