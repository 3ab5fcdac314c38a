/*
 * Finds, lists and loads per-locale "msg_bundle" properties files in a directory node, and wraps a
 * parsed property map as a TranslatedBundle that carries a word percentage. loadBundle reads the
 * file text through a Loader root and attaches a PercentageLoader to it. That PercentageLoader
 * builds the BundleProperties, stores it in the holder that loadBundle already returned, and then
 * notifies the listener. The holder therefore stays empty until that callback has run.
 */
package app.i18n;

import app.loader.Loader;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.platform2.GdxFile;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.store2.ObjectList;
import app.store2.PropertyMap;
import app.vfs.VfsNode;
import text.codec.TextCodec;

public final class BundleProperties implements TranslatedBundle {
	
	public final SupportedLocale locale;
	public final PropertyMap properties;
	public final int wordPercentage;
	
	/**
	 * The directory path is joined straight to the name with no separator added, so it must
	 * already end with one. A null locale gives "msg_bundle.properties", and a locale whose
	 * underscore code is "xx_YY" gives "msg_bundle_xx_YY.properties".
	 */
	public static VfsNode getBundleFile(SupportedLocale locale, VfsNode directory) {
		return AppRegistry.getInstance().getNode(directory.getType(), directory.getPath() + "msg_bundle" + (locale != null ? "_" + locale.toUnderscoreCode() : "") + ".properties");
	}
	
	/**
	 * Returns at once with an empty holder. If anything throws before the PercentageLoader is
	 * attached, the listener gets onFailure and the holder is never filled.
	 */
	public static Loader.ValueHolder<BundleProperties> loadBundle(Callback listener, SupportedLocale locale, VfsNode directory) {
		final Loader.ValueHolder<BundleProperties> result = new Loader.ValueHolder<>();
		Loader.RootLoader root = Loader.RootLoader.createRoot();
		VfsNode bundleFile = getBundleFile(locale, directory);
		try {
			// A node from AppRegistry that is not a GdxFile throws ClassCastException here, and
			// the catch below reports it to the listener.
			GdxFile propertiesFile = (GdxFile) bundleFile;
			// When the file is not writable, no string load is started and text is null, so
			// PercentageLoader builds an empty bundle with percentage 100.
			Loader.ValueHolder<String> text = 
					propertiesFile.isWritable() ? Loader.loadString((Callback) root.createResultCallback(), propertiesFile, TextCodec.DEFAULT) : null;
			root.attachCallDone(
					new PercentageLoader(listener, text, propertiesFile, result, locale));
		} catch (Exception e) {
			listener.onFailure(e);
		}
		return result;
	}
	
	/**
	 * Only names with the "msg_bundle_" prefix match, so the unsuffixed default file is not
	 * listed. Names whose middle part SupportedLocale.parse rejects are skipped. A SERBIAN file
	 * also adds SERBIAN_LATIN. Any exception is logged and yields an empty array.
	 */
	public static SupportedLocale[] listBundleLocales(VfsNode directory) {
		try {
			ObjectList store = new ObjectList(64, 0);
			Log2.debug("BundleProperties: parsing " + directory);
			for (VfsNode node : directory.listChildren()) {
				String name = node.getName();
				if (name.startsWith("msg_bundle_") && name.endsWith(".properties")) {
					// For example, "msg_bundle_de.properties" yields "de", the text between the
					// prefix and the extension.
					SupportedLocale locale = SupportedLocale.parse(name.substring(
							"msg_bundle_".length(), name.length() - ".properties".length()));
					if (locale == null) continue;
					store.add(locale);
					if (locale.equals(SupportedLocale.SERBIAN)) store.add(SupportedLocale.SERBIAN_LATIN);
				}
			}
			return (SupportedLocale[]) store.toArray(SupportedLocale.class);
		} catch (Exception e) {
			Log2.errorCause("Error listing translation bundle files.", e);
		}
		return new SupportedLocale[0];
	}
	
	/**
	 * The prefix is checked without the trailing underscore, so unlike listBundleLocales this also
	 * accepts the plain "msg_bundle.properties".
	 */
	public static boolean isBundleFile(VfsNode file) {
		if (file == null) return false;
		if (file.isDirectory()) return false;
		String name = file.getName();
		return name.startsWith("msg_bundle") && name.endsWith(".properties");
	}
	
	public BundleProperties(SupportedLocale locale, PropertyMap properties, int wordPercentage) {
		this.locale = locale;
		this.properties = properties;
		this.wordPercentage = wordPercentage;
	}
	
	public @Override int getPercentage() {
		return wordPercentage;
	}
	
	public @Override SupportedLocale getLocale() {
		return locale;
	}

	public @Override String getString(String key) {
		return properties.getProperty(key);
	}
	
}
