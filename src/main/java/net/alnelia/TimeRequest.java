/*
 * Marker interface with no members, extending Grantable.
 */
package net.alnelia;

import app.security.Grantable;

public interface TimeRequest extends Grantable
{
}
