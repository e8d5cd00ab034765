package testutil;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSlider;

import gui.MainFrame;
import model.MainFrameManager;

/**
 * Fills the wizard as a planner does: the event "Stadtfest Nord", 10 h with 50000 visitors, two
 * districts, district 1 with 20000 visitors, district 2 with its own risk 4. Ends on the first
 * defense planning screen.
 */
public final class Plan {
	private Plan() {
	}

	public static JPanel screen() {
		return Gui.onEdt(() -> MainFrameManager.getInstance().getCurrentPanel());
	}

	public static void twoDistricts(MainFrame frame) {
		Gui.click(frame, "Weiter");
		Gui.type(screen(), "eventNameTextField", "Stadtfest Nord");
		Gui.click(frame, "Weiter");
		Gui.click(frame, "Weiter");
		Gui.type(screen(), "durationTextField", "10");
		Gui.type(screen(), "visitorTextField", "50000");
		Gui.click(frame, "Weiter");
		Gui.click(frame, "Weiter");
		Gui.type(screen(), "areaTextField", "1");
		Gui.type(screen(), "areaSizeTextField", "1");
		Gui.click(frame, "Weiter");
		Gui.type(screen(), "visitorTextField", "20000");
		Gui.click(frame, "Weiter");
		districtRisk(screen(), 200, 200, 100);
		Gui.click(frame, "Weiter");
	}

	/** Sets a district's own risk through its edit button: weather, audition and effects sliders, then OK. */
	public static void districtRisk(JPanel riskEvaluation, int weather, int audition, int effects) {
		Gui.click(Gui.field(riskEvaluation, "editButton"));
		JDialog dialog = Gui.dialog("Abbrechen");
		JPanel risk = Gui.field(dialog, "riskPanel");
		Gui.run(() -> {
			((JSlider) Gui.field(risk, "weatherSlider")).setValue(weather);
			((JSlider) Gui.field(risk, "auditionSlider")).setValue(audition);
			((JSlider) Gui.field(risk, "effectsSlider")).setValue(effects);
		});
		Gui.click(Gui.button(dialog, "OK"));
		Gui.waitUntil(() -> !dialog.isShowing());
	}
}
