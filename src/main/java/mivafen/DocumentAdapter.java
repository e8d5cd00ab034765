package mivafen;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Leere Implementierung von DocumentListener, damit nur die benötigten
 * Methoden überschrieben werden müssen.
 */
public abstract class DocumentAdapter implements DocumentListener {

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
	}
}
