// Stand-in for androidx.room:room-rxjava2's EmptyResultSetException (not served by Maven Central): what a
// single-row Rx query of the generated DAO code ends with when no row matched.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
