package report;

import app.log2.Log2;
import app.log2.MemoryLogger;
import app.product.ProductText;
import app.render4.Worker;
import app.runtime.AppRegistry;
import com.android.billingclient.api.ClientHelpers;

/**
 * Sends the lines the memory logger kept to the product's feedback address, as a mail the player
 * confirms in the mail app; runs once.
 */
public final class SubmitLogsTask implements Worker {

    @Override
    public long work(final long time) {
        final MemoryLogger logger = MemoryLogger.MemoryLoggerHolder.get();
        final ProductText product = ProductText.ProductTextHolder.instance;
        if (logger == null || product == null || product.feed == null) {
            Log2.warn("No log files to submit.");
            return -1L;
        }
        AppRegistry.getInstance().openUrl("mailto:" + product.feed
                + "?subject=" + ClientHelpers.urlEncode("Log files", false)
                + "&body=" + ClientHelpers.urlEncode(Log2.platformInfo() + "\n\n" + logger.dump(), false));
        return -1L;
    }
}
