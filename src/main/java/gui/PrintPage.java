/*
 * Prints a list of HTML page strings, one string for each page index the printing system requests.
 * Each page is loaded into a single reused XHTMLPanel sized to ResultFrame's HTML page dimensions,
 * then scaled so that this page size fills an A4 sheet.
 */
package gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import main.CommonFunctions;
import main.Logger;

import org.xhtmlrenderer.simple.XHTMLPanel;
import org.xhtmlrenderer.simple.XHTMLPrintable;

public class PrintPage implements Printable {

	public static final int A4_WIDTH = 210; // A4 width in mm
	public static final int A4_HEIGHT = 297; // A4 height in mm

	/**
	 * CommonFunctions.mm2pixel converts the A4 size to pixels; the ratio of these values to the
	 * HTML page size gives the print scale.
	 */
	public static final double A4_WIDTH_PIXEL = CommonFunctions.mm2pixel(A4_WIDTH);
	public static final double A4_HEIGHT_PIXEL = CommonFunctions.mm2pixel(A4_HEIGHT);

	private ArrayList<String> pages;
	private XHTMLPanel panel;

	public PrintPage(ArrayList<String> pages) {
		this.pages = pages;

		panel = new XHTMLPanel();
		panel.setBounds(0, 0, ResultFrame.HTML_PAGE_WIDTH, ResultFrame.HTML_PAGE_HEIGHT);
	}

	public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {
		// An index outside the list returns NO_SUCH_PAGE, which ends printing. A page whose
		// rendering throws is logged and also reported as NO_SUCH_PAGE.
		if (pi >= 0 && pi < pages.size()) {
			try {
				// we want this shrunk down to an A4 image, so calc the ratio
				// we want to use
				Graphics2D g2d = (Graphics2D) g;
				double sx = A4_WIDTH_PIXEL / ResultFrame.HTML_PAGE_WIDTH;
				double sy = A4_HEIGHT_PIXEL / ResultFrame.HTML_PAGE_HEIGHT;
				g2d.scale(sx, sy);
				g.setClip(0, 0, ResultFrame.HTML_PAGE_WIDTH, ResultFrame.HTML_PAGE_HEIGHT);

				// The page text is passed as UTF-8 bytes with an empty base URI. Since the one
				// panel is reused, each call replaces the previous page's document.
				panel.setDocument(new ByteArrayInputStream(
						pages.get(pi).getBytes("UTF-8")), "");

				XHTMLPrintable printable = new XHTMLPrintable(panel);

				// The inner printable is always asked for page 0, because the panel holds only the
				// page currently requested.
				printable.print(g, pf, 0);

				return PAGE_EXISTS;
			} catch (Exception ex) {
				Logger.getInstance().log(ex);
			}

		}

		return NO_SUCH_PAGE;
	}
}
