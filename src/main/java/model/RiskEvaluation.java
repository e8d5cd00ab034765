/*
 * Keeps a resizable table of evaluation slots, one per index, and splits a shared visitor total
 * over them so that, after each redistribution, the slots' counts add up to the total reported by
 * OperationFrequency. Each slot estimates expected cases from its visitors, the shared duration
 * and the risk factor of Risk.getInstance(index+1). Slots observe that Risk object and
 * OperationFrequency, and report changes to their own observers as pipe-separated key=value
 * strings. init must run before the other static accessors are used, and changes to the table
 * itself go to a separate static observer list.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import main.CommonFunctions;

public class RiskEvaluation extends Observable implements Observer, Serializable{
	private static final long serialVersionUID = -249851580509492538L;
	/**
	 * Stays null until the first init call.
	 */
	private static RiskEvaluation[] instances = null;
	/**
	 * These listeners receive null as the Observable, so they can only tell events apart by the
	 * argument.
	 */
	private static ArrayList<Observer> observer = new ArrayList<Observer>();
	
	private int instance_index;
	
	/**
	 * The first call builds every slot, and later calls resize the table; a call with the current
	 * size does nothing.
	 */
	public static void init(int numberOfInstances){
		if (instances == null){
			instances = new RiskEvaluation[numberOfInstances];
			for (int i = 0; i < instances.length; i++){
				instances[i] = new RiskEvaluation(i);
			}
			notifyStaticObserver("RiskEvaluation.instances");
		} else if (numberOfInstances != instances.length){
			RiskEvaluation[] newInstances = new RiskEvaluation[numberOfInstances];
			// Slots below min keep their objects and visitor counts, so going from 3 to 5 slots
			// keeps 0 to 2 and creates 3 and 4.
			int min = (numberOfInstances > instances.length)?(instances.length):(numberOfInstances);
			System.arraycopy(instances, 0, newInstances, 0, min);
			for (int i = min; i < newInstances.length; i++){
				newInstances[i] = new RiskEvaluation(i);
			}
			// Dropped slots stop observing and hand their visitors to the new last slot.
			int droppedVisitors = 0;
			for (int i = min; i < instances.length; i++){
				droppedVisitors += instances[i].visitors;
				OperationFrequency.getInstance().deleteObserver(instances[i]);
				if (Risk.getInstance(i+1) != null)
					Risk.getInstance(i+1).deleteObserver(instances[i]);
			}
			// The table is replaced before any setFactors call because setFactors and
			// splitVisitors read the static array; when growing from zero slots, the last new slot
			// takes the whole visitor count.
			if (instances.length == 0){
				instances = newInstances;
				instances[instances.length-1].setFactors(OperationFrequency.getInstance().getVisitorCount());
			} else{
				instances = newInstances;
			}
			if (droppedVisitors > 0 && instances.length > 0)
				instances[instances.length-1].setFactors(instances[instances.length-1].visitors+droppedVisitors);
			notifyStaticObserver("RiskEvaluation.instances");
		}
	}
	
	public static void addStaticObserver(Observer o){
		observer.add(o);
	}
	public static void deleteStaticObserver(Observer o){
		observer.remove(o);
	}
	public static void notifyStaticObserver(Object arg){
		for (int i = 0; i < observer.size(); i++){
			observer.get(i).update(null, arg);
		}
	}
	/**
	 * Returns without effect when init has not run yet.
	 */
	public static void addObserverToInstances(Observer o){
		if (instances == null)
			return;
		for (int i = 0; i < instances.length; i++){
			instances[i].deleteObserver(o);
			instances[i].addObserver(o);
		}
	}
	public static void deleteObserverFromInstances(Observer o){
		for (int i = 0; i < instances.length; i++)
			instances[i].deleteObserver(o);
	}
	public static RiskEvaluation getInstance(int index){
		if (instances == null || index < 0 || index >= instances.length)
			return null;
		return instances[index];
	}
	public static RiskEvaluation cloneInstance(int index){
		RiskEvaluation old = getInstance(index);
		if (old == null)
			return null;
		return new RiskEvaluation(old);
	}
	/**
	 * Copies a snapshot's visitor count into the live slot with the same index, going through
	 * setFactors so the other slots are rebalanced; out-of-range indexes are ignored.
	 */
	public static void setInstanceFactors(RiskEvaluation re){
		RiskEvaluation old = getInstance(re.instance_index);
		if (old != null)
			old.setFactors(re.visitors);
	}
	public static int getNumberOfInstances(){
		return instances.length;
	}
	
	private int visitors = 0;
	private static final double sanD = 0.0002;
	
	/**
	 * Risk.getInstance(instance_index+1) must be non-null here, because it is dereferenced without
	 * a check.
	 */
	private RiskEvaluation(int instance_index){
		this.instance_index = instance_index;
		Risk.getInstance(this.instance_index+1).addObserver(this);
		OperationFrequency.getInstance().addObserver(this);
	}
	/**
	 * Copies are not registered with Risk or OperationFrequency, so they do not react to later
	 * changes.
	 */
	private RiskEvaluation(RiskEvaluation re){
		this.instance_index = re.instance_index;
		this.setFactors(re.visitors);
	}
	
	@Override
	protected void finalize() throws Throwable{
		Risk.getInstance(this.instance_index+1).deleteObserver(this);
		OperationFrequency.getInstance().deleteObserver(this);
		super.finalize();
	}
	
	public int getVisitors(){
		return this.visitors;
	}
	public double getSanD(){
		return sanD;
	}
	public double getDuration(){
		return OperationFrequency.getInstance().getDuration();
	}
	public double getRiskFactor(){
		Risk r = Risk.getInstance(this.instance_index+1);
		return (r != null)?(r.getRiskFactor()):(1.0);
	}
	/**
	 * With 1000 visitors, duration 3.0, risk factor 1.0 and sanD 0.0002 the product is 0.6, and
	 * ceil gives 1; any positive product yields at least 1, and zero visitors yield 0.
	 */
	public int getExpectedCases(){
		return (int)Math.ceil(this.getVisitors()*this.getDuration()*this.getRiskFactor()*this.getSanD());
	}
	public String getVisitorsString(){
		return ""+this.getVisitors();
	}
	public String getSanDString(){
		return ""+this.getSanD();
	}
	public String getDurationString(){
		return String.format(Locale.US, "%1$.2f", this.getDuration());
	}

	public String getRiskFactorString(){
		return String.format(Locale.US, "%1$.2f", this.getRiskFactor());
	}
	public String getExpectedCasesString(){
		return ""+this.getExpectedCases();
	}
	
	public String[] getHTMLValues(){		
		String[] result = new String[4];
		result[0] = OperationFrequency.getInstance().getDurationStringFormated();
		result[1] = getVisitorsString();
		// A value of "2.50" is shown as "2,50".
		result[2] = getRiskFactorString().replace(".",",");
		result[3] = getExpectedCasesString();
		return result;
	}
	
	/**
	 * Unchanged input sends no notification.
	 */
	public void setFactors(int visitors){
		String change = "";
		if (this.visitors != visitors){
			int[] splitted_visitors = splitVisitors(visitors);
			// This slot is written before the others are updated, so when the split adds up to the
			// total their nested setFactors calls find no difference and splitVisitors returns
			// null, which ends the recursion.
			this.visitors = (splitted_visitors != null)?(splitted_visitors[this.instance_index]):(visitors);
			change += "|"+"visitors="+getVisitorsString();
			change += "|"+"expectedCases="+getExpectedCasesString();
			if (splitted_visitors != null)
				for (int i = 0; i < instances.length; i++)
					if (i != this.instance_index)
						instances[i].setFactors(splitted_visitors[i]);
		}
		if (change.length() > 0){
			// Drops only the leading separator, leaving "visitors=..|expectedCases=..".
			change = change.replaceFirst("\\|", "");
			setChanged();			
			notifyObservers(change);
		}
	}
	
	// Distributes the difference to the total visitor count over the other instances, starting with the last one.
	private int[] splitVisitors(int newValue){
		int[] input = new int[instances.length];
		int[] result = new int[instances.length];
		int totalVisitors = OperationFrequency.getInstance().getVisitorCount();
		for (int i = 0; i < instances.length; i++){
			input[i] = instances[i].visitors;
			result[i] = instances[i].visitors;
		}
		input[this.instance_index] = newValue;
		// The stored value is capped at the total, but the rest is computed from the uncapped
		// input, so the other slots are emptied as far as needed.
		result[this.instance_index] = (newValue > totalVisitors)?(totalVisitors):(newValue);
		// A slot never holds fewer than 0 visitors; the deficit is taken from the other slots.
		if (newValue < 0) input[this.instance_index] = result[this.instance_index] = 0;
		int restVisitors = totalVisitors;
		for (int i = 0; i < input.length; i++)
			restVisitors -= input[i];
		// Returning null makes setFactors store the requested value without touching other slots.
		if (instances.length > 1 && restVisitors == 0)
			return null;
		// With slots [10,20,30], total 60 and slot 0 set to 55: rest is -45, slot 2 becomes 0 and
		// carries -15, and slot 1 becomes 5, giving [55,5,0].
		for (int i = result.length-1; i >= 0 && restVisitors != 0; i--){
			if (i == this.instance_index)
				continue;
			result[i] = input[i] + restVisitors;
			if (result[i] < 0){
				restVisitors = result[i];
				result[i] = 0;
			} else{
				restVisitors = 0;
			}
		}
		return result;
	}

	@Override
	public void update(Observable o, Object arg) {
		// Updates whose argument is not a String are ignored.
		if (!(arg instanceof String))
			return;
		
		HashMap<String, String> args = CommonFunctions.splitArguments((String)arg);
		if (o instanceof Risk){
			if (args.containsKey("riskFactor")){
				setChanged();
				notifyObservers("expectedCases="+this.getExpectedCasesString());
			}
		} else if (o instanceof OperationFrequency){
			if (args.containsKey("duration")){
				setChanged();
				notifyObservers("expectedCases="+this.getExpectedCasesString());
			}
			if (args.containsKey("visitorCount")){
				// Only the last slot reacts, so the difference is applied once; with slots
				// [10,20,30] and a new count of 70, it asks for 30+70-60=40.
				if (this.instance_index == RiskEvaluation.instances.length-1){
					int oldVisitorCount = 0;
					for (int i = 0; i < instances.length; i++)
						oldVisitorCount += instances[i].visitors;
					// A value that is not a number makes parseInt throw NumberFormatException.
					int newVisitorCount = Integer.parseInt(args.get("visitorCount"));
					setFactors(this.visitors+newVisitorCount-oldVisitorCount);
					return;
				}
			}
		}		
	}
}
