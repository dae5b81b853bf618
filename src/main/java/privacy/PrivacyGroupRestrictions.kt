/*
 * Holds one restriction level for each of five data groups and turns a group's level into a call
 * to exactly one of the caller's callbacks. Every group defaults to SUPPRESS, merge combines two
 * instances group by group, and the companion builds all-mask or all-pass presets. Each public run
 * method reads its own group's level and hands it to runLevel along with the caller's callbacks.
 */
package privacy

/**
 * Per-group restriction levels deciding pass-through vs masking vs suppression.
 */
data class PrivacyGroupRestrictions(
    val sensitiveId: RestrictionLevel = RestrictionLevel.SUPPRESS,
    val network: RestrictionLevel = RestrictionLevel.SUPPRESS,
    val preciseLocation: RestrictionLevel = RestrictionLevel.SUPPRESS,
    val deviceFingerprint: RestrictionLevel = RestrictionLevel.SUPPRESS,
    val demographics: RestrictionLevel = RestrictionLevel.SUPPRESS
) {
    /**
     * Declaration order sets the enum's natural ordering to SUPPRESS < MASK < PASS, and merge
     * relies on this through maxOf; for example, maxOf(MASK, PASS) gives PASS.
     */
    enum class RestrictionLevel { SUPPRESS, MASK, PASS }

    /** Merge with another; takes the more permissive level per group. */
    fun merge(other: PrivacyGroupRestrictions): PrivacyGroupRestrictions =
        copy(
            sensitiveId = maxOf(sensitiveId, other.sensitiveId),
            network = maxOf(network, other.network),
            preciseLocation = maxOf(preciseLocation, other.preciseLocation),
            deviceFingerprint = maxOf(deviceFingerprint, other.deviceFingerprint),
            demographics = maxOf(demographics, other.demographics)
        )

    /**
     * As in the other two-callback runners, a SUPPRESS level runs the empty lambda, so nothing
     * happens.
     */
    fun runDemographics(onPass: () -> Unit, onMask: () -> Unit) {
        runLevel(demographics, onPass, onMask) { }
    }

    /**
     * This is the only runner that accepts a suppress callback, and every callback defaults to a
     * no-op.
     */
    fun runSensitiveId(
        onPass: () -> Unit = {},
        onMask: () -> Unit = {},
        onSuppress: () -> Unit = {}
    ) {
        runLevel(sensitiveId, onPass, onMask, onSuppress)
    }

    fun runDeviceFingerprint(onPass: () -> Unit, onMask: () -> Unit) {
        runLevel(deviceFingerprint, onPass, onMask) { }
    }

    fun runNetwork(onPass: () -> Unit, onMask: () -> Unit) {
        runLevel(network, onPass, onMask) { }
    }

    fun runPreciseLocation(onPass: () -> Unit, onMask: () -> Unit) {
        runLevel(preciseLocation, onPass, onMask) { }
    }

    /**
     * Executes the given callbacks based on the restriction level.
     */
    private fun runLevel(
        level: RestrictionLevel,
        onPass: () -> Unit,
        onMask: () -> Unit,
        onSuppress: () -> Unit
    ) {
        // The when covers every enum value, so exactly one callback runs per call.
        when (level) {
            RestrictionLevel.PASS -> onPass()
            RestrictionLevel.MASK -> onMask()
            RestrictionLevel.SUPPRESS -> onSuppress()
        }
    }

    companion object {
        /** All groups masked. */
        fun maskAll(): PrivacyGroupRestrictions = PrivacyGroupRestrictions(
            sensitiveId = RestrictionLevel.MASK,
            network = RestrictionLevel.MASK,
            preciseLocation = RestrictionLevel.MASK,
            deviceFingerprint = RestrictionLevel.MASK,
            demographics = RestrictionLevel.MASK
        )

        /** All groups passed through. */
        fun passAll(): PrivacyGroupRestrictions = PrivacyGroupRestrictions(
            sensitiveId = RestrictionLevel.PASS,
            network = RestrictionLevel.PASS,
            preciseLocation = RestrictionLevel.PASS,
            deviceFingerprint = RestrictionLevel.PASS,
            demographics = RestrictionLevel.PASS
        )
    }

    /** Runnable-based variant of [runDeviceFingerprint]. */
    fun runPassOrMask(onPass: Runnable, onMask: Runnable) {
        // Decides by the deviceFingerprint level, so when that level is SUPPRESS neither Runnable
        // runs.
        runDeviceFingerprint({ onPass.run() }, { onMask.run() })
    }

    /** Runnable-based variant of [runSensitiveId]. */
    fun runByLevel(onPass: Runnable, onMask: Runnable, onSuppress: Runnable) {
        // Decides by the sensitiveId level and wraps each Runnable in a lambda.
        runSensitiveId({ onPass.run() }, { onMask.run() }, { onSuppress.run() })
    }
}
