/*
 * Produces a Scale-valued keyframe animation from the keyframes kept in the base class, casting
 * them to a raw List when the animation is built.
 */
package app.lottie.animatable;

import animation.KeyframeAnimation;
import animation.ScaleKeyframeAnimation;
import base.BaseAnimatableValue;
import value.Scale;

import java.util.List;

public final class AnimatableScaleValue extends BaseAnimatableValue {

        @Override
        public final KeyframeAnimation<Scale, Scale> createAnimation(){
            return new ScaleKeyframeAnimation((List)keyframes);
        }

    public AnimatableScaleValue(Object keyframes, int dimensions) {
        super(keyframes, dimensions);
    }
}
