/*
 * Wraps a color keyframe list kept by the shared base class and turns it into a color keyframe
 * animation that yields ColorData values.
 */
package app.lottie.animatable;

import animation.ColorKeyframeAnimation;
import animation.KeyframeAnimation;
import base.BaseAnimatableValue;
import model.ColorData;

import java.util.List;

public final class AnimatableColorValue extends BaseAnimatableValue {
        @Override
        public final KeyframeAnimation<ColorData, ColorData> createAnimation() {
            return new ColorKeyframeAnimation((List)keyframes);
        }

    public AnimatableColorValue(Object keyframes, int dimensions) {
        super(keyframes, dimensions);
    }
}
