/*
 * Marker interface for FolderRequest that adds no members beyond Grantable.
 */
package app.sort;

import app.security.Grantable;

public interface FolderCallback extends Grantable {
}
