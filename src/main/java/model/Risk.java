/*
 * Keeps an array of risk models, each multiplying five factors into one risk factor. Index 0 is
 * the global model, and every other index follows it until its own factors are edited. Models
 * above 0 register as observers of model 0, so a setFactors on the global model is copied into
 * each following model through update. init creates or resizes the array and tells the static
 * observers, which are called with a null source rather than through Observable. Editors work on
 * detached clones and write them back by index with setInstanceFactors.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class Risk extends Observable implements Observer, Serializable {
	private static final long serialVersionUID = 1286482275939172686L;
	private static Risk[] instances = null;
	private static ArrayList<Observer> observer = new ArrayList<Observer>();	
	
	/**
	 * Position in the instances array; it decides whether the model follows the global one and
	 * where setInstanceFactors writes back.
	 */
	private int model_index;
	private Risk(int index){
		model_index = index;
		// Requires instances[0] to exist already, which init ensures by creating index 0 first or
		// by keeping the existing one when resizing.
		if(index > 0){
			Risk.instances[0].addObserver(this);
		}
	}
	private Risk(Risk r){
		model_index = r.model_index;
		// A clone is never registered with the global model, so it stays a snapshot until it is
		// written back.
		setFactors(r.auditionFactor, r.effectFactor, r.experienceFactor, r.locationFactor, r.weatherFactor);
	}
	@Override
	/**
	 * Nicht-globale Risks melden sich vor dem Aufräumen vom globalen Risk ab
	 */
	protected void finalize() throws Throwable{
		if(model_index > 0){
			Risk.instances[0].deleteObserver(this);
		}
		super.finalize();
	}
	
	//Memory for Risk Models
	public static void init(int numberOfInstances){
		if(instances == null){
			instances = new Risk[numberOfInstances];
			for(int i=0; i < Risk.instances.length; i++){
				Risk.instances[i] = new Risk(i);
			}
			notifyStaticObserver("Risk.instances");
		}
		else {
			if(numberOfInstances != instances.length){
				final Risk[] newInstances = new Risk[numberOfInstances];
				// Existing models up to the smaller length keep their identity and factors;
				// growing from 2 to 4 copies indices 0 and 1 and creates 2 and 3.
				final int min = (numberOfInstances > instances.length ? instances.length : numberOfInstances);
				//Alte Daten eintragen
				System.arraycopy(instances, 0, newInstances, 0, min);
				//Neue Daten
				for(int i=min; i < newInstances.length; i++){
					newInstances[i] = new Risk(i);
					if(i>0){
						newInstances[i].setFactors(newInstances[0].auditionFactor, 
												   newInstances[0].effectFactor,
												   newInstances[0].experienceFactor,
												   newInstances[0].locationFactor,
												   newInstances[0].weatherFactor);
						// Copying from the global model sets the flag, so it is cleared again to
						// let the new model keep following later global changes.
						newInstances[i].anyValueChanged = false;
					}
				}
					
				// Dropped instances stop following the global risk.
				for(int i=min; i < instances.length; i++){
					instances[0].deleteObserver(instances[i]);
				}
				Risk.instances = newInstances;
				notifyStaticObserver("Risk.instances");
			}
	
		}
	}	
	
	public static void addStaticObserver(Observer observer){
		Risk.observer.add(observer);
	}
	public static void deleteStaticObserver(Observer observer){
		Risk.observer.remove(observer);
	}
	public static void notifyStaticObserver(Object arg){
		// Observers receive null as the Observable, so they must tell events apart by the
		// argument, such as "Risk.instances".
		for(int i=0; i < observer.size(); i++){
			observer.get(i).update(null, arg);
		}
	}
	public static void addObserverToInstances(Observer obs){
		if(instances == null)
			return;
		for(int i = 0; i < instances.length; i++){
			// Removing first leaves each model with at most one registration for this observer.
			instances[i].deleteObserver(obs); 
			instances[i].addObserver(obs);
		}
	}
	public static void deleteObserverFromInstances(Observer obs){
		for(int i = 0; i < instances.length; i++)
			instances[i].deleteObserver(obs); 
	}
	
	//Implementation
	public static Risk cloneInstance(int index){
		final Risk old = Risk.getInstance(index);
		if(old == null){
			return null;
		}
		return new Risk(old);
	}
	public static void setInstanceFactors(Risk r){
		final Risk old = Risk.getInstance(r.model_index);
		if(old != null)
			old.setFactors(r.auditionFactor, r.effectFactor, r.experienceFactor, r.locationFactor, r.weatherFactor);
	}
	
	public static Risk getInstance(int index){
		// Only index 0 triggers lazy creation, with a single global model; any other index before
		// init, or any index out of range, gives null.
		if(instances == null && index == 0)
			init(1);
		
		if(instances == null || index < 0 || index >= instances.length)
			return null;
		
		return instances[index];
	}
	public static int getNumberOfInstances(){
		return instances.length;
	}

  	private double weatherFactor = 1.d,
  				   auditionFactor = 1.d,
  				   locationFactor = 1.d,
  				   experienceFactor = 1.d,
  				   effectFactor = 1.d;
  	public double getAuditionFactor(){ return auditionFactor;    }
  	public double getEffectFactor(){ return effectFactor;    }
  	public double getExperienceFactor(){ return experienceFactor;    }
  	public double getLocationFactor(){ return locationFactor;    }
  	public double getWeatherFactor(){ return weatherFactor;    }
  	public double getRiskFactor(){ return auditionFactor*effectFactor*experienceFactor*locationFactor*weatherFactor;    }
  	
  	//Strings
  	public String getAuditionFactorString(){ return String.format(Locale.US, "%1$.2f", auditionFactor);    }
  	public String getEffectFactorString(){ return String.format(Locale.US, "%1$.2f", effectFactor);    }
  	public String getExperienceFactorString(){ return String.format(Locale.US, "%1$.2f", experienceFactor);    }
  	public String getLocationFactorString(){ return String.format(Locale.US, "%1$.2f", locationFactor);    }
  	public String getWeatherFactorString(){ return String.format(Locale.US, "%1$.2f", weatherFactor);    }
  	public String getRiskFactorString(){ final double val = auditionFactor*effectFactor*experienceFactor*locationFactor*weatherFactor;
  										 return String.format(Locale.US, "%1$.2f",val);}
  	
  	public String[] getHTMLValues(){
  		final String values[] = new String[6];
  		values[0] =  getWeatherFactorString().replace(".", ",");
  		values[1] =  getAuditionFactorString().replace(".", ",");
  		values[2] =  getEffectFactorString().replace(".", ",");
  		values[3] =  getLocationFactorString().replace(".", ",");
  		values[4] =  getExperienceFactorString().replace(".", ",");
  		values[5] =  getRiskFactorString().replace(".", ",");
  		return values;
  	}

  	public void setFactors(double auditionFactor, double effectFactor, double experienceFactor, double locationFactor, double weatherFactor){
  		String change = "";
		if(this.auditionFactor != auditionFactor){
			this.auditionFactor = auditionFactor;
			change += "|auditionFactor="+getAuditionFactorString();
		}
		if(this.effectFactor != effectFactor){
			this.effectFactor = effectFactor;
			change += "|effectFactor="+getEffectFactorString();
		}
		if(this.experienceFactor != experienceFactor){
			this.experienceFactor = experienceFactor;
			change += "|experienceFactor="+getExperienceFactorString();
		}
		if(this.locationFactor != locationFactor){
			this.locationFactor = locationFactor;
			change += "|locationFactor="+getLocationFactorString();
		}
		if(this.weatherFactor != weatherFactor){
			this.weatherFactor = weatherFactor;
			change += "|weatherFactor="+getWeatherFactorString();
		}
  		if(change.length() > 0){
  			change = change.replaceFirst("\\|", "");
  			change += "|riskFactor="+getRiskFactorString();
	  		setChanged();
	  		notifyObservers(change);
	  		// A direct edit marks the model as diverged, so update stops copying the global
	  		// factors into it.
	  		anyValueChanged = true;
  		}
  	}
  	private boolean anyValueChanged = false;
	@Override
	public void update(Observable o, Object arg) {
		// Only reacts to a Risk sending a string, which is what setFactors of the global model
		// sends.
		if(!(o instanceof Risk) || !(arg instanceof String))
			return;
		if(anyValueChanged)
			return;
		final Risk r = (Risk)o;
		setFactors(r.auditionFactor, r.effectFactor, r.experienceFactor, r.locationFactor, r.weatherFactor);
		// Copying the global values goes through setFactors, which sets the flag, so it is reset
		// here to keep the model following.
		anyValueChanged = false;
	}
	public boolean differsFromGlobalRisk(){
		if(model_index == 0)
			return false;
		Risk r = Risk.instances[0];
		// Compares raw doubles, so any exact difference counts even when the two-decimal strings
		// look the same.
		if(	this.auditionFactor != r.auditionFactor ||
			this.effectFactor != r.effectFactor ||
			this.experienceFactor != r.experienceFactor ||
			this.locationFactor != r.locationFactor ||
			this.weatherFactor != r.weatherFactor) 
			return true;
		return false;
	}  																				
}
