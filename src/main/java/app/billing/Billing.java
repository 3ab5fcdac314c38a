package app.billing;

import com.android.billingclient.api.TextConverter;
import text.codec.TextCodec;

/**
 * Holds the text codec that billing texts are read with.
 */
public final class Billing {

    public static final TextConverter client = TextCodec.DEFAULT;
}
