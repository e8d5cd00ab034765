/*
 * Builds the final report from a two-district plan and checks its pages, the way through them, PDF
 * export, printing and page breaking. The tests run in the declared order and share one window.
 * Each test except the last re-enters the report through "Fertig stellen" and leaves through
 * "Ändern", so the next test starts in the wizard. Pages are read from the report frame's private
 * page list, a list of HTML strings, which is why the expected texts use entities such as &nbsp;
 * and &uuml;.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.xhtmlrenderer.simple.XHTMLPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import config.Config;
import model.MainFrameManager;
import model.Manager;
import model.Notices;
import model.Risk;
import model.Versions;
import testutil.Gui;
import testutil.Plan;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ReportTest {
	private static MainFrame frame;

	@BeforeAll
	static void planUpToTheOverview() {
		frame = Gui.start();
		// Four more Weiter clicks lead to the notices screen. The notes use an accented letter and
		// a dollar sign, so a later test can see whether they reach the report and the printout
		// unchanged.
		Plan.twoDistricts(frame);
		for (int i = 0; i < 4; i++)
			Gui.click(frame, "Weiter");
		Gui.type(Plan.screen(), "noticesEditorPane", "Zufahrt Nord freihalten (Café, 5 $)");
		Gui.click(frame, "Weiter");
	}

	/** Fertig stellen; the save question, asked while changes are unsaved, answered Nein. */
	private static ResultFrame finish() {
		// The flag is read before the click, because the save question appears only while changes
		// are unsaved and must be answered before the report shows.
		boolean unsaved = Manager.getInstance().changed_since_save;
		Gui.click(Gui.button(frame, "Fertig stellen"));
		if (unsaved)
			Gui.answer("Nein");
		return report();
	}

	private static ResultFrame report() {
		// The report replaces the wizard, so the wizard has to be hidden first and the report
		// frame shown afterwards.
		Gui.waitUntil(() -> !frame.isShowing());
		ResultFrame report = Gui.onEdt(() -> ResultFrame.getInstance(frame));
		Gui.waitUntil(report::isShowing);
		return report;
	}

	private static ArrayList<String> pages(ResultFrame report) {
		// The list is copied on the event thread so that later page rebuilds cannot change what
		// the test compares.
		return Gui.onEdt(() -> new ArrayList<>(Gui.<ArrayList<String>>field(report, "pages")));
	}

	private static void backToTheWizard(ResultFrame report) {
		Gui.click(report, "Ändern");
		Gui.waitUntil(frame::isShowing);
	}

	@Test
	@Order(1)
	void finishShowsTheReportPagesAndAendernReturnsToTheWizard() {
		ResultFrame report = finish();
		assertFalse(Gui.onEdt(frame::isShowing));
		String all = String.join("", pages(report));
		assertTrue(all.contains("Stadtfest&nbsp;Nord"));
		assertTrue(all.contains("Gefahren-Beurteilung f&uuml;r Wachbezirk 2"));
		assertTrue(all.contains("30000"));
		assertTrue(all.contains("Abweichender&nbsp;Risiko-Faktor&nbsp;f&uuml;r&nbsp;Wachbezirk&nbsp;2"));
		assertTrue(all.contains("4,00"));
		assertTrue(all.contains("Zufahrt Nord freihalten (Café, 5 $)"));

		JButton previous = Gui.field(report, "previousButton");
		JButton next = Gui.field(report, "nextButton");
		assertFalse(Gui.onEdt(previous::isEnabled));
		int steps = 0;
		// From the first page, "next" must stay enabled for exactly size - 1 clicks. "Previous"
		// must then take the same number of clicks back to the start.
		while (Gui.onEdt(next::isEnabled)) {
			Gui.run(next::doClick);
			steps++;
		}
		assertEquals(pages(report).size() - 1, steps);
		while (Gui.onEdt(previous::isEnabled)) {
			Gui.run(previous::doClick);
			steps--;
		}
		assertEquals(0, steps);
		assertTrue(Gui.onEdt(next::isEnabled));

		backToTheWizard(report);
		assertFalse(Gui.onEdt(report::isShowing));
	}

	@Test
	@Order(2)
	void theUserNameIsStoredAndEachSaveAddsAVersionRowOnTheLastPage() throws Exception {
		// Removing the properties file first proves that the rename writes it anew.
		new File("eva.properties").delete();
		Gui.menu(frame, "Benutzername ändern");
		JDialog ask = Gui.dialog("OK");
		Gui.run(() -> Gui.find(ask, JTextField.class, t -> true).setText("Hans Beispiel"));
		Gui.answer("OK");
		Properties stored = new Properties();
		try (FileInputStream in = new FileInputStream("eva.properties")) {
			stored.load(in);
		}
		// The name is stored under a key built from "user." and Config.getUser().
		assertEquals("Hans Beispiel", stored.getProperty("user." + Config.getUser()));

		int versions = Versions.getInstance().getHTMLValues().length;
		Gui.click(Gui.button(frame, "Fertig stellen"));
		// Answering Ja to the save question saves the plan as mitVersion.eva before the report
		// opens.
		Gui.answer("Ja");
		Gui.choose(new File("mitVersion").getAbsoluteFile());
		ResultFrame report = report();
		assertTrue(new File("mitVersion.eva").exists());
		// The assertion expects two new version rows from this rename and save.
		assertEquals(versions + 2, Versions.getInstance().getHTMLValues().length);
		ArrayList<String> pages = pages(report);
		// The last page carries the version table, and the new name must appear in it with &nbsp;
		// between its words.
		assertTrue(pages.get(pages.size() - 1).contains("Hans&nbsp;Beispiel"));
		backToTheWizard(report);
	}

	@Test
	@Order(3)
	void exportWritesThePagesAsPdf() throws Exception {
		ResultFrame report = finish();
		File pdf = new File("bericht.pdf");
		pdf.delete();
		Gui.click(Gui.button(report, "Exportieren"));
		Gui.choose(new File("bericht").getAbsoluteFile());
		// Done only when the file has bytes and no progress dialog is showing. The extra 500 ms
		// lets the writer finish before the file is parsed.
		Gui.waitUntil(() -> pdf.length() > 0 && Gui.find(report, JDialog.class, d -> d.isShowing()) == null);
		Gui.sleep(500);
		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(pages(report).size(), reader.getNumberOfPages());
		// The pages use &nbsp;, which extracts as U+00A0, so it is turned into a plain space
		// before matching.
		assertTrue(new PdfTextExtractor(reader).getTextFromPage(1).replace('\u00a0', ' ').contains("Stadtfest Nord"));
		backToTheWizard(report);
	}

	@Test
	@Order(4)
	void printPagePaintsEveryPageAndNoMore() throws Exception {
		ResultFrame report = finish();
		ArrayList<String> pages = pages(report);
		PrintPage print = new PrintPage(pages);
		for (int i = 0; i < pages.size(); i++) {
			BufferedImage image = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
			// Each index from 0 to size - 1 must report an existing page and paint something dark.
			// Index size must report NO_SUCH_PAGE.
			assertEquals(Printable.PAGE_EXISTS, print.print(image.createGraphics(), new PageFormat(), i));
			assertTrue(hasDarkPixels(image), "page " + (i + 1) + " is blank");
			if (pages.get(i).contains("Café")) {
				// The panel that rendered the page must hold the notes text with the accent and
				// the dollar sign intact.
				XHTMLPanel printed = Gui.field(print, "panel");
				assertTrue(printed.getDocument().getDocumentElement().getTextContent().contains("Café, 5 $"));
			}
		}
		BufferedImage image = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
		assertEquals(Printable.NO_SUCH_PAGE, print.print(image.createGraphics(), new PageFormat(), pages.size()));
		backToTheWizard(report);
	}

	private static boolean hasDarkPixels(BufferedImage image) {
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0xff) < 0x40 && image.getRGB(x, y) != 0xff000000)
					return true;
		return false;
	}

	@Test
	@Order(5)
	void manyNoticesAndVersionsMoveBlocksToFurtherPages() {
		JTree tree = Gui.field(frame, "navigationTree");
		// Row 6 is the space-planning screen. A district area size of 0 lowers the district count,
		// so Weiter warns of data loss, and the report is then reached from the last tree row.
		Gui.run(() -> tree.setSelectionRow(6));
		Gui.type(Plan.screen(), "areaSizeTextField", "0");
		Gui.click(Gui.button(frame, "Weiter"));
		assertTrue(Gui.answer("OK").contains("Es gehen eingegebene Daten verloren"));
		Gui.run(() -> tree.setSelectionRow(tree.getRowCount() - 1));
		ResultFrame report = finish();
		ArrayList<String> before = pages(report);
		// With the short notes, the notes block sits on the fourth page.
		assertTrue(before.get(3).contains("Zufahrt Nord freihalten"));

		// Sixty lines of notes and forty extra version rows no longer fit. The rebuilt report must
		// gain exactly one page, move the notes to page five, and split the version table over the
		// last two pages.
		Gui.run(() -> Notices.getInstance().setNotices("Hinweis\n".repeat(60)));
		for (int i = 0; i < 40; i++)
			Versions.getInstance().add_entry();
		Gui.run(report::run);
		ArrayList<String> after = pages(report);
		assertEquals(before.size() + 1, after.size());
		assertFalse(after.get(3).contains("Hinweis"));
		assertTrue(after.get(4).contains("Hinweis"));
		assertTrue(after.get(after.size() - 2).contains("&Auml;nderungen&nbsp;am&nbsp;Dokument"));
		assertTrue(after.get(after.size() - 1).contains("&Auml;nderungen&nbsp;am&nbsp;Dokument"));
	}

	@Test
	@Order(6)
	void aDistrictRiskAtThePageBottomIsShownOnce() {
		Gui.run(() -> {
			MainFrameManager.getInstance().setSecurityAreas(3);
			Risk.getInstance(3).setFactors(2, 1, 1, 1, 1);
		});
		Gui.run(() -> ResultFrame.getInstance(frame).run());
		String all = String.join("", pages(ResultFrame.getInstance(frame)));
		// split with limit -1 keeps trailing empty parts, so length - 1 is the number of times the
		// heading occurs even when it ends the text. Exactly one occurrence means the district 3
		// risk block is not repeated at a page break.
		assertEquals(1, all.split("Abweichender&nbsp;Risiko-Faktor&nbsp;f&uuml;r&nbsp;Wachbezirk&nbsp;3", -1).length - 1);
	}
}
