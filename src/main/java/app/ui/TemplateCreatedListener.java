/*
 * Finishes template creation on the main thread. Both outcomes dismiss the progress dialog, then
 * show either an error popup or a success message. Closing that message hides the templates menu,
 * then binds and draws the screen registered under TextEditorBase.TYPE. The templates screen is
 * reached through the handler's load callback and preparer.
 */
package app.ui;

import app.daemon.ManagerSet;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.MessageType;
import app.view2.Resolvers;
import markup.Translations;

public final class TemplateCreatedListener extends VoidCallback.MainThreadVoidCallback
{

	@Override
	public void dispatchFailure(Exception error)
	{
		this.dialog.dismiss();
		ErrorDialogs.showErrorPopup(error, null);
	}

	@Override
	public void dispatchSuccess()
	{
		// Hide progress panel
		this.dialog.dismiss();

		// display message
		String title = Translations.translate("TemplateCreated[i18n]: Template Created");
		String message = Translations.translate("TemplateCreatedETC[i18n]: You have successfully created a new game template.");
		ErrorDialogs.showMessageWithListener(MessageType.SUCCESS, title, message, new ErrorDialogs.OnceListener() {
			@Override
			public void onResolved()
			{
				// Close initial panels
				template.loadCallback.preparer.templatesScreen.screenView.hide();

				// Display primary GUI
				ManagerSet target = template.loadCallback.preparer.templatesScreen.screen;
				// Fetched from the shared cache and bound to the templates screen's ManagerSet
				// before it is drawn.
				TextEditorBase mainset = (TextEditorBase)(Resolvers.sharedCache.get(TextEditorBase.TYPE));
				mainset.bind(target);

				// Show main panel
				var centerPanel = Layouts.debugOverlay;
				// Passes the overlay's centre, for example 400, 300 for an 800 by 600 overlay.
				mainset.draw(centerPanel, (centerPanel.width / 2), (centerPanel.height / 2));
			}
		});
	}

	public final TemplateLoadedHandler template;

	public final ErrorDialogs.LabelPanel dialog;

	public TemplateCreatedListener(TemplateLoadedHandler handler, ErrorDialogs.LabelPanel panel)
	{
		super();

		this.template   =   handler;
		this.dialog       =   panel;
	}
}
