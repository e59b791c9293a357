/*
 * Turns base-held keyframes into a point animation that produces android PointF values; each call
 * to createAnimation returns a fresh animation over the same stored keyframes.
 */
package app.lottie.animatable;

import android.graphics.PointF;

import animation.KeyframeAnimation;
import animation.PointKeyframeAnimation;
import base.BaseAnimatableValue;

import java.util.List;

public final class AnimatablePointValue extends BaseAnimatableValue {
    public AnimatablePointValue(Object keyframes, int dimensions) {
        super(keyframes, dimensions);
    }

        @Override
        public final KeyframeAnimation<PointF, PointF> createAnimation(){
            return new PointKeyframeAnimation((List)keyframes);
        }
    }
