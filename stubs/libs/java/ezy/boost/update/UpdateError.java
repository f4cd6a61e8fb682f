// Replacement of the update library ezy.boost.update (not served here): only the members this app calls.
package ezy.boost.update;

/**
 * A failed update check, with a code (the checker's own, or PARSE for an answer the parser
 * could not read) and an optional detail.
 */
public class UpdateError extends Exception {

    /** The parser threw on the server's answer. */
    public static final int PARSE = 2006;

    public final int code;

    public UpdateError(int code) {
        this(code, null);
    }

    public UpdateError(int code, String detail) {
        super(detail == null ? "update error " + code : "update error " + code + ": " + detail);
        this.code = code;
    }
}
