/*
 * Holds one parsed release and renders it as rich text: a heading, a version and date line when
 * both are known, then a list of its notes.
 */
package app.log2;

import app.store2.ObjectList;
import app.markup.RichText;
import app.time.Session;
import app.version.SimpleVersion;
import markup.MarkupUtils;
import markup.TextUtils2;
import markup.Translations;

public final class ReleaseInfo {

	public Session date;
	public SimpleVersion version;
	public String description;
	public ObjectList<String> notes;

	public final void writeTo(RichText text) {
		text.appendHeading(2, description);
		if(this.date != null && this.version != null) {
			text.appendText(Translations.translateFormat(
				"VersionXPublishedOnY[i18n]: {LINE}Version {0}{/LINE}: published on {1}",
				this.version, this.date.format("{MMM} {D}, {YYYY}")));
		}
		// notes must be non-null; ReleaseHistory sets it for every header it parses.
		String[] notesStrings = new String[notes.size];
		for(int j = 0; j < notes.size; ++j) {
			String note = notes.get(j);
			// The text before the first colon becomes a tinted label; for example, "UI: new
			// button" shows a tinted "UI" followed by ": new button". Both parts go through escape
			// before they are wrapped.
			int notePrefix = note.indexOf(':');
			if(notePrefix >= 0) {
				String a = note.substring(0, notePrefix);
				String b = note.substring(notePrefix + 1);
				notesStrings[j] = MarkupUtils.wrapLine(
					MarkupUtils.wrapTint(-2039584, MarkupUtils.escape(a)))
					+ ": " + MarkupUtils.escape(TextUtils2.trimSafe(b));
			} else {
				notesStrings[j] = MarkupUtils.escape(note);
			}
		}
		text.appendList(notesStrings, 1, 0);
	}

}
