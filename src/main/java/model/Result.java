/*
 * Turns the DefensePlanning totals into staffing and vehicle counts. Half the intensive cases,
 * rounded up, become emergency doctors; there is one RTW per intensive case, one KTW per therapy
 * case, and mixed sums for the other crew roles. setFactors recomputes all six and notifies
 * observers only with the counts that actually changed.
 */
package model;

import java.util.Observable;

public class Result extends Observable {
	private static Result instance = null;
	
	private Result(){
	}
	
	public static Result getInstance(){
		if(instance == null)
			instance = new Result();
		return instance;
	}
	
	private int emergencyDoctors = 0,
				rettAss = 0,
				rettSan = 0,
				sanHelf = 0,
				ktw = 0,
				rtw = 0;
	
	public int getEmergencyDoctors(){ return emergencyDoctors;    }
	public int getRettAss(){ return rettAss;    }
	public int getRettSan(){ return rettSan;    }
	public int getSanHelf(){ return sanHelf;    }
	public int getKtw(){ return ktw;    }
	public int getRtw(){ return rtw;	 }
	//Strings
	public String getEmergencyDoctorsString(){ return String.valueOf(getEmergencyDoctors());    }
	public String getRettAssString(){ return String.valueOf(getRettAss());    }
	public String getRettSanString(){ return String.valueOf(getRettSan());    }
	public String getSanHelfString(){ return String.valueOf(getSanHelf());    }
	public String getKtwString(){ return String.valueOf(getKtw());    }
	public String getRtwString(){ return String.valueOf(getRtw());    }

	public void setFactors(){
		String change = "";
		
		final int intensive = DefensePlanning.sumIntensive();
		final int therapy = DefensePlanning.sumTherapy();
		final int rest = DefensePlanning.sumRest();
		final int opForce = DefensePlanning.sumOperationForces();
		final int medForce = DefensePlanning.sumMedicalForces();
		final int emForces = DefensePlanning.sumEmergency();
		
		if(this.emergencyDoctors != (int)Math.ceil(intensive*0.5)){
			this.emergencyDoctors = (int)Math.ceil(intensive*0.5);
			change += "|emergencyDoctors="+getEmergencyDoctorsString();
		}
		if(this.rettAss != intensive+emForces){
			this.rettAss = intensive+emForces;
			change += "|rettAss="+getRettAssString();
		}
		// For 3 intensive, 5 therapy, 1 emergency and 2 operation forces this is ceil(2.5 + 3 + 1
		// + 2) = 9; the sum is taken in double before rounding up, so an odd therapy count adds a
		// whole person.
		if(this.rettSan != (int)Math.ceil(therapy*0.5 + intensive + emForces + opForce)){
			this.rettSan = (int)Math.ceil(therapy*0.5+ intensive + emForces + opForce);
			change += "|rettSan="+getRettSanString();
		}
		// With 4 rest, 5 therapy and 1 medical force this gives ceil(2 + 2.5 + 1) = 6.
		if(this.sanHelf != (int)Math.ceil(rest*0.5 + therapy*0.5 + medForce)){
			this.sanHelf = (int)Math.ceil(rest*0.5 + therapy*0.5 + medForce);
			change += "|sanHelf="+getSanHelfString();
		}
		if(this.ktw != therapy){
			this.ktw = therapy;
			change += "|ktw="+getKtwString();
		}
		if(this.rtw != intensive){
			this.rtw =  intensive;
			change += "|rtw="+getRtwString();
		}
		
  		// No entry here is appended unconditionally, so an unchanged input produces no
  		// notification.
  		if(change.length() > 0){
  			change = change.replaceFirst("\\|", "");
	  		setChanged();
	  		notifyObservers(change);
		}
		
	}
}
