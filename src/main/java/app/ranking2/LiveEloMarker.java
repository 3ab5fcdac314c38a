/*
 * Empty table holder implementation with no state or behaviour.
 */
package app.ranking2;

public final class LiveEloMarker implements EloTableController.EloTableHolder{


}
