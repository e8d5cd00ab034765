/*
 * Swing panel that works out how many extra RTW units are needed from five inputs and shows the
 * intermediate results. Three singleton models feed the read-only fields through update(), and the
 * two editable fields are typed by the user. Any text change in the five input fields calls
 * textFieldUpdate, which recomputes the three derived fields. saveValues writes the two editable
 * values back into RTWReinforcement, and restoreValues reloads every field from it. invalidInput
 * reports whether either editable field fails its verifier.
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
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;

import main.CommonFunctions;
import main.Logger;

import model.Evaluation;
import model.OperationFrequency;
import model.RTWReinforcement;

import verifier.DoubleInputVerifier;

/**
 * Other code uses the panel through its public methods: saveValues and restoreValues to move
 * values to and from the model, update for model notifications, and invalidInput with
 * getInvalidTextInputMessage to block on bad input.
 */
public class RTWReinforcementPanel extends JPanel implements Synchronizable, Observer, InvalidTextInput {

	private static final long serialVersionUID = 1L;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private HelpButton averageDurationHelpButton;
	private HelpButton durationHelpButton;
	private HelpButton restCoveringHelpButton;
	private HelpButton rtwHelpButton;
	private HelpButton rtwFactorHelpButton;
	private JSeparator jSeparator3;
	private JSeparator jSeparator2;
	private JSeparator jSeparator1;
	/**
	 * Read-only output: the number of RTW needed, written only by textFieldUpdate and never loaded
	 * from the model.
	 */
	private JTextField resultTextField;
	private HelpButton resultHelpButton;
	/**
	 * Editable input in hours, parsed as a double; its verifier is one of the two checked by
	 * invalidInput.
	 */
	private JTextField averageDurationTextField;
	/**
	 * Read-only input in hours, filled from the "duration" key of OperationFrequency
	 * notifications; a value of 0 makes the result 0.
	 */
	private JTextField durationTextField;
	private JTextField restCoveringTextField;
	/**
	 * Read-only input filled from the "possible" key of Evaluation notifications; textFieldUpdate
	 * parses it with Integer.parseInt, so text such as "2.0" stops the whole recalculation.
	 */
	private JTextField coveringTextField;
	/**
	 * Read-only output: sanD times estimate, rounded up.
	 */
	private JTextField estimateRTWCasesTextField;
	/**
	 * Editable factor, parsed as a double and multiplied with sanD; its verifier is the other one
	 * checked by invalidInput.
	 */
	private JTextField estimateTextField;
	/**
	 * Read-only input filled from the "cases" key of OperationFrequency notifications; parsed as a
	 * double, so fractional counts are accepted.
	 */
	private JTextField sanDTextField;
	private JLabel jLabel8;
	private JLabel jLabel7;
	private JLabel jLabel6;
	private JLabel jLabel1;
	
	/**
	 * initGUI must run first because customInitGUI dereferences the fields that initGUI creates.
	 */
	public RTWReinforcementPanel() {
		super();
		initGUI();
		customInitGUI();
	}
	
	private void customInitGUI() {
		// These two verifiers are the only ones installed, and invalidInput queries exactly these
		// two fields.
		estimateTextField.setInputVerifier(new DoubleInputVerifier(2, 0.0, 1.0));
		averageDurationTextField.setInputVerifier(new DoubleInputVerifier(2, 0.0, Double.MAX_VALUE));
		
		// One adapter is shared by all five input fields; insert and remove cover every text edit.
		// JTextField.setText on a non-empty field fires a remove and then an insert. So
		// programmatic updates from update and restoreValues also trigger a recalculation, and the
		// empty text in between fails to parse and is skipped.
		DocumentAdapter docAdap = new DocumentAdapter() {
			@Override
			public void insertUpdate(DocumentEvent de) {
				textFieldUpdate();
			}
			@Override
			public void removeUpdate(DocumentEvent de) {
				textFieldUpdate();
			}
		};

		// The three output fields get no listener, because textFieldUpdate writes to them and
		// listening would make it call itself again.
		sanDTextField.getDocument().addDocumentListener(docAdap);
		estimateTextField.getDocument().addDocumentListener(docAdap);
		coveringTextField.getDocument().addDocumentListener(docAdap);
		durationTextField.getDocument().addDocumentListener(docAdap);
		averageDurationTextField.getDocument().addDocumentListener(docAdap);
		// The panel joins the observer lists of all three singletons; update tells the sources
		// apart by type.
		OperationFrequency.getInstance().addObserver(this);
		Evaluation.getInstance().addObserver(this);
		RTWReinforcement.getInstance().addObserver(this);
	}
	
	/**
	 * Removes the panel from the three observer lists joined in customInitGUI before normal
	 * finalization.
	 */
	@Override
	protected void finalize() throws Throwable {
		OperationFrequency.getInstance().deleteObserver(this);
		Evaluation.getInstance().deleteObserver(this);
		RTWReinforcement.getInstance().deleteObserver(this);
		super.finalize();
	}
	
	/**
	 * Builds the components and arranges them in rows of label, value and optional help button.
	 * Any exception is logged through Logger, not thrown, so construction continues.
	 */
	private void initGUI() {
		try {
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(512, 311));
			{
				jLabel1 = new JLabel();
				jLabel1.setText("SanD-Versorgungen:");
				jLabel1.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel2 = new JLabel();
				jLabel2.setText("Schätzfaktor RTW:");
				jLabel2.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel3 = new JLabel();
				jLabel3.setText("Geschätzte RTW-Einsätze:");
				jLabel3.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel4 = new JLabel();
				jLabel4.setText("Abdeckung durch Grundbedarf:");
				jLabel4.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel5 = new JLabel();
				jLabel5.setText("Notwendige Rest-Abdeckung durch Sonderbedarf:");
				jLabel5.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel6 = new JLabel();
				jLabel6.setText("Veranstaltungsdauer:");
				jLabel6.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel7 = new JLabel();
				jLabel7.setText("Mittlere Einsatzdauer:");
				jLabel7.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel8 = new JLabel();
				jLabel8.setText("Anzahl notwendiger Sonderbedarf-RTW:");
				jLabel8.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				// Output fields are non-editable and have an empty border, so they read like
				// labels. The two editable fields keep the default border and start at "1.00" and
				// "0.20".
				restCoveringTextField = new JTextField();
				restCoveringTextField.setText("0");
				restCoveringTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				restCoveringTextField.setFont(new java.awt.Font("Verdana",0,12));
				restCoveringTextField.setEditable(false);
				restCoveringTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
			{
				durationTextField = new JTextField();
				durationTextField.setText("0.00");
				durationTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				durationTextField.setFont(new java.awt.Font("Verdana",0,12));
				durationTextField.setEditable(false);
				durationTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
			{
				averageDurationTextField = new JTextField();
				averageDurationTextField.setText("1.00");
				averageDurationTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				averageDurationTextField.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				resultTextField = new JTextField();
				resultTextField.setText("0");
				resultTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				resultTextField.setFont(new java.awt.Font("Verdana",0,12));
				resultTextField.setEditable(false);
				resultTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
			{
				jSeparator1 = new JSeparator();
				jSeparator1.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jSeparator2 = new JSeparator();
				jSeparator2.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jSeparator3 = new JSeparator();
			}
			{
				// Each help button calls a private handler that opens HelpDialog with a fixed
				// explanation for its row.
				rtwFactorHelpButton = new HelpButton();
				rtwFactorHelpButton.setText("?");
				rtwFactorHelpButton.addActionListener(new ActionListener() { 
					public void actionPerformed(ActionEvent evt) { 
						rtwFactorHelpButtonActionPerformed(evt); 
					} 
				});
			}
			{
				rtwHelpButton = new HelpButton();
				rtwHelpButton.setText("?");
				rtwHelpButton.addActionListener(new ActionListener() { 
					public void actionPerformed(ActionEvent evt) { 
						rtwHelpButtonActionPerformed(evt); 
					} 
				});
			}
			{
				restCoveringHelpButton = new HelpButton();
				restCoveringHelpButton.setText("?");
				restCoveringHelpButton.addActionListener(new ActionListener() { 
					public void actionPerformed(ActionEvent evt) { 
						restCoveringHelpButtonActionPerformed(evt); 
					} 
				});
			}
			{
				durationHelpButton = new HelpButton();
				durationHelpButton.setText("?");
				durationHelpButton.addActionListener(new ActionListener() { 
					public void actionPerformed(ActionEvent evt) { 
						durationHelpButtonActionPerformed(evt); 
					} 
				});
			}
			{
				averageDurationHelpButton = new HelpButton();
				averageDurationHelpButton.setText("?");
				averageDurationHelpButton.addActionListener(new ActionListener() { 
					public void actionPerformed(ActionEvent evt) { 
						averageDurationHelpButtonActionPerformed(evt); 
					} 
				});
			}
			{
				resultHelpButton = new HelpButton();
				resultHelpButton.setText("?");
				resultHelpButton.addActionListener(new ActionListener() { 
					public void actionPerformed(ActionEvent evt) { 
						resultHelpButtonActionPerformed(evt); 
					} 
				});
			}
			{
				sanDTextField = new JTextField();
				sanDTextField.setText("0");
				sanDTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				sanDTextField.setFont(new java.awt.Font("Verdana",0,12));
				sanDTextField.setEditable(false);
				sanDTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
			{
				estimateTextField = new JTextField();
				estimateTextField.setText("0.20");
				estimateTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				estimateTextField.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				estimateRTWCasesTextField = new JTextField();
				estimateRTWCasesTextField.setText("0");
				estimateRTWCasesTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				estimateRTWCasesTextField.setFont(new java.awt.Font("Verdana",0,12));
				estimateRTWCasesTextField.setEditable(false);
				estimateRTWCasesTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
			{
				coveringTextField = new JTextField();
				coveringTextField.setText("0");
				coveringTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				coveringTextField.setFont(new java.awt.Font("Verdana",0,12));
				coveringTextField.setEditable(false);
				coveringTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
			// Vertical order of the rows: sanD and estimate, separator, the estimated cases and
			// covering, separator, the remaining cover, duration and average duration, separator,
			// result. Each row is aligned on its baseline.
			thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
			    .addContainerGap()
			    .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			        .addComponent(jLabel1, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
			        .addComponent(sanDTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			    .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			        .addComponent(jLabel2, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
			        .addComponent(estimateTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(rtwFactorHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			    .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 1, GroupLayout.PREFERRED_SIZE)
			    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			    .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			        .addComponent(jLabel3, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
			        .addComponent(estimateRTWCasesTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
			        .addComponent(rtwHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			    .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			        .addComponent(jLabel4, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
			        .addComponent(coveringTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 4, GroupLayout.PREFERRED_SIZE)
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			        .addComponent(jLabel5, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
			        .addComponent(restCoveringTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
			        .addComponent(restCoveringHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			    .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			        .addComponent(jLabel6, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
			        .addComponent(durationTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
			        .addComponent(durationHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			    .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			        .addComponent(jLabel7, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
			        .addComponent(averageDurationTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(averageDurationHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			        .addComponent(jLabel8, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
			        .addComponent(resultTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
			        .addComponent(resultHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addContainerGap(24, 24));
			// Horizontally there are three columns: labels at about 320 px, value fields that
			// start at 121 px and may grow to Short.MAX_VALUE, and the help buttons. The
			// separators span the label and value columns.
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
			    .addContainerGap()
			    .addGroup(thisLayout.createParallelGroup()
			        .addGroup(thisLayout.createSequentialGroup()
			            .addGroup(thisLayout.createParallelGroup()
			                .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 322, GroupLayout.PREFERRED_SIZE)
			                .addGroup(GroupLayout.Alignment.LEADING,thisLayout.createSequentialGroup()
			                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 318, GroupLayout.PREFERRED_SIZE)
			                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
			                .addGroup(GroupLayout.Alignment.LEADING,thisLayout.createSequentialGroup()
			                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 318, GroupLayout.PREFERRED_SIZE)
			                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
			                .addGroup(GroupLayout.Alignment.LEADING,thisLayout.createSequentialGroup()
			                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 318, GroupLayout.PREFERRED_SIZE)
			                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
			                .addGroup(GroupLayout.Alignment.LEADING,thisLayout.createSequentialGroup()
			                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 318, GroupLayout.PREFERRED_SIZE)
			                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
			                .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 321, GroupLayout.PREFERRED_SIZE)
			                .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 321, GroupLayout.PREFERRED_SIZE)
			                .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 322, GroupLayout.PREFERRED_SIZE))
			            .addGap(8)
			            .addGroup(thisLayout.createParallelGroup()
			                .addComponent(resultTextField, GroupLayout.Alignment.LEADING, 0, 121, Short.MAX_VALUE)
			                .addComponent(averageDurationTextField, GroupLayout.Alignment.LEADING, 0, 121, Short.MAX_VALUE)
			                .addComponent(durationTextField, GroupLayout.Alignment.LEADING, 0, 121, Short.MAX_VALUE)
			                .addComponent(restCoveringTextField, GroupLayout.Alignment.LEADING, 0, 121, Short.MAX_VALUE)
			                .addComponent(coveringTextField, GroupLayout.Alignment.LEADING, 0, 121, Short.MAX_VALUE)
			                .addComponent(estimateRTWCasesTextField, GroupLayout.Alignment.LEADING, 0, 121, Short.MAX_VALUE)
			                .addComponent(estimateTextField, GroupLayout.Alignment.LEADING, 0, 121, Short.MAX_VALUE)
			                .addComponent(sanDTextField, GroupLayout.Alignment.LEADING, 0, 121, Short.MAX_VALUE)))
			        .addComponent(jSeparator1, GroupLayout.Alignment.LEADING, 0, 451, Short.MAX_VALUE)
			        .addComponent(jSeparator2, GroupLayout.Alignment.LEADING, 0, 451, Short.MAX_VALUE)
			        .addComponent(jSeparator3, GroupLayout.Alignment.LEADING, 0, 451, Short.MAX_VALUE))
			    .addGap(17)
			    .addGroup(thisLayout.createParallelGroup()
			        .addComponent(rtwFactorHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(rtwHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(restCoveringHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(durationHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(averageDurationHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(resultHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addContainerGap(12, 12));
			// Gives all eight labels and eight value fields the same height so the rows line up.
			thisLayout.linkSize(SwingConstants.VERTICAL, new Component[] {resultTextField, averageDurationTextField, durationTextField, restCoveringTextField, coveringTextField, estimateRTWCasesTextField, estimateTextField, sanDTextField, jLabel4, jLabel3, jLabel2, jLabel1, jLabel5, jLabel6, jLabel7, jLabel8});
		} catch (Exception e) {
			Logger.getInstance().log(e);
		}
	}
	
	protected void textFieldUpdate() {
		// Recalculates the derived fields; incomplete or unparsable input is ignored
		try {
			// All five inputs are parsed before any output is written. If any parse fails, the
			// outputs keep their previous values.
			double sanD = Double.parseDouble(sanDTextField.getText());
			double estimate = Double.parseDouble(estimateTextField.getText());
			double duration = Double.parseDouble(durationTextField.getText());
			double averageDuration = Double.parseDouble(averageDurationTextField.getText());
			int covering = Integer.parseInt(coveringTextField.getText());
			
			// Example: sanD 23 and estimate 0.20 give 4.6, which rounds up to 5 cases. With
			// covering 2, restCovering is 3; with covering 5 or more it is 0, never negative.
			int rtwCases = (int)Math.ceil(sanD * estimate);
			int restCovering = (rtwCases > covering?rtwCases-covering:0);
			// restCovering is an int but duration is a double, so the division is floating point.
			// Example: 3 / 6.0 * 1.0 = 0.5, which rounds up to 1. The zero check makes the result
			// 0 instead of letting the cast turn Infinity into Integer.MAX_VALUE.
			int rtw = (duration != 0?(int)Math.ceil(restCovering/duration*averageDuration):0);
						
			estimateRTWCasesTextField.setText(""+rtwCases);
			restCoveringTextField.setText(""+restCovering);
			resultTextField.setText(""+rtw);
		} catch(Exception ex) {
			
		}
	}

	/**
	 * Stores only the two editable values; all other fields are owned by other models. Unlike
	 * restoreValues it catches nothing, so unparsable text raises NumberFormatException to the
	 * caller, which makes checking invalidInput first worthwhile.
	 */
	public void saveValues() {
		RTWReinforcement.getInstance().setValues(Double.parseDouble(estimateTextField.getText()),
				Double.parseDouble(averageDurationTextField.getText()));
	}
	
	/**
	 * Copies the model's string values into every field except resultTextField. Each setText fires
	 * the document listeners, so the outputs are recomputed several times along the way. The last
	 * recomputation, after estimateTextField is set, uses all the restored inputs. An exception
	 * stops copying and leaves the fields set so far in place.
	 */
	public void restoreValues() {
		try{
			RTWReinforcement rtwReinforcement = RTWReinforcement.getInstance();
			sanDTextField.setText(rtwReinforcement.getSanDString());
			averageDurationTextField.setText(rtwReinforcement.getAverageDurationString());
			durationTextField.setText(rtwReinforcement.getDurationString());
			restCoveringTextField.setText(rtwReinforcement.getRestCoveringString());
			coveringTextField.setText(rtwReinforcement.getCoveringString());
			estimateRTWCasesTextField.setText(rtwReinforcement.getEstimatedRTWOperationsString());
			estimateTextField.setText(rtwReinforcement.getRtwEstimateString());
		} catch(Exception e) {}
	}
	
	/**
	 * Notifications whose argument is not a String are ignored. CommonFunctions.splitArguments
	 * turns the String into a key-to-value map. Only the keys present overwrite fields, and their
	 * values are set as given, without checking. Because the fields are set through setText, each
	 * change also recomputes the outputs.
	 */
	public void update(Observable o, Object arg) {
		if(!(arg instanceof String)) {
			return;
		}
		
		HashMap<String, String> args = CommonFunctions.splitArguments((String)arg);
		if(o instanceof OperationFrequency) {
			if(args.containsKey("cases")) {
				sanDTextField.setText(args.get("cases"));
			}
			if(args.containsKey("duration")) {
				durationTextField.setText(args.get("duration"));
			}
		} else if(o instanceof Evaluation) {
			if(args.containsKey("possible")) {
				coveringTextField.setText(args.get("possible"));
			}
		} else if(o instanceof RTWReinforcement) {
			// A change in RTWReinforcement reloads every field instead of reading single keys.
			restoreValues();
		}
	}
	
	/**
	 * The help texts describe the formulas in textFieldUpdate, so a formula change there needs the
	 * matching text changed here.
	 */
	private void rtwFactorHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Schätzfaktor, welcher angibt wieviel Prozent der sanitätsdienstlichen Versorgungen eine " +
				"rettungsdienstliche Weiterversorgung benötigen. (Vorgabe 0,2)");
	}
	
	private void rtwHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Berechnung:<br>" + HelpDialog.lineSep + "SanD-Versorgungen * Schätzfaktor RTW");
	}
	
	private void restCoveringHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Berechnung:<br>" + HelpDialog.lineSep + "geschätzte RTW-Einsätze - Abdeckung durch Grundbedarf");
	}
	
	/**
	 * Duration and average duration are divided against each other in textFieldUpdate, so both
	 * need the same unit, hours.
	 */
	private void durationHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Einheit sind Stunden");
	}
	
	/**
	 * Same unit as the duration field, for the same reason.
	 */
	private void averageDurationHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Einheit sind Stunden");
	}
	
	private void resultHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Berechnung:<br>" + HelpDialog.lineSep + 
				"Notwendige Rest-Abdeckung durch Sonderbedarf / Veranstaltungsdauer * Mittlere Einsatzdauer");
	}

	/**
	 * Returns true if either editable field's verifier rejects its current text. The read-only
	 * fields are not checked. getInputVerifier returns non-null here because customInitGUI
	 * installed both verifiers.
	 */
	public boolean invalidInput() {
		if(!estimateTextField.getInputVerifier().verify(estimateTextField) ||
				!averageDurationTextField.getInputVerifier().verify(averageDurationTextField)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * A fixed message that does not say which field is invalid.
	 */
	public String getInvalidTextInputMessage() {
		return "Es existieren noch ungültige Eingaben!";
	}
}
