package app.format;

import com.android.billingclient.api.TextConverter;

/**
 * A content formatter that produces a human readable text representation for value instances.
 */
public abstract class Formatter extends TextConverter {
}
