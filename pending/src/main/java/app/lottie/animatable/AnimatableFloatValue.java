/*
 * Float counterpart of the other animatable values: it keeps keyframes in the base class and
 * builds a float keyframe animation from them on request.
 */
package app.lottie.animatable;

import animation.FloatKeyframeAnimation;
import animation.KeyframeAnimation;
import base.BaseAnimatableValue;

import java.util.List;
import java.util.Objects;

public final class AnimatableFloatValue extends BaseAnimatableValue {
        @Override
        public final KeyframeAnimation<Float, Float> createAnimation() {
            // Raw List cast: a keyframes value that is not a list throws ClassCastException here
            // rather than at construction.
            return new FloatKeyframeAnimation((List)keyframes);
        }

    public AnimatableFloatValue() {
        // No keyframes to build from: always throws a NullPointerException.
        super(Objects.requireNonNull(null), 0);
    }

    public AnimatableFloatValue(Object keyframes, int dimensions) {
        super(keyframes, dimensions);
    }
}
