/*
 * Named path entry that can be sorted. The abstract base derives ordering, directory detection and
 * the extension from getName, getPath and toString.
 */
package app.vfs;

import app.util.CommonUtils;

public interface PathEntry extends Comparable<PathEntry> {
    String getName();

    boolean isDirectory();

    String getPath();

    String getLocation();

    String getExtension();

    public abstract class AbstractPathEntry implements PathEntry {
        @Override
        public final int compareTo(final PathEntry other) {
            // A null argument sorts after this entry.
            if (other == null) {
                return -1;
            }
            final boolean directory = this.isDirectory();
            // Directories come before files; within each group, order follows toString, not
            // getPath.
            if (directory != other.isDirectory()) {
                return directory ? -1 : 1;
            }
            return this.toString().compareTo(other.toString());
        }

        @Override
        public boolean isDirectory() {
            final String path = this.getPath();
            // An empty path, or one ending in '/', counts as a directory: 'maps/' does and 'maps'
            // does not.
            return path.length() == 0 || CommonUtils.charFromEnd(path, 1) == '/';
        }

        @Override
        public final String getExtension() {
            final String name = this.getName();
            // 46 is the code of '.', and the extension is the text after the last one: 'a.tar.gz'
            // gives 'gz', 'a.' gives an empty string and 'a' gives null.
            final int idx = name.lastIndexOf(46);
            if (idx < 0) {
                return null;
            }
            return name.substring(idx + 1);
        }

        @Override
        public abstract String getName();
    }
}
