package com.bramerel.suit.collage.collage;

import android.graphics.Point;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a pack template's TemplateInfo.xml: one &lt;cell points="x,y x,y ..."/&gt; a cell, each a
 * polygon on the 3060 canvas, into the template's cells with its spacing and radius.
 */
public class TemplateLoader {

    public static void load(InputStream in, LibTemplateRes res) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        NodeList cells = doc.getElementsByTagName("cell");
        for (int i = 0; i < cells.getLength(); i++) {
            List<LibCollagePoint> points = new ArrayList<>();
            for (String pair : ((Element) cells.item(i)).getAttribute("points").trim().split("\\s+")) {
                String[] xy = pair.split(",");
                LibCollagePoint pt = new LibCollagePoint();
                pt.setPoint(new Point(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim())));
                points.add(pt);
            }
            res.items.add(new CollageCell(points, 0, res.getSpacing(), res.getRadius()));
        }
    }
}
