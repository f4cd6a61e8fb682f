// Replacement of the update library ezy.boost.update (not served here): only the members this app calls.
package ezy.boost.update;

/**
 * Given to an IUpdateChecker: it reports the server's answer (setInfo) or what went wrong
 * (setError).
 */
public interface ICheckAgent {

    void setInfo(String info);

    void setError(UpdateError error);
}
