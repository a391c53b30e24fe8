/*
 * Slider page transformer that flips each page about its horizontal centre axis, linking page
 * position to X rotation.
 */
package main.smart.paaet.application;

import android.view.View;

import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.nineoldandroids.view.ViewHelper;

public class FlipVerticalTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        float rotate = (position*-180f);
        float alpha = 1f;
        // Example: position 0.6 gives -108 degrees, past -90, so the page is hidden.
        if(rotate > 90f || rotate < -90f){
            alpha = 0f;
        }
        ViewHelper.setAlpha(view,  alpha);
        ViewHelper.setPivotY(view, view.getHeight() * 0.5f);
        ViewHelper.setPivotX(view, view.getWidth() * 0.5f);
        ViewHelper.setRotationX(view, rotate);

    }
}
