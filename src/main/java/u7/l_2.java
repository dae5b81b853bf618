package u7;

/**
 * Options handed to a Converter; the converters here need none of them.
 */
public final class l_2 {
}
