/*
 * Forwards drag-and-drop checks and imports from a child component to the transfer handler of its
 * JFrame. When the component is null, has no JFrame ancestor, or that frame has no handler, both
 * calls return false.
 */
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
	private JComponent component;

	
	/**
	 * Konstruktor merkt sich die Komponente.
	 * 
	 * @param component
	 *            komponente
	 */
	public DelegateTransferHandler(JComponent component) {
		this.component = component;
	}

	
	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		
		if (component != null) {
			// The ancestor is looked up on every call, so the frame the component currently sits
			// in is used.
			Container ancestor = component.getTopLevelAncestor();
			
			// Any other top-level window, such as a dialog, is refused rather than delegated.
			if (ancestor != null && ancestor instanceof JFrame) {
				
				TransferHandler trans = ((JFrame) ancestor).getTransferHandler();
				
				if (trans != null) {
					return trans.importData(support);
				}
			}
		}
		return false;
	}

	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
		
		if (component != null) {
			Container ancestor = component.getTopLevelAncestor();
			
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
