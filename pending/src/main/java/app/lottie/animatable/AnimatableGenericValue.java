/*
 * Holds keyframes of any value type in the base class and builds an untyped generic keyframe
 * animation over them, so callers receive a raw KeyframeAnimation.
 */
package app.lottie.animatable;

import animation.GenericKeyframeAnimation;
import animation.KeyframeAnimation;
import base.BaseAnimatableValue;

import java.util.List;

public final class AnimatableGenericValue extends BaseAnimatableValue {
        @Override
        public final KeyframeAnimation createAnimation(){
            return new GenericKeyframeAnimation((List)keyframes);
        }


    public AnimatableGenericValue(Object keyframes, int dimensions) {
        super(keyframes, dimensions);
    }
}
