/*
 * Displays an estimated rate of operations per hour and the forces derived from it, and lets the
 * user adjust those forces before they are stored in a DefensePlanning model. The constructor
 * builds the widgets, attaches input verifiers and a listener to the read-only rate field, and
 * then registers the panel as an observer of RiskEvaluation, OperationFrequency and
 * DefensePlanning. Whenever the rate field's text changes, casesTextFieldUpdate recomputes the
 * operation, medical and both UHS fields through DefensePlanning's static calculations and
 * rebuilds their verifiers. update reacts to model notifications by refreshing the rate or
 * reloading all fields. saveValues writes the fields back, and invalidInput runs every editable
 * field's verifier.
 */
package gui;

import guiObjects.HelpButton;

import mivafen.DocumentAdapter;

import interfaces.InvalidTextInput;
import interfaces.Synchronizable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;

import main.CommonFunctions;
import main.Logger;

import model.DefensePlanning;
import model.OperationFrequency;
import model.RiskEvaluation;

import verifier.IntegerInputVerifier;
import verifier.UHSMobileVerifier;
import verifier.UHSVerifier;

/**
 * GUI-Panel, welches die Einsätze pro Stunde und die daraus resultierenden
 * Daten anzeigt.<br>
 * Klasse: DefensePlanningPanel
 */
public class DefensePlanningPanel extends JPanel implements Synchronizable,
		Observer, InvalidTextInput {
	private static final long serialVersionUID = 1L;
	/**
	 * Selects which per-model RiskEvaluation and DefensePlanning instance this panel reads, writes
	 * and observes; OperationFrequency is fetched without an index, so it is a single shared
	 * instance for every panel.
	 */
	private int modelIndex;
	private JTextField stationTextField;
	private JTextField mobileTextField;
	private JLabel jLabel10;
	private JLabel jLabel9;
	private JLabel jLabel8;
	private JLabel jLabel7;
	private JTextField emergencyTextField;
	private JLabel jLabel6;
	private JLabel jLabel5;
	private JTextField carryTextField;
	private JTextField medicalTextField;
	private JLabel jLabel4;
	private JLabel jLabel3;
	private JLabel jLabel2;
	private JTextField operationTextField;
	/**
	 * Read-only and borderless, so it looks like a label. Its text is set only by initGUI,
	 * restoreValues and update, and each change after customInitGUI triggers a recomputation of
	 * the derived fields through the document listener.
	 */
	private JTextField casesTextField;
	private JLabel titleLabel;
	/**
	 * The two help buttons sit beside the UHS fields and explain the bracket notation those fields
	 * hold.
	 */
	private HelpButton uhsHelpButton;
	private HelpButton uhsMobileHelpButton;

	/**
	 * Erzeugt ein neues DefensePlanningPanel, welches Dinge im Bezug auf die
	 * Sanitäts- und Rettungsdienstplanung anzeigt.
	 * 
	 * @param title
	 *            der Titel fuer dieses Panel
	 * @param modelIndex
	 *            der index des Models
	 */
	public DefensePlanningPanel(String title, int modelIndex) {
		// Order matters: initGUI creates the widgets that customInitGUI then configures, and the
		// observer registrations come last, so no model notification reaches update before every
		// field exists.
		this.modelIndex = modelIndex;
		initGUI();
		customInitGUI(title);
		RiskEvaluation.getInstance(this.modelIndex).addObserver(this);
		OperationFrequency.getInstance().addObserver(this);
		DefensePlanning.getInstance(this.modelIndex).addObserver(this);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// Removes the panel from the same three observer lists it joined in the constructor.
			// The NullPointerException handler covers a model index for which getInstance yields
			// no instance; in that case the removals after the failing call in this block are
			// skipped as well.
			DefensePlanning.getInstance(modelIndex).deleteObserver(this);
			RiskEvaluation.getInstance(modelIndex).deleteObserver(this);
			OperationFrequency.getInstance().deleteObserver(this);
		} catch (NullPointerException e) {
			/*
			 * Beim Init wurden die richtigen Informationen nicht übergeben, da
			 * noch kein ModelInstance existiert.
			 */
		}
		super.finalize();
	}

	private void customInitGUI(String title) {
		// One verifier instance, built with the bounds 0 and Integer.MAX_VALUE, is shared by the
		// four integer fields. casesTextFieldUpdate later replaces it on the operation and medical
		// fields, while the carry and emergency fields keep it.
		final IntegerInputVerifier verifier = new IntegerInputVerifier(0, Integer.MAX_VALUE);
		operationTextField.setInputVerifier(verifier);
		medicalTextField.setInputVerifier(verifier);
		carryTextField.setInputVerifier(verifier);
		emergencyTextField.setInputVerifier(verifier);
		// The UHS verifiers are built from the same (0/0) text the fields start with in initGUI;
		// casesTextFieldUpdate swaps them for verifiers built from each newly computed UHS string.
		mobileTextField.setInputVerifier(new UHSMobileVerifier("(0/0)"));
		stationTextField.setInputVerifier(new UHSVerifier("(0/0)"));
		titleLabel.setText(title);
		// The listener is attached only after initGUI has put 0.00 into the field, so that initial
		// text triggers no recomputation and the derived fields start at 0 and (0/0). Both insert
		// and remove events are handled because JTextField.setText replaces the content with a
		// removal followed by an insertion.
		casesTextField.getDocument().addDocumentListener(
				new DocumentAdapter() {

					@Override
					public void insertUpdate(DocumentEvent de) {
						casesTextFieldUpdate();
					}

					@Override
					public void removeUpdate(DocumentEvent de) {
						casesTextFieldUpdate();
					}
				});
	}

	/**
	 * Builds every label, field and help button and arranges them in a GroupLayout. An exception
	 * during construction is logged, and fields created before the failure stay as they are.
	 */
	private void initGUI() {
		try {
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			// The vertical group below stacks the title and nine rows beneath it, with related
			// gaps between the rows.
			this.setPreferredSize(new java.awt.Dimension(611, 295));
			titleLabel = new JLabel();
			titleLabel.setText("title");
			titleLabel.setFont(new java.awt.Font("Verdana", 1, 14));
			{
				jLabel2 = new JLabel();
				jLabel2.setText("Geschätzte Einsätze pro Stunde:");
				jLabel2.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				jLabel3 = new JLabel();
				jLabel3.setText("Grundschutz SanD:");
				jLabel3.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				jLabel4 = new JLabel();
				jLabel4.setText("Erweiterter Schutz SanD:");
				jLabel4.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				jLabel5 = new JLabel();
				jLabel5.setText("Tragetrupps (Sanitätstrupps) bei schwieriger Zugänglichkeit:");
				jLabel5.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				jLabel6 = new JLabel();
				jLabel6.setText("Notfalltrupps bei schwieriger Zugänglichkeit:");
				jLabel6.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				jLabel7 = new JLabel();
				jLabel7.setText("Einsatztrupps:");
				jLabel7.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				jLabel8 = new JLabel();
				jLabel8.setText("Sanitätstrupps:");
				jLabel8.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				jLabel9 = new JLabel();
				jLabel9.setText("UHS mobil:");
				jLabel9.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				jLabel10 = new JLabel();
				jLabel10.setText("UHS:");
				jLabel10.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				casesTextField = new JTextField();
				casesTextField.setText("0.00");
				casesTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				casesTextField.setEditable(false);
				casesTextField.setBorder(BorderFactory.createEmptyBorder(0, 0,
						0, 0));
				casesTextField.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				operationTextField = new JTextField();
				operationTextField.setText("0");
				operationTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				operationTextField.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				medicalTextField = new JTextField();
				medicalTextField.setText("0");
				medicalTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				medicalTextField.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				mobileTextField = new JTextField();
				mobileTextField.setText("(0/0)");
				mobileTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				mobileTextField.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				stationTextField = new JTextField();
				stationTextField.setText("(0/0)");
				stationTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				stationTextField.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				carryTextField = new JTextField();
				carryTextField.setText("0");
				carryTextField.setHorizontalAlignment(SwingConstants.TRAILING);

				carryTextField.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				emergencyTextField = new JTextField();
				emergencyTextField.setText("0");
				emergencyTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				emergencyTextField.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				uhsMobileHelpButton = new HelpButton();
				uhsMobileHelpButton.setText("?");
				uhsMobileHelpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						uhsMobileHelpButtonActionPerformed(evt);
					}
				});
			}
			{
				uhsHelpButton = new HelpButton();
				uhsHelpButton.setText("?");
				uhsHelpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						uhsHelpButtonActionPerformed(evt);
					}
				});
			}
			// Rows from top to bottom: the rate row, the jLabel3 heading, the operation and
			// medical rows, the mobile UHS and UHS rows (each with a help button), the jLabel4
			// heading, and then the carry and emergency rows. Labels are 22 pixels high.
			thisLayout
					.setVerticalGroup(thisLayout
							.createSequentialGroup()
							.addContainerGap()
							.addComponent(titleLabel,
									GroupLayout.PREFERRED_SIZE,
									GroupLayout.PREFERRED_SIZE,
									GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(jLabel2,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													22,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													casesTextField,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													22,
													GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE,
									22, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(
													jLabel7,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													22,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													operationTextField,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(
													jLabel8,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													22,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													medicalTextField,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(
													jLabel9,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													22,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													mobileTextField,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													uhsMobileHelpButton,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(
													jLabel10,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													22,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													stationTextField,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													uhsHelpButton,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE,
									22, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(
									LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(
													jLabel5,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													22,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													carryTextField,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(
													jLabel6,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													22,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													emergencyTextField,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE))
							.addGap(8));
			// Horizontally there are three columns: labels, fields and help buttons. The label
			// column indents jLabel2 to jLabel4 by 27 pixels and jLabel5 to jLabel10 by a further
			// 29. Fields default to 106 pixels but may shrink to 0 or grow to fill spare width,
			// and the help column follows after a 17-pixel gap.
			thisLayout
					.setHorizontalGroup(thisLayout
							.createSequentialGroup()
							.addContainerGap()
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addComponent(titleLabel,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													444,
													GroupLayout.PREFERRED_SIZE)
											.addGroup(
													thisLayout
															.createSequentialGroup()
															.addGap(27)
															.addGroup(
																	thisLayout
																			.createParallelGroup()
																			.addComponent(
																					jLabel2,
																					GroupLayout.Alignment.LEADING,
																					GroupLayout.PREFERRED_SIZE,
																					417,
																					GroupLayout.PREFERRED_SIZE)
																			.addComponent(
																					jLabel3,
																					GroupLayout.Alignment.LEADING,
																					GroupLayout.PREFERRED_SIZE,
																					417,
																					GroupLayout.PREFERRED_SIZE)
																			.addComponent(
																					jLabel4,
																					GroupLayout.Alignment.LEADING,
																					GroupLayout.PREFERRED_SIZE,
																					417,
																					GroupLayout.PREFERRED_SIZE)
																			.addGroup(
																					thisLayout
																							.createSequentialGroup()
																							.addGap(29)
																							.addGroup(
																									thisLayout
																											.createParallelGroup()
																											.addComponent(
																													jLabel5,
																													GroupLayout.Alignment.LEADING,
																													GroupLayout.PREFERRED_SIZE,
																													388,
																													GroupLayout.PREFERRED_SIZE)
																											.addComponent(
																													jLabel6,
																													GroupLayout.Alignment.LEADING,
																													GroupLayout.PREFERRED_SIZE,
																													388,
																													GroupLayout.PREFERRED_SIZE)
																											.addComponent(
																													jLabel7,
																													GroupLayout.Alignment.LEADING,
																													GroupLayout.PREFERRED_SIZE,
																													388,
																													GroupLayout.PREFERRED_SIZE)
																											.addComponent(
																													jLabel8,
																													GroupLayout.Alignment.LEADING,
																													GroupLayout.PREFERRED_SIZE,
																													388,
																													GroupLayout.PREFERRED_SIZE)
																											.addComponent(
																													jLabel9,
																													GroupLayout.Alignment.LEADING,
																													GroupLayout.PREFERRED_SIZE,
																													388,
																													GroupLayout.PREFERRED_SIZE)
																											.addComponent(
																													jLabel10,
																													GroupLayout.Alignment.LEADING,
																													GroupLayout.PREFERRED_SIZE,
																													388,
																													GroupLayout.PREFERRED_SIZE))))))
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addComponent(
													casesTextField,
													GroupLayout.Alignment.LEADING,
													0, 106, Short.MAX_VALUE)
											.addComponent(
													operationTextField,
													GroupLayout.Alignment.LEADING,
													0, 106, Short.MAX_VALUE)
											.addComponent(
													medicalTextField,
													GroupLayout.Alignment.LEADING,
													0, 106, Short.MAX_VALUE)
											.addComponent(
													mobileTextField,
													GroupLayout.Alignment.LEADING,
													0, 106, Short.MAX_VALUE)
											.addComponent(
													stationTextField,
													GroupLayout.Alignment.LEADING,
													0, 106, Short.MAX_VALUE)
											.addComponent(
													carryTextField,
													GroupLayout.Alignment.LEADING,
													0, 106, Short.MAX_VALUE)
											.addComponent(
													emergencyTextField,
													GroupLayout.Alignment.LEADING,
													0, 106, Short.MAX_VALUE))
							.addGap(17)
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addComponent(
													uhsMobileHelpButton,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(
													uhsHelpButton,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE))
							.addContainerGap(12, 12));
			// The rate field and all labels share one height.
			thisLayout.linkSize(SwingConstants.VERTICAL, new Component[] { casesTextField, jLabel2,
					jLabel3, jLabel4, jLabel5, jLabel6, jLabel7, jLabel8,
					jLabel9, jLabel10 });
		} catch (Exception e) {
			// The exception is logged rather than rethrown, so the constructor still goes on to
			// customInitGUI, which configures these fields.
			Logger.getInstance().log(e);
		}
	}

	/**
	 * Recomputes the four derived fields from the rate text. The rate is parsed as a double and
	 * passed to DefensePlanning's static calc methods. The results are written into the fields,
	 * and each field's verifier is rebuilt from its new value. If the text does not parse, the
	 * exception is swallowed and the fields and verifiers stay as they were. For example,
	 * setText("2.50") first fires a removal that leaves the document empty, which changes nothing,
	 * and then an insertion, which computes from 2.5.
	 */
	private void casesTextFieldUpdate() {
		double casesPerHour;
		int operation, medical;
		String mobile, stationary;
		try {
			// Double.parseDouble expects a dot as the decimal separator, as in the initial 0.00;
			// text with a comma throws NumberFormatException and leaves every derived field
			// unchanged.
			casesPerHour = Double.parseDouble(casesTextField.getText());
			operation = DefensePlanning.calcOperationForces(casesPerHour);
			medical = DefensePlanning.calcMedicalForces(casesPerHour);
			mobile = DefensePlanning.calcMobileUHS(casesPerHour);
			stationary = DefensePlanning.calcUHS(casesPerHour);
			operationTextField.setText(operation + "");
			medicalTextField.setText(medical + "");
			mobileTextField.setText(mobile);
			stationTextField.setText(stationary);

			// The computed counts become the first bound of new verifiers, in place of the 0 set
			// in customInitGUI. A later invalidInput call therefore checks edits to these two
			// fields against the most recently computed values.
			operationTextField.setInputVerifier(new IntegerInputVerifier(
					operation, Integer.MAX_VALUE));
			medicalTextField.setInputVerifier(new IntegerInputVerifier(
					medical, Integer.MAX_VALUE));
			// Each UHS verifier is rebuilt from its computed string, just as customInitGUI built
			// them from the initial (0/0).
			mobileTextField.setInputVerifier(new UHSMobileVerifier(mobile));
			stationTextField.setInputVerifier(new UHSVerifier(stationary));
		} catch (NullPointerException | NumberFormatException e) {

		}
	}

	/**
	 * Opens a help dialog describing the mobile UHS notation as two bracketed counts, treatment
	 * places and recovery places. The text mixes an HTML line break with HelpDialog.lineSep.
	 */
	private void uhsMobileHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog
				.show(new StringBuilder(
						"Schreibweise für mobile UHS (Unfallhilfsstationen):<br>")
						.append(HelpDialog.lineSep)
						.append("UHS (Anzahl Behandlungsplätze/Anzahl der Erholungsplätze)")
						.toString());
	}

	/**
	 * Describes, as an HTML list, the two stationary UHS notations: three counts or two.
	 * saveValues distinguishes these same two forms when it passes the stationary values on.
	 */
	private void uhsHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog
				.show(new StringBuilder(
						"Schreibweise für UHS (Unfallhilfsstationen):")
						.append(HelpDialog.lineSep)
						.append("<ul>")
						.append(HelpDialog.lineSep)
						.append("\t<li>UHS (Anzahl Intensivplätze/Anzahl Behandlungsplätze/Anzahl der Erholungsplätze)</li>")
						.append(HelpDialog.lineSep)
						.append("\t<li>UHS (Anzahl Behandlungsplätze/Anzahl der Erholungsplätze)</li>")
						.append(HelpDialog.lineSep).append("</ul>")
						.toString());
	}

	/**
	 * Parses all six editable fields and passes them in one setFactors call to the DefensePlanning
	 * instance for modelIndex. Both UHS strings are first split into integer arrays; unless each
	 * yields at least two values, nothing is stored and only a message goes to standard error. A
	 * NumberFormatException from Integer.parseInt is not caught here and propagates to the caller.
	 */
	@Override
	public void saveValues() {
		int[] mobile, stationary;

		mobile = DefensePlanning.splitUHSString(mobileTextField.getText());
		stationary = DefensePlanning.splitUHSString(stationTextField.getText());
		if (mobile.length >= 2 && stationary.length >= 2) {
			// The mobile pair maps directly to two arguments. A stationary array of three values
			// passes unchanged, while an array of two values is shifted right behind a leading 0:
			// {3, 5} becomes 0, 3, 5, and {1, 3, 5} stays 1, 3, 5. Values past the third are not
			// passed on.
			DefensePlanning
					.getInstance(modelIndex)
					.setFactors(
							Integer.parseInt(operationTextField.getText()),
							Integer.parseInt(medicalTextField.getText()),
							mobile[0],
							mobile[1],
							/* Beachte UHS (x/y) und UHS(x/y/z) */
							stationary.length > 2 ? stationary[0] : 0,
							stationary.length > 2 ? stationary[1]
									: stationary[0],
							stationary.length > 2 ? stationary[2]
									: stationary[1],
							Integer.parseInt(carryTextField.getText()),
							Integer.parseInt(emergencyTextField.getText()));
		} else {
			System.err
					.println("DefensePlanningPanel.saveValues(): Bad UHS String!");
		}
	}

	/**
	 * Loads every field from the stored model strings. The rate field is set last, so when its
	 * text parses, the listener then runs casesTextFieldUpdate, which rewrites the operation,
	 * medical and both UHS fields from the computed values and rebuilds their verifiers. Only the
	 * carry and emergency fields are guaranteed to keep the stored text. A NullPointerException,
	 * such as when getInstance yields no instance, stops loading at that point.
	 */
	@Override
	public void restoreValues() {
		try {
			DefensePlanning defensePlanning = DefensePlanning
					.getInstance(modelIndex);
			operationTextField.setText(defensePlanning
					.getOperationForcesString());
			medicalTextField.setText(defensePlanning.getMedicalForcesString());
			mobileTextField.setText(defensePlanning.getMobileString());
			stationTextField.setText(defensePlanning.getStationaryString());
			carryTextField.setText(defensePlanning.getCarryString());
			emergencyTextField.setText(defensePlanning.getEmergencyString());
			casesTextField.setText(defensePlanning.getCasesPerHourString());
		} catch (NullPointerException e) {
			// Es bestehen keine validen Daten in defensePlanning
		}
	}

	/**
	 * The title lives only in titleLabel, where customInitGUI placed the constructor argument.
	 */
	public String getTitle() {
		return titleLabel.getText();
	}

	@Override
	public void update(Observable o, Object arg) {
		// Only String arguments are handled, and CommonFunctions.splitArguments turns such a
		// string into a key/value map; any other argument, including null, is ignored.
		if (!(arg instanceof java.lang.String)) {
			return;
		}
		HashMap<String, String> args = CommonFunctions.splitArguments((String) arg);

		// The rate is refreshed when RiskEvaluation reports expectedCases or OperationFrequency
		// reports duration. The value is read from this panel's DefensePlanning instance, with 0
		// shown when there is none. Setting the text triggers the recomputation through the
		// document listener.
		if ((o instanceof RiskEvaluation && args.containsKey("expectedCases"))
				|| (o instanceof OperationFrequency && args.containsKey("duration"))) {
			DefensePlanning dp = DefensePlanning.getInstance(modelIndex);
			casesTextField.setText(dp != null ? dp.getCasesPerHourString() : "0");
		}
		// This check is independent of the one above, so a single notification can both refresh
		// the rate and reload every field. A DefensePlanning notification still needs a String
		// argument to get this far.
		if (o instanceof DefensePlanning) {
			restoreValues();
		}
	}

	@Override
	public boolean invalidInput() {
		// Runs the six editable fields' verifiers in turn and stops at the first rejection; the
		// read-only rate field is not checked. customInitGUI gives each of these fields a
		// verifier, and later code only replaces them, so getInputVerifier yields an object here.
		if (operationTextField.getInputVerifier().verify(operationTextField)
				&& medicalTextField.getInputVerifier()
						.verify(medicalTextField)
				&& mobileTextField.getInputVerifier().verify(mobileTextField)
				&& stationTextField.getInputVerifier().verify(stationTextField)
				&& carryTextField.getInputVerifier().verify(carryTextField)
				&& emergencyTextField.getInputVerifier().verify(
						emergencyTextField)) {
			return false;
		}
		return true;
	}

	@Override
	public String getInvalidTextInputMessage() {
		// The same message is returned whichever field failed.
		return "Es existieren noch ungültige Eingaben!";
	}
}
