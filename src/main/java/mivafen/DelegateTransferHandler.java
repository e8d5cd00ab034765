package mivafen;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.TransferHandler;

/**
 * Reicht alles an the top level parent weiter.
 * @see TransferHandler
 */
public class DelegateTransferHandler extends TransferHandler {

	/**
	 * Das Kindobjekt.
	 */
	private JComponent parent;

	
	/**
	 * Konstruktor merkt sich die Komponente.
	 * 
	 * @param parent
	 *            komponente
	 */
	public DelegateTransferHandler(JComponent parent) {
		// Only the component is stored. Its frame is looked up on every call, so the component may
		// be placed in a frame later.
		this.parent = parent;
	}

	
	/**
	 * Hands the drop to the transfer handler of the enclosing JFrame. Returns false when there is
	 * no component, no JFrame ancestor, or no handler on it.
	 */
	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		
		if (parent != null) {
			Container ancestor = parent.getTopLevelAncestor();
			
			if (ancestor != null && ancestor instanceof JFrame) {
				
				TransferHandler trans = ((JFrame) ancestor).getTransferHandler();
				
				if (trans != null) {
					return trans.importData(support);
				}
			}
		}
		return false;
	}

	/**
	 * Uses the same lookup as importData, so a drop is accepted exactly where the frame would
	 * accept it.
	 */
	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
		
		if (parent != null) {
			Container ancestor = parent.getTopLevelAncestor();
			
			if (ancestor != null && ancestor instanceof JFrame) {
				
				TransferHandler trans = ((JFrame) ancestor).getTransferHandler();
				if (trans != null) {
					return trans.canImport(support);
				}
			}
		}
		return false;
	}

}
