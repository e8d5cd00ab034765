/*
 * Estimates the number of medical-service cases for an event from four factors: the duration in
 * hours, the maximum number of visitors present at once, a risk factor and a fixed estimate
 * factor. It shows the rounded total and the cases per hour. Typing in the duration or visitor
 * field fires a shared document listener, which parses that field into a cached attribute and
 * recomputes both results. The risk field cannot be edited; notifications from Risk.getInstance(0)
 * fill it, and that setText runs the same recomputation. OperationFrequency holds the stored
 * duration and visitor values: restoreValues copies them into the fields, saveValues writes the
 * cached attributes back, and a caller can check invalidInput before saving.
 */
package gui;

import guiObjects.HelpButton;

import mivafen.DocumentAdapter;

import interfaces.InvalidTextInput;
import interfaces.Synchronizable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;

import main.CommonFunctions;
import main.Logger;

import model.OperationFrequency;
import model.Risk;

import verifier.DoubleInputVerifier;
import verifier.IntegerInputVerifier;

public class OperationFrequencyPanel extends JPanel implements Synchronizable,Observer,InvalidTextInput
{
	private static final long serialVersionUID = 1L;
	
	// GUI Objects
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private HelpButton durationHelpButton;
    private HelpButton perHourHelpButton;
    private HelpButton estimateHelpButton;
    private JTextField durationTextField;
    private JTextField riskTextField;
    private JTextField casesPerHourTextField;
    private JTextField casesTextField;
    private JTextField estimateTextField;
    private JTextField visitorTextField;
    private JLabel jLabel6;
    private JSeparator jSeparator1;
    
    // Attributes
    private double duration;
    /**
     * These cached values are the last ones that parsed from their fields. While a field's text
     * does not parse, the field keeps its previous value, and saveValues and every recomputation
     * use these attributes rather than the visible text.
     */
    private int visitor;
    private double risk;
    
	/** Creates the panel */
	public OperationFrequencyPanel()
	{
		super();
		// The defaults match the initial field texts "0.00", "0" and "1.00". Those texts are set
		// before any listener exists, so they are never parsed into these attributes.
		duration = 0.0;
		visitor = 0;
		risk = 1.0;
		initGUI();
		// Must run after initGUI, because it attaches verifiers and listeners to the text fields
		// that initGUI creates.
		customInitGUI();
		// Observers are added after the listeners exist, so a notification that sets field text
		// already triggers a recomputation.
		Risk.getInstance(0).addObserver(this);
		OperationFrequency.getInstance().addObserver(this);
	}
	
	/** Destroys the panel */
	protected void finalize() throws Throwable
	{
		// Runs only when the garbage collector finalizes the panel; until then both singletons
		// keep notifying it.
		Risk.getInstance(0).deleteObserver(this);
		OperationFrequency.getInstance().deleteObserver(this);
		super.finalize();
	}

	/** Does some advanced initialization with additional classes */
	private void customInitGUI()
	{
		// invalidInput checks these verifiers. The document listener below parses the text without
		// consulting them.
		durationTextField.setInputVerifier(new DoubleInputVerifier(2,0,Double.MAX_VALUE));
		visitorTextField.setInputVerifier(new IntegerInputVerifier(0,Integer.MAX_VALUE));
		// One adapter serves all three documents and tells them apart by the "name" property set
		// on each document below. Insertions and removals run the same recomputation, so deleting
		// characters also updates the results. Any exception is swallowed, such as a
		// NumberFormatException for an empty field or for text like "abc". The attribute then
		// keeps its last value and the results keep their previous text.
		DocumentAdapter docAdap = new DocumentAdapter()
		{			
			public void insertUpdate(DocumentEvent de)
			{
				try
				{
					textFieldInsertUpdate((String)de.getDocument().getProperty("name"));
				}
				catch(Exception e)
				{  }
			}			
			public void removeUpdate(DocumentEvent de)
			{
				try
				{
					// When a field's text is replaced, the document removes the old text first.
					// This call then sees an empty field and its parse throws; the insertUpdate
					// that follows parses the new text.
					textFieldInsertUpdate((String)de.getDocument().getProperty("name"));
				}
				catch(Exception e)
				{  }
			}
		};
		durationTextField.getDocument().addDocumentListener(docAdap);
		visitorTextField.getDocument().addDocumentListener(docAdap);
		riskTextField.getDocument().addDocumentListener(docAdap);
		
		// Every document is named before the user can edit, so each event can be routed to the
		// right attribute.
		durationTextField.getDocument().putProperty("name","duration");
		visitorTextField.getDocument().putProperty("name","visitor");
		riskTextField.getDocument().putProperty("name","risk");
	}

	/** Called when the user types or deletes anything in a text field */
	private void textFieldInsertUpdate(String name)
	{
		// The name chooses which single attribute to reparse; an unknown name reparses none but
		// still recomputes. For example, duration 4, visitors 1000 and risk 1.5 with estimate
		// 0.0002 give 4*1000*1.5*0.0002 = 1.2 cases. That rounds up to 2, and 2/4 gives 0.50 per
		// hour.
		if(name.compareTo("duration")==0)
			duration = Double.parseDouble(durationTextField.getText());
		else if(name.compareTo("visitor")==0)
			visitor = Integer.parseInt(visitorTextField.getText());
		else if(name.compareTo("risk")==0)
			risk = Double.parseDouble(riskTextField.getText());
		// The estimate is read again from its text field on every call. Nothing in this class
		// changes that field after initGUI sets it to "0.0002", and it cannot be edited.
		double estimate = Double.parseDouble(estimateTextField.getText());
		double cases = duration*visitor*risk*estimate;
		// The total is rounded up before the hourly figure is computed, so cases per hour is based
		// on the whole-number total.
		cases = Math.ceil(cases);
		double casesPerHour = 0.0;
		// With zero duration the total is already 0, and skipping the division keeps the hourly
		// figure at 0.00 instead of NaN.
		if(duration!=0.0) casesPerHour = cases / duration;
		// Locale.US keeps a period as the decimal separator whatever the default locale is, so the
		// output matches what Double.parseDouble reads.
		casesTextField.setText(String.format(Locale.US,"%1$.0f", cases));
		casesPerHourTextField.setText(String.format(Locale.US,"%1$.2f", casesPerHour));
	}
	
	/** Creates the GUI */
	private void initGUI()
	{
		try
		{
			GroupLayout panelLayout = new GroupLayout(this);
			this.setLayout(panelLayout);
			this.setPreferredSize(new java.awt.Dimension(476, 246));
			this.setFont(new java.awt.Font("Verdana",0,12));
			// Preferred and minimum size are both 476x246, so the layout never gets less room than
			// it was designed for.
			this.setMinimumSize(new java.awt.Dimension(476, 246));
			{
				jLabel1 = new JLabel();
				jLabel1.setText("Veranstaltungsdauer in h:");
				jLabel1.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel2 = new JLabel();
				jLabel2.setText("Gleichzeitig anwesende Besucher (Maximum):");
				jLabel2.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel3 = new JLabel();
				jLabel3.setText("Risiko-Faktor:");
				jLabel3.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel4 = new JLabel();
				jLabel4.setText("Schätz-Faktor SanD:");
				jLabel4.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jSeparator1 = new JSeparator();
			}
			{
				durationHelpButton = new HelpButton();
				durationHelpButton.setText("?");
				durationHelpButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt)
					{
						durationHelpButtonActionPerformed(evt);
					}
				});
			}
			{
				estimateHelpButton = new HelpButton();
				estimateHelpButton.setText("?");
				estimateHelpButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						estimateHelpButtonActionPerformed(evt);
					}
				});
			}
			{
				perHourHelpButton = new HelpButton();
				perHourHelpButton.setText("?");
				perHourHelpButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						perHourHelpButtonActionPerformed(evt);
					}
				});
			}
			{
				jLabel5 = new JLabel();
				jLabel5.setText("Geschätzte sanitätsdienstliche Versorgungen:");
				jLabel5.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				jLabel6 = new JLabel();
				jLabel6.setText("pro Stunde:");
				jLabel6.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				durationTextField = new JTextField();
				durationTextField.setText("0.00");
				durationTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
				durationTextField.setFont(new java.awt.Font("Verdana",0,12));
				durationTextField.setInheritsPopupMenu(true);			
				durationTextField.setAutoscrolls(false);
			}
			{
				visitorTextField = new JTextField();
				visitorTextField.setText("0");
				visitorTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
				visitorTextField.setFont(new java.awt.Font("Verdana",0,12));
			}
			{
				riskTextField = new JTextField();
				riskTextField.setText("1.00");
				riskTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
				// The risk field cannot be edited. Only update writes it, from Risk notifications,
				// and that write recomputes through the listener.
				riskTextField.setEditable(false);
				riskTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				riskTextField.setFont(new java.awt.Font("Verdana",0,12));
				riskTextField.setSize(108, 23);
			}
			{
				estimateTextField = new JTextField();
				// This text is the only source of the estimate factor used in each recomputation.
				estimateTextField.setText("0.0002");
				estimateTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
				estimateTextField.setEditable(false);
				estimateTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				estimateTextField.setFont(new java.awt.Font("Verdana",0,12));
				estimateTextField.setSize(108, 23);
				estimateTextField.setIgnoreRepaint(true);
			}
			{
				casesTextField = new JTextField();
				casesTextField.setText("0");
				casesTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
				casesTextField.setEditable(false);
				casesTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				casesTextField.setFont(new java.awt.Font("Verdana",0,12));
				casesTextField.setSize(108, 23);
			}
			{
				casesPerHourTextField = new JTextField();
				casesPerHourTextField.setText("0.00");
				casesPerHourTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
				casesPerHourTextField.setEditable(false);
				casesPerHourTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				casesPerHourTextField.setFont(new java.awt.Font("Verdana",0,12));
				casesPerHourTextField.setSize(108, 23);
			}
			// Vertically, the four input rows align label, field and help button on their
			// baselines, with an unrelated gap between rows. A 20-pixel gap and a 4-pixel
			// separator divide the inputs from the two result rows.
			panelLayout.setVerticalGroup(panelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(durationTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel1, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(durationHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(visitorTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel2, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(riskTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel3, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(estimateTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addComponent(estimateHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel4, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(20)
				.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 4, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(casesTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel5, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(casesPerHourTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addComponent(perHourHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel6, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap());
			// Horizontally, the labels form a column 295 wide and the fields a column that prefers
			// 108 and stretches, with the separator spanning both at a preferred 415. A gap of 0
			// to 17 follows, then a column of help buttons at their preferred sizes.
			panelLayout.setHorizontalGroup(panelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(panelLayout.createParallelGroup()
					.addGroup(panelLayout.createSequentialGroup()
						.addGroup(panelLayout.createParallelGroup()
							.addComponent(jLabel6, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 295, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 295, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 295, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 295, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 295, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 295, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(panelLayout.createParallelGroup()
							.addComponent(casesPerHourTextField, GroupLayout.Alignment.LEADING, 0, 108, Short.MAX_VALUE)
							.addComponent(casesTextField, GroupLayout.Alignment.LEADING, 0, 108, Short.MAX_VALUE)
							.addComponent(estimateTextField, GroupLayout.Alignment.LEADING, 0, 108, Short.MAX_VALUE)
							.addComponent(riskTextField, GroupLayout.Alignment.LEADING, 0, 108, Short.MAX_VALUE)
							.addComponent(visitorTextField, GroupLayout.Alignment.LEADING, 0, 108, Short.MAX_VALUE)
							.addComponent(durationTextField, GroupLayout.Alignment.LEADING, 0, 108, Short.MAX_VALUE)))
						.addComponent(jSeparator1, GroupLayout.Alignment.LEADING, 0, 415, Short.MAX_VALUE))
					.addGap(0, 17, GroupLayout.PREFERRED_SIZE)
					.addGroup(panelLayout.createParallelGroup()
						.addComponent(perHourHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(estimateHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(durationHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap());
		}
		catch (Exception e)
		{
        	// Layout errors are logged, and construction continues to customInitGUI.
        	Logger.getInstance().log(e);
		}
	}
	
	/** Performs an action if the help button is pressed; Shows an message dialog */
	private void estimateHelpButtonActionPerformed(ActionEvent evt)
	{
		// The lines are joined with HelpDialog.lineSep, and the three figures are written as an
		// HTML list.
		HelpDialog.show(new StringBuilder()
		.append("Statistischer aufgerundeter Erfahrungswert für Veranstaltungen ab 100.000 ")
		.append(HelpDialog.lineSep).append("Teilnehmer und 10 h Dauer inklusive Zu- und Abströmen:")
		.append(HelpDialog.lineSep).append("<ul>")
		.append(HelpDialog.lineSep).append("    <li>Sanitätseinsätze 2 &permil; der Teilnehmer in 10 h</li>")
		.append(HelpDialog.lineSep).append("    <li>davon ein Fünftel Notfälle mit Transport zu einem Krankenhaus</li>")
		.append(HelpDialog.lineSep).append("    <li>davon ein Zehntel mit Notarzt</li>")
		.append(HelpDialog.lineSep).append("</ul>")
		.toString());
	}
	
	/** Performs an action if the help button is pressed; Shows an message dialog */
	private void perHourHelpButtonActionPerformed(ActionEvent evt)
	{
		HelpDialog.show(new StringBuilder()
			.append("Geschätzte sanitätsdienstliche Versorgungen geteilt durch")
			.append(HelpDialog.lineSep).append("Veranstaltungsdauer in h")
			.toString());
	}
	
	/** Updates the GUI if the data model notifies the panel to update */
	public void update(Observable o, Object arg)
	{
		// Only String arguments are handled. A notification with null or any other argument is
		// ignored entirely, even from OperationFrequency, so restoreValues does not run for it.
		if(!(arg instanceof String)) return;
		
		// CommonFunctions.splitArguments turns the argument string into a key-to-value map, which
		// is then looked up by key.
		HashMap<String, String> args = CommonFunctions.splitArguments((String)arg);
		
		if(o instanceof Risk)
		{
		    if(args.containsKey("riskFactor"))
		    {
		    	String val = args.get("riskFactor");
		    	// The literal "<value>" means the notification carries no value, so the current
		    	// factor is read from Risk.getInstance(0); any other value is shown as given.
		    	// Either way, setText fires the document listener, which reparses risk and updates
		    	// both results.
		    	val = (val.compareTo("<value>")!=0)?val:Risk.getInstance(0).getRiskFactorString();
		    	riskTextField.setText(val);
		    }
		}
		
		// Every String notification from OperationFrequency reloads both input fields, whatever
		// keys it carries.
		if(o instanceof OperationFrequency) this.restoreValues();
	}

	/** Saves the values from the GUI in the data model */
	public void saveValues()
	{
		// Only duration and visitor are stored. They come from the cached attributes, so a field
		// whose current text does not parse saves the last value that did.
		OperationFrequency.getInstance().setFactors(duration, visitor);
	}
	
	/** Restores the values from the data model to the GUI */
	public void restoreValues()
	{
		OperationFrequency opfr = OperationFrequency.getInstance();
		// Each setText goes through the document listener, so restoring also refreshes the cached
		// attributes and both results.
		durationTextField.setText(opfr.getDurationString());
		visitorTextField.setText(opfr.getVisitorCountString());
	}

	/** Performs an action if the help button is pressed; Shows an message dialog */
	private void durationHelpButtonActionPerformed(ActionEvent evt)
	{
		HelpDialog.show("Die Veranstaltungsdauer sollte Wartezeiten sowie die Zeiten zum Ein- und Auslass"
				+ " der Besucher z.B. in Stadien mit berücksichtigen. Bei mehrtägigen Veranstaltungen werden nur die"
				+ " Zeiten berücksichtigt in welcher Besucher auf dem Veranstaltungsgelände sind. Dabei kann z.B."
				+ " für eine Kirmes die Kapazität des Rettungsdienstes für jeden Tag einzeln bestimmt werden."
				+ " Bei Festivals mit Übernachtungen in Zelten, zählt dieser Bereich zum Veranstaltungsgelände dazu.");
	}
	
	/** Checks if everything is valid */
	public boolean invalidInput()
	{
		// Returns false only when both verifiers accept their fields; if either one rejects, the
		// input counts as invalid. The risk field has no verifier here, since it cannot be edited.
		if(durationTextField.getInputVerifier().verify(durationTextField) &&
				visitorTextField.getInputVerifier().verify(visitorTextField))
			return false;
		return true;
	}
	
	/** Gets the message that explains what is wrong if the panel got invalid input */
	public String getInvalidTextInputMessage()
	{
		return "Es existieren noch ungültige Eingaben!";
	}
}
