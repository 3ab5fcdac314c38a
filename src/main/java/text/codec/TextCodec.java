package text.codec;

import com.android.billingclient.api.TextConverter;

/**
 * The codec for text files that name none: UTF-8.
 */
public final class TextCodec {

    public static final TextConverter DEFAULT = Utf8Codec.INSTANCE;

    private TextCodec() {
    }
}
