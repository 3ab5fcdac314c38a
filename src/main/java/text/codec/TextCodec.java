package text.codec;

import com.android.billingclient.api.c_2;

/**
 * The codec for text files that name none: UTF-8.
 */
public final class TextCodec {

    public static final c_2 DEFAULT = Utf8Codec.INSTANCE;

    private TextCodec() {
    }
}
