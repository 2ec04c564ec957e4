/*
 * Builds the gradient backgrounds once, in the constructor. Each of the thirty colour-id pairs is
 * turned into two colours through the context's resources and given a starting direction. Each is
 * then wrapped in a GradientBackgroundRes named G1 upward, whose constructor turns that direction
 * into its default rotate index. The one list serves the ResManager count and index calls and also
 * getResList, which returns the list object itself.
 */
package com.miribex.insquarelite.manager.resource.mg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.miribex.insquarelite.manager.resource.GradientBackgroundRes;

import org.obvivex.lib.resource.manager.ResManager;
import org.obvivex.sysresource.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

import resources.ResourceIds;

/**
 * The gradient backgrounds, from the app's gradient colour pairs; directions repeat the
 * background picker's gradient group, then run top to bottom.
 */
public class GradientManager implements ResManager {
    private final List<WBRes> resList = new ArrayList<>();

    public GradientManager(Context context) {
        // Each row is a start then an end colour id; the row index fixes both the list position
        // and the name, so row 0 is G1.
        int[][] pairs = {
                {ResourceIds.gradient1Start, ResourceIds.gradient1End},
                {ResourceIds.gradient2Start, ResourceIds.gradient2End},
                {ResourceIds.gradient3Start, ResourceIds.gradient3End},
                {ResourceIds.gradient4Start, ResourceIds.gradient4End},
                {ResourceIds.gradient5Start, ResourceIds.gradient5End},
                {ResourceIds.gradient6Start, ResourceIds.gradient6End},
                {ResourceIds.gradient7Start, ResourceIds.gradient7End},
                {ResourceIds.gradient8Start, ResourceIds.gradient8End},
                {ResourceIds.gradient9Start, ResourceIds.gradient9End},
                {ResourceIds.gradient10Start, ResourceIds.gradient10End},
                {ResourceIds.gradient11Start, ResourceIds.gradient11End},
                {ResourceIds.gradient12Start, ResourceIds.gradient12End},
                {ResourceIds.gradient13Start, ResourceIds.gradient13End},
                {ResourceIds.gradient14Start, ResourceIds.gradient14End},
                {ResourceIds.gradient15Start, ResourceIds.gradient15End},
                {ResourceIds.gradient16Start, ResourceIds.gradient16End},
                {ResourceIds.gradient17Start, ResourceIds.gradient17End},
                {ResourceIds.gradient18Start, ResourceIds.gradient18End},
                {ResourceIds.gradient19Start, ResourceIds.gradient19End},
                {ResourceIds.gradient20Start, ResourceIds.gradient20End},
                {ResourceIds.gradient21Start, ResourceIds.gradient21End},
                {ResourceIds.gradient22Start, ResourceIds.gradient22End},
                {ResourceIds.gradient23Start, ResourceIds.gradient23End},
                {ResourceIds.gradient24Start, ResourceIds.gradient24End},
                {ResourceIds.gradient25Start, ResourceIds.gradient25End},
                {ResourceIds.gradient26Start, ResourceIds.gradient26End},
                {ResourceIds.gradient27Start, ResourceIds.gradient27End},
                {ResourceIds.gradient28Start, ResourceIds.gradient28End},
                {ResourceIds.gradient29Start, ResourceIds.gradient29End},
                {ResourceIds.gradient30Start, ResourceIds.gradient30End},
        };
        // These are the starting directions for the first sixteen pairs only; later pairs fall
        // back to top to bottom in the loop below. GradientBackgroundRes finds each one's place in
        // its ORIENTATIONS table to get the default rotate index, so TL_BR gives 7 and LEFT_RIGHT
        // gives 6.
        GradientDrawable.Orientation[] orientations = {
                GradientDrawable.Orientation.LEFT_RIGHT,
                GradientDrawable.Orientation.LEFT_RIGHT,
                GradientDrawable.Orientation.TR_BL,
                GradientDrawable.Orientation.TOP_BOTTOM,
                GradientDrawable.Orientation.TL_BR,
                GradientDrawable.Orientation.TOP_BOTTOM,
                GradientDrawable.Orientation.TL_BR,
                GradientDrawable.Orientation.TOP_BOTTOM,
                GradientDrawable.Orientation.LEFT_RIGHT,
                GradientDrawable.Orientation.TL_BR,
                GradientDrawable.Orientation.TOP_BOTTOM,
                GradientDrawable.Orientation.TL_BR,
                GradientDrawable.Orientation.LEFT_RIGHT,
                GradientDrawable.Orientation.TL_BR,
                GradientDrawable.Orientation.TR_BL,
                GradientDrawable.Orientation.TOP_BOTTOM,
        };
        for (int i = 0; i < pairs.length; i++) {
            // The two colours, start first, make the drawable's two colour stops in the current
            // direction.
            int[] colors = {context.getResources().getColor(pairs[i][0]), context.getResources().getColor(pairs[i][1])};
            // For example, i = 3 takes TOP_BOTTOM from the array, while i = 20, past its sixteen
            // entries, takes the TOP_BOTTOM fallback, rotate index 0.
            GradientDrawable.Orientation orientation = i < orientations.length
                    ? orientations[i] : GradientDrawable.Orientation.TOP_BOTTOM;
            // The name counts from 1, so pair i is G(i+1) at position i.
            resList.add(new GradientBackgroundRes("G" + (i + 1), colors, orientation));
        }
    }

    /**
     * This is the list itself, not a copy, so changes made through it, or a rotate index set on
     * one of its entries, also show through getRes.
     */
    public List<WBRes> getResList() {
        return resList;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /** Null outside 0..getCount()-1. */
    @Override
    public WBRes getRes(int index) {
        return index >= 0 && index < resList.size() ? resList.get(index) : null;
    }
}
