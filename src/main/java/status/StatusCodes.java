/*
 * Treats only code 1 as success; null or any other code fails.
 */
package status;

import org.jetbrains.annotations.Nullable;

public final class StatusCodes {
    public static final boolean isSuccessCode(@Nullable Integer code) {
        return code != null && code == 1;
    }
}
