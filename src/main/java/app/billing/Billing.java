package app.billing;

import com.android.billingclient.api.c_2;
import text.codec.TextCodec;

/**
 * Holds the text codec that billing texts are read with.
 */
public final class Billing {

    public static final c_2 client = TextCodec.DEFAULT;
}
