package app.http;

import app.bytes.CharDecodingReader;
import app.bytes.ChunkedReader;
import app.bytes.ClosedNotifier;
import app.bytes.ByteSource.Continuation;

import app.error.IoException;
import app.error.UncheckedException;

import app.render4.Callback;

import app.runtime.AppRegistry;

import app.store2.KeyedCache;

import app.util.CommonUtils;

import text.codec.AsciiCodec;
import text.codec.Utf8Codec;

import com.android.billingclient.api.ClientHelpers;

public final class HttpHelper {

	/**
	 * @param callback receives the response text or the failure
	 * @param method request method
	 * @param formParams request headers, may be {@code null}
	 * @param url request URL, may already contain a query
	 * @param urlParams query string appended to the URL, may be {@code null}
	 * @param content request body, may be {@code null}
	 */
	public static void execute(final Callback<String> callback, final HttpMethod method, final FormParams formParams,
			String url, final String urlParams, final String content) {
		try {
			if (urlParams != null && urlParams.length() > 0) {
				final int idx = url.indexOf('?');
				// A URL that already has a query gets '&' as separator unless it ends in '?' or
				// '&'; "a?x=1" plus "y=2" gives "a?x=1&y=2".
				if (idx >= 0) {
					if (idx < (url.length() - 1)) {
						final char last = url.charAt(url.length() - 1);
						if (last == '&') {
							url += urlParams;
						}
						else {
							url += "&" + urlParams;
						}
					}
					else {
						// The URL ends in '?', so the parameters follow directly.
						url += urlParams;
					}
				}
				else {
					url += "?" + urlParams;
				}

			}
			final HttpConnection connection = AppRegistry.LabelAccess.getTagInfo(url);
			connection.setMethod(method.verb);
			if (formParams != null) {
				int idx;
				final KeyedCache<String, FormParam> params = formParams.entries;
				final int len = params.size();
				for (idx = 0; idx < len; idx++) {
					final FormParam param = params.valueAt(idx);
					final String val = param.value;
					// Content-Type is routed to setContentType rather than sent as a plain header;
					// on a HexConnection that call throws and reaches onFailure.
					if ("Content-Type".equals(param.name)) {
						connection.setContentType(val);
					}
					else {
						connection.setHeader(param.name, val);
					}
				}
			}
			// The buffer holds the body plus one, or 4096 when there is no body.
			final ByteStream stream = connection.openAt(
					(content != null ? content.length() : 4095) + 1);
			// The body is encoded as ASCII, so content.length() matches the byte count only for
			// ASCII text.
			if (content != null) stream.write(AsciiCodec.INSTANCE.encode(content));
			// Only methods that have a body flush here; GET does not.
			if (method.hasBody) stream.flush();
			// The response is read chunk by chunk and decoded as UTF-8; the callback runs once the
			// reader is ready.
			final CharDecodingReader reader = new CharDecodingReader(new ClosedNotifier(new ChunkedReader(stream)), Utf8Codec.INSTANCE);
			final String requestUrl = url;
			reader.whenReady(new Continuation() {
				@Override
				public void resume(final Object value) {
					final CharDecodingReader htmlReader = (CharDecodingReader) value;
					try {
						callback.onSuccess(htmlReader.readRemaining().toString());
					} catch (final Exception e) {
						// Read errors are wrapped with the request URL, including any added query.
						callback.onFailure(new IoException(e,
							"Error connecting to "
									+ "\"" + requestUrl + "\"."));
					}
				}
			});
		} catch (final Exception e) {
			// Any failure while building the request goes to the callback and is never thrown to
			// the caller.
			callback.onFailure(e);
		}
	}

	/**
	 * @param callback receives the response text or the failure
	 * @param url request URL
	 * @param payload query parameters, may be {@code null}
	 */
	public static void get(final Callback<String> callback, final String url, final FormParams payload) {
		execute(callback, HttpMethod.GET, null, url,
				payload == null ? null : payload.encode(), null);
	}

	public static enum HttpMethod {

		GET("GET", false),
		POST("POST", true),
		PUT("PUT", true),
		DELETE("DELETE", true),
		PATCH("PATCH", true);

		public final boolean hasBody;

		public final String verb;

		HttpMethod(final String verb, final boolean body) {
			this.verb = verb;
			this.hasBody = body;
		}

		@Override
		public String toString() {
			return this.verb;
		}

	}

	public static final class FormParam {

		public final String name, value;

		public FormParam(final String name, final String value) {
			this.name = name;
			this.value = value;
		}

	}

	public static final class FormParams {

		public final KeyedCache<String, FormParam> entries;

		public FormParams(final int expectedCapacity) {
			super();
			entries = new KeyedCache<String, FormParam>(expectedCapacity);
		}

		/**
		 * @return the parameters as a URL-encoded query string, or {@code null} when there are none
		 */
		public String encode() {
			final KeyedCache<String, FormParam> params = entries;
			String buffer = null;
			String symbol;
			if (params.size() > 0) {
				String contentType = null;
				// contentType is always null here, so this branch never runs and the encoded form
				// is always used.
				if ("application/json".equals(contentType)) {
					throw new UncheckedException("HTTP content type not implemented yet: " + contentType);
				}
				else {
					int idx;
					final int len = params.size();
					FormParam param;
					StringBuilder sb;
					for (idx = 0; idx < len; idx++) {
						param = params.valueAt(idx);
						// Pairs are joined with '&', with none before the first one.
						symbol = buffer == null ? "" : (buffer + "&");

						sb = CommonUtils.newBuilderWith(symbol);
						// Only values pass through ClientHelpers.urlEncode; names are appended as they are.
						sb.append(param.name).append("=").append(ClientHelpers.urlEncode(param.value, true));
						buffer = sb.toString();
					}
				}
			} else buffer = null;
			return buffer;
		}

		public void add(final String name, final String value) {
			final FormParam param = new FormParam(name, value);
			// Entries are keyed by name, so how a repeated name is stored depends on
			// KeyedCache.put.
			entries.put(name, param);
		}

		@Override
		public String toString() {
			return encode();
		}

	}

}
