/*
 * A Swing panel shows one district's risk estimate: event duration, visitors present at once, a
 * risk factor, a fixed SanD factor and the derived count of expected medical cases. Three
 * observable models feed it: Risk at modelIndex + 1, the single OperationFrequency, and
 * RiskEvaluation at modelIndex. update() routes each notification by the type of its sender. Any
 * text change in the duration, visitor or risk field recomputes the expected cases. saveValues
 * writes only the visitor count back to RiskEvaluation, and restoreValues reads visitors, risk
 * factor and duration from it.
 */
package gui;

import guiObjects.EditButton;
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
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import main.CommonFunctions;
import main.Logger;

import model.OperationFrequency;
import model.Risk;
import model.RiskEvaluation;

import verifier.IntegerInputVerifier;

public class RiskEvaluationPanel extends javax.swing.JPanel implements Observer, Synchronizable, InvalidTextInput {

	private static final long serialVersionUID = 1L;
	/**
	 * Index of this panel's RiskEvaluation; the matching Risk instance and the RiskDialog both use
	 * modelIndex + 1, so the two models are numbered with an offset of one.
	 */
	private int modelIndex;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private EditButton editButton;
	private HelpButton titleHelpButton;
	private HelpButton durationHelpButton;
	private JTextField durationTextField;
	private JTextField riskTextField;
	private JLabel titleLabel;
	private JSeparator jSeparator1;
	private JTextField expectedCasesTextField;
	private JTextField sanDTextField;
	private JTextField visitorTextField;

	public RiskEvaluationPanel(String title, int index) {
		super();
		modelIndex = index;
		// initGUI must run first, because customInitGUI sets the title and attaches listeners to
		// fields that initGUI creates.
		initGUI();
		customInitGUI(title);
	}

	@SuppressWarnings("deprecation")
	protected void finalize() throws Throwable {
		// Removes this panel from the same three observables that customInitGUI registered it
		// with, using the same index offsets.
		Risk.getInstance(modelIndex + 1).deleteObserver(this);
		OperationFrequency.getInstance().deleteObserver(this);
		RiskEvaluation.getInstance(modelIndex).deleteObserver(this);
		super.finalize();
	}

	/**
	 * Sets the title, attaches recomputation listeners and subscribes to the models; called once
	 * from the constructor after the components exist.
	 */
	private void customInitGUI(String title) {
		// Set title label
		titleLabel.setText(title);

		// Set init values
		visitorTextField.setInputVerifier(new IntegerInputVerifier(0,
				OperationFrequency.getInstance().getVisitorCount()));
		
		// Add listeners
		DocumentAdapter docAdap = new DocumentAdapter() {

			// Only insertions and removals trigger recomputation here; setText on a field fires a
			// remove followed by an insert, so it recomputes twice.
			public void insertUpdate(DocumentEvent de) {
				textFieldsUpdateOccured();
			}

			public void removeUpdate(DocumentEvent de) {
				textFieldsUpdateOccured();
			}
		};
		// The read-only duration and risk fields share this listener, so values pushed in by
		// update() or restoreValues also refresh the expected cases; the SanD field has none,
		// since its factor is a constant in the formula.
		durationTextField.getDocument().addDocumentListener(docAdap);
		visitorTextField.getDocument().addDocumentListener(docAdap);
		riskTextField.getDocument().addDocumentListener(docAdap);
		
		// Add model observable
		Risk.getInstance(modelIndex + 1).addObserver(this);
		// Subscribes to all three models; update() distinguishes them by their class.
		OperationFrequency.getInstance().addObserver(this);
		RiskEvaluation.getInstance(modelIndex).addObserver(this);
	}

	/**
	 * Builds every component and the GroupLayout; any exception is only logged, which can leave
	 * later fields null for customInitGUI.
	 */
	private void initGUI() {
		try {
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(500, 212));
			{
				jLabel1 = new JLabel();
				jLabel1.setText("Veranstaltungsdauer:");
				jLabel1.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel2 = new JLabel();
				jLabel2.setText("Gleichzeitig anwesende Besucher:");
				jLabel2.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel3 = new JLabel();
				jLabel3.setText("Risiko-Faktor:");
				jLabel3.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel4 = new JLabel();
				jLabel4.setText("Schätzfaktor SanD:");
				jLabel4.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel5 = new JLabel();
				jLabel5.setText("Geschätzte sanitätsdienstliche Versorgungen:");
				jLabel5.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				// The duration field is read-only and borderless so it reads like a label; only
				// update() and restoreValues change it.
				durationTextField = new JTextField();
				durationTextField.setText("0.00");
				durationTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				durationTextField.setFont(new java.awt.Font("Verdana",0,12));
				durationTextField.setEditable(false);
				durationTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
			{
				// The only editable input; customInitGUI gives it an IntegerInputVerifier bounded
				// by the visitor count from OperationFrequency.
				visitorTextField = new JTextField();
				visitorTextField.setText("0");
				visitorTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				visitorTextField.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				riskTextField = new JTextField();
				riskTextField.setText("1.00");
				riskTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				riskTextField.setFont(new java.awt.Font("Verdana",0,12));
				riskTextField.setEditable(false);
				riskTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
			{
				sanDTextField = new JTextField();
				// Shown for information only; the calculation in textFieldsUpdateOccured uses its
				// own literal 0.0002, so changing this text alters no result.
				sanDTextField.setText("0.0002");
				sanDTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				sanDTextField.setFont(new java.awt.Font("Verdana",0,12));
				sanDTextField.setEditable(false);
				sanDTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
			{
				expectedCasesTextField = new JTextField();
				expectedCasesTextField.setText("0");
				expectedCasesTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				expectedCasesTextField.setFont(new java.awt.Font("Verdana",0,12));
				expectedCasesTextField.setEditable(false);
				expectedCasesTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
			{
				jSeparator1 = new JSeparator();
			}
			{
				// Opens the RiskDialog in which this district's risk factor is edited, despite
				// showing "?" like the help buttons.
				editButton = new EditButton();
				editButton.setText("?");
				editButton.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent evt) {
						editButtonActionPerformed(evt);
					}
				});
			}
			{
				titleHelpButton = new HelpButton();
				titleHelpButton.setText("?");
				titleHelpButton.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent evt) {
						titleHelpButtonActionPerformed(evt);
					}
				});
			}
			{
				durationHelpButton = new HelpButton();
				durationHelpButton.setText("?");
				durationHelpButton.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent evt) {
						durationHelpButtonActionPerformed(evt);
					}
				});
			}
			{
				titleLabel = new JLabel();
				titleLabel.setText("title");
				titleLabel.setFont(new java.awt.Font("Verdana",1,14));
			}
			// Stacks the title, the four input rows, a separator and the result row, with labels
			// and most fields at a fixed height of 23.
			thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(titleLabel, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addComponent(titleHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addComponent(durationTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addComponent(durationHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel2, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addComponent(visitorTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel3, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addComponent(riskTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addComponent(editButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel4, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addComponent(sanDTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel5, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addComponent(expectedCasesTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
				.addContainerGap());
			// Puts labels in a 306-pixel column indented 24 pixels, fields in a growable column
			// with a preferred width of 91, and the three buttons in a column at the right edge.
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(thisLayout.createParallelGroup()
					.addComponent(titleLabel, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 439, GroupLayout.PREFERRED_SIZE)
					.addGroup(thisLayout.createSequentialGroup()
						.addGap(24)
						.addGroup(thisLayout.createParallelGroup()
							.addGroup(thisLayout.createSequentialGroup()
								.addGroup(thisLayout.createParallelGroup()
									.addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 306, GroupLayout.PREFERRED_SIZE)
									.addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 306, GroupLayout.PREFERRED_SIZE)
									.addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 306, GroupLayout.PREFERRED_SIZE)
									.addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 306, GroupLayout.PREFERRED_SIZE)
									.addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 306, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(thisLayout.createParallelGroup()
									.addComponent(expectedCasesTextField, GroupLayout.Alignment.LEADING, 0, 91, Short.MAX_VALUE)
									.addComponent(sanDTextField, GroupLayout.Alignment.LEADING, 0, 91, Short.MAX_VALUE)
									.addComponent(riskTextField, GroupLayout.Alignment.LEADING, 0, 91, Short.MAX_VALUE)
									.addComponent(visitorTextField, GroupLayout.Alignment.LEADING, 0, 91, Short.MAX_VALUE)
									.addComponent(durationTextField, GroupLayout.Alignment.LEADING, 0, 91, Short.MAX_VALUE)))
							.addComponent(jSeparator1, GroupLayout.Alignment.LEADING, 0, 415, Short.MAX_VALUE))))
				.addGap(17)
				.addGroup(thisLayout.createParallelGroup()
					.addComponent(editButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(durationHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(titleHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(12, 12));
			// Forces all labels, value fields and the title to one shared height so the rows line
			// up.
			thisLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel5, expectedCasesTextField, jLabel4, sanDTextField, jLabel3, riskTextField, jLabel2, visitorTextField, jLabel1, durationTextField, titleLabel});
		} catch (Exception e) {
			Logger.getInstance().log(e);
		}
	}

	private void titleHelpButtonActionPerformed(ActionEvent evt) {
		// Explains that each district is estimated the same way as the overall estimate in the
		// necessity check.
		HelpDialog.show("Abschätzung für jeden Wachbezirk analog " +
				"zur Gesamtabschätzung unter Notwendigkeitsprüfung");
	}

	private void durationHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Einheit in Stunden");
	}
	
	@SuppressWarnings("deprecation")
	private void textFieldsUpdateOccured() {
		try {
			double cases = 1;
			cases = cases * Double.parseDouble(durationTextField.getText());
			cases = cases * Double.parseDouble(visitorTextField.getText());
			cases = cases * Double.parseDouble(riskTextField.getText());
			cases = cases * 0.0002;
			// Rounding up counts any fraction of a case as a whole one, so a nonzero product of at
			// least 1 case-hour fraction never shows 0.
			cases = Math.ceil(cases);
			expectedCasesTextField.setText(new Integer((int)cases).toString());
		} catch (Exception e) {
		}
	}
	
	@Override
	public void update(Observable o, Object arg) {
		// Only String arguments are handled; they are split into a key-to-value map, and other
		// notifications are ignored.
		if (!(arg instanceof String)) {
			return;
		}
		
		HashMap<String, String> args = CommonFunctions.splitArguments(
				(String)arg);
		
		if (o instanceof Risk) {
			if (args.containsKey("riskFactor")) {
				// Copying the risk factor into its field fires the document listener, which
				// recomputes the expected cases.
				riskTextField.setText(args.get("riskFactor"));
			}
		} else if (o instanceof OperationFrequency) {
			if (args.containsKey("duration")) {
				durationTextField.setText(args.get("duration"));
			}
			if (args.containsKey("visitorCount")) {
				// The visitor bound is replaced rather than checked against the current text, so
				// an existing entry can become invalid; a non-integer value makes Integer.parseInt
				// throw out of update().
				visitorTextField.setInputVerifier(new IntegerInputVerifier(0,
						Integer.parseInt(args.get("visitorCount"))));
			}
		} else if (o instanceof RiskEvaluation) {
			// A RiskEvaluation change reloads all three inputs from the model instead of reading
			// the notification's arguments.
			this.restoreValues();
		}
	}
	
	public String getTitle() {
		return titleLabel.getText();
	}

	@Override
	public void saveValues() {
		// Only the visitor count is written; duration and risk come from other models. Text that
		// is not an integer makes parseInt throw NumberFormatException, which invalidInput can
		// detect beforehand through the verifier.
		RiskEvaluation.getInstance(modelIndex).
			setFactors(Integer.parseInt(visitorTextField.getText()));
	}

	@Override
	public void restoreValues() {
		// Copies visitors, risk factor and duration in that order; a NullPointerException at any
		// step is swallowed, so fields already set keep their new text and the rest keep their old
		// text.
		try {
			RiskEvaluation riskEvaluation = RiskEvaluation.getInstance(modelIndex);
			visitorTextField.setText(riskEvaluation.getVisitorsString());
			riskTextField.setText(riskEvaluation.getRiskFactorString());
			durationTextField.setText(riskEvaluation.getDurationString());
		} catch (NullPointerException e1) {

		}
	}
	
	public int getModelIndex() {
		return modelIndex;
	}

	private void editButtonActionPerformed(ActionEvent evt) {
		// Opens the dialog for the Risk instance at modelIndex + 1, the same one this panel
		// observes; passing it to invokeLater requires RiskDialog to be a Runnable, and it runs
		// later on the event thread.
		RiskDialog riskDialog = new RiskDialog(null, modelIndex + 1);	
		SwingUtilities.invokeLater(riskDialog);
	}

	@Override
	public boolean invalidInput() {
		// True when the visitor field's current verifier, bounded by the latest visitor count,
		// rejects its text.
		return !visitorTextField.getInputVerifier().verify(visitorTextField);
	}

	@Override
	public String getInvalidTextInputMessage() {
		// Returns a fixed German message saying that invalid entries still exist, independent of
		// which field failed.
		return "Es existieren noch ungültige Eingaben!";
	}

}
