/*
 * Shows six read-only staffing and equipment counts derived from the sums DefensePlanning reports,
 * and keeps them current as an observer. The constructor builds the layout, fills the fields from
 * the current sums, and registers with DefensePlanning and the Result singleton at once. It
 * registers with the MainFrameManager singleton only after a 100 ms timer delay. update then
 * branches on the notifier: DefensePlanning changes and MainFrameManager messages that carry a
 * "panels" key recompute the counts, while Result notifications overwrite the fields with Result's
 * stored strings. finalize removes the panel from all three observer lists.
 */
package gui;

import interfaces.Synchronizable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import main.CommonFunctions;
import main.Logger;

import model.DefensePlanning;
import model.MainFrameManager;
import model.Result;

/**
 * The public saveValues and restoreValues are the panel's link to the Result singleton, and update
 * calls restoreValues itself whenever Result notifies.
 */
public class ResultPanel extends JPanel implements Observer, Synchronizable {

	private static final long serialVersionUID = 1L;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	/**
	 * Six output fields, one per label. Each starts as "0" and shows whatever resetTextFields or
	 * restoreValues wrote last.
	 */
	private JTextField rettSanTextField;
	private JTextField rtwTextField;
	private JTextField ktwTextField;
	private JTextField sanHelferTextField;
	private JTextField rettAssTextField;
	private JTextField emergencyDocTextField;
	private JLabel jLabel6;
	
	/**
	 * initGUI must come first because resetTextFields writes into the text fields it creates.
	 * Observers are registered last, so no notification can reach the panel before its fields
	 * exist.
	 */
	public ResultPanel() {
		super();
		initGUI();
		resetTextFields();
		customInitGUI();
	}

	/**
	 * Initlizes GUI components that could not be
	 * initialized with initGUI().
	 */
	private void customInitGUI() {
		//observers
		DefensePlanning.addStaticObserver(this);
		// Result notifications lead update to call restoreValues, so the stored strings replace
		// the computed counts.
		Result.getInstance().addObserver(this);
		// A one-shot java.util.Timer defers the MainFrameManager registration by 100 milliseconds.
		// The task runs on the timer's own background thread, not on the Swing event thread.
		final Timer t = new Timer();
		t.schedule(new TimerTask(){
			@Override
			public void run() {
				//register with MainFrameManager after a short delay
				addToMainFrameManagerObserver();
				// the one task is done, so the timer's thread ends
				t.cancel();
			}}, 100);
	}
	
	/**
	 * Called only from the timer task scheduled in customInitGUI.
	 */
	private void addToMainFrameManagerObserver() {
		MainFrameManager.getInstance().addObserver(this);
	}
	
	/**
	 * Delete observers.
	 * 
	 */
	@Override
	protected void finalize() throws Throwable {
		// Undoes the three registrations made in customInitGUI: DefensePlanning through its static
		// observer list, the other two through their singleton instances.
		DefensePlanning.deleteStaticObserver(this);
		MainFrameManager.getInstance().deleteObserver(this);
		Result.getInstance().deleteObserver(this);
		super.finalize();
	}
	
	/**
	 * Builds a two-column GroupLayout: a fixed 138-pixel label column and a field column that
	 * prefers 201 pixels and stretches with the panel. Any exception thrown while building is
	 * handed to Logger.
	 */
	private void initGUI() {
		try {
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			// Only a preferred size; the field column still grows when the parent gives the panel
			// more width.
			this.setPreferredSize(new Dimension(381, 186));
			
			jLabel1 = new JLabel();
			jLabel1.setText("Notärzte:");
			jLabel1.setFont(new Font("Verdana",Font.PLAIN,12));
			
			jLabel2 = new JLabel();
			jLabel2.setText("Rettungsassistenten:");
			jLabel2.setFont(new Font("Verdana",Font.PLAIN,12));
			
			jLabel3 = new JLabel();
			jLabel3.setText("Rettungssanitäter:");
			jLabel3.setFont(new Font("Verdana",Font.PLAIN,12));
			
			jLabel4 = new JLabel();
			jLabel4.setText("Sanitätshelfer:");
			jLabel4.setFont(new Font("Verdana",Font.PLAIN,12));
			
			jLabel5 = new JLabel();
			jLabel5.setText("KTW-Ausstattungen:");
			jLabel5.setFont(new Font("Verdana",Font.PLAIN,12));
			
			jLabel6 = new JLabel();
			jLabel6.setText("RTW-Ausstattungen:");
			jLabel6.setFont(new Font("Verdana",Font.PLAIN,12));
			
			// Every field is read-only, borderless and right-aligned, so the numbers read as a
			// right-justified column rather than as inputs.
			ktwTextField = new JTextField();
			ktwTextField.setText("0");
			ktwTextField.setFont(new Font("Verdana",Font.PLAIN,12));
			ktwTextField.setHorizontalAlignment(SwingConstants.TRAILING);
			ktwTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			ktwTextField.setEditable(false);
			
			rtwTextField = new JTextField();
			rtwTextField.setText("0");
			rtwTextField.setFont(new Font("Verdana",Font.PLAIN,12));
			rtwTextField.setHorizontalAlignment(SwingConstants.TRAILING);
			rtwTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			rtwTextField.setEditable(false);
			
			rettAssTextField = new JTextField();
			rettAssTextField.setText("0");
			rettAssTextField.setFont(new Font("Verdana",Font.PLAIN,12));
			rettAssTextField.setHorizontalAlignment(SwingConstants.TRAILING);
			rettAssTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			rettAssTextField.setEditable(false);
			
			rettSanTextField = new JTextField();
			rettSanTextField.setText("0");
			rettSanTextField.setFont(new Font("Verdana",Font.PLAIN,12));
			rettSanTextField.setHorizontalAlignment(SwingConstants.TRAILING);
			rettSanTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			rettSanTextField.setEditable(false);
			
			sanHelferTextField = new JTextField();
			sanHelferTextField.setText("0");
			sanHelferTextField.setFont(new Font("Verdana",Font.PLAIN,12));
			sanHelferTextField.setHorizontalAlignment(SwingConstants.TRAILING);
			sanHelferTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			sanHelferTextField.setEditable(false);
			
			emergencyDocTextField = new JTextField();
			emergencyDocTextField.setText("0");
			emergencyDocTextField.setFont(new Font("Verdana",Font.PLAIN,12));
			emergencyDocTextField.setHorizontalAlignment(SwingConstants.TRAILING);
			emergencyDocTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			emergencyDocTextField.setEditable(false);
			
			// Vertical group: six rows from top to bottom in the order jLabel1 to jLabel6, each
			// row pairing a label with its field on a common baseline at a preferred height of 22.
			thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addComponent(emergencyDocTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
	
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel2, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addComponent(rettAssTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel3, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
				.addComponent(rettSanTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))

			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel4, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
				.addComponent(sanHelferTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))

			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel5, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
				.addComponent(ktwTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel6, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
				.addComponent(rtwTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
				.addContainerGap());
			
			// Labels are listed in reverse order but share one leading-aligned column. The
			// UNRELATED gap separates them from the field column, whose minimum of 0 and maximum
			// of Short.MAX_VALUE let the fields shrink or stretch.
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
				.addContainerGap()
					.addGroup(thisLayout.createParallelGroup()
				.addComponent(jLabel6, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
				.addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
				.addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
				.addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
				.addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
				.addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(thisLayout.createParallelGroup()
				.addComponent(rtwTextField, GroupLayout.Alignment.LEADING, 0, 201, Short.MAX_VALUE)
				.addComponent(ktwTextField, GroupLayout.Alignment.LEADING, 0, 201, Short.MAX_VALUE)
				.addComponent(sanHelferTextField, GroupLayout.Alignment.LEADING, 0, 201, Short.MAX_VALUE)
				.addComponent(rettSanTextField, GroupLayout.Alignment.LEADING, 0, 201, Short.MAX_VALUE)
				.addComponent(rettAssTextField, GroupLayout.Alignment.LEADING, 0, 201, Short.MAX_VALUE)
				.addComponent(emergencyDocTextField, GroupLayout.Alignment.LEADING, 0, 201, Short.MAX_VALUE))
				.addContainerGap());
			// Gives all twelve components the same height, so each label stays level with its
			// field.
			thisLayout.linkSize(SwingConstants.VERTICAL, new Component[] {rtwTextField, ktwTextField, sanHelferTextField, rettSanTextField, rettAssTextField, emergencyDocTextField, jLabel4, jLabel3, jLabel2, jLabel1, jLabel5, jLabel6});
			
		} catch (Exception e) {
			Logger.getInstance().log(e);
		}
	}
	
	/**
	 * Recomputes every field from the six DefensePlanning sums, rounding up where a half is
	 * involved. Example with intensive 3, therapy 5, rest 4, opForce 2, medForce 1, emForces 1:
	 * doctors ceil(1.5)=2, RettAss 3+1=4, RettSan ceil(2.5+3+1+2)=9, SanHelfer ceil(2+2.5+1)=6,
	 * KTW 5, RTW 3.
	 */
	private void resetTextFields() {
		int intensive = DefensePlanning.sumIntensive();
		int therapy = DefensePlanning.sumTherapy();
		int rest = DefensePlanning.sumRest();
		int opForce = DefensePlanning.sumOperationForces();
		int medForce = DefensePlanning.sumMedicalForces();
		int emForces = DefensePlanning.sumEmergency();
		
		// Half of the intensive count, rounded up: 0 gives 0, 1 gives 1, 4 gives 2.
		int emergencyDoctors = (int)Math.ceil(intensive*0.5);
		emergencyDocTextField.setText(new StringBuilder().append(emergencyDoctors).toString());
		
		int rettAss = intensive+emForces;
		rettAssTextField.setText(new StringBuilder().append(rettAss).toString());

		// Math.ceil applies to the whole sum, and only therapy's half can leave a fraction, so an
		// odd therapy count adds one more after rounding.
		int rettSan = (int)Math.ceil(therapy*0.5+intensive+emForces+opForce);
		rettSanTextField.setText(new StringBuilder().append(rettSan).toString());

		// rest and therapy are halved before adding. If exactly one of them is odd, the sum ends
		// in .5 and rounds up; if both are odd, their halves already add to a whole number, as
		// with 3 and 5 giving 4.
		int sanHelfer = (int)Math.ceil(rest*0.5+therapy*0.5+medForce);
		sanHelferTextField.setText(new StringBuilder().append(sanHelfer).toString());
		
		// The KTW and RTW counts are the therapy and intensive sums, taken unchanged.
		ktwTextField.setText(new StringBuilder().append(therapy).toString());
		
		rtwTextField.setText(new StringBuilder().append(intensive).toString());
	}

	/**
	 * Ignores any notification whose argument is not a String. The remaining branches are tested
	 * in order, and a notifier of any other type changes nothing.
	 */
	public void update(Observable o, Object arg) {
		if(!(arg instanceof String))
			return;
		
		// DefensePlanning instances
		if(o == null && ((String)arg).compareTo("DefensePlanning.instances") == 0) {
			// A null Observable sending exactly "DefensePlanning.instances" makes the panel
			// register itself with the DefensePlanning instances, whose later notifications then
			// take the next branch.
			DefensePlanning.addObserverToInstances(this);
		// DefensePlanning: forces
		} else if (o instanceof DefensePlanning) {
			resetTextFields();
		// MainFrameManager: panels have changed
		} else if (o instanceof MainFrameManager) {
			// get arguments
			HashMap<String, String> args = CommonFunctions.splitArguments((String)arg);
			// The message is split into key-value pairs, and only a "panels" key triggers a
			// recompute; other MainFrameManager messages are ignored.
			if(args.containsKey("panels"))
				// reset text fields
				resetTextFields();
		} else if (o instanceof Result) {
			//restore values
			restoreValues();
		}
	}
	
	/**
	 * Saves the factors in Results.
	 * 
	 */
	public void saveValues() {
		// Reads nothing from the text fields, because Result.setFactors is called without
		// arguments.
		Result.getInstance().setFactors();
	}
	
	/**
	 * Restores values from Result.
	 * 
	 */
	public void restoreValues() {
		// Copies Result's six stored strings over the computed values in order. Any exception is
		// caught and discarded, so fields set before it keep their new text and the rest keep
		// their old text.
		try{
			Result result = Result.getInstance();
			emergencyDocTextField.setText(result.getEmergencyDoctorsString());
			rettAssTextField.setText(result.getRettAssString());
			rettSanTextField.setText(result.getRettSanString());
			sanHelferTextField.setText(result.getSanHelfString());
			ktwTextField.setText(result.getKtwString());
			rtwTextField.setText(result.getRtwString());
		}catch(Exception e){};
	}

}
