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
		Gui.click(Gui.field(screen(), "editButton"));
		JDialog dialog = Gui.dialog("Abbrechen");
		JPanel risk = Gui.field(dialog, "riskPanel");
		Gui.run(() -> {
			((JSlider) Gui.field(risk, "weatherSlider")).setValue(200);
			((JSlider) Gui.field(risk, "auditionSlider")).setValue(200);
		});
		Gui.click(Gui.button(dialog, "OK"));
		Gui.waitUntil(() -> !dialog.isShowing());
		Gui.click(frame, "Weiter");
	}
}
