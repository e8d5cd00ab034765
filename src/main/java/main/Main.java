package main;

import config.Config;

import gui.MainFrame;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import model.Manager;

/**
 * Einstiegspunkt des Programms.
 */
public class Main {

	/**
	 * Zeit in millisekunden in denen der Garbage Collector ausgefuehrt werden
	 * soll.
	 */
	private static final long GARBAGE_COLLECTOR_INTERVAL = 1 * 60 * 1000;
	
	/**
	 * Init
	 */
	public static void main(String[] args) {
		try
		{
			//Konfigurationsdatei wird eingelesen
			Config.init();
			
			//model vorbereiten
			Manager.getInstance();
			
			//main menu auf edt erzeugen, damit pack() nicht mit dem Aufbau kollidiert
			final MainFrame[] frame = new MainFrame[1];
			SwingUtilities.invokeAndWait(() -> frame[0] = new MainFrame());
			
			// frame auf edt starten.
			SwingUtilities.invokeLater(frame[0]);
			
			// GC Timer starten.
			Timer timer = new Timer();
			// Runs System.gc() once a minute, starting after the first minute. Timer threads are
			// not daemons, so this one keeps running until System.exit.
			timer.scheduleAtFixedRate(new TimerTask() {
	
				@Override
				public void run() {
					System.gc();
				}
			}, GARBAGE_COLLECTOR_INTERVAL, GARBAGE_COLLECTOR_INTERVAL);
			
		}catch(Exception e)
		{
			// Any startup failure is logged and ends the program with status 1. exitProgram also
			// writes the log file.
			Logger.getInstance().log(e);
			CommonFunctions.exitProgram(1);
		}
	}
}
