/*
 * Single-method listener that is handed a DSWList when data arrives.
 */
package app.callback;

import com.norreren.model.DSWList;

public interface DataCallback {
    void onData(DSWList list);
}
