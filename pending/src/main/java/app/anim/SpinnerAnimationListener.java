/*
 * Handles the spinner's animation cycle events. Start resets the rotation count. Each repeat
 * copies the ring's current trims and rotation into its starting values for the next cycle,
 * advances the colour, and then either ends a finishing pass or advances the count. End does
 * nothing.
 */
package app.anim;

import android.view.animation.Animation;

public final class SpinnerAnimationListener implements Animation.AnimationListener {
    public final SpinnerDrawable drawable;

    public final SpinnerDrawable.Ring ring;

    public SpinnerAnimationListener(SpinnerDrawable drawable, SpinnerDrawable.Ring ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        drawable.rotationCount = 0;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        ring.startingStartTrim = ring.startTrim;
        ring.startingEndTrim = ring.endTrim;
        ring.startingRotation = ring.rotation;

        // The colors array must not be empty, because an integer % 0 throws ArithmeticException.
        // With 3 colours, index 2 wraps to 0.
        ring.colorIndex = (ring.colorIndex + 1) % (ring.colors.length);

        ring.startTrim = ring.endTrim;
        ring.invalidateSelf();

        if (drawable.finishing) {
            drawable.finishing = false;
            animation.setDuration(1333L);
            if (ring.showArrow) {
                ring.showArrow = false;

                ring.invalidateSelf();
            }
        } else {
            // The count wraps after 4 back to 0, matching the five steps used for groupRotation.
            drawable.rotationCount = (drawable.rotationCount + 1) % 5.0f;
        }
    }
}
