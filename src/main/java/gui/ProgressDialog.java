/*
 * Shows a small dialog, owned by the given frame, with a text label above a progress bar. Because
 * run makes the dialog visible, it can be handed to a Thread or to SwingUtilities. setProgress
 * posts its change to the event dispatch thread, while the text, title and indeterminate setters
 * act directly on the calling thread.
 */
package gui;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import main.Logger;

public class ProgressDialog extends javax.swing.JDialog implements Runnable
{
	private static final long serialVersionUID = 1L;

	private JLabel textLabel;
	private JProgressBar jProgressBar1;
	public ProgressDialog(JFrame frame) {
		super(frame);
		initGUI();
	}
	private void initGUI() {
		try {
			GroupLayout thisLayout = new GroupLayout(getContentPane());
			getContentPane().setLayout(thisLayout);
			{
				jProgressBar1 = new JProgressBar();
			}
			{
				textLabel = new JLabel();
				// The label reads "test" until setTextLabel is called.
				textLabel.setText("test");
			}
			thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(textLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(26)
				.addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(thisLayout.createParallelGroup()
				    .addComponent(jProgressBar1, GroupLayout.Alignment.LEADING, 0, 366, Short.MAX_VALUE)
				    .addComponent(textLabel, GroupLayout.Alignment.LEADING, 0, 366, Short.MAX_VALUE))
				.addContainerGap());
			// The dialog gets a fixed size of 384x107 and is not packed, so the layout fills
			// exactly this area.
			this.setSize(384, 107);
		} catch (Exception e) {
		    	Logger.getInstance().log(e);
		}
	}

	public void setTextLabel(String text)
	{
		textLabel.setText(text);
	}
	
	public void setTitleString(String title)
	{
		this.setTitle(title);
	}
	
	public void setIndeterminate(boolean indeterminate)
	{
		jProgressBar1.setIndeterminate(indeterminate);
	}
	
	/**
	 * The value is clamped on the event dispatch thread, so 120 shows as 100 and -5 as 0. This
	 * matches the default range of 0 to 100 for a JProgressBar created without arguments.
	 */
	public void setProgress(final int progress)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int prog = (progress<0)?0:progress;
				prog = (prog>100)?100:prog;
				jProgressBar1.setValue(prog);
				jProgressBar1.repaint();
			}
		});
	}
	
	public void run()
	{
		// The dialog is built without modality, so showing it does not block the caller.
		this.setVisible(true);
	}
}
