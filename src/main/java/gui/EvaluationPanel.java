/*
 * Swing panel for an evaluation form with three numeric fields, three checkboxes and help buttons,
 * laid out with GroupLayout. It mirrors the Evaluation singleton: restoreValues copies its values
 * into the widgets and saveValues writes them back, and the panel observes both Evaluation and
 * OperationFrequency. An OperationFrequency notification carrying a cases argument fills the
 * read-only expected field with half the cases, rounded up. Document listeners on the possible and
 * expected fields then keep a disabled checkbox selected whenever expected exceeds possible.
 * invalidInput lets callers hold back saving while an editable integer field fails its verifier.
 */
package gui;

import guiObjects.HelpButton;

import mivafen.DocumentAdapter;

import interfaces.InvalidTextInput;
import interfaces.Synchronizable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;

import main.CommonFunctions;
import main.Logger;

import model.Evaluation;
import model.OperationFrequency;

import verifier.IntegerInputVerifier;

/**
 * Synchronizable, Observer and InvalidTextInput are implemented in separately headed sections
 * below; the widget fields are declared at the end and assigned only in initGUI.
 */
public class EvaluationPanel extends JPanel implements Synchronizable, Observer, InvalidTextInput {
	private static final long serialVersionUID = 1L;
	/**
	 * Last parsed numbers of the possible and expected fields, seeded from the Evaluation
	 * singleton when the panel is built. They serve only the comparison in textFieldInsertUpdate,
	 * and each keeps its old value while its field's text fails to parse.
	 */
	private int possible = Evaluation.getInstance().getPossible();
	private double expected = Evaluation.getInstance().getExpected();
	
	/**
	 * Order matters here: initGUI creates the widgets that customInitGUI then wires, and observer
	 * registration comes last, so no update call can reach widget fields that are still null.
	 */
	public EvaluationPanel() {
		super();
		initGUI();
		customInitGUI();
		OperationFrequency.getInstance().addObserver(this);
		Evaluation.getInstance().addObserver(this);
	}
	
	/**
	 * Removes the two observer registrations made in the constructor before normal finalization
	 * continues.
	 */
	@Override
	protected void finalize() throws Throwable {
		OperationFrequency.getInstance().deleteObserver(this);
		Evaluation.getInstance().deleteObserver(this);
		super.finalize();
	}
		
	/**
	 * Adds integer verifiers to the two editable fields and one shared document listener to the
	 * possible and expected fields.
	 */
	private void customInitGUI(){
		// Both verifiers accept integers from 0 up to Integer.MAX_VALUE; invalidInput queries them
		// later.
		rtwTextField.setInputVerifier(new IntegerInputVerifier(0, Integer.MAX_VALUE));
		possibleTextField.setInputVerifier(new IntegerInputVerifier(0, Integer.MAX_VALUE));
		
		// One adapter serves both fields and tells them apart by the name property of the document
		// that fired. Insert and remove events both go to textFieldInsertUpdate, so deleting
		// characters is reparsed too.
		DocumentAdapter docAdap = new DocumentAdapter() {
			@Override
			public void insertUpdate(DocumentEvent de) {
				// Parse failures are swallowed here. When setText replaces 12 by 15, the remove
				// event sees an empty field, parseInt throws and the error is ignored; the
				// following insert event then parses 15.
				try {
					textFieldInsertUpdate((String) de.getDocument().getProperty("name"));
				} catch (Exception e) {}
			}
			
			@Override
			public void removeUpdate(DocumentEvent de) {
				try {
					textFieldInsertUpdate((String) de.getDocument().getProperty("name"));
				} catch (Exception e) {}
			}
		};	
		possibleTextField.getDocument().addDocumentListener(docAdap);
		expectedTextField.getDocument().addDocumentListener(docAdap);
		
		// These names must match the strings compared in textFieldInsertUpdate. A document event
		// arriving before they were set would pass a null name, and the adapter would swallow the
		// resulting NullPointerException.
		possibleTextField.getDocument().putProperty("name", "possible");
		expectedTextField.getDocument().putProperty("name", "expected");
	}
	
	/**
	 * Reparses only the field that changed, then recomputes the disabled inevitable checkbox from
	 * both cached numbers. Example: possible 3 and expected 4 select it, while possible 4 and
	 * expected 4 clear it, because the test is strictly greater.
	 */
	private void textFieldInsertUpdate(String name) {
		if(name.compareTo("possible") == 0) {
			possible = Integer.parseInt(possibleTextField.getText());
		} else if(name.compareTo("expected") == 0) {
			expected = Double.parseDouble(expectedTextField.getText());
		}
		
		inevitableCheckBox.setSelected(expected > possible);
	}

	/**
	 * Builds every widget and the GroupLayout. An exception is logged rather than propagated, so a
	 * failure part-way would leave the remaining widget fields null.
	 */
	private void initGUI() {
		try {
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(551, 260));
			this.setFont(new java.awt.Font("Verdana",0,12));
			{
				jLabel1 = new JLabel();
				jLabel1.setText("Anzahl benachbarter RTW in Hilfsfrist:");
				jLabel1.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel2 = new JLabel();
				jLabel2.setText("M\u00F6gliche Zusatzeins\u00E4tze \u00FCber Veranstaltungsdauer:");
				jLabel2.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel3 = new JLabel();
				jLabel3.setText("Erwartete Zusatzeins\u00E4tze, falls kein SanD:");
				jLabel3.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				// Disabled so the user cannot toggle it; only textFieldInsertUpdate changes its
				// state.
				inevitableCheckBox = new JCheckBox();
				inevitableCheckBox.setText("Ma\u00DFnahmen unabdingbar");
				inevitableCheckBox.setFont(new java.awt.Font("Verdana",0,12));
				inevitableCheckBox.setEnabled(false);
			}
			{
				desiredCheckBox = new JCheckBox();
				desiredCheckBox.setText("Ma\u00DFnahmen nach Verursacher-Prinzip gewollt");
				desiredCheckBox.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				checkBoxesHelpButton = new HelpButton();
				checkBoxesHelpButton.setText("?");
				// Each help button forwards to a private handler below, which opens HelpDialog
				// with a fixed German text joined by HelpDialog.lineSep.
				checkBoxesHelpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						checkBoxesHelpButtonActionPerformed(evt);
					}
				});
			}
			{
				jLabel5 = new JLabel();
				jLabel5.setText("Taktische Notwendigkeit:");
				jLabel5.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel4 = new JLabel();
				jLabel4.setText("Leistungsf\u00E4higkeit des Rettungsdienstes:");
				jLabel4.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				tacticalCheckBox = new JCheckBox();
				tacticalCheckBox.setText("Ma\u00DFnahmen nach besonderen taktischen Erw\u00E4gungen");
				tacticalCheckBox.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				rtwTextField = new JTextField();
				rtwTextField.setText("0");
				rtwTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				rtwTextField.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				possibleTextField = new JTextField();
				possibleTextField.setText("0");
				possibleTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				possibleTextField.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				expectedTextField = new JTextField();
				expectedTextField.setText("0");
				expectedTextField.setHorizontalAlignment(SwingConstants.TRAILING);
				expectedTextField.setFont(new java.awt.Font("Verdana",0,12));
				// Display-only: the text comes from OperationFrequency in update or from
				// Evaluation in restoreValues, and the field has no verifier.
				expectedTextField.setEditable(false);
				expectedTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
			{
				possibleHelpButton = new HelpButton();
				possibleHelpButton.setText("?");
				possibleHelpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						possibleHelpButtonActionPerformed(evt);
					}
				});
			}
			{
				expectedHelpButton = new HelpButton();
				expectedHelpButton.setText("?");
				expectedHelpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						expectedHelpButtonActionPerformed(evt);
					}
				});
			}
			{
				inevitableHelpButton = new HelpButton();
				inevitableHelpButton.setText("?");
				inevitableHelpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						inevitableHelpButtonActionPerformed(evt);
					}
				});
			}
			{
				tacticalHelpButton = new HelpButton();
				tacticalHelpButton.setText("?");
				tacticalHelpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						tacticalHelpButtonActionPerformed(evt);
					}
				});
			}
			// Vertically the panel is one sequence of rows. Each row baseline-aligns a label or
			// checkbox with its text field and help button, below two heading labels.
			thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
			    .addContainerGap()
			    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
			    .addGap(12)
			    .addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
			        .addComponent(rtwTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(jLabel1, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
			        .addComponent(possibleTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(jLabel2, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(possibleHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
			        .addComponent(expectedTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(jLabel3, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(expectedHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
			        .addComponent(checkBoxesHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(jLabel5, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
			        .addComponent(inevitableCheckBox, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(inevitableHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addComponent(desiredCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
			        .addComponent(tacticalCheckBox, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(tacticalHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addContainerGap());
			// Horizontally there are three columns. The first holds the headings and, indented by
			// 33, the labels and checkboxes. The second holds the text fields, which may grow from
			// 71 up to Short.MAX_VALUE. The third holds the help buttons.
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
			    .addContainerGap()
			    .addGroup(thisLayout.createParallelGroup()
			        .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createSequentialGroup()
			            .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
			            .addGap(223))
			        .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createSequentialGroup()
			            .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
			            .addGap(137))
			        .addGroup(thisLayout.createSequentialGroup()
			            .addGap(33)
			            .addGroup(thisLayout.createParallelGroup()
			                .addComponent(tacticalCheckBox, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 368, GroupLayout.PREFERRED_SIZE)
			                .addComponent(inevitableCheckBox, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 368, GroupLayout.PREFERRED_SIZE)
			                .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 368, GroupLayout.PREFERRED_SIZE)
			                .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 368, GroupLayout.PREFERRED_SIZE)
			                .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 368, GroupLayout.PREFERRED_SIZE)
			                .addComponent(desiredCheckBox, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 368, GroupLayout.PREFERRED_SIZE))))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addGroup(thisLayout.createParallelGroup()
			        .addComponent(expectedTextField, GroupLayout.Alignment.LEADING, 0, 71, Short.MAX_VALUE)
			        .addComponent(possibleTextField, GroupLayout.Alignment.LEADING, 0, 71, Short.MAX_VALUE)
			        .addComponent(rtwTextField, GroupLayout.Alignment.LEADING, 0, 71, Short.MAX_VALUE))
			    .addGap(17)
			    .addGroup(thisLayout.createParallelGroup()
			        .addComponent(tacticalHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(inevitableHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(checkBoxesHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(expectedHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(possibleHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addContainerGap());
			// Gives the six labels and checkboxes one common width so that the text field column
			// lines up.
			thisLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabel1, jLabel2, jLabel3, inevitableCheckBox, desiredCheckBox, tacticalCheckBox});
		} catch (Exception e) {
			Logger.getInstance().log(e);
		}
	}

	private void possibleHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Beurteilung nach eigenem Ermessen über Kapazitäten innerhalb" +
				HelpDialog.lineSep + "des Rettungsdienstbedarfsplans, ohne den öffentlichen Rettungsdienst" +
				HelpDialog.lineSep + "unverhältnismäßig zu schwächen");
	}
	
	private void expectedHelpButtonActionPerformed(ActionEvent evt) {
		// The rule stated here, estimated cases divided by 2, is the one update applies, with
		// rounding up.
		HelpDialog.show("empirischer Wert - Geschätzte sanitätsdienstliche Versorgungen geteilt" +
				HelpDialog.lineSep + "durch 2");
	}
	
	private void inevitableHelpButtonActionPerformed(ActionEvent evt) {
		// The text carries HTML markup, with &lt; written for the less-than sign.
		HelpDialog.show("mehr Zusatzeinsätze als möglich:<br>" + HelpDialog.lineSep + "mögliche Zusatzeinsätze über Veranstaltungsdauer &lt; erwartete Zusatzeinsätze," +
				HelpDialog.lineSep + "falls kein SanD");
	}
	
	private void tacticalHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("<ul>" +
				HelpDialog.lineSep + "    <li>Personenschutz</li>" +
				HelpDialog.lineSep + "    <li>örtliche Einsatzhäufung</li>" +
				HelpDialog.lineSep + "    <li>zeitliche Einsatzhäufung</li>" +
				HelpDialog.lineSep + "    <li>...</li>" +
				HelpDialog.lineSep + "</ul>");
	}
	
	private void checkBoxesHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("eine Bedingung ausreichend");
	}
	
	//------------------------------
	// Synchronizable
	//------------------------------
	
	@Override
	public void saveValues() {
		// Reads all three fields as integers. The rtw and possible texts must parse, which
		// invalidInput checks. Expected parses because update writes it as a whole number. The
		// inevitable checkbox is not passed, as it is derived from possible and expected.
		Evaluation.getInstance().setValues(Integer.parseInt(rtwTextField.getText()),
				Integer.parseInt(possibleTextField.getText()),
				Integer.parseInt(expectedTextField.getText()),
				desiredCheckBox.isSelected(), 
				tacticalCheckBox.isSelected());
	}
	
	@Override
	public void restoreValues() {
		// Copies Evaluation's values into the widgets. Setting the possible and expected texts
		// fires the document listeners, so the cached numbers and the inevitable checkbox follow
		// without a separate call.
		Evaluation eval = Evaluation.getInstance();
		rtwTextField.setText(eval.getRtwString());
		possibleTextField.setText(eval.getPossibleString());
		expectedTextField.setText(eval.getExpectedString());
		desiredCheckBox.setSelected(eval.getDesired());
		tacticalCheckBox.setSelected(eval.getTactical());
	}

	//------------------------------
	// Observer
	//------------------------------
	
	@Override
	public void update(Observable o, Object arg) {
		// Only String arguments are handled; CommonFunctions.splitArguments turns them into a
		// key-to-value map.
		if(!(arg instanceof String))
			return;
		
		HashMap<String, String> args = CommonFunctions.splitArguments((String)arg);

		if(o instanceof OperationFrequency) {
			if(args.containsKey("cases")) {
				String val = args.get("cases");
				// The placeholder <value> means the number is read from OperationFrequency itself.
				// Example: cases 7 gives 7 / 2 = 3.5, ceil makes 4, and the field shows 4. That
				// text change in turn fires the document listener.
				val = (val.compareTo("<value>") == 0) ? OperationFrequency.getInstance().getCasesString() : val;
				int value = (int) Math.ceil( Double.parseDouble(val) / 2);
				expectedTextField.setText(value + ""); 
			}
		}
		
		// Every String notification from Evaluation reloads all widgets, whatever keys the
		// argument holds.
		if(o instanceof Evaluation) {
			restoreValues();
		}
	}
	
	//------------------------------
	// InvalidTextInput
	//------------------------------
	
	@Override
	public boolean invalidInput() {
		// Returns true when either editable integer field fails its verifier. Calling verify
		// directly checks the current text even if focus never left the field; the expected field
		// is not checked.
		return (rtwTextField.getInputVerifier().verify(rtwTextField) && possibleTextField.getInputVerifier().verify(possibleTextField)) ? false : true;
	}

	@Override
	public String getInvalidTextInputMessage() {
		// One fixed message, returned whichever field failed.
		return "Es existieren noch ungültige Eingaben!";
	}
	
	/**
	 * Widget fields assigned in initGUI. The jLabel numbering does not follow the on-screen order:
	 * jLabel4 is the first heading and jLabel5 the second.
	 */
	private JLabel jLabel1;
	private JLabel jLabel5;
	private JLabel jLabel2;
	private JCheckBox desiredCheckBox;
	private JTextField possibleTextField;
	private JTextField expectedTextField;
	private HelpButton possibleHelpButton;
	private HelpButton expectedHelpButton;
	private HelpButton inevitableHelpButton;
	private JTextField rtwTextField;
	private JCheckBox tacticalCheckBox;
	private HelpButton tacticalHelpButton;
	private HelpButton checkBoxesHelpButton;
	private JLabel jLabel4;
	private JLabel jLabel3;
	private JCheckBox inevitableCheckBox;
}
