/*
 * Keeps a single modal help dialog that shows a message as an HTML page. init creates that
 * instance with its parent frame, and it must run before show, which uses the instance without
 * checking it. show centres the dialog over the parent, places the message into a fixed HTML
 * skeleton, and schedules run on the Swing event thread to make the dialog visible. The OK button
 * only hides the dialog, so the same instance serves every later show.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import main.CommonFunctions;
import main.Logger;

/**
 * <b>HelpDialog</b> ist ein modaler Dialog, der eine Hilfemeldung anzeigt.
 * 
 * 
 */
public class HelpDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until init is called.
	 */
	private static HelpDialog instance = null;

	/**
	 * Zeilenumbruch des Betriebssystems.
	 */
	public static String lineSep = System.getProperty("line.separator");

	/**
	 * Placeholder inside skeleton that show replaces with the message.
	 */
	private static String contentTag = "<CONTENT>";
	private static String gap = "\t\t\t"; // 3 tabs
	/**
	 * A fixed HTML page with a style block and one paragraph holding contentTag; gap indents the
	 * first content line, and show applies it to every following line.
	 */
	private static String skeleton = /* HTML head */"<html>" + lineSep
			+ "   <head>" + lineSep + "   \t\t<title>Help Dialog Page</title>"
			+ lineSep + "\t\t<style type=\"text/css\">"
			+ "\t\t\tbody{font-family: Verdana, 'Times New Roman', Arial;}"
			+ lineSep + "\t\t\tp{margin-top: 0;}" + lineSep
			+ "\t\t\tli,p{text-align: justify;}" + lineSep + "\t\t</style>"
			+ lineSep + "\t</head>" + lineSep + /* HTML body */"   <body>"
			+ lineSep + "       <p>" + lineSep + gap + contentTag + lineSep
			+ "       </p>" + lineSep + "   </body>" + lineSep + "</html>";

	private JScrollPane mainScrollPane;
	private JPanel buttonPanel;
	private JEditorPane textEditorPane;
	private JButton okButton;

	/**
	 * Zeigt den Help-Dialog mit der übergebenen Hilfemeldung an.
	 * 
	 * @param message
	 *            Die Hilfemeldung.
	 */
	public static void show(String message) {

		Point location = new Point(0, 0);

		// Help Dialog mittig zentrieren.
		if (instance.getParent() != null) {
			// Centres on the parent. For example, a parent at x 100 with width 800 and a dialog
			// width of 401 give 100 + 400 - 200 = 300, since 401 / 2 is 200 in integer division.
			// Without a parent the dialog stays at 0,0.
			location.x = (instance.getParent().getX() + instance.getParent().getWidth() / 2)
					- instance.getWidth() / 2;
			location.y = (instance.getParent().getY() + instance.getParent().getHeight() / 2)
					- instance.getHeight() / 2;
		}
		instance.setLocation(location);
		message = CommonFunctions.convertToHTMLSpecialChar(message);
		// Indents each continuation line by gap so the page source keeps the skeleton's
		// indentation; the HTML view collapses this whitespace when it renders.
		message = message.replace("\n", "\n" + gap);
		message = skeleton.replace(contentTag, message);
		instance.textEditorPane.setText(message);

		// Dialog anzeigen
		SwingUtilities.invokeLater(instance);
	}

	public static void init(JFrame parent) {
		// Later calls keep the first instance and ignore their parent argument.
		if (instance == null) {
			instance = new HelpDialog(parent);
		}
	}

	private HelpDialog(JFrame parent) {
		// true makes the dialog modal, so setVisible(true) blocks until the dialog is hidden; show
		// hands run to invokeLater and returns at once.
		super(parent, true);
		initGUI();
		customInitGUI();
	}

	/**
	 * Standard Initialisierung der GUI.
	 */
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setTitle("Hilfe");
			getContentPane().setLayout(thisLayout);
			{
				mainScrollPane = new JScrollPane();
				getContentPane().add(mainScrollPane, BorderLayout.CENTER);
				{
					textEditorPane = new JEditorPane();
					mainScrollPane.setViewportView(textEditorPane);
					textEditorPane.setFont(new java.awt.Font("Verdana", 0, 12));
					textEditorPane.setContentType("text/html");
					textEditorPane.setEditable(false);
				}
			}
			{
				buttonPanel = new JPanel();
				FlowLayout buttonPanelLayout = new FlowLayout();
				buttonPanelLayout.setAlignment(FlowLayout.RIGHT);
				getContentPane().add(buttonPanel, BorderLayout.SOUTH);
				buttonPanel.setLayout(buttonPanelLayout);
				{
					okButton = new JButton();
					buttonPanel.add(okButton);
					okButton.setText("OK");
					okButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							okButtonActionPerformed(evt);
						}
					});
				}
			}
			// 401 is the width that show halves when it centres the dialog.
			this.setSize(401, 312);
		} catch (Exception e) {
			Logger.getInstance().log(e);
		}
	}

	/**
	 * Custom Initialisierung der GUI.
	 */
	private void customInitGUI() {
		setIconImage(CommonFunctions.loadImage("/images/logo_vfdb.png", 64, 64));
	}

	/**
	 * Schließt den Help-Dialog.
	 * 
	 * @param evt
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		// Hides rather than disposes, so the singleton can be shown again.
		setVisible(false);
	}

	@Override
	public void run() {
		setVisible(true);
	}
}
