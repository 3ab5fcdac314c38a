package app.editor2;

/**
 * What a file load hands on to the code that takes its content.
 */
public interface GraphicsContext {
	}
