package callback;

/**
 * Handed to DSWAdAdapter's loads, which call nothing on it yet.
 */
public interface AdLoadCallback {
}
