// Stand-in for media3's HttpDataSource.HttpDataSourceException (not available here: media3 is served only from Google's repository), under the name the project imports.
package androidx.media3.datasource;

import java.io.IOException;

public class HttpDataSource$HttpDataSourceException extends IOException {
}
