/*
 * Parses the completed-missions list from stored settings into an ordered, duplicate-free list of
 * mission ids tied to a source file.
 */
package app.endeavor;

import app.account.ArrayUtil;
import app.contact3.PackUri;
import app.ids.TimeUuid;
import app.log2.Log2;
import app.store2.ObjectList;
import app.store2.ObjectSet;
import app.store2.Settings2;
import app.vfs.VfsNode;
import markup.TextUtils2;

public final class EndeavorStats {

    public final VfsNode sourceFile;

    public final ObjectList<PackUri> missions;

    public EndeavorStats(
            final Settings2 properties,
            final VfsNode sourceFile) {
        super();

        final ObjectSet<PackUri> knownMissions= new ObjectSet<PackUri>(128, 0.75f);
        final ObjectList<PackUri> m = new ObjectList<PackUri>(128, 0);
        try {

            // Init:
            final Settings2 p;
            {
                final boolean newProps;
                // Null properties mean an empty new Settings2, which yields no missions and skips
                // the lock check below.
                if (properties != null) {

                    p = properties;
                    newProps = false;
                } else {
                    p = new Settings2();
                    newProps = true;
                }

                // Hash of the mission list, checked against the stored key:
                long hash = 0L;

                final String missions = p.getString("done", "");
                hash += ArrayUtil.hash(missions);
                if (missions != null && missions.length() > 0) {

                    // The done value is split on semicolons and each part becomes a PackUri; the
                    // set drops repeats while the list keeps first-seen order, so a;b;a gives a
                    // then b.
                    final String[] candidates = TextUtils2.splitByChar(missions, ';');

                    for (int i = 0; i < candidates.length; i++) {
                        final PackUri u = new PackUri(new TimeUuid(candidates[i]));
                        if (knownMissions.add(u)) {

                            m.add(u);
                        }
                    }
                }
                if (!newProps) {
                    final String key = p.getString("lock", null);
                    final int keyHash = ArrayUtil.hash("lock:" + hash);

                    // A missing lock value, or one whose decoded index differs from the hash of
                    // "lock:" followed by the mission hash, empties the list.
                    if (key == null || keyHash != ArrayUtil.decode(key).index) {

                        Log2.error("Endeavor Stats: key doesn't match --> resetting missions.");

                        m.clear();
                        knownMissions.clear();
                    }
                }
            }

        } catch (final Exception ex) {

            // A parse failure is only logged; the list keeps any missions added before the
            // failure.
            Log2.errorCause("Error parsing endeavor stats.", ex);
        }

        this.sourceFile = sourceFile;
        this.missions = m;

    }
}
