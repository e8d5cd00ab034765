package main;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Protokoll Schreiber.
 * Logger ist singleton.
 */
public class Logger {
	
	/**
	 * Instanz
	 */
	private static Logger instance = null;
	
	
	/**
	 * Trenner zwischen einzelenen eintraegen
	 */
	private static final String msg_separator = System.getProperty("line.separator");
	
	/**
	 * Pfad zum speichern.
	 */
	private static final String path = new StringBuilder().append(
					System.getProperty("user.dir")).append(
					System.getProperty("file.separator")).toString(); 
	
	/**
	 * Dateinamen setzten wir mithilfe eines Dateformates zusammen.
	 */
	private static final SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm");
	
	
	
	/**
	 * Die entsprechende logger instanz.
	 * 
	 * @return Instanz.
	 */
	public static Logger getInstance() {
		// The instance is created on first use and kept for the rest of the run.
		if(instance == null)
			instance = new Logger();
		
		return instance;
	}
	
	//************************************************************************

	/**
	 * Protokoll
	 */
	private String text = "";
	
	
	/**
	 * Privater Konstruktor (singleton).
	 */
	private Logger() {
		
	}
	
	
	/**
	 * Am ende wird das logfile geschrieben.
	 */
	public void atExit() {
		// The file is written only here and only if something was logged. Messages reach disk only
		// when atExit runs.
		try {
			//text protokolliert
			if(!text.isEmpty()) 
			{
				// The name has minute precision, so two exits within the same minute write to the
				// same file; the second run's log is appended to the first.
				Date ts = new java.sql.Date(System.currentTimeMillis());
				BufferedWriter writer = new BufferedWriter(new FileWriter(
						new File(new StringBuilder().append(
								path).append(
										df.format(ts)).append(
								"_eva_log.txt").toString()), true));
				writer.write(text);
				writer.close();
			}
		} catch (IOException e) {
			// A failed write goes to stderr only, because logging it would just add to text.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Alles wird in konsole ausgegeben und zum Protokoll hinzugefuegt.
	 * @param msg msg.
	 */
	public void log(final String msg) {
		// The console line gets a separator, and the message is also kept for the log file.
		System.out.println(new StringBuilder().append(msg).append(msg_separator).toString());
		text += new StringBuilder().append(msg).append(msg_separator).toString();
	}
	
	/**
	 * Fehler
	 * @param ex exception
	 */
	public void log(final Exception ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		// In the stored text each stack trace is followed by a line separator.
		text += new StringBuilder().append(sw.toString()).append(msg_separator).toString();
		System.err.println(sw.toString());
	}
	
	
	
}
