/*
 * Holds a shared free-text note in a lazily created singleton. Observers receive "notices=<text>"
 * only when the text actually changes. The text is split into lines for HTML output and for a
 * height estimate.
 */
package model;

import java.io.Serializable;
import java.util.Observable;

public class Notices extends Observable implements Serializable{
	 
	private static final long serialVersionUID = 8214335435883580804L;
	
	private Notices() {
		this.notices = "";
	}
	
	private Notices(Notices n) {
		this.setNotices(n.notices);
	}

	private static Notices instance = null;
	
	public static Notices getInstance() {
		if (Notices.instance == null) {
			Notices.instance = new Notices();
		}
		return Notices.instance;
	}
	
	public static Notices cloneInstance() {
		return new Notices(Notices.getInstance());
	}
	
	public static void setInstanceValues(Notices n) {
		Notices.getInstance().setNotices(n.notices);
	}
	
	private String notices = "";
	
	public String getNotices() {
		return this.notices;
	}

	public void setNotices(String notices) {
		if (this.notices.compareTo(notices) != 0) {
			this.notices = notices;
			this.setChanged();
			this.notifyObservers("notices=" + notices);
		}
	}
	
	/**
	 * Text made only of whitespace counts as empty.
	 */
	public boolean isEmpty() {
		if (this.notices.trim().length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public int calcBlockHeight() {
		String [] splitted = this.notices.replace("\r", "").split("\n");
		int lines = splitted.length;
		for (int i=0; i < splitted.length; i++) {
			lines += splitted[i].length() / 100;
		}
		// Counts one unit per line plus one per full 100 characters in that line: "abc" followed
		// by a 250-character line gives 4 units, so 20 + 80 = 100. Empty text still splits into
		// one line and gives 40.
		return 20 + 20 * lines;
	}

	public String[] getHTMLValues() {
		return this.notices.replace("\r", "").split("\n");
	}
}
