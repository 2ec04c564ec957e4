/*
 * Plain JUnit checks of template geometry on a 3060 by 3060 canvas. The shoelace area helpers
 * check that a template's cells add up to the whole canvas, within 1 unit of tolerance. Templates
 * come from TemplateSetBuilder, a divider is moved with computeExtent and movePointsOnSide, and a
 * pack's XML is read with TemplateLoader.
 */
package com.bramerel.suit.collage.widget.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.bramerel.suit.collage.collage.CollageCell;
import com.bramerel.suit.collage.collage.LibCollagePoint;
import com.bramerel.suit.collage.collage.LibTemplateRes;
import com.bramerel.suit.collage.collage.TemplateLoader;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Template geometry on the 3060 canvas: cells that tile it, dividers that move, packs that load. */
public class TemplateGeometryTest {

    /**
     * Shoelace area: sums the cross products of consecutive vertices, with the modulo wrapping the
     * last vertex back to the first, and halves the absolute value so either winding gives a
     * positive area. For 0,0 1530,0 1530,3060 0,3060 the sum is 2 × 1530 × 3060, so the area is
     * 1530 × 3060.
     */
    private static double area(CollageCell cell) {
        List<LibCollagePoint> pts = cell.getPoints();
        double sum = 0;
        for (int i = 0; i < pts.size(); i++) {
            Point a = pts.get(i).getPoint(), b = pts.get((i + 1) % pts.size()).getPoint();
            // The products are taken in double, so large coordinates cannot overflow int.
            sum += (double) a.x * b.y - (double) b.x * a.y;
        }
        return Math.abs(sum) / 2;
    }

    private static double totalArea(List<CollageCell> cells) {
        double total = 0;
        for (CollageCell cell : cells) {
            total += area(cell);
        }
        return total;
    }

    @Test
    public void templatesForFiveToNinePhotosTileTheCanvasWithOneCellAPhoto() {
        // Only one branch runs for each count, so each template list holds just that count's
        // templates.
        TemplateSetBuilder builder = new TemplateSetBuilder(null);
        for (int count = 5; count <= 9; count++) {
            List<LibTemplateRes> templates = new ArrayList<>();
            if (count == 5) builder.addFiveImageTemplates(templates, null, 10, 10, 0, 0);
            if (count == 6) builder.addSixImageTemplates(templates, null, 10, 10, 0, 0);
            if (count == 7) builder.addSevenImageTemplates(templates, null, 10, 10, 0, 0);
            if (count == 8) builder.addEightImageTemplates(templates, null, 10, 10, 0, 0);
            if (count == 9) builder.addNineImageTemplates(templates, null, 10, 10, 0, 0);
            assertTrue(templates.size() > 0);
            for (LibTemplateRes res : templates) {
                assertEquals(res.getName(), count, res.getItems().size());
                // The total area of the cells must equal the canvas area, 3060², within 1.
                assertEquals(res.getName(), 3060.0 * 3060.0, totalArea(res.getItems()), 1.0);
            }
        }
    }

    @Test
    public void aSharedDividerMovesInEveryCellAndStopsShortOfTheNextLine() {
        // Two rows, 2 then 3 cells: horizontal divider 1 at y = 1530.
        List<CollageCell> cells = new TemplateSetBuilder(null).buildGrid(new int[]{2, 3}, false, 0, 0, 0);
        // Keeps the tightest limits over all cells: the smallest getMinBound and the largest
        // getMaxBound.
        int upper = Integer.MAX_VALUE, lower = Integer.MIN_VALUE;
        for (CollageCell cell : cells) {
            CollageCell.CollageHandle extent = cell.computeExtent(1, 1, cell.new CollageHandle());
            upper = Math.min(upper, extent.getMinBound());
            lower = Math.max(lower, extent.getMaxBound());
        }
        // Each row keeps at least 200 units: the line may move from 200 - 1530 to 3060 - 200 - 1530.
        assertEquals(1330, upper);
        assertEquals(-1330, lower);
        for (CollageCell cell : cells) {
            // Every cell moves its points on that side by 500, which puts the line at 2030. The
            // two upper cells become 3060 wide in total and 2030 high, and the three lower cells
            // 1030 high, which gives the two per-cell areas checked below.
            cell.movePointsOnSide(1, 1, 500);
        }
        assertEquals(3060.0 * 3060.0, totalArea(cells), 1.0);
        assertEquals(3060.0 * 2030.0 / 2, area(cells.get(0)), 1.0);
        // Index 4 is the last cell of the lower row, since the two upper cells come first.
        assertEquals(3060.0 * 1030.0 / 3, area(cells.get(4)), 1.0);
    }

    @Test
    public void aPackTemplateReadsOneCellAPolygon() throws Exception {
        // Two rectangles that split the canvas at x 1530.
        String xml = "<template><cell points=\"0,0 1530,0 1530,3060 0,3060\"/>"
                + "<cell points=\"1530,0 3060,0 3060,3060 1530,3060\"/></template>";
        LibTemplateRes res = new LibTemplateRes();
        // The resource gets an empty item list before the loader fills it.
        res.setItems(new ArrayList<CollageCell>());
        res.setSpacing(12);
        TemplateLoader.load(new ByteArrayInputStream(xml.getBytes("UTF-8")), res);
        assertEquals(2, res.getItems().size());
        // The cell's inset is taken from the spacing set on the resource before loading.
        assertEquals(12, res.getItems().get(1).getInset());
        assertEquals(new Point(1530, 0), res.getItems().get(1).getPoints().get(0).getPoint());
        assertEquals(3060.0 * 3060.0, totalArea(res.getItems()), 1.0);
    }
}
