/*
 * Runs one cycle of a spinner ring. On each frame, applyTransformation moves the ring's start
 * trim, end trim and rotation away from its starting* fields, calling invalidateSelf after every
 * change. The drawable's finishing flag picks the mode. A finishing pass moves only start trim and
 * rotation. A normal pass grows the arc with two interpolators and also turns the whole drawable.
 * The starting* fields are read here but never written; SpinnerAnimationListener's repeat handler
 * copies the current values into them.
 */
package app.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class SpinnerAnimation extends Animation {
    public final SpinnerDrawable drawable;
    public final SpinnerDrawable.Ring ring;

    public SpinnerAnimation(SpinnerDrawable drawable, SpinnerDrawable.Ring ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if (drawable.finishing) {
            // Rotation ends one step past the whole multiple of 0.8 below startingRotation. For
            // example, startingRotation 0.5 gives floor(0.625) + 1 = 1.0.
            float targetRotation = (float) (Math.floor(ring.startingRotation / 0.8f) + 1.0);

            float adjustment = ring.startingStartTrim;

            ring.startTrim = androidx.appcompat.graphics.drawable.a_2.a(ring.startingEndTrim, adjustment, interpolatedTime, adjustment);
            ring.invalidateSelf();
            float startingRotation = ring.startingRotation;
            ring.rotation = androidx.appcompat.graphics.drawable.a_2.a(targetRotation, startingRotation, interpolatedTime, startingRotation);
            ring.invalidateSelf();
        } else {
            // 按描边宽度换算出的最小弧度
            float minArc = (float) Math.toRadians(ring.strokeWidth / (ring.ringRadius * 6.283185307179586));

            float startingEndTrim = ring.startingEndTrim;
            float startingStartTrim = ring.startingStartTrim;
            float startingRotation = ring.startingRotation;

            float endTrim = SpinnerDrawable.END_INTERPOLATOR.getInterpolation(interpolatedTime) * (0.8f - minArc) + startingEndTrim;

            float startTrim = SpinnerDrawable.START_INTERPOLATOR.getInterpolation(interpolatedTime) * 0.8f + startingStartTrim;

            // When the end and start trims are one whole unit or more apart, end trim is set half
            // a unit past start trim instead.
            ring.endTrim = Math.abs(endTrim - startTrim) >= 1.0f ? startTrim + 0.5f : endTrim;
            ring.invalidateSelf();

            ring.startTrim = startTrim;
            ring.invalidateSelf();

            float rotationIncrement = 0.25f;
            // Rotation advances linearly by 0.25 over the cycle, so at t = 1 it is
            // startingRotation + 0.25.
            ring.rotation = rotationIncrement * interpolatedTime + startingRotation;
            ring.invalidateSelf();

            // The count cycles from 0 to 4, and each cycle adds 144. For example, count 4 at t = 1
            // gives 576 + 144 = 720.
            drawable.groupRotation = drawable.rotationCount / 5.0f * 720.0f + interpolatedTime * 144.0f;

            drawable.invalidateSelf();

            // Stops the drawable once the host view has been detached from its parent.
            if (drawable.hostView.getParent() == null) {
                drawable.stop();
            }
        }
    }

}
