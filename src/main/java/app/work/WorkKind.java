package app.work;

/**
 * What a work holds: a still image, a movie, a clip or a toon; stored by ordinal through WorkKindCodec.
 */
public enum WorkKind {
	IMAGE,
	MOVIE,
	CLIP,
	TOON;

	public static final WorkKind[] KINDS = values();

	public static final WorkKindCodec serializer = new WorkKindCodec();
}
