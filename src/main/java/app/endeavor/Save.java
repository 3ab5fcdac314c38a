/*
 * Describes one save: its id, metadata, preview picture, path, name and version. SaveEntry and the
 * list callbacks compare saves by id() and getVersion().
 */
package app.endeavor;

import app.ids.Identified;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.contact3.Record;
import app.standings.GameId;
import app.time.Session;

public interface Save extends Identified<GameId> {
    Record getMeta();

    PictImage getState();

    String getPath();

    String getName();

    GameId id();

    void attachListener(final ProxyPict listener);

    Session getVersion();
}
