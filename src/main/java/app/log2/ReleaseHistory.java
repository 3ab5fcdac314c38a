/*
 * Parses the bundled release notes text into a list of ReleaseInfo entries, in file order, each
 * carrying its date, version, description and notes. Loading is asynchronous: the result is stored
 * in the returned holder and passed to the callback, while load failures are wrapped in an
 * IoException that names the file.
 */
package app.log2;

import app.error.IoException;
import app.store2.ObjectList;
import app.vfs.TreeNode;
import app.runtime.AppRegistry;
import app.render4.Callback;
import app.loader.Loader;
import app.time.Session;
import app.version.SimpleVersion;
import markup.TextUtils2;

public final class ReleaseHistory {

	public ObjectList<ReleaseInfo> releases;

	public static Loader.ValueHolder<ReleaseHistory> load(final Callback<ReleaseHistory> callback, final boolean completeBlacklist) {
		final Loader.ValueHolder<ReleaseHistory> holder = new Loader.ValueHolder<ReleaseHistory>();
		AppRegistry.SystemAccess.getPlatformHandle().ensureInitialized();
		final TreeNode file = AppRegistry.DocumentAccess.loadDocumentLive("inf/history.text");
		Loader.loadString(new Callback() {

			public final void onFailure(Exception e) {
				IoException e2 = new IoException(e, "Error loading " + file);
				callback.onFailure(e2);
			}

			public final void onSuccess(Object a) {
				String string = (String) a;
				ReleaseHistory releaseHistory = null;
				if(string != null) {
					String[] lines = TextUtils2.splitLines(string);
					// The capacity assumes about one release per 25 lines; the list grows if
					// needed.
					ObjectList<ReleaseInfo> releaseList = new ObjectList<ReleaseInfo>(lines.length / 25, 0);

					ReleaseInfo latestItem = null;
					for(int i = 0; i < lines.length; ++i) {
						String line = lines[i];
						// A "[*]" line is a note of the last header; a note that comes before any
						// header is logged and dropped.
						if(line.startsWith("[*]")) {
							if(latestItem == null) {
								Log2.error("Release Information: no release information but item \"" + line + "\" found.");
							} else {
								String a2 = line.substring(3);
								latestItem.notes.add(a2);
							}
						} else {
							// With completeBlacklist, the first non-note line after a header ends
							// parsing, so only the first release and its notes are read; even a
							// blank line stops it.
							if(completeBlacklist && latestItem != null) {
								// only the first release is read
								break;
							} else {
								// Lines without a colon are skipped. A header looks like
								// "YYYY-MM-DD: Update 1.2 - Fixes", and the text before the first
								// colon must parse as the date.
								int compilationSplit = line.indexOf(':');
								if(compilationSplit >= 0) {
									try {
										String a2 = line.substring(0, compilationSplit);
										Session date = Session.parse("{YYYY}-{MM}-{DD}", true, a2);
										String remaining = line.substring(compilationSplit + 1);
										int indexOf2 = remaining.indexOf('-');
										int indexOf3 = remaining.indexOf("Update");
										SimpleVersion pubVersion = null;
										// For remaining " Update 1.2 - Fixes", "Update" is at 1
										// and "-" is at 12, so the text from 7 to 12 trims to
										// "1.2"; if no "Update" comes before the first hyphen, the
										// version stays null.
										if(indexOf2 >= 0 && indexOf3 >= 0 && indexOf3 < indexOf2) {
											pubVersion = SimpleVersion.parse(TextUtils2.trimSafe(remaining.substring(indexOf3 + 6, indexOf2)));
										}
										String description = null;
										if(indexOf2 >= 0) {
											// Everything after the first hyphen, trimmed, is the
											// description, "Fixes" in that example.
											description = TextUtils2.trimSafe(remaining.substring(indexOf2 + 1));
										}
										ReleaseInfo info = new ReleaseInfo();
										info.date = date;
										info.version = pubVersion;
										info.description = description;
										info.notes = new ObjectList<String>(32, 0);
										latestItem = info;
										releaseList.add(info);
									} catch(Exception e2) {
										Log2.errorCause("Error parsing release header.", e2);
									}
								}
							}
						}
					}

					releaseHistory = new ReleaseHistory();
					releaseHistory.releases = releaseList;
				}
				// A null file text yields a null history rather than an empty one.
				holder.value = releaseHistory;
				ReleaseHistory releaseHistory2 = holder.value;
				callback.onSuccess(releaseHistory2);
			}
		}, file, null);
		return holder;
	}

}
