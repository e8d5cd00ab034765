/*
 * Shows a Swing form for space planning: a response time in minutes, three read-only audience
 * values derived from it, an extension value and three area counters. A document listener on the
 * time field recomputes the derived values on every edit. The panel stays in step with the
 * SpacePlanning singleton. saveValues writes the editable fields to it and passes the area total
 * to MainFrameManager, while restoreValues reads them back and runs whenever a SpacePlanning
 * notifies this observer. Three checks guard leaving the panel: invalidInput runs the field
 * verifiers, valuesAreValid requires at least one area, and isLossOfDataPossible warns once when
 * the area total falls below the last synchronized total.
 */
package gui;

import guiObjects.HelpButton;

import mivafen.DocumentAdapter;

import interfaces.InvalidTextInput;
import interfaces.NeedValidation;
import interfaces.PossibleLossOfData;
import interfaces.Synchronizable;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;

import main.Logger;

import model.MainFrameManager;
import model.SpacePlanning;

import verifier.IntegerInputVerifier;

/**
 * Screen for the inputs of the space planning factors.
 */
public class SpacePlanningPanel
    extends JPanel
    implements Synchronizable
    , NeedValidation
    , PossibleLossOfData
    , InvalidTextInput
    , Observer
{
	private static final long serialVersionUID = 1L;
	private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    /**
     * Each help button opens a fixed explanatory text through HelpDialog. The region button's
     * field is declared further down, next to the area counters.
     */
    private HelpButton crowdedStandingHelpButton;
    private HelpButton standingHelpButton;
    private HelpButton sittingHelpButton;
    private HelpButton sizeHelpButton;
    private HelpButton timeHelpButton;
    /**
     * Five inputs (time, extension, area, area size, reachable) are editable, carry an integer
     * verifier and are saved. The sitting, standing and crowded-standing fields are read-only
     * results computed from the time field and are never saved.
     */
    private JTextField reachableTextField;
    private JTextField areaSizeTextField;
    private JTextField areaTextField;
    private JTextField extensionTextField;
    private JTextField crowdedStandingTextField;
    private JTextField standingTextField;
    private JTextField sittingTextField;
    private JTextField timeTextField;
    private JLabel jLabel10;
    private JLabel jLabel9;
    private JLabel jLabel8;
    private JLabel jLabel7;
    private JLabel jLabel6;
    
    /**
     * Default constructor
     */
    public SpacePlanningPanel()
    {
    	// initGUI must run first, because customInitGUI attaches the verifier and listener to the
    	// text fields that initGUI creates.
    	initGUI();
    	customInitGUI();
    	SpacePlanning.getInstance().addObserver(this);//Warning!!! - Not safe - can be called with a partially constructed object!! - but we can be sure, that it will not happen here.
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		// Removes this panel from the model's observer list when the garbage collector finalizes
		// it, then lets the superclass finalize.
		SpacePlanning.getInstance().deleteObserver(this);
		super.finalize();
	}
    
    private void customInitGUI()
    {
        // One verifier instance, built with the bounds 0 and Integer.MAX_VALUE, is shared by the
        // five editable fields. The read-only derived fields get no verifier.
        IntegerInputVerifier verifier = new IntegerInputVerifier(0
        	, Integer.MAX_VALUE);
        
        timeTextField.setInputVerifier(verifier);
        extensionTextField.setInputVerifier(verifier);
        areaTextField.setInputVerifier(verifier);
        areaSizeTextField.setInputVerifier(verifier);
        reachableTextField.setInputVerifier(verifier);
        
        // Only insert and remove events are forwarded, so every keystroke, deletion or setText on
        // the time field recomputes the three derived fields, including the setText calls made by
        // restoreValues.
        DocumentAdapter docAdap = new DocumentAdapter()
        {
            @Override
			public void insertUpdate(DocumentEvent de) {SpacePlanningPanel.this.timeTextFieldUpdateOccured();}
            @Override
			public void removeUpdate(DocumentEvent de) {SpacePlanningPanel.this.timeTextFieldUpdateOccured();}
        };
        
        timeTextField.getDocument().addDocumentListener(docAdap);
    }
    
    /**
     * Generates the gui and initializes it
     */
    private void initGUI()
    {
        try
        {
        	// With GroupLayout, the horizontal and vertical groups built below place every
        	// component, so no component is added with add().
        	GroupLayout thisLayout = new GroupLayout(this);
        	setLayout(thisLayout);
        	setPreferredSize(new java.awt.Dimension(564, 308));
        	setFont(new java.awt.Font("Verdana",Font.BOLD,12));
        	{
        		jLabel1 = new JLabel();
        		jLabel1.setText("Hilfsfrist auf dem Veranstaltungsgel\u00E4nde:");
        		jLabel1.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        	}
        	{
        		jLabel2 = new JLabel();
        		jLabel2.setText("Maximale Wachbezirksgr\u00F6\u00DFe:");
        		jLabel2.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        	}
        	{
        		jLabel3 = new JLabel();
        		jLabel3.setText("Publikum sitzend:");
        		jLabel3.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        	}
        	{
        		jLabel4 = new JLabel();
        		jLabel4.setText("Publikum stehend:");
        		jLabel4.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        	}
        	{
        		jLabel5 = new JLabel();
        		jLabel5.setText("Publikum gedr\u00E4ngt stehend:");
        		jLabel5.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        	}
        	{
        		jLabel6 = new JLabel();
        		jLabel6.setText("Vergr\u00F6\u00DFerung durch Nutzung von R\u00E4dern, Kr\u00E4dern:");
        		jLabel6.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        	}
        	{
        		jLabel7 = new JLabel();
        		jLabel7.setText("Einteilung des Gel\u00E4ndes in Wachbezirke nach:");
        		jLabel7.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        	}
        	{
        		// Sits in the row whose label introduces the three area counters listed beneath
        		// it.
        		regionHelpButton = new HelpButton();
        		regionHelpButton.setText("?");
        		regionHelpButton.addActionListener(new ActionListener()
        		{
        			@Override
					public void actionPerformed(ActionEvent evt)
        			{
        				SpacePlanningPanel.this.regionHelpButtonActionPerformed(evt);
        			}
        		});
        	}
        	{
        		jLabel8 = new JLabel();
        		jLabel8.setText("Bauabschnitten mit (Brand-) Abschottung:");
        		jLabel8.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        	}
        	{
        		jLabel9 = new JLabel();
        		jLabel9.setText("maximaler Wachbezirksgr\u00F6\u00DFen:");
        		jLabel9.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        	}
        	{
        		jLabel10 = new JLabel();
        		jLabel10.setText("Ber\u00FCcksichtigung der verkehrlichen Erreichbarkeit:");
        		jLabel10.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        	}
        	{
        		// The default of 5 minutes matches the derived defaults of 500, 250 and 125 set
        		// below, which are the same 100, 50 and 25 per-minute factors that
        		// timeTextFieldUpdateOccured applies.
        		timeTextField = new JTextField();
        		timeTextField.setText("5");
        		timeTextField.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        		timeTextField.setHorizontalAlignment(JTextField.TRAILING);
        	}
        	{
        		sittingTextField = new JTextField();
        		sittingTextField.setText("500");
        		sittingTextField.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        		sittingTextField.setHorizontalAlignment(JTextField.TRAILING);
        		// Not editable and drawn without a border, so it reads as a computed value. Its
        		// text changes only here and in timeTextFieldUpdateOccured.
        		sittingTextField.setEditable(false);
        		sittingTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        	}
        	{
        		standingTextField = new JTextField();
        		standingTextField.setText("250");
        		standingTextField.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        		standingTextField.setHorizontalAlignment(JTextField.TRAILING);
        		standingTextField.setEditable(false);
        		standingTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        	}
        	{
        		crowdedStandingTextField = new JTextField();
        		crowdedStandingTextField.setText("125");
        		crowdedStandingTextField.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        		crowdedStandingTextField.setHorizontalAlignment(JTextField.TRAILING);
        		crowdedStandingTextField.setEditable(false);
        		crowdedStandingTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        	}
        	{
        		// The remaining inputs start at 0. With all three area counters at 0,
        		// valuesAreValid returns false until the user enters at least one area.
        		extensionTextField = new JTextField();
        		extensionTextField.setText("0");
        		extensionTextField.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        		extensionTextField.setHorizontalAlignment(JTextField.TRAILING);
        	}
        	{
        		areaTextField = new JTextField();
        		areaTextField.setText("0");
        		areaTextField.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        		areaTextField.setHorizontalAlignment(JTextField.TRAILING);
        	}
        	{
        		areaSizeTextField = new JTextField();
        		areaSizeTextField.setText("0");
        		areaSizeTextField.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        		areaSizeTextField.setHorizontalAlignment(JTextField.TRAILING);
        	}
        	{
        		reachableTextField = new JTextField();
        		reachableTextField.setText("0");
        		reachableTextField.setFont(new java.awt.Font("Verdana",Font.PLAIN,12));
        		reachableTextField.setHorizontalAlignment(JTextField.TRAILING);
        	}
        	{
        		timeHelpButton = new HelpButton();
        		timeHelpButton.setText("helpButton1");
        		timeHelpButton.addActionListener(new ActionListener()
        		{
        			@Override
					public void actionPerformed(ActionEvent evt)
        			{
        				SpacePlanningPanel.this.timeHelpButtonActionPerformed(evt);
        			}
        		});
        	}
        	{
        		sizeHelpButton = new HelpButton();
        		sizeHelpButton.setText("helpButton1");
        		sizeHelpButton.addActionListener(new ActionListener()
        		{
        			@Override
					public void actionPerformed(ActionEvent evt)
        			{
        				SpacePlanningPanel.this.sizeHelpButtonActionPerformed(evt);
        			}
        		});
        	}
        	{
        		sittingHelpButton = new HelpButton();
        		sittingHelpButton.setText("?");
        		sittingHelpButton.addActionListener(new ActionListener()
        		{
        			@Override
					public void actionPerformed(ActionEvent evt)
        			{
        				SpacePlanningPanel.this.sittingHelpButtonActionPerformed(evt);
        			}
        		});
        	}
        	{
        		standingHelpButton = new HelpButton();
        		standingHelpButton.setText("?");
        		standingHelpButton.addActionListener(new ActionListener()
        		{
        			@Override
					public void actionPerformed(ActionEvent evt)
        			{
        				SpacePlanningPanel.this.standingHelpButtonActionPerformed(evt);
        			}
        		});
        	}
        	{
        		crowdedStandingHelpButton = new HelpButton();
        		crowdedStandingHelpButton.setText("?");
        		crowdedStandingHelpButton.addActionListener(new ActionListener()
        		{
        			@Override
					public void actionPerformed(ActionEvent evt)
        			{
        				SpacePlanningPanel.this.crowdedStandingHelpButtonActionPerformed(evt);
        			}
        		});
        	}
        	// Lays out ten rows from top to bottom, each aligned on its baseline with a preferred
        	// height of 23. The jLabel2 and jLabel7 rows hold only a label and a help button, and
        	// the rows for jLabel6, jLabel8, jLabel9 and jLabel10 have no help button.
        	thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
        		.addContainerGap()
        		.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
        			.addComponent(jLabel1, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        			.addComponent(timeTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        			.addComponent(timeHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
        		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        		.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
        			.addComponent(jLabel2, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        			.addComponent(sizeHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
        		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        		.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
        			.addComponent(jLabel3, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        			.addComponent(sittingTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        			.addComponent(sittingHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
        		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        		.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
        			.addComponent(jLabel4, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        			.addComponent(standingTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        			.addComponent(standingHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
        		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        		.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
        			.addComponent(jLabel5, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        			.addComponent(crowdedStandingTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        			.addComponent(crowdedStandingHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
        		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        		.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
        			.addComponent(jLabel6, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        			.addComponent(extensionTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
        		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        		.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
        			.addComponent(jLabel7, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        			.addComponent(regionHelpButton, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
        		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        		.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
        			.addComponent(jLabel8, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        			.addComponent(areaTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
        		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        		.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
        			.addComponent(jLabel9, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        			.addComponent(areaSizeTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
        		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        		.addGroup(thisLayout.createParallelGroup(Alignment.BASELINE)
        			.addComponent(jLabel10, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        			.addComponent(reachableTextField, Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
        		.addContainerGap());
        	// Builds three columns. In the label column, jLabel1, jLabel2 and jLabel7 start at the
        	// left edge with width 370, and the other labels are indented by a gap of 30 with
        	// width 340, so both end at 370. The text field column can grow from 115 up to
        	// Short.MAX_VALUE, and the help button column stays at preferred size.
        	thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
        		.addContainerGap()
        		.addGroup(thisLayout.createParallelGroup()
        			.addComponent(jLabel2, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 370, GroupLayout.PREFERRED_SIZE)
        			.addComponent(jLabel1, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 370, GroupLayout.PREFERRED_SIZE)
        			.addComponent(jLabel7, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 370, GroupLayout.PREFERRED_SIZE)
        			.addGroup(thisLayout.createSequentialGroup()
        				.addGap(30)
        				.addGroup(thisLayout.createParallelGroup()
        					.addComponent(jLabel10, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 340, GroupLayout.PREFERRED_SIZE)
        					.addComponent(jLabel9, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 340, GroupLayout.PREFERRED_SIZE)
        					.addComponent(jLabel8, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 340, GroupLayout.PREFERRED_SIZE)
        					.addComponent(jLabel6, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 340, GroupLayout.PREFERRED_SIZE)
        					.addComponent(jLabel5, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 340, GroupLayout.PREFERRED_SIZE)
        					.addComponent(jLabel4, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 340, GroupLayout.PREFERRED_SIZE)
        					.addComponent(jLabel3, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 340, GroupLayout.PREFERRED_SIZE))))
        		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        		.addGroup(thisLayout.createParallelGroup()
        			.addComponent(reachableTextField, Alignment.LEADING, 0, 115, Short.MAX_VALUE)
        			.addComponent(areaSizeTextField, Alignment.LEADING, 0, 115, Short.MAX_VALUE)
        			.addComponent(areaTextField, Alignment.LEADING, 0, 115, Short.MAX_VALUE)
        			.addComponent(extensionTextField, Alignment.LEADING, 0, 115, Short.MAX_VALUE)
        			.addComponent(crowdedStandingTextField, Alignment.LEADING, 0, 115, Short.MAX_VALUE)
        			.addComponent(standingTextField, Alignment.LEADING, 0, 115, Short.MAX_VALUE)
        			.addComponent(sittingTextField, Alignment.LEADING, 0, 115, Short.MAX_VALUE)
        			.addComponent(timeTextField, Alignment.LEADING, 0, 115, Short.MAX_VALUE))
        		.addGap(0, 17, GroupLayout.PREFERRED_SIZE)
        		.addGroup(thisLayout.createParallelGroup()
        			.addComponent(crowdedStandingHelpButton, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        			.addComponent(standingHelpButton, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        			.addComponent(sittingHelpButton, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        			.addComponent(sizeHelpButton, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        			.addComponent(timeHelpButton, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        			.addComponent(regionHelpButton, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
        		.addContainerGap());
        	// Gives all text fields and labels one common height, so the rows stay aligned even
        	// when one component would prefer to be taller. The help buttons are not linked.
        	thisLayout.linkSize(SwingConstants.VERTICAL, new Component[] {reachableTextField, areaSizeTextField, areaTextField, extensionTextField, crowdedStandingTextField, standingTextField, sittingTextField, timeTextField, jLabel1, jLabel2, jLabel3, jLabel4, jLabel5, jLabel6, jLabel7, jLabel8, jLabel9, jLabel10});
        }
        catch (Exception e)
        {
        	// Any exception while building the layout is only logged, so construction continues
        	// with whatever components were created by then.
        	Logger.getInstance().log(e);
        }
    }
    
    /**
     * Reads the time as whole minutes and writes minutes*100, minutes*50 and minutes*25 into the
     * sitting, standing and crowded-standing fields. For example, 5 gives 500, 250 and 125, and 12
     * gives 1200, 600 and 300.
     */
    private void timeTextFieldUpdateOccured()
    {
		try
        {
    		// Empty or non-numeric text makes parseInt throw, and the update is skipped. This
    		// happens briefly during setText, which removes the old content before inserting the
    		// new. Minutes above Integer.MAX_VALUE/100 wrap around in int multiplication.
    		int minutes = Integer.parseInt(timeTextField.getText());
    		
    		sittingTextField.setText("" + minutes * 100);
    		standingTextField.setText("" + minutes * 50);
    		crowdedStandingTextField.setText("" + minutes * 25);
		}
        catch (Exception e)
        {
            /*non-numeric input leaves the derived fields unchanged*/
        }
    }
    
    /**
     * Help texts are built from fragments joined with HelpDialog.lineSep and may contain <br>
     * breaks.
     */
    private void timeHelpButtonActionPerformed(ActionEvent evt)
    {
		HelpDialog.show("eigene Festlegung des lokalen Schutzziels<br>" +
			HelpDialog.lineSep + "Einheit ist Minuten");
    }
    
    private void sizeHelpButtonActionPerformed(ActionEvent evt)
    {
		HelpDialog.show("Festlegung der maximalen Wachbezirksgr\u00F6\u00DFe nach der" +
			HelpDialog.lineSep + "Bewegungsgeschwindigkeit von Sanit\u00E4tstrupps<br>" +
			HelpDialog.lineSep + "alle Einheiten in Metern");
    }
    
    /**
     * The three audience help texts state the same per-minute multipliers of 100, 50 and 25 that
     * timeTextFieldUpdateOccured applies, so changing a factor means changing it in both places.
     */
    private void sittingHelpButtonActionPerformed(ActionEvent evt)
    {
		HelpDialog.show("Hilfsfrist auf dem Veranstaltungsgel\u00E4nde * 100 m/min");
    }
    
    private void standingHelpButtonActionPerformed(ActionEvent evt)
    {
		HelpDialog.show("Hilfsfrist auf dem Veranstaltungsgel\u00E4nde * 50 m/min");
    }
    
    private void crowdedStandingHelpButtonActionPerformed(ActionEvent evt)
    {
		HelpDialog.show("Hilfsfrist auf dem Veranstaltungsgel\u00E4nde * 25 m/min");
    }
    
    /**
     * Explains the meaning of the three area counters placed under the jLabel7 heading.
     */
    private void regionHelpButtonActionPerformed(ActionEvent evt)
    {
		HelpDialog.show("Mit Wachbezirken ist die Anzahl der Bereiche der Veranstaltung gemeint, die sich auf Grund " +
			"der Topographie, Gliederung, etc. ergeben");
    }
    
    /* (non-Javadoc)
	 * @see interfaces.Synchronizable#saveValues()
	 */
	@Override
	public void saveValues()
	{
		// Writes the five editable values to the model in the order time, extension, areas, area
		// size, reachable. The audience fields are not stored because they follow from the time.
		// All arguments are parsed before the call, so any non-integer text makes Integer.parseInt
		// throw NumberFormatException and nothing is written.
		SpacePlanning.getInstance().setFactors
		(
			Integer.parseInt(timeTextField.getText()),
			Integer.parseInt(extensionTextField.getText()),
			Integer.parseInt(areaTextField.getText()),
			Integer.parseInt(areaSizeTextField.getText()),
			Integer.parseInt(reachableTextField.getText())
		);
		
		// Sums the three area counters into the number of security areas handed to
		// MainFrameManager. For example, 2, 1 and 0 give 3.
		int number = Integer.parseInt(areaTextField.getText()) +
			Integer.parseInt(areaSizeTextField.getText()) +
			Integer.parseInt(reachableTextField.getText());
		
		MainFrameManager.getInstance().setSecurityAreas(number);
		
		// Records the saved total as the baseline that isLossOfDataPossible compares later edits
		// against.
		oldNumberOfAreas = number;
	}
    
    /* (non-Javadoc)
	 * @see interfaces.Synchronizable#restoreValues()
	 */
	@Override
	public void restoreValues()
	{
		// Copies the model's string values into the five editable fields. Setting the time text
		// also refreshes the derived fields through the document listener.
		SpacePlanning spacePlanning = SpacePlanning.getInstance();
		
		timeTextField.setText(spacePlanning.getTimeString());
		extensionTextField.setText(spacePlanning.getExtensionString());
		areaTextField.setText(spacePlanning.getAreasString());
		areaSizeTextField.setText(spacePlanning.getAreaSizeString());
		reachableTextField.setText(spacePlanning.getReachableString());
		
		// Resets the baseline to the restored total, so a decrease is judged against what the
		// model holds rather than against earlier edits. verifiedNumberOfAreas keeps its value
		// here.
		oldNumberOfAreas =
			Integer.parseInt(areaTextField.getText()) +
			Integer.parseInt(areaSizeTextField.getText()) +
			Integer.parseInt(reachableTextField.getText());
	}
	
	/* (non-Javadoc)
	 * @see interfaces.NeedValidation#valuesAreValid()
	 */
	@Override
	public boolean valuesAreValid()
	{
		//at least one security area is required
		if
		(
			Integer.parseInt(areaTextField.getText()) +
			Integer.parseInt(areaSizeTextField.getText()) +
			Integer.parseInt(reachableTextField.getText())
				> 0
		)
			return true;
		else
			return false;
	}
	
	/* (non-Javadoc)
	 * @see interfaces.NeedValidation#getErrorMessage()
	 */
	@Override
	public String getErrorMessage()
	{
		return "Es muss mindestens ein Wachbezirk angegeben werden!";
	}
    
    /**
     * Area total at the last save or restore. It starts at 0, so before either has run, no
     * non-negative total counts as a decrease.
     */
    private int oldNumberOfAreas = 0;
    private HelpButton regionHelpButton;
    
    /**
     * Total seen by the previous isLossOfDataPossible call, so that each decreased total is
     * reported only once.
     */
    private int verifiedNumberOfAreas = 0;

	/* (non-Javadoc)
	 * @see interfaces.PossibleLossOfData#isLossOfDataPossible()
	 */
	@Override
	public boolean isLossOfDataPossible()
	{
		//reports a decrease only once for the same number of areas
		int numberOfAreas =
			Integer.parseInt(areaTextField.getText()) +
			Integer.parseInt(areaSizeTextField.getText()) +
			Integer.parseInt(reachableTextField.getText());
		
		// True only when the total has changed since the previous check and is below the baseline.
		// With a baseline of 5, a check at 3 returns true and stores 3, a second check at 3
		// returns false, a check at 4 returns true, and a check at 6 returns false. The total is
		// stored even when false is returned.
		boolean result = numberOfAreas != verifiedNumberOfAreas
			&& numberOfAreas < oldNumberOfAreas;
		
		verifiedNumberOfAreas = numberOfAreas;
		
		return result;
	}

	/* (non-Javadoc)
	 * @see interfaces.PossibleLossOfData#getInformationMessage()
	 */
	@Override
	public String getInformationMessage()
	{
		return "Es gehen eingegebene Daten verloren, wenn sie weniger Wachbezirke als vorher eingeben";
	}

	/* (non-Javadoc)
	 * @see interfaces.InvalidTextInput#invalidInput()
	 */
	@Override
	public boolean invalidInput()
	{
		// Returns true when any of the five editable fields fails its verifier. The && chain stops
		// at the first failing field, so later verifiers are not consulted, and the derived fields
		// are never checked.
		if
		(
			timeTextField.getInputVerifier().verify(timeTextField) &&
			extensionTextField.getInputVerifier().verify(extensionTextField) &&
			areaTextField.getInputVerifier().verify(areaTextField) &&
			areaSizeTextField.getInputVerifier().verify(areaSizeTextField) &&
			reachableTextField.getInputVerifier().verify(reachableTextField)
		)
			return false;
		else
			return true;
	}

	/* (non-Javadoc)
	 * @see interfaces.InvalidTextInput#getInvalidTextInputMessage()
	 */
	@Override
	public String getInvalidTextInputMessage()
	{
		return "Es existieren noch ungültige Eingaben!";
	}
	
	@Override
	public void update(Observable o, Object arg)
	{
		// A notification from a SpacePlanning model reloads all five editable fields, overwriting
		// any unsaved edits on this panel. Notifications from other Observable types are ignored.
		if(o instanceof SpacePlanning)
			restoreValues();
	}
}
