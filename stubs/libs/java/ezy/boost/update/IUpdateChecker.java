// Replacement of the update library ezy.boost.update (not served here): only the members this app calls.
package ezy.boost.update;

/**
 * Asks the update server at url (on a background thread) and reports to agent.
 */
public interface IUpdateChecker {

    void check(ICheckAgent agent, String url);
}
