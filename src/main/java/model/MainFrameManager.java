package model;

import gui.DefensePlanningPanel;
import gui.EvaluationPanel;
import gui.EventPanel;
import gui.IntroductionPanel;
import gui.NEFReinforcementPanel;
import gui.NoticesPanel;
import gui.OperationFrequencyPanel;
import gui.RTWReinforcementPanel;
import gui.ResultPanel;
import gui.RiskEvaluationPanel;
import gui.RiskPanel;
import gui.SpacePlanningPanel;

import interfaces.Synchronizable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Singleton that holds the ordered panels and the index of the current panel.
 */
public class MainFrameManager extends Observable {

	private ArrayList<JPanel> panels;
	private static MainFrameManager instance = null;
	private int last_panel_index;
	private int number_security_areas;

	/**
	 * This method creates all panels for a defined number of security areas and fills the ArrayList
	 * of panels for calling them in the correct order with methods like getNextPanel().
	 * If the panels already exists, adding or removing of security areas is processed.
	 */
	private void createPanels(int security_areas) {
		if (this.panels.isEmpty()) {
			this.panels.add(new IntroductionPanel());
			this.panels.add(new EventPanel());
			this.panels.add(new RiskPanel(0));
			this.panels.add(new OperationFrequencyPanel());
			this.panels.add(new EvaluationPanel());
			this.panels.add(new SpacePlanningPanel());
			for (int i = 1; i <= security_areas; i++) {
				this.panels.add(new RiskEvaluationPanel("Gefahren-Beurteilung Wachbezirk " + i, i-1));
			}
			for (int i = 1; i <= security_areas; i++) {
				this.panels.add(new DefensePlanningPanel("Abwehrplanung Wachbezirk " + i, i-1));
			}
			this.panels.add(new RTWReinforcementPanel());
			this.panels.add(new NEFReinforcementPanel());
			this.panels.add(new NoticesPanel());
			this.panels.add(new ResultPanel());
		} else {
			//adding risk areas and defense plannings
			if (security_areas > this.number_security_areas) {
				for (int i = this.number_security_areas; i < security_areas; i++) {
					// Layout is six fixed panels, then n risk panels at 6..5+n, then n defense
					// panels, then four closing panels, 10+2n in all. Inserting at 6+i places each
					// new risk panel after the existing ones.
					this.panels.add(6+i, new RiskEvaluationPanel("Gefahren-Beurteilung Wachbezirk " + (i+1), i));
				}
				for (int i = this.number_security_areas; i < security_areas; i++) {
					// The risk block has already grown to security_areas here. Growing from 1 to 3
					// puts the old defense panel at 9 and the new ones at 10 and 11.
					this.panels.add(6+security_areas+i, new DefensePlanningPanel("Abwehrplanung Wachbezirk " + (i+1), i));
				}
			}
			//removing risk areas and defense plannings
			else if (security_areas < this.number_security_areas) {
				// Removes the surplus risk panels from the end of their block. This must run
				// before the defense removal, whose index assumes the risk block has already
				// shrunk.
				// A removed district screen no longer follows the shared OperationFrequency.
				for (int i = 0; i < this.number_security_areas-security_areas; i++) {
					OperationFrequency.getInstance().deleteObserver((Observer)this.panels.remove(6+security_areas));
				}
				for (int i = 0; i < this.number_security_areas-security_areas; i++) {
					// Shrinking from 3 to 1 removes index 7 twice for risk, then index 8 twice for
					// defense.
					OperationFrequency.getInstance().deleteObserver((Observer)this.panels.remove(6+2*security_areas));
				}				
				// The current screen may have been removed: the index then points at the last one.
				if (this.last_panel_index >= this.panels.size()) this.last_panel_index = this.panels.size()-1;
			}
		}
		// Every Synchronizable panel is restored after each rebuild, including panels that were
		// kept.
		Iterator<JPanel> it = this.panels.iterator();
		JPanel panel;
		while (it.hasNext()) {
			panel = it.next();
			if (panel instanceof Synchronizable) {
				((Synchronizable)panel).restoreValues();
			}
		}
	}

	private MainFrameManager() {
		this.panels = new ArrayList<JPanel>();
		this.last_panel_index = 0;
		this.number_security_areas = 0;
		
		RiskEvaluation.init(0);		//initialize Singleton RiskEvaluation
		DefensePlanning.init(0);	//initialize Singleton DefensePlanning

		this.createPanels(0);
	}

	public void setSecurityAreas(int number) {
		// An unchanged count skips the re-initialisation and the notification.
		if (this.number_security_areas == number) return;
		// Risk is sized number+1, while the other two are sized number.
		Risk.init(number+1);		//initialize Singleton Risk
		RiskEvaluation.init(number);		//initialize Singleton RiskEvaluation
		DefensePlanning.init(number);		//initialize Singleton DefensePlanning
		// createPanels reads number_security_areas as the old count, so the field may be updated
		// only after this call.
		this.createPanels(number);
		this.number_security_areas = number;
		this.setChanged();
		this.notifyObservers("tree=<value>|panels=<value>");
	}

	public int getSecurityAreas() {
		return this.number_security_areas;
	}

	public static MainFrameManager getInstance() {
		if (MainFrameManager.instance == null) {
			MainFrameManager.instance = new MainFrameManager();
		}
		return MainFrameManager.instance;
	}

	public JPanel getFirstPanel() {
		if (this.panels.isEmpty()) return null;
		this.last_panel_index = 0;
		return this.panels.get(0);
	}

	public JPanel getCurrentPanel() {
		if (this.panels.isEmpty()) return null;
		// Clamps the index into the list of panels.
		this.last_panel_index = (this.last_panel_index >= this.panels.size()) ? this.panels.size()-1 : this.last_panel_index;
		this.last_panel_index = (this.last_panel_index < 0) ? 0 : this.last_panel_index;
		return this.panels.get(this.last_panel_index);
	}

	public DefaultMutableTreeNode createTree() {
		// Eight entries including root when there are no areas. Otherwise 13+2n: for n=2 that is
		// 17.
		int labels_length = (this.number_security_areas > 0) ? 13 + 2*this.number_security_areas : 8;
		String[] labels = new String[labels_length];
		int[] labels_levels = new int[labels_length];
		int i = 0;
		labels[i++] = "root";
		labels[i++] = "Einleitung";
		labels[i++] = "Veranstaltungsinformationen";
		labels[i++] = "Risiko-Faktor";
		labels[i++] = "Notwendigkeitsprüfung";
		labels[i++] = "Abschätzung der Einsatzhäufigkeit";
		labels[i++] = "Beurteilung";
		labels[i++] = "Raumplanung - Hilfsfristmodell";
		if (this.number_security_areas > 0){
			labels[i++] = "Stärkeplanung - Frequenzmodell";
			for (int j = 1; j <= this.number_security_areas; j++) {
				labels[i++] = "Gefahren-Beurteilung Wachbezirk " + j;
			}
			for (int j = 1; j <= this.number_security_areas; j++) {
				labels[i++] = "Abwehrplanung Wachbezirk " + j;
			}
			labels[i++] = "Abwehrplanung Verstärkung Notfallrettung - RTW";
			labels[i++] = "Abwehrplanung Verstärkung Notfallrettung - NEF";
			labels[i++] = "Anmerkungen";
			labels[i++] = "Übersicht";
		}
		i = 0;
		labels_levels[i++] = 0;		//root
		labels_levels[i++] = 1;		//Einleitung
		labels_levels[i++] = 1;		//Veranstaltungsinformationen
		labels_levels[i++] = 1;		//Risiko-Faktor
		labels_levels[i++] = 1;		//Notwendigkeitsprüfung
		labels_levels[i++] = 2;		//Abschätzung der Einsatzhäufigkeit
		labels_levels[i++] = 2;		//Beurteilung
		labels_levels[i++] = 1;		//Raumplanung - Hilfsfristmodell
		if (this.number_security_areas > 0){
			labels_levels[i++] = 1;		//Stärkeplanung - Frequenzmodell
			for (int j = 1; j <= 2*this.number_security_areas; j++) {
				//Gefahren-Beurteilung Wachbezirk * and Abwehrplanung Wachbezirk *
				labels_levels[i++] = 2;
			}
			labels_levels[i++] = 2;		//Abwehrplanung Verstärkung Notfallrettung - RTW
			labels_levels[i++] = 2;		//Abwehrplanung Verstärkung Notfallrettung - NEF
			labels_levels[i++] = 1;		//Anmerkungen
			labels_levels[i++] = 1;		//Übersicht
		}

		//We need two dimension for two tree levels: [1]: first level and [2]: second level
		DefaultMutableTreeNode[] nodes = new DefaultMutableTreeNode[3];
		// nodes holds the most recent node of each level. A level-2 label attaches under the
		// nearest level-1 label before it, so the first label must be level 0.
		for (i = 0; i < labels_length; i++){
			nodes[labels_levels[i]] =  new DefaultMutableTreeNode(labels[i]);
			if (labels_levels[i] > 0) {
				nodes[labels_levels[i]-1].add(nodes[labels_levels[i]]);
			}
		}
		return nodes[0];
	}
	
	/**
	 * Stays on the last panel instead of wrapping around.
	 */
	public JPanel getNextPanel() {
		if (this.panels.isEmpty()) return null;
		if (this.isLastPanel()) {
			return this.panels.get(this.last_panel_index);
		} else {
			this.last_panel_index++;
			return this.panels.get(this.last_panel_index);
		}
	}

	public JPanel getPreviousPanel() {
		if (this.panels.isEmpty()) return null;
		if (this.isFirstPanel()) {
			return this.panels.get(this.last_panel_index);
		} else {
			this.last_panel_index--;
			return this.panels.get(this.last_panel_index);
		}
	}

	/**
	 * An out-of-range index leaves the position unchanged and returns the current panel.
	 */
	public JPanel getPanel(int index) {
		if (this.panels.isEmpty()) return null;
		if (index >= 0 && index < this.panels.size()) {
			this.last_panel_index = index;
			return this.panels.get(index);			
		}else {
			return this.panels.get(this.last_panel_index);
		}
	}
	
	public int getPanelIndex() {
		return this.last_panel_index;
	}

	public boolean isFirstPanel() {
		if (this.panels.isEmpty()) return false;
		if (this.last_panel_index == 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isLastPanel() {
		if (this.last_panel_index == this.panels.size() - 1) {
			return true;
		} else {
			return false;
		}
	}
}
