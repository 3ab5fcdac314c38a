/*
 * Marker interface adding no members to Grantable; CommentController implements it.
 */
package app.comments;

import app.security.Grantable;

public interface CommentView extends Grantable {}
