/*
 * Turns row-count arrays into collage templates: each public method passes six layouts for its
 * photo count, and addGrids makes two templates per layout, upright and transposed, so each count
 * yields twelve templates numbered 1 to 12. buildGrid cuts the square canvas into cells and tags
 * each corner with the indices of the dividers it sits on, with 0 for the outer border. point
 * applies the transpose to each corner.
 */
package com.bramerel.suit.collage.widget.template;

import android.content.Context;
import android.graphics.Point;

import com.bramerel.suit.collage.collage.CollageCell;
import com.bramerel.suit.collage.collage.LibCollagePoint;
import com.bramerel.suit.collage.collage.LibTemplateRes;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes.FitType;
import org.obvivex.sysresource.resource.WBRes.LocationType;

/**
 * Builds the templates for 5 to 9 photos as grids of rows on the 3060 x 3060 canvas, each also
 * turned on its side (columns). Horizontal dividers carry their numbers 1.. and the vertical
 * dividers inside row r the numbers r * 10 + 1.., so the adjust handles move one divider at a
 * time. Names are "g&lt;count&gt;_&lt;k&gt;", icons "template/&lt;count&gt;/icon/&lt;k&gt;.png".
 */
public class TemplateSetBuilder {
    /**
     * Every row and column count used, 1 to 5, divides 3060 exactly, so integer cell bounds leave
     * no rounding gaps.
     */
    private static final int SIZE = 3060;
    private final Context context;

    public TemplateSetBuilder(Context context) {
        this.context = context;
    }

    public void addFiveImageTemplates(List<LibTemplateRes> templates, Context context, int padding, int space, int type, int index) {
        // Each array lists the photos per row and sums to the count, e.g. {2, 3} is two photos
        // above three.
        addGrids(templates, 5, new int[][]{{2, 3}, {3, 2}, {1, 2, 2}, {2, 1, 2}, {2, 2, 1}, {1, 3, 1}}, padding, space, type, index);
    }

    public void addSixImageTemplates(List<LibTemplateRes> templates, Context context, int padding, int space, int type, int index) {
        addGrids(templates, 6, new int[][]{{3, 3}, {2, 2, 2}, {1, 2, 3}, {3, 2, 1}, {2, 4}, {1, 4, 1}}, padding, space, type, index);
    }

    public void addSevenImageTemplates(List<LibTemplateRes> templates, Context context, int padding, int space, int type, int index) {
        addGrids(templates, 7, new int[][]{{3, 4}, {4, 3}, {2, 3, 2}, {3, 1, 3}, {1, 3, 3}, {2, 2, 3}}, padding, space, type, index);
    }

    public void addEightImageTemplates(List<LibTemplateRes> templates, Context context, int padding, int space, int type, int index) {
        addGrids(templates, 8, new int[][]{{4, 4}, {3, 2, 3}, {2, 2, 2, 2}, {3, 3, 2}, {2, 4, 2}, {1, 3, 4}}, padding, space, type, index);
    }

    public void addNineImageTemplates(List<LibTemplateRes> templates, Context context, int padding, int space, int type, int index) {
        addGrids(templates, 9, new int[][]{{3, 3, 3}, {2, 3, 4}, {4, 1, 4}, {3, 2, 2, 2}, {2, 2, 3, 2}, {4, 5}}, padding, space, type, index);
    }

    private void addGrids(List<LibTemplateRes> templates, int count, int[][] layouts, int padding, int space, int type, int index) {
        int k = 1;
        for (int[] rows : layouts) {
            // turned 0 gives an odd k and turned 1 an even k, e.g. layout {2, 3} becomes g5_1
            // upright and g5_2 as two columns.
            for (int turned = 0; turned < 2; turned++) {
                LibTemplateRes res = new LibTemplateRes();
                res.setName("g" + count + "_" + k);
                res.setIconFileName("template/" + count + "/icon/" + k + ".png");
                res.setIconType(LocationType.ASSERT);
                res.setItems(buildGrid(rows, turned == 1, padding, space, type));
                res.setSpacing(space);
                // The corner radius takes the same value as the spacing.
                res.setRadius(space);
                // The type argument becomes the page index here and is also passed to every cell.
                res.setPageIndex(type);
                res.setMaxItems(count);
                res.setImageType(LocationType.ASSERT);
                res.setFitType(FitType.TITLE);
                res.setTemplateMode(LibTemplateRes.TemplateModeEnum.TEMPLATE_MODE_NORMAL);
                templates.add(res);
                k++;
                index++;
            }
        }
    }

    /**
     * One row a value of rows, split into that many equal columns; turned swaps x and y, so rows
     * become columns. Cells run row by row, left to right, points clockwise from the top-left.
     */
    List<CollageCell> buildGrid(int[] rows, boolean turned, int padding, int space, int type) {
        List<CollageCell> cells = new ArrayList<>();
        for (int r = 0; r < rows.length; r++) {
            // Row bounds come from integer division, e.g. two rows give 0..1530 and 1530..3060.
            int top = SIZE * r / rows.length;
            int bottom = SIZE * (r + 1) / rows.length;
            // Horizontal divider indices: the outer top and bottom edges are 0 and the divider
            // between rows r-1 and r is r, so with three rows the inner lines are 1 and 2.
            int hTop = r == 0 ? 0 : r;
            int hBottom = r == rows.length - 1 ? 0 : r + 1;
            for (int c = 0; c < rows[r]; c++) {
                int left = SIZE * c / rows[r];
                int right = SIZE * (c + 1) / rows[r];
                // Vertical divider indices restart in each row: between columns c-1 and c of row r
                // the index is (r+1)*10+c, e.g. row 1 of {2, 3} has dividers 21 and 22, while
                // outer edges stay 0.
                int vLeft = c == 0 ? 0 : (r + 1) * 10 + c;
                int vRight = c == rows[r] - 1 ? 0 : (r + 1) * 10 + c + 1;
                List<LibCollagePoint> points = new ArrayList<>();
                points.add(point(left, top, vLeft, hTop, turned));
                if (turned) {
                    // Clockwise order on the turned grid runs down the left side first.
                    points.add(point(left, bottom, vLeft, hBottom, true));
                    points.add(point(right, bottom, vRight, hBottom, true));
                    points.add(point(right, top, vRight, hTop, true));
                } else {
                    points.add(point(right, top, vRight, hTop, false));
                    points.add(point(right, bottom, vRight, hBottom, false));
                    points.add(point(left, bottom, vLeft, hBottom, false));
                }
                // Cells are added row by row, left to right in upright coordinates, and that is
                // the cell order of the template.
                cells.add(new CollageCell(points, type, space, padding));
            }
        }
        return cells;
    }

    private LibCollagePoint point(int x, int y, int vertical, int horizontal, boolean turned) {
        LibCollagePoint pt = new LibCollagePoint();
        // Transposing swaps x and y and also the two indices, since a divider between rows becomes
        // a vertical line on the turned grid.
        if (turned) {
            pt.setPoint(new Point(y, x));
            pt.setVerticalLineIndex(horizontal);
            pt.setHorizontalLineIndex(vertical);
        } else {
            pt.setPoint(new Point(x, y));
            pt.setVerticalLineIndex(vertical);
            pt.setHorizontalLineIndex(horizontal);
        }
        return pt;
    }
}
