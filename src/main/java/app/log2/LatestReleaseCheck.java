/*
 * Handles the result of fetching the latest published version string: it records the current
 * version under the given node, then decides whether a release entry should be offered. When the
 * fetched version is newer, it loads the first entry of the release history and compares versions
 * again. Every shown path, including a failed fetch, ends by setting the shared value holder and
 * calling the counting callback's onSuccess with either that ReleaseInfo or null.
 */
package app.log2;

import app.loader.CountingCallback;
import app.loader.Loader;
import app.loader.WriteTasks;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.vfs.VfsNode;
import app.version.SimpleVersion;

public final class LatestReleaseCheck extends Callback<String> {

	public final VfsNode directory;
	public final SimpleVersion currentVersion;
	public final Loader.ValueHolder result;
	public final Callback callback;

	public LatestReleaseCheck(VfsNode previousImplementationNode, SimpleVersion currentVersion, Loader.ValueHolder valueHolder, CountingCallback countingCallback) {
		this.directory = previousImplementationNode;
		this.currentVersion = currentVersion;
		this.result = valueHolder;
		this.callback = countingCallback;
	}

	/**
	 * A fetch failure is treated like a missing version, so the counting callback still completes.
	 */
	public final void onFailure(Exception e) {
		Log2.errorCause("Error loading latest releases information.", e);
		onSuccess(null);
	}

	public final void onSuccess(String s) {
		LatestReleaseCheck releaseCheck = LatestReleaseCheck.this;
		Callback callback = releaseCheck.callback;
		Loader.ValueHolder resultHolder = releaseCheck.result;
		VfsNode dir = directory;
		// A creation failure is only logged; the version write below is still scheduled.
		try {
			dir.copy().create();
		} catch(Exception e2) {
			Log2.error("Release Tracker: error creating directory.");
		}
		// Recorded before the fetched text is parsed, so a parse failure below does not stop the
		// current version from being stored.
		WriteTasks.scheduleString(VoidCallback.DEFAULT, dir, null, currentVersion.format());
		try {
			SimpleVersion version = SimpleVersion.parse(s);
			if(version == null) {
				Log2.debug("Release information: version was 'null'.");
				resultHolder.value = null;
				callback.onSuccess(null);
			} else {
				// For example, fetched 1.4 against current 1.2 gives true and triggers the history
				// load.
				boolean isGreater = version.compareTo(currentVersion) > 0;
				if(isGreater) {
					Log2.debug("Release information: try to load latest release information.");
					// Passing true makes the loader read only the first release block, which is
					// all this check uses.
					ReleaseHistory.load(new Callback() {
						public final void onFailure(Exception e) {
							Log2.errorCause("Error parsing latest releases information from file.", e);
							LatestReleaseCheck newCallback = LatestReleaseCheck.this;
							newCallback.result.value = null;
							newCallback.callback.onSuccess(null);
						}

						public final void onSuccess(Object a) {
							ReleaseHistory releases = (ReleaseHistory) a;
							Log2.debug("Release information loaded from file.");
							ReleaseInfo latest;
							if(releases.releases.size > 0) {
								latest = releases.releases.get(0);
							} else {
								latest = null;
							}
							LatestReleaseCheck newCallback = LatestReleaseCheck.this;
							if(latest != null) {
								// An entry is offered only when the fetched version is strictly
								// newer than the history's top entry and the current version does
								// not exceed that entry.
								boolean isNewer = version.compareTo(latest.version) > 0;
								boolean isSameAsCurrent = currentVersion.compareTo(latest.version) <= 0;
								if(isNewer && isSameAsCurrent) {
									Log2.debug("Release information: latest info is new.");
									newCallback.result.value = latest;
									newCallback.callback.onSuccess(latest);
								} else {
									Log2.debug("Release information: latest info is old.");
									newCallback.result.value = null;
									newCallback.callback.onSuccess(null);
								}
							} else {
								Log2.debug("Release information: no releases found.");
								newCallback.result.value = null;
								newCallback.callback.onSuccess(null);
							}
						}
					}, true);
				} else {
					Log2.debug("Release information: version appears same as before (or newer).");
					resultHolder.value = null;
					callback.onSuccess(null);
				}
			}
		} catch(Exception e) {
			Log2.errorCause("Error parsing latest releases information.", e);
			resultHolder.value = null;
			callback.onSuccess(null);
		}
	}
}
