package guiObjects;

/**
 * Spezieller Image Button. Hilfe Button. 
 */
public class HelpButton extends ImageButton {

	private static final long serialVersionUID = 1L;

	/**
	 * Default Konstruktor setzt Bilder.
	 */
	public HelpButton() {
		super();
		// Loads the normal icon and the icon painted while the mouse button is held.
		setImages("/images/help_icon_self.png", "/images/help_icon_self_pressed.png");

	}
}
