/*
 * Animates a point whose x and y come from two separate float values, each with its own keyframes,
 * and merges their two animations into one PointF animation.
 */
package app.lottie.animatable;

import android.graphics.PointF;

import animation.FloatKeyframeAnimation;
import animation.KeyframeAnimation;
import animation.SplitDimensionPathKeyframeAnimation;
import value.Keyframe;

import java.util.List;

public final class AnimatableSplitDimensionPathValue implements AnimatableValue<PointF, PointF> {
    public final AnimatableFloatValue xDimension;
    public final AnimatableFloatValue yDimension;

    public AnimatableSplitDimensionPathValue(AnimatableFloatValue xDimension, AnimatableFloatValue yDimension){
        this.xDimension = xDimension;
        this.yDimension = yDimension;
    }

    @Override
    public final List<Keyframe<PointF>> getKeyframes(){
        // A split point has no single keyframe list, so callers must go through createAnimation
        // instead.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final KeyframeAnimation<PointF, PointF> createAnimation(){
        // These casts hold because AnimatableFloatValue.createAnimation returns a
        // FloatKeyframeAnimation.
        FloatKeyframeAnimation xAnimation = (FloatKeyframeAnimation) xDimension.createAnimation();
        FloatKeyframeAnimation yAnimation = (FloatKeyframeAnimation) yDimension.createAnimation();
        return new SplitDimensionPathKeyframeAnimation(xAnimation, yAnimation);
    }

    @Override
    public final boolean isStatic(){
        // Static only when neither axis changes over time.
        return xDimension.isStatic() && yDimension.isStatic();
    }
}
