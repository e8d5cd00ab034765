/*
 * Tracks whether any model data has changed by observing every model singleton. The constructor
 * registers the manager with each singleton. For DefensePlanning, Risk and RiskEvaluation it calls
 * both addStaticObserver and addObserverToInstances, and finalize removes the same registrations.
 * Every notification, whatever its content, sets changed_since_save.
 */
package model;

import java.util.Observable;
import java.util.Observer;

public class Manager implements Observer {
	private static Manager instance = null;

	/**
	 * Public and writable from outside; update only ever sets it to true.
	 */
	public boolean changed_since_save;

	private Manager() {
		this.changed_since_save = false;
		DefensePlanning.addStaticObserver(this);
		DefensePlanning.addObserverToInstances(this);
		Evaluation.getInstance().addObserver(this);
		Event.getInstance().addObserver(this);
		NEFReinforcement.getInstance().addObserver(this);
		Notices.getInstance().addObserver(this);
		OperationFrequency.getInstance().addObserver(this);
		Result.getInstance().addObserver(this);
		Risk.addStaticObserver(this);
		Risk.addObserverToInstances(this);
		RiskEvaluation.addStaticObserver(this);
		RiskEvaluation.addObserverToInstances(this);
		RTWReinforcement.getInstance().addObserver(this);
		SpacePlanning.getInstance().addObserver(this);
	}

	@Override
	protected void finalize() throws Throwable {
		DefensePlanning.deleteStaticObserver(this);
		DefensePlanning.deleteObserverFromInstances(this);
		Evaluation.getInstance().deleteObserver(this);
		Event.getInstance().deleteObserver(this);
		NEFReinforcement.getInstance().deleteObserver(this);
		Notices.getInstance().deleteObserver(this);
		OperationFrequency.getInstance().deleteObserver(this);
		Result.getInstance().deleteObserver(this);
		Risk.deleteStaticObserver(this);
		Risk.deleteObserverFromInstances(this);
		RiskEvaluation.deleteStaticObserver(this);
		RiskEvaluation.deleteObserverFromInstances(this);
		RTWReinforcement.getInstance().deleteObserver(this);
		SpacePlanning.getInstance().deleteObserver(this);
		super.finalize();
	}

	public static Manager getInstance() {
		if (Manager.instance == null) {
			Manager.instance = new Manager();
		}
		return Manager.instance;
	}

	@Override
	public void update(Observable o, Object arg) {
		// A null source carries a String such as "Risk.instances", and the matching
		// addObserverToInstances call registers the manager on that class's current instances. Any
		// other string only sets the flag, and a non-String argument would fail the cast.
		if (o == null) {
			//only static objects are calling a null pointer
			String s = (String)arg;
			if (s.compareTo("DefensePlanning.instances") == 0) {
				DefensePlanning.addObserverToInstances(this);
			} else if (s.compareTo("Risk.instances") == 0) {
				Risk.addObserverToInstances(this);
			} else if (s.compareTo("RiskEvaluation.instances") == 0) {
				RiskEvaluation.addObserverToInstances(this);
			}
		}
		this.changed_since_save = true;
	}
}
