/*
 * Shows a fixed, read-only HTML introduction to a planning algorithm for large events, covering
 * its planning steps, its assumed incident rates, credits and a funding note. The page is built
 * once as a static string when the class loads and passed through
 * CommonFunctions.convertToHTMLSpecialChar. The constructor then creates a scroll pane around an
 * HTML editor pane and loads that string into it. Data transfers on the pane go through a
 * DelegateTransferHandler built with this panel.
 */
package gui;

import mivafen.DelegateTransferHandler;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import main.CommonFunctions;
import main.Logger;

/**
 *  Zeigt einen text an für den KÖLNER Algorithmus.
 *
 */
public class IntroductionPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Created in initGUI and filled in customInitGUI, so it is null between those two calls.
	 */
	private JEditorPane introEditorPane;
	
	/**
	 * Platform line separator, used only to break the HTML source into lines; it does not change
	 * how the page renders.
	 */
	private static final String lineSep = System.getProperty("line.separator");
	private JScrollPane introScrollPane;
	/**
	 * Built once at class loading. The whole page, tags included, goes through
	 * convertToHTMLSpecialChar, so a change to that function also affects this markup. The rates
	 * in the text scale linearly. For 1000 visitors over 10 hours they give 2 first-aid
	 * treatments, of which one fifth (0.4) need the ambulance service and a tenth of those (0.04)
	 * an emergency physician. For 5000 visitors over 20 hours they give 20, 4 and 0.4.
	 */
	private static final String introText = CommonFunctions.convertToHTMLSpecialChar(
			"<html>" + lineSep 
			+ "\t<head>" + lineSep 
			+ "\t\t<title>Introduction</title>" + lineSep 
			+ "  \t\t<style type=\"text/css\">" + lineSep 
			+ "\t\t\tbody{font-family: Verdana, 'Times New Roman', Arial;}" + lineSep 
			+ "\t\t\tp{text-align: justify;}" + lineSep 
			+ "\t\t</style>" + lineSep + "\t</head>" + lineSep 
			+ "\t<body>" + lineSep 
			+ "\t\t<h1>Kölner Algorithmus</h1>" + lineSep 
			+ "\t\t<p>" + lineSep
			+ "\t\t\tDer Kölner Algorithmus bietet die Möglichkeit die ganzheitliche Planung einer " + lineSep
			+ "\t\t\tGroßveranstaltung im Bereich der medizinischen Gefahrenabwehr zu unterstützen. " + lineSep
			+ "\t\t\tHierbei baut er auf der Methode der Bedarfsplanung auf, welche aus den drei " + lineSep
			+ "\t\t\tSchritten Schutzzielfestlegung, Raumplanung- Wachbezirke und Stärkeplanung- " + lineSep
			+ "\t\t\tWachstärke besteht." + lineSep    
			+ "\t\t</p>" + lineSep
			+ "\t\t<p>" + lineSep
			+ "\t\t\tDie Schutzziele bestehen aus den beiden Punkten der Lebensrettung bei Notfällen " + lineSep
			+ "\t\t\tin maximaler Zugriffszeit (Köln: RettSan + Helfer in 5 Minuten) und der Sicherstellung " + lineSep
			+ "\t\t\tdes öffentlichen Rettungsdienstes durch sanitätsdienstliche Versorgung von " + lineSep
			+ "\t\t\tBagatellerkrankungen und -verletzungen. Um die Häufigkeit der sanitäts- und rettungsdienstlichen Versorgungen " + lineSep
			+ "\t\t\tabschätzen zu können wird im Kölner Algorithmus davon ausgegangen, dass pro 10 Stunden Veranstaltungsdauer und " + lineSep
			+ "\t\t\t1000 Besucher im Mittel zwei sanitätsdienstliche Versorgungen nötig sind (2\u2030 pro 10 Stunden). Ein Fünftel dieser " + lineSep
			+ "\t\t\tEinsätze benötigt eine rettungsdienstliche Versorgung um potenzielle schwere gesundheitliche Schäden abzuwenden " + lineSep
			+ "\t\t\t(0,4\u2030 pro 10 Stunden). Von diesen Rettungsdiensteinsätzen benötigen wiederum 10% eine notärztliche Versorgung " + lineSep
			+ "\t\t\tzur Abwendung lebensbedrohlicher Erkrankungen (0,04\u2030 pro 10 Stunden)" + lineSep
			+ "\t\t</p>" + lineSep 
			+ "\t\t<p>" + lineSep
			+ "\t\t\tUm eine Planung erfolgreich abzuschließen ist es hierbei notwendig, dass der Planer " + lineSep
			+ "\t\t\tüber die notwendige Fachkenntnis verfügt sowie die nötigen Informationen über die " + lineSep
			+ "\t\t\tLeistungsfähigkeit des ortsansässigen Rettungsdienstes und die Gegebenheiten des " + lineSep
			+ "\t\t\tVeranstaltungsortes (Veranstaltungsfläche, Versammlungsstätte, Freigelände) kennt. " + lineSep
			+ "\t\t\tEine richtige Anwendung des Kölner Algorithmus ohne diese Kenntnisse ist nicht " + lineSep
			+ "\t\t\tmöglich und führt zu falschen Ergebnissen in der Planung der medizinischen " + lineSep
			+ "\t\t\tGefahrenabwehr." + lineSep			
			+ "\t\t</p>" + lineSep
			+ "\t\t<p>" + lineSep
			+ "\t\t\t<table border=\"0\">" + lineSep 
			+ "\t\t\t\t<tr>" + lineSep 
			+ "\t\t\t\t\t<td>Erstellt:</td>" + lineSep	
			+ "\t\t\t\t\t<td>Berufsfeuerwehr Köln</td>" + lineSep 
			+ "\t\t\t\t</tr>" + lineSep
			+ "\t\t\t\t<tr>" + lineSep   
			+ "\t\t\t\t\t<td></td>" + lineSep
			+ "\t\t\t\t\t<td>Dr. Anna Beispiel</td>" + lineSep
			+ "\t\t\t\t</tr>" + lineSep
			+ "\t\t\t\t<tr>" + lineSep 
			+ "\t\t\t\t\t<td></td>" + lineSep 
			+ "\t\t\t\t\t<td>Paul Muster</td>" + lineSep 
			+ "\t\t\t\t</tr>" + lineSep
			+ "\t\t\t\t<tr>" + lineSep
			+ "\t\t\t\t\t<td>Programmiert:</td>" + lineSep 
			+ "\t\t\t\t\t<td>Lena Probst</td>" + lineSep
			+ "\t\t\t\t</tr>" + lineSep
			+ "\t\t\t\t<tr>" + lineSep
			+ "\t\t\t\t\t<td>In Zusammenarbeit:</td>" + lineSep
			+ "\t\t\t\t\t<td>vfdb e.V. Dr. Karl Vorlage</td>" + lineSep
			+ "\t\t\t\t</tr>" + lineSep
			+ "\t\t\t</table>" + lineSep 
			+ "\t\t</p>" + lineSep 
			+ "\t\t<p>" 
			+ lineSep
			+ "\t\t\tDas diesem Programm zugrundeliegende Vorhaben \"Risiko Großveranstaltungen - Planung, Bewertung, " + lineSep
			+ "\t\t\tEVAkuierung und Rettungskonzepte - EVA\" wird mit Mitteln des Bundesministeriums für Bildung und " + lineSep
			+ "\t\t\tForschung im Sicherheitsforschungsprogramm der Bundesregierung unter dem Förderkennzeichen 13N10300 " + lineSep
			+ "\t\t\tim Bereich \"Schutz und Rettung von Menschen\" gefördert. Die Verantwortung für den Inhalt dieses Programms " + lineSep
			+ "\t\t\tliegt beim Autor." + lineSep 
			+ "\t\t</p>" + lineSep 
			+ "\t</body>" + lineSep + "</html>");

	/**
	 * Konstruktor von IntroductionPanel.
	 */
	public IntroductionPanel() {
		super();
		// initGUI must run first, because customInitGUI writes to introEditorPane, which initGUI
		// creates.
		initGUI();
		customInitGUI();
	}
	
	/**
	 * Custom Initialisierung der GUI.
	 */
	private void customInitGUI() {
		try {
			// The pane's content type is already text/html, so the string is parsed as markup; any
			// exception is logged and the pane keeps what it held before.
			introEditorPane.setText(introText);
		} catch(Exception e) {
			Logger.getInstance().log(e);
		}
	}

	/**
	 * Standard Initialisierung der GUI.
	 */
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			// Preferred size 571 by 375; the scroll pane fills the BorderLayout centre, so longer
			// text scrolls instead of enlarging the panel.
			this.setPreferredSize(new java.awt.Dimension(571, 375));
			{
				introScrollPane = new JScrollPane();
				this.add(introScrollPane, BorderLayout.CENTER);
				{
					introEditorPane = new JEditorPane();
					introScrollPane.setViewportView(introEditorPane);
					// Read-only, so users cannot change the page. The content type is set here,
					// before customInitGUI calls setText, so the tags are rendered instead of
					// shown as text.
					introEditorPane.setEditable(false);
					introEditorPane.setContentType("text/html");
					introEditorPane.setFont(new java.awt.Font("Verdana", 0, 12));
					// Drag-and-drop and clipboard transfers on the pane go to a
					// DelegateTransferHandler built with this panel, replacing the pane's default
					// handler.
					introEditorPane.setTransferHandler(new DelegateTransferHandler(this));
				}
			}
		} catch (Exception e) {
			// Errors while building are logged and swallowed; if the pane was never created, the
			// setText call in customInitGUI also fails, and that failure is logged as well.
			Logger.getInstance().log(e);
		}
	}
}
