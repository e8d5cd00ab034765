/*
 * Draws a button from two classpath images, one normal and one pressed, both stretched to the
 * component's current size; while no image is loaded it paints, sizes and borders itself like a
 * plain JButton. The mouse listener flips the isPressed flag that paintComponent reads, so the
 * pressed image shows only while the mouse button is held. setImages must run before any image
 * appears.
 */
package guiObjects;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import main.Logger;

/**
 * Ueber setImages kann man ein Image setzen.
 */
public class ImageButton extends JButton {

	private static final long serialVersionUID = 1L;

	// Images
	BufferedImage img = null;
	BufferedImage img_pressed = null;

	/**
	 * Written only by the mouse listener: true from press until release.
	 */
	boolean isPressed = false;


	/**
	 * KOnstruktor um Image button zu setzen.
	 */
	public ImageButton() {

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				isPressed = true;
				super.mousePressed(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				isPressed = false;
				super.mouseReleased(e);
			}
		});

	}

	/**
	 * Setzt Images.
	 * 
	 * @param image_res ressource
	 * @param pressed_image_res ressource
	 */
	public void setImages(final String image_res, final String pressed_image_res) {
		// If the second read fails, img already holds the new image while img_pressed keeps its
		// earlier value; the error is only logged.
		try {
			InputStream is = ImageButton.class.getResourceAsStream(image_res);
			img = ImageIO.read(is);
			is.close();

			is = ImageButton.class.getResourceAsStream(pressed_image_res);
			img_pressed = ImageIO.read(is);
			is.close();

		} catch (IOException e) {
			Logger.getInstance().log(e);
		}

	}

	@Override
	protected void paintComponent(Graphics g) {
		if (img == null) {
			super.paintComponent(g);
			return;
		}

		// Both images are scaled to the full component size, so their aspect ratio is not kept.
		Dimension size = getSize();
		if (isPressed) {
			g.drawImage(img_pressed, 0, 0, size.width, size.height, null); // end
																			// width,end
																			// height
		} else {
			g.drawImage(img, 0, 0, size.width, size.height, null); // end width,end
																	// height
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// return Image size if exists
		if (img == null)
			return super.getPreferredSize();
		// Preferred size is the normal image's pixel size, e.g. a 32x32 image gives 32x32.
		return new Dimension(img.getWidth(), img.getHeight());
	}

	@Override
	public Border getBorder() {
		// return empty border if image is set
		if (img == null)
			return super.getBorder();
		// An empty border with the current insets keeps the spacing but draws no border line over
		// the image.
		return new EmptyBorder(getInsets());
	}

}
