/*
 * Menu action that exports the document bound to a PageToolbar's LinkButton as an RTF file. run
 * picks a starting folder, converts each paragraph element into RTF text with a font table and a
 * color table built from the document's own colors, encodes it as ASCII and opens a file selector.
 * SaveFileCallback then hands the bytes for the first chosen file to WriteTasks and reports the
 * outcome.
 */
package app.ui4;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.loader.Signature;
import app.loader.WriteTasks;
import app.markup.RichText;
import app.markup2.ForwardingHandle;
import app.markup2.HeadingFormatter;
import app.markup2.ListFormatter;
import app.markup2.ListItem;
import app.markup2.MarkupFormatter;
import app.markup2.PassthroughFormatter;
import app.markup2.QuoteFormatter;
import app.markup2.SmallFormatter;
import app.render4.VoidCallback;
import app.store2.IntList;
import app.ui6.ErrorDialogs;
import app.vfs.VfsNode;
import markup.Translations;
import markup2.RtfWriter;
import app.runtime.AppRegistry;
import text.codec.AsciiCodec;
import ui.menu.MenuItem;

public final class RtfExportAction implements MenuItem.ItemAction {
	public final PageView.PageToolbar toolbar;
	
	public RtfExportAction(PageView.PageToolbar toolbar) {
		this.toolbar = toolbar;
	}
	
	@Override
	public final void run() {
		final RichText text = toolbar.linkButton.target;
		// With no document bound there is nothing to export, so no selector opens.
		if(text == null)
			return;
		
		// construct filename and RTF-encoded content to be saved by the user
		final ManagerSet manager = SceneHost.SceneGlobals.gameService;
		final VfsNode accessRoot;
		final String proposedFilename;
		{
			// With a game service the selector starts in its storage's text folder; otherwise it
			// starts from the document root looked up by an empty path.
			if(manager != null){
				final ManagerSetImpl serv = (ManagerSetImpl)manager;
				accessRoot = serv.firstPart.getStorage().lookup("text");			
			}
			else {
				accessRoot = AppRegistry.DocumentAccess.lookupDocument("");
			}
		
			Signature format = RtfWriter.RTF_FORMAT;
			proposedFilename = format.name +'.'+format.extension;
		}
		
		byte[] fileBytes;
		{
			final com.android.billingclient.api.TextConverter ascii = AsciiCodec.INSTANCE;
			
			String colortbl = "";
			{
				final IntList textColors = new IntList(16, 0);
				
				// List elements hold their colors per item, so each item is scanned; every other
				// element is scanned as one formatter.
				for (int i = 0; i < text.elements.size; i++) {
					final ListFormatter listFormatter;
					if(text.get(i)instanceof ListFormatter){
						listFormatter = (ListFormatter) text.get(i);
						
						for(int j=0;j<listFormatter.items.size;j++){
							final ListItem item = listFormatter.itemAt(j);
							RtfWriter.collectColors(textColors, item);
						}
					}
					else {
						final MarkupFormatter.BaseFormatter formatter = (MarkupFormatter.BaseFormatter) text.get(i);
						RtfWriter.collectColors(textColors, formatter);
					}
				}
				int rgb;
				for(int i=0;i< textColors.size; i++) {
					rgb = textColors.get(i);
					// Splits a packed 0xRRGGBB value: 0x336699 gives r 51, g 102, b 153 and the
					// entry \red51\green102\blue153;.
					int r = (rgb >> 16) & 0xff;
					int g = (rgb >> 8)  & 0xff;
					int b = (rgb >> 0)  & 0xff;
					colortbl += "\\red"+ r +"\\green"+ g +"\\blue"+ b +";";
				}
				
				int mL = text.elements.size;
				// The capacity allows about 512 characters per element to limit regrowth.
				StringBuilder builder = new StringBuilder(mL*512);
			
				// the format prefix bytes are copied one char per byte
				final byte[] prefix = RtfWriter.RTF_FORMAT.magic;
				final char[] prefixChars = new char[prefix.length];
				for (int i = 0; i < prefix.length; i++) {
					prefixChars[i] = (char) prefix[i];
				}
				builder.append(new String(prefixChars));
				// Font 0 is the body font and font 1 the code font; the color table starts with an
				// empty entry and two fixed colors, so the first collected color is index 3.
				builder.append("\\ansi\\deff0 {\\fonttbl\n"
						+ "{\\f0 Times New Roman;}\n"
						+ "{\\f1 Courier;}\n"
						+ "}\n"
						+ "{\\colortbl ;\\red230\\green230\\blue230;\\red0\\green0\\blue238;"+colortbl +"}\n");
				
				for(int i=0; i<text.elements.size; i++) {
					if(text.get(i)instanceof HeadingFormatter){
						final HeadingFormatter formatter = (HeadingFormatter)text.get(i);
						builder.append("{\\pard ");
						boolean titleIndicator = formatter.level == 1;
						// RTF font sizes count half-points: level 1 headings get 18 points, others
						// 14, and the trailing fs16 resets to 8 points before the break.
						builder.append(titleIndicator ? "\\f0\\fs36 " : "\\f0\\fs28 ");
						builder.append("\\b ");
						RtfWriter.appendText(builder, textColors, formatter);			
						builder.append("\\f0\\fs16 ");
						builder.append("\\line\n");
						builder.append("\\par}");
					}
					else if(text.get(i)instanceof ListFormatter){
						final ListFormatter list = (ListFormatter)text.get(i);
						for(int j = 0; j < list.items.size; j++){
							ListItem formatter = list.itemAt(j);
							// Markers are printed only for list types other than 1, 2 and 3 and
							// only when the item has one; every other item falls back to a bullet.
							boolean forSorted = formatter.marker != null
									&& list.itemType != 1 && list.itemType != 2 && list.itemType != 3;
							
							if(forSorted) {
								// each paragraph needs its indentation resetting
								builder.append("{\\pard\\li550\\fi-450 "); // wide indent for the marker
								builder.append("\\f0\\fs24 ");
								builder.append(formatter.marker);
								builder.append("\\tab ");
							}
							else {
								// each paragraph needs its indentation resetting
								builder.append("{\\pard\\li350\\fi-250 "); // narrow indent for bullet dot
								builder.append("\\f0\\fs24 ");
								builder.append("\\bullet\\tab ");
							}

							RtfWriter.appendText(builder, textColors, formatter);
							// Only the last item adds a line break, putting space after the whole
							// list rather than between items.
							if(j >= list.items.size-1)
								builder.append("\\line\n");
							builder.append("\\par}");
						}
					}
					else if(text.get(i)instanceof ForwardingHandle ||
									text.get(i)instanceof PassthroughFormatter){
						// These elements produce no RTF output.
						continue;
					}	
					else if(text.get(i)instanceof SmallFormatter){
						SmallFormatter formatter = (SmallFormatter)text.get(i);
						builder.append("{\\pard ");
						builder.append("\\f0\\fs16 ");
						RtfWriter.appendText(builder, textColors, formatter);		
						builder.append("\\f0\\fs24 ");
						builder.append("\\line\n");
						builder.append("\\par}");
					}
					else if(text.get(i)instanceof QuoteFormatter){
						QuoteFormatter formatter = (QuoteFormatter)text.get(i);
						// shading1000 shades the paragraph at 10 percent; code blocks switch to
						// the Courier font at 10.5 points.
						builder.append("{\\pard\\shading1000 ");
						builder.append(formatter.codeBlock ?
								"\\f1\\fs21" 
							:"\\f0\\fs24 ");
						RtfWriter.appendText(builder, textColors, formatter);
						builder.append("\\par}");
						builder.append("\\line\n");
					}
					else {
						// Any other element is written as a plain 12-point paragraph.
						MarkupFormatter.BaseFormatter formatter = (MarkupFormatter.BaseFormatter)text.get(i);
						builder.append("{\\pard ");
						builder.append("\\f0\\fs24 ");
						RtfWriter.appendText(builder, textColors, formatter);
						builder.append("\\line\n");
						builder.append("\\par}");
					}
				}
				
				// Each paragraph group closes where it opens, so this brace ends the document.
				builder.append("}");
				fileBytes = ascii.encode(builder.toString());
			}
		}
		
		// user must select or create a file to receive the data
		FileSelector.show(new SaveFileCallback(manager, fileBytes), accessRoot, false, proposedFilename);
	}
	
	public static final class SaveFileCallback implements FileSelector.ResultCallback
	{
		final ManagerSet manager;
		final byte[] bytes;
		
		public SaveFileCallback(final ManagerSet manager, byte[] bytes) {
			this.manager = manager;
			this.bytes = bytes;
		}

		@Override
		public final void onFilesSelected(VfsNode[] files) {
			// A cancelled or empty selection writes nothing.
			if(files == null || files.length < 1)
				return;
			
			final VfsNode file = files[0];
			
			final ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait(
					"saving[i18n]: saving", new StringBuilder(), "...", false);
			
			// Both outcomes dismiss the wait panel first, and the success message appears only
			// when a game service exists.
			WriteTasks.scheduleBytes(new VoidCallback.MainThreadVoidCallback() {
				@Override
				public final void dispatchFailure(Exception e) {
					progress.dismiss();
					ErrorDialogs.showErrorPopup(e, null);
				}

				@Override
				public final void dispatchSuccess()
				{
					progress.dismiss();
					final ManagerSet serv = manager;
					if(serv != null)
						((ManagerSetImpl)serv).getStatus()
							.showMessage(Translations.translate("SavedToFile[i18n]: Saved to File"));
				}
			}, file, bytes);
		}
	}
}
