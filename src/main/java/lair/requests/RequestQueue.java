package lair.requests;

import app.security.Grantable;

/**
 * The lair service's room requests, as LairGameRepository holds them.
 */
public interface RequestQueue
		extends Grantable
{
}
