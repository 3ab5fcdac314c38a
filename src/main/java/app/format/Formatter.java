package app.format;

import com.android.billingclient.api.c_2;

/**
 * A content formatter that produces a human readable text representation for value instances.
 */
public abstract class Formatter extends c_2 {
}
