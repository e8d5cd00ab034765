/*
 * Shows the planning results as a paged document in a Swing window, and prints or exports that
 * document. run() clears the shared pages list, and createPages() refills it by pouring model
 * values into fixed XHTML templates and cutting blocks into sheets by their pixel height; the
 * panel then shows page 0. The page buttons, the print thread and the export thread all read that
 * same list, so it has to be built before any of them acts. One window is kept and reused:
 * getInstance only swaps the parent Runnable, which the edit button hands back to the event
 * thread.
 */
package gui;

import com.lowagie.text.DocumentException;

import config.Config;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import main.CommonFunctions;
import main.Logger;

import model.DefensePlanning;
import model.Evaluation;
import model.Event;
import model.NEFReinforcement;
import model.Notices;
import model.OperationFrequency;
import model.RTWReinforcement;
import model.Risk;
import model.RiskEvaluation;
import model.SpacePlanning;
import model.Versions;

import org.xhtmlrenderer.pdf.ITextRenderer;
import org.xhtmlrenderer.simple.FSScrollPane;
import org.xhtmlrenderer.simple.XHTMLPanel;
import org.xhtmlrenderer.swing.BasicPanel;
import org.xhtmlrenderer.swing.FSMouseListener;
import org.xhtmlrenderer.swing.LinkListener;

/**
 * Implements Runnable so the whole rebuild-and-show step can be passed to any code that runs a
 * Runnable. Each run() starts from an empty page list and rebuilds it from the current model
 * singletons, so repeated runs never pile up stale pages.
 */
public class ResultFrame extends JFrame implements Runnable {
    
    /* (Swing-) Singleton pattern */
    private static ResultFrame instance = null;
    
    private static final long serialVersionUID = 1L;
    /**
     * Runnable that editButtonActionPerformed queues on the event thread when the user goes back
     * to change the inputs. getInstance overwrites it on every later call, so only the most recent
     * caller is resumed.
     */
    private Runnable parent;
    /**
     * Platform line separator joined into every template. It only formats the markup source and
     * has no effect on layout, because every block is placed by absolute pixel offsets.
     */
    private static final String lineSep = System.getProperty("line.separator");
    public static final int HTML_PAGE_WIDTH = 892, HTML_PAGE_HEIGHT = 1263;
    /**
     * The row height feeds both the td height in the CSS of HTML_PAGE_5_HEAD and the row count per
     * sheet in createPages, so changing it keeps the drawing and the pagination in step. Rows
     * start at 169 px. With HTML_PAGE_BOTTOM at 1200 a sheet takes 34 rows, since 169 + 34 * 30 =
     * 1189 and one more row would reach 1219.
     */
    private static final int HTML_PAGE_5_TABLE_ROW_HEIGHT = 30, HTML_PAGE_5_INITIAL_TOP = 169;
    /**
     * Opening of a version sheet. It holds the white sheet, a heading, and the header row of a
     * three-column table absolutely placed at 139 px. Rows from HTML_PAGE_5_AUTHOR_BLOCK are
     * appended after it, and HTML_PAGE_5_FOOT closes the table, the sheet and the document. It has
     * no placeholders of its own.
     */
    private static final String HTML_PAGE_5_HEAD = 
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + lineSep +
    "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">" + lineSep +
    "<html version=\"-//W3C//DTD XHTML 1.1//EN\" xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" " + lineSep +
    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.w3.org/1999/xhtml " + lineSep +
    "http://www.w3.org/MarkUp/SCHEMA/xhtml11.xsd\">" + lineSep +
    "<head>" + lineSep +
    "  <title>Page 4</title>" + lineSep +
    "  <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>" + lineSep +
    "  <meta http-equiv=\"Content-Style-Type\" content=\"text/css\"/>" + lineSep +
    "  <style type=\"text/css\">" + lineSep +
    "\t.ft00{font-weight: bold; font-size: 14px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "\t.ft01{font-size: 12px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "\t.ft02{font-size: 11px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "\tdiv{position:absolute;}" + lineSep +
    "\ttable{position: absolute; width: 680px; border-collapse: collapse;}" + lineSep +
    "\tth, td{border: 1px solid #000; height: " + HTML_PAGE_5_TABLE_ROW_HEIGHT + "px;}" + lineSep +
    "\tth:first-child, td:first-child{width: 150px;}" + lineSep + 
    "\tbody{background-color: #A0A0A0;}" + lineSep +
    "   a:link{color: blue;}" + lineSep +
    "   a:visited{color: red;}" + lineSep +
    "   #top{position: absolute; top: 0px; left: 0px; width: " + HTML_PAGE_WIDTH + "px; height: " + HTML_PAGE_HEIGHT + "px; " +
    "background-color: white;}" + lineSep +
    "   @page{margin: 0px; size: " + HTML_PAGE_WIDTH + "px " + HTML_PAGE_HEIGHT + "px;}" + lineSep +
    "  </style>" + lineSep +
    "</head>" + lineSep +
    "<body>" + lineSep +
    "    <div id=\"top\">" + lineSep +
    "    <div style=\"top: 109px; left: 106px;\"><span class=\"ft00\">Änderungen&nbsp;am&nbsp;Dokument:</span></div>" + lineSep +
    "    <table style=\"top: 139px; left: 106px;\">" + lineSep +
    "        <tr>" + lineSep +
    "            <th><span class=\"ft01\">&nbsp;&nbsp;Datum" + "</span></th>" + lineSep +
    "            <th><span class=\"ft01\">&nbsp;&nbsp;Autor" + "</span></th>" + lineSep +
    "            <th><span class=\"ft01\">&nbsp;&nbsp;Unterschrift" + "</span></th>" + lineSep +
    "        </tr>" + lineSep;
    
    /**
     * One table row with two <eva_value> placeholders, so each row consumes two consecutive
     * entries of the versions value array. The third cell is left empty on purpose.
     */
    private static final String HTML_PAGE_5_AUTHOR_BLOCK = 
    "        <tr>" + lineSep +
    "            <td><span class=\"ft01\">&nbsp;&nbsp;<eva_value></span></td>" + lineSep + 
    "            <td><span class=\"ft01\">&nbsp;&nbsp;<eva_value></span></td>" + lineSep + 
    "            <td></td>" + lineSep + 
    "        </tr>" + lineSep;
    
    /**
     * Closes the table, the #top sheet div and the document opened by HTML_PAGE_5_HEAD. It is
     * appended exactly once per version sheet, after the last row.
     */
    private static final String HTML_PAGE_5_FOOT = "    </table>" + lineSep +
    "    </div>" + lineSep +
    "</body>" + lineSep + "</html>";

    /**
     * Fixed help-table sheet with no placeholders; createPages only converts it and adds it after
     * the district sheets. Each cell is an absolutely placed div whose border class draws only its
     * top and left edges. The _bottom_row and _right_col variants add the missing bottom or right
     * edge, so the grid closes without doubled lines. The closing link line sits at
     * HTML_PAGE_HEIGHT - 129, and a click on it goes through xhtmlPanelLinkClicked.
     */
    private static final String HTML_PAGE_4 =
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + lineSep + 
    "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">" + lineSep + 
    "<html version=\"-//W3C//DTD XHTML 1.1//EN\" xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" " + lineSep +
    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.w3.org/1999/xhtml " + lineSep +
    "http://www.w3.org/MarkUp/SCHEMA/xhtml11.xsd\">" + lineSep + 
    "<head>" + lineSep +
    "  <title>Page 4</title>" + lineSep +
    "  <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>" + lineSep +
    "  <meta http-equiv=\"Content-Style-Type\" content=\"text/css\"/>" + lineSep +
    "  <style type=\"text/css\">" + lineSep +
    "\t.ft00{font-size: 14px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "\t.ft01{font-size: 12px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "\t.ft02{font-size: 11px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "\tdiv{position:absolute;}" + lineSep +
    "\tbody{background-color: #A0A0A0;}" + lineSep +
    "   a:link{color: blue;}" + lineSep +
    "   a:visited{color: red;}" + lineSep +
    "   #top{position: absolute; top: 0px; left: 0px; width: " + HTML_PAGE_WIDTH + "px; height: " + HTML_PAGE_HEIGHT + "px; " +
    "background-color: white;}" + lineSep +
    "   .table_cell{border: 2px black; border-style: solid none none solid;}" + lineSep +
    "   .table_cell_bottom_row{border: 2px black; border-style: solid none solid solid;}" + lineSep +
    "   .table_cell_right_col{border: 2px black; border-style: solid solid none solid;}" + lineSep +
    "   .table_cell_bottom_row_right_col{border: 2px black; border-style: solid;}" + lineSep +
    "   #table_cell_background{background-color: #E0E0E0;}" + lineSep +
    "   @page{margin: 0px; size: " + HTML_PAGE_WIDTH + "px " + HTML_PAGE_HEIGHT + "px;}" + lineSep +
    "  </style>" + lineSep + 
    "</head>" + lineSep +
    "<body>" + lineSep +
    "<div id=\"top\">" + lineSep +
    "<div style=\"top: 109px; left: 106px;\"><span class=\"ft00\">" +
    "3.&nbsp;&nbsp;Hilfstabelle&nbsp;Sanitätsdienst-Einheiten" + "&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 138px; left: 106px;\"><span class=\"ft00\"" + ">&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 157px; left: 106px;\"><span class=\"ft00\"" + ">" +
    "Schreibweise&nbsp;für&nbsp;Unfallhilfsstationen:" + "&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 176px; left: 106px;\"><span class=\"ft00\"" + ">" +
    "UHS&nbsp;(Anzahl&nbsp;Intensivplätze/Anzahl&nbsp;Behandlungsplätze/Anzahl&nbsp;der&nbsp;Erholungsplätze)&nbsp;bzw.&nbsp;" + 
    "</span></div>" + lineSep +
    "<div style=\"top: 195px; left: 106px;\"><span class=\"ft00\"" + ">" +
    "UHS&nbsp;(Anzahl&nbsp;Behandlungsplätze/Anzahl&nbsp;der&nbsp;Erholungsplätze)&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 214px; left: 106px;\"><span class=\"ft00\"" + ">&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 233px; left: 106px;\"><span class=\"ft00\"" + ">" +
    "Beispiel:" + "&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 252px; left: 106px;\"><span class=\"ft00\"" + ">" +
    "UHS&nbsp;(1/5)&nbsp;&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 252px; left: 213px;\"><span class=\"ft00\"" + ">" +
    "=&nbsp;1&nbsp;Behandlungsplatz&nbsp;+&nbsp;5&nbsp;Erholungsplätze&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 271px; left: 106px;\"><span class=\"ft00\"" + ">&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 271px; left: 213px;\"><span class=\"ft00\"" + ">" +
    "=>&nbsp;1&nbsp;RettSan&nbsp;+&nbsp;3&nbsp;SanHelf&nbsp;+&nbsp;KTW-Ausstattung&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 290px; left: 106px;\"><span class=\"ft00\"" + ">" +
    "UHS&nbsp;(1/1/8)&nbsp;&nbsp;&nbsp;&nbsp;=&nbsp;1&nbsp;Intensivplatz&nbsp;+&nbsp;1&nbsp;Behandlungsplatz&nbsp;+&nbsp;" + 
    "8&nbsp;Erholungsplätze&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 308px; left: 106px;\"><span class=\"ft00\"" + ">&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 308px; left: 213px;\"><span class=\"ft00\"" + ">" +
    "=>&nbsp;1&nbsp;Notarzt&nbsp;+&nbsp;1&nbsp;RettAss&nbsp;+&nbsp;2&nbsp;RettSan&nbsp;+&nbsp;5&nbsp;SanHelf&nbsp;+&nbsp;" +
    "RTW-Ausstattung&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 328px; left: 106px;\"><span class=\"ft00\"" + ">&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"table_cell\" style=\"top: 349px; left: 100px; width: 110px; height: 90px;\">" + lineSep +
    "<div style=\"top: 0px; left: 6px;\"><span class=\"ft00\"" + ">" +
    "Stufe" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell\" style=\"top: 349px; left: 210px; width: 290px; height: 90px;\">" + lineSep +
    "<div style=\"top: 0px; left: 94px;\"><span class=\"ft00\"" + ">" +
    "Mobile&nbsp;Einheit" + "</span></div>" + lineSep +
    "<div style=\"top: 30px; left: 8px;\"><span class=\"ft00\"" + ">" +
    "Leistung" + "</span></div>" + lineSep +
    "<div style=\"top: 30px; left: 165px;\"><span class=\"ft00\"" + ">" +
    "Beispiel-Ansatz" + "</span></div>" + lineSep +
    "<div style=\"top: 60px; left: 169px;\"><span class=\"ft02\"" + ">" +
    "(Truppstärke&nbsp;2&nbsp;-&nbsp;4)" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell_right_col\" style=\"top: 349px; left: 500px; width: 290px; height: 90px;\">" + lineSep +
    "<div style=\"top: 0px; left: 61px;\"><span class=\"ft00\"" + ">" +
    "Stationäre&nbsp;Einheit&nbsp;(UHS)" + "</span></div>" + lineSep +
    "<div style=\"top: 30px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "Leistung" + "</span></div>" + lineSep +
    "<div style=\"top: 30px; left: 173px;\"><span class=\"ft00\"" + ">" +
    "Beispiel-Ansatz" + "</span></div>" + lineSep +
    "</div>" + lineSep +
    "<div class=\"table_cell\" style=\"top: 439px; left: 100px; width: 110px; height: 90px;\">" + lineSep +
    "<div style=\"top: 0px; left: 6px;\"><span class=\"ft00\"" + ">" +
    "Bagatelle-" + "</span></div>" + lineSep +
    "<div style=\"top: 30px; left: 6px;\"><span class=\"ft00\"" + ">" +
    "Erkrankung/-" + "</span></div>" + lineSep +
    "<div style=\"top: 60px; left: 6px;\"><span class=\"ft00\"" + ">" +
    "Verletzung" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell\" style=\"top: 439px; left: 210px; width: 130px; height: 90px;\">" + lineSep +
    "<div style=\"top: 0px; left: 8px;\"><span class=\"ft00\"" + ">" +
    "Sanitätstrupp*" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell\" id=\"table_cell_background\" style=\"top: 439px; left: 340px; width: 160px; height: 90px;\">" + lineSep +
    "<div style=\"top: 0px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "Sanitätshelfer" + "</span></div>" + lineSep +
    "<div style=\"top: 0px; left: 132px;\"><span class=\"ft00\"" + ">" +
    "mit" + "</span></div>" + lineSep +
    "<div style=\"top: 30px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "Sanitätstasche" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell\" style=\"top: 439px; left: 500px; width: 130px; height: 90px;\">" + lineSep +
    "<div style=\"top: 0px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "Erholungsplatz" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell_right_col\" id=\"table_cell_background\" style=\"top: 439px; left: 630px; width: 160px; height: 90px;\">" + lineSep +
    "<div style=\"top: 0px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "-&nbsp;Sanitätshelfer" + "</span></div>" + lineSep +
    "<div style=\"top: 0px; left: 132px;\"><span class=\"ft00\"" + ">" +
    "mit" + "</span></div>" + lineSep +
    "<div style=\"top: 30px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "Sanitätstasche" + "</span></div>" + lineSep +
    "<div style=\"top: 60px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "(RR/BZ)" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell\" style=\"top: 529px; left: 100px; width: 110px; height: 120px;\">" + lineSep +
    "<div style=\"top: 0px; left: 6px;\"><span class=\"ft00\"" + ">" +
    "Erkrankung/" + "</span></div>" + lineSep +
    "<div style=\"top: 30px; left: 6px;\"><span class=\"ft00\"" + ">" +
    "Verletzung" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell\" style=\"top: 529px; left: 210px; width: 130px; height: 120px;\">" + lineSep +
    "<div style=\"top: 0px; left: 8px;\"><span class=\"ft00\"" + ">" +
    "Einsatztrupp" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell\" id=\"table_cell_background\" style=\"top: 529px; left: 340px; width: 160px; height: 120px;\">" + lineSep +
    "<div style=\"top: 0px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "RettSan&nbsp;+" + "</span></div>" + lineSep +
    "<div style=\"top: 30px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "RettHelf/SanHelf" + "</span></div>" + lineSep +
    "<div style=\"top: 60px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "mit&nbsp;Notfallkoffer," + "</span></div>" + lineSep +
    "<div style=\"top: 90px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "Absaugung" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell\" style=\"top: 529px; left: 500px; width: 130px; height: 120px;\">" + lineSep +
    "<div style=\"top: 0px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "Behandlungs-" + "</span></div>" + lineSep +
    "<div style=\"top: 30px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "platz" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell_right_col\" id=\"table_cell_background\" style=\"top: 529px; left: 630px; width: 160px; height: 120px;\">" + lineSep +
    "<div style=\"top: 0px; left: 2px;\"><span class=\"ft00\"" + ">" +
    "-&nbsp;RettSan," + "</span></div>" + lineSep +
    "<div style=\"top: 30px; left: 2px;\"><span class=\"ft00\"" + ">" +
    "-&nbsp;SanHelf," + "</span></div>" + lineSep +
    "<div style=\"top: 60px; left: 2px;\"><span class=\"ft00\"" + ">" +
    "KTW-Ausstattung" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell_bottom_row\" style=\"top: 649px; left: 100px; width: 110px; height: 120px;\">" + lineSep +
    "<div style=\"top: 0px; left: 6px;\"><span class=\"ft00\"" + ">" +
    "Notfall" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell_bottom_row\" style=\"top: 649px; left: 210px; width: 130px; height: 120px;\">" + lineSep +
    "<div style=\"top: 0px; left: 8px;\"><span class=\"ft00\"" + ">" +
    "Notfalltrupp" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell_bottom_row\" id=\"table_cell_background\" style=\"top: 649px; left: 340px; width: 160px; height: 120px;\">" + lineSep +
    "<div style=\"top: 0px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "RettAss&nbsp;+&nbsp;RettSan" + "</span></div>" + lineSep +
    "<div style=\"top: 30px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "(event.&nbsp;Notarzt)," + "</span></div>" + lineSep +
    "<div style=\"top: 60px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "RTW-Arbeitsgerät" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell_bottom_row\" style=\"top: 649px; left: 500px; width: 130px; height: 120px;\">" + lineSep +
    "<div style=\"top: 0px; left: 5px;\"><span class=\"ft00\"" + ">" +
    "Intensivplatz" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div class=\"table_cell_bottom_row_right_col\" id=\"table_cell_background\" style=\"top: 649px; left: 630px; width: 160px; height: 120px;\">" + lineSep +
    "<div style=\"top: 0px; left: 2px;\"><span class=\"ft00\"" + ">" +
    "-&nbsp;Notarzt," + "</span></div>" + lineSep +
    "<div style=\"top: 30px; left: 2px;\"><span class=\"ft00\"" + ">" +
    "1&nbsp;RettAss," + "</span></div>" + lineSep +
    "<div style=\"top: 60px; left: 2px;\"><span class=\"ft00\"" + ">" +
    "1&nbsp;RettSan," + "</span></div>" + lineSep +
    "<div style=\"top: 90px; left: 2px;\"><span class=\"ft00\"" + ">" +
    "RTW-Ausstattung" + "</span></div>" + lineSep +
    "</div>" +
    lineSep +
    "<div style=\"top: 774px; left: 106px;\"><span class=\"ft00\"" + ">" +
    "*&nbsp;wenn&nbsp;RettSan&nbsp;im&nbsp;Einsatzabschnitt&nbsp;notwendig&nbsp;und&nbsp;verfügbar&nbsp;(siehe&nbsp;Schutzziel)&nbsp;" + 
    "</span></div>" + lineSep +
    "<div style=\"top: " + (HTML_PAGE_HEIGHT - 129) + "px; right: 106px;\"><a class=\"ft00\" href=\"http://www.publisher.example/EVA.117+M54a708de802.0.html\"" + ">" +
    "Erstellt mit Hilfe des Kölner Algorithmus. Alle Rechte vorbehalten." + "</a></div>" + lineSep +
    "</div>" + lineSep + "</body>" + lineSep + "</html>";
    
    /**
     * Layout metrics of the district sheets in px. The three block heights are also written into
     * the CSS of HTML_PAGE_3_HEAD as the fixed heights of #evaluation_container,
     * #defense_container and #additional_container, so the drawn box and the space createPages
     * reserves for it always agree. The first block on a sheet starts at 111 px, where the #dummy
     * div ends (91 + 20).
     */
    private static final int HTML_PAGE_3_INITIAL_TOP = 111, HTML_PAGE_3_BLOCK_HEIGHT = 180, HTML_PAGE_3_DEFENSE_BLOCK_HEIGHT = 220; 
    /**
     * HTML_PAGE_BOTTOM, 1200, is the lowest point a block may reach when createPages decides
     * whether it fits. It is used for page 1, for the closing blocks of the district sheets and
     * for the version sheets, and it leaves a 63 px strip above the sheet's 1263 px edge. The
     * explanation block reserves 280 px, although its div is 259 px high.
     */
    private static final int HTML_PAGE_3_ADDITIONAL_BLOCK_HEIGHT = 390, HTML_PAGE_3_EXPLANATION_BLOCK_HEIGHT = 280, HTML_PAGE_BOTTOM = 1200;
    /**
     * Legend for the E-marks in the tables. The outer div is positioned, but its inner divs are
     * position: relative, so the lines flow one under another and wrap within 732 px. Everywhere
     * else on the sheet each div is absolute. Its only placeholder is <eva_block_top>.
     */
    private static final String HTML_PAGE_3_EXPLANATION_BLOCK = 
    "<div style=\"top: <eva_block_top>px; left: 80px; width: 732px; height: 259px;\">" + lineSep +
    "<div style=\"position: relative; width: 732px;\"><span class=\"ft00\">" +
    "Erläuterungen" + "</span></div>" + lineSep +
    "<div style=\"position: relative; width: 732px;\"><span class=\"ft03\">" +
    "<i>E1</i>: Statistischer aufgerundeter Erfahrungswert für Veranstaltungen ab 100.000 Teilnehmer und 10 h " +
    "Dauer inklusive Zu- und Abströmen: Sanitätseinsätze 2 &permil; der Teilnehmer in 10 h, davon ein Fünftel Notfälle mit Transport zu einem Krankenhaus, davon ein Zehntel mit Notarzt" + "</span></div>" + lineSep +
    "<div style=\"position: relative; width: 732px;\"><span class=\"ft03\">" +
    "<i>E2</i>: Beurteilung nach eigenem Ermessen über Kapazitäten innerhalb des Rettungsdienstbedarfsplans, " +
    "ohne den öffentlichen Rettungsdienst unverhältnismäßig zu schwächen" + "</span></div>" + lineSep +
    "<div style=\"position: relative; width: 732px;\"><span class=\"ft03\">" +
    "<i>E3</i>: empirischer Wert" + "</span></div>" + lineSep +
    "<div style=\"position: relative; width: 732px;\"><span class=\"ft03\">" +
    "<i>E4</i>: eine Bedingung ausreichend" + "</span></div>" + lineSep +
    "<div style=\"position: relative; width: 732px;\"><span class=\"ft03\">" +
    "<i>E5</i>: eigene Festlegung des lokalen Schutzziels" + "</span></div>" + lineSep +
    "<div style=\"position: relative; width: 732px;\"><span class=\"ft03\">" +
    "<i>E6</i>: " +
    " Festlegung  der  maximalen  Wachbezirksgrö\u00DFe  nach  der  Bewegungsgeschwindigkeit  von Sanitätstrupps" + "</span></div>" + lineSep +
    "<div style=\"position: relative; width: 732px;\"><span class=\"ft03\">" +
    "<i>E7</i>: Abschätzung für jeden Wachbezirk analog zur Gesamtabschätzung unter 1.1" + "</span></div>" + lineSep +
    "<div style=\"position: relative; width: 732px;\"><span class=\"ft03\">" +
    "<i>E8</i>: zur Schreibweise für UHS (Unfallhilfsstationen) siehe Hilfstabelle Sanitätsdienst-Einheiten" + "</span></div>" + lineSep +
    "</div>" + lineSep;
    
    /**
     * Button that hides this window and resumes parent; see editButtonActionPerformed.
     */
    private JButton editButton;
    
    /**
     * Height of a deviating-risk block. It goes into the block's inline style rather than the
     * sheet CSS, and createPages adds it to the running bottom when that block is drawn.
     */
    private static final int HTML_PAGE_RISK_BLOCK_HEIGHT = 230;
    /**
     * Risk-factor table for one district whose Risk differs from the global one. Besides
     * <eva_block_top> and <eva_title>, it holds six <eva_value> placeholders: five factors and the
     * resulting risk factor, filled from Risk.getHTMLValues(). The .value boxes have no bottom
     * border, so the lowest factor row carries id lowest to close the column.
     */
    private static final String HTML_PAGE_RISK_BLOCK = 
    "<div  class=\"container\" id=\"evaluation_container\" style=\"top: <eva_block_top>px; height: " + 
    HTML_PAGE_RISK_BLOCK_HEIGHT + "px;\">" + lineSep +
    "\t<div style=\"top: 10px; left: 10px;\"><span class=\"ft03\">" +
    "<b>3.1.a&nbsp;<eva_title>" + "</b></span></div>" + lineSep +
    "\t<div style=\"top: 33px; left: 391px;\"><span class=\"ft03\">" +
    "Wertebereich&nbsp;" + "</span></div>" + lineSep +
    "\t<div style=\"top: 56px; left: 20px;\"><span class=\"ft03\">" +
    "&nbsp;&nbsp;&nbsp;" + "Wetter&nbsp;(Temp.&nbsp;&gt;&nbsp;25&nbsp;°C&nbsp;+&nbsp;rel.&nbsp;Feuchte&nbsp;&gt;&nbsp;50&nbsp;%)&nbsp;" + "</span></div>" + lineSep +
    "\t<div style=\"top: 56px; left: 412px;\"><span class=\"ft03\">" +
    "1&nbsp;...&nbsp;2&nbsp;" + "</span></div>" + lineSep +
    "\t<div class=\"value\" style=\"top: 56px;\"><span class=\"ft03\"><eva_value></span></div>" + lineSep +
    "\t<div style=\"top: 76px; left: 20px;\"><span class=\"ft03\">" +
    "&nbsp;&nbsp;&nbsp;" + "Publikum&nbsp;vorwiegend&nbsp;Teenager&nbsp;oder&nbsp;Senioren&nbsp;" + "</span></div>" + lineSep +
    "\t<div style=\"top: 76px; left: 412px;\"><span class=\"ft03\">" +
    "1&nbsp;...&nbsp;2&nbsp;" + "</span></div>" + lineSep +
    "\t<div style=\"top: 76px; left: 518px;\"><span class=\"ft03\">" +
    "*&nbsp;" + "</span></div>" + lineSep +
    "\t<div class=\"value\" style=\"top: 76px;\"><span class=\"ft03\"><eva_value></span></div>" + lineSep +
    "\t<div style=\"top: 96px; left: 20px;\"><span class=\"ft03\">" +
    "&nbsp;&nbsp;&nbsp;" + "Teenie-Effekt,&nbsp;Stau-Effekt&nbsp;//&nbsp;Marathon&nbsp;(-Effekt)&nbsp;" + "</span></div>" + lineSep +
    "\t<div style=\"top: 96px; left: 395px;\"><span class=\"ft03\">" +
    "1&nbsp;...&nbsp;5&nbsp;//&nbsp;10&nbsp;" + "</span></div>" + lineSep +
    "\t<div style=\"top: 96px; left: 518px;\"><span class=\"ft03\">" +
    "*&nbsp;" + "</span></div>" + lineSep +
    "\t<div class=\"value\" style=\"top: 96px;\"><span class=\"ft03\"><eva_value></span></div>" + lineSep +
    "\t<div style=\"top: 116px; left: 20px;\"><span class=\"ft03\">" +
    "&nbsp;&nbsp;&nbsp;" + "Suboptimale&nbsp;Versammlungsstätte&nbsp;&nbsp;&nbsp;" + "</span></div>" + lineSep +
    "\t<div style=\"top: 116px; left: 412px;\"><span class=\"ft03\">" +
    "1&nbsp;...&nbsp;5&nbsp;" + "</span></div>" + lineSep +
    "\t<div style=\"top: 116px; left: 518px;\"><span class=\"ft03\">" +
    "*&nbsp;" + "</span></div>" + lineSep +
    "\t<div class=\"value\" style=\"top: 116px;\"><span class=\"ft03\"><eva_value></span></div>" + lineSep +
    "\t<div style=\"top: 136px; left: 20px;\"><span class=\"ft03\">" +
    "&nbsp;&nbsp;&nbsp;" + "Erfahrungswert&nbsp;" + "</span></div>" + lineSep +
    "\t<div style=\"top: 136px; left: 411px;\"><span class=\"ft03\">" +
    "0&nbsp;...&nbsp;X&nbsp;" + "</span></div>" + lineSep +
    "\t<div style=\"top: 136px; left: 518px;\"><span class=\"ft03\">" +
    "*&nbsp;" + "</span></div>" + lineSep +
    "\t<div class=\"value\" id=\"lowest\" style=\"top: 136px;\"><span class=\"ft03\"><eva_value></span></div>" + lineSep +
    "\t<div class=\"result\" style=\"top: 176px;\">" + lineSep +
    "\t\t<div style=\"top: 0px; left: 20px;\"><span class=\"ft03\">" +
    "Risiko-Faktor" + "</span></div>" + lineSep +
    "\t\t<div class=\"value\" style=\"top: 0px;\"><span class=\"ft03\"><eva_value></span></div>" + lineSep +
    "\t</div>" + lineSep +
    "</div>" + lineSep;

    /**
     * Start file of an XHTML export: a two-column frameset. The first <eva_file> is the navigation
     * frame and the second is the data frame. dumpPages fills them in that order, with the
     * navigation file and then the first page file.
     */
    private static final String HTML_PAGE_FRAMESET = 
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + lineSep + 
    "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">" + lineSep + 
    "<html version=\"-//W3C//DTD XHTML 1.1//EN\" xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" " + lineSep +
    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.w3.org/1999/xhtml " + lineSep +
    "http://www.w3.org/MarkUp/SCHEMA/xhtml11.xsd\">" + lineSep + 
    "<head>" + lineSep +
    "\t<title>" + "Kölner Algorithmus" + "</title>" + lineSep +
    "  <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>" + lineSep +
    "</head>" + lineSep +
    "<frameset cols=\"200px,*\">" + lineSep +
    "\t<frame src=\"<eva_file>\" name=\"Navigation\" />" + lineSep +
    "\t<frame src=\"<eva_file>\" name=\"Daten\" />" + lineSep +
    "\t<noframes>" + lineSep +
    "\t\t<body>" + lineSep +
    "\t\t\t<p>Ihr Browser unterstützt leider keine Framesets. Sie müssen die Dateien selbst öffnen.</p>" + lineSep +
    "\t\t</body>" + lineSep +
    "\t</noframes>" + lineSep +
    "</frameset>" + lineSep + 
    "</html>";
    
    /**
     * Start of the navigation file. dumpPages appends one HTML_PAGE_NAVIGATION_BODY per page and
     * then HTML_PAGE_NAVIGATION_FOOT.
     */
    private static final String HTML_PAGE_NAVIGATION_HEAD = 
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + lineSep + 
    "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">" + lineSep + 
    "<html version=\"-//W3C//DTD XHTML 1.1//EN\" xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" " + lineSep +
    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.w3.org/1999/xhtml " + lineSep +
    "http://www.w3.org/MarkUp/SCHEMA/xhtml11.xsd\">" + lineSep + 
    "<head>" + lineSep +
    "\t<title>" + "Navigation" + "</title>" + lineSep +
    "  <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>" + lineSep +
    "  <meta http-equiv=\"Content-Style-Type\" content=\"text/css\"/>" + lineSep +
    "  <style type=\"text/css\">" + lineSep +
    "\t\tbody{background-color: white; font-family: Verdana, Times;}" + lineSep +
    "   \ta:link{color: blue;}" + lineSep +
    "   \ta:visited{color: red;}" + lineSep +
    "\t</style>" + lineSep +
    "</head>" + lineSep +
    "<body>" + lineSep +
    "\t<b>Generierte Dateien:</b>" + lineSep +
    "\t<p>" + lineSep;
    
    /**
     * One link per page file, with three placeholders filled in order. The first is the page file,
     * loaded into frame 1. The second is the navigation file, reloaded into frame 0. The third is
     * the visible label, which dumpPages sets to the file's name.
     */
    private static final String HTML_PAGE_NAVIGATION_BODY = 
    "\t\t<a href=\"javascript:parent.frames[1].location.href = '<eva_file>'; javascript:parent.frames[0].location.href = '<eva_file>';\"><eva_value></a><br />" + lineSep;
    
    /**
     * Closes the paragraph and the document begun by HTML_PAGE_NAVIGATION_HEAD.
     */
    private static final String HTML_PAGE_NAVIGATION_FOOT = 
    "\t</p>" + lineSep + 
    "</body>" + lineSep + 
    "</html>";
    
    /**
     * Reinforcement block 3.3 with 16 <eva_value> placeholders: eight from 3.3.1 to 3.3.8, and
     * eight more from the repeated 3.3.3 line to 3.3.15. createPages fills it with
     * RTWReinforcement values first and NEFReinforcement values second. <eva_border_bottom>
     * becomes solid or none. The sheet CSS gives .container only left and right borders, so this
     * value decides whether the block closes its own frame.
     */
    private static final String HTML_PAGE_3_ADDITIONAL_BLOCK = 
    "<div class=\"container\" id=\"additional_container\" style=\"top: <eva_block_top>px; border-bottom-style: <eva_border_bottom>;\">" + lineSep +
    "<div style=\"top: 0px; left: 10px;\"><span class=\"ft01\">" +
    "<b>3.3&nbsp;Abwehrplanung&nbsp;Verstärkung&nbsp;Notfallrettung" + "</b></span></div>" + lineSep +
    "<div style=\"top: 20px; left: 30px;\"><span class=\"ft00\">" +
    "3.3.1&nbsp;SanD-Versorgungen&nbsp;(Zeile&nbsp;1.1.5)" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 20px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 40px; left: 30px;\"><span class=\"ft00\">" +
    "3.3.2&nbsp;Schätzfaktor&nbsp;RTW&nbsp;(Vorgabe&nbsp;0,2)" + "</span></div>" + lineSep +
    "<div style=\"top: 40px; left: 409px;\"><span class=\"ft00\">" +
    "*" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 40px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div class=\"result\" style=\"top: 60px;\">" + lineSep +
    "<div style=\"top: 0px; left: 20px;\"><span class=\"ft00\">" +
    "3.3.3&nbsp;geschätzte&nbsp;RTW-Einsätze" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 0px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "</div>" + lineSep +
    "<div style=\"top: 80px; left: 30px;\"><span class=\"ft00\">" +
    "3.3.4&nbsp;Abdeckung&nbsp;durch&nbsp;Grundbedarf&nbsp;(Zeile&nbsp;1.2.2)" + "</span></div>" + lineSep +
    "<div style=\"top: 80px; left: 409px;\"><span class=\"ft00\">" +
    "-" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 80px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div class=\"result\" style=\"top: 100px;\">" + lineSep +
    "<div style=\"top: 0px; left: 20px;\"><span class=\"ft00\">" +
    "3.3.5&nbsp;Notwendige&nbsp;Rest-Abdeckung&nbsp;durch&nbsp;Sonderbedarf" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 0px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "</div>" + lineSep +
    "<div style=\"top: 120px; left: 30px;\"><span class=\"ft00\">" +
    "3.3.6&nbsp;Veranstaltungsdauer&nbsp;in&nbsp;h&nbsp;(Zeile&nbsp;1.1.1)" + "</span></div>" + lineSep +
    "<div style=\"top: 120px; left: 409px;\"><span class=\"ft00\">" +
    ":" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 120px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 140px; left: 30px;\"><span class=\"ft00\">" +
    "3.3.7&nbsp;Mittlere&nbsp;Einsatzdauer&nbsp;in&nbsp;h&nbsp;(Vorgabe&nbsp;1&nbsp;h)" + "</span></div>" + lineSep +
    "<div style=\"top: 140px; left: 409px;\"><span class=\"ft00\">" +
    "*" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 140px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div class=\"result\" style=\"top: 160px;\">" + lineSep +
    "<div class=\"label\" style=\"top: 0px;\"><span class=\"ft00\">" +
    "3.3.8&nbsp;Anzahl&nbsp;notwendiger&nbsp;Sonderbedarf-RTW" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 0px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "</div>" + lineSep +
    "<div style=\"top: 200px; left: 30px;\"><span class=\"ft00\">" +
    "3.3.3&nbsp;geschätzte&nbsp;RTW-Einsätze" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 200px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 220px; left: 30px;\"><span class=\"ft00\">" +
    "3.3.9&nbsp;Schätzfaktor&nbsp;NEF&nbsp;(Vorgabe&nbsp;0,1)" + "</span></div>" + lineSep +
    "<div style=\"top: 220px; left: 409px;\"><span class=\"ft00\">" +
    "*" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 220px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div class=\"result\" style=\"top: 240px;\">" + lineSep +
    "<div style=\"top: 0px; left: 20px;\"><span class=\"ft00\">" +
    "3.3.10&nbsp;geschätzte&nbsp;NEF-Einsätze" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 0px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "</div>" + lineSep +
    "<div style=\"top: 260px; left: 30px;\"><span class=\"ft00\">" +
    "3.3.11&nbsp;Abdeckung&nbsp;durch&nbsp;Grundbedarf&nbsp;(Vorgabe&nbsp;0&nbsp;-&nbsp;0,5)" + "</span></div>" + lineSep +
    "<div style=\"top: 260px; left: 409px;\"><span class=\"ft00\">" +
    "-" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 260px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div class=\"result\" style=\"top: 280px;\">" + lineSep +
    "<div style=\"top: 0px; left: 20px;\"><span class=\"ft00\">" +
    "3.3.12&nbsp;Notwendige&nbsp;Rest-Abdeckung&nbsp;durch&nbsp;Sonderbedarf" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 0px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "</div>" + lineSep +
    "<div style=\"top: 300px; left: 30px;\"><span class=\"ft00\">" +
    "3.3.13&nbsp;Veranstaltungsdauer&nbsp;in&nbsp;h&nbsp;(Zeile&nbsp;1.1.1)" + "</span></div>" + lineSep +
    "<div style=\"top: 300px; left: 409px;\"><span class=\"ft00\">" +
    ":" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 300px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 320px; left: 30px;\"><span class=\"ft00\">" +
    "3.3.14&nbsp;Mittlere&nbsp;Einsatzdauer&nbsp;in&nbsp;h&nbsp;(Vorgabe&nbsp;1&nbsp;h)" + "</span></div>" + lineSep +
    "<div style=\"top: 320px; left: 409px;\"><span class=\"ft00\">" +
    "*" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 320px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div class=\"result\" style=\"top: 340px;\">" + lineSep +
    "<div class=\"label\" style=\"top: 0px\"><span class=\"ft00\">" +
    "3.3.15&nbsp;Anzahl&nbsp;notwendiger&nbsp;Sonderbedarf-NEF" + "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 0px;\"><span class=\"ft00\">" +
    "<eva_value>" + "</span></div>" + lineSep +
    "</div>" + lineSep +
    "</div>" + lineSep;

    /**
     * Defense-planning block 3.2 for one district. It is filled from
     * DefensePlanning.getHTMLValues() through seven <eva_value> placeholders, running from the
     * operations per hour down to the emergency teams. Its height is fixed by #defense_container
     * in HTML_PAGE_3_HEAD.
     */
    private static final String HTML_PAGE_3_DEFENSE_BLOCK = 
    "<div class=\"container\" id=\"defense_container\" style=\"top: <eva_block_top>px;\">" + lineSep +
    "<div style=\"top: 0px; left: 10px;\"><span class=\"ft01\">" +
    "<b>3.2&nbsp;<eva_title>" + "</b></span></div>" + lineSep +
    "<div style=\"top: 0px; left: 694px;\"><span class=\"ft01\">" +
    "<b><i>E8</i></b>" + "</span></div>" + lineSep +
    "<div style=\"top: 20px; left: 30px;\"><span class=\"ft00\">" +
    "Einsätze&nbsp;pro&nbsp;Stunde" + "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 20px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 40px; left: 30px;\"><span class=\"ft00\">" +
    "3.2.1&nbsp;Grundschutz&nbsp;SanD" + "</span></div>" + lineSep +
    "<div style=\"top: 60px; left: 112px;\"><span class=\"ft00\">" +
    "Einsatztrupps" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 60px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 80px; left: 112px;\"><span class=\"ft00\">" +
    "Sanitätstrupps" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 80px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 100px; left: 112px;\"><span class=\"ft00\">" +
    "UHS mobil" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 100px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 120px; left: 112px;\"><span class=\"ft00\">" +
    "UHS" + "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 120px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 140px; left: 30px;\"><span class=\"ft00\">" +
    "3.2.2&nbsp;Erweiteter&nbsp;Schutz&nbsp;SanD" + "</span></div>" + lineSep +
    "<div style=\"top: 160px; left: 112px;\"><span class=\"ft00\">" +
    "Tragetrupps&nbsp;(Sanitätstrupps)&nbsp;bei&nbsp;schwieriger&nbsp;Zugänglichkeit" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 160px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 180px; left: 112px;\"><span class=\"ft00\">" +
    "Notfalltrupps&nbsp;bei&nbsp;schwieriger&nbsp;Zugänglichkeit" + "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 180px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "</div>" + lineSep;

    /**
     * Opening of the notices block, section 4. Its height is not fixed in the CSS. Instead it
     * comes in through <eva_block_height> from Notices.calcBlockHeight(), the same figure
     * createPages adds to its running bottom, and the block always draws its own bottom border.
     */
    private static final String HTML_PAGE_3_NOTICES_BLOCK_HEAD = 
    "<div class=\"container\" id=\"notices_container\" style=\"top: <eva_block_top>px; height: <eva_block_height>px; " +
    "border-bottom-style: solid;\">" + lineSep +
    "<div style=\"position: relative; left: 10px; height: 20px;\"><span class=\"ft04\">" +
    "<b>4. Anmerkungen</b>" + "</span></div>" + lineSep;

    /**
     * One justified paragraph per notice, with a single <eva_value>. createPages appends one copy
     * per value and then fills them all in one replaceValueTags call.
     */
    private static final String HTML_PAGE_3_NOTICES_BLOCK_BODY = 
    "<div style=\"position: relative; left: 30px; width: 672px; text-align: justify;\"><span class=\"ft00\">" +
    "<eva_value>" + "</span></div>" + lineSep;

    private static final String HTML_PAGE_3_NOTICES_BLOCK_FOOT = 
    "</div>" + lineSep;

    /**
     * Risk-evaluation block 3.1 for one district, with four <eva_value> placeholders: duration,
     * visitors, risk factor and the estimated care count. They are filled from
     * RiskEvaluation.getHTMLValues(). The factor 0,0002 is printed as fixed text, not taken from a
     * placeholder.
     */
    private static final String HTML_PAGE_3_BLOCK = 
    "<div class=\"container\" id=\"evaluation_container\" style=\"top: <eva_block_top>px;\">" + lineSep +
    "<div style=\"top: 0px; left: 10px;\"><span class=\"ft01\">" +
    "<b>3.1&nbsp;<eva_title>" + "</b></span></div>" + lineSep +
    "<div style=\"top: 0px; left: 694px;\"><span class=\"ft01\">" +
    "<b><i>E7</i></b>" + "</span></div>" + lineSep +
    "<div style=\"top: 20px; left: 30px;\"><span class=\"ft02\">" +
    "3.1.1&nbsp;Veranstaltungsdauer&nbsp;in&nbsp;h" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 20px;\"><span class=\"ft02\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 40px; left: 30px;\"><span class=\"ft02\">" +
    "3.1.2&nbsp;Gleichzeitig&nbsp;anwesende&nbsp;Besucher" + "</span></div>" + lineSep +
    "<div style=\"top: 40px; left: 419px;\"><span class=\"ft02\">" +
    "*" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 40px;\"><span class=\"ft02\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 60px; left: 30px;\"><span class=\"ft02\">" +
    "3.1.3&nbsp;Risikofaktor&nbsp;(Vorgabe&nbsp;=&nbsp;1)" + "</span></div>" + lineSep +
    "<div style=\"top: 60px; left: 419px;\"><span class=\"ft02\">" +
    "*" + "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 60px;\"><span class=\"ft02\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 80px; left: 30px;\"><span class=\"ft00\">" +
    "3.1.4&nbsp;Schätzfaktor&nbsp;SanD" + "</span></div>" + lineSep +
    "<div style=\"top: 80px; left: 419px;\"><span class=\"ft00\">" +
    "*" + "</span></div>" + lineSep +
    "<div style=\"top: 80px; left: 535px;\"><span class=\"ft00\">" +
    "0,0002&nbsp;Einsätze/h" + "</span></div>" + lineSep +
    "<div style=\"top: 100px; left: 639px;\"><span class=\"ft00\">" +
    "pro&nbsp;Stunde:" + "</span></div>" + lineSep +
    "<div class=\"result\" style=\"top: 120px;\">" + lineSep +
    "<div style=\"top: 0px; left: 20px;\"><span class=\"ft00\">" +
    "3.1.5&nbsp;Geschätzte&nbsp;sanitätsdienstliche&nbsp;Versorgungen" + "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 0px;\"><span class=\"ft00\"><eva_value></span></div>" + lineSep +
    "</div>" + lineSep +
    "</div>" + lineSep;

    /**
     * Closes the #top sheet, the body and the document of a district sheet.
     */
    private static final String HTML_PAGE_3_FOOT = 
    "</div>" + lineSep + "</body>" + lineSep + "</html>";
    
    /**
     * Empty div that draws a 20 px box whose bottom edge, at 91 + 20 = 111 px, is the top line
     * above the first district block. Only the sheet that begins with the first district gets it.
     */
    private static final String HTML_PAGE_3_DUMMY_DIV = "<div id=\"dummy\"></div>" + lineSep;
    
    /**
     * Head of every district sheet. Its CSS stacks .value boxes that each have only left, top and
     * right borders, and .value#lowest adds the bottom edge, so a column of values shares single
     * lines. Inside a .result row the value box is instead open at the top and sits on the row's 2
     * px top rule.
     */
    private static final String HTML_PAGE_3_HEAD = 
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + lineSep + 
    "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">" + lineSep + 
    "<html version=\"-//W3C//DTD XHTML 1.1//EN\" xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" " + lineSep +
    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.w3.org/1999/xhtml " + lineSep +
    "http://www.w3.org/MarkUp/SCHEMA/xhtml11.xsd\">" + lineSep + 
    "<head>" + lineSep +
    "  <title>Page 3</title>" + lineSep +
    "  <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>" + lineSep +
    "  <meta http-equiv=\"Content-Style-Type\" content=\"text/css\"/>" + lineSep +
    "  <style type=\"text/css\">" + lineSep +
    "  .ft00{font-size: 12px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "  .ft01{font-size: 12px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "  .ft02{font-size: 12px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "  .ft03{font-size: 12px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "  .ft04{font-size: 14px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "  div{position: absolute;}" + lineSep +
    "  .container{left: 80px; width: 732px;" + lineSep +
    "  border: 1px black; border-style: none solid none solid;}" + lineSep +
    "  #evaluation_container{height: " + HTML_PAGE_3_BLOCK_HEIGHT + "px;}" + lineSep +
    "  #defense_container{height: " + HTML_PAGE_3_DEFENSE_BLOCK_HEIGHT + "px;}" + lineSep +
    "  #additional_container{height: " + HTML_PAGE_3_ADDITIONAL_BLOCK_HEIGHT + "px;}" + lineSep +
    "  #notices_container{border-bottom: 1px solid black;}" + lineSep +
    "  #dummy{position: absolute; top: 91px; left: 80px; width: 733px; height: 20px; border-bottom: 1px solid black;}" + lineSep +
    "  .value{left: 525px; padding: 0px 3px 0px 3px; text-align: right; width: 100px; height: 20px; " +
    "border: 1px black; border-style: solid solid none solid;}" + lineSep +
    "  .value#lowest{border-bottom-style: solid;}" + lineSep +
    "  .result{left: 10px; height: 20px; width: 712px; border-top: 2px solid black;}" + lineSep +
    "  .result > .value{left: 514px; height: 18px; border-width: 2px; border-style: none solid solid solid;}" + lineSep +
    "  .result > .label{left: 20px; width: 494px; height: 18px; background-color: #E0E0E0;}" + lineSep +
    "  body{background-color: #A0A0A0;}" + lineSep +
    "  a:link{color: blue;}" + lineSep +
    "  a:visited{color: red;}" + lineSep +
    "  #top{position: absolute; top: 0px; left: 0px; width: " + HTML_PAGE_WIDTH + "px; height: " + HTML_PAGE_HEIGHT + "px; " +
    "background-color: white;}" + lineSep + 
    "  @page{margin: 0px; size: " + HTML_PAGE_WIDTH + "px " + HTML_PAGE_HEIGHT + "px;}" + lineSep +
    "  </style>" + lineSep + "</head>" + lineSep +
    "<body>" + lineSep +
    "<div id=\"top\">" + lineSep;

    /**
     * Main-table sheet, filled in createPages by four replace passes: OperationFrequency,
     * Evaluation, Evaluation's booleans and SpacePlanning. It holds 16 <eva_value> and three
     * <eva_boolean_value> placeholders. Its .container frame is a fixed 898 px box starting at 150
     * px, so this sheet is never split.
     */
    private static final String HTML_PAGE_2 = 
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + lineSep + 
    "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">" + lineSep + 
    "<html version=\"-//W3C//DTD XHTML 1.1//EN\" xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" " + lineSep +
    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.w3.org/1999/xhtml " + lineSep +
    "http://www.w3.org/MarkUp/SCHEMA/xhtml11.xsd\">" + lineSep + 
    "<head>" + lineSep +
    "<title>Ergebnisse Seite 2</title>" + lineSep +
    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>" + lineSep +
    "<meta http-equiv=\"Content-Style-Type\" content=\"text/css\"/>" + lineSep +
    "<style type=\"text/css\">" + lineSep +
    "\t.ft00{font-size: 14px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "\t.ft01{font-size: 12px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "\t.ft02{font-size: 12px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "\t.ft03{font-size: 12px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "\t.ft04{font-size: 12px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "\t.value{left: 529px; width: 93px; height: 20px; padding: 0px 5px 0px 5px; " +
    "text-align: right; border: 1px black; border-style: solid solid none solid;}" + lineSep + 
    "   .value#lowest{border-style: solid;}" + lineSep +
    "\tdiv{position: absolute;}" + lineSep + 
    "\tbody{background-color: #A0A0A0;}" + lineSep +
    "   a:link{color: blue;}" + lineSep +
    "   a:visited{color: red;}" + lineSep +
    "   #top{position: absolute; top: 0px; left: 0px; width: " + HTML_PAGE_WIDTH + "px; height: " + HTML_PAGE_HEIGHT + "px; " +
    "background-color: white;}" + lineSep +
    "   .result{width: 638px; left: 14px; border-top: 2px solid black;}" + lineSep + 
    "   .result>.value{left: 514px; border: 2px black; border-style: none solid solid solid;}" + lineSep +
    "   .container{top: 150px; left: 80px; width: 732px; height: 898px; border: 1px solid black;}" + lineSep + 
    "   @page{margin: 0px; size: " + HTML_PAGE_WIDTH + "px " + HTML_PAGE_HEIGHT + "px;}" + lineSep +
    "</style>" + lineSep + 
    "</head>" + lineSep + "<body>" + lineSep + 
    "<div id=\"top\">" + lineSep +
    "<div style=\"top: 109px; left: 106px;\"><span class=\"ft00\">2.&nbsp;Haupttabelle" + "</span></div>" + lineSep +
    "<div class=\"container\">" + lineSep +
    "<div style=\"top: 10px; left: 4px;\"><span class=\"ft01\">" +
    "<b>&nbsp;&nbsp;&nbsp;Medizinische&nbsp;Gefahren&nbsp;für&nbsp;Großveranstaltungen&nbsp;-&nbsp;Kölner&nbsp;Modell&nbsp;" + 
    "</b></span></div>" + lineSep +
    "<div style=\"top: 30px; left: 628px;\"><span class=\"ft03\"><i>" +
    "Erläuterung" + "</i></span></div>" + lineSep +
    "<div style=\"top: 53px; left: 4px;\"><span class=\"ft01\">" +
    "<b>&nbsp;&nbsp;&nbsp;1.&nbsp;Notwendigkeitsprüfung&nbsp;" + "</b></span></div>" + lineSep +
    "<div style=\"top: 72px; left: 4px;\"><span class=\"ft01\">" +
    "<b>&nbsp;&nbsp;&nbsp;1.1&nbsp;Abschätzung&nbsp;der&nbsp;Einsatzhäufigkeit&nbsp;&nbsp;" + "</b></span></div>" + lineSep +
    "<div style=\"top: 93px; left: 4px;\"><span class=\"ft02\">" +
    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.1.1&nbsp;Veranstaltungsdauer&nbsp;in&nbsp;h&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 93px;\"><span class=\"ft02\">" +
    "<eva_value> h</span></div>" + lineSep +
    "<div style=\"top: 113px; left: 4px;\"><span class=\"ft02\">" +
    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.1.2&nbsp;Gleichzeitig&nbsp;anwesende&nbsp;Besucher&nbsp;(Maximum)&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 113px; left: 413px;\"><span class=\"ft02\">" +
    "*&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 113px;\"><span class=\"ft02\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 133px; left: 4px;\"><span class=\"ft02\">" +
    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.1.3&nbsp;Risikofaktor&nbsp;(Vorgabe&nbsp;=&nbsp;1)&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 133px; left: 413px;\"><span class=\"ft02\">" +
    "*&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 133px;\"><span class=\"ft02\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 153px; left: 4px;\"><span class=\"ft02\">" +
    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.1.4&nbsp;Schätzfaktor&nbsp;SanD&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 153px; left: 413px;\"><span class=\"ft02\">" +
    "*&nbsp;&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 153px; left: 529px;\"><span class=\"ft02\">" +
    "0,0002&nbsp;Einsätze/h" + "</span></div>" + lineSep +
    "<div style=\"top: 153px; left: 688px;\"><span class=\"ft02\">" +
    "&nbsp;<i>E1&nbsp;</i>" + "</span></div>" + lineSep +
    "<div class=\"result\" style=\"top: 183px;\">" + lineSep +
    "<div style=\"top: 0px; left: -10px;\"><span class=\"ft02\">" +
    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.1.5&nbsp;Geschätzte&nbsp;sanitätsdienstliche&nbsp;Versorgungen&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 0px;\"><span class=\"ft02\"><eva_value></span></div>" + lineSep +
    "</div>" + lineSep +
    "<div style=\"top: 205px; left: 4px;\"><span class=\"ft02\">" +
    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.1.6&nbsp;dto.&nbsp;pro&nbsp;Stunde&nbsp;(geteilt&nbsp;durch&nbsp;Zeile&nbsp;1.1.1)&nbsp;" + 
    "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 205px;\"><span class=\"ft02\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 256px; left: 4px;\"><span class=\"ft01\">" +
    "<b>&nbsp;&nbsp;&nbsp;1.2&nbsp;Beurteilung&nbsp;I&nbsp;-&nbsp;Leistungsfähigkeit&nbsp;des&nbsp;Rettungsdienstes&nbsp;" + "</b></span></div>" + lineSep +
    "<div style=\"top: 296px; left: 4px;\"><span class=\"ft02\">" +
    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.2.1&nbsp;Anzahl&nbsp;benachbarter&nbsp;RTW&nbsp;in&nbsp;Hilfsfrist&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 296px;\"><span class=\"ft02\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 316px; left: 4px;\"><span class=\"ft02\">" +
    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.2.2&nbsp;mögliche&nbsp;Zusatzeinsätze&nbsp;über&nbsp;Veranstaltungsdauer&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 316px;\"><span class=\"ft02\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 316px; left: 688px;\"><span class=\"ft02\">" +
    "&nbsp;<i>E2&nbsp;</i>" + "</span></div>" + lineSep +
    "<div style=\"top: 336px; left: 4px;\"><span class=\"ft02\">" +
    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.2.3&nbsp;erwartete&nbsp;Zusatzeinsätze,&nbsp;falls&nbsp;kein&nbsp;SanD&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 356px; left: 106px;\"><span class=\"ft02\">" +
    "Zeile&nbsp;1.1.5&nbsp;geteilt&nbsp;durch&nbsp;2&nbsp;(3&nbsp;bei&nbsp;Infrastruktur)&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 356px;\"><span class=\"ft02\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 356px; left: 688px;\"><span class=\"ft02\">" +
    "&nbsp;<i>E3&nbsp;</i>" + "</span></div>" + lineSep +
    "<div style=\"top: 394px; left: 4px;\"><span class=\"ft01\">" +
    "<b>&nbsp;&nbsp;&nbsp;1.3&nbsp;Beurteilung&nbsp;II&nbsp;-&nbsp;Taktische&nbsp;Notwendigkeit&nbsp;" + "</b></span></div>" + lineSep +
    "<div style=\"top: 394px; left: 688px;\"><span class=\"ft01\">" +
    "<b>&nbsp;<i>E4&nbsp;</i></b>" + "</span></div>" + lineSep +
    "<div style=\"top: 434px; left: 4px;\"><span class=\"ft02\">" +
    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.3.1&nbsp;Maßnahmen&nbsp;unabdingbar&nbsp;-&nbsp;mehr&nbsp;Zusatzeinsätze&nbsp;als&nbsp;möglich&nbsp;" + 
    "</span></div>" + lineSep +
    "<div style=\"top: 454px; left: 106px;\"><span class=\"ft02\">" +
    "Zeile&nbsp;1.2.2&nbsp;kleiner&nbsp;als&nbsp;Zeile&nbsp;1.2.3&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 454px;\"><span class=\"ft02\"><eva_boolean_value></span></div>" + lineSep +
    "<div style=\"top: 474px; left: 4px;\"><span class=\"ft02\">" +
    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.3.2&nbsp;Maßnahmen&nbsp;nach&nbsp;Verursacher-Prinzip&nbsp;gewollt&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 474px;\"><span class=\"ft02\"><eva_boolean_value></span></div>" + lineSep +
    "<div style=\"top: 494px; left: 4px;\"><span class=\"ft02\">" +
    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.3.3&nbsp;Maßnahmen&nbsp;nach&nbsp;besonderen&nbsp;taktischen&nbsp;Erwägungen&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 494px;\"><span class=\"ft02\"><eva_boolean_value></span></div>" + lineSep +
    "<div style=\"top: 514px; left: 106px;\"><span class=\"ft02\">" +
    "(Personenschutz,&nbsp;örtl./zeitl.&nbsp;Einsatzhäufung,&nbsp;...)&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 562px; left: 4px;\"><span class=\"ft01\">" +
    "<b>&nbsp;&nbsp;&nbsp;2.&nbsp;Raumplanung&nbsp;-&nbsp;Hilfsfristmodell&nbsp;" + "</b></span></div>" + lineSep +
    "<div style=\"top: 601px; left: 4px;\"><span class=\"ft01\">" +
    "<b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2.1&nbsp;Hilfsfrist&nbsp;auf&nbsp;dem&nbsp;Veranstaltungsgelände&nbsp;(Vorgabe&nbsp;5&nbsp;min)&nbsp;" + 
    "</b></span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 601px;\"><span class=\"ft01\"><b>" +
    "<eva_value> min" + "</b></span></div>" + lineSep +
    "<div style=\"top: 601px; left: 688px;\"><span class=\"ft01\">" +
    "<b>&nbsp;<i>E5&nbsp;</i></b>" + "</span></div>" + lineSep +
    "<div style=\"top: 621px; left: 4px;\"><span class=\"ft01\">" +
    "<b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2.2&nbsp;Maximale&nbsp;Wachbezirksgröße&nbsp;" + "</b></span></div>" + lineSep +
    "<div style=\"top: 621px; left: 688px;\"><span class=\"ft01\">" +
    "<b>&nbsp;<i>E6&nbsp;</i></b>" + "</span></div>" + lineSep +
    "<div style=\"top: 640px; left: 106px;\"><span class=\"ft02\">" +
    "2.2.1&nbsp;Publikum&nbsp;sitzend&nbsp;(Bestuhlungsplan)&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 660px; left: 178px;\"><span class=\"ft02\">" +
    "Zeile&nbsp;2.1&nbsp;&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 660px; left: 413px;\"><span class=\"ft02\">" +
    "*&nbsp;100&nbsp;m/min&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 660px;\"><span class=\"ft02\"><eva_value> m</span></div>" + lineSep +
    "<div style=\"top: 680px; left: 106px;\"><span class=\"ft02\">" +
    "2.2.2&nbsp;Publikum&nbsp;stehend&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 700px; left: 178px;\"><span class=\"ft02\">" +
    "Zeile&nbsp;2.1&nbsp;&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 700px; left: 413px;\"><span class=\"ft02\">" +
    "*&nbsp;50&nbsp;m/min&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 700px;\"><span class=\"ft02\"><eva_value> m</span></div>" + lineSep +
    "<div style=\"top: 720px; left: 106px;\"><span class=\"ft02\">" +
    "2.2.3&nbsp;Publikum&nbsp;gedrängt&nbsp;stehend&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 740px; left: 178px;\"><span class=\"ft02\">" +
    "Zeile&nbsp;2.1&nbsp;&nbsp;" + "</span></div>" + lineSep +
    "<div style=\"top: 740px; left: 413px;\"><span class=\"ft02\">" +
    "*&nbsp;25&nbsp;m/min&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 740px;\"><span class=\"ft02\"><eva_value> m</span></div>" + lineSep +
    "<div style=\"top: 760px; left: 106px;\"><span class=\"ft02\">" +
    "2.2.4&nbsp;Vergrößerung&nbsp;durch&nbsp;Nutzung&nbsp;von&nbsp;Rädern,&nbsp;Krädern?&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 760px;\"><span class=\"ft02\"><eva_value> m</span></div>" + lineSep +
    "<div style=\"top: 799px; left: 4px;\"><span class=\"ft01\">" +
    "<b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2.3&nbsp;Einteilung&nbsp;des&nbsp;Geländes&nbsp;in&nbsp;Wachbezirke&nbsp;" + "</b></span></div>" + lineSep +
    "<div style=\"top: 818px; left: 106px;\"><span class=\"ft02\">" +
    "2.3.1&nbsp;nach&nbsp;Bauabschnitten&nbsp;mit&nbsp;(Brand-)&nbsp;Abschottung&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 818px;\"><span class=\"ft02\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 838px; left: 106px;\"><span class=\"ft02\">" +
    "2.3.2&nbsp;nach&nbsp;maximaler&nbsp;Wachbezirksgrößen&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" style=\"top: 838px;\"><span class=\"ft02\"><eva_value></span></div>" + lineSep +
    "<div style=\"top: 858px; left: 106px;\"><span class=\"ft02\">" +
    "2.3.3&nbsp;Berücksichtigung&nbsp;der&nbsp;verkehrlichen&nbsp;Erreichbarkeit&nbsp;" + "</span></div>" + lineSep +
    "<div class=\"value\" id=\"lowest\" style=\"top: 858px;\"><span class=\"ft02\"><eva_value></span></div>" + lineSep +
    "</div>" + lineSep +
    "</div>" + lineSep +
    "</body>" + lineSep +
    "</html>";

    /**
     * Top of the first block on every page-1 sheet. It is also the restart point when a block is
     * pushed onto a fresh sheet.
     */
    private static final int HTML_PAGE_1_INITIAL_BOTTOM = 109;
    /**
     * Shared head of the introduction sheets. createPages reopens it whenever a block would pass
     * HTML_PAGE_BOTTOM, and closes each sheet with HTML_PAGE_1_FOOT.
     */
    private static final String HTML_PAGE_1_HEAD = 
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + lineSep +
    "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">" + lineSep + 
    "<html version=\"-//W3C//DTD XHTML 1.1//EN\" xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" " + lineSep +
    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.w3.org/1999/xhtml " + lineSep +
    "http://www.w3.org/MarkUp/SCHEMA/xhtml11.xsd\">" + lineSep +
    "    <head>" + lineSep +
    "        <title>Ergebnisse Seite 1</title>" + lineSep +
    "        <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>" + lineSep +
    "        <meta http-equiv=\"Content-Style-Type\" content=\"text/css\"/>" + lineSep +
    "        <style type=\"text/css\">" + lineSep +
    "        .ft00{font-size: 14px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "        .ft01{font-size: 28px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "        .ft02{font-size: 15px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "        .ft03{font-size: 12px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "        .ft04{font-size: 12px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "        .ft05{font-size: 12px; font-family: Verdana, Times; color: #000000;}" + lineSep +
    "        .table{width: 633px; height: 216px; border: 1px solid black;}" + lineSep +
    "        .value{left: 551px; width: 50px; height: 20px; text-align: right; border: 1px black; " +
    "border-style: solid solid none solid; padding: 0px 5px 0px 5px;}" + lineSep +
    "        .value#lowest{border-style: solid;}" + lineSep +
    "        div{position: absolute;}" + lineSep +
    "        body{background-color: #A0A0A0;}" + lineSep +
    "        a:link{color: blue;}" + lineSep +
    "        a:visited{color: red;}" + lineSep +
    "        #top{background-color: white; position: absolute; top: 0px; left: 0px; width: " + HTML_PAGE_WIDTH + "px; height: " + HTML_PAGE_HEIGHT + "px;}" + lineSep +
    "        .result{width: 605px; height: 20px; border-top: 2px solid black;}" + lineSep +
    "        .result>.value{left: 541px; border: 2px black; border-style: none solid solid solid;}" + lineSep +
    "        @page{margin: 0px; size: " + HTML_PAGE_WIDTH + "px " + HTML_PAGE_HEIGHT + "px;}" + lineSep +
    "        </style>" + lineSep +
    "    </head>" + lineSep +
    "    <body>" + lineSep + "        <div id=\"top\">" + lineSep;

    /**
     * Space reserved for the caption block, 124 px. With the start at 109, the next block begins
     * at 233.
     */
    private static final int HTML_PAGE_1_CAPTION_BLOCK_HEIGHT = 62 * 2;

    /**
     * Title lines of the first sheet, placed at <eva_block_top>. The block carries no model
     * values.
     */
    private static final String HTML_PAGE_1_CAPTION_BLOCK = 
    "            <div style=\"top: <eva_block_top>px; left: 106px;\">" + lineSep +
    "                <div style=\"top: 0px; left: 426px;\"><span class=\"ft00\">" +
    "Dr.&nbsp;Erika&nbsp;Muster&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 22px; left: 0px;\"><span class=\"ft01\">" + 
    "Kölner&nbsp;Algorithmus&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 54px; left: 0px;\"><span class=\"ft00\">" +
    "zur&nbsp;Planung&nbsp;der&nbsp;medizinischen&nbsp;Gefahrabwehr&nbsp;bei&nbsp;Großveranstaltungen&nbsp;" + "</span></div>" + lineSep +
    "            </div>" + lineSep;

    /**
     * Reserved height of the introduction block, 500 px. Its last line sits 440 px into the block.
     */
    private static final int HTML_PAGE_1_INTRO_BLOCK_HEIGHT = 250 * 2;
    /**
     * Fixed text on goal, methods and planning steps. Only its top is set at run time.
     */
    private static final String HTML_PAGE_1_INTRO_BLOCK = 
    "            <div style=\"top: <eva_block_top>px; left: 106px;\">" + lineSep +
    "                <div style=\"top: 0px; left: 0px;\"><span class=\"ft02\">" +
    "A)&nbsp;Schutzziel:" + "&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 40px; left: 0px;\"><span class=\"ft00\">" +
    "1.&nbsp;&nbsp;Lebensrettung&nbsp;bei&nbsp;Notfällen&nbsp;in&nbsp;maximaler&nbsp;Zugriffszeit&nbsp;(Köln:&nbsp;RettSan&nbsp;+&nbsp;Helfer&nbsp;in&nbsp;5&nbsp;min)&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 60px; left: 0px;\"><span class=\"ft00\">" +
    "2.&nbsp;&nbsp;Sicherstellung&nbsp;des&nbsp;öffentlichen&nbsp;Rettungsdienstes&nbsp;durch&nbsp;sanitätsdienstliche&nbsp;Versorgung&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 80px; left: 27px;\"><span class=\"ft00\">" +
    "von&nbsp;Bagatelle-Erkrankungen&nbsp;und&nbsp;-Verletzungen&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 140px; left: 0px;\"><span class=\"ft02\">" +
    "B)&nbsp;Methoden:" + "&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 180px; left: 0px;\"><span class=\"ft00\">" +
    "1.&nbsp;&nbsp;Gefahrenbeurteilung&nbsp;nach&nbsp;statistischen&nbsp;Erfahrungen&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 200px; left: 0px;\"><span class=\"ft00\">" +
    "2.&nbsp;&nbsp;Abwehrplanung&nbsp;nach&nbsp;ingenieurwissenschaftlicher&nbsp;Methode&nbsp;der&nbsp;(Rettungsdienst-)&nbsp;" + 
    "</span></div>" + lineSep +
    "                <div style=\"top: 220px; left: 27px;\"><span class=\"ft00\">" +
    "Bedarfsplanung&nbsp;mit&nbsp;vereinfachter&nbsp;Ermittlung&nbsp;von&nbsp;Parallel-Einsätzen&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 240px; left: 27px;\"><span class=\"ft00\">" +
    "1.&nbsp;Stufe:&nbsp;Raumplanung&nbsp;(Wachbezirke)&nbsp;-&nbsp;Hilfsfristmodell&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 260px; left: 27px;\"><span class=\"ft00\">" +
    "2.&nbsp;Stufe:&nbsp;Stärkeplanung&nbsp;-&nbsp;Häufigkeitsmodell&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 320px; left: 0px;\"><span class=\"ft02\">" +
    "C)&nbsp;Ablauf&nbsp;der&nbsp;Planung&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 360px; left: 0px;\"><span class=\"ft00\">" +
    "1.&nbsp;Notwendigkeitsprüfung&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 380px; left: 0px;\"><span class=\"ft00\">" +
    "2.&nbsp;Raumplanung:&nbsp;Hilfsfristmodell&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 400px; left: 0px;\"><span class=\"ft00\">" +
    "3.&nbsp;Stärkeplanung:&nbsp;Häufigkeitsmodell&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 420px; left: 0px;\"><span class=\"ft00\">" +
    "4.&nbsp;Besonderheiten&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 440px; left: 0px;\"><span class=\"ft00\">" +
    "5.&nbsp;Führungsorganisation&nbsp;" + "</span></div>" + lineSep +
    "            </div>" + lineSep;

    /**
     * Reserved height of 330 px for the global risk table. Inside the block the table ends at 92 +
     * 216 = 308 px.
     */
    private static final int HTML_PAGE_1_RISK_BLOCK_HEIGHT = 165 * 2;
    /**
     * Global risk table, filled from Risk.getInstance(0). It uses the same five factors plus
     * result, six <eva_value> placeholders in all, as HTML_PAGE_RISK_BLOCK.
     */
    private static final String HTML_PAGE_1_RISK_BLOCK = 
    "            <div style=\"top: <eva_block_top>px; left: 106px;\">" + lineSep +
    "                <div style=\"top: 0px; left: 0px;\"><span class=\"ft02\">" +
    "D)&nbsp;Planungstabellen&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 40px; left: 0px;\"><span class=\"ft00\">" +
    "1.&nbsp;&nbsp;Hilfstabelle&nbsp;Risiko-Faktoren&nbsp;" + "</span></div>" + lineSep +
    "                <div style=\"top: 92px; left: 4px;\" class=\"table\">" + lineSep +
    "                    <div style=\"top: 10px; left: 0px;\"><span class=\"ft03\">" +
    "&nbsp;&nbsp;&nbsp;<b>Risiko-Faktoren&nbsp;" + "</b></span></div>" + lineSep +
    "                    <div style=\"top: 33px; left: 381px;\"><span class=\"ft03\">" +
    "Wertebereich&nbsp;" + "</span></div>" + lineSep +
    "                    <div style=\"top: 56px; left: 0px;\"><span class=\"ft03\">" +
    "&nbsp;&nbsp;&nbsp;" + "R.1&nbsp;Wetter&nbsp;(Temp.&nbsp;&gt;&nbsp;25&nbsp;°C&nbsp;+&nbsp;rel.&nbsp;Feuchte&nbsp;&gt;&nbsp;50&nbsp;%)&nbsp;" + 
    "</span></div>" + lineSep +
    "                    <div style=\"top: 56px; left: 402px;\"><span class=\"ft03\">" +
    "1&nbsp;...&nbsp;2&nbsp;" + "</span></div>" + lineSep +
    "                    <div class=\"value\" style=\"top: 56px;\"><span class=\"ft03\"><eva_value></span></div>" + lineSep +
    "                    <div style=\"top: 76px; left: 0px;\"><span class=\"ft03\">" +
    "&nbsp;&nbsp;&nbsp;" + "R.2&nbsp;Publikum&nbsp;vorwiegend&nbsp;Teenager&nbsp;oder&nbsp;Senioren&nbsp;" + "</span></div>" + lineSep +
    "                    <div style=\"top: 76px; left: 402px;\"><span class=\"ft03\">" +
    "1&nbsp;...&nbsp;2&nbsp;" + "</span></div>" + lineSep +
    "                    <div style=\"top: 76px; left: 508px;\"><span class=\"ft03\">" +
    "*&nbsp;" + "</span></div>" + lineSep +
    "                    <div class=\"value\" style=\"top: 76px;\"><span class=\"ft03\"><eva_value></span></div>" + lineSep +
    "                    <div style=\"top: 96px; left: 0px;\"><span class=\"ft03\">" +
    "&nbsp;&nbsp;&nbsp;" + "R.3&nbsp;Teenie-Effekt,&nbsp;Stau-Effekt&nbsp;//&nbsp;Marathon&nbsp;(-Effekt)&nbsp;" + "</span></div>" + lineSep +
    "                    <div style=\"top: 96px; left: 385px;\"><span class=\"ft03\">" +
    "1&nbsp;...&nbsp;5&nbsp;//&nbsp;10&nbsp;" + "</span></div>" + lineSep +
    "                    <div style=\"top: 96px; left: 508px;\"><span class=\"ft03\">" +
    "*&nbsp;" + "</span></div>" + lineSep +
    "                    <div class=\"value\" style=\"top: 96px;\"><span class=\"ft03\"><eva_value></span></div>" + lineSep +
    "                    <div style=\"top: 116px; left: 0px;\"><span class=\"ft03\">" +
    "&nbsp;&nbsp;&nbsp;" + "R.4&nbsp;Suboptimale&nbsp;Versammlungsstätte&nbsp;&nbsp;&nbsp;" + "</span></div>" + lineSep +
    "                    <div style=\"top: 116px; left: 402px;\"><span class=\"ft03\">" +
    "1&nbsp;...&nbsp;2&nbsp;" + "</span></div>" + lineSep +
    "                    <div style=\"top: 116px; left: 508px;\"><span class=\"ft03\">" +
    "*&nbsp;" + "</span></div>" + lineSep +
    "                    <div class=\"value\" style=\"top: 116px;\"><span class=\"ft03\"><eva_value></span></div>" + lineSep +
    "                    <div style=\"top: 136px; left: 0px;\"><span class=\"ft03\">" +
    "&nbsp;&nbsp;&nbsp;" + "R.5&nbsp;Erfahrungswert&nbsp;" + "</span></div>" + lineSep +
    "                    <div style=\"top: 136px; left: 401px;\"><span class=\"ft03\">" +
    "0&nbsp;...&nbsp;X&nbsp;" + "</span></div>" + lineSep +
    "                    <div style=\"top: 136px; left: 508px;\"><span class=\"ft03\">" +
    "*&nbsp;" + "</span></div>" + lineSep +
    "                    <div class=\"value\" id=\"lowest\" style=\"top: 136px;\"><span class=\"ft03\"><eva_value></span></div>" + lineSep +
    "                    <div class=\"result\" style=\"top: 176px; left: 10px;\">" + lineSep +
    "                        <div style=\"top: 0px; left: 0px;\"><span class=\"ft03\">" +
    "<b>Risiko-Faktor&nbsp;" + "</b></span></div>" + lineSep +
    "                        <div class=\"value\" style=\"top: 0px;\"><span class=\"ft03\"><eva_value></span></div>" + lineSep +
    "                    </div>" + lineSep +
    "                </div>" + lineSep +
    "            </div>" + lineSep;

    /**
     * Reserved 120 px for the page-1 explanation, whose lines flow relative to each other and wrap
     * at 640 px.
     */
    private static final int HTML_PAGE_1_EXPLANATION_BLOCK_HEIGHT = 60 * 2;
    private static final String HTML_PAGE_1_EXPLANATION_BLOCK = 
    "            <div style=\"top: <eva_block_top>px; left: 106px; width: 640px;\">" + lineSep +
    "                <div style=\"position: relative; width: 640px;\"><span class=\"ft03\">" +
    "Erläuterung:" + "</span></div>" + lineSep +
    "                <div style=\"position: relative; width: 640px;\"><span class=\"ft05\">" +
    "<i>R.3</i>: Massenphänomene - gleichzeitige Kreislauf-Zusammenbrüche durch Künstler-Auftritt (Teenie-Effekt), " + 
    "Stau vor Engstellen (Stau-Effekt), Abfall der Anspannung (Marathon-Effekt im Ziel- und Erholungsbereich)" + "</span></div>" + lineSep +
    "                <div style=\"position: relative; width: 640px;\"><span class=\"ft05\">" +
    "<i>R.4</i>: Suboptimale Versammlungsstätte - im Vergleich zur VstättVO fehlende Sanitär- und Klimatisierungsanlagen, " +
    "höhere Personendichten, provisorische Wege und Zugänge" + "</span></div>" + lineSep +
    "                <div style=\"position: relative; width: 640px;\"><span class=\"ft05\">" +
    "<i>R.5</i>: Normierungsfaktor zur Anpassung an eigene Erfahrungen mit gleicher Veranstaltung" + "</span></div>" + lineSep +
    "            </div>" + lineSep;

    /**
     * Closes #top, the body and the document of an introduction sheet.
     */
    private static final String HTML_PAGE_1_FOOT = 
    "        </div>" + lineSep + 
    "    </body>" + lineSep +
    "</html>";

    /**
     * Creates the one window on the first call. Later calls keep the existing window, its
     * components and its page list, and only replace parent, so a caller must still call run() to
     * rebuild the pages.
     */
    public static ResultFrame getInstance(Runnable parent) {
        if (instance == null)
            instance = new ResultFrame(parent);
        else
            instance.parent = parent;

        return instance;
    }
    
    /**
     * Private, so instances come only from getInstance. initGUI must run before customInitGUI,
     * because the latter copies the size set in initGUI into the minimum size.
     */
    private ResultFrame(Runnable parent) {
        super();
        this.parent = parent;
        initGUI();
        customInitGUI();
    }
    
    /**
     * Index into pages of the sheet shown in the panel. run() resets it to 0, and the previous and
     * next buttons move it by one.
     */
    private int current_page = 0;
    /**
     * Finished XHTML strings in document order. run() clears and rebuilds the list, while setPage,
     * the print thread, createPDFFile and dumpPages all read it.
     */
    private ArrayList<String> pages = new ArrayList<>();

    private JPanel mainPanel;
    private javax.swing.JButton previousButton;
    private javax.swing.JButton nextButton;
    private javax.swing.JButton exportButton;
    private javax.swing.JButton exitButton;
    private javax.swing.JButton printButton;
    /**
     * Renders the current sheet. Its built-in link listener is replaced in initGUI.
     */
    private XHTMLPanel xhtmlPanel;
    private FSScrollPane xhtmlScrollPane;
    private javax.swing.JPanel buttonPanel;
    
    /**
     * Called after initGUI, so getSize() already returns the 686 x 413 set there, and the window
     * cannot shrink below that size. The icon is loaded scaled to 64 x 64.
     */
    private void customInitGUI() {
        setMinimumSize(getSize());
        setIconImage(CommonFunctions.loadImage("/images/logo_vfdb.png", 64, 64));
    }
    
    /**
     * Builds the content pane with GroupLayout: the scrollable page view on top, the button row
     * below. Any exception while building is logged instead of thrown, so the constructor still
     * returns a window.
     */
    private void initGUI() {
        try {
            GroupLayout thisLayout = new GroupLayout(getContentPane());
            getContentPane().setLayout(thisLayout);
            // The window listener added below also catches closing and ends the whole program,
            // rather than only disposing this window.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setTitle("Ergebnisse");
            setFont(new Font("Verdana",0,12));
            addWindowListener(new WindowAdapter() {
                @Override public void windowClosing(WindowEvent evt) {
                    thisWindowClosing(evt);
                }
            });
            {
                mainPanel = new javax.swing.JPanel();
                BorderLayout mainPanelLayout = new BorderLayout();
                mainPanel.setLayout(mainPanelLayout);
                {
                    xhtmlScrollPane = new FSScrollPane();
                    mainPanel.add(xhtmlScrollPane, BorderLayout.CENTER);
                    {
                        xhtmlPanel = new XHTMLPanel();
                        // The preferred size is one full sheet, so the scroll pane scrolls instead
                        // of shrinking the sheet.
                        xhtmlPanel.setPreferredSize(new Dimension(HTML_PAGE_WIDTH, HTML_PAGE_HEIGHT));
                        // Every built-in LinkListener is removed before one is added that routes
                        // clicks to xhtmlPanelLinkClicked. Without the removal, the panel's own
                        // link handling would also react to a click.
                        List<FSMouseListener> list = xhtmlPanel.getMouseTrackingListeners();
                        for (int i = 0; i < list.size(); i++) {
                            FSMouseListener fsm = list.get(i);
                            if (fsm instanceof LinkListener) 
                                xhtmlPanel.removeMouseTrackingListener(fsm);
                        }
                        xhtmlPanel.addMouseTrackingListener(new LinkListener() {
                            @Override public void linkClicked(BasicPanel panel, String uri) {
                                xhtmlPanelLinkClicked(panel, uri);
                            }
                        });
                        xhtmlScrollPane.setViewportView(xhtmlPanel);
                    }
                }
            }
            {
                buttonPanel = new javax.swing.JPanel();
                GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
                buttonPanel.setLayout(buttonPanelLayout);
                previousButton = new javax.swing.JButton();
                previousButton.setText("Vorherige");
                previousButton.setFont(new Font("Verdana",0,12));
                // Starts disabled because the view opens on page 0. run() sets it again on each
                // rebuild.
                previousButton.setEnabled(false);
                previousButton.addActionListener(new ActionListener() {
                    @Override public void actionPerformed(ActionEvent evt) {
                        previousButtonActionPerformed(evt);
                    }
                });
                nextButton = new javax.swing.JButton();
                nextButton.setText("Nächste");
                nextButton.setFont(new Font("Verdana",0,12));
                nextButton.addActionListener(new ActionListener() {
                    @Override public void actionPerformed(ActionEvent evt) {
                        nextButtonActionPerformed(evt);
                    }
                });
                editButton = new javax.swing.JButton();
                editButton.setText("Ändern");
                editButton.setFont(new Font("Verdana",0,12));
                editButton.addActionListener(new ActionListener() {
                    @Override public void actionPerformed(ActionEvent evt) {
                        editButtonActionPerformed(evt);
                    }
                });
                exitButton = new javax.swing.JButton();
                exitButton.setText("Beenden");
                exitButton.setFont(new Font("Verdana",0,12));
                exitButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        exitButtonActionPerformed(evt);
                    }
                });
                printButton = new javax.swing.JButton();
                printButton.setText("Drucken");
                printButton.setFont(new Font("Verdana",0,12));
                printButton.addActionListener(new ActionListener() {
                    @Override public void actionPerformed(ActionEvent evt) {
                        printButtonActionPerformed(evt);
                    }
                });
                exportButton = new javax.swing.JButton();
                exportButton.setText("Exportieren");
                exportButton.setFont(new Font("Verdana",0,12));
                exportButton.addActionListener(new ActionListener() {
                    @Override public void actionPerformed(ActionEvent evt) {
                        exportButtonActionPerformed(evt);
                    }
                });
                // Exit, print and export sit on the left. The gap, which can grow from 0 to any
                // width, pushes edit, previous and next to the right edge as the window widens.
                buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(exitButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(printButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(exportButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 159, Short.MAX_VALUE)
                    .addComponent(editButton, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(previousButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(nextButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap());
                buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createSequentialGroup()
                    .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(exitButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(printButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(exportButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(editButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addComponent(previousButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(nextButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap());
                // All six buttons get the same height.
                buttonPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {exitButton, printButton, exportButton, editButton, previousButton, nextButton});
            }
            // The page view takes all extra height, while the button panel stays at its preferred
            // 33 px.
            thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mainPanel, 0, 238, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addContainerGap());
            thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(thisLayout.createParallelGroup()
                    .addComponent(mainPanel, GroupLayout.Alignment.LEADING, 0, 392, Short.MAX_VALUE)
                    .addComponent(buttonPanel, GroupLayout.Alignment.LEADING, 0, 392, Short.MAX_VALUE))
                .addContainerGap());
            // pack() computes the preferred sizes. setSize then overrides the result with a fixed
            // 686 x 413 start size, which customInitGUI turns into the minimum.
            pack();
            this.setSize(686, 413);
        } catch (Exception e) {
            Logger.getInstance().log(e);
        }
    }
    
    /**
     * Ends the whole application with status 0 through CommonFunctions.exitProgram.
     */
    private void exitButtonActionPerformed(ActionEvent evt) {
        CommonFunctions.exitProgram(0);
    }
    
    /**
     * Runs on its own thread, so the printer dialog and print() do not block the event thread. One
     * Book entry covers all sheets with one PageFormat, and the PrintPage painter gets the shared
     * page list. Any exception is logged and ends the thread.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        new Thread(new Runnable(){
            @Override public void run() {
                try {
                    PrinterJob pjob = PrinterJob.getPrinterJob();
                    PageFormat pf = pjob.defaultPage();
                    pjob.setJobName("EVA_print"); // the job name
                    Book book = new Book();
                    Paper paper = new Paper();
                    // Paper size and imageable area both come from PrintPage's A4 pixel constants,
                    // and the imageable area starts at 0,0. The page format therefore reserves no
                    // margin.
                    paper.setSize(PrintPage.A4_WIDTH_PIXEL, PrintPage.A4_HEIGHT_PIXEL);
                    paper.setImageableArea(0.0, 0.0, PrintPage.A4_WIDTH_PIXEL, PrintPage.A4_HEIGHT_PIXEL);
                    pf.setPaper(paper);
                    // The page count passed to append is pages.size(), so the painter is asked for
                    // indexes 0 to pages.size() - 1, all with the same format.
                    book.append(new PrintPage(pages), pf, pages.size());
                    pjob.setPageable(book);
                    // printDialog returns false when the user cancels, and then nothing is
                    // printed.
                    if (pjob.printDialog()) {
                        // The progress dialog is a Runnable passed to invokeLater, so it is shown
                        // on the event thread while this thread blocks in print(). It is hidden
                        // once print() returns.
                        ProgressDialog progress = new ProgressDialog(null);
                        progress.setTitleString("Drucken");
                        progress.setTextLabel("Dokument wird an Drucker gesendet ..");
                        progress.setIndeterminate(true);
                        SwingUtilities.invokeLater(progress);
                        pjob.print();
                        progress.setVisible(false);
                    }
                } catch (Exception ex) {
                    Logger.getInstance().log(ex);
                }
            }
        }, "EVA Printing Thread").start();
    }
    
    /**
     * Renders each sheet with the iText renderer into one PDF on os. The first sheet opens the
     * document with createPDF(os, false), where false leaves it open; later sheets are appended
     * with writeNextDocument, and finishPDF completes the document after the loop. Closing os is
     * left to the caller.
     */
    private void createPDFFile(OutputStream os) throws DocumentException {
        ITextRenderer renderer = new ITextRenderer();
        ProgressDialog progress = new ProgressDialog(this);
        progress.setTitleString("Dokument wird erstellt ..");
        progress.setTextLabel("Seite 1 wird erstellt ..");
        SwingUtilities.invokeLater(progress);
        for (int i = 0; i < pages.size(); i++) {
            // Each sheet is a separate XHTML document. setDocumentFromString parses it, and
            // layout() must run before its pages are written.
            renderer.setDocumentFromString(pages.get(i));
            renderer.layout();
            if (i == 0)
                renderer.createPDF(os, false);
            else
                renderer.writeNextDocument();
            // After sheet i is rendered, the label names the next one, i + 2 in one-based
            // counting, or reports completion after the last sheet.
            if (i == pages.size() - 1)
                progress.setTextLabel("Dokument fertig"); // For last page
            else
                progress.setTextLabel(new StringBuilder("Seite ").append(i + 2).append(" wird erstellt ..").toString());
            // Percent done is i / (n - 1) * 100, rounded. With 5 sheets, i = 1 gives 25 and i = 4
            // gives 100.
            progress.setProgress((int)Math.round(i / (pages.size() - 1.0) * 100));
        }
        // Completes the document started by createPDF, after the last sheet has been written.
        renderer.finishPDF();
        progress.setVisible(false);
    }

    /**
     * try-with-resources closes the file stream whether or not rendering fails. A
     * DocumentException or IOException propagates to the export thread, which logs it.
     */
    private void createPDFFile(File file) throws DocumentException, IOException {
        try (OutputStream os = new FileOutputStream(file)) {
            createPDFFile(os);
        }
    }
    
    /**
     * Runs on its own thread. The chooser offers only the PDF filter, so a name without .pdf is
     * rewritten: report.txt becomes report.pdf, and report becomes report.pdf. A .pdf name goes to
     * createPDFFile and any other to dumpPages. Afterwards Config.last_path is set, and the file
     * is opened with the desktop's default application when that is supported.
     */
    private void exportButtonActionPerformed(ActionEvent evt) {
        new Thread(new Runnable(){
            @Override public void run() {
                try {
                    JFileChooser chooser = new JFileChooser();
                    FileNameExtensionFilter pdf_filter = new FileNameExtensionFilter("PDF Dateien","pdf");
                    chooser.setAcceptAllFileFilterUsed(false);
                    chooser.addChoosableFileFilter(pdf_filter);
                    // Starts in the last export location. Config.last_path holds the full path of
                    // the last exported file.
                    chooser.setCurrentDirectory(new File(Config.last_path));
                    int returnVal = chooser.showDialog(null, "Exportieren");
                    // Any other choice, such as cancel, ends the thread without writing anything.
                    if (returnVal == JFileChooser.APPROVE_OPTION) {
                        File file = chooser.getSelectedFile();
                        /* Replace any existing extension of the file name */
                        if (chooser.getFileFilter().getDescription().compareTo("PDF Dateien") == 0 && !file.getName().endsWith(".pdf"))
                            file = (!file.getName().contains(".") ? new File(file.getPath() + ".pdf") : new File(file.getPath().substring(0, file.getPath().lastIndexOf('.')) + ".pdf")); 
                        else if (chooser.getFileFilter().getDescription().compareTo("XHTML Dateien") == 0 && !file.getName().endsWith(".xhtml"))
                            file = (!file.getName().contains(".") ? new File(file.getPath() + ".xhtml") : new File(file.getPath().substring(0, file.getPath().lastIndexOf('.')) + ".xhtml")); 
                        // The extension alone picks the format, so the rewrite above decides which
                        // writer runs.
                        if (file.getName().endsWith(".pdf"))
                            createPDFFile(file);
                        else
                            dumpPages(file);
                        // Set only after a successful write, since an exception above skips
                        // straight to the log.
                        Config.last_path = file.getPath();
                        if (Desktop.isDesktopSupported()) {
                            Desktop desktop = Desktop.getDesktop();
                            if (desktop.isSupported(Desktop.Action.OPEN)) {
                                desktop.open(file);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.getInstance().log(ex);
                }
            }
        }, "EVA Export Thread").start();
    }
    
    /**
     * Appends all sheets to pages in a fixed order: introduction sheets, main table, district
     * sheets, an optional closing sheet, help table and version sheets. Each group keeps a running
     * bottom in px. Before a block is added, its reserved height is checked against a limit; if it
     * would pass, the open sheet is closed, converted and stored, and the block starts a fresh
     * one. The method only appends, so run() clears the list first.
     */
    private void createPages() {
        String page = HTML_PAGE_1_HEAD;
        int bottom = HTML_PAGE_1_INITIAL_BOTTOM;
        
        // Example with three event fields: the caption at 109 leaves bottom at 233, the event
        // block of 140 gives 373, and the introduction of 500 gives 873. The risk table's 330 then
        // gives 1203 > 1200, so the risk table and the explanation move to a second sheet starting
        // at 109.
        page += HTML_PAGE_1_CAPTION_BLOCK.replaceFirst("<eva_block_top>", Integer.toString(bottom));
        bottom += HTML_PAGE_1_CAPTION_BLOCK_HEIGHT;

        // With no event fields, the height is 0 and the block text is empty. The test never breaks
        // a sheet then, and nothing is inserted.
        int event_block_height = calc_HTML_PAGE_1_EVENT_BLOCK_HEIGHT();
        if (bottom + event_block_height > HTML_PAGE_BOTTOM) {
            page += HTML_PAGE_1_FOOT;
            page = CommonFunctions.convertToHTMLSpecialChar(page);
            pages.add(page);
            page = HTML_PAGE_1_HEAD;
            bottom = HTML_PAGE_1_INITIAL_BOTTOM;
        }
        page += create_HTML_PAGE_1_EVENT_BLOCK().replaceFirst("<eva_block_top>", Integer.toString(bottom));
        bottom += calc_HTML_PAGE_1_EVENT_BLOCK_HEIGHT();
        
        if (bottom + HTML_PAGE_1_INTRO_BLOCK_HEIGHT > HTML_PAGE_BOTTOM) {
            page += HTML_PAGE_1_FOOT;
            page = CommonFunctions.convertToHTMLSpecialChar(page);
            pages.add(page);
            page = HTML_PAGE_1_HEAD;
            bottom = HTML_PAGE_1_INITIAL_BOTTOM;
        }
        page += HTML_PAGE_1_INTRO_BLOCK.replaceFirst("<eva_block_top>", Integer.toString(bottom));
        bottom += HTML_PAGE_1_INTRO_BLOCK_HEIGHT;

        if (bottom + HTML_PAGE_1_RISK_BLOCK_HEIGHT > HTML_PAGE_BOTTOM) {
            page += HTML_PAGE_1_FOOT;
            page = CommonFunctions.convertToHTMLSpecialChar(page);
            pages.add(page);
            page = HTML_PAGE_1_HEAD;
            bottom = HTML_PAGE_1_INITIAL_BOTTOM;
        }
        // Risk instance 0 is the event-wide risk. The district sheets read per-district risks with
        // 1-based indexes.
        page += CommonFunctions.replaceValueTags(
            HTML_PAGE_1_RISK_BLOCK.replaceFirst("<eva_block_top>", Integer.toString(bottom)), Risk.getInstance(0).getHTMLValues());
        bottom += HTML_PAGE_1_RISK_BLOCK_HEIGHT;
        
        if (bottom + HTML_PAGE_1_EXPLANATION_BLOCK_HEIGHT > HTML_PAGE_BOTTOM) {
            page += HTML_PAGE_1_FOOT;
            page = CommonFunctions.convertToHTMLSpecialChar(page);
            pages.add(page);
            page = HTML_PAGE_1_HEAD;
            bottom = HTML_PAGE_1_INITIAL_BOTTOM;
        }
        page += HTML_PAGE_1_EXPLANATION_BLOCK.replaceFirst("<eva_block_top>", Integer.toString(bottom));
        bottom += HTML_PAGE_1_EXPLANATION_BLOCK_HEIGHT;

        // The last introduction sheet is closed and stored unconditionally, so page 1 always
        // yields at least one sheet.
        page += HTML_PAGE_1_FOOT;
        page = CommonFunctions.convertToHTMLSpecialChar(page);
        pages.add(page);

        /* Create page 2 */
        String page2 = CommonFunctions.replaceValueTags(HTML_PAGE_2, OperationFrequency.getInstance().getHTMLValues());
        // The main table is one sheet, filled from four models in this order and then converted
        // like every other sheet.
        page2 = CommonFunctions.replaceValueTags(page2, Evaluation.getInstance().getHTMLValues());
        page2 = CommonFunctions.replaceBooleanValueTags(page2, Evaluation.getInstance().getHTMLBooleanValues());
        page2 = CommonFunctions.replaceValueTags(page2, SpacePlanning.getInstance().getHTMLValues());
        page2 = CommonFunctions.convertToHTMLSpecialChar(page2);
        pages.add(page2);
        
        // Flags for the three closing blocks. Each becomes true only when its block is handled on
        // a district sheet; any flag still false after the loop sends the remaining blocks to one
        // extra sheet.
        boolean additional_block_included = false, explanation_block_included = false, notices_block_included = false;
        
        /* There should be only one risk evaluation for space planning and one defense planning block per wachbezirk */
        int riskEvaluationInstances = RiskEvaluation.getNumberOfInstances();
        // The sum of both counts bounds the interleaved index in the loop below.
        int defenseInstances = DefensePlanning.getNumberOfInstances();
        // Walks the district blocks in interleaved order. An even index is the evaluation of
        // district index / 2 + 1, and the following odd index is that district's defense planning.
        // Example: index 4 builds the block titled Wachbezirk 3 from
        // RiskEvaluation.getInstance(2), and index 5 builds its defense block from
        // DefensePlanning.getInstance(2). The outer loop emits one page per pass, and the inner
        // loop fills that page until a block would cross HTML_PAGE_HEIGHT. Every block must fit on
        // an empty page, at most 1263 - 111 = 1152 px. Otherwise the inner loop breaks without
        // advancing index and the outer loop never ends.
        // Kept across pages, so a risk block drawn at the bottom of one page is not drawn again
        // on the next one, which starts with that district's evaluation block.
        boolean riskChecked = false;
        for (int index = 0; index < riskEvaluationInstances + defenseInstances; ) {
            // Each sheet restarts the cursor at 111 px.
            int old_bottom = HTML_PAGE_3_INITIAL_TOP;
            /* Create the next page with evaluation and defense planning blocks */
            String page3 = HTML_PAGE_3_HEAD;
            // Only the sheet that begins at index 0 draws the dummy top line. A later sheet starts
            // directly with a block whose container has no top border.
            page3 += (index == 0 ? HTML_PAGE_3_DUMMY_DIV : "");
            while (index < riskEvaluationInstances + defenseInstances) {
                if (index % 2 == 0) {
                    Risk risk = Risk.getInstance(index / 2 + 1);
                    // A district whose Risk differs from the global one gets its risk block before
                    // its evaluation block. If the risk block would pass HTML_PAGE_HEIGHT, the
                    // sheet ends with riskChecked still false, so the next sheet starts with that
                    // risk block. For example, at a bottom of 1111 the check gives 1111 + 230 =
                    // 1341 > 1263.
                    if (!riskChecked && risk.differsFromGlobalRisk() && old_bottom + HTML_PAGE_RISK_BLOCK_HEIGHT > HTML_PAGE_HEIGHT) {
                        break;  /* Page is full */
                    } else if (!riskChecked && risk.differsFromGlobalRisk()) {
                        page3 += HTML_PAGE_RISK_BLOCK
                                .replaceFirst("<eva_block_top>", Integer.toString(old_bottom))
                                .replaceFirst("<eva_title>", 
                                        "Abweichender&nbsp;Risiko-Faktor&nbsp;für&nbsp;Wachbezirk&nbsp;" + (index / 2 + 1)
                                );
                        page3 = CommonFunctions.replaceValueTags(page3, risk.getHTMLValues());
                        old_bottom += HTML_PAGE_RISK_BLOCK_HEIGHT;
                        riskChecked = true;
                        // continue skips index++, so the same even index next draws the evaluation
                        // block. riskChecked stops the risk block from being drawn twice.
                        continue;
                    }
                    
                    // Without deviating risks, a sheet holds three evaluations and two defense
                    // blocks in 111 + 180 + 220 + 180 + 220 + 180 = 1091 px. The next defense
                    // block would end at 1311 > 1263, so the third district's defense block starts
                    // the following sheet.
                    if (old_bottom + HTML_PAGE_3_BLOCK_HEIGHT > HTML_PAGE_HEIGHT) {
                        break;  /* Page is full */
                    }
                    // RiskEvaluation and DefensePlanning are indexed from 0, while titles and Risk
                    // use index / 2 + 1. Index 2, for example, reads RiskEvaluation 1 and is
                    // titled district 2.
                    RiskEvaluation riskEvaluation = RiskEvaluation.getInstance(index / 2);
                    page3 += HTML_PAGE_3_BLOCK
                            .replaceFirst("<eva_block_top>", Integer.toString(old_bottom))
                            .replaceFirst("<eva_title>", 
                                    "Gefahren-Beurteilung für Wachbezirk " + (index / 2 + 1)
                            );
                    page3 = CommonFunctions.replaceValueTags(page3, riskEvaluation.getHTMLValues());
                    old_bottom += HTML_PAGE_3_BLOCK_HEIGHT;
                    // Reset so that the next district's deviating risk is checked again.
                    riskChecked = false;
                } else {
                    if (old_bottom + HTML_PAGE_3_DEFENSE_BLOCK_HEIGHT > HTML_PAGE_HEIGHT) {
                        break;  /* Page is full */
                    }
                    DefensePlanning defensePlanning = DefensePlanning.getInstance(index / 2);
                    page3 += HTML_PAGE_3_DEFENSE_BLOCK
                            .replaceFirst("<eva_block_top>", Integer.toString(old_bottom))
                            .replaceFirst("<eva_title>", 
                                    "Abwehrplanung für Wachbezirk " + (index / 2 + 1)
                            );
                    page3 = CommonFunctions.replaceValueTags(page3, defensePlanning.getHTMLValues());
                    old_bottom += HTML_PAGE_3_DEFENSE_BLOCK_HEIGHT;
                }
                // Advances only after an evaluation or defense block is placed. A break leaves
                // index on the block that did not fit, which the next sheet starts with.
                index++;
            }
    
            // The closing blocks go only on the sheet where the last district block landed, and
            // only if the 390 px block ends above HTML_PAGE_BOTTOM. After one district the cursor
            // is 111 + 180 + 220 = 511, and 511 + 390 = 901 fits. After two districts it is 911,
            // and 1301 does not fit.
            if (index == riskEvaluationInstances + defenseInstances && 
                    old_bottom + HTML_PAGE_3_ADDITIONAL_BLOCK_HEIGHT < HTML_PAGE_BOTTOM
            ) {
                RTWReinforcement rtwReinforcement = RTWReinforcement.getInstance();
                NEFReinforcement nefReinforcement = NEFReinforcement.getInstance();
                page3 += HTML_PAGE_3_ADDITIONAL_BLOCK
                        .replaceFirst("<eva_block_top>", Integer.toString(old_bottom))
                        .replaceFirst("<eva_border_bottom>", Notices.getInstance().isEmpty()
                                || old_bottom + HTML_PAGE_3_ADDITIONAL_BLOCK_HEIGHT + Notices.getInstance().calcBlockHeight() >= HTML_PAGE_BOTTOM ? "solid" : "none");
                // RTW values are applied before NEF values, matching the template, which lists the
                // RTW lines first.
                page3 = CommonFunctions.replaceValueTags(page3, rtwReinforcement.getHTMLValues());
                page3 = CommonFunctions.replaceValueTags(page3, nefReinforcement.getHTMLValues());
                old_bottom += HTML_PAGE_3_ADDITIONAL_BLOCK_HEIGHT;
                additional_block_included = true;
                // Notices are placed only right after the reinforcement block.
                // notices_block_included turns true even when there are no notices, meaning
                // nothing is left to place.
                if (old_bottom + Notices.getInstance().calcBlockHeight() < HTML_PAGE_BOTTOM) {
                    if (!Notices.getInstance().isEmpty()) {
                        page3 += HTML_PAGE_3_NOTICES_BLOCK_HEAD
                                .replaceFirst("<eva_block_top>", Integer.toString(old_bottom))
                                .replaceFirst("<eva_block_height>", Integer.toString(Notices.getInstance().calcBlockHeight()));
                        String[] values = Notices.getInstance().getHTMLValues();
                        // One body div per value, then a single replaceValueTags call over the
                        // whole sheet. Each earlier block on this sheet was filled by its own call
                        // right after being appended, so the calls follow the order of the blocks.
                        for (int i = 0; i < values.length; i++) {
                            page3 += HTML_PAGE_3_NOTICES_BLOCK_BODY;
                        }
                        page3 += HTML_PAGE_3_NOTICES_BLOCK_FOOT;
                        page3 = CommonFunctions.replaceValueTags(page3, values);
                        old_bottom += Notices.getInstance().calcBlockHeight();
                    }
                    notices_block_included = true;
                    // The explanation needs its 280 px to end above HTML_PAGE_BOTTOM. If it does
                    // not fit, explanation_block_included stays false and the extra sheet below
                    // carries it.
                    if (old_bottom + HTML_PAGE_3_EXPLANATION_BLOCK_HEIGHT < HTML_PAGE_BOTTOM) {
                        page3 += HTML_PAGE_3_EXPLANATION_BLOCK.replaceFirst("<eva_block_top>", Integer.toString(old_bottom));
                        old_bottom += HTML_PAGE_3_EXPLANATION_BLOCK_HEIGHT;
                        explanation_block_included = true;
                    }
                }
            }
    
            // Every sheet of the loop is closed and stored, including one that ends early because
            // it is full.
            page3 += HTML_PAGE_3_FOOT;
            page3 = CommonFunctions.convertToHTMLSpecialChar(page3);
            pages.add(page3);
        }

        // Runs when any closing block is still missing. The sheet starts at 111 without the dummy
        // line and always gets the explanation. The reinforcement and notices blocks are added
        // only if they were not placed yet.
        if (!additional_block_included || !explanation_block_included || !notices_block_included) {
            int old_bottom = HTML_PAGE_3_INITIAL_TOP; 
            
            /* Create an extra page with the blocks that did not fit */
            String page3 = HTML_PAGE_3_HEAD;
            if (!additional_block_included) {
                RTWReinforcement rtwReinforcement = RTWReinforcement.getInstance();
                NEFReinforcement nefReinforcement = NEFReinforcement.getInstance();

                // Here the border depends only on whether notices exist, since on this sheet they
                // would follow directly below.
                page3 += HTML_PAGE_3_ADDITIONAL_BLOCK
                        .replaceFirst("<eva_block_top>", Integer.toString(old_bottom))
                        .replaceFirst("<eva_border_bottom>", Notices.getInstance().isEmpty() ? "solid" : "none");
                page3 = CommonFunctions.replaceValueTags(page3, rtwReinforcement.getHTMLValues());
                page3 = CommonFunctions.replaceValueTags(page3, nefReinforcement.getHTMLValues());
                old_bottom += HTML_PAGE_3_ADDITIONAL_BLOCK_HEIGHT;
            }
            // Empty notices are skipped here, as on the district sheets.
            if (!notices_block_included && !Notices.getInstance().isEmpty()) {
                page3 += HTML_PAGE_3_NOTICES_BLOCK_HEAD
                        .replaceFirst("<eva_block_top>", Integer.toString(old_bottom))
                        .replaceFirst("<eva_block_height>", Integer.toString(Notices.getInstance().calcBlockHeight()));
                String[] values = Notices.getInstance().getHTMLValues();
                for (int i = 0; i < values.length; i++) {
                    page3 += HTML_PAGE_3_NOTICES_BLOCK_BODY;
                }
                page3 += HTML_PAGE_3_NOTICES_BLOCK_FOOT;
                page3 = CommonFunctions.replaceValueTags(page3, values);
                old_bottom += Notices.getInstance().calcBlockHeight();
            }
            page3 += HTML_PAGE_3_EXPLANATION_BLOCK.replaceFirst("<eva_block_top>", Integer.toString(old_bottom));
            old_bottom += HTML_PAGE_3_EXPLANATION_BLOCK_HEIGHT;
            
            page3 += HTML_PAGE_3_FOOT;
            page3 = CommonFunctions.convertToHTMLSpecialChar(page3);
            pages.add(page3);
        }

        /* Create Page 4 */
        String page4 = HTML_PAGE_4;
        // The help table has no placeholders. It only goes through the same conversion as every
        // sheet.
        page4 = CommonFunctions.convertToHTMLSpecialChar(page4);
        pages.add(page4);
        
        /* Create the version pages */
        String[] values = Versions.getInstance().getHTMLValues();
        // Version sheets. Each row uses two entries of values, so values.length / 2 rows are
        // written, and a trailing odd entry gets no row.
        String page5 = HTML_PAGE_5_HEAD;
        int curTop = HTML_PAGE_5_INITIAL_TOP;
        int start_index = 0;
        // With 70 entries there are 35 rows. Rows i = 0 to 33 fill the first sheet up to 1189 px.
        // At i = 34, 1189 + 30 = 1219 > 1200, so that sheet is closed and the next one starts at
        // start_index 68.
        for (int i = 0; i < values.length / 2; i++) {
            if (curTop + HTML_PAGE_5_TABLE_ROW_HEIGHT > HTML_PAGE_BOTTOM) {
                page5 += HTML_PAGE_5_FOOT;
                // replaceValueTags gets start_index, the first entry for this sheet, so every
                // sheet after the first continues with later entries instead of the first ones.
                page5 = CommonFunctions.replaceValueTags(page5, values, start_index);
                page5 = CommonFunctions.convertToHTMLSpecialChar(page5);
                pages.add(page5);
                page5 = HTML_PAGE_5_HEAD;
                // Two entries per row, so row i begins at entry 2 * i.
                start_index = 2 * i;
                curTop = HTML_PAGE_5_INITIAL_TOP;
            }
            page5 += HTML_PAGE_5_AUTHOR_BLOCK;
            curTop += HTML_PAGE_5_TABLE_ROW_HEIGHT;
        }
        // The last or only version sheet is always stored. With no versions it holds just the
        // header row.
        page5 += HTML_PAGE_5_FOOT;
        page5 = CommonFunctions.replaceValueTags(page5, values, start_index);
        page5 = CommonFunctions.convertToHTMLSpecialChar(page5);
        pages.add(page5);
    }
    
    /**
     * Writes an XHTML export as several files whose names come from the chosen path by replacing
     * its dots. For a path whose only dot is in report.xhtml, it writes report.xhtml as the
     * frameset, report1.xhtml onward as the sheets, and report_nav.xhtml as the navigation. The
     * frameset and navigation text pass through convertToHTMLSpecialChar, while sheets are written
     * as stored. Any exception is logged and ends the export.
     */
    private void dumpPages(File startFile) {
        try {
            String page = null, fileName = null;
            File navFile = new File(startFile.getPath().replace(".", "_nav."));
            FileOutputStream fos = null;
            // The start file is the frameset, whose second frame opens the first sheet file.
            fos = new FileOutputStream(startFile);
            fos.write(
                CommonFunctions.convertToHTMLSpecialChar(
                    HTML_PAGE_FRAMESET
                        .replaceFirst("<eva_file>", navFile.getPath())
                        .replaceFirst("<eva_file>", startFile.getPath().replace(".", "1."))
                ).getBytes()
            );
            fos.close();
            String navText = HTML_PAGE_NAVIGATION_HEAD;
            for (int i = 0; i < pages.size(); i++) {
                page = pages.get(i);
                // Sheet i is stored under number i + 1, and its navigation entry uses that file's
                // name as its label.
                fileName = startFile.getPath().replace(".", (i + 1) + ".");
                File file = new File(fileName);
                navText += HTML_PAGE_NAVIGATION_BODY
                    .replaceFirst("<eva_file>", file.getPath())
                    .replaceFirst("<eva_file>", navFile.getPath())
                    .replaceFirst("<eva_value>", file.getName());
                fos = new FileOutputStream(file);
                fos.write(page.getBytes());
                fos.close();
            }
            // The navigation file is written last, once every sheet has added its link.
            navText += HTML_PAGE_NAVIGATION_FOOT;
            fos = new FileOutputStream(navFile);
            fos.write(CommonFunctions.convertToHTMLSpecialChar(navText).getBytes());
            fos.close();
        } catch (Exception e) {
            Logger.getInstance().log(e);
        }
    }
    
    /**
     * Steps back one sheet and re-enables next. Reaching sheet 0 disables this button.
     */
    private void previousButtonActionPerformed(ActionEvent evt) {
        if (current_page > 0) {
            current_page--;
            setPage();
            nextButton.setEnabled(true);
        }
        if (current_page == 0) {
            previousButton.setEnabled(false);
        }
    }
    
    /**
     * Steps forward and re-enables previous. Once the last index, pages.size() - 1, is reached,
     * next is disabled, which keeps setPage inside the list.
     */
    private void nextButtonActionPerformed(ActionEvent evt) {
        if (current_page < pages.size()) {
            current_page++;
            setPage();
            previousButton.setEnabled(true);
        }
        if (current_page == pages.size() - 1) {
            nextButton.setEnabled(false);
        }
    }
    
    /**
     * Feeds the current sheet to the panel as UTF-8 bytes, matching the charset the templates
     * declare, with an empty base URL. A parse or render error is logged.
     */
    private void setPage() {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(pages.get(current_page).getBytes("UTF-8"));
            xhtmlPanel.setDocument(bais, "");
            bais.close();
        } catch (Exception e) {
            Logger.getInstance().log(e);
        }
    }
    
    /**
     * Full refresh: clears pages because createPages only appends, then rebuilds from the current
     * model values and shows sheet 0. It sets the buttons for that position and makes the window
     * visible; next is enabled only when there is more than one sheet.
     */
    @Override
    public void run() {
        pages.clear();
        createPages();
        current_page = 0;
        setPage();
        previousButton.setEnabled(false);
        nextButton.setEnabled(pages.size() > 1);
        setVisible(true);
    }
    
    /**
     * Closing the window ends the program, the same as the exit button.
     */
    private void thisWindowClosing(WindowEvent evt) {
        CommonFunctions.exitProgram(0);
    }
    
    /**
     * Hides the window, queues parent on the event thread, and disposes this window. The singleton
     * outlives dispose, so a later getInstance and run() rebuild the sheets and show it again.
     */
    private void editButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
        SwingUtilities.invokeLater(parent);
        dispose();
    }
    
    /**
     * Opens the link in the system browser when Desktop browsing is supported; otherwise the click
     * does nothing. A malformed URI or a browse failure is logged.
     */
    private void xhtmlPanelLinkClicked(BasicPanel panel, String uri) {
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            if (desktop.isSupported(Desktop.Action.BROWSE)) {
                try {
                    desktop.browse(new URI(uri));
                } catch (Exception e) {
                    Logger.getInstance().log(e);
                }
            }
        }
    }
    
    /**
     * Builds the event block: one label/value row of 20 px per non-empty Event field, starting 40
     * px below the heading. Indexes 0 to 6 select the labels; any later index gets an empty label.
     * Spaces become &nbsp; so a value stays on one line in its absolutely placed div. Returns ""
     * when every field is empty.
     */
    private String create_HTML_PAGE_1_EVENT_BLOCK() {
        String[] values = Event.getInstance().getHTMLValues();
        int nonEmptyValues = 0;
        String result = 
        "            <div style=\"top: <eva_block_top>px; left: 106px;\">" + lineSep +
        "                <div style=\"top: 0px; left: 0px;\"><span class=\"ft02\">" +
        "Informationen&nbsp;über&nbsp;die&nbsp;Veranstaltung:" + "</span></div>" + lineSep;
        
        int bottom = 40;
        for (int i = 0; i < values.length; i++) {
            // Every entry must be non-null, since isEmpty() is called on it.
            if (!values[i].isEmpty()) {
                nonEmptyValues++;
                String name = "";
                switch (i) {
                    case 0:
                        name = "Name&nbsp;der&nbsp;Veranstaltung:"; break;
                    case 1:
                        name = "Name&nbsp;des&nbsp;Veranstalters:"; break;
                    case 2:
                        name = "Veranstaltungsort:"; break;
                    case 3:
                        name = "Addresse:"; break;
                    case 4:
                        name = "Postleitzahl:"; break;
                    case 5:
                        name = "Stadt:"; break;
                    case 6:
                        name = "Datum:"; break;
                }
                result += "                <div style=\"top: " + bottom + "px; left: 0px;\"><span class=\"ft00\">" +
                name + "</span></div>" + lineSep;
                result += "                <div style=\"top: " + bottom + "px; left: 200px;\"><span class=\"ft00\">" +
                values[i].replace(" ", "&nbsp;") + "</span></div>" + lineSep;
                bottom += 20;
            }
        }
        // The closing div is appended even with no fields, but in that case the whole string is
        // dropped by the return below.
        result += "            </div>" + lineSep;
        return nonEmptyValues > 0 ? result : "";
    }
    
    /**
     * Height budget of the event block: 80 px plus 20 per non-empty field, so 3 fields give 140.
     * It must count fields exactly as create_HTML_PAGE_1_EVENT_BLOCK does. 0 fields give 0, since
     * that block is then empty.
     */
    private int calc_HTML_PAGE_1_EVENT_BLOCK_HEIGHT() {
        String[] values = Event.getInstance().getHTMLValues();
        int nonEmptyValues = 0;
        // Counts fields the same way as the builder, with the same non-null requirement on every
        // entry.
        for (int i = 0; i < values.length; i++) {
            if (!values[i].isEmpty())
                nonEmptyValues++;
        }
        return nonEmptyValues > 0 ? 80 + nonEmptyValues * 20 : 0;
    }
}
