/*
 * Finishes a message-bundle upload once the locale session has applied it. A bundle for a named
 * locale ends the upload at once. A bundle with no locale is also re-applied to every English
 * entry of the session, but only when the session's base locale is English, and the success
 * message waits until each of those reloads reports back. A failure of the first apply dismisses
 * the progress panel and shows the error.
 */
package app.translation;

import app.translation.AdministrationPage.UploadAction.UploadFileCallback.UploadCallback;
import geo.Language;
import app.lang.LocaleSession;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.render4.VoidCallback;
import app.store2.ObjectList;
import app.ui6.ErrorDialogs;

public final class LocaleUploadCallback extends VoidCallback.MainThreadVoidCallback
{
	public LocaleUploadCallback( final UploadCallback uploadCallback, String str )
	{
		this.uploadCallback = uploadCallback;
		this.bundleText = str;
	}

	@Override
	public void dispatchSuccess()
	{
		// The locale is non-null when the uploaded file name carried a locale suffix, so only that
		// one locale was applied.
		if( uploadCallback.locale != null )
		{
			Log2.info( "Locale " + uploadCallback.locale + " successfully applied." );

			UploadCallback.showUploadSuccess( uploadCallback );
			return;
		}
		// Main locale succeeded
		// Now also update all other locale's with same language
		LocaleSession session = uploadCallback.fileCallback.action.page.translationModel;
		session.checkRender();
		// Only an English base locale triggers the follow-up reloads; other base languages finish
		// here.
		boolean isEnglish = session.baseData.locale.language == Language.EN;
		if( !isEnglish )
		{
			Log2.info( "Locale 'null' successfully applied." );

			UploadCallback.showUploadSuccess( uploadCallback );
			return;
		}

		Log2.info( "Locale 'null' successfully applied. " +
			"Looking for Language.EN matches..." );

		// find all matching locale's
		ObjectList<SupportedLocale> all = new ObjectList<SupportedLocale>( 5, 0 );
		for( int i = 0; i < uploadCallback.fileCallback.action.page.translationModel.totalSize(); i++ )
		{
			if(uploadCallback.fileCallback.action.page.translationModel.getEntry(i).getLocale().language ==
			   Language.EN )
			{
				all.add(uploadCallback.fileCallback.action.page.translationModel.getEntry(i).getLocale());
			}
		}

		// Without this early exit no reload would start, and the success message would never
		// appear.
		if( all.size == 0 )
		{
			Log2.info( "No matching Language.EN found, we are done!" );
			// show success message
			UploadCallback.showUploadSuccess( uploadCallback );
			return;
		}

		// update them all
		final int[] counter= new int[1];
		final ObjectList<SupportedLocale> matches = all;

		// Counts finished reloads. The success message shows once the count reaches the number of
		// matches, for example after the third of three.
		VoidCallback.MainThreadVoidCallback cb = new VoidCallback.MainThreadVoidCallback()
		{
			@Override
			public void dispatchSuccess()
			{
				counter[0] += 1;
				if( counter[0] >= matches.size )
				{
					// show success message
					UploadCallback.showUploadSuccess( uploadCallback );
				}
			}

			@Override
			public void dispatchFailure( Exception exc )
			{
				Log2.errorCause( "Error uploading extra locale.",exc );
				// A failed extra reload is logged and counted like a success, so one bad locale
				// cannot stall the completion message.
				dispatchSuccess(); // keep going
			}
		};

		for( int i = 0; i < matches.size; i++ )
		{
			Log2.info( "Locale '"+matches.get( i )+"' found. " +
				"We are uploading as well..." );

			LocaleSession localeSession = uploadCallback.fileCallback.action.page.translationModel;
			SupportedLocale locale = matches.get( i );
			localeSession.checkRender();
			localeSession.reloadExternalThreaded(locale,bundleText,cb);
		}
	}

	@Override
	public void dispatchFailure(Exception exc)
	{
		uploadCallback.labelPanel.dismiss();
		ErrorDialogs.showErrorPopup(exc, null);
	}

	public final UploadCallback uploadCallback;
	public final String bundleText;
}
