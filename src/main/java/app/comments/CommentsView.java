/*
 * Marker interface adding no members to Grantable; CommentListController implements it.
 */
package app.comments;

import app.security.Grantable;

public interface CommentsView extends Grantable {}
