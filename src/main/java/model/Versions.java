/*
 * Records who saved and when, in two parallel lists that always grow together. add_entry appends
 * the current user and a minute-precision timestamp. The HTML view interleaves the timestamp and
 * display name of each entry.
 */
package model;

import config.Config;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Vector;

public class Versions implements Serializable{
	private static final long serialVersionUID = 9052127981500222615L;

	private static Versions instance = null;
		
	private Vector<String> users = new Vector<String>();
	private Vector<String> timestamps = new Vector<String>();
	
	private Versions(){}
	/**
	 * Both lists are copied, so later appends to the shared instance do not show in the copy.
	 */
	private Versions(Versions v){
		this.users.addAll(v.users);
		this.timestamps.addAll(v.timestamps);
	}
	
	public static Versions getInstance(){
		if (Versions.instance == null)
			Versions.instance = new Versions();
		return Versions.instance;
	}
	public static Versions cloneInstance(){
		return new Versions(getInstance());
	}
	public static void setInstanceValues(Versions v){
		Versions i = getInstance();
		i.timestamps.clear();
		i.users.clear();
		i.users.addAll(v.users);
		i.timestamps.addAll(v.timestamps);
	}
		
	
	public String[] getHTMLValues(){		
		String[] result = new String[this.users.size()*2];
		for (int i = 0; i < this.users.size(); i++){
			// Spaces become non-breaking, so a date or name stays on one line in HTML.
			result[2*i] = timestamps.get(i).replace(" ", "&nbsp;");
			result[2*i+1] = Config.getName(users.get(i)).replace(" ", "&nbsp;");						
		}
		return result;
	}
	
	public void add_entry(){
		String name = Config.getUser();
		this.users.add(name);
		
		Date ts = new Date(System.currentTimeMillis());
		
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		this.timestamps.add(df.format(ts));
	}
}
