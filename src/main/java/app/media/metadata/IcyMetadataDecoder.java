/*
 * Decodes a buffer of ICY stream metadata into one IcyInfo entry that holds the raw bytes plus the
 * StreamTitle and StreamUrl values. decodeText tries UTF-8 and then ISO-8859-1, rewinding the
 * buffer each time so that decode can copy the same bytes afterwards. The decoded text is then
 * scanned for key='value'; pairs.
 */
package app.media.metadata;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.icy.IcyInfo;

import decoder.BufferMetadataDecoder;
import decoder.MetadataBuffer;

import text.AsciiText;
import text.TextCharsets;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IcyMetadataDecoder extends BufferMetadataDecoder {
    /**
     * DOTALL lets values span lines; the lazy groups stop at the first =' and the
     * first ';.
     */
    private static final Pattern icyPattern =
            Pattern.compile("(.+?)='(.*?)';", Pattern.DOTALL);
    /**
     * Each instance has its own decoders, and they are reset after every use so they can be used
     * again.
     */
    private final CharsetDecoder utf8Decoder =
            TextCharsets.UTF_8.newDecoder();
    private final CharsetDecoder latin1Decoder =
            TextCharsets.ISO_8859_1.newDecoder();

    /**
     * Returns null when neither charset can decode the bytes. The finally blocks always leave the
     * buffer position back at 0.
     */
    private String decodeText(ByteBuffer bytes) {
        try {
            return utf8Decoder.decode(bytes).toString();
        } catch (CharacterCodingException notUtf8) {
            utf8Decoder.reset();
            bytes.rewind();
            try {
                return latin1Decoder.decode(bytes).toString();
            } catch (CharacterCodingException ignored) {
                return null;
            } finally {
                latin1Decoder.reset();
                bytes.rewind();
            }
        } finally {
            utf8Decoder.reset();
            bytes.rewind();
        }
    }

    @Override
    protected Metadata decode(MetadataBuffer buffer, ByteBuffer bytes) {
        String text = decodeText(bytes);
        // Copies the bytes from position 0 up to the limit, which relies on the rewind done in
        // decodeText.
        byte[] rawMetadata = new byte[bytes.limit()];
        bytes.get(rawMetadata);
        // Text that cannot be decoded still produces an entry, with the raw bytes but no title or
        // url.
        if (text == null) {
            return new Metadata(new Metadata.Entry[]{new IcyInfo(rawMetadata, null, null)});
        }
        String url = null;
        String title = null;
        Matcher matcher = icyPattern.matcher(text);
        // Each search starts where the previous match ended. Keys are compared without regard to
        // case, and a repeated key keeps its last value. Example: StreamTitle='A';StreamUrl='u';
        // gives title A and url u.
        for (int index = 0; matcher.find(index); index = matcher.end()) {
            String key = matcher.group(1);
            String value = matcher.group(2);
            if (key != null) {
                switch (AsciiText.toLowerCase(key)) {
                    case "streamurl":
                        url = value;
                        break;
                    case "streamtitle":
                        title = value;
                        break;
                }
            }
        }
        return new Metadata(new Metadata.Entry[]{new IcyInfo(rawMetadata, title, url)});
    }
}
