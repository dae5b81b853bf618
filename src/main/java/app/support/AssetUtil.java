/*
 * Reads a text file from the app's assets and returns its whole content as one UTF-8 string.
 */
package app.support;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class AssetUtil {
    /**
     * Line terminators are not kept, because each line read is appended directly, so a file
     * holding "a" and "b" on two lines comes back as "ab".
     */
    public static String readAssetText(Context context, String filename) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStreamReader isr = null;

        try {
            isr = new InputStreamReader(context.getAssets().open(filename), StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(isr);

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            isr.close();
        } catch (IOException e){
            if (isr != null) {
                isr.close();
            }
            throw new RuntimeException("readAssetConfigJson error:" + e);
        }

        return sb.toString();
    }

    private final static Map<String, Object> cache = new HashMap<String, Object>() {};
}
