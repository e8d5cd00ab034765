/*
 * Holds one shared set of space-planning figures: a duration, an extension, an area count, an area
 * size and a reachable count, plus three capacities derived from the duration. setFactors compares
 * each field with its new value, stores the differences and sends observers one pipe-separated
 * key=value string listing only what changed. cloneInstance and setInstanceFactors take and
 * restore snapshots of the shared object.
 */
package model;

import java.io.Serializable;
import java.util.Observable;

public class SpacePlanning extends Observable implements Serializable{
	private static final long serialVersionUID = 7315179234642430739L;
	
	private static SpacePlanning instance = null;
	
	/**
	 * Starts at 5, which gives derived capacities of 500 sitting, 250 standing and 125 crowded
	 * standing.
	 */
	private int time = 5;			//duration
	private int extension;
	private int areas = 0;			//branches
	private int areaSize = 0;		//size
	private int reachable = 0;		//accessible
	
	private SpacePlanning(){}
	/**
	 * Starts from the defaults and copies the values through setFactors; the new object has no
	 * observers yet, so nobody is notified.
	 */
	private SpacePlanning(SpacePlanning sp){
		this.setFactors(
				sp.time,
				sp.extension,
				sp.areas,
				sp.areaSize,
				sp.reachable);
	}
	
	public static SpacePlanning getInstance(){
		if (SpacePlanning.instance == null)
			SpacePlanning.instance = new SpacePlanning();
		return SpacePlanning.instance;
	}	
	public static SpacePlanning cloneInstance(){
		return new SpacePlanning(getInstance());
	}
	/**
	 * Restores a snapshot into the shared instance, so its observers hear only about the fields
	 * that differ.
	 */
	public static void setInstanceFactors(SpacePlanning sp){
		getInstance().setFactors(
				sp.time,
				sp.extension,
				sp.areas,
				sp.areaSize,
				sp.reachable);
	}
	
	public int getTime(){
		return this.time;
	}
	public int getExtension(){
		return this.extension;
	}
	public int getAreas(){
		return this.areas;
	}
	public int getAreaSize(){
		return this.areaSize;
	}
	public int getReachable(){
		return this.reachable;
	}
	public int getSitting(){
		return this.time*100;
	}
	public int getStanding(){
		return this.time*50;
	}
	public int getCrowdedStanding(){
		return this.time*25;
	}
	public String getTimeString(){
		return ""+this.getTime();
	}
	public String getExtensionString(){
		return ""+this.getExtension();
	}
	public String getAreasString(){
		return ""+this.getAreas();
	}
	public String getAreaSizeString(){
		return ""+this.getAreaSize();
	}
	public String getReachableString(){
		return ""+this.getReachable();
	}
	public String getSittingString(){
		return ""+this.getSitting();
	}
	public String getStandingString(){
		return ""+this.getStanding();
	}
	public String getCrowdedStandingString(){
		return ""+this.getCrowdedStanding();
	}
	
	/**
	 * Index order is time, sitting, standing, crowded standing, extension, areas, area size,
	 * reachable.
	 */
	public String[] getHTMLValues(){
		String[] result = new String[8];
		result[0] = getTimeString();
		result[1] = getSittingString();
		result[2] = getStandingString();
		result[3] = getCrowdedStandingString();
		result[4] = getExtensionString();
		result[5] = getAreasString();
		result[6] = getAreaSizeString();
		result[7] = getReachableString();
		return result;
	}
	
	public void setFactors(int time, int extension, int areas, int areaSize, int reachable){
		String change = "";
		// A change of time also reports the three capacities derived from it.
		if (this.time != time){
			this.time = time;
			change += "|"+"time="+getTimeString();
			change += "|"+"sitting="+getSittingString();
			change += "|"+"standing="+getStandingString();
			change += "|"+"crowdedStanding="+getCrowdedStandingString();
		}
		if (this.extension != extension){
			this.extension = extension;
			change += "|"+"extension="+getExtensionString();
		}
		if (this.areas != areas){
			this.areas = areas;
			change += "|"+"areas="+getAreasString();
		}
		if (this.areaSize != areaSize){
			this.areaSize = areaSize;
			change += "|"+"areaSize="+getAreaSizeString();
		}
		if (this.reachable != reachable){
			this.reachable = reachable;
			change += "|"+"reachable="+getReachableString();
		}
		if (change.length() > 0){
			change = change.replaceFirst("\\|", "");
			setChanged();			
			notifyObservers(change);
		}
	}
}
