/*
 * A final PlatformFacade subtype with no members of its own.
 */
package app.image.facade;

import app.platform.PlatformFacade;

public final class ImageFacade extends PlatformFacade {}
