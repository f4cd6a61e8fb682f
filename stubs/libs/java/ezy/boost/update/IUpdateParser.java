// Replacement of the update library ezy.boost.update (not served here): only the members this app calls.
package ezy.boost.update;

/**
 * Turns the server's answer into an UpdateInfo (null when there is nothing to use).
 */
public interface IUpdateParser {

    UpdateInfo parse(String source) throws Exception;
}
