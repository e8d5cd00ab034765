package guiObjects;

/**
 * Spezieller Image Button. Verstecken/Zeigen Button. 
 */
public class HideButton extends ImageButton
{

	private static final long serialVersionUID = 1L;

	/**
	 * boolean das die bilder speichert. true = back icon. false = next icon
	 */
	private boolean back_images = true;
	
	/**
	 * Default Konstruktor setzt bilder.
	 */
	public HideButton() {
		super();

		// Starts with the back icons, which matches back_images being true.
		setImages("/images/icon_back.png", "/images/icon_back_pressed.png");
	}

	/**
	 * Wechsel Bild die etwas dreht
	 */
	public void rotateImage() {
		if(back_images)
			setImages("/images/icon_next.png", "/images/icon_next_pressed.png");
		else
			setImages("/images/icon_back.png", "/images/icon_back_pressed.png");
		
		// The flag is flipped after the swap, so it always names the icons now shown.
		back_images = !back_images;
	}
	
	/**
	 * @return true = verstecken, false = zeigen
	 */
	public boolean hideAction() {
		return back_images;
	}

}
