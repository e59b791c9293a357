/*
 * Builds an integer keyframe animation from the base-held keyframes; the constructor only forwards
 * the keyframes and the dimension count to the base class.
 */
package app.lottie.animatable;

import animation.IntegerKeyframeAnimation;
import animation.KeyframeAnimation;
import base.BaseAnimatableValue;

import java.util.List;

public final class AnimatableIntegerValue extends BaseAnimatableValue {
    public AnimatableIntegerValue(Object keyframes, int dimensions) {
        super(keyframes, dimensions);
    }

        @Override
        public final KeyframeAnimation<Integer, Integer> createAnimation(){
            return new IntegerKeyframeAnimation((List)keyframes);
        }
    }
