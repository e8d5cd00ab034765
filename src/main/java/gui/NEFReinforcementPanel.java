/*
 * Shows a step-by-step estimate of how many extra NEF units are needed, and keeps it in step with
 * three model singletons. Two inputs are read-only and are pushed in through Observer
 * notifications: the RTW operation count from RTWReinforcement and the duration from
 * OperationFrequency. Three inputs are typed by the user: the factor, the covering and the average
 * duration. Any text change in the five input fields reruns textFieldUpdate, which rewrites the
 * three derived fields. saveValues writes the user inputs into NEFReinforcement, and restoreValues
 * reads every field back from it.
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;

import main.CommonFunctions;
import main.Logger;

import model.NEFReinforcement;
import model.OperationFrequency;
import model.RTWReinforcement;

import verifier.DoubleInputVerifier;
import verifier.IntegerInputVerifier;

/**
 * Implements three interfaces: Observer so the model singletons can push values in, Synchronizable
 * through saveValues and restoreValues, and InvalidTextInput through invalidInput and its message.
 */
public class NEFReinforcementPanel extends javax.swing.JPanel implements Synchronizable, Observer, InvalidTextInput {
	private static final long serialVersionUID = 1L;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private HelpButton averageDurationHelpButton;
	private HelpButton durationHelpButton;
	private HelpButton restCoveringHelpButton;
	private HelpButton estimatedNEFOpsHelpButton;
	private HelpButton estimateHelpButton;
	private JSeparator jSeparator3;
	private JSeparator jSeparator2;
	private JSeparator jSeparator1;
	/**
	 * Read-only output holding the final unit count written by textFieldUpdate; restoreValues also
	 * writes it.
	 */
	private JTextField resultTextField;
	private HelpButton resultHelpButton;
	private JTextField averageDurationTextField;
	private JTextField durationTextField;
	private JTextField restCoveringTextField;
	private JTextField coveringTextField;
	private JTextField estimatedNEFTextField;
	private JTextField estimateTextField;
	/**
	 * Read-only input filled from RTWReinforcement notifications or from restoreValues;
	 * textFieldUpdate parses it as an int.
	 */
	private JTextField rtwTextField;
	private JLabel jLabel8;
	private JLabel jLabel7;
	private JLabel jLabel6;
	private JLabel jLabel1;
	
	/**
	 * initGUI has to run first because customInitGUI dereferences the fields it creates.
	 */
	public NEFReinforcementPanel() {
		super();
		initGUI();
		customInitGUI();
	}
	
	/**
	 * Attaches verifiers to the three editable fields only; invalidInput later asks these same
	 * verifier instances. After that it wires the listeners and subscribes to the models.
	 */
	private void customInitGUI() {
		estimateTextField.setInputVerifier(new DoubleInputVerifier(2, 0, 1));
		coveringTextField.setInputVerifier(new IntegerInputVerifier(0, Integer.MAX_VALUE));
		averageDurationTextField.setInputVerifier(new DoubleInputVerifier(2, 0, Double.MAX_VALUE));
		// Only insert and remove are overridden, since typing and setText on a plain text field
		// change content through those two events. A setText call usually fires a remove and then
		// an insert, so textFieldUpdate runs twice; the first pass sees empty text, fails to parse
		// and is silently ignored.
		DocumentAdapter docAdap = new DocumentAdapter() {
			@Override
			public void insertUpdate(DocumentEvent de) {
				NEFReinforcementPanel.this.textFieldUpdate();
			}

			@Override
			public void removeUpdate(DocumentEvent de) {
				NEFReinforcementPanel.this.textFieldUpdate();
			}
		};
		// One shared listener watches exactly the five computation inputs. The three derived
		// fields are left unwatched because textFieldUpdate writes them itself, and listening to
		// them would trigger it again from inside its own run.
		rtwTextField.getDocument().addDocumentListener(docAdap);
		estimateTextField.getDocument().addDocumentListener(docAdap);
		coveringTextField.getDocument().addDocumentListener(docAdap);
		durationTextField.getDocument().addDocumentListener(docAdap);
		averageDurationTextField.getDocument().addDocumentListener(docAdap);
		// After these three registrations, update receives notifications from all three singletons
		// and tells them apart by their class.
		RTWReinforcement.getInstance().addObserver(this);
		OperationFrequency.getInstance().addObserver(this);
		NEFReinforcement.getInstance().addObserver(this);
	}
	
	/**
	 * Removes the same three observer registrations made in customInitGUI before passing on to the
	 * superclass finalizer.
	 */
	@Override
	protected void finalize() throws Throwable {
		RTWReinforcement.getInstance().deleteObserver(this);
		OperationFrequency.getInstance().deleteObserver(this);
		NEFReinforcement.getInstance().deleteObserver(this);
		super.finalize();
	}

	/**
	 * Creates all components with their starting texts: factor 0.10, average duration 1.00,
	 * duration 0.00 and every count 0. It then lays them out with GroupLayout. Any exception here
	 * is only logged, so a partly built panel is still returned.
	 */
	private void initGUI() {
		try {
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(513, 316));
				jLabel1 = new JLabel();
				jLabel1.setText("Geschätzte RTW-Einsätze:");
				jLabel1.setFont(new java.awt.Font("Verdana",0,12));
				jLabel2 = new JLabel();
				jLabel2.setText("Schätzfaktor NEF:");
				jLabel2.setFont(new java.awt.Font("Verdana",0,12));
				jLabel3 = new JLabel();
				jLabel3.setText("Geschätzte NEF-Einsätze:");
				jLabel3.setFont(new java.awt.Font("Verdana",0,12));
				jLabel4 = new JLabel();
				jLabel4.setText("Abdeckung durch Grundbedarf:");
				jLabel4.setFont(new java.awt.Font("Verdana",0,12));
				jLabel5 = new JLabel();
				jLabel5.setText("Notwendige Rest-Abdeckung durch Sonderbedarf:");
				jLabel5.setFont(new java.awt.Font("Verdana",0,12));
				jLabel6 = new JLabel();
				jLabel6.setText("Veranstaltungsdauer:");
				jLabel6.setFont(new java.awt.Font("Verdana",0,12));
				jLabel7 = new JLabel();
				jLabel7.setText("Mittlere Einsatzdauer:");
				jLabel7.setFont(new java.awt.Font("Verdana",0,12));
				jLabel8 = new JLabel();
				jLabel8.setText("Anzahl notwendiger Sonderbedarf-NEF:");
				jLabel8.setFont(new java.awt.Font("Verdana",0,12));
				// Display-only fields are non-editable and have an empty border so they read as
				// computed values rather than inputs; the same pattern repeats for every
				// non-editable field below.
				rtwTextField = new JTextField();
				rtwTextField.setText("0");
				rtwTextField.setFont(new java.awt.Font("Verdana",0,12));
				rtwTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				rtwTextField.setEditable(false);
				rtwTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				// Editable factor field; its default of 0.10 matches the default named in the
				// estimate help text.
				estimateTextField = new JTextField();
				estimateTextField.setText("0.10");
				estimateTextField.setFont(new java.awt.Font("Verdana",0,12));
				estimateTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				estimatedNEFTextField = new JTextField();
				estimatedNEFTextField.setText("0");
				estimatedNEFTextField.setFont(new java.awt.Font("Verdana",0,12));
				estimatedNEFTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				estimatedNEFTextField.setEditable(false);
				estimatedNEFTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				// Editable covering count; textFieldUpdate and saveValues both parse it with
				// Integer.parseInt, so decimals make it unusable.
				coveringTextField = new JTextField();
				coveringTextField.setText("0");
				coveringTextField.setFont(new java.awt.Font("Verdana",0,12));
				coveringTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				restCoveringTextField = new JTextField();
				restCoveringTextField.setText("0");
				restCoveringTextField.setFont(new java.awt.Font("Verdana",0,12));
				restCoveringTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				restCoveringTextField.setEditable(false);
				restCoveringTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				// Read-only in this panel; its value arrives from OperationFrequency through
				// update. A value of zero makes textFieldUpdate report a result of 0.
				durationTextField = new JTextField();
				durationTextField.setText("0.00");
				durationTextField.setFont(new java.awt.Font("Verdana",0,12));
				durationTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				durationTextField.setEditable(false);
				durationTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				// Editable; multiplies the rest covering in the final formula, so its default of
				// 1.00 leaves that ratio unscaled.
				averageDurationTextField = new JTextField();
				averageDurationTextField.setText("1.00");
				averageDurationTextField.setFont(new java.awt.Font("Verdana",0,12));
				averageDurationTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				resultTextField = new JTextField();
				resultTextField.setText("0");
				resultTextField.setFont(new java.awt.Font("Verdana",0,12));
				resultTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				resultTextField.setEditable(false);
				resultTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				jSeparator1 = new JSeparator();
				jSeparator2 = new JSeparator();
				jSeparator3 = new JSeparator();
				// Each help button forwards to its own private handler, which opens HelpDialog
				// with a fixed text.
				estimateHelpButton = new HelpButton();
				estimateHelpButton.setText("?");
				estimateHelpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						estimateHelpButtonActionPerformed(evt);
					}
				});
				estimatedNEFOpsHelpButton = new HelpButton();
				estimatedNEFOpsHelpButton.setText("?");
				estimatedNEFOpsHelpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						estimatedNEFOpsHelpButtonActionPerformed(evt);
					}
				});
				restCoveringHelpButton = new HelpButton();
				restCoveringHelpButton.setText("?");
				restCoveringHelpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						restCoveringHelpButtonActionPerformed(evt);
					}
				});
				durationHelpButton = new HelpButton();
				durationHelpButton.setText("?");
				durationHelpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						durationHelpButtonActionPerformed(evt);
					}
				});
				averageDurationHelpButton = new HelpButton();
				averageDurationHelpButton.setText("?");
				averageDurationHelpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						averageDurationHelpButtonActionPerformed(evt);
					}
				});
				resultHelpButton = new HelpButton();
				resultHelpButton.setText("?");
				resultHelpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						resultHelpButtonActionPerformed(evt);
					}
				});
			// Vertical order: one baseline-aligned row per label, each with its field and, where
			// present, a help button. Three separators split the rows into groups: the inputs,
			// then the estimate and covering, then the rest covering and durations, then the
			// result. The editable fields get no fixed 23-pixel height here.
			thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
				    .addComponent(jLabel1, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				    .addComponent(rtwTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
				    .addComponent(jLabel2, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				    .addComponent(estimateTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				    .addComponent(estimateHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 3, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
				    .addComponent(jLabel3, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				    .addComponent(estimatedNEFTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				    .addComponent(estimatedNEFOpsHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
				    .addComponent(jLabel4, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				    .addComponent(coveringTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 4, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
				    .addComponent(jLabel5, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				    .addComponent(restCoveringTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				    .addComponent(restCoveringHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
				    .addComponent(jLabel6, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				    .addComponent(durationTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				    .addComponent(durationHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
				    .addComponent(jLabel7, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				    .addComponent(averageDurationTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				    .addComponent(averageDurationHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
				    .addComponent(jLabel8, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				    .addComponent(resultTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				    .addComponent(resultHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap());
			// Horizontal order: a label column 321 wide, then a field column with preferred width
			// 119 that may stretch. The separators span both columns, and after a 17-pixel gap
			// comes a third column of help buttons.
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(thisLayout.createParallelGroup()
				    .addGroup(thisLayout.createSequentialGroup()
				        .addGroup(thisLayout.createParallelGroup()
				            .addComponent(jLabel1, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 321, GroupLayout.PREFERRED_SIZE)
				            .addComponent(jLabel2, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 321, GroupLayout.PREFERRED_SIZE)
				            .addComponent(jLabel3, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 321, GroupLayout.PREFERRED_SIZE)
				            .addComponent(jLabel4, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 321, GroupLayout.PREFERRED_SIZE)
				            .addComponent(jLabel5, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 321, GroupLayout.PREFERRED_SIZE)
				            .addComponent(jLabel6, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 321, GroupLayout.PREFERRED_SIZE)
				            .addComponent(jLabel7, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 321, GroupLayout.PREFERRED_SIZE)
				            .addComponent(jLabel8, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 321, GroupLayout.PREFERRED_SIZE))
				        .addPreferredGap(ComponentPlacement.RELATED)
				        .addGroup(thisLayout.createParallelGroup()
				            .addComponent(rtwTextField, Alignment.LEADING, 0, 119, Short.MAX_VALUE)
				            .addComponent(estimateTextField, Alignment.LEADING, 0, 119, Short.MAX_VALUE)
				            .addComponent(estimatedNEFTextField, Alignment.LEADING, 0, 119, Short.MAX_VALUE)
				            .addComponent(coveringTextField, Alignment.LEADING, 0, 119, Short.MAX_VALUE)
				            .addComponent(restCoveringTextField, Alignment.LEADING, 0, 119, Short.MAX_VALUE)
				            .addComponent(durationTextField, Alignment.LEADING, 0, 119, Short.MAX_VALUE)
				            .addComponent(averageDurationTextField, Alignment.LEADING, 0, 119, Short.MAX_VALUE)
				            .addComponent(resultTextField, Alignment.LEADING, 0, 119, Short.MAX_VALUE)))
				    .addComponent(jSeparator1, Alignment.LEADING, 0, 452, Short.MAX_VALUE)
				    .addComponent(jSeparator2, Alignment.LEADING, 0, 452, Short.MAX_VALUE)
				    .addComponent(jSeparator3, Alignment.LEADING, 0, 452, Short.MAX_VALUE))
				.addGap(17)
				.addGroup(thisLayout.createParallelGroup()
				    .addComponent(estimateHelpButton, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				    .addComponent(estimatedNEFOpsHelpButton, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				    .addComponent(restCoveringHelpButton, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				    .addComponent(durationHelpButton, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				    .addComponent(averageDurationHelpButton, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				    .addComponent(resultHelpButton, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(12, 12));
			// Linking the vertical size gives every label and field the same height, so the
			// editable fields, which have no fixed height in the vertical group, line up with the
			// 23-pixel rows.
			thisLayout.linkSize(SwingConstants.VERTICAL, new Component[] {rtwTextField, estimateTextField, estimatedNEFTextField, coveringTextField, restCoveringTextField, durationTextField, averageDurationTextField, resultTextField, jLabel1, jLabel2, jLabel3, jLabel4, jLabel5, jLabel6, jLabel7, jLabel8});
		} catch (Exception e) {
		    Logger.getInstance().log(e);
		}
	}
	
	/**
	 * Explains the factor field; the default it names equals the starting text set in initGUI.
	 */
	private void estimateHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Schätzfaktor, welcher angibt wieviel Prozent der rettungsdienstlichen Versorgungen eine notärztliche Weiterversorgung benötigen. (Vorgabe 0,1)");
	}
	
	/**
	 * The text describes the product computed in textFieldUpdate; the code also rounds that
	 * product up to a whole number.
	 */
	private void estimatedNEFOpsHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Berechnung:<br>" + HelpDialog.lineSep + "Anzahl notwendiger Sonderbedarf-RTW * Schätzfaktor NEF");		
	}
	
	/**
	 * The code also clamps this difference at zero when the covering reaches or exceeds the
	 * estimate.
	 */
	private void restCoveringHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Berechnung:<br>" + HelpDialog.lineSep + "geschätzte NEF-Einsätze - Abdeckung durch Grundbedarf");
	}
	
	/**
	 * States that the duration is in hours.
	 */
	private void durationHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Einheiten sind Stunden");
	}
	
	/**
	 * Same unit text as the duration help, so the ratio in the result formula compares hours with
	 * hours.
	 */
	private void averageDurationHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Einheiten sind Stunden");
	}
	
	/**
	 * The code rounds this quotient up and reports 0 whenever the duration is 0.
	 */
	private void resultHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Berechnung:<br>" + HelpDialog.lineSep + "Notwendige Rest-Abdeckung durch Sonderbedarf / Veranstaltungsdauer * Mittlere Einsatzdauer");
	}

	/**
	 * Ignores any argument that is not a String and splits the rest into key/value pairs. Each
	 * setText here fires the document listener, so the derived fields are recomputed right away.
	 */
	public void update(Observable o, Object arg) {
		if(!(arg instanceof String))
			return;
		@SuppressWarnings("unchecked")
		HashMap<String, String> args = CommonFunctions.splitArguments((String) arg);
		// From RTWReinforcement only the estimatedRTWOperations key is used and from
		// OperationFrequency only duration. Other keys, and messages without these keys, leave the
		// fields unchanged.
		if(o instanceof RTWReinforcement) {
			if(args.containsKey("estimatedRTWOperations"))
				rtwTextField.setText(args.get("estimatedRTWOperations"));
		} else if (o instanceof OperationFrequency) {
			if(args.containsKey("duration"))
				durationTextField.setText(args.get("duration"));
		} else if (o instanceof NEFReinforcement) {
			// Any NEFReinforcement notification reloads every field rather than reading keys from
			// the message.
			restoreValues();
		}
	}

	/**
	 * Parses the three editable fields and passes them in the order factor, average duration,
	 * covering. Nothing here catches parse errors, so text that fails to parse throws
	 * NumberFormatException; invalidInput is the check for that state.
	 */
	public void saveValues() {
		NEFReinforcement.getInstance().setValues(Double.parseDouble(estimateTextField.getText()), Double.parseDouble(averageDurationTextField.getText()), Integer.parseInt(coveringTextField.getText()));
	}

	/**
	 * Writes all eight fields from the model's strings. Because five of the writes fire
	 * textFieldUpdate, the estimated NEF and rest covering values are finally those computed after
	 * the average duration is written, while the result field ends with the model's string because
	 * it is written last. Any exception stops the remaining writes silently.
	 */
	public void restoreValues() {
		try {
			NEFReinforcement nefReinforcement = NEFReinforcement.getInstance();
			rtwTextField.setText(nefReinforcement.getRTWString());
			estimateTextField.setText(nefReinforcement.getNefEstimateString());
			estimatedNEFTextField.setText(nefReinforcement.getEstimatedNEFOpsString());
			coveringTextField.setText(nefReinforcement.getCoveringString());
			restCoveringTextField.setText(nefReinforcement.getRestCoveringString());
			durationTextField.setText(nefReinforcement.getDurationString());
			averageDurationTextField.setText(nefReinforcement.getAverageDurationString());
			resultTextField.setText(nefReinforcement.getResultString());
		} catch (Exception e) {}
	}

	/**
	 * Recomputes the three derived fields from the five inputs. Example: rtw 25 and factor 0.10
	 * give 2.5, rounded up to 3. A covering of 1 leaves 2. A duration of 4 and an average of 1
	 * give 2 / 4 * 1 = 0.5, rounded up to 1. If any input fails to parse, such as empty text or a
	 * decimal comma, the exception is swallowed and the derived fields keep their previous values.
	 */
	protected void textFieldUpdate() {
		try {
			int rtw = Integer.parseInt(rtwTextField.getText());
			double estimate = Double.parseDouble(estimateTextField.getText());
			int covering = Integer.parseInt(coveringTextField.getText());
			double duration = Double.parseDouble(durationTextField.getText());
			double avgDuration = Double.parseDouble(averageDurationTextField.getText());
			int estimatedNEF = (int) Math.ceil(rtw * estimate);
			// A covering equal to or larger than the estimate yields 0, never a negative
			// remainder.
			int restCovering = estimatedNEF > covering ? estimatedNEF - covering : 0;
			// The zero check avoids dividing by a zero duration; in that case the result is
			// reported as 0 instead of a rounded infinity or NaN.
			int result = duration != 0 ? (int) Math.ceil(restCovering / duration * avgDuration) : 0;
			estimatedNEFTextField.setText("" + estimatedNEF);
			restCoveringTextField.setText("" + restCovering);
			resultTextField.setText("" + result);
		} catch (Exception e) {}
	}

	/**
	 * Runs the three verifiers in turn, stopping at the first failure, and returns true when any
	 * of them rejects its field. The read-only fields are not checked.
	 */
	public boolean invalidInput() {
		if(estimateTextField.getInputVerifier().verify(estimateTextField) && coveringTextField.getInputVerifier().verify(coveringTextField) && averageDurationTextField.getInputVerifier().verify(averageDurationTextField))
			return false;
		return true;
	}

	/**
	 * Returns one fixed message for every kind of invalid entry; it does not say which field
	 * failed.
	 */
	public String getInvalidTextInputMessage() {
		return "Es existieren noch ungültige Eingaben!";
	}
}
