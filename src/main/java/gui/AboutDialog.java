/*
 * Builds an about dialog that shows credit labels in two aligned columns, a justified funding
 * notice and a clickable logo beside them, with an OK button below that disposes the window. The
 * constructor first lays out every component in initGUI and only then styles the notice in
 * customInitGUI, since that step needs the text pane to exist already. A click on the logo opens a
 * fixed web page in the system browser if the platform supports it. Because the dialog implements
 * Runnable, showing it can be handed to a thread or event queue as a task, with run making it
 * visible.
 */
package gui;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URI;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import main.CommonFunctions;
import main.Logger;

/**
 * Über Dialog
 */
public class AboutDialog extends javax.swing.JDialog implements Runnable {

	private static final long serialVersionUID = 1L;
	private JButton imageButton;
	/**
	 * Labels come in row pairs: jLabel1 is the caption beside jLabel2, jLabel5 beside jLabel6 and
	 * jLabel7 beside jLabel8, while jLabel3 and jLabel4 are extra rows in the second column only.
	 */
	private JLabel jLabel5;
	private JTextPane jTextPane1;
	private JPanel imageButtonPanel;
	private JPanel buttonPanel;
	private JButton okButton;
	private JPanel labelPanel;
	private JLabel jLabel8;
	private JLabel jLabel7;
	private JLabel jLabel6;
	private JLabel jLabel4;
	private JLabel jLabel3;
	private JLabel jLabel2;
	private JLabel jLabel1;

	/**
	 * Erstellt den Dialog zum angegebenen Fenster
	 */
	public AboutDialog(final JFrame frame) {
		// Passing the frame makes it the dialog's owner; this JDialog constructor gives a modeless
		// dialog, so the owner window stays usable while it is open.
		super(frame);
		// initGUI must run before customInitGUI, which would hit a null jTextPane1 if the order
		// were swapped.
		initGUI();
		customInitGUI();
	}

	/**
	 * Eigene Gui Initilisation
	 */
	private void customInitGUI() {
		// The window icon comes from the same logo resource that the image button paints.
		setIconImage(CommonFunctions.loadImage("/images/logo_vfdb.png", 64, 64));
		SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setAlignment(sas, StyleConstants.ALIGN_JUSTIFIED);
        // Passing false merges the justified alignment into the existing paragraph attributes
        // instead of replacing them all.
        jTextPane1.setParagraphAttributes(sas, false);
	}

	/**
	 * Initilisiert die JPanel
	 */
	private void initGUI() {
		// Any exception while building the layout is only logged, so the dialog can still be shown
		// in a partly built state.
		try {
			final GroupLayout thisLayout = new GroupLayout(getContentPane());
			getContentPane().setLayout(thisLayout);
			// Closing through the window frame disposes the dialog, the same as the OK button
			// does.
			this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			this.setTitle("Kölner Algorithmus");
			this.setResizable(false);
			{
				imageButtonPanel = new JPanel();
				final GroupLayout imageButtonPanelLayout = new GroupLayout(imageButtonPanel);
				imageButtonPanel.setLayout(imageButtonPanelLayout);
				{
					// The button paints the logo itself instead of using an icon, so the picture
					// scales to whatever size the layout gives the button.
					imageButton = new JButton("") {
						private static final long serialVersionUID = 1L;
						// The image is loaded lazily on the first paint and reused on every later
						// repaint.
						BufferedImage img = null;

						@Override
						protected void paintComponent(final Graphics g) {
							super.paintComponent(g);
							if (img == null) {
								img = CommonFunctions.loadImage("/images/logo_vfdb.png");
							}
							final Dimension size = getSize();
							// The logo is a square whose side is the shorter button side minus 10,
							// centred on both axes; an 80 by 80 button gives s = 70 drawn at (5,
							// 5), and an 80 by 60 button gives s = 50 drawn at (15, 5).
							final int s = (size.width < size.height) ? size.width - 10 : size.height - 10;
							g.drawImage(img, (size.width - s) / 2, (size.height - s) / 2, s, s, null);
						}
					};
					imageButton.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent evt) {
							imageButtonActionPerformed(evt);
						}
					});
					// Fixing both size bounds at 80 keeps the button an 80 by 80 square inside its
					// panel.
					imageButtonPanelLayout.setVerticalGroup(imageButtonPanelLayout.createSequentialGroup().addGroup(
							imageButtonPanelLayout.createSequentialGroup().addComponent(imageButton, GroupLayout.PREFERRED_SIZE, 80,
									GroupLayout.PREFERRED_SIZE)));
					imageButtonPanelLayout.setHorizontalGroup(imageButtonPanelLayout.createSequentialGroup().addGroup(
							imageButtonPanelLayout.createSequentialGroup().addComponent(imageButton, GroupLayout.PREFERRED_SIZE, 80,
									GroupLayout.PREFERRED_SIZE)));
				}
			}
			{
				labelPanel = new javax.swing.JPanel();
				final javax.swing.GroupLayout labelPanelLayout = new javax.swing.GroupLayout(labelPanel);
				labelPanel.setLayout(labelPanelLayout);
				{
					jLabel1 = new JLabel();
					jLabel1.setText("Erstellt:");
					jLabel1.setFont(new java.awt.Font("Verdana", 0, 12));
				}
				{
					jLabel2 = new JLabel();
					jLabel2.setText("Beispielorganisation Musterstadt");
					jLabel2.setFont(new java.awt.Font("Verdana", 0, 12));
				}
				{
					jTextPane1 = new JTextPane();
					jTextPane1.setText("Das diesem Programm zugrundeliegende Vorhaben „Risiko Großveranstaltungen – Planung, Bewertung, Evakuierung und Rettungskonzepte - EVA“ wird mit Mitteln des Bundesministeriums für Bildung und Forschung im Sicherheitsforschungsprogramm der Bundesregierung unter dem Förderkennzeichen 13N10300 im Bereich „Schutz und Rettung von Menschen“ gefördert. Die Verantwortung für den Inhalt dieses Programms liegt beim Autor.");
					// The notice is display text only; it cannot be edited or take focus, and
					// being non-opaque lets the panel background show through.
					jTextPane1.setEditable(false);
					jTextPane1.setFocusable(false);
					jTextPane1.setBackground(new java.awt.Color(255, 255, 255));
					jTextPane1.setOpaque(false);
				}
				{
					jLabel3 = new JLabel();
					jLabel3.setText("Dr. Anna Beispiel");
					jLabel3.setFont(new java.awt.Font("Verdana", 0, 12));
				}
				{
					jLabel4 = new JLabel();
					jLabel4.setText("Max Mustermann");
					jLabel4.setFont(new java.awt.Font("Verdana", 0, 12));
				}
				{
					jLabel5 = new JLabel();
					jLabel5.setText("Programmiert:");
					jLabel5.setFont(new java.awt.Font("Verdana", 0, 12));
				}
				{
					jLabel6 = new JLabel();
					jLabel6.setText("Erika Musterfrau");
					jLabel6.setFont(new java.awt.Font("Verdana", 0, 12));
				}
				{
					jLabel7 = new JLabel();
					jLabel7.setText("In Zusammenarbeit:");
					jLabel7.setFont(new java.awt.Font("Verdana", 0, 12));
				}
				{
					jLabel8 = new JLabel();
					jLabel8.setText("Beispielverein Dr. Paul Platzhalter");
					jLabel8.setFont(new java.awt.Font("Verdana", 0, 12));
				}
				// Horizontally the text pane spans the top at 417 wide, and below it a 149-wide
				// caption column and a 212-wide name column are separated by a 56-pixel gap; the
				// trailing container gap prefers 123 and may grow to absorb spare width.
				labelPanelLayout
						.setHorizontalGroup(labelPanelLayout
								.createSequentialGroup()
								.addGroup(
										labelPanelLayout
												.createParallelGroup()
												.addGroup(
														labelPanelLayout.createSequentialGroup().addComponent(jTextPane1,
																GroupLayout.PREFERRED_SIZE, 417, GroupLayout.PREFERRED_SIZE))
												.addGroup(
														labelPanelLayout
																.createSequentialGroup()
																.addGroup(
																		labelPanelLayout
																				.createParallelGroup()
																				.addComponent(jLabel5, javax.swing.GroupLayout.Alignment.LEADING,
																						javax.swing.GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
																				.addGroup(javax.swing.GroupLayout.Alignment.LEADING,
																						labelPanelLayout.createSequentialGroup().addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE,
																								GroupLayout.PREFERRED_SIZE).addGap(23))
																				.addComponent(jLabel1, javax.swing.GroupLayout.Alignment.LEADING,
																						javax.swing.GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE))
																.addGap(56)
																.addGroup(labelPanelLayout.createParallelGroup()
																		.addGroup(labelPanelLayout.createSequentialGroup().addComponent(jLabel2,
																				javax.swing.GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE))
																		.addGroup(labelPanelLayout.createSequentialGroup().addComponent(jLabel3,
																				javax.swing.GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE))
																		.addGroup(labelPanelLayout.createSequentialGroup().addComponent(jLabel4,
																				javax.swing.GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE))
																		.addGroup(labelPanelLayout.createSequentialGroup().addComponent(jLabel6,
																				javax.swing.GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE))
																		.addGroup(labelPanelLayout.createSequentialGroup().addComponent(jLabel8,
																				javax.swing.GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE)))))
								.addContainerGap(123, Short.MAX_VALUE));
				// Linking the five name labels horizontally gives them all the width of the widest
				// one, so the second column stays flush.
				labelPanelLayout.linkSize(SwingConstants.HORIZONTAL, new java.awt.Component[] { jLabel6, jLabel4,
						jLabel3, jLabel2, jLabel8 });
				// Vertically each caption shares a baseline with the name in its row, the two
				// extra names stack beneath the first, and the notice comes last with minimum 0
				// and preference 121, stretching to take any spare height.
				labelPanelLayout
						.setVerticalGroup(labelPanelLayout
								.createSequentialGroup()
								.addGroup(
										labelPanelLayout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel2, javax.swing.GroupLayout.Alignment.BASELINE,
														GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel1, javax.swing.GroupLayout.Alignment.BASELINE,
														GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										labelPanelLayout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel6, javax.swing.GroupLayout.Alignment.BASELINE,
														GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel5, javax.swing.GroupLayout.Alignment.BASELINE,
														GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										labelPanelLayout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel8, javax.swing.GroupLayout.Alignment.BASELINE,
														GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel7, javax.swing.GroupLayout.Alignment.BASELINE,
														GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jTextPane1, 0, 121, Short.MAX_VALUE));
			}
			{
				buttonPanel = new JPanel();
				final FlowLayout flowLayout = new FlowLayout();
				// Right alignment keeps the OK button at the dialog's right edge.
				flowLayout.setAlignment(FlowLayout.RIGHT);
				buttonPanel.setLayout(flowLayout);
				{
					okButton = new JButton();
					buttonPanel.add(okButton);
					okButton.setText("OK");
					okButton.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent evt) {
							okButtonActionPerformed(evt);
						}

					});
				}
			}
			// Vertically the image panel is held at 141 with a stretchable 0 to 117 gap under it,
			// so it stays at the top while the label panel (preferred 258) fills the row; the
			// 32-tall button panel follows after an unrelated gap, with 6 pixels below it.
			thisLayout.setVerticalGroup(thisLayout
					.createSequentialGroup()
					.addContainerGap()
					.addGroup(
							thisLayout
									.createParallelGroup()
									.addGroup(
											javax.swing.GroupLayout.Alignment.LEADING,
											thisLayout
													.createSequentialGroup()
													.addComponent(imageButtonPanel, GroupLayout.PREFERRED_SIZE, 141,
															GroupLayout.PREFERRED_SIZE).addGap(0, 117, Short.MAX_VALUE))
									.addComponent(labelPanel, javax.swing.GroupLayout.Alignment.LEADING, 0, 258, Short.MAX_VALUE))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE).addGap(6));
			// Horizontally the 80-wide image panel sits left of the label panel (preferred 439,
			// growable), and the button panel spans the full width below at preferred 523 plus an
			// 8-pixel gap.
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup().addContainerGap()
					.addGroup(
							thisLayout
									.createParallelGroup()
									.addGroup(
											javax.swing.GroupLayout.Alignment.LEADING,
											thisLayout
													.createSequentialGroup()
													.addComponent(imageButtonPanel, GroupLayout.PREFERRED_SIZE, 80,
															GroupLayout.PREFERRED_SIZE)
													.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
													.addComponent(labelPanel, 0, 439, Short.MAX_VALUE) )
									.addGroup(
											javax.swing.GroupLayout.Alignment.LEADING,
											thisLayout.createSequentialGroup().addComponent(buttonPanel, 0, 523, Short.MAX_VALUE)
													.addGap(8)))
					.addContainerGap());
			// The size is set explicitly and the dialog is not resizable, so the layouts above
			// only ever get 568 by 350 to work with.
			this.setSize(568, 350);
		} catch (final Exception e) {
			Logger.getInstance().log(e);
		}
	}

	@Override
	public void run() {
		// Showing the dialog is the whole task, so a caller can pass the instance to a thread or
		// event queue instead of calling setVisible itself.
		this.setVisible(true);
	}

	/**
	 * Öffnet den Browser
	 */
	private void imageButtonActionPerformed(final ActionEvent evt) {
		// The page opens only if the desktop API and its BROWSE action are both supported;
		// otherwise the click does nothing, and any failure while building the URI or browsing is
		// just logged.
		if (Desktop.isDesktopSupported()) {
			final Desktop desktop = Desktop.getDesktop();
			if (desktop.isSupported(Desktop.Action.BROWSE)) {
				try {
					desktop.browse(new URI("http://www.project.example/info.html"));
				} catch (final Exception e) {
					Logger.getInstance().log(e);
				}

			}
		}
	}

	private void okButtonActionPerformed(final ActionEvent evt) {
		// Disposing releases the dialog's native window resources; a new AboutDialog is needed to
		// show it again.
		dispose();
	}

}
