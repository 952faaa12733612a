// Stand-in for the photo filters library (info.androidhive:imagefilters, package com.zomato.photofilters,
// not served by Maven): FilterPack. Own set of colour-matrix filters.
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    /** Returns a list of ready filters. */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Bright", levels(1f, 35f)));
        filters.add(new Filter("Contrast", levels(1.35f, -45f)));
        filters.add(new Filter("Fade", levels(0.75f, 40f)));

        ColorMatrix vivid = new ColorMatrix();
        vivid.setSaturation(1.8f);
        filters.add(new Filter("Vivid", vivid));

        ColorMatrix mono = new ColorMatrix();
        mono.setSaturation(0f);
        filters.add(new Filter("Mono", mono));

        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0f);
        ColorMatrix brown = new ColorMatrix();
        brown.setScale(1f, 0.9f, 0.72f, 1f);
        sepia.postConcat(brown);
        filters.add(new Filter("Sepia", sepia));

        ColorMatrix warm = new ColorMatrix();
        warm.setScale(1.15f, 1.03f, 0.85f, 1f);
        filters.add(new Filter("Warm", warm));

        ColorMatrix cool = new ColorMatrix();
        cool.setScale(0.85f, 1f, 1.15f, 1f);
        filters.add(new Filter("Cool", cool));
        return filters;
    }

    /** Scales R, G and B by scale, then adds offset (brightness/contrast). */
    private static ColorMatrix levels(float scale, float offset) {
        return new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
    }
}
