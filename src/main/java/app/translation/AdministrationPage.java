package app.translation;

import app.chat.rules.ChatWindowRules;
import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.error.UncheckedException;
import app.format.SuffixFormatter;
import app.i18n.BundleProperties;
import app.i18n.PropertiesReader;
import app.lang.LocaleSession;
import app.layout2.WeightedLinearLayout;
import app.loader.Loader;
import app.loader.WriteTasks;
import app.locale.SupportedLocale;
import app.menu3.BoundTextElement;
import app.menu3.Dropdown;
import app.menu3.LabelView;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.roster.SubscriptionHandle;
import app.store2.PropertyMap;
import app.ui4.FileSelector;
import app.ui4.FileSelector.FileSelectorBase;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.MessageType;
import app.util.CommonUtils;
import app.vfs.VfsNode;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.widget2.Widget;
import graphics.FrameEvent;
import markup.TextUtils2;
import markup.Translations;
import app.math.MathUtil;
import text.codec.TextCodec;
import ui.layout.HorizontalAlignment;
import ui.layout.VerticalAlignment;
import ui.menu.TextMenu;

public final class AdministrationPage extends AdministrationBase
{
	public final TextMenu panel;
	public final Dropdown downloadButton, uploadButton;
	public final Dropdown addLocaleButton;
	public final Dropdown removeLocaleButton;

	// state
	public ManagerSet project;
	public LocaleSession translationModel;

	public AdministrationPage( Cache cache )
	{
		super( cache );

		WeightedLinearLayout layout = Layouts.verticalBoxWithGap( 8 );

		{
			final Dropdown openButton = new Dropdown( resolveType().createLabelWidget(),
				Translations.translate( "Pending[i18n]: Pending" ) + "...", null );
			openButton.setEnabledState( EnabledState.ENABLED_HIGHLIGHTED );
			openButton.listener = new Dropdown.ToggleAdapter()
			{
				@Override
				public void onDeactivate()
				{
					LocaleSession session = translationModel;

					TranslationEditorDescriptor dialog = (TranslationEditorDescriptor) Resolvers.sharedCache.get( TranslationEditorDescriptor.INSTANCE );
					dialog.bind( session );
					dialog.draw(Layouts.debugOverlay,
								 Layouts.debugOverlay.width/2,
								 Layouts.debugOverlay.height/2 );
				}
			};

			final LabelView unseenCountLabel = new LabelView(
				ConstantNames.newCache(resolveType(),resolveType()), openButton )
			{
				public long lastValue = 0;

				@Override
				public void updateHover( FrameEvent event )
				{
					long unseenCount = 0;
					if( translationModel != null )
					{
						translationModel.refreshIfStale();
						unseenCount = translationModel.totalSize();
					}

					// update caption only when the count changes
					if( unseenCount != lastValue )
					{
						lastValue = unseenCount;
						if( unseenCount > 0 )
						{
							setText( "\u21af\u2009" + unseenCount );
						}
						else
						{
							clearText();
						}
					}
					super.updateHover( event );
				}
			};
			unseenCountLabel.textAlign = HorizontalAlignment.RIGHT;
			unseenCountLabel.offset = -5;
			unseenCountLabel.textStyle = VerticalAlignment.TOP;
			unseenCountLabel.padding = 5;

			TextElement exceptionCaption = new TextElement(
				CommonUtils.createSecond(resolveType(),resolveType()),
				Translations.translate( "ManageSubmissions[i18n]: Manage Submissions" )+": " );
			layout.addLastChild( new Layouts.HorizontalSpannedBox( "-.",
				androidx.activity.result.ScreenHelpers.alignRight( exceptionCaption, exceptionCaption ),
				Layouts.scrollRow( 140,unseenCountLabel ) ), false );
		}

		{
			layout.addLastChild( Layouts.spacer(), true );

			layout.addLastChild( Layouts.dimmedBox(
				new BoundTextElement(androidx.activity.result.ScreenHelpers.createLabelComponent(resolveType(),resolveType()),"Developer Functions") ),
				false );
		}

		{
			final ToolBar toolBar = new ToolBar( ConstantNames.newQueue(resolveType(),resolveType()) );
			layout.addLastChild( toolBar, false );

			downloadButton = new Dropdown( resolveType().createLabelWidget(),
				Translations.translate( "Download[i18n]: Download" )+"...", null );
			downloadButton.listener = new DownloadAction();

			{
				TextElement caption = new TextElement(
					CommonUtils.createSecond(resolveType(),resolveType()),
					"Translations (.prop/folder): " );
				layout.addLastChild( new Layouts.HorizontalSpannedBox( "-.",
					androidx.activity.result.ScreenHelpers.alignRight( caption, caption ),
					Layouts.scrollRow( 140,downloadButton ) ), false );
			}

			uploadButton = new Dropdown( resolveType().createLabelWidget(),
				Translations.translate( "Upload[i18n]: Upload" )+"...", null );
			uploadButton.listener = new UploadAction( this );

			{
				TextElement caption = new TextElement(
					CommonUtils.createSecond(resolveType(),resolveType()),
					"Translations (.prop/single file): " );
				layout.addLastChild( new Layouts.HorizontalSpannedBox( "-.",
					androidx.activity.result.ScreenHelpers.alignRight( caption, caption ),
					Layouts.scrollRow( 140,uploadButton ) ), false );
			}

			addLocaleButton = new Dropdown( resolveType().createLabelWidget(),
				"Locale: +", null );
			addLocaleButton.listener = new Dropdown.ToggleAdapter()
			{
				@Override
				public void onDeactivate()
				{
					LocaleSession session = translationModel;

					AddLocaleBase dialog = (AddLocaleBase) Resolvers.sharedCache.get( AddLocaleBase.TYPE );
					dialog.setData( session );
					dialog.draw(Layouts.debugOverlay,
							 Layouts.debugOverlay.width/2,
							 Layouts.debugOverlay.height/2 );
				}
			};

			{
				TextElement caption = new TextElement(
					CommonUtils.createSecond(resolveType(),resolveType()),
					Translations.translate( "Languages[i18n]: Languages" )+": " );
				layout.addLastChild( new Layouts.HorizontalSpannedBox( "-.",
					androidx.activity.result.ScreenHelpers.alignRight( caption, caption ),
					Layouts.scrollRow( 140,addLocaleButton ) ), false );
			}

			removeLocaleButton = new Dropdown( resolveType().createLabelWidget(),
				"Locale: \u2212", null );
			removeLocaleButton.listener = new Dropdown.ToggleAdapter()
			{
				@Override
				public void onDeactivate()
				{
					LocaleSession session = translationModel;

					TranslationPanelDescriptor panel = (TranslationPanelDescriptor) Resolvers.sharedCache.get( TranslationPanelDescriptor.INSTANCE );
					panel.bind( session );
					panel.draw(Layouts.debugOverlay,
							 Layouts.debugOverlay.width/2,
							 Layouts.debugOverlay.height/2 );
				}
			};

			{
				TextElement caption = new TextElement(
					CommonUtils.createSecond(resolveType(),resolveType()),
					Translations.translate( "Languages[i18n]: Languages" )+": " );
				layout.addLastChild( new Layouts.HorizontalSpannedBox( "-.",
					androidx.activity.result.ScreenHelpers.alignRight( caption, caption ),
					Layouts.scrollRow( 140,removeLocaleButton ) ), false );
			}
		}
		this.panel = new TextMenu( CommonUtils.createFourth( resolveType(), resolveType() ), null, null, null );
		this.panel.title = Translations.translate( "Administration[i18n]: Administration" );
		this.panel.setContentView( Layouts.sized( 420, 300, Layouts.withPaddingLeft( 8, layout ) ) );
	}

	@Override
	public void bind( ManagerSet project, LocaleSession model )
	{
		this.project = project;
		this.translationModel = model;

		boolean admin = model != null && ChatWindowRules.canSendFlagged( model.base.settings, true );
		downloadButton.setEnabledState(admin?EnabledState.ENABLED_HIGHLIGHTED:EnabledState.DISABLED);
		uploadButton.setEnabledState(admin?EnabledState.ENABLED_HIGHLIGHTED:EnabledState.DISABLED);
		addLocaleButton.setEnabledState(admin?EnabledState.ENABLED:EnabledState.DISABLED);
		removeLocaleButton.setEnabledState(admin?EnabledState.ENABLED:EnabledState.DISABLED);
	}

	@Override
	public void draw( Widget widget, int x, int y )
	{
		widget.drawSelf( panel );
	}

	public static final class UploadAction extends Dropdown.ToggleAdapter
	{
		public UploadAction( AdministrationPage page )
		{
			this.page = page;
		}

		@Override
		public void onDeactivate()
		{
			final LocaleSession localeSession = page.translationModel;
			localeSession.checkRender();

			if( localeSession.baseData == null )
			{
				ErrorDialogs.showErrorMessage( Translations.translate(
					"NetworkNotReadyWaitETC[i18n]: Network not ready yet. Please wait and try again later." ), null );
				return;
			}

			FileSelector.ResultCallback uploadCallback = new UploadFileCallback( this );
			FileSelector.show( uploadCallback,
				((ManagerSetImpl) page.project).firstPart.getStorage().lookup( "i18n" ), false, null );
		}

		public final AdministrationPage page;

		public static final class UploadFileCallback implements FileSelector.ResultCallback
		{
			public UploadFileCallback( UploadAction action )
			{
				this.action = action;
			}

			@Override
			public void onFilesSelected( VfsNode[] files )
			{
				if( files == null || files.length < 1 )return;
				VfsNode file = files[0];
				if( !BundleProperties.isBundleFile( file ) )
				{
					ErrorDialogs.showMessage( MessageType.FAILURE, "Wrong File",
						"You have selected the wrong file, please make sure you select a {BOLD}msg_bundle*.properties{/BOLD} file." );
					return;
				}

				VfsNode file1 = files[0];
				if( !BundleProperties.isBundleFile( file1 ) )throw new UncheckedException( "Not a messages bundle. Check with prop(...) first." );
				String n = file1.getName();
				// strip "msg_bundle" and ".properties", leaving "" or "_<locale>"
				n = n.substring( "msg_bundle".length(),n.length()-"properties".length()-1 );
				final SupportedLocale locale =  "".equals(n)?null:SupportedLocale.parse( n.substring( 1 ) );

				final ErrorDialogs.LabelPanel labelPanel = new ErrorDialogs.LabelPanel( Translations.translate(
					"uploading[i18n]: uploading" )+"...",false );
				UploadCallback callback = new UploadCallback( this, locale, labelPanel );
				Loader.loadString( new PropertiesReader( callback ), file, TextCodec.DEFAULT );
			}

			public final UploadAction action;

			public static final class UploadCallback extends Callback.MainThreadCallback<String>
			{
				public UploadCallback( UploadFileCallback fileCallback, SupportedLocale locale, ErrorDialogs.LabelPanel labelPanel )
				{
					this.fileCallback = fileCallback;
					this.locale = locale;
					this.labelPanel = labelPanel;
				}

				public static void showUploadSuccess( UploadCallback x )
				{
					x.labelPanel.dismiss();
					ErrorDialogs.showMessage(MessageType.SUCCESS,Translations.translate("UploadSuccessful[i18n]: Upload Successful"),
											 Translations.translate( "UploadSuccessfulMessageBundleETC[i18n]: The message bundle file has been successfully uploaded and applied." ));
				}

				@Override
				public void dispatchFailure( Exception exc )
				{
					labelPanel.dismiss();
					ErrorDialogs.showErrorPopup( exc, null );
				}

				@Override
				public void dispatchSuccess( String str )
				{
					LocaleSession localeSession = fileCallback.action.page.translationModel;
					LocaleUploadCallback callback = new LocaleUploadCallback( this,str );
					localeSession.checkRender();
					localeSession.reloadExternalThreaded(locale,str,callback);
				}

				public final UploadFileCallback fileCallback;
				public final SupportedLocale locale;
				public final ErrorDialogs.LabelPanel labelPanel;
			}
		}
	}

	public final class DownloadAction extends Dropdown.ToggleAdapter
	{
		@Override
		public void onDeactivate()
		{
			LocaleSession localeSession = translationModel;
			localeSession.checkRender();

			if( localeSession.baseData == null )
			{
				ErrorDialogs.showErrorMessage( Translations.translate(
					"NetworkNotReadyWaitETC[i18n]: Network not ready yet. Please wait and try again later." ), null );
				return;
			}

			FileSelectorBase sub = (FileSelectorBase) resolve( FileSelectorBase.TYPE );
			FileSelector selector = new FileSelector( sub, null, null );
			sub.setCurrent( ((ManagerSetImpl) project).firstPart.getStorage().lookup( "i18n" ) );
			sub.setIncludeSelection( false );
			sub.enableSelection();
			selector.callback = new BundleListCallback();
			Layouts.debugOverlay.show( selector );
		}


		public final class BundleListCallback implements FileSelector.ResultCallback
		{
			@Override
			public void onFilesSelected( VfsNode[] files )
			{
				if( files == null || files.length < 1 ) return;

				final VfsNode parentFile = files[0].copy();

				final ErrorDialogs.LabelPanel labelPanel =
					new ErrorDialogs.LabelPanel( Translations.translate( "downloading[i18n]: downloading" ) + "...",
					false );

				int totalCount = (int)translationModel.size()+1;
				Loader.SlotHolder[] results = new Loader.SlotHolder[ totalCount ];

				Loader.RootLoader rootCallback = Loader.RootLoader.createRoot();
				for (int i=0;i<results.length;i++) {
					results[i] = new Loader.SlotHolder();
					translationModel.downloadAuthentic
						( rootCallback.spawnChild(results[i]),
						  i == 0 ? null : translationModel.getEntry(i-1).getLocale() );
				}

				rootCallback.attachCallDone( new BundleDownloadCallback( labelPanel,results,parentFile ) );
			}

			public final class BundleDownloadCallback
					extends VoidCallback.MainThreadVoidCallback
			{
				public BundleDownloadCallback( ErrorDialogs.LabelPanel labelPanel,
						Loader.SlotHolder[] results, VfsNode parentFile )
				{
					this.labelPanel = labelPanel;
					this.results = results;
					this.parentFile = parentFile;
				}

				@Override
				public void dispatchSuccess()
				{
					// export
					labelPanel.text = "saving...";
					translationModel.checkRender();
					final int expectedWriteCount = results.length - 1 +
						(translationModel.baseData.locale != null ? 1 : 0);
					final DownloadCountCallback journal = new DownloadCountCallback
						( this, expectedWriteCount );

					translationModel.checkRender();
					if (translationModel.baseData.locale != null)
					{
						translationModel.checkRender();
						String text = (String) results[0].value;
						VfsNode file = BundleProperties.getBundleFile
							( translationModel.baseData.locale, parentFile );
						WriteTasks.scheduleString( journal,file, TextCodec.DEFAULT, text );
					}

					String bundleNull = (String) results[0].value;
					int maxWords = countWords( bundleNull, bundleNull );

					for( int i=1;i<results.length;i++ )
					{
						SupportedLocale locale = translationModel.getEntry(
							i-1 ).getLocale();
						int translateWords = countWords( (String) results[0].value, (String) results[i].value );
						String text = "# DO NOT EDIT: THIS FILE IS EXPORTED\n" +
							"# TRANSLATION PERCENTAGE: ";
						SubscriptionHandle handle =
							translationModel.getEntry( i-1 );
						int v = handle.record.balance == 0 ? 100 :
							(int)(handle.current.balance*100L/handle.record.balance);
						text += v;
						text += "\n# TRANSLATION PERCENTAGE BY WORD: ";
						text += (maxWords == 0 ? 100 : (translateWords*100/
							maxWords));
						text += "\n\n";

						text += ( (String) results[i].value );
						VfsNode file = BundleProperties.getBundleFile
							( locale, parentFile );
						WriteTasks.scheduleString( journal, file, TextCodec.DEFAULT, text );
					}
				}

				@Override
				public void dispatchFailure( Exception exc )
				{
					labelPanel.dismiss();
					ErrorDialogs.showErrorPopup( exc, null );
				}

				@Override
				public void dispatchProgress( float p )
				{
					if( p != lastProgress )
					{
						lastProgress = p;
						StringBuilder sb = new StringBuilder();
						androidx.activity.result.ScreenHelpers.appendTranslation(
							"downloading[i18n]: downloading", sb, "... " );
						sb.append( SuffixFormatter.PERCENT.format
							( MathUtil.round( lastProgress*10000 ), 100L ) );
						labelPanel.text = sb.toString();
					}
				}

				public final class DownloadCountCallback
						extends VoidCallback.MainThreadVoidCallback
				{
					public DownloadCountCallback( BundleDownloadCallback downloadCallback,
						long total )
					{
						this.downloadCallback = downloadCallback;
						this.total = total;
					}
					@Override
					public void dispatchSuccess()
					{
						counter++;
						if( counter >= total )
						{
							downloadCallback.labelPanel.dismiss();
							ErrorDialogs.showMessage( MessageType.SUCCESS,
								"Bundles Saved", "Bundles have all been "+
								"successfully downloaded and saved to disk." );
						}
					}
					@Override
					public void dispatchFailure( Exception exc )
					{
						downloadCallback.labelPanel.dismiss();
						ErrorDialogs.showErrorPopup( exc, null );
					}
					public int counter = 0;
					public final long total;
					public final BundleDownloadCallback downloadCallback;
				}

				public float lastProgress = -1f;
				public final ErrorDialogs.LabelPanel labelPanel;
				public final Loader.SlotHolder[] results;
				public final VfsNode parentFile;
			}
		}

		private int countWords( String nullKey,
			String fileKey )
		{
			PropertyMap nullProperties = PropertyMap.parse( nullKey );
			PropertyMap fileProperties = PropertyMap.parse( fileKey );
			int translation = 0;
			for( int i = 0; i < fileProperties.size(); i++ )
			{
				String v2 = nullProperties.getProperty( fileProperties.get(i) );
				translation += TextUtils2.countWords( v2 );
			}

			return translation;
		}
	}
}
