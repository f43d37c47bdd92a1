// Stand-in for androidx.room:room-rxjava2 (see RxRoom.java): thrown by Room's generated code when
// a query for a Single finds no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
