/*
 * Adapts a single-record fetch into a status answer. The fetched ContactRecord is reduced to its
 * ContactStatus, a null record gives a null status, and failures are forwarded unchanged.
 */
package app.friends;

import app.contact2.ContactRecord;
import app.contact2.ContactStatus;

import app.loader.ValueLoadCallback;

import app.render4.Callback;

public final class StatusCallback extends Callback
{
    public final Callback delegate;

    public StatusCallback(ValueLoadCallback delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(Object result)
    {
        ContactRecord record = (ContactRecord) result;
        ContactStatus status = record == null ? null : record.status;
        delegate.onSuccess(status);
    }

    @Override
    public final void onFailure(Exception e)
    {
        delegate.onFailure(e);
    }
}
