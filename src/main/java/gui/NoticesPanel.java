/*
 * Shows the text of the shared Notices model in an editable pane under a label, and keeps the pane
 * and the model in step. The constructor builds the layout first and only then registers with the
 * Notices singleton, so any notification finds the editor pane already created. Each notification
 * from Notices calls restoreValues, which overwrites the pane with the model's text. Text goes
 * back to the model only when saveValues is called, so typing alone leaves the model unchanged.
 * The panel stops observing only when finalize runs.
 */
package gui;

import interfaces.Synchronizable;

import java.util.Observable;
import java.util.Observer;

import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import main.Logger;

import model.Notices;

public class NoticesPanel extends javax.swing.JPanel implements Synchronizable, Observer
{
	private static final long serialVersionUID = 1L;
	
	// GUI Objects
	private JLabel jLabel1;
	private JEditorPane noticesEditorPane;
	private JScrollPane noticesScrollPane;


	/** Creates the panel */
	public NoticesPanel()
	{
		initGUI();
		// Registration comes after initGUI, because update reads noticesEditorPane through
		// restoreValues.
		Notices.getInstance().addObserver(this);
	}
	
	/** Destroys the panel */
	protected void finalize() throws Throwable
	{
		// Runs only when the garbage collector finalizes the panel, so the panel stays registered
		// with the singleton until then.
		Notices.getInstance().deleteObserver(this);
		super.finalize();		
	}
	
	/** Updates the GUI if the data model notifies the panel to update */
	@Override
	public void update(Observable o, Object arg)
	{
		// Notifications from any other Observable are ignored, and the argument is never read. Any
		// change reported by Notices therefore reloads the whole text and discards edits in the
		// pane that have not been saved.
		if(o instanceof Notices) this.restoreValues();
	}	
	
	/** Saves the values from the GUI in the data model */
	@Override
	public void saveValues()
	{
		// The whole pane text replaces the model's text in one call; nothing is trimmed or checked
		// here.
		Notices.getInstance().setNotices(noticesEditorPane.getText());		
	}
	
	/** Restores the values from the data model to the GUI */
	@Override
	public void restoreValues()
	{
		Notices notices = Notices.getInstance();		
		noticesEditorPane.setText(notices.getNotices());
	}	
	
	/** initializes the GUI */
	private void initGUI()
	{
		try
		{
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(468, 197));
			{
				jLabel1 = new JLabel();
				jLabel1.setText("Anmerkungen:");
			}
			{
				noticesScrollPane = new JScrollPane();
				noticesScrollPane.getHorizontalScrollBar().setEnabled(true);
				noticesScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

				{
					noticesEditorPane = new JEditorPane();					
					noticesScrollPane.setViewportView(noticesEditorPane);
					// The pane shows a single space until restoreValues loads the model's text.
					noticesEditorPane.setText(" ");
				}
			}
			// Vertically, the label keeps its preferred height and sits one unrelated gap above
			// the scroll pane. The scroll pane may shrink to 0, prefers 146 and takes all extra
			// height.
			thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(noticesScrollPane, 0, 146, Short.MAX_VALUE)
				.addContainerGap());
			// Horizontally, the label is 150 wide and is followed by a gap of up to 294 that
			// absorbs spare width. The scroll pane prefers 444 and stretches to the full width.
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(thisLayout.createParallelGroup()
					.addGroup(GroupLayout.Alignment.LEADING, thisLayout.createSequentialGroup()
						.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 294, Short.MAX_VALUE))
					.addComponent(noticesScrollPane, GroupLayout.Alignment.LEADING, 0, 444, Short.MAX_VALUE))
				.addContainerGap());
		}
		catch (Exception e)
		{
        	// Layout errors are logged instead of thrown, so the constructor still goes on to
        	// register the panel.
        	Logger.getInstance().log(e);
		}
	}
}
