/*
 * Marker interface adding no members to Grantable; ThreadController implements it.
 */
package app.comments;

import app.security.Grantable;

public interface ThreadView extends Grantable {}
