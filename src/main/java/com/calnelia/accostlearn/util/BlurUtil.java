package com.calnelia.accostlearn.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {
    /**
     * Below API 17 the original bitmap is returned unchanged. Otherwise the result is 0.4 of the
     * input size, so 1000x600 becomes 400x240 and callers must stretch it. ScriptIntrinsicBlur
     * accepts radii in (0, 25] and throws outside that range.
     */
    public static Bitmap blurBitmap(Context context, Bitmap image, float radius) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {


            final float scaleRatio = 0.4f;
            int scaledWidth = Math.round(image.getWidth() * scaleRatio);
            int scaledHeight = Math.round(image.getHeight() * scaleRatio);
            Bitmap inputBitmap = Bitmap.createScaledBitmap(image, scaledWidth, scaledHeight, false);
            // Same size as the scaled input; its pixels are overwritten by copyTo.
            Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

            //Instantiate a new Renderscript
            RenderScript rs = RenderScript.create(context);

            //Create an Intrinsic Blur Script using the Renderscript
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
            Allocation allIn = Allocation.createFromBitmap(rs, inputBitmap);
            Allocation allOut = Allocation.createFromBitmap(rs, outputBitmap);

            //Set the radius of the blur
            scriptIntrinsicBlur.setRadius(radius);

            //Perform the Renderscript
            scriptIntrinsicBlur.setInput(allIn);
            scriptIntrinsicBlur.forEach(allOut);

            //Copy the final bitmap created by the out Allocation to the outBitmap
            allOut.copyTo(outputBitmap);

            allIn.destroy();
            allOut.destroy();
            scriptIntrinsicBlur.destroy();
            rs.destroy();
            return outputBitmap;

        } else {
            return image;
        }
    }
}
