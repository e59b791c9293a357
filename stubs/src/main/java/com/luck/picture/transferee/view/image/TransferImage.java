// Stand-in for transferee in PictureSelector (com.luck.picture.transferee): the image view of the picture viewer, showing its picture fitted whole in the view.
package com.luck.picture.transferee.view.image;

import android.content.Context;
import android.widget.ImageView;

public class TransferImage extends ImageView {
    public TransferImage(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
