/*
 * Lists callback event kinds, each paired with an integer code read through getCode. The codes run
 * without gaps from 0x1 to 0x16, and the billing event alone sits apart at 0x64 (100), so no two
 * constants share a code.
 */
package app.params;

public enum CallEvent {
    CALL_SUCCESS(0x1),
    CALL_FAILED(0x2),
    CALL_SURE(0x3),
    CALL_CANCEL(0x4),
    CALL_GO(0x5),
    CALL_LOAD_FAILED(0x6),
    CALL_ERROR(0x7),
    CALL_AD_SHOW(0x8),
    CALL_AD_CLICK(0x9),
    CALL_AD_LOADED(0xA),
    CALL_START(0xB),
    CALL_UPDATE(0xC),
    CALL_INVALID(0xD),
    CALL_SKIPPED(0xE),
    CALL_CLOSE(0xF),
    CALL_REQUEST_SHOW(0x10),
    CALL_Revenue(0x11),
    CALL_AD_IMPRESSION(0x12),
    CALL_AD_START_LOAD(0x13),
    CALL_AD_COMPLETED(0x14),
    CALL_AD_DISPLAY_FAILED(0x15),
    CALL_AD_SHOWED(0x16),

    // product
    CALL_BILLING_ALREADY_OWNED(0x64);


    private final int code;

    CallEvent(int code) {
        this.code = code;
    }


    public int getCode() {
        return code;
    }
}
