/*
 * Adapts a Runnable to the tap callback, running it only when the tapped view is a confirm button
 * and ignoring the string argument.
 */
package tap;

import android.view.View;

import callback.TapCallback;

import status.ViewUtilsKt;

public final class TapListener implements TapCallback {
    public final Runnable action;

    public TapListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onTap(View view, String str) {
        if (ViewUtilsKt.isConfirmButton(view))
            action.run();
    }
}
