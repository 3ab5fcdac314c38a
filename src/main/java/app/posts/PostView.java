/*
 * Marker interface adding no members to Grantable; its type parameter V is unused here, and
 * SinglePostController implements it.
 */
package app.posts;

import app.ids.Wrapper;
import app.security.Grantable;

public interface PostView<V extends Wrapper> extends Grantable {}
