/*
 * Loops a fade on the owner's feedback icon. The icon is fully visible at each start and hidden at
 * each end, and then the animation restarts.
 */
package feedback;

import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

import org.jetbrains.annotations.Nullable;

public final class FadeListener implements Animation.AnimationListener {
    public final FeedbackOwner owner;

    public FadeListener(FeedbackOwner owner) {
        this.owner = owner;
    }

    public final void onAnimationStart(@Nullable Animation animation) {
        AppCompatImageView icon = owner.getFeedbackIcon();
        // The icon may be absent, and then only the animation keeps cycling.
        if (icon != null)
            icon.setAlpha(1.0f);
    }

    public final void onAnimationEnd(@Nullable Animation animation) {
        AppCompatImageView icon = owner.getFeedbackIcon();
        if (icon != null)
            icon.setAlpha(0.0f);
        // Restarting from onAnimationEnd makes the animation repeat without end; a null animation
        // stops the cycle.
        if (animation != null) {
            animation.reset();
            animation.start();
        }
    }

    public final void onAnimationRepeat(@Nullable Animation animation) {}
}
