/*
 * Parses a sizing marker of the form "|i18ns-WxH-shape-margin" found in text into a SizingInfo
 * value. Its toString writes the marker back in the same layout, with "px" after the margin.
 * Malformed markers are logged and give null.
 */
package app.i18n;

import app.account.ArrayUtil;
import app.log2.Log2;
import app.util.CommonUtils;
import markup.TextUtils2;

public final class SizingParser {
	
	public static SizingInfo parseSizing(String data) {
		if (data == null) return null;
		// Text from "[i18n]: " onward is cut off and the rest is parsed again, so a marker only
		// after that point is ignored.
		int end = data.indexOf("[i18n]: ");
		if (end >= 0) return parseSizing(data.substring(0, end));
		int start = data.indexOf("|i18ns-");
		if (start < 0) return null;
		String toParse = data.substring(start);
		try {
			// "|i18ns-120x40-oval-8px" splits into "|i18ns", "120x40", "oval" and "8px", giving
			// width 120 and height 40 with oval true. Too few parts or non-numeric sizes throw and
			// lead to null. Only the first four parts are used.
			String[] components = TextUtils2.splitByChar(toParse, '-');
			String[] sizes = TextUtils2.splitByLiteral(components[1], "x");
			int width = Integer.parseInt(sizes[0]);
			int height = Integer.parseInt(sizes[1]);
			// Any shape other than "oval", compared ignoring case, counts as not oval.
			boolean oval = "oval".equalsIgnoreCase(components[2]);
			int margin = ArrayUtil.parseInt(components[3]);
			SizingInfo result = new SizingInfo();
			result.width = width;
			result.height = height;
			result.oval = oval;
			result.margin = margin;
			return result;
		} catch (Exception e) {
			Log2.error("Error parsing the sizing information for \"" + toParse + "\".");
			return null;
		}
	}
	
	public static final class SizingInfo {
		public int width;
		public int height;
		public boolean oval;
		public int margin;
		
		public @Override boolean equals(Object object) {
			return object instanceof SizingInfo && 
					((SizingInfo) object).width == width &&
					((SizingInfo) object).height == height &&
					((SizingInfo) object).oval == oval &&
					((SizingInfo) object).margin == margin;
		}
		
		public @Override int hashCode() {
			// Combines the same four fields that equals compares, each step multiplying by 31.
			int result = 31 + width;
			result = result * 31 + height;
			result = result * 31 + (oval ? 1 : 0);
			result = result * 31 + margin;
			return result;
		}
		
		public @Override String toString() {
			// Writes "rect" for a non-oval shape, so output like "|i18ns-120x40-rect-8px" follows
			// the layout that parseSizing splits.
			return CommonUtils.appendIntAndString(new StringBuilder("|i18ns-").append(width).append("x").append(height).append(
					"-").append(oval ? "oval" : "rect").append("-"), margin, "px");
		}
	}
	
}
