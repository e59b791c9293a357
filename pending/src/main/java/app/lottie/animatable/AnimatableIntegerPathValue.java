/*
 * Builds an integer-path keyframe animation, typed Integer to Integer, from the keyframes kept by
 * the base class; each call creates a new animation object.
 */
package app.lottie.animatable;

import animation.IntegerPathKeyframeAnimation;
import animation.KeyframeAnimation;
import base.BaseAnimatableValue;

import java.util.List;

public final class AnimatableIntegerPathValue extends BaseAnimatableValue {

        @Override
        public final KeyframeAnimation<Integer, Integer> createAnimation(){
            return new IntegerPathKeyframeAnimation((List)keyframes);
        }

    public AnimatableIntegerPathValue(Object keyframes, int dimensions) {
        super(keyframes, dimensions);
    }
}
