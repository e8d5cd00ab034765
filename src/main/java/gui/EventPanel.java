/*
 * Form panel for entering an event's name, organizer, venue, address, postal code, city and date,
 * kept in step with the shared Event singleton. The constructor registers the panel as an observer
 * of that singleton, builds seven label/field rows, then attaches a verifier to the postal code
 * field. saveValues copies the field text into the Event and restoreValues copies it back. Every
 * notification from the Event calls restoreValues, so the model and the form share their state
 * through the singleton. invalidInput checks only the postal code field.
 */
package gui;

import interfaces.InvalidTextInput;
import interfaces.Synchronizable;

import java.util.Observable;
import java.util.Observer;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import main.Logger;

import model.Event;

import verifier.StringVerifier;

/**
 * <b>EventPanel</b> für die Eingabe der Veranstaltungsdaten.
 * 
 * 
 */
public class EventPanel extends JPanel implements Synchronizable, InvalidTextInput, Observer {

	private static final long serialVersionUID = 1L;
	/**
	 * The label numbers do not follow row order: jLabel7 captions the organizer row, jLabel2 the
	 * venue row and jLabel3 the date row at the bottom.
	 */
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	/**
	 * One text field per Event value; saveValues and restoreValues map each field to a single
	 * value, and only the postal code field is converted to a number on the way in.
	 */
	private JTextField cityTextField;
	private JTextField dateTextField;
	private JTextField postalCodeTextField;
	private JTextField addressTextField;
	private JTextField locationTextField;
	private JTextField organizerTextField;
	private JTextField eventNameTextField;
	private JLabel jLabel7;
	private JLabel jLabel6;
	private JLabel jLabel1;

	public EventPanel() {
		super();
		// Once registered, every later notification from the Event reaches update and reloads this
		// panel's fields.
		Event.getInstance().addObserver(this);
		initGUI();
		// Must follow initGUI, because it installs the verifier on postalCodeTextField, which
		// initGUI creates; invalidInput later reads that verifier back from the field.
		customInitGUI();
	}

	@Override
	protected void finalize() throws Throwable {
		// Undoes the constructor's registration before the inherited finalizer runs.
		Event.getInstance().deleteObserver(this);
		super.finalize();
	}

	/**
	 * Standard Initialisierung der GUI.
	 */
	private void initGUI() {
		try {
			// A GroupLayout with seven rows: the vertical group stacks them, and the horizontal
			// group splits them into a label column and a field column.
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(466, 257));
			{
				jLabel1 = new JLabel();
				jLabel1.setText("Name der Veranstaltung:");
				// Style 0 is Font.PLAIN; every label and field uses this same 12-point font.
				jLabel1.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				jLabel2 = new JLabel();
				jLabel2.setText("Veranstaltungsort:");
				jLabel2.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				jLabel3 = new JLabel();
				jLabel3.setText("Datum:");
				jLabel3.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				jLabel4 = new JLabel();
				jLabel4.setText("Adresse:");
				jLabel4.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				jLabel5 = new JLabel();
				jLabel5.setText("Postleitzahl:");
				jLabel5.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				jLabel6 = new JLabel();
				jLabel6.setText("Stadt:");
				jLabel6.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				jLabel7 = new JLabel();
				jLabel7.setText("Name des Veranstalters:");
				jLabel7.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				eventNameTextField = new JTextField();
				eventNameTextField.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				organizerTextField = new JTextField();
				organizerTextField.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				locationTextField = new JTextField();
				locationTextField.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				addressTextField = new JTextField();
				addressTextField.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				postalCodeTextField = new JTextField();
				postalCodeTextField
						.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				cityTextField = new JTextField();
				cityTextField.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			{
				dateTextField = new JTextField();
				dateTextField.setFont(new java.awt.Font("Verdana", 0, 12));
			}
			// Rows from top to bottom are event name, organizer, venue, address, postal code, city
			// and date, with an UNRELATED gap between rows. Each row aligns its field and label on
			// the text baseline at their preferred heights. The horizontal groups are parallel and
			// carry no order, so reordering the form only means moving a row group here.
			thisLayout
					.setVerticalGroup(thisLayout
							.createSequentialGroup()
							.addContainerGap()
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(eventNameTextField,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel1,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(organizerTextField,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel7,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(locationTextField,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel2,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(addressTextField,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel4,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(postalCodeTextField,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel5,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(cityTextField,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel6,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									thisLayout
											.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
											.addComponent(dateTextField,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel3,
													GroupLayout.Alignment.BASELINE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.PREFERRED_SIZE))
							.addContainerGap());
			// Labels share a column pinned to width 166, because their minimum and maximum are
			// both the preferred size. After a RELATED gap, the fields take minimum 0, preferred
			// 107 and maximum Short.MAX_VALUE, so any extra panel width goes to the fields and
			// none to the labels.
			thisLayout
					.setHorizontalGroup(thisLayout
							.createSequentialGroup()
							.addContainerGap()
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addComponent(jLabel3,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													166,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel6,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													166,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel5,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													166,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel4,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													166,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel2,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													166,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel7,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													166,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel1,
													GroupLayout.Alignment.LEADING,
													GroupLayout.PREFERRED_SIZE,
													166,
													GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(
									javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(
									thisLayout
											.createParallelGroup()
											.addComponent(dateTextField,
													GroupLayout.Alignment.LEADING,
													0, 107, Short.MAX_VALUE)
											.addComponent(cityTextField,
													GroupLayout.Alignment.LEADING,
													0, 107, Short.MAX_VALUE)
											.addComponent(postalCodeTextField,
													GroupLayout.Alignment.LEADING,
													0, 107, Short.MAX_VALUE)
											.addComponent(addressTextField,
													GroupLayout.Alignment.LEADING,
													0, 107, Short.MAX_VALUE)
											.addComponent(locationTextField,
													GroupLayout.Alignment.LEADING,
													0, 107, Short.MAX_VALUE)
											.addComponent(organizerTextField,
													GroupLayout.Alignment.LEADING,
													0, 107, Short.MAX_VALUE)
											.addComponent(eventNameTextField,
													GroupLayout.Alignment.LEADING,
													0, 107, Short.MAX_VALUE))
							.addContainerGap());
			// These flags are read when the layout is computed, so setting them after the groups
			// are built still takes effect.
			thisLayout.setAutoCreateContainerGaps(true);
			thisLayout.setAutoCreateGaps(true);
		} catch (Exception e) {
			// Any failure while building is logged and swallowed, so the constructor still
			// returns; components created before the failure stay set and later ones stay null.
			Logger.getInstance().log(e);
		}
	}

	/**
	 * Custom Initialisierung der GUI.
	 */
	private void customInitGUI() {
		// Read as a regular expression, the pattern accepts exactly five digits or empty text:
		// "50667" and "" pass, while "5066" and "5066a" fail. The second argument is the message
		// handed to the verifier.
		postalCodeTextField.setInputVerifier(new StringVerifier("^[0-9]{5}$|^$",
				"Eingabe ist keine g\u00fcltige Postleitzahl"));
	}

	@Override
	public void saveValues() {
		String postal = postalCodeTextField.getText();
		// Empty text is stored as 0; any other text goes through Integer.parseInt, which throws
		// NumberFormatException unless it is a valid int, so the text is expected to have passed
		// the verifier. Leading zeros are lost: "01067" becomes 1067.
		int postalCode = (postal.length() == 0) ? 0 : Integer.parseInt(postal);
		// Arguments are positional: name, organizer, venue, address, postal code, city, date. All
		// but the postal code are Strings, so swapping two of them would still compile.
		Event.getInstance().setValues(eventNameTextField.getText(), organizerTextField.getText(),
				locationTextField.getText(), addressTextField.getText(), postalCode, cityTextField.getText(),
				dateTextField.getText());
	}

	@Override
	public void restoreValues() {
		// Overwrites what is typed in every field, including text that has not been saved yet.
		Event event = Event.getInstance();
		eventNameTextField.setText(event.getName());
		organizerTextField.setText(event.getOrganizer());
		locationTextField.setText(event.getLocation());
		addressTextField.setText(event.getAddress());
		// The postal code comes back as text from getPostalCodeString, not as the int that
		// saveValues stored.
		postalCodeTextField.setText(event.getPostalCodeString());
		cityTextField.setText(event.getCity());
		dateTextField.setText(event.getDate());
	}

	@Override
	public boolean invalidInput() {
		// An empty postal code counts as valid without asking the verifier, matching saveValues,
		// which stores 0 for it.
		if (postalCodeTextField.getText().isEmpty()) {
			return false;
		}
		// verify returns true for acceptable text, so the result is negated: "1234" makes this
		// method return true, which means invalid.
		return !postalCodeTextField.getInputVerifier().verify(postalCodeTextField);
	}

	@Override
	public String getInvalidTextInputMessage() {
		// One fixed message for any invalid input; it does not name the field.
		return "Es existieren noch ung\u00fcltige Eingaben!";
	}

	@Override
	public void update(Observable o, Object arg) {
		// Only notifications from an Event refresh the fields, and arg is ignored, so each of them
		// reloads all seven fields.
		if (o instanceof Event) {
			restoreValues();
		}
	}
}
