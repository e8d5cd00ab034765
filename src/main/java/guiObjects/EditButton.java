package guiObjects;

/**
 * EditButton ist ein Button mit dem Stift als Icon.
 * 
 *
 */
public class EditButton extends ImageButton {

	private static final long serialVersionUID = 1L;
	
	/**
	 * OK. Lade grafik.
	 */
	public EditButton() {
		super();
		// Loads the normal icon and the icon painted while the mouse button is held.
		setImages("/images/edit_icon.png", "/images/edit_icon_pressed.png");
	}

}
