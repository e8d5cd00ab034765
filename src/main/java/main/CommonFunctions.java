package main;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;

import javax.imageio.ImageIO;

/**
 * Konstanten sowie nuetzliche Funktionen, die sich haeufig wiederholen.
 *
 */
public abstract class CommonFunctions {

	/**
	 * Dpi fuer Druckseiten (fuer DinA_4 : 595x842).
	 */
	public static final double DPI = 72;

	/**
	 * Laedt Bild Datei und gibt sie zurueck.
	 * @param resource
	 *            resource
	 * @return bild
	 */
	public static BufferedImage loadImage(final String resource) {
		// -1 for both sizes means no scaling.
		return loadImage(resource, -1, -1);
	}

	/**
	 * Laedt Bild Datei, gibt sie zurueck und skalliert sie bei bedarf.
	 * 
	 * @param resource
	 *            resource
	 * @param width neue breite.
	 * @param height neue hoehe.
	 * @return bild
	 */
	public static BufferedImage loadImage(final String resource, final int width, final int height) 
	{
		try {
			InputStream is = CommonFunctions.class.getResourceAsStream(resource);
			BufferedImage image = ImageIO.read(is);
			is.close();
			// Returns the loaded image unchanged when neither size is positive or when the size
			// already matches.
			if((width <= 0 && height <= 0) || (width == image.getWidth() && height == image.getHeight()))
				return image;
			
			// A non-positive size keeps that axis. For example, (200, 0) on a 100x50 image gives
			// 200x50.
			int w = width;
			if(w <= 0)
				w = image.getWidth();
			
			int h = height;
			if(h <= 0)
				h = image.getHeight();
			
			//skalieren
			BufferedImage resizedImage = new BufferedImage(w, h, image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType());
			// The new image keeps the source pixel type; a custom type, which cannot be created
			// by type, becomes ARGB.
			Graphics2D g = resizedImage.createGraphics();
			// Src overwrites destination pixels including alpha, so transparent areas stay
			// transparent after scaling.
			g.setComposite(AlphaComposite.Src);
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.drawImage(image, 0, 0, w, h, null);
			g.dispose();
			return resizedImage;
			
		} catch (IOException e) {
			Logger.getInstance().log(e);
		}
		
		// Reached only after a read error has been logged.
		return null;
	}
	
	/**
	 * Wandelt ein String beginnend in 'KEY1=VALUE(n)|KEY2=VALUE(n)' um in eine HashMap.
	 * 
	 * @param arg der String
	 * @return eine HashMap bei der die Keys und ihre jeweiligen Values Strings sind.
	 */
	public static HashMap<String, String> splitArguments(final String arg) {
		// The bar is escaped because split takes a regex. For example, 'a=1|b=2' gives {a=1, b=2}.
		String[] arg_splitted = arg.split("\\|");
		HashMap<String, String> args = new HashMap<String, String>(arg_splitted.length);
		for (int i = 0; i < arg_splitted.length; i++) {
			String[] temp = arg_splitted[i].split("=");
			// Parts without '=' are dropped. For 'a=1=2' only '1' is kept, and a repeated key
			// keeps its last value.
			if (temp.length > 1) {
				args.put(temp[0], temp[1]);
			}

		}
		return args;
	}

	/**
	 * Wandelt ein String in ein HTML kompatibles um. Derzeit werden nur Umlaute und Sonderzeichen
	 * wie 'ÄÖÜß	‰½°' umgewandelt.
	 * 
	 * @param text der alte String
	 * @return ein neuer, HTML kompatibler String
	 */
	public static String convertToHTMLSpecialChar(final String text) {
		// Only the ten characters listed here are converted. All other text, including markup
		// characters, passes through unchanged.
		String result = text.replace("ä", "&auml;");
		result = result.replace("ö", "&ouml;");
		result = result.replace("ü", "&uuml;");
		result = result.replace("Ä", "&Auml;");
		result = result.replace("Ö", "&Ouml;");
		result = result.replace("Ü", "&Uuml;");
		result = result.replace("ß", "&szlig;");
		result = result.replace("‰", "&permil;");
		result = result.replace("½", "&frac12;");
		result = result.replace("°", "&deg;");

		return result;
	}
	
	/**
	 * Rechnet millimeter in pixel. Skalliert wird im fall anhand der Konstante DPI.
	 * Beispiel DIN A4 (210mm x 297mm) wird (595px x 842px) umskalliert bei DPI = 72
	 * 
	 * @param mm millimeter
	 * @return pixel
	 */
	public static double mm2pixel(final double mm) {
		// 25.4 mm per inch, so 210 mm * 72 / 25.4 = 595.3 px.
		return mm * DPI / 25.4;
	}

	/**
	 * Diese Funktion ersetzt markierungen im Text '<eva_value>' mit einem wert
	 * aus dem array. Funktion ruft 'replaceValueTags(final String text, final String[] values, final int start_index)' 
	 * auf und uebergibt 0 fuer start_index.
	 * 
	 * @param text Text
	 * @param values Array der werte
	 * @return Text mit dem Daten.
	 */
	public static String replaceValueTags(final String text, final String[] values)
	{
		return replaceValueTags(text, values, 0);
	}
	
	/**
	 * Diese Funktion ersetzt markierungen im Text '<eva_value>' mit einem wert
	 * aus dem array.
	 * 
	 * @param text Text
	 * @param values Array der werte
	 * @param start_index Index des arrays an dem gestartet wird
	 * @return Text mit dem Daten.
	 */
	public static String replaceValueTags(final String text, final String[] values, final int start_index) {
		String result = text;
		int i = start_index;
		// Tags and values are paired in order, starting at start_index. Extra tags stay in the
		// text, and extra values are ignored. Values are inserted literally, '$' and '\' included.
		while (i < values.length && result.contains("<eva_value>")) {
			result = result.replaceFirst("<eva_value>", Matcher.quoteReplacement(values[i]));
			i++;
		}
		return result;
	}

	/**
	 * Diese Funktion ersetzt markierungen im Text '<eva_boolean_value>' mit einem wert
	 * aus dem array. Funktion ruft 'replaceBooleanValueTags(final String text, final boolean[] values, final int start_index)'
	 * auf und uebergibt startindex = 0.
	 * 
	 * @param text Text
	 * @param values Array der boolean werte
	 * @return Text mit dem Daten.
	 */
	public static String replaceBooleanValueTags(final String text, final boolean[] values)
	{
		return replaceBooleanValueTags(text, values, 0);
	}
	
	/**
	 * Diese Funktion ersetzt markierungen im Text '<eva_boolean_value>' mit einem wert
	 * aus dem array. 'ja' = true und 'nein' = false
	 * 
	 * @param text Text
	 * @param values Array der boolean werte
	 * @param start_index Index vom Array von dem gestartet werden soll.
	 * @return Text mit dem Daten.
	 */
	public static String replaceBooleanValueTags(final String text, final boolean[] values, final int start_index) 
	{
		String result = text;
		int i = start_index;
		while (i < values.length && result.contains("<eva_boolean_value>")) {
			// true becomes 'ja' and false 'nein'. For example, {true, false} on two tags gives
			// 'ja', then 'nein'.
			String value = "nein";
			if(values[i])
				value = "ja";
			
			result = result.replaceFirst("<eva_boolean_value>", value);
			i++;
		}
		return result;
	}

	/**
	 * Weiche Uebergangsfunktion (Kosinus).
	 * x liegt im Bereich 0 - 1.
	 * @param x wert
	 * @return wert im Bereich 0 - 1
	 */
	public static double tweenFunction(final double x) {

		// Clamped so inputs outside 0-1 still give exactly 0 or 1.
		if (x <= 0) {
			return 0;
		} else if (x >= 1) {
			return 1;
		}
		// Half cosine curve: 0 gives 0, 0.5 gives 0.5, 1 gives 1, with zero slope at both ends.
		return (1 - Math.cos(Math.PI * x)) / 2.0;
	}

	/**
	 * Weiche Uebergangsfunktion mit Umkehrung und Steilheit.
	 * @param x wert im Bereich 0 - 1
	 * @param inverted true = es wird mit 1 - x gerechnet
	 * @param steepness wie oft die Funktion angewendet wird
	 * @return wert im Bereich 0 - 1
	 */
	public static double tweenFunction(final double x, final boolean inverted, final int steepness) {
		double value = x;
		// Mirrors the input before the curve, so 0 maps to 1 and 1 maps to 0.
		if (inverted) {
			value = 1 - value;
		}
		double result = tweenFunction(value);
		// A steepness of 1 or less applies the curve once. Each further pass sharpens it, e.g.
		// 0.25 gives 0.146, then 0.052.
		for (int i = 1; i < steepness; i++) {
			result = tweenFunction(result);
		}
		return result;
	}
	
	/**
	 * Exit Program. 
	 * Das bedeutet: Log gespeichter.
	 * @param nummer exit status.
	 */
	public static void exitProgram(final int nummer) 
	{
		//log speichern
		Logger.getInstance().atExit();
		
		// beende
		System.exit(nummer);
	}
	
}
