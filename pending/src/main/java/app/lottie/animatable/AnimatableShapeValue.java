/*
 * Builds a shape keyframe animation from the base-held keyframes; the return type is raw, so
 * callers receive an untyped KeyframeAnimation.
 */
package app.lottie.animatable;

import animation.KeyframeAnimation;
import animation.ShapeKeyframeAnimation;
import base.BaseAnimatableValue;

import java.util.List;

public final class AnimatableShapeValue extends BaseAnimatableValue {
        @Override
        public final KeyframeAnimation createAnimation(){
            return new ShapeKeyframeAnimation((List)keyframes);
        }


    public AnimatableShapeValue(Object keyframes, int dimensions) {
        super(keyframes, dimensions);
    }
}
