/*
 * Marks a service type as Grantable without adding any methods of its own.
 */
package app.rpc.service;

import app.security.Grantable;

public interface ServiceInterface extends Grantable
{
}
