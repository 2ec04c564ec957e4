/*
 * Builds the list of collage layouts for one picture count and serves it through ResManager's
 * count and lookup methods. A constructor converts dp gaps to pixels, may record a source picture
 * size, and then calls loadTemplates. loadTemplates clears the shared templates list and refills
 * it for the requested templateType. Hand-built layouts are lists of CollageCell polygons whose
 * corners come from the point helpers in a 0..3060 square space, and createTemplateRes wraps each
 * list. Other layouts point at asset folders through createPackTemplate, and types 5 to 9 are
 * filled by a TemplateSetBuilder. getCount and getRes only read the list, so they reflect the most
 * recent loadTemplates call.
 */
package com.bramerel.suit.collage.widget.template;

import android.content.Context;
import android.graphics.Point;

import com.bramerel.suit.collage.collage.LibCollagePoint;
import com.bramerel.suit.collage.collage.LibTemplateRes;
import com.bramerel.suit.collage.collage.CollageCell;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes.FitType;
import org.obvivex.sysresource.resource.WBRes.LocationType;
import org.obvivex.sysutillib.io.FileLocation;

import util.ScreenUtils;
import org.obvivex.lib.resource.manager.ResManager;

/**
 * Implements ResManager over one in-memory list that is built per loadTemplates call. Callers read
 * it by position. The list is replaced only when loadTemplates runs again, for example after
 * setSourceSize.
 */
public class CollageTemplateList implements ResManager {

    /**
     * Holds the built templates in display order, and the list order is exactly the order of the
     * add calls below. loadTemplates clears and refills it. buildCollageTemplates appends to the
     * same object through a local alias. Moving an add call therefore changes the position getRes
     * returns for that template.
     */
    private List<LibTemplateRes> templates = new ArrayList<LibTemplateRes>();
    /**
     * Needed by the CollageCell constructors that take a mask asset path, and by
     * createPackTemplate, which stores it on every pack template. Both constructors assign it
     * before calling loadTemplates; that order matters because the type branches read it while
     * building.
     */
    private Context context;
    /**
     * Source picture width, used only by the templateType 1 branch to add the aspect-fitted g1_01
     * layout. While either dimension is 0 or negative, g1_01 is skipped. Only setSourceSize
     * changes these fields, and the new size has no effect until loadTemplates runs again.
     */
    private int sourceWidth = 0;
    private int sourceHeight = 0;

    /**
     * Builds the list without recording a source size, so sourceWidth and sourceHeight stay 0. For
     * templateType 1 the aspect-fitted g1_01 entry is therefore left out, and the first
     * single-picture layout is g1_02 at index 0.
     */
    public CollageTemplateList(Context context, int templateType) {
        this.context = context;
        // borderSpace is converted from 0 dp and collageSpace from 10 dp, both through ScreenUtils
        // using the context's display.
        int borderSpace = ScreenUtils.dip2px(context, 0.0f);
        int collageSpace = ScreenUtils.dip2px(context, 10.0f);
        // The parameter order is loadTemplates(padding, space, type, templateType), so
        // collageSpace fills both padding and space and borderSpace arrives as type. Swapping the
        // first three arguments would put the converted 0 dp value into template spacing instead
        // of the cell and page values.
        loadTemplates(collageSpace, collageSpace, borderSpace, templateType);
    }

    /**
     * Same as the two-argument constructor, except that for templateType 1 it first records a
     * source size so that g1_01 can match the picture's aspect ratio. For any other templateType
     * the size arguments are not stored at all.
     */
    public CollageTemplateList(Context context, int templateType, int sourceWidth, int sourceHeight) {
        this.context = context;
        int borderSpace = ScreenUtils.dip2px(context, 0.0f);
        int collageSpace = ScreenUtils.dip2px(context, 10.0f);
        if (templateType == 1) {
            // If either dimension is 0, the size falls back to 300x400, so this constructor gives
            // type 1 a portrait g1_01 frame 2295 wide whenever a dimension is missing. Negative
            // sizes are not replaced; they are stored as given and make loadTemplates skip g1_01.
            if (sourceWidth == 0 || sourceHeight == 0) {
                sourceWidth = 300;
                sourceHeight = 400;
            }
            // Must happen before loadTemplates, because the type 1 branch reads sourceWidth and
            // sourceHeight while building and would otherwise see 0 and drop g1_01.
            setSourceSize(sourceWidth, sourceHeight);
        }
        loadTemplates(collageSpace, collageSpace, borderSpace, templateType);
    }

    /**
     * Rebuilds the list for one templateType, which is the number of pictures from 1 to 20. Types
     * 1, 3 and 4 are mostly built inline, type 2 through buildCollageTemplates, types 5 to 9
     * through TemplateSetBuilder, and 10 to 20 from asset folders only. padding and space feed the
     * cells and the templates. type is passed as the page value of most templates, and some
     * layouts also pass it as a cell value. Any other templateType leaves the list empty, so
     * getCount then returns 0 and getRes returns null.
     */
    public void loadTemplates(int padding, int space, int type, int templateType) {
        // Clearing first makes repeated calls replace the previous set rather than grow it.
        // Without this, a second call for another picture count would mix layouts for different
        // counts in one list.
        templates.clear();
        // These first objects are only starting values. Each hand-built template below assigns
        // fresh points and items lists before creating its cells, so no two templates are given
        // the same list object.
        CollageCell cell = new CollageCell();
        List<CollageCell> items = new ArrayList<CollageCell>();
        List<LibCollagePoint> points = new ArrayList<>();
        // Single-picture layouts: every template here holds exactly one cell. index counts
        // positions from 1 when g1_01 is added and from 0 when it is not.
        if (templateType == 1) {
            int drawWidth = 0;
            int drawHeight = 0;
            int left = 0;
            int top = 0;
            int index = 0;
            // g1_01 exists only when both source dimensions are positive. The frame is fitted
            // inside the 3060 square: the longer side becomes 3060, the shorter side is scaled by
            // the same ratio and rounded half up, and the frame is centered on the shorter axis.
            if (sourceWidth > 0 && sourceHeight > 0) {
                // Portrait case, worked for the 300x400 fallback: drawWidth = (int)(300 * 3060 /
                // 400 + 0.5) = (int)2295.5 = 2295. Then left = (3060 - 2295) / 2 = 382 by integer
                // division, so the frame spans x 382..2677 at full height.
                if (sourceHeight > sourceWidth) {
                    drawWidth = (int) (sourceWidth * 3060.0f / sourceHeight + 0.5f);
                    drawHeight = 3060;
                    left = (3060 - drawWidth)/2;
                } else {
                    drawWidth = 3060;
                    drawHeight = (int) (sourceHeight * 3060.0f / sourceWidth + 0.5f);
                    top = (3060 - drawHeight)/2;
                }
                points = new ArrayList<>();
                // Corners go clockwise from top-left: top-left, top-right, bottom-right,
                // bottom-left. makeRectPoints uses the same order, and most rectangles below
                // follow it.
                points.add(makePoint(left, top));
                points.add(makePoint(left + drawWidth, top));
                points.add(makePoint(left + drawWidth, top + drawHeight));
                points.add(makePoint(left, top + drawHeight));
                // This cell takes 0, 0, 0 after the points, unlike the 10, 30, 30 of the inset
                // single layouts below. g1_09 is the only other single cell built with three
                // zeros.
                cell = new CollageCell(points, 0, 0, 0);
                items = new ArrayList<>();
                items.add(cell);
                // The 10 passed here lands in setPageIndex through createTemplateRes's borderSize
                // parameter, and index 0 is used because g1_01 is always first when present.
                templates.add(createTemplateRes("g1_01", FitType.TITLE, "template/1/01.png",
                        items, 10, 0, space));
                // From here index holds the next template's position, so g1_02 gets 1 when g1_01
                // was added and 0 otherwise.
                index = 1;
            }

            points = new ArrayList<>();
            // g1_02: a square inset by 30 on every side, spanning 30..3030 on both axes, with cell
            // values 10, 30, 30.
            points.add(makePoint(30, 30));
            points.add(makePoint(3030, 30));
            points.add(makePoint(3030, 3030));
            points.add(makePoint(30, 3030));
            cell = new CollageCell(points, 10, 30, 30);
            items = new ArrayList<>();
            items.add(cell);
            templates.add(createTemplateRes("g1_02", FitType.TITLE, "template/1/02.png",
                    items, 10, index, space));
            index += 1;

            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 3060));
            points.add(makePoint(0, 3060));
            // g1_03 covers the full square and gets its outline from a mask image loaded through
            // the context. The point list only sets the cell's bounds. setMaskScaled(true) is
            // called on it before it is added.
            cell = new CollageCell(points, 10, 30, 30, "template/mask/mask_heart.png", context);
            cell.setMaskScaled(true);
            items = new ArrayList<>();
            items.add(cell);
            templates.add(createTemplateRes("g1_03", FitType.TITLE, "template/1/03.png",
                    items, 10, index, space));
            index += 1;

            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 3060));
            points.add(makePoint(0, 3060));
            // g1_04 is built like g1_03 with a different mask asset. It also calls
            // setSwappable(false), which g1_03 does not.
            cell = new CollageCell(points, 10, 30, 30, "template/mask/mask_circle.png", context);
            cell.setMaskScaled(true);
            cell.setSwappable(false);
            items = new ArrayList<>();
            items.add(cell);
            templates.add(createTemplateRes("g1_04", FitType.TITLE, "template/1/04.png",
                    items, 10, index, space));
            index += 1;

            points = new ArrayList<>();
            // g1_05: an eight-corner outline, symmetric about x near 1533 (933 and 2133, 386 and
            // 2680 are mirror pairs). It has a notch at the top center at (1532,686) and a single
            // lowest point at (1533,2676).
            points.add(makePoint(933, 386));
            points.add(makePoint(1532, 686));
            points.add(makePoint(2133, 386));
            points.add(makePoint(2680, 850));
            points.add(makePoint(2680, 1653));
            points.add(makePoint(1533, 2676));
            points.add(makePoint(386, 1653));
            points.add(makePoint(386, 850));
            cell = new CollageCell(points, 10, 30, 30);
            items = new ArrayList<>();
            items.add(cell);
            templates.add(createTemplateRes("g1_05", FitType.TITLE, "template/1/05.png",
                    items, 10, index, space));
            index += 1;

            points = new ArrayList<>();
            // g1_06: a diamond whose four corners sit 1220 from the center 1530 along each axis
            // (310 and 2750), listed clockwise from the top.
            points.add(makePoint(1530, 310));
            points.add(makePoint(2750, 1530));
            points.add(makePoint(1530, 2750));
            points.add(makePoint(310, 1530));
            cell = new CollageCell(points, 10, 30, 30);
            items = new ArrayList<>();
            items.add(cell);
            templates.add(createTemplateRes("g1_06", FitType.TITLE, "template/1/06.png",
                    items, 10, index, space));
            index += 1;

            points = new ArrayList<>();
            // g1_07: a hexagon with vertical sides at x 409 and 2650 and apexes at y 310 and 2750,
            // centered on 1530.
            points.add(makePoint(1530, 310));
            points.add(makePoint(2650, 920));
            points.add(makePoint(2650, 2138));
            points.add(makePoint(1530, 2750));
            points.add(makePoint(409, 2138));
            points.add(makePoint(409, 920));
            cell = new CollageCell(points, 10, 30, 30);
            items = new ArrayList<>();
            items.add(cell);
            templates.add(createTemplateRes("g1_07", FitType.TITLE, "template/1/07.png",
                    items, 10, index, space));
            index += 1;

            points = new ArrayList<>();
            // g1_08: a parallelogram leaning right. The top edge runs x 852..2994 at y 64 and the
            // bottom edge x 63..2207 at y 2994, so both edges are about 2140 long.
            points.add(makePoint(852, 64));
            points.add(makePoint(2994, 64));
            points.add(makePoint(2207, 2994));
            points.add(makePoint(63, 2994));
            cell = new CollageCell(points, 10, 30, 30);
            items = new ArrayList<>();
            items.add(cell);
            templates.add(createTemplateRes("g1_08", FitType.TITLE, "template/1/08.png",
                    items, 10, index, space));
            index += 1;

            points = new ArrayList<>();
            // g1_09: the full square. The cell takes 0, 0, 0 and the template takes 0 as its page
            // value, where the inset layouts above use 10.
            points.add(makePoint(0, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 3060));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 0, 0, 0);
            items = new ArrayList<>();
            items.add(cell);
            templates.add(createTemplateRes("g1_09", FitType.TITLE, "template/1/09.png",
                    items, 0, index, space));
            index += 1;

            points = new ArrayList<>();
            // g1_10 to g1_13 pass type, not a literal, as their page value, and their cells use
            // 10, 0, 0. g1_10 is a full-height band x 500..2560, which is 2060 wide and centered
            // on 1530.
            points.add(makePoint(500, 0));
            points.add(makePoint(2560, 0));
            points.add(makePoint(2560, 3060));
            points.add(makePoint(500, 3060));
            cell = new CollageCell(points, 10, 0, 0);
            items = new ArrayList<>();
            items.add(cell);
            templates.add(createTemplateRes("g1_10", FitType.TITLE, "template/1/10.png",
                    items, type, index, space));
            index += 1;

            points = new ArrayList<>();
            // g1_11: the same 2060 band turned horizontal, spanning y 500..2560 across the full
            // width.
            points.add(makePoint(0, 500));
            points.add(makePoint(3060, 500));
            points.add(makePoint(3060, 2560));
            points.add(makePoint(0, 2560));
            cell = new CollageCell(points, 10, 0, 0);
            items = new ArrayList<>();
            items.add(cell);
            templates.add(createTemplateRes("g1_11", FitType.TITLE, "template/1/11.png",
                    items, type, index, space));
            index += 1;

            points = new ArrayList<>();
            // g1_12: a narrower full-height band, x 750..2310, which is 1560 wide and also
            // centered on 1530.
            points.add(makePoint(750, 0));
            points.add(makePoint(2310, 0));
            points.add(makePoint(2310, 3060));
            points.add(makePoint(750, 3060));
            cell = new CollageCell(points, 10, 0, 0);
            items = new ArrayList<>();
            items.add(cell);
            templates.add(createTemplateRes("g1_12", FitType.TITLE, "template/1/12.png",
                    items, type, index, space));
            index += 1;

            points = new ArrayList<>();
            // g1_13: a square inset by 300 on every side, 300..2760. It is the last single layout,
            // so index is not advanced after it.
            points.add(makePoint(300, 300));
            points.add(makePoint(2760, 300));
            points.add(makePoint(2760, 2760));
            points.add(makePoint(300, 2760));
            cell = new CollageCell(points, 10, 0, 0);
            items = new ArrayList<>();
            items.add(cell);
            templates.add(createTemplateRes("g1_13", FitType.TITLE, "template/1/13.png",
                    items, type, index, space));
        } else if (templateType == 2) {
            // Two-picture layouts are appended by buildCollageTemplates, starting its running
            // index at 0.
            buildCollageTemplates(padding, space, type, 0);
        } else if (templateType == 3) {
            // Three-picture layouts. Corners on an inner divider are made with makeTypedPoint: the
            // third argument tags the vertical divider and the fourth the horizontal one. g3_5 is
            // a left half plus a right half cut at y 1530. Points on x = 1530 carry vertical index
            // 1, points on y = 1530 carry horizontal index 1, and outer corners use plain
            // makePoint.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makeTypedPoint(1530, 0, 1, 0));
            points.add(makeTypedPoint(1530, 3060, 1, 0));
            points.add(makePoint(0, 3060));
            // Split cells here take (10, space, padding) after the points. The masked layouts
            // further down use (0, space, space) instead.
            cell = new CollageCell(points, 10, space, padding);
            items = new ArrayList<>();
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1530, 0, 1, 0));
            points.add(makePoint(3060, 0));
            points.add(makeTypedPoint(3060, 1530, 0, 1));
            // (1530,1530) is tagged (1, 1) because it lies on both dividers. Every cell that
            // touches this corner repeats the same tags, so the three cells agree on where the
            // dividers are.
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            points.add(makeTypedPoint(3060, 1530, 0, 1));
            points.add(makePoint(3060, 3060));
            points.add(makeTypedPoint(1530, 3060, 1, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            // Templates in this branch pass type as the page value and number themselves through
            // the literal index argument (0, 1, 2 and so on) instead of a running counter.
            // Inserting a layout therefore means editing the later literals by hand.
            templates.add(createTemplateRes("g3_5", FitType.TITLE, "template/g3_5.png",
                    items, type, 0, space));

            // g3_6 mirrors g3_5: the left half is split at y 1530 and the right half runs the full
            // height. The same x = 1530 and y = 1530 tags are reused.
            items = new ArrayList<>();
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makeTypedPoint(1530, 0, 1, 0));
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            points.add(makeTypedPoint(0, 1530, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 1530, 0, 1));
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            points.add(makeTypedPoint(1530, 3060, 1, 0));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1530, 0, 1, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 3060));
            points.add(makeTypedPoint(1530, 3060, 1, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            templates.add(createTemplateRes("g3_6", FitType.TITLE, "template/g3_6.png",
                    items, type, 1, space));

            // g3_8: two top quarters and a full-width bottom half. The horizontal divider at y
            // 1530 spans the whole width, while the vertical divider at x 1530 only runs down to
            // it.
            items = new ArrayList<>();
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makeTypedPoint(1530, 0, 1, 0));
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            points.add(makeTypedPoint(0, 1530, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1530, 0, 1, 0));
            // Built with makeTypedPoint and zero tags. It yields the same coordinates as
            // makePoint(3060, 0), because makePoint's rounding leaves whole non-negative numbers
            // unchanged.
            points.add(makeTypedPoint(3060, 0, 0, 0));
            points.add(makeTypedPoint(3060, 1530, 0, 1));
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 1530, 0, 1));
            points.add(makeTypedPoint(3060, 1530, 0, 1));
            points.add(makePoint(3060, 3060));
            points.add(makeTypedPoint(0, 3060, 0, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            templates.add(createTemplateRes("g3_8", FitType.TITLE, "template/g3_8.png",
                    items, type, 2, space));

            // g3_7: a full-width top half and two bottom quarters, the vertical divider at x 1530
            // running only from y 1530 down.
            items = new ArrayList<>();
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(3060, 0));
            points.add(makeTypedPoint(3060, 1530, 0, 1));
            points.add(makeTypedPoint(0, 1530, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 1530, 0, 1));
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            points.add(makeTypedPoint(1530, 3060, 1, 0));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            points.add(makeTypedPoint(3060, 1530, 0, 1));
            points.add(makePoint(3060, 3060));
            points.add(makeTypedPoint(1530, 3060, 1, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            templates.add(createTemplateRes("g3_7", FitType.TITLE, "template/g3_7.png",
                    items, type, 3, space));

            //g3_n_9
            items = new ArrayList<>();
            // g3_n_9: masked cells built from bounding boxes. makeRectPoints takes (left, right,
            // top, bottom), so this box is x 68..2992 by y 68..1613. The second box starts at y
            // 1428, so the two overlap over y 1428..1613, and each cell has its own mask file from
            // the g3_n_9 folder.
            points = makeRectPoints(68, 2992, 68, 1613);
            // Masked cells take (0, space, space) after the points and need the context to load
            // the mask asset by path.
            cell = new CollageCell(points, 0, space, space, "template/mask/3/g3_n_9/img_1.png", context);
            items.add(cell);

            points = makeRectPoints(68, 2992, 1428, 2991);
            cell = new CollageCell(points, 0, space, space, "template/mask/3/g3_n_9/img_2.png", context);
            items.add(cell);

            // The third box, x 855..2205 by y 925..2046, lies inside the area covered by the first
            // two boxes.
            points = makeRectPoints(855, 2205, 925, 2046);
            cell = new CollageCell(points, 0, space, space, "template/mask/3/g3_n_9/img_3.png", context);
            items.add(cell);
            templates.add(createTemplateRes("g3_n_9", FitType.TITLE, "template/g3_n_9.png",
                    items, type, 4, space));

            items = new ArrayList<>();
            // g3_n_10 follows the g3_n_9 pattern with slightly different boxes: the top box
            // reaches y 1644, and the third is a square 1016..2044 on both axes (1028 wide).
            points = makeRectPoints(69, 2992, 68, 1644);
            cell = new CollageCell(points, 0, space, space, "template/mask/3/g3_n_10/img_1.png", context);
            items.add(cell);

            points = makeRectPoints(69, 2992, 1428, 2991);
            cell = new CollageCell(points, 0, space, space, "template/mask/3/g3_n_10/img_2.png", context);
            items.add(cell);

            points = makeRectPoints(1016, 2044, 1016, 2044);
            cell = new CollageCell(points, 0, space, space, "template/mask/3/g3_n_10/img_3.png", context);
            items.add(cell);
            templates.add(createTemplateRes("g3_n_10", FitType.TITLE, "template/g3_n_10.png",
                    items, type, 5, space));

            // Pack templates keep their layout in an asset folder, and createPackTemplate appends
            // icon.png and TemplateInfo.xml to the folder path. For three pictures the row span is
            // 3. The group string is "2" for these and g3p_1 to g3p_9, and "3" from g3p_10 on.
            templates.add(createPackTemplate("g3p_2", "template/3/2/", 3, 1, "2", space, type));
            templates.add(createPackTemplate("g3p_3", "template/3/3/", 3, 1, "2", space, type));
            templates.add(createPackTemplate("g3p_4", "template/3/4/", 3, 1, "2", space, type));
            templates.add(createPackTemplate("g3p_5", "template/3/5/", 3, 1, "2", space, type));

            // g3_n_1 uses plain, untagged points. It is a top-left triangle, a slanted band and a
            // bottom-right triangle. The band's edges (0,1530)-(3060,0) and (0,3060)-(3060,1530)
            // coincide exactly with the triangles' long sides, so the three shapes tile the
            // square.
            items = new ArrayList<>();
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(0, 1530));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(0, 1530));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 1530));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(0, 3060));
            points.add(makePoint(3060, 1530));
            points.add(makePoint(3060, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            // From this layout on, the literal indexes continue at 10 rather than following the
            // 0..5 used above.
            templates.add(createTemplateRes("g3_n_1", FitType.TITLE, "template/g3_n_1.png",
                    items, type, 10, space));

            items = new ArrayList<>();
            // g3_n_2: three quadrilaterals meeting at (1444,1502), a top-left piece, a top-right
            // piece and a bottom band. The band's top edge runs from (0,1020) to (3060,2040). The
            // meeting point lies on that edge: at x 1444 the edge is at y 1020 + 1444 / 3 ≈ 1501.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(2040, 0));
            points.add(makePoint(1444, 1502));
            points.add(makePoint(0, 1020));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(2040, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 2040));
            points.add(makePoint(1444, 1502));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(0, 1020));
            points.add(makePoint(3060, 2040));
            points.add(makePoint(3060, 3060));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            templates.add(createTemplateRes("g3_n_2", FitType.TITLE, "template/g3_n_2.png",
                    items, type, 11, space));

            items = new ArrayList<>();
            // g3_n_3: three columns 1020 wide whose ends slant by 620 in alternating directions.
            // The middle column's top rises toward its left edge, while its neighbors rise toward
            // the shared edges at x 1020 and x 2040, so adjacent columns share their slanted
            // edges.
            points = new ArrayList<>();
            points.add(makePoint(0, 620));
            points.add(makePoint(1020, 0));
            points.add(makePoint(1020, 2440));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1020, 0));
            points.add(makePoint(2040, 620));
            points.add(makePoint(2040, 3060));
            points.add(makePoint(1020, 2440));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(2040, 620));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 2440));
            points.add(makePoint(2040, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            templates.add(createTemplateRes("g3_n_3", FitType.TITLE, "template/g3_n_3.png",
                    items, type, 12, space));

            items = new ArrayList<>();
            // g3_1: three full-width rows split at y 1020 and y 2040. Those dividers carry
            // horizontal indexes 1 and 2, and the vertical index is 0 throughout.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(3060, 0));
            points.add(makeTypedPoint(3060, 1020, 0, 1));
            points.add(makeTypedPoint(0, 1020, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 1020, 0, 1));
            points.add(makeTypedPoint(3060, 1020, 0, 1));
            points.add(makeTypedPoint(3060, 2040, 0, 2));
            points.add(makeTypedPoint(0, 2040, 0, 2));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 2040, 0, 2));
            points.add(makeTypedPoint(3060, 2040, 0, 2));
            points.add(makePoint(3060, 3060));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            templates.add(createTemplateRes("g3_1", FitType.TITLE, "template/g3_1.png",
                    items, type, 13, space));

            items = new ArrayList<>();
            // g3_2: three full-height columns split at x 1020 and x 2040, tagged with vertical
            // indexes 1 and 2.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makeTypedPoint(1020, 0, 1, 0));
            points.add(makeTypedPoint(1020, 3060, 1, 0));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1020, 0, 1, 0));
            points.add(makeTypedPoint(2040, 0, 2, 0));
            points.add(makeTypedPoint(2040, 3060, 2, 0));
            points.add(makeTypedPoint(1020, 3060, 1, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(2040, 0, 2, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 3060));
            points.add(makeTypedPoint(2040, 3060, 2, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            templates.add(createTemplateRes("g3_2", FitType.TITLE, "template/g3_2.png",
                    items, type, 14, space));

            items = new ArrayList<>();
            // g3_n_4: a full-square background cell with two smaller cells set on top of it. The
            // smaller cells are marked floating and not swappable. All three pass type as their
            // first cell value, where the split layouts pass 10.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 3060));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, type, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            // A diamond reaching 1190 from the center along each axis (340..2720), listed
            // clockwise from the top.
            points.add(makePoint(1530, 340));
            points.add(makePoint(2720, 1530));
            points.add(makePoint(1530, 2720));
            points.add(makePoint(340, 1530));
            cell = new CollageCell(points, type, space, padding);
            cell.setFloating(true);
            cell.setSwappable(false);
            items.add(cell);

            points = new ArrayList<>();
            // A second, smaller diamond whose corners sit about 1075 from the center (455..2606),
            // listed clockwise starting from the left corner.
            points.add(makePoint(455, 1530));
            points.add(makePoint(1530, 455));
            points.add(makePoint(2606, 1530));
            points.add(makePoint(1530, 2606));
            cell = new CollageCell(points, type, space, padding);
            cell.setFloating(true);
            cell.setSwappable(false);
            items.add(cell);
            templates.add(createTemplateRes("g3_n_4", FitType.TITLE, "template/g3_n_4.png",
                    items, type, 15, space));


            items = new ArrayList<>();
            // g3_n_5: a background cell plus two floating hexagons stacked on the right, both
            // spanning x 1880..2828. The lower hexagon is the upper one moved down by 1394, for
            // example 286 to 1680 and 559 to 1953.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 3060));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, type, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1880, 559));
            points.add(makePoint(2354, 286));
            points.add(makePoint(2828, 559));
            points.add(makePoint(2828, 1107));
            points.add(makePoint(2354, 1380));
            points.add(makePoint(1880, 1107));
            cell = new CollageCell(points, type, space, padding);
            cell.setFloating(true);
            cell.setSwappable(false);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1880, 1953));
            points.add(makePoint(2354, 1680));
            points.add(makePoint(2828, 1953));
            points.add(makePoint(2828, 2501));
            points.add(makePoint(2354, 2774));
            points.add(makePoint(1880, 2501));
            cell = new CollageCell(points, type, space, padding);
            cell.setFloating(true);
            cell.setSwappable(false);
            items.add(cell);
            templates.add(createTemplateRes("g3_n_5", FitType.TITLE, "template/g3_n_5.png",
                    items, type, 16, space));

            items = new ArrayList<>();
            // g3_n_7: three plain boxes built with (0, space, space) but no mask file. A tall left
            // box is x 251..1709 by y 281..2779, and two 834 squares sit on the right at y
            // 479..1313 and y 1789..2623.
            points = makeRectPoints(251, 1709, 281, 2779);
            cell = new CollageCell(points, 0, space, space);
            items.add(cell);

            points = makeRectPoints(1980, 2814, 479, 1313);
            cell = new CollageCell(points, 0, space, space);
            items.add(cell);

            points = makeRectPoints(1902, 2736, 1789, 2623);
            cell = new CollageCell(points, 0, space, space);
            items.add(cell);
            templates.add(createTemplateRes("g3_n_7", FitType.TITLE, "template/g3_n_7.png",
                    items, type, 17, space));


            items = new ArrayList<>();
            // g3_n_8: a 1499 square on the left (274..1773 by 294..1793) and two 831 squares on
            // the right at x 1954..2785, one at y 825..1656 and one at y 1934..2765.
            points = makeRectPoints(274, 1773, 294, 1793);
            cell = new CollageCell(points, 0, space, space);
            items.add(cell);

            points = makeRectPoints(1954, 2785, 825, 1656);
            cell = new CollageCell(points, 0, space, space);
            items.add(cell);

            points = makeRectPoints(1954, 2785, 1934, 2765);
            cell = new CollageCell(points, 0, space, space);
            items.add(cell);
            templates.add(createTemplateRes("g3_n_8", FitType.TITLE, "template/g3_n_8.png",
                    items, type, 18, space));


            items = new ArrayList<>();
            // g3_n_6: a background cell plus two seven-corner halves of one outline, split along a
            // wavy line near x 1450..1600. Unlike g3_n_4 and g3_n_5, neither half is marked
            // floating or not swappable.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 3060));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, type, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(386, 932));
            points.add(makePoint(926, 475));
            points.add(makePoint(1490, 757));
            points.add(makePoint(1566, 1500));
            points.add(makePoint(1452, 2244));
            points.add(makePoint(1494, 2722));
            points.add(makePoint(386, 1740));
            cell = new CollageCell(points, type, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1527, 776));
            points.add(makePoint(2133, 475));
            points.add(makePoint(2674, 932));
            points.add(makePoint(2674, 1740));
            points.add(makePoint(1532, 2756));
            points.add(makePoint(1487, 2244));
            points.add(makePoint(1600, 1500));
            cell = new CollageCell(points, type, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g3_n_6", FitType.TITLE, "template/g3_n_6.png",
                    items, type, 19, space));

            items = new ArrayList<>();
            // g3X_12: three portrait rectangles 770 wide in columns starting at x 190, 1150 and
            // 2110. Each starts 350 to 360 lower than the previous one (tops at 260, 610, 970).
            // Its icon is Artboard3_12.png.
            points = new ArrayList<>();
            points.add(makePoint(190, 260));
            points.add(makePoint(960, 260));
            points.add(makePoint(960, 2100));
            points.add(makePoint(190, 2100));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1150, 610));
            points.add(makePoint(1920, 610));
            points.add(makePoint(1920, 2450));
            points.add(makePoint(1150, 2450));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(2110, 970));
            points.add(makePoint(2880, 970));
            points.add(makePoint(2880, 2710));
            points.add(makePoint(2110, 2710));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g3X_12", FitType.TITLE, "template/Artboard3_12.png",
                    items, type, 20, space));

            items = new ArrayList<>();
            // g3X_10: two 1120 squares stacked on the left (y 270..1390 and 1660..2780) and a tall
            // 1120-wide cell on the right spanning y 270..2810.
            points = new ArrayList<>();
            points.add(makePoint(270, 270));
            points.add(makePoint(1390, 270));
            points.add(makePoint(1390, 1390));
            points.add(makePoint(270, 1390));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(270, 1660));
            points.add(makePoint(1390, 1660));
            points.add(makePoint(1390, 2780));
            points.add(makePoint(270, 2780));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1660, 270));
            points.add(makePoint(2780, 270));
            points.add(makePoint(2780, 2810));
            points.add(makePoint(1660, 2810));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g3X_10", FitType.TITLE, "template/Artboard3_10.png",
                    items, type, 21, space));

            items = new ArrayList<>();
            // g3_13 mirrors g3X_10: a tall cell on the left and two stacked cells on the right.
            // The upper right cell is 1110 tall and the lower one 1120.
            points = new ArrayList<>();
            points.add(makePoint(270, 270));
            points.add(makePoint(1390, 270));
            points.add(makePoint(1390, 2810));
            points.add(makePoint(270, 2810));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1660, 270));
            points.add(makePoint(2780, 270));
            points.add(makePoint(2780, 1380));
            points.add(makePoint(1660, 1380));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1660, 1660));
            points.add(makePoint(2780, 1660));
            points.add(makePoint(2780, 2780));
            points.add(makePoint(1660, 2780));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g3_13", FitType.TITLE, "template/Artboard3_13.png",
                    items, type, 22, space));

            items = new ArrayList<>();
            // g3X_4: three cells about 860 wide stepping diagonally from the top-left to the
            // bottom-right. The first is 860 by 840 and the other two are 860 squares.
            points = new ArrayList<>();
            points.add(makePoint(240, 120));
            points.add(makePoint(1100, 120));
            points.add(makePoint(1100, 960));
            points.add(makePoint(240, 960));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1100, 1100));
            points.add(makePoint(1960, 1100));
            points.add(makePoint(1960, 1960));
            points.add(makePoint(1100, 1960));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1950, 2080));
            points.add(makePoint(2810, 2080));
            points.add(makePoint(2810, 2940));
            points.add(makePoint(1950, 2940));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g3X_4", FitType.TITLE, "template/Artboard3_4.png",
                    items, type, 23, space));

            // More three-picture packs. g3p_1 and g3p_6 to g3p_9 use group "2", and the rest use
            // group "3". Their order here is their display order after the hand-built layouts.
            templates.add(createPackTemplate("g3p_1", "template/3/1/", 3, 1, "2", space, type));
            templates.add(createPackTemplate("g3p_6", "template/3/6/", 3, 1, "2", space, type));
            templates.add(createPackTemplate("g3p_7", "template/3/7/", 3, 1, "2", space, type));
            templates.add(createPackTemplate("g3p_8", "template/3/8/", 3, 1, "2", space, type));
            templates.add(createPackTemplate("g3p_9", "template/3/9/", 3, 1, "2", space, type));
            templates.add(createPackTemplate("g3p_10", "template/3/10/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_11", "template/3/11/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_12", "template/3/12/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_13", "template/3/13/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_14", "template/3/14/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_15", "template/3/15/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_16", "template/3/16/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_17", "template/3/17/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_18", "template/3/18/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_19", "template/3/19/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_20", "template/3/20/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_21", "template/3/21/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_22", "template/3/22/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_23", "template/3/23/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_24", "template/3/24/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_25", "template/3/25/", 3, 1, "3", space, type));

            templates.add(createPackTemplate("g3p_28", "template/3/28/", 3, 1, "3", space, type));
            templates.add(createPackTemplate("g3p_29", "template/3/29/", 3, 1, "3", space, type));

            templates.add(createPackTemplate("g3p_30", "template/3/30/", 3, 1, "3", space, type));
        } else if (templateType == 4) {
            // Four-picture layouts. g4_1 is a 2x2 grid split at x 1530 (vertical index 1) and y
            // 1530 (horizontal index 1). The center is tagged (1, 1) in all four cells.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makeTypedPoint(1530, 0, 1, 0));
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            points.add(makeTypedPoint(0, 1530, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items = new ArrayList<>();
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 1530, 0, 1));
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            points.add(makeTypedPoint(1530, 3060, 1, 0));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1530, 0, 1, 0));
            points.add(makePoint(3060, 0));
            points.add(makeTypedPoint(3060, 1530, 0, 1));
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            points.add(makeTypedPoint(3060, 1530, 0, 1));
            points.add(makePoint(3060, 3060));
            points.add(makeTypedPoint(1530, 3060, 1, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            templates.add(createTemplateRes("g4_1", FitType.TITLE, "template/g4_1.png",
                    items, type, 0, space));

            // g4_2: the left half is split into three rows at y 1020 (horizontal 1) and y 2040
            // (horizontal 2), and the right half runs the full height. The row corners on x 1530
            // carry both tags, for example (1, 2) at (1530,2040).
            items = new ArrayList<>();
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makeTypedPoint(1530, 0, 1, 0));
            points.add(makeTypedPoint(1530, 1020, 1, 1));
            points.add(makeTypedPoint(0, 1020, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 1020, 0, 1));
            points.add(makeTypedPoint(1530, 1020, 1, 1));
            points.add(makeTypedPoint(1530, 2040, 1, 2));
            points.add(makeTypedPoint(0, 2040, 0, 2));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 2040, 0, 2));
            points.add(makeTypedPoint(1530, 2040, 1, 2));
            points.add(makeTypedPoint(1530, 3060, 1, 0));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1530, 0, 1, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 3060));
            points.add(makeTypedPoint(1530, 3060, 1, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            templates.add(createTemplateRes("g4_2", FitType.TITLE, "template/g4_2.png",
                    items, type, 1, space));

            items = new ArrayList<>();
            // g4_3 mirrors g4_2: the left half runs the full height and the right half is split
            // into three rows at y 1020 and y 2040.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makeTypedPoint(1530, 0, 1, 0));
            points.add(makeTypedPoint(1530, 3060, 1, 0));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1530, 0, 1, 0));
            points.add(makePoint(3060, 0));
            points.add(makeTypedPoint(3060, 1020, 0, 1));
            points.add(makeTypedPoint(1530, 1020, 1, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1530, 1020, 1, 1));
            points.add(makeTypedPoint(3060, 1020, 0, 1));
            points.add(makeTypedPoint(3060, 2040, 0, 2));
            points.add(makeTypedPoint(1530, 2040, 1, 2));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1530, 2040, 1, 2));
            points.add(makeTypedPoint(3060, 2040, 0, 2));
            points.add(makePoint(3060, 3060));
            points.add(makeTypedPoint(1530, 3060, 1, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_3", FitType.TITLE, "template/g4_3.png",
                    items, type, 2, space));

            items = new ArrayList<>();
            // g4_4: a full-width top half, tagged horizontal 1 at y 1530, over three bottom
            // columns split at x 1020 (vertical 1) and x 2040 (vertical 2).
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(3060, 0));
            points.add(makeTypedPoint(3060, 1530, 0, 1));
            points.add(makeTypedPoint(0, 1530, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 1530, 0, 1));
            points.add(makeTypedPoint(1020, 1530, 1, 1));
            points.add(makeTypedPoint(1020, 3060, 1, 0));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1020, 1530, 1, 1));
            points.add(makeTypedPoint(2040, 1530, 2, 1));
            points.add(makeTypedPoint(2040, 3060, 2, 0));
            points.add(makeTypedPoint(1020, 3060, 1, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(2040, 1530, 2, 1));
            points.add(makeTypedPoint(3060, 1530, 0, 1));
            points.add(makePoint(3060, 3060));
            points.add(makeTypedPoint(2040, 3060, 2, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_4", FitType.TITLE, "template/g4_4.png",
                    items, type, 3, space));

            //g4_n_15
            items = new ArrayList<>();
            // g4_n_15: four masked boxes of about 1030 each in a loose 2x2 arrangement, each with
            // its own mask file from the g4_n_15 folder. Its literal index 3 is the same one
            // passed for g4_4.
            points = makeRectPoints(410, 1437, 475, 1509);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_15/img_1.png", context);
            items.add(cell);

            points = makeRectPoints(1605, 2639, 481, 1508);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_15/img_2.png", context);
            items.add(cell);

            points = makeRectPoints(420, 1454, 1659, 2686);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_15/img_3.png", context);
            items.add(cell);

            points = makeRectPoints(1602, 2629, 1675, 2709);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_15/img_4.png", context);
            items.add(cell);
            templates.add(createTemplateRes("g4_n_15", FitType.TITLE, "template/g4_n_15.png",
                    items, type, 3, space));

            items = new ArrayList<>();
            // g4_n_16: a 1558 square in the top-left plus three 1036 squares. All four cells name
            // the same mask file, img_1.png.
            points = makeRectPoints(180, 1738, 194, 1752);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_16/img_1.png", context);
            items.add(cell);

            points = makeRectPoints(1838, 2874, 208, 1244);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_16/img_1.png", context);
            items.add(cell);

            points = makeRectPoints(1527, 2563, 1231, 2267);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_16/img_1.png", context);
            items.add(cell);

            points = makeRectPoints(489, 1525, 1826, 2862);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_16/img_1.png", context);
            items.add(cell);
            templates.add(createTemplateRes("g4_n_16", FitType.TITLE, "template/g4_n_16.png",
                    items, type, 4, space));

            // The first three four-picture packs, each with row span 4 and group "2". They sit
            // between the hand-built layouts, so they appear in the middle of the list.
            templates.add(createPackTemplate("g4p_1", "template/4/1/", 4, 1, "2", space, type));
            templates.add(createPackTemplate("g4p_2", "template/4/2/", 4, 1, "2", space, type));
            templates.add(createPackTemplate("g4p_8", "template/4/8/", 4, 1, "2", space, type));

            items = new ArrayList<>();
            // g4_x: four overlapping masked squares. They are 0..1980 at the top-left, the
            // top-right quarter 1530..3060, a 1980 square 1080..3060 at the bottom-right, and the
            // bottom-left quarter. Unlike the other masked layouts, these cells take (10, space,
            // padding).
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(1980, 0));
            points.add(makePoint(1980, 1980));
            points.add(makePoint(0, 1980));
            cell = new CollageCell(points, 10, space, padding, "template/mask/4/g_4x/img1.png", context);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1530, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 1530));
            points.add(makePoint(1530, 1530));
            cell = new CollageCell(points, 10, space, padding, "template/mask/4/g_4x/img2.png", context);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1080, 1080));
            points.add(makePoint(3060, 1080));
            points.add(makePoint(3060, 3060));
            points.add(makePoint(1080, 3060));
            cell = new CollageCell(points, 10, space, padding, "template/mask/4/g_4x/img3.png", context);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(0, 1530));
            points.add(makePoint(1530, 1530));
            points.add(makePoint(1530, 3060));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding, "template/mask/4/g_4x/img4.png", context);
            items.add(cell);
            templates.add(createTemplateRes("g4_x", FitType.TITLE, "template/g4_x.png",
                    items, type, 8, space));

            items = new ArrayList<>();
            // g4_n_3: four overlapping masked halves, added in the order left, top, right, bottom.
            // The top band ends at y 1526 and the bottom band starts at y 1534, and each cell has
            // its own mask file from the g4_n_3 folder.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(1530, 0));
            points.add(makePoint(1530, 3060));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_3/1.png", context);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(4, 0));
            points.add(makePoint(3056, 0));
            points.add(makePoint(3052, 1526));
            points.add(makePoint(4, 1526));
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_3/2.png", context);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1530, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 3060));
            points.add(makePoint(1530, 3060));
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_3/3.png", context);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(5, 1534));
            points.add(makePoint(3055, 1534));
            points.add(makePoint(3055, 3060));
            points.add(makePoint(5, 3060));
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_3/4.png", context);
            items.add(cell);
            templates.add(createTemplateRes("g4_n_3", FitType.TITLE, "template/g4_n_3.png",
                    items, type, 9, space));

            items = new ArrayList<>();
            // g4_n_1: four quadrilaterals around the center (1530,1530), which is tagged (1, 1).
            // The slanted dividers end at (2040,0) and (1020,3060), both tagged vertical 1, and at
            // (0,1020) and (3060,2040), both tagged horizontal 1. An index marks a divider even
            // when the divider is not axis-aligned.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makeTypedPoint(2040, 0, 1, 0));
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            points.add(makeTypedPoint(0, 1020, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(2040, 0, 1, 0));
            points.add(makePoint(3060, 0));
            points.add(makeTypedPoint(3060, 2040, 0, 1));
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 1020, 0, 1));
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            points.add(makeTypedPoint(1020, 3060, 1, 0));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1020, 3060, 1, 0));
            points.add(makeTypedPoint(1530, 1530, 1, 1));
            points.add(makeTypedPoint(3060, 2040, 0, 1));
            points.add(makePoint(3060, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_n_1", FitType.TITLE, "template/g4_n_1.png",
                    items, type, 10, space));

            items = new ArrayList<>();
            // g4_n_2: a left trapezoid with its right edge running from (2040,0) to (1020,3060),
            // plus three right-hand rows split at y 1020 and y 2040. The rows' left ends,
            // (1699,1020) and (1359,2040), lie within one unit of that edge, where x = 2040 - y /
            // 3. Points here are untagged.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(2040, 0));
            points.add(makePoint(1020, 3060));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(2040, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 1020));
            points.add(makePoint(1699, 1020));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1699, 1020));
            points.add(makePoint(3060, 1020));
            points.add(makePoint(3060, 2040));
            points.add(makePoint(1359, 2040));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1359, 2040));
            points.add(makePoint(3060, 2040));
            points.add(makePoint(3060, 3059));
            points.add(makePoint(1020, 3059));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_n_2", FitType.TITLE, "template/g4_n_2.png",
                    items, type, 11, space));

            items = new ArrayList<>();
            // g4X_5: three portrait cells about 770 wide across the top, spanning y 140..1410,
            // over one wide cell spanning x 190..2870 and y 1530..2930. Its icon is
            // Artboard4_5.png.
            points = new ArrayList<>();
            points.add(makePoint(190, 140));
            points.add(makePoint(960, 140));
            points.add(makePoint(960, 1410));
            points.add(makePoint(190, 1410));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1150, 140));
            points.add(makePoint(1910, 140));
            points.add(makePoint(1910, 1410));
            points.add(makePoint(1150, 1410));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(2100, 140));
            points.add(makePoint(2870, 140));
            points.add(makePoint(2870, 1410));
            points.add(makePoint(2100, 1410));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(190, 1530));
            points.add(makePoint(2870, 1530));
            points.add(makePoint(2870, 2930));
            points.add(makePoint(190, 2930));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4X_5", FitType.TITLE, "template/Artboard4_5.png",
                    items, type, 12, space));

            items = new ArrayList<>();
            // g4_5: four full-height columns 765 wide, split at x 765, 1530 and 2295 with vertical
            // indexes 1, 2 and 3.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makeTypedPoint(765, 0, 1, 0));
            points.add(makeTypedPoint(765, 3060, 1, 0));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(765, 0, 1, 0));
            points.add(makeTypedPoint(1530, 0, 2, 0));
            points.add(makeTypedPoint(1530, 3060, 2, 0));
            points.add(makeTypedPoint(765, 3060, 1, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1530, 0, 2, 0));
            points.add(makeTypedPoint(2295, 0, 3, 0));
            points.add(makeTypedPoint(2295, 3060, 3, 0));
            points.add(makeTypedPoint(1530, 3060, 2, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(2295, 0, 3, 0));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 3060));
            points.add(makeTypedPoint(2295, 3060, 3, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_5", FitType.TITLE, "template/g4_5.png",
                    items, type, 13, space));

            items = new ArrayList<>();
            // g4_6: four full-width rows 765 tall, split at y 765, 1530 and 2295 with horizontal
            // indexes 1, 2 and 3.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(3060, 0));
            points.add(makeTypedPoint(3060, 765, 0, 1));
            points.add(makeTypedPoint(0, 765, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 765, 0, 1));
            points.add(makeTypedPoint(3060, 765, 0, 1));
            points.add(makeTypedPoint(3060, 1530, 0, 2));
            points.add(makeTypedPoint(0, 1530, 0, 2));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 1530, 0, 2));
            points.add(makeTypedPoint(3060, 1530, 0, 2));
            points.add(makeTypedPoint(3060, 2295, 0, 3));
            points.add(makeTypedPoint(0, 2295, 0, 3));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 2295, 0, 3));
            points.add(makeTypedPoint(3060, 2295, 0, 3));
            points.add(makePoint(3060, 3060));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_6", FitType.TITLE, "template/g4_6.png",
                    items, type, 14, space));

            items = new ArrayList<>();
            // g4_9: a 2040 square in the top-left, two stacked 1020 cells to its right, and a
            // full-width bottom strip from y 2040. Horizontal index 1 marks y 2040, and 2 marks
            // the short divider at y 1020 that exists only on the right.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makeTypedPoint(2040, 0, 1, 0));
            points.add(makeTypedPoint(2040, 2040, 1, 1));
            points.add(makeTypedPoint(0, 2040, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(2040, 0, 1, 0));
            points.add(makePoint(3060, 0));
            points.add(makeTypedPoint(3060, 1020, 0, 2));
            points.add(makeTypedPoint(2040, 1020, 1, 2));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(2040, 1020, 1, 2));
            points.add(makeTypedPoint(3060, 1020, 0, 2));
            points.add(makeTypedPoint(3060, 2040, 0, 1));
            points.add(makeTypedPoint(2040, 2040, 1, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 2040, 0, 1));
            points.add(makeTypedPoint(3060, 2040, 0, 1));
            points.add(makePoint(3060, 3060));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_9", FitType.TITLE, "template/g4_9.png",
                    items, type, 15, space));

            items = new ArrayList<>();
            // g4_10: a full-width top strip to y 1020 (horizontal 1). Below it are a left column
            // of two 1020 cells split at y 2040 (horizontal 2) and one large cell on the right
            // from x 1020.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(3060, 0));
            points.add(makeTypedPoint(3060, 1020, 0, 1));
            points.add(makeTypedPoint(0, 1020, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 1020, 0, 1));
            points.add(makeTypedPoint(1020, 1020, 1, 1));
            points.add(makeTypedPoint(1020, 2040, 1, 2));
            points.add(makeTypedPoint(0, 2040, 0, 2));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 2040, 0, 2));
            points.add(makeTypedPoint(1020, 2040, 1, 2));
            points.add(makeTypedPoint(1020, 3060, 1, 0));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1020, 1020, 1, 1));
            points.add(makeTypedPoint(3060, 1020, 0, 1));
            points.add(makePoint(3060, 3060));
            points.add(makeTypedPoint(1020, 3060, 1, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_10", FitType.TITLE, "template/g4_10.png",
                    items, type, 16, space));

            items = new ArrayList<>();
            // g4_11: three top cells 1020 wide, split at x 1020 (vertical 1) and x 2040 (vertical
            // 2), over one large bottom cell from y 1020 (horizontal 1).
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makeTypedPoint(1020, 0, 1, 0));
            points.add(makeTypedPoint(1020, 1020, 1, 1));
            points.add(makeTypedPoint(0, 1020, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1020, 0, 1, 0));
            points.add(makeTypedPoint(2040, 0, 2, 0));
            points.add(makeTypedPoint(2040, 1020, 2, 1));
            points.add(makeTypedPoint(1020, 1020, 1, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(2040, 0, 2, 0));
            points.add(makePoint(3060, 0));
            points.add(makeTypedPoint(3060, 1020, 0, 1));
            points.add(makeTypedPoint(2040, 1020, 2, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 1020, 0, 1));
            points.add(makeTypedPoint(3060, 1020, 0, 1));
            points.add(makePoint(3060, 3060));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_11", FitType.TITLE, "template/g4_11.png",
                    items, type, 17, space));

            items = new ArrayList<>();
            // g4_n_4: four untagged columns 765 wide whose ends slant by 578 in alternating
            // directions. Neighboring columns share their slanted edges, so the tops and bottoms
            // zigzag across the square.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(765, 578));
            points.add(makePoint(765, 3060));
            points.add(makePoint(0, 2482));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(765, 578));
            points.add(makePoint(1530, 0));
            points.add(makePoint(1530, 2482));
            points.add(makePoint(765, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1530, 0));
            points.add(makePoint(2295, 578));
            points.add(makePoint(2295, 3060));
            points.add(makePoint(1530, 2482));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(2295, 578));
            points.add(makePoint(3060, 0));
            points.add(makePoint(3060, 2482));
            points.add(makePoint(2295, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_n_4", FitType.TITLE, "template/g4_n_4.png",
                    items, type, 18, space));

            //Artboard4_1
            items = new ArrayList<>();
            // g4X_1: a tall left panel 180..1360 by 160..2900 and three 800-tall cells on the
            // right. The middle right cell starts further left, at x 1530, than the other two,
            // which start at 1750.
            points = new ArrayList<>();
            points.add(makePoint(180, 160));
            points.add(makePoint(1360, 160));
            points.add(makePoint(1360, 2900));
            points.add(makePoint(180, 2900));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1750, 160));
            points.add(makePoint(2890, 160));
            points.add(makePoint(2890, 960));
            points.add(makePoint(1750, 960));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1530, 1130));
            points.add(makePoint(2680, 1130));
            points.add(makePoint(2680, 1930));
            points.add(makePoint(1530, 1930));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1750, 2100));
            points.add(makePoint(2880, 2100));
            points.add(makePoint(2880, 2900));
            points.add(makePoint(1750, 2900));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4X_1", FitType.TITLE, "template/Artboard4_1.png",
                    items, type, 19, space));

            items = new ArrayList<>();
            // g4_12: a top strip to y 765 (horizontal 1), two middle halves split at x 1530
            // (vertical 1), and a bottom strip from y 2295 (horizontal 2).
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makePoint(3060, 0));
            points.add(makeTypedPoint(3060, 765, 0, 1));
            points.add(makeTypedPoint(0, 765, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 765, 0, 1));
            points.add(makeTypedPoint(1530, 765, 1, 1));
            points.add(makeTypedPoint(1530, 2295, 1, 2));
            points.add(makeTypedPoint(0, 2295, 0, 2));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1530, 765, 1, 1));
            points.add(makeTypedPoint(3060, 765, 0, 1));
            points.add(makeTypedPoint(3060, 2295, 0, 2));
            points.add(makeTypedPoint(1530, 2295, 1, 2));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 2295, 0, 2));
            points.add(makeTypedPoint(3060, 2295, 0, 2));
            points.add(makePoint(3060, 3060));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_12", FitType.TITLE, "template/g4_12.png",
                    items, type, 20, space));

            items = new ArrayList<>();
            // g4_13: a left column 1224 wide split at y 1836 (horizontal 1) and a right column
            // split at y 1224 (horizontal 2). Each height gets its own index, so the two dividers
            // are separate lines.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makeTypedPoint(1224, 0, 1, 0));
            points.add(makeTypedPoint(1224, 1836, 1, 1));
            points.add(makeTypedPoint(0, 1836, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 1836, 0, 1));
            points.add(makeTypedPoint(1224, 1836, 1, 1));
            points.add(makeTypedPoint(1224, 3060, 1, 0));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1224, 0, 1, 0));
            points.add(makePoint(3060, 0));
            points.add(makeTypedPoint(3060, 1224, 0, 2));
            points.add(makeTypedPoint(1224, 1224, 1, 2));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1224, 1224, 1, 2));
            points.add(makeTypedPoint(3060, 1224, 0, 2));
            points.add(makePoint(3060, 3060));
            points.add(makeTypedPoint(1224, 3060, 1, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_13", FitType.TITLE, "template/g4_13.png",
                    items, type, 21, space));

            items = new ArrayList<>();
            // g4_14: the top half is split at x 1836 (vertical 1) and the bottom half at x 1224
            // (vertical 2). The full-width y 1530 divider is horizontal 1.
            points = new ArrayList<>();
            points.add(makePoint(0, 0));
            points.add(makeTypedPoint(1836, 0, 1, 0));
            points.add(makeTypedPoint(1836, 1530, 1, 1));
            points.add(makeTypedPoint(0, 1530, 0, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1836, 0, 1, 0));
            points.add(makePoint(3060, 0));
            points.add(makeTypedPoint(3060, 1530, 0, 1));
            points.add(makeTypedPoint(1836, 1530, 1, 1));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(0, 1530, 0, 1));
            points.add(makeTypedPoint(1224, 1530, 2, 1));
            points.add(makeTypedPoint(1224, 3060, 2, 0));
            points.add(makePoint(0, 3060));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makeTypedPoint(1224, 1530, 2, 1));
            points.add(makeTypedPoint(3060, 1530, 0, 1));
            points.add(makePoint(3060, 3060));
            points.add(makeTypedPoint(1224, 3060, 2, 0));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_14", FitType.TITLE, "template/g4_14.png",
                    items, type, 22, space));

            items = new ArrayList<>();
            // g4_n_10: a 2x2 grid of 984 squares at 371..1355 and 1704..2688 on each axis, leaving
            // a 349 gap between them and margins of 371 and 372. These plain boxes take (10,
            // space, padding).
            points = makeRectPoints(371, 1355, 371, 1355);
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = makeRectPoints(1704, 2688, 371, 1355);
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = makeRectPoints(371, 1355, 1704, 2688);
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = makeRectPoints(1704, 2688, 1704, 2688);
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_n_10", FitType.TITLE, "template/g4_n_10.png",
                    items, type, 23, space));

            //g4_n_5
            items = new ArrayList<>();
            // g4_n_5: four masked cells. They are added in the order top-left (mask1),
            // bottom-right (mask4), top-right (mask2), bottom-left (mask3), so list position does
            // not follow reading order.
            points = new ArrayList<>();
            points.add(makePoint(226, 90));
            points.add(makePoint(1202, 90));
            points.add(makePoint(1202, 1491));
            points.add(makePoint(226, 1491));
            cell = new CollageCell(points, 10, space, padding, "template/mask/4/g4_n_5/mask1.png", context);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1904, 1595));
            points.add(makePoint(2834, 1595));
            points.add(makePoint(2834, 2971));
            points.add(makePoint(1904, 2971));
            cell = new CollageCell(points, 10, space, padding, "template/mask/4/g4_n_5/mask4.png", context);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1683, 90));
            points.add(makePoint(2868, 90));
            points.add(makePoint(2868, 1485));
            points.add(makePoint(1683, 1485));
            cell = new CollageCell(points, 10, space, padding, "template/mask/4/g4_n_5/mask2.png", context);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(226, 1586));
            points.add(makePoint(1349, 1586));
            points.add(makePoint(1349, 2969));
            points.add(makePoint(226, 2969));
            cell = new CollageCell(points, 10, space, padding, "template/mask/4/g4_n_5/mask3.png", context);
            items.add(cell);
            templates.add(createTemplateRes("g4_n_5", FitType.TITLE, "template/g4_n_5.png",
                    items, type, 24, space));

            //*Artboard4_2
            items = new ArrayList<>();
            points = new ArrayList<>();
            // g4X_2: a 2x2 arrangement of cells about 1130 wide with a 250 gutter. The two
            // right-column and lower cells differ slightly in height, 1130 or 1160. Its icon is
            // Artboard4_2.png.
            points.add(makePoint(270, 270));
            points.add(makePoint(1400, 270));
            points.add(makePoint(1400, 1400));
            points.add(makePoint(270, 1400));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1650, 270));
            points.add(makePoint(2780, 270));
            points.add(makePoint(2780, 1430));
            points.add(makePoint(1650, 1430));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(270, 1650));
            points.add(makePoint(1400, 1650));
            points.add(makePoint(1400, 2810));
            points.add(makePoint(270, 2810));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = new ArrayList<>();
            points.add(makePoint(1650, 1650));
            points.add(makePoint(2780, 1650));
            points.add(makePoint(2780, 2780));
            points.add(makePoint(1650, 2780));
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4X_2", FitType.TITLE, "template/Artboard4_2.png",
                    items, type, 25, space));

            items = new ArrayList<>();
            // g4_n_11: four 1221 boxes in a 2x2 arrangement. All four cells name the same mask
            // file, and the template reuses literal index 25.
            points = makeRectPoints(252, 1473, 256, 1477);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_11/img_1.png", context);
            items.add(cell);

            points = makeRectPoints(1583, 2804, 256, 1477);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_11/img_1.png", context);
            items.add(cell);

            points = makeRectPoints(252, 1473, 1583, 2804);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_11/img_1.png", context);
            items.add(cell);

            points = makeRectPoints(1583, 2804, 1583, 2804);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_11/img_1.png", context);
            items.add(cell);
            templates.add(createTemplateRes("g4_n_11", FitType.TITLE, "template/g4_n_11.png",
                    items, type, 25, space));

            items = new ArrayList<>();
            // g4_n_13: a tall left box 984 wide (y 394..2708) and three 984x600 boxes on the
            // right. The middle right box is shifted 260 further right than the other two.
            points = makeRectPoints(330, 1314, 394, 2708);
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = makeRectPoints(1552, 2536, 400, 1000);
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = makeRectPoints(1812, 2796, 1256, 1856);
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);

            points = makeRectPoints(1552, 2536, 2101, 2701);
            cell = new CollageCell(points, 10, space, padding);
            items.add(cell);
            templates.add(createTemplateRes("g4_n_13", FitType.TITLE, "template/g4_n_13.png",
                    items, type, 26, space));

            items = new ArrayList<>();
            // g4_n_12: four boxes of about 1221 in a 2x2 arrangement, all four naming the same
            // g4_n_12 mask file.
            points = makeRectPoints(254, 1475, 255, 1476);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_12/img_1.png", context);
            items.add(cell);

            points = makeRectPoints(1584, 2805, 255, 1476);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_12/img_1.png", context);
            items.add(cell);

            points = makeRectPoints(254, 1476, 1583, 2804);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_12/img_1.png", context);
            items.add(cell);

            points = makeRectPoints(1584, 2805, 1583, 2804);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_12/img_1.png", context);
            items.add(cell);
            templates.add(createTemplateRes("g4_n_12", FitType.TITLE, "template/g4_n_12.png",
                    items, type, 27, space));

            items = new ArrayList<>();
            // g4_n_14: four masked boxes with a separate mask file each. The top two overlap over
            // x 1505..1529.
            points = makeRectPoints(433, 1529, 305, 1570);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_14/img_1.png", context);
            items.add(cell);

            points = makeRectPoints(1505, 2626, 306, 1571);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_14/img_2.png", context);
            items.add(cell);

            points = makeRectPoints(431, 1490, 1590, 2926);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_14/img_3.png", context);
            items.add(cell);

            points = makeRectPoints(1609, 2627, 1628, 2858);
            cell = new CollageCell(points, 0, space, space, "template/mask/4/g4_n_14/img_4.png", context);
            items.add(cell);
            templates.add(createTemplateRes("g4_n_14", FitType.TITLE, "template/g4_n_14.png",
                    items, type, 28, space));

            // The remaining four-picture packs, in display order. g4p_3 to g4p_7 use group "2" and
            // g4p_10 to g4p_22 use group "3".
            templates.add(createPackTemplate("g4p_3", "template/4/3/", 4, 1, "2", space, type));
            templates.add(createPackTemplate("g4p_4", "template/4/4/", 4, 1, "2", space, type));
            templates.add(createPackTemplate("g4p_5", "template/4/5/", 4, 1, "2", space, type));
            templates.add(createPackTemplate("g4p_6", "template/4/6/", 4, 1, "2", space, type));
            templates.add(createPackTemplate("g4p_7", "template/4/7/", 4, 1, "2", space, type));
            templates.add(createPackTemplate("g4p_10", "template/4/10/", 4, 1, "3", space, type));
            templates.add(createPackTemplate("g4p_11", "template/4/11/", 4, 1, "3", space, type));
            templates.add(createPackTemplate("g4p_12", "template/4/12/", 4, 1, "3", space, type));
            templates.add(createPackTemplate("g4p_13", "template/4/13/", 4, 1, "3", space, type));
            templates.add(createPackTemplate("g4p_14", "template/4/14/", 4, 1, "3", space, type));
            templates.add(createPackTemplate("g4p_15", "template/4/15/", 4, 1, "3", space, type));
            templates.add(createPackTemplate("g4p_16", "template/4/16/", 4, 1, "3", space, type));
            templates.add(createPackTemplate("g4p_17", "template/4/17/", 4, 1, "3", space, type));
            templates.add(createPackTemplate("g4p_18", "template/4/18/", 4, 1, "3", space, type));
            templates.add(createPackTemplate("g4p_19", "template/4/19/", 4, 1, "3", space, type));
            templates.add(createPackTemplate("g4p_20", "template/4/20/", 4, 1, "3", space, type));
            templates.add(createPackTemplate("g4p_21", "template/4/21/", 4, 1, "3", space, type));
            templates.add(createPackTemplate("g4p_22", "template/4/22/", 4, 1, "3", space, type));
        } else if (templateType == 5) {
            // Five-picture layouts: a new TemplateSetBuilder is created for this call and given
            // the shared list, the context, padding, space, type and a starting index of 0. Types
            // 6 to 9 below do the same with their own method.
            TemplateSetBuilder setBuilder = new TemplateSetBuilder(context);
            setBuilder.addFiveImageTemplates(templates, context, padding, space, type, 0);
        } else if (templateType == 6) {
            TemplateSetBuilder setBuilder = new TemplateSetBuilder(context);
            setBuilder.addSixImageTemplates(templates, context, padding, space, type, 0);
        } else if (templateType == 7) {
            TemplateSetBuilder setBuilder = new TemplateSetBuilder(context);
            setBuilder.addSevenImageTemplates(templates, context, padding, space, type, 0);
        } else if (templateType == 8) {
            TemplateSetBuilder setBuilder = new TemplateSetBuilder(context);
            setBuilder.addEightImageTemplates(templates, context, padding, space, type, 0);
        } else if (templateType == 9) {
            TemplateSetBuilder setBuilder = new TemplateSetBuilder(context);
            setBuilder.addNineImageTemplates(templates, context, padding, space, type, 0);
        } else if (templateType == 10) {
            // From ten pictures up, only pack templates are used. The row span is the picture
            // count and the group string names it, here "g10". The folder numbers match the
            // template names one for one.
            templates.add(createPackTemplate("g10_1", "template/10/1/", 10, 1, "g10", space, type));
            templates.add(createPackTemplate("g10_2", "template/10/2/", 10, 1, "g10", space, type));
            templates.add(createPackTemplate("g10_3", "template/10/3/", 10, 1, "g10", space, type));
            templates.add(createPackTemplate("g10_4", "template/10/4/", 10, 1, "g10", space, type));
            templates.add(createPackTemplate("g10_5", "template/10/5/", 10, 1, "g10", space, type));
            templates.add(createPackTemplate("g10_6", "template/10/6/", 10, 1, "g10", space, type));
            templates.add(createPackTemplate("g10_7", "template/10/7/", 10, 1, "g10", space, type));
            templates.add(createPackTemplate("g10_8", "template/10/8/", 10, 1, "g10", space, type));
            templates.add(createPackTemplate("g10_9", "template/10/9/", 10, 1, "g10", space, type));
            templates.add(createPackTemplate("g10_10", "template/10/10/", 10, 1, "g10", space, type));
        } else if (templateType == 11) {
            // The list order decides display order, so g11_8 appears between g11_3 and g11_4
            // rather than in numeric order.
            templates.add(createPackTemplate("g11_1", "template/11/1/", 11, 1, "g11", space, type));
            templates.add(createPackTemplate("g11_2", "template/11/2/", 11, 1, "g11", space, type));
            templates.add(createPackTemplate("g11_3", "template/11/3/", 11, 1, "g11", space, type));
            templates.add(createPackTemplate("g11_8", "template/11/8/", 11, 1, "g11", space, type));
            templates.add(createPackTemplate("g11_4", "template/11/4/", 11, 1, "g11", space, type));
            templates.add(createPackTemplate("g11_5", "template/11/5/", 11, 1, "g11", space, type));
            templates.add(createPackTemplate("g11_6", "template/11/6/", 11, 1, "g11", space, type));
            templates.add(createPackTemplate("g11_7", "template/11/7/", 11, 1, "g11", space, type));
            templates.add(createPackTemplate("g11_9", "template/11/9/", 11, 1, "g11", space, type));
        } else if (templateType == 12) {
            // g12_9 is placed third, between g12_2 and g12_3, and that order carries through to
            // getRes positions.
            templates.add(createPackTemplate("g12_1", "template/12/1/", 12, 1, "g12", space, type));
            templates.add(createPackTemplate("g12_2", "template/12/2/", 12, 1, "g12", space, type));
            templates.add(createPackTemplate("g12_9", "template/12/9/", 12, 1, "g12", space, type));
            templates.add(createPackTemplate("g12_3", "template/12/3/", 12, 1, "g12", space, type));
            templates.add(createPackTemplate("g12_4", "template/12/4/", 12, 1, "g12", space, type));
            templates.add(createPackTemplate("g12_5", "template/12/5/", 12, 1, "g12", space, type));
            templates.add(createPackTemplate("g12_6", "template/12/6/", 12, 1, "g12", space, type));
            templates.add(createPackTemplate("g12_7", "template/12/7/", 12, 1, "g12", space, type));
            templates.add(createPackTemplate("g12_8", "template/12/8/", 12, 1, "g12", space, type));
        } else if (templateType == 13) {
            // For 13 pictures, folder names are zero-padded ("01") while template names are not
            // ("g13_1"). The two are written out separately for each entry.
            templates.add(createPackTemplate("g13_1", "template/13/01/", 13, 1, "g13", space, type));
            templates.add(createPackTemplate("g13_2", "template/13/02/", 13, 1, "g13", space, type));
            templates.add(createPackTemplate("g13_3", "template/13/03/", 13, 1, "g13", space, type));

            // These packs pass 0 instead of space, so createPackTemplate stores 0 as their
            // spacing, radius and max-items value.
            templates.add(createPackTemplate("g13_16", "template/13/16/", 13, 1, "g13", 0, type));
            templates.add(createPackTemplate("g13_14", "template/13/14/", 13, 1, "g13", 0, type));
            templates.add(createPackTemplate("g13_18", "template/13/18/", 13, 1, "g13", 0, type));
            templates.add(createPackTemplate("g13_20", "template/13/20/", 13, 1, "g13", 0, type));

            templates.add(createPackTemplate("g13_4", "template/13/04/", 13, 1, "g13", space, type));
            templates.add(createPackTemplate("g13_5", "template/13/05/", 13, 1, "g13", space, type));
            templates.add(createPackTemplate("g13_6", "template/13/06/", 13, 1, "g13", space, type));
            templates.add(createPackTemplate("g13_7", "template/13/07/", 13, 1, "g13", space, type));
            templates.add(createPackTemplate("g13_8", "template/13/08/", 13, 1, "g13", space, type));
            templates.add(createPackTemplate("g13_9", "template/13/09/", 13, 1, "g13", space, type));
            templates.add(createPackTemplate("g13_10", "template/13/10/", 13, 1, "g13", space, type));
            templates.add(createPackTemplate("g13_11", "template/13/11/", 13, 1, "g13", space, type));
            templates.add(createPackTemplate("g13_12", "template/13/12/", 13, 1, "g13", space, type));
            templates.add(createPackTemplate("g13_13", "template/13/13/", 13, 1, "g13", space, type));

            // Three more packs with 0 spacing close the 13-picture list.
            templates.add(createPackTemplate("g13_15", "template/13/15/", 13, 1, "g13", 0, type));
            templates.add(createPackTemplate("g13_17", "template/13/17/", 13, 1, "g13", 0, type));
            templates.add(createPackTemplate("g13_19", "template/13/19/", 13, 1, "g13", 0, type));
        } else if (templateType == 14) {
            // For 14 pictures the first four entries use space and the next three pass 0. After
            // them come g14_4 to g14_8 with space, g14_15 with space, g14_16 to g14_20 with 0, and
            // finally g14_9 to g14_14 with space.
            templates.add(createPackTemplate("g14_1", "template/14/01/", 14, 1, "g14", space, type));
            templates.add(createPackTemplate("g14_2", "template/14/02/", 14, 1, "g14", space, type));
            templates.add(createPackTemplate("g14_3", "template/14/03/", 14, 1, "g14", space, type));

            templates.add(createPackTemplate("g14_21", "template/14/21/", 14, 1, "g14", space, type));
            templates.add(createPackTemplate("g14_22", "template/14/22/", 14, 1, "g14", 0, type));
            templates.add(createPackTemplate("g14_23", "template/14/23/", 14, 1, "g14", 0, type));
            templates.add(createPackTemplate("g14_24", "template/14/24/", 14, 1, "g14", 0, type));

            templates.add(createPackTemplate("g14_4", "template/14/04/", 14, 1, "g14", space, type));
            templates.add(createPackTemplate("g14_5", "template/14/05/", 14, 1, "g14", space, type));
            templates.add(createPackTemplate("g14_6", "template/14/06/", 14, 1, "g14", space, type));
            templates.add(createPackTemplate("g14_7", "template/14/07/", 14, 1, "g14", space, type));
            templates.add(createPackTemplate("g14_8", "template/14/08/", 14, 1, "g14", space, type));

            templates.add(createPackTemplate("g14_15", "template/14/15/", 14, 1, "g14", space, type));

            templates.add(createPackTemplate("g14_16", "template/14/16/", 14, 1, "g14", 0, type));
            templates.add(createPackTemplate("g14_17", "template/14/17/", 14, 1, "g14", 0, type));
            templates.add(createPackTemplate("g14_18", "template/14/18/", 14, 1, "g14", 0, type));
            templates.add(createPackTemplate("g14_19", "template/14/19/", 14, 1, "g14", 0, type));
            templates.add(createPackTemplate("g14_20", "template/14/20/", 14, 1, "g14", 0, type));

            templates.add(createPackTemplate("g14_9", "template/14/09/", 14, 1, "g14", space, type));
            templates.add(createPackTemplate("g14_10", "template/14/10/", 14, 1, "g14", space, type));
            templates.add(createPackTemplate("g14_11", "template/14/11/", 14, 1, "g14", space, type));
            templates.add(createPackTemplate("g14_12", "template/14/12/", 14, 1, "g14", space, type));
            templates.add(createPackTemplate("g14_13", "template/14/13/", 14, 1, "g14", space, type));
            templates.add(createPackTemplate("g14_14", "template/14/14/", 14, 1, "g14", space, type));
        } else if (templateType == 15) {
            // For 15 pictures, g15_16 to g15_19 and the final g15_15 and g15_20 pass 0 as their
            // spacing. All the other packs pass space.
            templates.add(createPackTemplate("g15_1", "template/15/01/", 15, 1, "g15", space, type));
            templates.add(createPackTemplate("g15_2", "template/15/02/", 15, 1, "g15", space, type));
            templates.add(createPackTemplate("g15_3", "template/15/03/", 15, 1, "g15", space, type));

            templates.add(createPackTemplate("g15_16", "template/15/16/", 15, 1, "g15", 0, type));
            templates.add(createPackTemplate("g15_17", "template/15/17/", 15, 1, "g15", 0, type));
            templates.add(createPackTemplate("g15_18", "template/15/18/", 15, 1, "g15", 0, type));
            templates.add(createPackTemplate("g15_19", "template/15/19/", 15, 1, "g15", 0, type));

            templates.add(createPackTemplate("g15_4", "template/15/04/", 15, 1, "g15", space, type));
            templates.add(createPackTemplate("g15_5", "template/15/05/", 15, 1, "g15", space, type));
            templates.add(createPackTemplate("g15_6", "template/15/06/", 15, 1, "g15", space, type));
            templates.add(createPackTemplate("g15_7", "template/15/07/", 15, 1, "g15", space, type));
            templates.add(createPackTemplate("g15_8", "template/15/08/", 15, 1, "g15", space, type));
            templates.add(createPackTemplate("g15_9", "template/15/09/", 15, 1, "g15", space, type));
            templates.add(createPackTemplate("g15_10", "template/15/10/", 15, 1, "g15", space, type));
            templates.add(createPackTemplate("g15_11", "template/15/11/", 15, 1, "g15", space, type));
            templates.add(createPackTemplate("g15_12", "template/15/12/", 15, 1, "g15", space, type));
            templates.add(createPackTemplate("g15_13", "template/15/13/", 15, 1, "g15", space, type));
            templates.add(createPackTemplate("g15_14", "template/15/14/", 15, 1, "g15", space, type));

            templates.add(createPackTemplate("g15_15", "template/15/15/", 15, 1, "g15", 0, type));
            templates.add(createPackTemplate("g15_20", "template/15/20/", 15, 1, "g15", 0, type));
        } else if (templateType == 16) {
            // For 16 pictures, g16_22, g16_17, g16_18, g16_15, g16_16, g16_20, g16_21 and g16_23
            // pass 0 as their spacing. The others pass space.
            templates.add(createPackTemplate("g16_1", "template/16/01/", 16, 1, "g16", space, type));
            templates.add(createPackTemplate("g16_2", "template/16/02/", 16, 1, "g16", space, type));
            templates.add(createPackTemplate("g16_3", "template/16/03/", 16, 1, "g16", space, type));
            templates.add(createPackTemplate("g16_24", "template/16/24/", 16, 1, "g16", space, type));

            templates.add(createPackTemplate("g16_22", "template/16/22/", 16, 1, "g16", 0, type));
            templates.add(createPackTemplate("g16_17", "template/16/17/", 16, 1, "g16", 0, type));
            templates.add(createPackTemplate("g16_18", "template/16/18/", 16, 1, "g16", 0, type));

            templates.add(createPackTemplate("g16_4", "template/16/04/", 16, 1, "g16", space, type));
            templates.add(createPackTemplate("g16_5", "template/16/05/", 16, 1, "g16", space, type));
            templates.add(createPackTemplate("g16_6", "template/16/06/", 16, 1, "g16", space, type));
            templates.add(createPackTemplate("g16_7", "template/16/07/", 16, 1, "g16", space, type));
            templates.add(createPackTemplate("g16_8", "template/16/08/", 16, 1, "g16", space, type));

            templates.add(createPackTemplate("g16_13", "template/16/13/", 16, 1, "g16", space, type));
            templates.add(createPackTemplate("g16_14", "template/16/14/", 16, 1, "g16", space, type));
            templates.add(createPackTemplate("g16_15", "template/16/15/", 16, 1, "g16", 0, type));
            templates.add(createPackTemplate("g16_16", "template/16/16/", 16, 1, "g16", 0, type));

            templates.add(createPackTemplate("g16_19", "template/16/19/", 16, 1, "g16", space, type));
            templates.add(createPackTemplate("g16_9", "template/16/09/", 16, 1, "g16", space, type));
            templates.add(createPackTemplate("g16_10", "template/16/10/", 16, 1, "g16", space, type));
            templates.add(createPackTemplate("g16_11", "template/16/11/", 16, 1, "g16", space, type));
            templates.add(createPackTemplate("g16_12", "template/16/12/", 16, 1, "g16", space, type));

            templates.add(createPackTemplate("g16_20", "template/16/20/", 16, 1, "g16", 0, type));
            templates.add(createPackTemplate("g16_21", "template/16/21/", 16, 1, "g16", 0, type));
            templates.add(createPackTemplate("g16_23", "template/16/23/", 16, 1, "g16", 0, type));
        } else if (templateType == 17) {
            // For 17 pictures, g17_15, g17_16, g17_17, g17_13, g17_14 and g17_18 pass 0 as their
            // spacing. The others pass space.
            templates.add(createPackTemplate("g17_1", "template/17/01/", 17, 1, "g17", space, type));
            templates.add(createPackTemplate("g17_2", "template/17/02/", 17, 1, "g17", space, type));
            templates.add(createPackTemplate("g17_3", "template/17/03/", 17, 1, "g17", space, type));
            templates.add(createPackTemplate("g17_4", "template/17/04/", 17, 1, "g17", space, type));

            templates.add(createPackTemplate("g17_15", "template/17/15/", 17, 1, "g17", 0, type));
            templates.add(createPackTemplate("g17_16", "template/17/16/", 17, 1, "g17", 0, type));
            templates.add(createPackTemplate("g17_17", "template/17/17/", 17, 1, "g17", 0, type));
            templates.add(createPackTemplate("g17_13", "template/17/13/", 17, 1, "g17", 0, type));

            templates.add(createPackTemplate("g17_5", "template/17/05/", 17, 1, "g17", space, type));
            templates.add(createPackTemplate("g17_6", "template/17/06/", 17, 1, "g17", space, type));
            templates.add(createPackTemplate("g17_7", "template/17/07/", 17, 1, "g17", space, type));
            templates.add(createPackTemplate("g17_8", "template/17/08/", 17, 1, "g17", space, type));
            templates.add(createPackTemplate("g17_9", "template/17/09/", 17, 1, "g17", space, type));
            templates.add(createPackTemplate("g17_10", "template/17/10/", 17, 1, "g17", space, type));
            templates.add(createPackTemplate("g17_11", "template/17/11/", 17, 1, "g17", space, type));
            templates.add(createPackTemplate("g17_12", "template/17/12/", 17, 1, "g17", space, type));

            templates.add(createPackTemplate("g17_14", "template/17/14/", 17, 1, "g17", 0, type));
            templates.add(createPackTemplate("g17_18", "template/17/18/", 17, 1, "g17", 0, type));
        } else if (templateType == 18) {
            // For 18 pictures, g18_19 to g18_22 and g18_15 to g18_18 pass 0 as their spacing. The
            // rest pass space.
            templates.add(createPackTemplate("g18_1", "template/18/01/", 18, 1, "g18", space, type));
            templates.add(createPackTemplate("g18_2", "template/18/02/", 18, 1, "g18", space, type));
            templates.add(createPackTemplate("g18_3", "template/18/03/", 18, 1, "g18", space, type));

            templates.add(createPackTemplate("g18_20", "template/18/20/", 18, 1, "g18", 0, type));
            templates.add(createPackTemplate("g18_21", "template/18/21/", 18, 1, "g18", 0, type));
            templates.add(createPackTemplate("g18_22", "template/18/22/", 18, 1, "g18", 0, type));
            templates.add(createPackTemplate("g18_19", "template/18/19/", 18, 1, "g18", 0, type));

            templates.add(createPackTemplate("g18_4", "template/18/04/", 18, 1, "g18", space, type));
            templates.add(createPackTemplate("g18_5", "template/18/05/", 18, 1, "g18", space, type));
            templates.add(createPackTemplate("g18_6", "template/18/06/", 18, 1, "g18", space, type));
            templates.add(createPackTemplate("g18_7", "template/18/07/", 18, 1, "g18", space, type));
            templates.add(createPackTemplate("g18_8", "template/18/08/", 18, 1, "g18", space, type));

            templates.add(createPackTemplate("g18_15", "template/18/15/", 18, 1, "g18", 0, type));
            templates.add(createPackTemplate("g18_16", "template/18/16/", 18, 1, "g18", 0, type));
            templates.add(createPackTemplate("g18_17", "template/18/17/", 18, 1, "g18", 0, type));
            templates.add(createPackTemplate("g18_18", "template/18/18/", 18, 1, "g18", 0, type));

            templates.add(createPackTemplate("g18_9", "template/18/09/", 18, 1, "g18", space, type));
            templates.add(createPackTemplate("g18_10", "template/18/10/", 18, 1, "g18", space, type));
            templates.add(createPackTemplate("g18_11", "template/18/11/", 18, 1, "g18", space, type));
            templates.add(createPackTemplate("g18_12", "template/18/12/", 18, 1, "g18", space, type));
            templates.add(createPackTemplate("g18_13", "template/18/13/", 18, 1, "g18", space, type));
            templates.add(createPackTemplate("g18_14", "template/18/14/", 18, 1, "g18", space, type));
        } else if (templateType == 19) {
            // For 19 pictures, g19_15 to g19_22 pass 0 as their spacing. The others pass space.
            templates.add(createPackTemplate("g19_1", "template/19/01/", 19, 1, "g19", space, type));
            templates.add(createPackTemplate("g19_2", "template/19/02/", 19, 1, "g19", space, type));
            templates.add(createPackTemplate("g19_3", "template/19/03/", 19, 1, "g19", space, type));

            templates.add(createPackTemplate("g19_16", "template/19/16/", 19, 1, "g19", 0, type));
            templates.add(createPackTemplate("g19_17", "template/19/17/", 19, 1, "g19", 0, type));
            templates.add(createPackTemplate("g19_19", "template/19/19/", 19, 1, "g19", 0, type));
            templates.add(createPackTemplate("g19_18", "template/19/18/", 19, 1, "g19", 0, type));

            templates.add(createPackTemplate("g19_4", "template/19/04/", 19, 1, "g19", space, type));
            templates.add(createPackTemplate("g19_5", "template/19/05/", 19, 1, "g19", space, type));
            templates.add(createPackTemplate("g19_6", "template/19/06/", 19, 1, "g19", space, type));
            templates.add(createPackTemplate("g19_7", "template/19/07/", 19, 1, "g19", space, type));
            templates.add(createPackTemplate("g19_8", "template/19/08/", 19, 1, "g19", space, type));

            templates.add(createPackTemplate("g19_20", "template/19/20/", 19, 1, "g19", 0, type));
            templates.add(createPackTemplate("g19_21", "template/19/21/", 19, 1, "g19", 0, type));
            templates.add(createPackTemplate("g19_22", "template/19/22/", 19, 1, "g19", 0, type));

            templates.add(createPackTemplate("g19_9", "template/19/09/", 19, 1, "g19", space, type));
            templates.add(createPackTemplate("g19_10", "template/19/10/", 19, 1, "g19", space, type));
            templates.add(createPackTemplate("g19_11", "template/19/11/", 19, 1, "g19", space, type));
            templates.add(createPackTemplate("g19_12", "template/19/12/", 19, 1, "g19", space, type));
            templates.add(createPackTemplate("g19_13", "template/19/13/", 19, 1, "g19", space, type));
            templates.add(createPackTemplate("g19_14", "template/19/14/", 19, 1, "g19", space, type));
            templates.add(createPackTemplate("g19_15", "template/19/15/", 19, 1, "g19", 0, type));
        } else if (templateType == 20) {
            // For 20 pictures, all six packs use space.
            templates.add(createPackTemplate("g20_1", "template/20/01/", 20, 1, "g20", space, type));
            templates.add(createPackTemplate("g20_2", "template/20/02/", 20, 1, "g20", space, type));
            templates.add(createPackTemplate("g20_3", "template/20/03/", 20, 1, "g20", space, type));
            templates.add(createPackTemplate("g20_4", "template/20/04/", 20, 1, "g20", space, type));
            templates.add(createPackTemplate("g20_5", "template/20/05/", 20, 1, "g20", space, type));
            templates.add(createPackTemplate("g20_6", "template/20/06/", 20, 1, "g20", space, type));


        }
    }


    /**
     * Appends the two-picture layouts and returns the running index after them. index grows by one
     * for each hand-built template, by 5 after the first run of five packs, and by 4 after the
     * closing run. Split cells here pass type as their first value, where types 3 and 4 pass 10.
     * The curve layouts g2_n_1, g2_n_2 and g2_n_3 pass 10.
     */
    private int buildCollageTemplates(int padding, int space, int type, int index) {
        // A local alias of the field, so every add below goes straight into this.templates in call
        // order.
        List<LibTemplateRes> templates = this.templates;
        List<CollageCell> items = new ArrayList<>();
        CollageCell cell = null;
        List<LibCollagePoint> points = null;
        points = new ArrayList<>();
        // g2_2: left and right halves split at x 1530, tagged vertical 1. It is added before g2_1,
        // so it comes first in the list.
        points.add(makePoint(0, 0));
        points.add(makeTypedPoint(1530, 0, 1, 0));
        points.add(makeTypedPoint(1530, 3060, 1, 0));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makeTypedPoint(1530, 0, 1, 0));
        points.add(makePoint(3060, 0));
        points.add(makePoint(3060, 3060));
        points.add(makeTypedPoint(1530, 3060, 1, 0));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_2", FitType.TITLE, "template/2/icon/02.png",
                items, type, index, space));
        index += 1;

        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_1: top and bottom halves split at y 1530, tagged horizontal 1.
        points.add(makePoint(0, 0));
        points.add(makePoint(3060, 0));
        points.add(makeTypedPoint(3060, 1530, 0, 1));
        points.add(makeTypedPoint(0, 1530, 0, 1));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makeTypedPoint(0, 1530, 0, 1));
        points.add(makeTypedPoint(3060, 1530, 0, 1));
        points.add(makePoint(3060, 3060));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_1", FitType.TITLE, "template/2/icon/01.png",
                items, type, index, space));
        index += 1;

        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_7: a masked landscape box 243..1486 by 793..2223, and a circle-masked 1434 square
        // 1386..2820 by 794..2228. The two overlap over x 1386..1486.
        points.add(makePoint(243, 793));
        points.add(makePoint(1486, 793));
        points.add(makePoint(1486, 2223));
        points.add(makePoint(243, 2223));
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_7/img2_7_1.png", context);
        items.add(cell);

        points = makeRectPoints(1386, 2820, 794, 2228);
        cell = new CollageCell(points, 0, space, space, "template/mask/mask_circle.png", context);
        items.add(cell);
        templates.add(createTemplateRes("g2_7", FitType.TITLE, "template/2/icon/03.png",
                items, type, index, space));
        index += 1;

        items = new ArrayList<>();
        // g2_8: two masked boxes, 178..1589 by 985..2221 and 1380..2876 by 817..2253, overlapping
        // over x 1380..1589.
        points = makeRectPoints(178, 1589, 985, 2221);
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_8/img2_8_1.png", context);
        items.add(cell);

        points = makeRectPoints(1380, 2876, 817, 2253);
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_8/img2_8_2.png", context);
        items.add(cell);
        templates.add(createTemplateRes("g2_8", FitType.TITLE, "template/2/icon/04.png",
                items, type, index, space));
        index += 1;

        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_15: a single slanted divider from (2040,0) to (1020,3060). Both ends are tagged
        // vertical 1 even though their x values differ.
        points.add(makePoint(0, 0));
        points.add(makeTypedPoint(2040, 0, 1, 0));
        points.add(makeTypedPoint(1020, 3060, 1, 0));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makeTypedPoint(2040, 0, 1, 0));
        points.add(makePoint(3060, 0));
        points.add(makePoint(3060, 3060));
        points.add(makeTypedPoint(1020, 3060, 1, 0));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_15", FitType.TITLE, "template/2/icon/05.png",
                items, type, index, space));
        index += 1;

        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_16 slants the other way, from (1020,0) to (2040,3060), with the same vertical 1
        // tags.
        points.add(makePoint(0, 0));
        points.add(makeTypedPoint(1020, 0, 1, 0));
        points.add(makeTypedPoint(2040, 3060, 1, 0));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makeTypedPoint(1020, 0, 1, 0));
        points.add(makePoint(3060, 0));
        points.add(makePoint(3060, 3060));
        points.add(makeTypedPoint(2040, 3060, 1, 0));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_16", FitType.TITLE, "template/2/icon/06.png",
                items, type, index, space));
        index += 1;

        // Five packs in the middle of the list. index is raised by 5 afterwards so the hand-built
        // layouts after them keep counting past these positions.
        templates.add(createPackTemplate("g2_24", "template/2/3/", 2, 1, "2", space, type));
        templates.add(createPackTemplate("g2_28", "template/2/7/", 2, 1, "2", space, type));
        templates.add(createPackTemplate("g2_29", "template/2/8/", 2, 1, "2", space, type));
        templates.add(createPackTemplate("g2_30", "template/2/9/", 2, 1, "2", space, type));
        templates.add(createPackTemplate("g2_31", "template/2/10/", 2, 1, "2", space, type));
        index += 5;

        items = new ArrayList<>();
        // g2_13: two masked portrait boxes, 479..1472 by 896..2791 and 1593..2584 by 271..2165.
        // The right box sits higher than the left.
        points = makeRectPoints(479, 1472, 896, 2791);
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_13/img2_13_1.png", context);
        items.add(cell);

        points = makeRectPoints(1593, 2584, 271, 2165);
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_13/img2_13_2.png", context);
        items.add(cell);
        templates.add(createTemplateRes("g2_13", FitType.TITLE, "template/2/icon/12.png",
                items, type, index, space));
        index += 1;

        items = new ArrayList<>();
        // g2_14: two masked landscape boxes, 934..2828 by 474..1567 and 232..2126 by 1594..2587.
        // The upper box is offset to the right.
        points = makeRectPoints(934, 2828, 474, 1567);
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_14/img2_14_1.png", context);
        items.add(cell);

        points = makeRectPoints(232, 2126, 1594, 2587);
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_14/img2_14_2.png", context);
        items.add(cell);
        templates.add(createTemplateRes("g2_14", FitType.TITLE, "template/2/icon/13.png",
                items, type, index, space));
        index += 1;

        ///g2_n_13
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_13: a slanted horizontal divider from (0,1020) to (3060,2040). Both ends are tagged
        // horizontal 1.
        points.add(makePoint(0, 0));
        points.add(makePoint(3060, 0));
        points.add(makeTypedPoint(3060, 2040, 0, 1));
        points.add(makeTypedPoint(0, 1020, 0, 1));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makeTypedPoint(0, 1020, 0, 1));
        points.add(makeTypedPoint(3060, 2040, 0, 1));
        points.add(makePoint(3060, 3060));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_13", FitType.TITLE, "template/2/icon/14.png",
                items, type, index, space));
        index += 1;

        ///g2_n_14
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_14: the opposite slant, from (0,2040) to (3060,1020), also tagged horizontal 1.
        points.add(makePoint(0, 0));
        points.add(makePoint(3060, 0));
        points.add(makeTypedPoint(3060, 1020, 0, 1));
        points.add(makeTypedPoint(0, 2040, 0, 1));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makeTypedPoint(0, 2040, 0, 1));
        points.add(makeTypedPoint(3060, 1020, 0, 1));
        points.add(makePoint(3060, 3060));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_14", FitType.TITLE, "template/2/icon/15.png",
                items, type, index, space));
        index += 1;

        ///g2_n_x
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_x: two 1970x1230 landscape rectangles offset diagonally, the upper one on the left
        // (x 240..2210) and the lower one on the right (x 830..2800).
        points.add(makePoint(240, 200));
        points.add(makePoint(2210, 200));
        points.add(makePoint(2210, 1430));
        points.add(makePoint(240, 1430));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(830, 1630));
        points.add(makePoint(2800, 1630));
        points.add(makePoint(2800, 2860));
        points.add(makePoint(830, 2860));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_x", FitType.TITLE, "template/2/icon/16.png",
                items, type, index, space));
        index += 1;

        ///g2_n_7
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_7: two boxes overlapping over x 1682..2316 and y 1723..2127. Both use the same
        // heart mask and take (0, space, space).
        points.add(makePoint(108, 208));
        points.add(makePoint(2316, 208));
        points.add(makePoint(2316, 2127));
        points.add(makePoint(108, 2127));
        cell = new CollageCell(points, 0, space, space, "template/mask/mask_heart1.png", context);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(1682, 1723));
        points.add(makePoint(2950, 1723));
        points.add(makePoint(2950, 2869));
        points.add(makePoint(1682, 2869));
        cell = new CollageCell(points, 0, space, space, "template/mask/mask_heart1.png", context);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_7", FitType.TITLE, "template/2/icon/17.png",
                items, type, index, space));
        index += 1;

        ///g2_n_8
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_8: a background cell plus an 847 square in the lower right (1744..2591), marked
        // floating and not swappable.
        points.add(makePoint(0, 0));
        points.add(makePoint(3060, 0));
        points.add(makePoint(3060, 3060));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(1744, 1744));
        points.add(makePoint(2591, 1744));
        points.add(makePoint(2591, 2591));
        points.add(makePoint(1744, 2591));
        cell = new CollageCell(points, type, space, padding);
        cell.setFloating(true);
        cell.setSwappable(false);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_8", FitType.TITLE, "template/2/icon/18.png",
                items, type, index, space));
        index += 1;

        ///g2_n_9
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_9: a background cell plus a floating, non-swappable diamond. The diamond has the
        // same corners as the larger diamond in g3_n_4.
        points.add(makePoint(0, 0));
        points.add(makePoint(3060, 0));
        points.add(makePoint(3060, 3060));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(1530, 340));
        points.add(makePoint(2720, 1530));
        points.add(makePoint(1530, 2720));
        points.add(makePoint(340, 1530));
        cell = new CollageCell(points, type, space, padding);
        cell.setFloating(true);
        cell.setSwappable(false);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_9", FitType.TITLE, "template/2/icon/19.png",
                items, type, index, space));
        index += 1;

        ///g2_n_10
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_10: a background cell plus a triangle with corners (398,760), (2662,760) and
        // (1530,2720). Unlike its neighbors, the triangle is not marked floating or not swappable.
        points.add(makePoint(0, 0));
        points.add(makePoint(3060, 0));
        points.add(makePoint(3060, 3060));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(398, 760));
        points.add(makePoint(2662, 760));
        points.add(makePoint(1530, 2720));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_10", FitType.TITLE, "template/2/icon/20.png",
                items, type, index, space));
        index += 1;

        ///g2_n_11
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_11: a background cell plus a floating hexagon spanning x 450..2610 and y 284..2777,
        // centered on x 1530.
        points.add(makePoint(0, 0));
        points.add(makePoint(3060, 0));
        points.add(makePoint(3060, 3060));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(450, 906));
        points.add(makePoint(1530, 284));
        points.add(makePoint(2610, 906));
        points.add(makePoint(2610, 2154));
        points.add(makePoint(1530, 2777));
        points.add(makePoint(450, 2154));
        cell = new CollageCell(points, type, space, padding);
        cell.setFloating(true);
        cell.setSwappable(false);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_11", FitType.TITLE, "template/2/icon/21.png",
                items, type, index, space));
        index += 1;

        ///g2_n_12
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_12: a background cell plus one eight-corner outline close to the combined outline
        // of g3_n_6's two halves. It is not marked floating.
        points.add(makePoint(0, 0));
        points.add(makePoint(3060, 0));
        points.add(makePoint(3060, 3060));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(386, 932));
        points.add(makePoint(926, 475));
        points.add(makePoint(1530, 776));
        points.add(makePoint(2133, 475));
        points.add(makePoint(2674, 932));
        points.add(makePoint(2674, 1740));
        points.add(makePoint(1530, 2756));
        points.add(makePoint(386, 1740));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_12", FitType.TITLE, "template/2/icon/22.png",
                items, type, index, space));
        index += 1;

        ///g2_n_6
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_6: two halves sharing the edge at x 1530 from y 0 to 2478. Each outer edge starts
        // at y 682, so the tops slope up toward the center and the bottoms slope down to the outer
        // corners.
        points.add(makePoint(0, 682));
        points.add(makePoint(1530, 0));
        points.add(makePoint(1530, 2478));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(1530, 0));
        points.add(makePoint(3060, 682));
        points.add(makePoint(3060, 3060));
        points.add(makePoint(1530, 2478));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_6", FitType.TITLE, "template/2/icon/23.png",
                items, type, index, space));
        index += 1;

        ///g2_n_4
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_4: masked top (0..1872) and bottom (1188..3060) bands overlapping by 684.
        points.add(makePoint(0, 0));
        points.add(makePoint(3060, 0));
        points.add(makePoint(3060, 1872));
        points.add(makePoint(0, 1872));
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_n_4/img1.png", context);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(0, 1188));
        points.add(makePoint(3060, 1188));
        points.add(makePoint(3060, 3060));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_n_4/img2.png", context);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_4", FitType.TITLE, "template/2/icon/24.png",
                items, type, index, space));
        index += 1;

        ///g2_n_5
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_5: the vertical version of g2_n_4, with masked left (0..1872) and right
        // (1188..3060) bands overlapping by 684.
        points.add(makePoint(0, 0));
        points.add(makePoint(1872, 0));
        points.add(makePoint(1872, 3060));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_n_5/1.png", context);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(1188, 0));
        points.add(makePoint(3060, 0));
        points.add(makePoint(3060, 3060));
        points.add(makePoint(1188, 3060));
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_n_5/2.png", context);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_5", FitType.TITLE, "template/2/icon/25.png",
                items, type, index, space));
        index += 1;

        ///g2_x_2
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_x_2 mirrors g2_n_x: the upper 1970x1230 rectangle is on the right and the lower one
        // on the left.
        points.add(makePoint(830, 200));
        points.add(makePoint(2800, 200));
        points.add(makePoint(2800, 1430));
        points.add(makePoint(830, 1430));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(240, 1630));
        points.add(makePoint(2210, 1630));
        points.add(makePoint(2210, 2860));
        points.add(makePoint(240, 2860));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_x_2", FitType.TITLE, "template/2/icon/26.png",
                items, type, index, space));
        index += 1;

        ///g2_x_3
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_x_3: two 1250x1980 portrait rectangles, the left one lower (y 880..2860) and the
        // right one higher (y 210..2190).
        points.add(makePoint(170, 880));
        points.add(makePoint(1420, 880));
        points.add(makePoint(1420, 2860));
        points.add(makePoint(170, 2860));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(1610, 210));
        points.add(makePoint(2860, 210));
        points.add(makePoint(2860, 2190));
        points.add(makePoint(1610, 2190));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_x_3", FitType.TITLE, "template/2/icon/27.png",
                items, type, index, space));
        index += 1;

        ///g2_x_4
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_x_4: the same two portrait sizes with the offsets swapped, the left one higher and
        // the right one lower.
        points.add(makePoint(180, 210));
        points.add(makePoint(1430, 210));
        points.add(makePoint(1430, 2190));
        points.add(makePoint(180, 2190));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(1640, 940));
        points.add(makePoint(2890, 940));
        points.add(makePoint(2890, 2920));
        points.add(makePoint(1640, 2920));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_x_4", FitType.TITLE, "template/2/icon/28.png",
                items, type, index, space));
        index += 1;

        ///g2_x_6
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_x_6: two portrait cells side by side at the same height, y 290..2810. The left cell
        // is 1220 wide and the right 1200.
        points.add(makePoint(220, 290));
        points.add(makePoint(1440, 290));
        points.add(makePoint(1440, 2810));
        points.add(makePoint(220, 2810));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(1640, 290));
        points.add(makePoint(2840, 290));
        points.add(makePoint(2840, 2810));
        points.add(makePoint(1640, 2810));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_x_6", FitType.TITLE, "template/2/icon/29.png",
                items, type, index, space));
        index += 1;

        ///g2_x_10
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_x_10: two 2540x1250 landscape cells stacked with a 190 gap (1430 to 1620).
        points.add(makePoint(260, 180));
        points.add(makePoint(2800, 180));
        points.add(makePoint(2800, 1430));
        points.add(makePoint(260, 1430));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(260, 1620));
        points.add(makePoint(2800, 1620));
        points.add(makePoint(2800, 2870));
        points.add(makePoint(260, 2870));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_x_10", FitType.TITLE, "template/2/icon/30.png",
                items, type, index, space));
        index += 1;

        ///g2_n_1
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_1: a zigzag divider alternating between y 1310 and 1747 at x steps of about 437 (0,
        // 437, 874 ... 3060). Some vertices go through makeSmoothPoint, which sets pointType 1.
        // The set of smoothed vertices is chosen per cell, so the shared vertices do not always
        // carry the same type in both cells.
        points.add(makePoint(0, 0));
        points.add(makePoint(0, 1310));
        points.add(makeSmoothPoint(437, 1747, true));
        points.add(makeSmoothPoint(874, 1310, true));
        points.add(makePoint(1310, 1747));
        points.add(makePoint(1747, 1310));
        points.add(makePoint(2184, 1747));
        points.add(makeSmoothPoint(2620, 1310, true));
        points.add(makeSmoothPoint(3060, 1747, true));
        points.add(makePoint(3060, 0));
        cell = new CollageCell(points, 10, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(0, 3060));
        points.add(makeSmoothPoint(0, 1310, true));
        points.add(makeSmoothPoint(437, 1747, true));
        points.add(makePoint(874, 1310));
        points.add(makePoint(1310, 1747));
        points.add(makePoint(1747, 1310));
        points.add(makeSmoothPoint(2184, 1747, true));
        points.add(makeSmoothPoint(2620, 1310, true));
        points.add(makePoint(3060, 1747));
        points.add(makePoint(3060, 3060));
        cell = new CollageCell(points, 10, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_1", FitType.TITLE, "template/2/icon/31.png",
                items, type, index, space));
        index += 1;

        ///g2_n_2
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_n_2: a staircase divider with 765 steps from (765,3060) up to (3060,765). The upper
        // cell runs along the left and top edges. Smooth points are marked at the first and last
        // steps.
        points.add(makePoint(0, 0));
        points.add(makePoint(0, 3060));
        points.add(makeSmoothPoint(765, 3060, true));
        points.add(makeSmoothPoint(765, 2295, true));
        points.add(makePoint(1530, 2295));
        points.add(makePoint(1530, 1530));
        points.add(makePoint(2295, 1530));
        points.add(makeSmoothPoint(2295, 765, true));
        points.add(makeSmoothPoint(3060, 765, true));
        points.add(makePoint(3060, 0));
        cell = new CollageCell(points, 10, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(765, 3060));
        points.add(makeSmoothPoint(765, 2295, true));
        points.add(makeSmoothPoint(1530, 2295, true));
        points.add(makePoint(1530, 1530));
        points.add(makeSmoothPoint(2295, 1530, true));
        points.add(makeSmoothPoint(2295, 765, true));
        points.add(makePoint(3060, 765));
        points.add(makePoint(3060, 3060));
        cell = new CollageCell(points, 10, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_2", FitType.TITLE, "template/2/icon/32.png",
                items, type, index, space));
        index += 1;

        ///g2_n_3
        items = new ArrayList<>();

        // g2_n_3: a staircase written on a 0..1024 grid and scaled by makeScaledPoint. For example
        // 256 becomes 765, 768 becomes 2295 and 1024 becomes 3060, so it matches the 765 steps of
        // g2_n_2, mirrored.
        points = new ArrayList<>();
        points.add(makeScaledPoint(0, 0));
        points.add(makeScaledPoint(1024, 0));
        points.add(makeScaledPoint(1024, 1024));
        points.add(makeScaledSmoothPoint(768, 1024, true));
        points.add(makeScaledSmoothPoint(768, 768, true));
        points.add(makeScaledPoint(512, 768));
        points.add(makeScaledPoint(512, 512));
        points.add(makeScaledPoint(256, 512));
        points.add(makeScaledSmoothPoint(256, 256, true));
        points.add(makeScaledSmoothPoint(0, 256, true));
        cell = new CollageCell(points, 10, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makeScaledPoint(0, 256));
        points.add(makeScaledSmoothPoint(256, 256, true));
        points.add(makeScaledSmoothPoint(256, 512, true));
        points.add(makeScaledPoint(512, 512));
        points.add(makeScaledSmoothPoint(512, 768, true));
        points.add(makeScaledSmoothPoint(768, 768, true));
        points.add(makeScaledPoint(768, 1024));
        points.add(makeScaledPoint(0, 1024));
        cell = new CollageCell(points, 10, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_n_3", FitType.TITLE, "template/2/icon/33.png",
                items, type, index, space));
        index += 1;

        ///g2_9
        items = new ArrayList<>();
        // g2_9: two masked boxes spanning nearly the full width, x 60..3001 by y 61..1725 and x
        // 60..2998 by y 1365..3007. They overlap over y 1365..1725.
        points = makeRectPoints(60, 3001, 61, 1725);
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_9/img2_9_1.png", context);
        items.add(cell);

        points = makeRectPoints(60, 2998, 1365, 3007);
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_9/img2_9_2.png", context);
        items.add(cell);
        templates.add(createTemplateRes("g2_9", FitType.TITLE, "template/2/icon/34.png",
                items, type, index, space));
        index += 1;

        ///g2_10
        items = new ArrayList<>();
        // g2_10: the vertical counterpart of g2_9, with the two boxes overlapping over x
        // 1346..1691.
        points = makeRectPoints(59, 1691, 59, 2998);
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_10/img2_10_1.png", context);
        items.add(cell);

        points = makeRectPoints(1346, 3007, 60, 2999);
        cell = new CollageCell(points, 0, space, space, "template/mask/2/g2_10/img2_10_2.png", context);
        items.add(cell);
        templates.add(createTemplateRes("g2_10", FitType.TITLE, "template/2/icon/35.png",
                items, type, index, space));
        index += 1;

        ///g2_18
        items = new ArrayList<>();
        points = new ArrayList<>();
        // g2_18: a background cell plus a floating, non-swappable 917 square at 582..1499 on both
        // axes, in the upper-left area.
        points.add(makePoint(0, 0));
        points.add(makePoint(3060, 0));
        points.add(makePoint(3060, 3060));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = makeRectPoints(582, 1499, 582, 1499);
        cell = new CollageCell(points, type, space, padding);
        cell.setFloating(true);
        cell.setSwappable(false);
        items.add(cell);
        templates.add(createTemplateRes("g2_18", FitType.TITLE, "template/2/icon/36.png",
                items, type, index, space));
        index += 1;

        ///g2_19
        items = new ArrayList<>();
        points = new ArrayList<>();
        points.add(makePoint(0, 0));
        points.add(makePoint(3060, 0));
        points.add(makePoint(3060, 3060));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        // g2_19: a floating, non-swappable 1145 square at 957..2102, centered near 1530.
        points = makeRectPoints(957, 2102, 957, 2102);
        cell = new CollageCell(points, type, space, padding);
        cell.setFloating(true);
        cell.setSwappable(false);
        items.add(cell);
        templates.add(createTemplateRes("g2_19", FitType.TITLE, "template/2/icon/37.png",
                items, type, index, space));
        index += 1;

        ///g2_20
        items = new ArrayList<>();
        // g2_20: a top-left quarter square plus a six-corner L-shaped cell covering the rest. The
        // L's inner corner is (1530,1530).
        points = makeRectPoints(0, 1530, 0, 1530);
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = new ArrayList<>();
        points.add(makePoint(1530, 0));
        points.add(makePoint(3060, 0));
        points.add(makePoint(3060, 3060));
        points.add(makePoint(0, 3060));
        points.add(makePoint(0, 1530));
        points.add(makePoint(1530, 1530));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_20", FitType.TITLE, "template/2/icon/38.png",
                items, type, index, space));
        index += 1;

        ///g2_21
        items = new ArrayList<>();
        // g2_21: a six-corner L-shaped cell plus the bottom-right quarter square. The two meet at
        // (1530,1530).
        points = new ArrayList<>();
        points.add(makePoint(0, 0));
        points.add(makePoint(3060, 0));
        points.add(makePoint(3060, 1530));
        points.add(makePoint(1530, 1530));
        points.add(makePoint(1530, 3060));
        points.add(makePoint(0, 3060));
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);

        points = makeRectPoints(1530, 3060, 1530, 3060);
        cell = new CollageCell(points, type, space, padding);
        items.add(cell);
        templates.add(createTemplateRes("g2_21", FitType.TITLE, "template/2/icon/39.png",
                items, type, index, space));
        index += 1;
        ///g2_22
        templates.add(createPackTemplate("g2_22", "template/2/1/", 2, 1, "2", space, type));
        // The closing packs: g2_22 and these four follow all the hand-built two-picture layouts in
        // display order.
        templates.add(createPackTemplate("g2_23", "template/2/2/", 2, 1, "2", space, type));
        templates.add(createPackTemplate("g2_25", "template/2/4/", 2, 1, "2", space, type));
        templates.add(createPackTemplate("g2_26", "template/2/5/", 2, 1, "2", space, type));
        templates.add(createPackTemplate("g2_27", "template/2/6/", 2, 1, "2", space, type));
        index += 4;
        // The returned value is the index after the last increment; the additions to the list
        // itself happen through the alias above.
        return index;
    }

    /**
     * Builds the four corners of an axis-aligned box, clockwise from top-left. The argument order
     * is left, right, top, bottom, so makeRectPoints(68, 2992, 68, 1613) means x 68..2992 and y
     * 68..1613. The arguments are used as given, without sorting or checking.
     */
    protected List<LibCollagePoint> makeRectPoints(int left, int right, int top, int bottom) {
        List<LibCollagePoint> pts = new ArrayList<>();
        pts.add(makePoint(left, top));
        pts.add(makePoint(right, top));
        pts.add(makePoint(right, bottom));
        pts.add(makePoint(left, bottom));
        return pts;
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public LibTemplateRes getRes(int position) {
        if (templates != null && templates.size() > 0) {
            return templates.get(position);
        }
        return null;
    }

    /**
     * Wraps a hand-built cell list as a LibTemplateRes in normal template mode, with both the icon
     * and the folder set to path as asset locations. space is stored three times, as spacing,
     * radius and max-items value. The borderSize argument is what ends up in setPageIndex, so
     * callers passing type or a literal like 10 there control the page value.
     */
    protected LibTemplateRes createTemplateRes(String name, FitType fitType, String path,
                                               List<CollageCell> items, int borderSize, int index, int space) {
        LibTemplateRes item = new LibTemplateRes();
        item.setName(name);
        item.setIconFileName(path);
        item.setIconType(LocationType.ASSERT);
        item.setSpacing(space);
        item.setRadius(space);
        item.setItems(items);
        item.setPageIndex(borderSize);
        item.setMaxItems(space);
        item.setFolderPath(path);
        item.setImageType(LocationType.ASSERT);
        item.setFitType(fitType);
        item.setTemplateMode(LibTemplateRes.TemplateModeEnum.TEMPLATE_MODE_NORMAL);
        return item;
    }

    /**
     * Describes a template whose layout lives in an asset folder. The icon is folderPath +
     * "icon.png", and folderPath + "TemplateInfo.xml" is stored through setIconPath, so folderPath
     * must end with a slash, as every caller's does. rowSpan receives the picture count at every
     * call site, and index receives the caller's type value for setPageIndex. It stores the
     * context, so the constructors must set that field before loadTemplates runs.
     */
    LibTemplateRes createPackTemplate(String name, String folderPath, int rowSpan,
                                      int colSpan, String group, int space, int index) {
        LibTemplateRes item = new LibTemplateRes();
        item.setContext(context);
        item.setName(name);
        item.setThumbPath(folderPath);
        item.setIconType(LocationType.ASSERT);
        item.setRowSpan(rowSpan);
        item.setIconFileName(folderPath + "icon.png");
        item.setIconPath(folderPath + "TemplateInfo.xml");
        item.setLocation(FileLocation.ASSERT);
        item.setSpacing(space);
        item.setRadius(space);
        item.setPageIndex(index);
        item.setMaxItems(space);
        item.setTemplateMode(LibTemplateRes.TemplateModeEnum.TEMPLATE_MODE_SHAPE);
        return item;
    }

    /**
     * (int)(x * 1f + 0.5f) rounds half up. For the whole non-negative coordinates used here it
     * returns x unchanged, for example 1530 gives 1530.5 and then 1530. For a negative input the
     * cast truncates toward zero, so -3 would give -2. No line indexes or point type are set.
     */
    protected LibCollagePoint makePoint(int x, int y) {
        LibCollagePoint pt = new LibCollagePoint();
        pt.setPoint(new Point((int)(x * 1f + 0.5f),(int)(y * 1f + 0.5f)));
        return pt;
    }

    /**
     * Stores the coordinates without the rounding step and tags the point: type goes to
     * setVerticalLineIndex and groupId to setHorizontalLineIndex. The layouts give every point on
     * one divider the same index, for example x 1020 as 1 and x 2040 as 2 in g3_2, and use 0 for
     * no divider.
     */
    protected LibCollagePoint makeTypedPoint(int x, int y, int type, int groupId) {
        LibCollagePoint pt = new LibCollagePoint();
        Point p = new Point(x,y);
        pt.setPoint(p);
        pt.setVerticalLineIndex(type);
        pt.setHorizontalLineIndex(groupId);
        return pt;
    }

    /**
     * pointType is set to 1 only when isSmooth is true. With false the point keeps
     * LibCollagePoint's default type and behaves like makePoint, since the same rounding is
     * applied.
     */
    protected LibCollagePoint makeSmoothPoint(int x, int y, boolean isSmooth) {
        LibCollagePoint pt = new LibCollagePoint();
        Point p = new Point((int)(x * 1f + 0.5f),(int)(y * 1f + 0.5f));
        if (isSmooth) {
            pt.setPointType(1);
        }
        pt.setPoint(p);
        return pt;
    }

    /**
     * Maps a 0..1024 grid onto the 0..3060 canvas: 2.98828125 equals 3060 / 1024. So 1024 gives
     * 3060, 512 gives 1530 and 256 gives 765 exactly before the +0.5 rounding. Grid values that
     * are not multiples of 256 round half up, for example 100 gives 298.83 and then 299.
     */
    protected LibCollagePoint makeScaledPoint(int x, int y) {
        LibCollagePoint pt = new LibCollagePoint();
        Point p = new Point((int)(x * 2.98828125f + 0.5f),(int)(y * 2.98828125f + 0.5f));
        pt.setPoint(p);
        return pt;
    }

    /**
     * Combines the 1024-grid scaling of makeScaledPoint with makeSmoothPoint's rule of setting
     * pointType to 1 only when isSmooth is true.
     */
    protected LibCollagePoint makeScaledSmoothPoint(int x, int y, boolean isSmooth) {
        LibCollagePoint pt = new LibCollagePoint();
        Point p = new Point((int)(x * 2.98828125f + 0.5f),(int)(y * 2.98828125f + 0.5f));
        if (isSmooth) {
            pt.setPointType(1);
        }
        pt.setPoint(p);
        return pt;
    }

    /**
     * Only stores the size; the list is not rebuilt. Call loadTemplates afterwards for g1_01 to
     * appear or to take the new aspect ratio. A 0 or negative dimension makes the type 1 branch
     * skip g1_01 on that call.
     */
    public void setSourceSize(int srcWidth, int srcHeight) {
        sourceWidth = srcWidth;
        sourceHeight = srcHeight;
    }
}
