/*
 * Maps a format string to a plural category through a single method.
 */
package app.plural;

public interface CategoryLookup
{
   PluralCategory lookup(String format);
}
