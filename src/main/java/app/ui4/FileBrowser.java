/*
 * File browser view whose listing is driven by a BrowserController, with BrowserPresenter as the
 * concrete one shown here. The constructor wires a RowSelectionListener before any listing exists,
 * shows no file, and turns off files-only mode. The presenter's showFile rebuilds a path header
 * and a scrolling list of rows from a VfsNode's children. Row 0 is a ".." entry whenever
 * parentFile is set, so files, parentFile and the rows must change together. Picking a row moves
 * into a directory or up to the parent through the owner's controller, and a plain file is either
 * opened through the listener or unselected again, depending on autoOpen.
 */
package app.ui4;

import app.layout3.UiProvider;
import app.avatar2.Assembly;
import app.bundle2.BundleLoader;
import app.store2.ObjectList;
import app.balloon.ComicBookConstants;
import app.util.CommonUtils;
import app.menu3.TabGroup;
import app.menu3.TextElement;
import app.decor.IndexedWrapper;
import app.decor.Placement;
import app.geometry.Insets;
import layout.ElevenCellLayout;
import app.advice.LabelView;
import app.layout2.WeightedLinearLayout;
import app.log2.Log2;
import markup.MarkupUtils;
import app.movie.Clip;
import app.movie.Film;
import app.movie.PictImage;
import app.movie.Toon;
import app.movie.Tune;
import app.endeavor.ChessSaveLoader;
import app.endeavor.ResultCacheBase;
import app.scroll.FlingScroller;
import app.font.StyleParser;
import app.ui9.VisibilityState;
import app.ui6.Layouts;
import app.text2.JustifyMode;
import app.vfs.VfsNode;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.work.Work;
import java.util.Arrays;

public final class FileBrowser extends ViewDelegate {
	public BrowserListener listener;
	/**
	 * The node being shown; the presenter updates it when the user enters a directory or goes up.
	 */
	public VfsNode currentFile;
	public final ObjectList<VfsNode> recentFiles;
	public boolean multiSelect;
	public boolean enabled;
	public boolean dirty;

	public FileBrowser(final BrowserController controller) {
		super(controller);
		// The listener is attached before the first showFile call, so later row picks can reach
		// this browser.
		controller.setListener(new RowSelectionListener(this));
		currentFile = null;
		controller.showFile(currentFile);
		// In the presenter this reruns showFile on the remembered node, which is null here.
		controller.setFilesOnly(false);
		recentFiles = new ObjectList<>(256, 0);
		multiSelect = false;
		controller.refresh();
		enabled = true;
		// The presenter stores this flag as autoOpen, which decides whether picking a file opens
		// it.
		controller.setEnabled(true);
		dirty = false;
		controller.reset();
	}

	public static final class BrowserPresenter extends BrowserController {
		/**
		 * Holds the RowSelectionListener; the selection code casts it back to reach the owning
		 * browser.
		 */
		public Callback listener;
		/**
		 * Listing behind the rows, shifted by one when a ".." row leads; null until a node is
		 * shown.
		 */
		public VfsNode[] files;
		/**
		 * Stays null in files-only mode, so no ".." row appears there.
		 */
		public VfsNode parentFile;
		/**
		 * Last node passed to showFile; setFilesOnly reshows it.
		 */
		public VfsNode selectedFile;
		public boolean filesOnly;
		public boolean autoOpen;
		/**
		 * cell0 marks "..", cell1 marks directories, and the remaining cells mark files by
		 * extension.
		 */
		public final ElevenCellLayout iconSet;
		public final WeightedLinearLayout panel;
		public final TextElement pathView;
		public final TabGroup fileList;
		public final FlingScroller listView;

		public BrowserPresenter(final Resolvers.Cache key, final ElevenCellLayout iconSet) {
			super(key);
			this.iconSet = iconSet;
			panel = Layouts.verticalBoxWithGap(8);
			final int TITLE_COLOR = 0xFF303030;
			// Path header: the path label sits on a light grey tinted panel above the list.
			pathView = new TextElement(new LabelView<>(new LabelView.LabelStyle(Insets.of(0, 0, 0, 0), ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), TITLE_COLOR, JustifyMode.POPULAR, JustifyMode.POPULAR)), null);
			panel.addLastChild(new Layouts.TintedPanel(0xFFB0B0B0, Layouts.withPadding4(8, 8, 8, 8, pathView)), false);
			fileList = new TabGroup(resolveType().createMenuLayout(), 256);
			fileList.listener = new TabGroup.SelectionListener() {
				@Override
				public void onSelectionChanged() {
					// A negative index means no row is selected, so the change is ignored.
					final int selectedIndex = fileList.getSelectedIndex();
					if (selectedIndex >= 0) {
						final VfsNode dir = BrowserPresenter.this.parentFile;
						final FlingScroller scroller = BrowserPresenter.this.listView;
						// With a parent present, row 0 is "..". Going up updates the owner's
						// currentFile and rebuilds the listing through the owner's controller.
						if (dir != null && (selectedIndex == 0)) {
							final RowSelectionListener listener = (RowSelectionListener) BrowserPresenter.this.listener;
							final FileBrowser owner = listener.owner;
							owner.currentFile = dir;
							((BrowserController) owner.delegate).showFile(dir);
							scroller.scrollBy(0);
						} else {
							// Later rows map to files shifted by the ".." row: with a parent, row
							// 3 is files[2].
							final VfsNode file = files[selectedIndex - ((dir != null) ? 1 : 0)];
							if (file.isDirectory()) {
								final RowSelectionListener listener = (RowSelectionListener) BrowserPresenter.this.listener;
								final FileBrowser owner = listener.owner;
								owner.currentFile = file;
								((BrowserController) owner.delegate).showFile(file);
								scroller.scrollBy(0);
							} else {
								// With autoOpen the file goes to the listener as opened; otherwise
								// its row is unselected again.
								if (autoOpen) {
									final RowSelectionListener listener = (RowSelectionListener) BrowserPresenter.this.listener;
									listener.onFileSelected(file, true);
								} else {
									fileList.setSelected(selectedIndex, false);
								}
							}
						}
					}
				}
			};
			final StyleParser skin = resolveType();
			listView = new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(skin, skin), fileList);
			panel.addLastChild(new Layouts.TintedPanel(TITLE_COLOR, listView), true);
		}

		@Override
		public void refresh() {
		}

		@Override
		public void setListener(final RowSelectionListener listener) {
			this.listener = listener;
		}

		@Override
		public void setEnabled(final boolean selected) {
			// The enabled flag is kept as autoOpen rather than greying out the list.
			autoOpen = selected;
		}

		@Override
		public void reset() {
		}

		@Override
		public void showFile(final VfsNode file) {
			// Remembered so setFilesOnly can rebuild the same listing.
			selectedFile = file;
			// The path header is hidden in files-only mode.
			pathView.setVisibility(filesOnly ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);
			// Before the old listing is dropped, each selected plain-file row is reported to the
			// listener with false. The loop starts past the ".." row and maps rows back to files
			// with the same offset.
			if (files != null) {
				final TextElement pathView = BrowserPresenter.this.pathView;
				pathView.setText(null);
				final TabGroup fileList = BrowserPresenter.this.fileList;
				for (int ii = (parentFile != null) ? 1 : 0; ii < fileList.adapter.children.size; ++ii) {
					final TabGroup.TabItem item = (TabGroup.TabItem) fileList.adapter.childAt(ii);
					if (item.selected) {
						final VfsNode f = files[ii - ((parentFile != null) ? 1 : 0)];
						if (!f.isDirectory()) {
							final RowSelectionListener listener = (RowSelectionListener) BrowserPresenter.this.listener;
							listener.onFileSelected(f, false);
						}
					}
				}
				// Rows, files and parentFile are cleared together, so no index can point into a
				// stale listing.
				fileList.clearItems();
				files = null;
				parentFile = null;
			}
			// A null file leaves the list empty and the header without text.
			if (file != null) {
				String path = file.getPath();
				if (path != null) {
					// Backslashes become forward slashes, so the depth count below sees every
					// separator.
					if (path.indexOf('\\') >= 0) {
						final StringBuilder pathBuilder = new StringBuilder(path.length());
						pathBuilder.append(path);
						for (int ii = 0; ii < pathBuilder.length(); ++ii) {
							final char character = pathBuilder.charAt(ii);
							if (character == '\\') {
								pathBuilder.setCharAt(ii, '/');
							}
						}
						path = pathBuilder.toString();
					}
					int c = 0;
					for (int ii = 0; ii < path.length(); ++ii) {
						if (path.charAt(ii) == '/') {
							++c;
						}
					}
					// Deep paths keep their head and their last three segments
					if (c > 5) {
						// More than five slashes guarantees every search below finds one. For
						// example, "/a/b/c/d/e/f" gives start "/a" and end "d/e/f", so the path
						// shows as "/a/.../d/e/f".
						final int index = path.indexOf('/');
						final String start = path.substring(0, path.indexOf('/', index + 1));
						final int nextNextIndex = path.lastIndexOf('/');
						final String end = path.substring(path.lastIndexOf('/', path.lastIndexOf('/', nextNextIndex - 1) - 1) + 1);
						path = CommonUtils.concatThree(start, "/.../", end);
					}
				}
				final TextElement pathView = BrowserPresenter.this.pathView;
				// The path is escaped because the label text is read as markup.
				pathView.setText(MarkupUtils.escape(path));
				try {
					// Directories, and nodes whose length is at most 1, are listed. Other files
					// get an empty listing, and any failure to list is logged and also leaves it
					// empty.
					if (file.isDirectory() || (file.length() <= 1)) {
						files = file.listChildren();
					} else {
						files = new VfsNode[0];
					}
				} catch (final Exception ex) {
					Log2.errorCause("Error obtaining files list.", ex);
					files = new VfsNode[0];
				}
				// Files-only mode copies the listing, drops the directories and shows no ".." row.
				if (filesOnly) {
					parentFile = null;
					final ObjectList<VfsNode> list = new ObjectList<>(files.length, 0);
					for (int ii = 0; ii < files.length; ++ii) {
						list.add(files[ii]);
					}
					// Drop the directories
					for (int ii = 0; ii < list.size;) {
						// The index advances only when nothing was removed, since a removal shifts
						// the next item into slot ii.
						if (list.get(ii).isDirectory()) {
							list.removeAt(ii);
						} else {
							++ii;
						}
					}
					files = list.toArray(VfsNode.class);
				} else {
					// A null parent means no ".." row is added.
					parentFile = file.getParent();
				}
				// Sorting happens before rows are added, so files[i] stays aligned with its row.
				Arrays.sort(files);
				if (parentFile != null) {
					fileList.addItem("..", iconSet.cell0, new IndexedWrapper(0xFF000000, iconSet.cell0));
				}
				for (int ii = 0; ii < files.length; ++ii) {
					final VfsNode f = files[ii];
					final ElevenCellLayout iconSet = BrowserPresenter.this.iconSet;
					final Placement icon;
					// Directories take cell1. Files pick a cell by extension, checked top to
					// bottom so the first match wins, and anything unmatched takes cell10. Text,
					// JSON, markup and document extensions all share cell9.
					if (f.isDirectory()) {
						icon = iconSet.cell1;
					} else {
						final String file2 = f.getExtension();
						if (Work.schema.matches(file2)) {
							icon = iconSet.cell2;
						} else if (ComicBookConstants.CATEGORIES.matches(file2)) {
							icon = iconSet.cell2;
						} else if (Assembly.SIGNATURE_DESCRIPTOR.matches(file2)) {
							icon = iconSet.cell3;
						} else if (PictImage.FORMAT_SET.matches(file2) || Film.headerSerializer.matches(file2) || Clip.headerSerializer.matches(file2) || Toon.DESCRIPTOR.matches(file2) || "psd".equalsIgnoreCase(file2)) {
							icon = iconSet.cell4;
						} else if (Tune.formats.matches(file2) || "ogg".equalsIgnoreCase(file2)) {
							icon = iconSet.cell5;
						} else if (BundleLoader.schema.matches(file2)) {
							icon = iconSet.cell6;
						} else if (ChessSaveLoader.SETTINGS.matches(file2) || ResultCacheBase.sharedStore.matches(file2)) {
							icon = iconSet.cell7;
						} else if ("config".equalsIgnoreCase(file2)) {
							icon = iconSet.cell8;
						} else if ("txt".equalsIgnoreCase(file2) || "text".equalsIgnoreCase(file2) || "log".equalsIgnoreCase(file2) || "cnf".equalsIgnoreCase(file2) || "conf".equalsIgnoreCase(file2) || "prop".equalsIgnoreCase(file2) || "properties".equalsIgnoreCase(file2)) {
							icon = iconSet.cell9;
						} else if ("json".equalsIgnoreCase(file2) || "hjson".equalsIgnoreCase(file2)) {
							icon = iconSet.cell9;
						} else if ("htm".equalsIgnoreCase(file2) || "html".equalsIgnoreCase(file2) || "xhtml".equalsIgnoreCase(file2)) {
							icon = iconSet.cell9;
						} else if ("xml".equalsIgnoreCase(file2)) {
							icon = iconSet.cell9;
						} else if ("rtf".equalsIgnoreCase(file2) || "pdf".equalsIgnoreCase(file2) || "doc".equalsIgnoreCase(file2) || "docx".equalsIgnoreCase(file2)) {
							icon = iconSet.cell9;
						} else {
							icon = iconSet.cell10;
						}
					}
					final String n = f.getName();
					fileList.addItem(n, icon, new IndexedWrapper(0xFF000000, icon));
				}
			}
		}

		@Override
		public void setFilesOnly(final boolean filesOnly) {
			// Rebuilds the current listing at once, so the new filter applies without another
			// showFile call.
			this.filesOnly = filesOnly;
			showFile(selectedFile);
		}

		@Override
		public ContainerWidget getTarget() {
			return panel;
		}
	}

	/**
	 * Resolver base bound to the browser's type key; subclasses supply only the construction step.
	 */
	public abstract static class BrowserFactoryBase implements Resolvers.Resolver {
		@Override
		public final Resolvers.Lookup.TypeKey getType() {
			return BrowserController.TYPE;
		}
	}

	public static interface BrowserListener {
	}

	/**
	 * Contract for browser controllers; FileBrowser calls these on its delegate.
	 */
	public static abstract class BrowserController extends ViewDelegate.ChildLookup {
		public static interface Callback {
		}

		public BrowserController(final Resolvers.Cache key) {
			super(key);
		}

		public abstract void refresh();

		public abstract void setListener(RowSelectionListener listener);

		public abstract void setEnabled(boolean selected);

		public abstract void reset();

		public abstract void showFile(VfsNode file);

		public abstract void setFilesOnly(boolean filesOnly);

		/**
		 * Key whose resolver, BrowserFactory, builds a BrowserPresenter.
		 */
		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
			@Override
			public Resolvers.Resolver createResolver() {
				return new BrowserFactory();
			}
		};
	}
}
