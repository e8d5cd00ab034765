/*
 * Runs the main wizard window: a navigation tree on the left lists the steps, the step panel on
 * the right is swapped in place inside a GroupLayout, and back, next and tree clicks all pass
 * through the same four panel checks before anything moves. Panels and the tree come from the
 * MainFrameManager singleton, which this frame observes, so "tree" and "panels" notifications
 * rebuild the tree or reload the current panel. All model state is written to and read from ".eva"
 * files as one serialized Vector of model clones, by menu or drag-and-drop, and closing reloads a
 * bundled initial file. The constructor must run initGUI before customInitGUI, because the latter
 * replaces the placeholder panel and reconfigures the tree built there.
 */
package gui;

import config.Config;

import filefilter.EVAFilefilter;

import guiObjects.HideButton;

import interfaces.InvalidTextInput;
import interfaces.NeedConfirm;
import interfaces.NeedValidation;
import interfaces.PossibleLossOfData;
import interfaces.Synchronizable;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.WindowConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeSelectionModel;

import main.CommonFunctions;
import main.Logger;

import model.DefensePlanning;
import model.Evaluation;
import model.MainFrameManager;
import model.Manager;
import model.NEFReinforcement;
import model.Notices;
import model.OperationFrequency;
import model.RTWReinforcement;
import model.Result;
import model.Risk;
import model.RiskEvaluation;
import model.SpacePlanning;
import model.Versions;

public class MainFrame extends JFrame implements Runnable, Observer {
    private static final long serialVersionUID = 1L;
    /**
     * Step panel currently shown; the checks and saving code test it with instanceof against
     * NeedValidation, InvalidTextInput, PossibleLossOfData, NeedConfirm and Synchronizable.
     */
    private JPanel mainPanel;
    private JButton backButton;
    private JTree navigationTree;
    private HideButton hideButton;
    /**
     * Placeholder that gives the GroupLayout a slot to replace; it is null between swaps and only
     * briefly holds the outgoing panel inside setMainPanel.
     */
    private JPanel dummyPanel;
    private JScrollPane navigationScrollPane;
    private JButton nextButton;
    private JPanel buttonPanel;
    private JMenuBar menuBar;
    private JMenu helpMenu;
    private JMenuItem aboutMenuItem;
    private JMenuItem exitMenuItem;
    private JSeparator jSeparator1;
    private JMenuItem saveMenuItem;
    private JMenuItem openMenuItem;
    private JMenuItem closeMenuItem;
    private JMenuItem changeNameMenuItem;
    private JSeparator jSeparator2;
    private JMenu fileMenu;
    
	/**
	 * Registers as an observer of MainFrameManager before the tree is built, then builds the
	 * generic layout and finally installs the first panel, menus and drop support.
	 */
	public MainFrame() {
		// Setup help dialogs
		HelpDialog.init(this);
		
		MainFrameManager.getInstance().addObserver(this);
		
		initGUI();
		customInitGUI();
	}
	/**
	 * The next button's label doubles as state: nextButtonActionPerformed compares it with "Fertig
	 * stellen" to decide whether to finish, so both strings must stay identical.
	 */
	private void setButtonsEnabling() {
		if(MainFrameManager.getInstance().isLastPanel())
			nextButton.setText("Fertig stellen");
		else
			nextButton.setText("Weiter");
		
		backButton.setEnabled(! MainFrameManager.getInstance().isFirstPanel());
	}
	/**
	 * Creates the buttons, tree, hide button and placeholder and arranges them; any exception is
	 * only logged, so the constructor still goes on to customInitGUI.
	 */
	private void initGUI() {
		try {
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			GroupLayout thisLayout = new GroupLayout(getContentPane());
			getContentPane().setLayout(thisLayout);
			setTitle("Kölner Algorithmus");
			setFont(new java.awt.Font("Verdana",1,12));
			// Closing the window ends the whole program, whatever the dispose-on-close setting
			// above would do.
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					CommonFunctions.exitProgram(0);
				}
			});
			{
				buttonPanel = new JPanel();
				FlowLayout buttonPanelLayout = new FlowLayout();
				buttonPanelLayout.setAlignment(FlowLayout.RIGHT);
				buttonPanel.setLayout(buttonPanelLayout);
				{
					backButton = new JButton();
					buttonPanel.add(backButton);
					backButton.setText("Zurück");
					backButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							backButtonActionPerformed(evt);
						}
					});
				}
				{
					nextButton = new JButton();
					buttonPanel.add(nextButton);
					nextButton.setText("Weiter");
					nextButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							nextButtonActionPerformed(evt);
						}
					});
				}
			}
			{
				navigationScrollPane = new JScrollPane();
				{
					// The root is hidden, so row 0 is the first top-level node and row numbers
					// follow preorder order once every folder is expanded.
					navigationTree = new JTree(MainFrameManager.getInstance().createTree());
					navigationScrollPane.setViewportView(navigationTree);
					navigationTree.setRootVisible(false);
					navigationTree.setPreferredSize(new java.awt.Dimension(330, 75));
					navigationTree.addTreeSelectionListener(new TreeSelectionListener() {
						public void valueChanged(TreeSelectionEvent evt) {
							navigationTreeValueChanged(evt);
						}
					});
				}
			}
			{
				hideButton = new HideButton();
				hideButton.setText("<");
				hideButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						hideButtonActionPerformed(evt);
					}
				});
			}
			{
				dummyPanel = new JPanel();
			}
			// Vertically, the navigation pane spans the full height, while the right column stacks
			// the main panel, with the hide button at its top, above a button bar fixed at 32
			// pixels.
			thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(thisLayout.createParallelGroup()
				    .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createSequentialGroup()
				        .addGroup(thisLayout.createParallelGroup()
				            .addComponent(dummyPanel, GroupLayout.Alignment.LEADING, 0, 274, Short.MAX_VALUE)
				            .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createSequentialGroup()
				                .addComponent(hideButton, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				                .addGap(0, 256, Short.MAX_VALUE)))
				        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				        .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
				    .addComponent(navigationScrollPane, GroupLayout.Alignment.LEADING, 0, 312, Short.MAX_VALUE))
				.addContainerGap());
			// Horizontally, the navigation pane is pinned at 231 pixels, followed by the hide
			// button, with the main panel and button bar sharing whatever width remains.
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(navigationScrollPane, GroupLayout.PREFERRED_SIZE, 231, GroupLayout.PREFERRED_SIZE)
				.addComponent(hideButton, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(thisLayout.createParallelGroup()
				    .addComponent(dummyPanel, GroupLayout.Alignment.LEADING, 0, 604, Short.MAX_VALUE)
				    .addComponent(buttonPanel, GroupLayout.Alignment.LEADING, 0, 604, Short.MAX_VALUE))
				.addContainerGap());
			pack();
			// Overrides the packed size with a fixed starting size of 893 by 450.
			this.setSize(893, 450);
		} catch (Exception e) {
		    Logger.getInstance().log(e);
		}
	}
	private void customInitGUI() {
		// Setup logo
        setIconImage(CommonFunctions.loadImage("/images/logo_vfdb.png", 64, 64));
        
		// Add first panel
		mainPanel = MainFrameManager.getInstance().getFirstPanel();
		// The placeholder is swapped for the real first panel, so the layout constraints defined
		// in initGUI carry over to it.
		GroupLayout gl = ((GroupLayout)getContentPane().getLayout());
		gl.replace(dummyPanel, mainPanel);
		dummyPanel = null;
		
		// Set initial enabling of "next" and "back" button
		setButtonsEnabling();

		//
		// Customize the navigation tree
		//
		// Remove the standard node icons
		DefaultTreeCellRenderer navigationTreeRenderer = new DefaultTreeCellRenderer();
		navigationTreeRenderer.setLeafIcon(null);
		navigationTreeRenderer.setClosedIcon(null);
		navigationTreeRenderer.setOpenIcon(null);
		
		navigationTree.setCellRenderer(navigationTreeRenderer);
		navigationTree.putClientProperty("JTree.lineStyle", "None");
		
		// Remove the +/- icons
		TreeUI treeUI = navigationTree.getUI();
		// Icons are removed only under a BasicTreeUI-based look and feel; other UIs keep their
		// expand icons.
		if(treeUI instanceof BasicTreeUI) {
			((BasicTreeUI) treeUI).setExpandedIcon(null);
			((BasicTreeUI) treeUI).setCollapsedIcon(null);
		}
		
		// Always expand the tree
		for (int i = 0; i <navigationTree.getRowCount(); i++) {
			// getRowCount is re-read on each pass, so rows added by expanding a folder are visited
			// and expanded too, which opens nested folders as well.
			navigationTree.expandRow(i);
		}
		
		// Only allow single selection
		navigationTree.getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		// Select the first tree entry
		navigationTree.setSelectionRow(0);
		
		// Make the tree non collapsable
		navigationTree. addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand (TreeExpansionEvent event) throws ExpandVetoException	{}
			// Vetoing every collapse keeps the row layout fixed, which the row-to-panel arithmetic
			// in navigation and in update relies on.
			public void treeWillCollapse (TreeExpansionEvent event) throws ExpandVetoException {
				throw new ExpandVetoException(event,"you can't collapse this JTree");
			}
		});
	
		//
		// Setup the menu
		//
		menuBar = new JMenuBar();
		{
			fileMenu = new JMenu();
			menuBar.add(fileMenu);
			fileMenu.setText("Datei");
			{
				openMenuItem = new JMenuItem();
				fileMenu.add(openMenuItem);
				openMenuItem.setText("Öffnen");
				openMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						openMenuItemActionPerformed(evt);
					}
				});
			}
			{
				saveMenuItem = new JMenuItem();
				fileMenu.add(saveMenuItem);
				saveMenuItem.setText("Speichern");
				saveMenuItem.addActionListener(new ActionListener() {
				    public void actionPerformed(ActionEvent evt) {
				        saveMenuItemActionPerformed(evt);
				    }
				});
			}
			{
			    closeMenuItem = new JMenuItem();
			    fileMenu.add(closeMenuItem);
			    closeMenuItem.setText("Schliessen");
			    // Stays disabled until a file has been saved or opened; save_models and
			    // restore_models enable it, and closing disables it again.
			    closeMenuItem.setEnabled(false);
			    closeMenuItem.addActionListener(new ActionListener() {
			        public void actionPerformed(ActionEvent evt) {
			            closeMenuItemActionPerformed(evt);
			        }
			    });
			}
			{
				jSeparator1 = new JSeparator();
				fileMenu.add(jSeparator1);
				jSeparator1.setFont(new java.awt.Font("Dialog",0,12));
			}
			{
				changeNameMenuItem = new JMenuItem();
				fileMenu.add(changeNameMenuItem);
				changeNameMenuItem.setText("Benutzername ändern");
				changeNameMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						changeNameMenuItemActionPerformed(evt);
					}
				});
			}
			{
				jSeparator2 = new JSeparator();
				fileMenu.add(jSeparator2);
			}
			{
				exitMenuItem = new JMenuItem();
				fileMenu.add(exitMenuItem);
				exitMenuItem.setText("Beenden");
				exitMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						exitMenuItemActionPerformed(evt);
					}
				});
			}	
		}
		helpMenu = new JMenu("Hilfe");
		menuBar.add(helpMenu);
		{
			aboutMenuItem = new JMenuItem("Über...");
            aboutMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	aboutMenuItemActionPerformed(e);
                }
            });
			helpMenu.add(aboutMenuItem);
		}
        
		setJMenuBar(menuBar);
		
		//
		// Setup drag-n-drop support
		//
		setTransferHandler(new TransferHandler() {
            // Re-checks the flavor and action, then hands the transferable to dropPerformed, whose
            // result tells Swing whether the drop was accepted.
            public boolean importData(TransferSupport support) {
                if (!canImport(support)) {
                    return false;
                }
                
                return dropPerformed(support.getTransferable());
            }
            
            // Accepts either a Java file list or a text URI list, but only if the source allows
            // COPY, and then forces the drop action to COPY.
            public boolean canImport(TransferSupport support) {
                try {
                    // Building a DataFlavor from a MIME string can throw ClassNotFoundException,
                    // which is why this check sits inside a try.
                    if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
                    		&& !support.isDataFlavorSupported(new DataFlavor("text/uri-list;class=java.lang.String")))
      					return false;
                } catch(ClassNotFoundException e) {
                	Logger.getInstance().log(e);
                	return false; // Shouldn't happen
                }
                if ((support.getSourceDropActions() & COPY) == 0) {
                    return false;
                }
                support.setDropAction (COPY);
                return true;
            }
        });
	}
	/**
	 * Takes only the first dropped item from whichever flavor is offered, rejects names without
	 * the ".eva" suffix with a dialog, and otherwise loads it through restore_models. Errors while
	 * opening, such as an empty list or a bad URI, are logged and return false; failures while
	 * reading are handled inside restore_models.
	 */
	private boolean dropPerformed(Transferable trans) {
		try {
			File file = null;
      		
      		DataFlavor uri_flavor = new DataFlavor("text/uri-list;class=java.lang.String");
      		if(trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      			// An empty list makes get(0) throw, which the catch below turns into a logged
      			// false.
      			file = (File)((List<?>)trans.getTransferData(DataFlavor.javaFileListFlavor)).get(0);
      		} else if(trans.isDataFlavorSupported(uri_flavor)) {
      			// Only get the first file if several are dropped
      			String data = (String)trans.getTransferData(uri_flavor);
      			// A URI list separates entries with CRLF, so "file:/a.eva\r\nfile:/b.eva" is cut
      			// down to "file:/a.eva".
      			data = data.contains("\r\n") ? data.substring(0, data.indexOf("\r\n")) : data;
      			file = new File(new URI(data));
      		}
          	
          	// The test is a case-sensitive suffix match on the name, so "plan.EVA" is rejected
          	// just like "plan.txt".
          	if(file == null || ! file.getName().endsWith(".eva")) {
    			JOptionPane.showMessageDialog(this, "Es können nur eva-Dateien geöffnet werden", "Falscher Dateityp", JOptionPane.ERROR_MESSAGE);
    			return false;
    		}
          	
    		restore_models(new FileInputStream(file), file.getName());
    		
			return true;
		} catch(Exception e) {
			Logger.getInstance().log(e);
			return false;
		}
    }
	/**
	 * Lets the frame be handed to SwingUtilities.invokeLater so it becomes visible on the event
	 * thread.
	 */
	@Override
	public void run() {
		setVisible(true);
	}
	private void aboutMenuItemActionPerformed(ActionEvent e) {
		AboutDialog aboutDialog = new AboutDialog(this);
		SwingUtilities.invokeLater(aboutDialog);
    }
	/**
	 * Row of the last accepted selection; used to undo a vetoed selection and to ignore
	 * reselection. It starts at 0, so the row-0 selection made during setup returns early and the
	 * first panel is not loaded twice.
	 */
	private int lastSelectedRow = 0;
	/**
	 * Reverting a vetoed click with setSelectionRow(lastSelectedRow) fires this listener again,
	 * and that nested call stops at the equality check below, so no checks or dialogs are
	 * repeated.
	 */
	private void navigationTreeValueChanged(TreeSelectionEvent evt) {		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)navigationTree.getLastSelectedPathComponent();
        if (node == null) return;
        
		// Ignore reselection of the current row
        if(navigationTree.getSelectionRows()[0] == lastSelectedRow)
        	return;
        
        // Check the tabs
        if(! mainPanelInputVerified() || ! mainPanelIsValid() || ! mainPanelLossOfDataVerified() || ! mainPanelConfirmed()) {
        	navigationTree.setSelectionRow(lastSelectedRow);
        	return;
        }
		
		// Turns a tree row into a panel index by subtracting each folder met in preorder before
		// the selected node. Example: rows A(0), folder F(1), B(2), C(3); selecting row 3 passes F
		// once, giving index 2, so C is the third panel.
		if(node.isLeaf()) {
			// Get the row corresponding to the selected row that doesn't contain folders
			// (i.e. corresponds to the panel to be shown)
			int row = navigationTree.getSelectionRows()[0];
			int index = row;
			DefaultMutableTreeNode cur = (DefaultMutableTreeNode)navigationTree.getModel().getRoot();
			cur = cur.getNextNode(); // Don't check root
			// Matching by identity stops at exactly the selected node, even if another node has
			// equal content.
			while(! (cur == node)) { // Pointer comparison is intended!
				if(! cur.isLeaf())
					index--;
				cur = cur.getNextNode();
			}
			
			setMainPanel(index);
		} else { // If a folder was selected go to the next leaf
			// With every folder expanded, the next row is the folder's first child; selecting it
			// re-enters this listener, which loads that panel.
			navigationTree.setSelectionRow(navigationTree.getSelectionRows()[0] + 1);
		}
		lastSelectedRow = navigationTree.getSelectionRows()[0];
	}
	/**
	 * Runs the checks, then either finishes or moves the tree selection one row down; the tree
	 * listener then runs the checks again and swaps the panel.
	 */
	private void nextButtonActionPerformed(ActionEvent evt) {
		// Check the tabs
        if(! mainPanelInputVerified() || ! mainPanelIsValid() || ! mainPanelLossOfDataVerified() || ! mainPanelConfirmed())
        	return;
        
        if(nextButton.getText().compareTo("Fertig stellen") == 0) {
        	// Prompt user to save unsaved modifications
        	if(Manager.getInstance().changed_since_save) {
				Object[] options = { "Ja", "Nein" };
				// Option 0 is "Ja" and the default is "Nein"; closing the dialog returns -1, which
				// counts as no.
				if(JOptionPane.showOptionDialog(this, "Möchten Sie die geänderten Daten speichern?", "Speichern", 
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]) == 0) {
					saveMenuItemActionPerformed(null);
				} else {
					// Declining to save still records a version entry, while the save path records
					// one inside save_models.
					Versions.getInstance().add_entry();
				}
			}
        	
        	// Leave MainFrame and show ResultFrame
        	setVisible(false);
			// The main frame is hidden rather than disposed, and ResultFrame receives it as its
			// owner.
			ResultFrame frame = ResultFrame.getInstance(this);
			SwingUtilities.invokeLater(frame);
        } else {
        	// Save values of the space planning panel
        	if(mainPanel instanceof SpacePlanningPanel)
        		((SpacePlanningPanel)mainPanel).saveValues();
        	
        	// Set the row after the selected one
        	int index = navigationTree.getSelectionRows()[0] + 1;
        	// When no row follows, nothing happens.
        	if(index == navigationTree.getRowCount())
        		return;
        	navigationTree.setSelectionRow(index);
        }
	}
	/**
	 * Shows the panel's own error message and blocks navigation when its values are invalid;
	 * panels without NeedValidation always pass.
	 */
	private boolean mainPanelIsValid() {
		if(mainPanel instanceof NeedValidation) {
			NeedValidation needValidation = (NeedValidation)mainPanel;
			if(! needValidation.valuesAreValid()) {
				JOptionPane.showMessageDialog(this, needValidation.getErrorMessage(), "Eingabe-Fehler", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}
	/**
	 * Blocks navigation when a text field holds input the panel could not accept, showing that
	 * panel's message.
	 */
	private boolean mainPanelInputVerified() {
		if(mainPanel instanceof InvalidTextInput) {
			InvalidTextInput invalidTextInput = (InvalidTextInput)mainPanel;
			if(invalidTextInput.invalidInput()) {
				JOptionPane.showMessageDialog(this, invalidTextInput.getInvalidTextInputMessage(), "Eingabe-Fehler", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}
	/**
	 * Asks before leaving a panel whose data could be lost; moving on needs an explicit OK.
	 */
	private boolean mainPanelLossOfDataVerified() {
		if(mainPanel instanceof PossibleLossOfData) {
			PossibleLossOfData possibleLossOfData = (PossibleLossOfData)mainPanel;
			if(possibleLossOfData.isLossOfDataPossible()) {
				Object[] options = { "Abbrechen", "OK" };
				int n = JOptionPane.showOptionDialog(this, possibleLossOfData.getInformationMessage(), "Verlust von Daten", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
				// Only "OK" at index 1 proceeds; "Abbrechen" and closing the dialog (-1) restore
				// the previous row.
				if (n != 1) {
					navigationTree.setSelectionRow(lastSelectedRow);
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Like the loss-of-data check, but on OK it also calls setConfirmed on the panel before
	 * letting navigation continue.
	 */
	private boolean mainPanelConfirmed() {
		if(mainPanel instanceof NeedConfirm) {
			NeedConfirm needConfirm = (NeedConfirm)mainPanel;
			if(needConfirm.confirmationNeeded()) {
				Object[] options = { "Abbrechen", "OK" };
				int n = JOptionPane.showOptionDialog(this, needConfirm.getMessage(), "Achtung", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
				if (n != 1) {
					navigationTree.setSelectionRow(lastSelectedRow);
					return false;
				} else
					needConfirm.setConfirmed();
			}
		}
		return true;
	}
	/**
	 * Walks preorder backwards from the selected node, lowering the target row for each folder
	 * passed, until it reaches a leaf. Example: rows A(0), folder F(1), B(2); from B the target
	 * starts at 1, F lowers it to 0, and A is selected. The button is disabled on the first panel.
	 */
	private void backButtonActionPerformed(ActionEvent evt) {
		// Check the tabs
        if(! mainPanelInputVerified() || ! mainPanelIsValid() || ! mainPanelLossOfDataVerified() || ! mainPanelConfirmed())
        	return;
		
        // cur points to the selected tree node
        DefaultMutableTreeNode cur = (DefaultMutableTreeNode)navigationTree.getLastSelectedPathComponent();
        
        // row points to the row that is equal to the previous row but is not part of a folder
        int row = navigationTree.getSelectionRows()[0] - 1;
        
        cur = cur.getPreviousNode();
		while(! cur.isLeaf()) {
			row--;
			cur = cur.getPreviousNode();
		}
	
		navigationTree.setSelectionRow(row);
	}
	/**
	 * The current panel's values are saved before the new one is fetched, so edits survive even
	 * when getPanel returns null and the panel stays unchanged.
	 */
	private void setMainPanel(int index) {
		// Save values of the current panel if necessary
		if(mainPanel instanceof Synchronizable)
			((Synchronizable)mainPanel).saveValues();
		
		JPanel newPanel = MainFrameManager.getInstance().getPanel(index);
		
		// Don't replace the current panel if getPanel() returned null
		if(null == newPanel)
			return;
		
		// The outgoing panel is parked in dummyPanel only so GroupLayout.replace can find it; the
		// reference is cleared right after.
		dummyPanel = mainPanel;
		mainPanel = newPanel;
		GroupLayout gl = ((GroupLayout)getContentPane().getLayout());
		gl.replace(dummyPanel, mainPanel);
		dummyPanel = null;
		setButtonsEnabling();
		validate();
	}

	// Variables for the hide animation
	private int original_navigationScrollPane_width = 0;
	/**
	 * A java.util.Timer runs tasks on its own background thread, which is why each tick posts its
	 * Swing work through invokeLater.
	 */
	private java.util.Timer timer = new java.util.Timer();
	private static final double ANIMATION_TIME = 300; // ms
	private static final int ANIMATION_STEEPNESS = 2;
	/**
	 * Scales the tween value by the remembered width; e.g. a tween of 0.5 with a width of 231
	 * gives Math.round(115.5) = 116 pixels.
	 */
	private int calcCurrentWidth(double time, boolean inverted, int steepness) {
		return (int)Math.round(CommonFunctions.tweenFunction(time, inverted, steepness) * original_navigationScrollPane_width);
	}
	/**
	 * hideAction on the button decides the direction. Each 16 ms tick converts elapsed time into a
	 * 0 to 1 fraction of 300 ms and sets the pane width from the tween; a hide ends by making the
	 * pane invisible, a show ends with a final layout.
	 */
	private void hideButtonActionPerformed(ActionEvent evt) {
		if(hideButton.hideAction()) {
			// hide panel
			
			original_navigationScrollPane_width = navigationScrollPane.getWidth();
			timer.scheduleAtFixedRate(new TimerTask() {
				double start_time = System.currentTimeMillis();
				public void run() {
					// Swing is only touched on the event thread
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Example: 150 ms after the start gives 150 / 300 = 0.5; from 1.0 on,
							// the final branch runs.
							double cur_time = (System.currentTimeMillis() - start_time) / ANIMATION_TIME;
							if(cur_time < 1) {
								Rectangle r = navigationScrollPane.getBounds();
								r.width = calcCurrentWidth(cur_time, true, ANIMATION_STEEPNESS);
								navigationScrollPane.setBounds(r);
							} else {
								navigationScrollPane.setVisible(false);
								validate();
								// Inside the Runnable this call resolves to the enclosing
								// TimerTask's cancel, which stops further ticks of this animation.
								cancel();
							}
						}
					});
				}
			}, 0, 16); // ~60 fps
		
		} else {
			// show panel
			
			navigationScrollPane.setVisible(true);
			validate();
			
			Rectangle r = navigationScrollPane.getBounds();
			// The show animation grows the pane from 1 pixel; it is made visible and laid out
			// first so it has bounds to resize.
			r.width = 1;
			navigationScrollPane.setBounds(r);
			
			timer.scheduleAtFixedRate(new TimerTask() {
				double start_time = System.currentTimeMillis();
				public void run() {
					// Swing is only touched on the event thread
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							double cur_time = (System.currentTimeMillis() - start_time) / ANIMATION_TIME;
							if(cur_time < 1) {
								Rectangle r = navigationScrollPane.getBounds();
								r.width = calcCurrentWidth(cur_time, false, ANIMATION_STEEPNESS);
								validate();
								navigationScrollPane.setBounds(r);
							} else {
								cancel();
								validate();
							}
						}
					});
				}
			}, 0, 16); // ~60 fps
		}
		// The arrow image flips on every click, in either direction.
		hideButton.rotateImage();
	}
	/**
	 * Reacts only to String arguments from MainFrameManager, split into keys by splitArguments;
	 * "tree" rebuilds the navigation tree, and "panels" reloads the panel for the current
	 * selection.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if(!(arg instanceof String))
			return;
		
		HashMap<String, String> args = CommonFunctions.splitArguments((String)arg);
		if(o instanceof MainFrameManager) {
			// rebuild navigationTree
			if(args.containsKey("tree")) {
				// The old row is kept so the same position can be reselected in the new tree.
				int index = navigationTree.getSelectionRows()[0];
				
				// A fresh model starts collapsed, so the expansion loop must run again before rows
				// are counted.
				navigationTree.setModel(new DefaultTreeModel(MainFrameManager.getInstance().createTree()));
				
				// Always expand the tree
				for (int i = 0; i <navigationTree.getRowCount(); i++) {
					navigationTree.expandRow(i);
				}
				// Clamps to the last row when the new tree is shorter; e.g. old row 7 with 5 new
				// rows selects row 4.
				if(index >= navigationTree.getRowCount())
					index = navigationTree.getRowCount() - 1;
				navigationTree.setSelectionRow(index);
				
				Dimension dim = navigationTree.getPreferredSize();
				// Fixes the preferred height at 15 pixels per row so the scroll pane matches the
				// rebuilt tree; 12 rows give 180.
				dim.height = navigationTree.getRowCount() * 15;
				navigationTree.setPreferredSize(dim);
			}
			// Uses the same folder-skipping row-to-index mapping as navigationTreeValueChanged,
			// for cases where the panel list changed but the selection did not.
			if(args.containsKey("panels")) {
				// replace current panel with another panel
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)navigationTree.getLastSelectedPathComponent();
		        if (node == null) return;

				// Get the row corresponding to the selected row that doesn't contain folders
				// (i.e. corresponds to the panel to be shown)
				int row = navigationTree.getSelectionRows()[0];
				int index = row;
				DefaultMutableTreeNode cur = (DefaultMutableTreeNode)navigationTree.getModel().getRoot();
				cur = cur.getNextNode(); // Don't check root
				while(! (cur == node)) { // Pointer comparison is intended!
					if(! cur.isLeaf())
						index--;
					cur = cur.getNextNode();
				}
				
				setMainPanel(index);
			}
		}
	}
	private void exitMenuItemActionPerformed(ActionEvent evt) {
		CommonFunctions.exitProgram(0);
	}
	/**
	 * Forces the ".eva" extension before opening: "plan.txt" becomes "plan.eva" and "plan" becomes
	 * "plan.eva". Config.last_path is only updated once restore_models returns.
	 */
	private void openMenuItemActionPerformed(ActionEvent evt) {
		try {
			// Show selector to choose file
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new EVAFilefilter());
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setMultiSelectionEnabled(false);
			chooser.setCurrentDirectory(new File(Config.last_path));
			
			if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				// Append filetype if neccessary
				String file_name = chooser.getSelectedFile().getPath();
				if(! file_name.endsWith(".eva")) {
					file_name = file_name.contains(".") ? file_name.substring(0, file_name.lastIndexOf(".")) : file_name;
					file_name = file_name + ".eva";
				}
				File file = new File(file_name);
				restore_models(new FileInputStream(file), file.getName());
				
				Config.last_path = file.getPath();
			}
		} catch(FileNotFoundException ex) {
			JOptionPane.showMessageDialog(this, "Datei existiert nicht.", "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(Exception e) {
			Logger.getInstance().log(e);
		}
	}
	/**
	 * The current panel is synchronized first so the saved models include edits not yet written
	 * back, and the name gets the same forced ".eva" extension as on open.
	 */
	private void saveMenuItemActionPerformed(ActionEvent evt) {
		try {
			if(mainPanel instanceof Synchronizable)
				((Synchronizable)mainPanel).saveValues();
			
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new EVAFilefilter());
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setMultiSelectionEnabled(false);
			chooser.setCurrentDirectory(new File(Config.last_path));
			
			if(chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)	{
				// Add eva as filetype if necessary
				String file_name = chooser.getSelectedFile().getPath();
				if(! file_name.endsWith(".eva")) {
					file_name = file_name.contains(".") ? file_name.substring(0, file_name.lastIndexOf(".")) : file_name;
					file_name = file_name + ".eva";
				}
				File file = new File(file_name);
				save_models(new FileOutputStream(file), file.getName());
				
				Config.last_path = file.getPath();
			}
		} catch(Exception e) {
			Logger.getInstance().log(e);
		}
	}
	/**
	 * Writes one Vector: a "SecurityAreas=n" string, then clones of every model, including each
	 * instance of the multi-instance ones, then the Versions clone and the config. restore_models
	 * dispatches on type, not position.
	 */
	private void save_models(OutputStream file, String name) {
		// Added before Versions is cloned below, so the saved file already holds this entry.
		Versions.getInstance().add_entry(); // add a version entry for the current settings
		
		Vector<Serializable> objects = new Vector<Serializable>();
		objects.add("SecurityAreas=" + MainFrameManager.getInstance().getSecurityAreas());
		for(int i = 0; i < DefensePlanning.getNumberOfInstances(); i++)
			objects.add(DefensePlanning.cloneInstance(i));
		objects.add(Evaluation.cloneInstance());
		objects.add(model.Event.cloneInstance());
		objects.add(NEFReinforcement.cloneInstance());
		objects.add(Notices.cloneInstance());
		objects.add(OperationFrequency.cloneInstance());
		for(int i = 0; i < Risk.getNumberOfInstances(); i++)
			objects.add(Risk.cloneInstance(i));
		for(int i = 0; i < RiskEvaluation.getNumberOfInstances(); i++)
			objects.add(RiskEvaluation.cloneInstance(i));
		objects.add(RTWReinforcement.cloneInstance());
		objects.add(SpacePlanning.cloneInstance());
		objects.add(Versions.cloneInstance());
		objects.add(Config.serialize());
	
		// Try-with-resources on the passed-in stream closes it too; on failure a dialog appears
		// and the unsaved flag and title stay unchanged.
		try (file; ObjectOutputStream o_out = new ObjectOutputStream(file)) {
			o_out.writeObject(objects);
		} catch(Exception e) {
			Logger.getInstance().log(e);
			JOptionPane.showMessageDialog(this, "Die Datei konnte nicht gespeichert werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
        Manager.getInstance().changed_since_save = false;
        
        String title = getTitle();
		// Removes an earlier file suffix before adding the new one: "Base - old.eva" is cut at the
		// hyphen and one character before it, giving "Base", then becomes "Base - new.eva".
		title = title.contains("-") ? title.substring(0, title.indexOf("-")-1) : title;
		if(name != null)
			title = title + " - " + name;
		setTitle(title);
		closeMenuItem.setEnabled(true);
	}
	// Packages whose classes may appear in a stored eva file
	private static final String[] STORED_PACKAGES = { "java.", "model.", "config.", "main.", "gui.", "guiObjects.", "interfaces.", "filefilter." };
	/**
	 * Strips array descriptors before the prefix test: "[[I" reduces to "I", a primitive array,
	 * and passes; "[Lmodel.Risk;" reduces to "model.Risk" and matches "model.".
	 */
	private static boolean isStoredModelClass(String className) {
		String name = className;
		if(name.startsWith("[")) {
			while(name.startsWith("["))
				name = name.substring(1);
			if(name.length() == 1)
				return true; // array of a primitive type
			if(name.startsWith("L") && name.endsWith(";"))
				name = name.substring(1, name.length() - 1);
		}
		for(String prefix : STORED_PACKAGES) {
			if(name.startsWith(prefix))
				return true;
		}
		return false;
	}
	@SuppressWarnings("unchecked")
	private void restore_models(InputStream file, String name) {
		try (file) {
			ObjectInputStream o_in = new ObjectInputStream(file) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// A refused class surfaces as InvalidClassException and ends in the "format
					// changed" dialog, followed by a reset.
					if(! isStoredModelClass(desc.getName()))
						throw new InvalidClassException(desc.getName(), "Klasse wird in eva-Dateien nicht unterstützt");
					return super.resolveClass(desc);
				}
			};
			
			Object obj = o_in.readObject();
			o_in.close();
			
			// A readable object that is not a Vector applies nothing, yet still clears the unsaved
			// flag and updates the title below.
			if(obj instanceof Vector) {
				Vector<Object> models = (Vector<Object>)obj;
				
				// go back to the first panel
				navigationTree.setSelectionRow(0);
				
				for(int i = 0; i < models.size(); i++) {
					Object cur = models.get(i);
					
					if(cur instanceof String) {
						String s = (String)cur;
						if(s.startsWith("SecurityAreas"))
							MainFrameManager.getInstance().setSecurityAreas(Integer.parseInt(s.substring(s.indexOf('=')+1)));
					} else if(cur instanceof DefensePlanning) {
						DefensePlanning.setInstanceFactors((DefensePlanning)cur);
					} else if(cur instanceof Evaluation) {
						Evaluation.setInstanceValues((Evaluation)cur);
					} else if(cur instanceof model.Event) {
						model.Event.setInstanceValues((model.Event)cur);
					} else if(cur instanceof NEFReinforcement) {
						NEFReinforcement.setInstanceValues((NEFReinforcement)cur);
					} else if(cur instanceof Notices) {
						Notices.setInstanceValues((Notices)cur);
					} else if(cur instanceof OperationFrequency) {
						OperationFrequency.setInstanceFactors((OperationFrequency)cur);
					} else if(cur instanceof Risk) {
						Risk.setInstanceFactors((Risk)cur);
					} else if(cur instanceof RiskEvaluation) {
						RiskEvaluation.setInstanceFactors((RiskEvaluation)cur);
					} else if(cur instanceof RTWReinforcement) {
						RTWReinforcement.setInstanceValues((RTWReinforcement)cur);
					} else if(cur instanceof SpacePlanning) {
						SpacePlanning.setInstanceFactors((SpacePlanning)cur);
					} else if(cur instanceof Versions) {
						Versions.setInstanceValues((Versions)cur);
					} else if(cur instanceof Properties) {
						Config.addEntries((Properties)cur);
					}
				}
				// Runs once, after every model has been restored, so results are computed from the
				// complete loaded state.
				Result.getInstance().setFactors();
			}
		} catch(InvalidClassException e) {
			JOptionPane.showMessageDialog(this,
					"Gespeicherte Datei kann leider nicht geöffnet werden." +
					System.getProperty("line.separator") + "Dateiformat hat sich geändert!", "Fehler", JOptionPane.ERROR_MESSAGE);
			// The reset calls restore_models again with the bundled initial file and a null name.
			closeMenuItemActionPerformed(null); // reset to the initial data
			return;
		} catch(StreamCorruptedException e) {
			JOptionPane.showMessageDialog(this,
					"Die Datei ist beschädigt worden und kann leider nicht geöffnet werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
			closeMenuItemActionPerformed(null); // reset to the initial data
			return;
		} catch(Exception e) {
			Logger.getInstance().log(e);
			// When the bundled initial data itself fails here, a reset would only reread the same
			// resource, so the program exits with status 1.
			if(name == null) // the initial data itself cannot be read
				CommonFunctions.exitProgram(1);
			JOptionPane.showMessageDialog(this,
					"Die Datei ist beschädigt worden und kann leider nicht geöffnet werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
			closeMenuItemActionPerformed(null); // reset to the initial data
			return;
		}
		
		Manager.getInstance().changed_since_save = false;
    	
    	String title = getTitle();
		title = title.contains("-") ? title.substring(0, title.indexOf("-")-1) : title;
		if(name != null)
			title = title + " - " + name;
		setTitle(title);
		closeMenuItem.setEnabled(true);
	}
	/**
	 * Cancelling returns null and keeps the old name; an empty entry is stored as given.
	 */
	private void changeNameMenuItemActionPerformed(ActionEvent evt) {
		String s = (String)JOptionPane.showInputDialog(this, "Bitte geben Sie den neuen Namen ein:",
				"Namen ändern", JOptionPane.PLAIN_MESSAGE, null, null, Config.getName());
		if(s != null)
			Config.setName(s);
	}
	private void closeMenuItemActionPerformed(ActionEvent evt) {
		// A missing resource gives a null stream, which fails inside restore_models and takes its
		// exit branch for a null name.
		restore_models(MainFrame.class.getClassLoader().getResourceAsStream("config/initial.eva"), null);
		// Runs after restore_models, which enables this item, so closing leaves it disabled.
		closeMenuItem.setEnabled(false);
	}
}
