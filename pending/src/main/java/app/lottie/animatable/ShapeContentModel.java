/*
 * Bundles nine optional animated values, named anchor, position, scale, rotation, opacity, start
 * and end opacity, skew and skew angle, into a content model that yields no drawable content.
 */
package app.lottie.animatable;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.e0_2;
import com.airbnb.lottie.model.content.ContentModel;

import content.Content;
import layer.Layer;

public final class ShapeContentModel implements ContentModel{
    /**
     * Every property may be null, so readers must check each one before building its animation.
     */
    @Nullable public final VideoListDataSource anchor;
    @Nullable public final AnimatableValue<PointF, PointF> position;
    @Nullable public final AnimatableScaleValue scale;
    @Nullable public final AnimatableFloatValue rotation;
    @Nullable public final AnimatableIntegerPathValue opacity;
    @Nullable public final AnimatableFloatValue startOpacity;
    @Nullable public final AnimatableFloatValue endOpacity;
    @Nullable public final AnimatableFloatValue skew;
    @Nullable public final AnimatableFloatValue skewAngle;

    public ShapeContentModel(){
        // Empty model: all nine properties are null.
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Stores each argument as given, with no copying or validation, so the model shares the
     * caller's value objects.
     */
    public ShapeContentModel(
            @Nullable VideoListDataSource anchor,
            @Nullable AnimatableValue<PointF, PointF> position,
            @Nullable AnimatableScaleValue scale,
            @Nullable AnimatableFloatValue rotation,
            @Nullable AnimatableIntegerPathValue opacity,
            @Nullable AnimatableFloatValue startOpacity,
            @Nullable AnimatableFloatValue endOpacity,
            @Nullable AnimatableFloatValue skew,
            @Nullable AnimatableFloatValue skewAngle){
        this.anchor = anchor;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
    }

    @Override
    @Nullable
    public final Content toContent(e0_2 drawable, com.airbnb.lottie.i_2 layer, Layer layerModel){
        // No Content is produced for this model, so the drawable gets nothing to draw from it; all
        // three arguments are ignored.
        return null;
    }

}
