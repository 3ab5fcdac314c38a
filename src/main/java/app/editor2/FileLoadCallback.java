/*
 * Receives bytes from the file chooser and installs them in a document pane. If the pane has a
 * file type and the content does not match it, an error popup is shown. Otherwise the content and
 * a copy of the file are stored, and the document's host listener is notified.
 */
package app.editor2;

import app.error.ServerException;
import app.loader.HeaderCodec;
import app.avatar3.HostListener;
import app.avatar3.ScreenHost;
import app.ui4.FileSelector;
import app.ui6.ErrorDialogs;
import app.vfs.VfsNode;
import markup.Translations;

	public final class FileLoadCallback implements FileSelector.ByteLoadCallback {
		public final HeaderCodec fileType;
		public final GraphicsContext callback;

		@Override
		public final void onError(Exception ex){
			ErrorDialogs.showErrorPopup(ex, null);
			}

		@Override
		public final void onLoaded(byte[] content, VfsNode file){
			// A null result is ignored without any message, leaving the pane unchanged.
			if(content!=null){
				//a document with a file type only takes content of that type
				if(fileType!=null&&!fileType.matches(content))ErrorDialogs.showErrorPopup(new ServerException(Translations.debugFormat("WrongFileTypeETC[i18n]: Wrong file type.")), null);
				else{
					// The callback must be a PageCallback, since that is where the target pane
					// comes from.
					DocumentPaneRef ref=((PageCallback)callback).ref;
					ref.pane.setContent(content);
					ref.pane.file=file!=null?file.copy():null;
					var listener0=((DocumentHolder)ref.pane.listener).document.listener;
					if(listener0!=null){
						((HostListener)((ScreenHost)listener0).host.listener).onChange();
						}

					}
				}
			}

	public FileLoadCallback(HeaderCodec fileType, GraphicsContext callback) {
		this.fileType=fileType;
		this.callback=callback;
		}

	}
