/*
 * Modal dialog that edits the risk values for one index through a RiskPanel, with Cancel and OK
 * buttons below it. The constructor builds the layout, loads the panel's stored values and marks
 * them confirmed. OK validates the input, may ask for confirmation, then saves and closes; Cancel
 * closes without saving. run shows the dialog, blocks until it closes, then detaches the panel
 * from the Risk object for that index.
 */
package gui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import main.CommonFunctions;
import main.Logger;
import model.Risk;

/**
 * Implements Runnable so a caller can show the dialog through run, which cleans up the panel's
 * observer registration after the modal dialog returns.
 */
public class RiskDialog extends JDialog implements Runnable{

	private static final long serialVersionUID = 1L;
	private int model_index;
	private RiskPanel riskPanel;
	private JButton cancelButton;
	private JButton okButton;
	private JPanel buttonPanel;
	
	public RiskDialog(JFrame frame, int index) {
		super(frame);
		// Must be set before initGUI, because initGUI passes it to the RiskPanel.
		model_index = index;
		initGUI();
		customInitGUI(); 
	}

	private void customInitGUI() {
		setIconImage(CommonFunctions.loadImage("/images/logo_vfdb.png", 64, 64));
		// getSize returns the 512 by 323 set at the end of initGUI, so the dialog can grow but
		// cannot shrink below its opening size.
		setMinimumSize(getSize());
		//title
		setTitle("Risiko-Faktor für Wachbezirk "+model_index+" ändern");
		//get Information From Model
		riskPanel.restoreValues();
		//mark the restored values as confirmed
		riskPanel.setConfirmed();
	}
	
	private void initGUI() {
		try {
			riskPanel = new RiskPanel(model_index);
			buttonPanel = new JPanel();
			FlowLayout buttonPanelLayout = new FlowLayout();
			// Right-aligned FlowLayout. Cancel is added first, so it sits to the left of OK.
			buttonPanelLayout.setAlignment(FlowLayout.RIGHT);
			buttonPanel.setLayout(buttonPanelLayout);
			{
				cancelButton = new JButton();
				buttonPanel.add(cancelButton);
				cancelButton.setText("Abbrechen");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						cancelButtonActionPerformed(evt);
					}
				});
			}
			{
				okButton = new JButton();
				buttonPanel.add(okButton);
				okButton.setText("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						okButtonActionPerformed(evt);
					}
				});
			}
			GroupLayout thisLayout = new GroupLayout(getContentPane());
			getContentPane().setLayout(thisLayout);
			thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
			    .addComponent(riskPanel, 0, 247, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
				.addContainerGap());
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
				.addGroup(thisLayout.createParallelGroup()
					.addComponent(riskPanel, GroupLayout.Alignment.LEADING, 0, 500, Short.MAX_VALUE)
					.addComponent(buttonPanel, GroupLayout.Alignment.LEADING, 0, 500, Short.MAX_VALUE))
				.addContainerGap());
			
			// Modal, so the setVisible(true) call in run blocks until the dialog is disposed or
			// hidden.
			setModal(true);
			this.setSize(512, 323);
		} catch (Exception e) {
			Logger.getInstance().log(e);
		}
	}
	
	private void cancelButtonActionPerformed(ActionEvent evt) {
		this.dispose();
	}
	
	private void okButtonActionPerformed(ActionEvent evt) {
		// if input invalid
		if(riskPanel.invalidInput()){
			// Shows the panel's error text and saves nothing, so the user can correct the input in
			// the still-open dialog.
			JOptionPane.showMessageDialog(this, riskPanel.getInvalidTextInputMessage(), "Eingabe-Fehler", JOptionPane.ERROR_MESSAGE);
			// wait for another click on ok
			return;
		}else if(riskPanel.confirmationNeeded()){
			// "Abbrechen" is listed first, and options[1], "OK", is preselected as the default
			// button.
			Object[] options = {"Abbrechen","OK"}; 
			int n = JOptionPane.showOptionDialog(this,
								riskPanel.getMessage(),
							    "Achtung",
							    JOptionPane.YES_NO_OPTION,
							    JOptionPane.QUESTION_MESSAGE,
							    null,
							    options,
							    options[1]);
			// Only "OK" (index 1) goes on to saving. "Abbrechen" and closing the confirmation
			// window (CLOSED_OPTION, -1) return and keep the dialog open.
			if(n != 1)
				return;
		}
		// if you are here, OK has been pressed. 
		riskPanel.setConfirmed();
		// Saving happens only on this path; Cancel disposes the dialog and the panel's edits are
		// not saved.
		riskPanel.saveValues();
		this.dispose();
	}
	
	public void run(){
		this.setVisible(true);
		// The dialog is closed now: the shared Risk no longer needs to update its panel.
		Risk.getInstance(model_index).deleteObserver(riskPanel);
	}
}
