/* Stand-in for the das library: the Swing panel that lays out plots and axes by rows and columns. */
package org.das2.graph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.das2.DasApplication;
import org.das2.components.propertyeditor.PropertyEditor;
import org.das2.util.DasExceptionHandler;

/**
 * Children are DasCanvasComponents; each takes its bounds from its DasRow and DasColumn.  Drawing
 * is in canvas coordinates.  Data loads started by renderers are counted, so writeToPng waits for
 * them and the image has the data in it.
 */
public class DasCanvas extends JPanel implements Printable {

    /** the canvas the static actions work on: the last one made or clicked */
    private static DasCanvas current;

    private static int pendingLoads = 0;
    private static final Object LOCK = new Object();

    public DasCanvas(int width, int height) {
        setLayout(null);
        setOpaque(true);
        setBackground(Color.WHITE);
        setFont(new Font("SansSerif", Font.PLAIN, 12));
        setPreferredSize(new Dimension(width, height));
        setSize(width, height);
        current = this;
    }

    /** makes this the canvas the static save and print actions work on */
    void makeCurrent() {
        current = this;
    }

    public void add(DasCanvasComponent c, DasRow row, DasColumn column) {
        c.setRow(row);
        c.setColumn(column);
        super.add(c, 0);   // the last added is drawn on top
        c.installComponent();
        revalidate();
        repaint();
    }

    /** each child takes the bounds its row and column give it */
    public void doLayout() {
        for (Component c : getComponents()) {
            if (c instanceof DasCanvasComponent) {
                ((DasCanvasComponent) c).resize();
            }
        }
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        doLayout();
    }

    // ---- loads in progress -------------------------------------------------------------------

    static void loadStarted() {
        synchronized (LOCK) {
            pendingLoads++;
        }
    }

    static void loadFinished() {
        synchronized (LOCK) {
            pendingLoads--;
            LOCK.notifyAll();
        }
    }

    /** blocks until no renderer is loading data (at most five minutes) */
    public void waitUntilIdle() {
        long end = System.currentTimeMillis() + 300000;
        synchronized (LOCK) {
            while (pendingLoads > 0 && System.currentTimeMillis() < end) {
                try {
                    LOCK.wait(200);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }
    }

    // ---- images ------------------------------------------------------------------------------

    /** the canvas drawn into an image; works without a display */
    public BufferedImage getImage(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        paintTo(g, width, height);
        g.dispose();
        return image;
    }

    /** lays the canvas out at the size and draws it into g */
    private void paintTo(Graphics2D g, int width, int height) {
        if (getWidth() != width || getHeight() != height) {
            setSize(width, height);
        }
        doLayout();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(getBackground());
        g.fillRect(0, 0, width, height);
        print(g);
    }

    /** the present size, or the preferred one before the canvas was laid out */
    private Dimension getImageSize() {
        waitUntilIdle();
        return getWidth() > 0 && getHeight() > 0 ? getSize() : getPreferredSize();
    }

    private BufferedImage getImage() {
        Dimension d = getImageSize();
        return getImage(d.width, d.height);
    }

    public void writeToPng(String filename) throws IOException {
        ImageIO.write(getImage(), "png", new File(filename));
    }

    /**
     * The page holds only a lossless raster copy of the canvas at its pixel size, unlike das,
     * which draws the canvas into the PDF as vector graphics.
     */
    public void writeToPDF(String filename) throws IOException {
        BufferedImage image = getImage();
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
            doc.addPage(page);
            PDImageXObject pdImage = LosslessFactory.createFromImage(doc, image);
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.drawImage(pdImage, 0, 0, image.getWidth(), image.getHeight());
            }
            try (FileOutputStream out = new FileOutputStream(filename)) {
                doc.save(out);
            }
        }
    }

    /** an SVG file that wraps the canvas image */
    public void writeToSVG(String filename) throws IOException {
        // Only the PNG, embedded as base64 data, goes into the SVG, unlike das, which writes the
        // canvas as SVG vector elements.
        BufferedImage image = getImage();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        int w = image.getWidth(), h = image.getHeight();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(filename), StandardCharsets.UTF_8)) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            out.write("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\""
                    + w + "\" height=\"" + h + "\" viewBox=\"0 0 " + w + " " + h + "\">\n");
            out.write("<image width=\"" + w + "\" height=\"" + h + "\" xlink:href=\"data:image/png;base64,"
                    + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"/>\n</svg>\n");
        }
    }

    /** one page, the canvas scaled to fit the printable area */
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        if (pageIndex != 0) return NO_SUCH_PAGE;
        Dimension d = getImageSize();
        double scale = Math.min(1.0, Math.min(pf.getImageableWidth() / d.width, pf.getImageableHeight() / d.height));
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(pf.getImageableX(), pf.getImageableY());
        g2.scale(scale, scale);
        g2.clipRect(0, 0, d.width, d.height);
        paintTo(g2, d.width, d.height);
        g2.dispose();
        return PAGE_EXISTS;
    }

    // ---- actions -----------------------------------------------------------------------------

    private static File chooseFile(String extension) {
        if (current == null || DasApplication.getDefaultApplication().isHeadless()) return null;
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File("canvas." + extension));
        if (chooser.showSaveDialog(SwingUtilities.getWindowAncestor(current)) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile();
    }

    public static final Action SAVE_AS_PNG_ACTION = new AbstractAction("Save as PNG...") {
        public void actionPerformed(ActionEvent e) {
            File f = chooseFile("png");
            if (f == null) return;
            try {
                current.writeToPng(f.getPath());
            } catch (IOException ex) {
                DasExceptionHandler.handle(ex);
            }
        }
    };

    public static final Action SAVE_AS_PDF_ACTION = new AbstractAction("Save as PDF...") {
        public void actionPerformed(ActionEvent e) {
            File f = chooseFile("pdf");
            if (f == null) return;
            try {
                current.writeToPDF(f.getPath());
            } catch (IOException ex) {
                DasExceptionHandler.handle(ex);
            }
        }
    };

    public static final Action SAVE_AS_SVG_ACTION = new AbstractAction("Save as SVG...") {
        public void actionPerformed(ActionEvent e) {
            File f = chooseFile("svg");
            if (f == null) return;
            try {
                current.writeToSVG(f.getPath());
            } catch (IOException ex) {
                DasExceptionHandler.handle(ex);
            }
        }
    };

    public static final Action PRINT_ACTION = new AbstractAction("Print...") {
        public void actionPerformed(ActionEvent e) {
            if (current == null) return;
            PrinterJob pj = PrinterJob.getPrinterJob();
            pj.setPrintable(current);
            if (pj.printDialog()) {
                try {
                    pj.print();
                } catch (PrinterException ex) {
                    DasExceptionHandler.handle(ex);
                }
            }
        }
    };

    /** edits the properties of the canvas's first plot */
    public final Action PROPERTIES_ACTION = new AbstractAction("Properties...") {
        public void actionPerformed(ActionEvent e) {
            for (Component c : getComponents()) {
                if (c instanceof DasPlot) {
                    PropertyEditor.show(c, c);
                    return;
                }
            }
        }
    };
}
