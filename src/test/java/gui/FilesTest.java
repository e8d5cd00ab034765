/*
 * Checks that a plan survives saving, closing and reopening, and that bad input files leave the
 * program in its start state with a message. Every test shares one window and its navigation tree,
 * which are created once. The tests reach the window in three ways: through menu entries, through
 * the file chooser helper, and through the private drop handler, which is called by reflection.
 * The start state is recognised by zero security areas, seven tree rows, an empty event name and
 * the bare window title.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.DefaultListModel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import model.Event;
import model.MainFrameManager;
import model.Manager;
import model.Risk;
import model.RiskEvaluation;
import testutil.Gui;
import testutil.Plan;

class FilesTest {
	private static MainFrame frame;
	private static JTree tree;

	@BeforeAll
	static void start() {
		frame = Gui.start();
		tree = Gui.field(frame, "navigationTree");
	}

	/**
	 * Choosing a file in the chooser that "Öffnen" brings up is the same path a user takes to load
	 * a plan.
	 */
	private static void open(File file) {
		Gui.menu(frame, "Öffnen");
		Gui.choose(file);
	}

	private static void assertStartState() {
		// Waiting comes first because loading or closing may finish on the event thread after the
		// menu call returns.
		Gui.waitUntil(() -> MainFrameManager.getInstance().getSecurityAreas() == 0);
		assertEquals(7, (int) Gui.onEdt(tree::getRowCount));
		assertEquals("", Event.getInstance().getName());
		assertEquals("Kölner Algorithmus", Gui.onEdt(frame::getTitle));
	}

	@Test
	void saveCloseAndOpenBringThePlanBack() {
		Plan.twoDistricts(frame);
		// Deleting the old file first lets the later length check prove that this save wrote it.
		new File("plan.eva").delete();
		Gui.menu(frame, "Speichern");
		// The chooser is given "plan" with no suffix, and the assertions expect "plan.eva" on disk
		// and in the title, so the suffix is appended on save.
		Gui.choose(new File("plan").getAbsoluteFile());
		File saved = new File("plan.eva");
		Gui.waitUntil(() -> saved.length() > 0);
		assertEquals("Kölner Algorithmus - plan.eva", Gui.onEdt(frame::getTitle));

		Gui.menu(frame, "Schliessen");
		assertStartState();
		assertTrue(Gui.onEdt(frame::isShowing));

		open(saved.getAbsoluteFile());
		Gui.waitUntil(() -> MainFrameManager.getInstance().getSecurityAreas() == 2);
		// Two districts grow the tree from 7 to 16 rows, so a correct row count shows that the
		// district screens were rebuilt from the file.
		assertEquals(16, (int) Gui.onEdt(tree::getRowCount));
		assertEquals("Stadtfest Nord", Event.getInstance().getName());
		assertEquals(20000, RiskEvaluation.getInstance(0).getVisitors());
		assertEquals(30000, RiskEvaluation.getInstance(1).getVisitors());
		assertEquals(4.0, Risk.getInstance(2).getRiskFactor(), 1e-9);
		assertEquals("Kölner Algorithmus - plan.eva", Gui.onEdt(frame::getTitle));
	}

	@Test
	void damagedAndForeignFilesAreRefusedWithAMessage() throws Exception {
		File damaged = new File("damaged.eva");
		// Plain text that is not a serialized object stream must be reported as damaged.
		Files.write(damaged.toPath(), "keine Planung".getBytes());
		open(damaged.getAbsoluteFile());
		assertTrue(Gui.answer("OK").contains("beschädigt"));
		assertStartState();

		File foreign = new File("foreign.eva");
		// A well-formed serialized Vector whose content is a list model, not a plan, must be
		// reported as a changed file format instead.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(foreign))) {
			Vector<Object> objects = new Vector<>();
			objects.add(new DefaultListModel<String>());
			out.writeObject(objects);
		}
		open(foreign.getAbsoluteFile());
		assertTrue(Gui.answer("OK").contains("Dateiformat hat sich geändert!"));
		assertStartState();

		File truncated = new File("truncated.eva");
		ByteArrayOutputStream plan = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(plan)) {
			// The truncated file starts like a real plan, with a security-area entry and a copy of
			// the event, but is cut to half its bytes, so reading fails partway through.
			out.writeObject(new Vector<Object>(List.of("SecurityAreas=2", Event.cloneInstance())));
		}
		Files.write(truncated.toPath(), Arrays.copyOf(plan.toByteArray(), plan.size() / 2));
		open(truncated.getAbsoluteFile());
		assertTrue(Gui.answer("OK").contains("beschädigt"));
		assertStartState();
	}

	@Test
	void aFailedSaveIsReportedAndLeavesThePlanUnsaved() throws Exception {
		// Setting event values first leaves unsaved changes, which the failed save must not clear.
		Gui.run(() -> Event.getInstance().setValues("Stadtfest Süd", "", "", "", 0, "", ""));
		File full = new File("full.eva");
		full.delete();
		// /dev/full accepts the open but fails every write for lack of space, so saving through
		// this link fails at write time.
		Files.createSymbolicLink(full.toPath(), Paths.get("/dev/full"));
		Gui.menu(frame, "Speichern");
		Gui.choose(full.getAbsoluteFile());
		assertTrue(Gui.answer("OK").contains("nicht gespeichert"));
		assertTrue(Manager.getInstance().changed_since_save);
		assertFalse(Gui.onEdt(frame::getTitle).contains("full.eva"));
	}

	/**
	 * Offers exactly one data flavour, the Java file list, holding a single file, as a drag from a
	 * file manager would.
	 */
	private static Transferable files(File file) {
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return List.of(file);
			}
		};
	}

	/** Hands a dropped file to the window's own drop code, later on the event thread. */
	private static AtomicReference<Object> drop(File file) throws Exception {
		// dropPerformed is private, so it is reached by reflection. It runs through invokeLater
		// because a refused drop opens a modal message; that message blocks the call until the
		// test thread answers it.
		Method drop = MainFrame.class.getDeclaredMethod("dropPerformed", Transferable.class);
		drop.setAccessible(true);
		AtomicReference<Object> result = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> {
			try {
				result.set(drop.invoke(frame, files(file)));
			} catch (ReflectiveOperationException e) {
				// A reflection failure is stored instead of thrown, so the waiting test sees a
				// non-null value that fails the later equality check.
				result.set(e);
			}
		});
		return result;
	}

	@Test
	void aDroppedEvaFileOpensAndOtherFilesAreRefused() throws Exception {
		File saved = new File("dropped.eva");
		saved.delete();
		Gui.menu(frame, "Speichern");
		Gui.choose(saved.getAbsoluteFile());
		Gui.waitUntil(saved::exists);

		AtomicReference<Object> refused = drop(new File("notes.txt"));
		assertTrue(Gui.answer("OK").contains("Es können nur eva-Dateien geöffnet werden"));
		// The result is read only after the message has been answered, because the drop call
		// returns only after that.
		Gui.waitUntil(() -> refused.get() != null);
		assertEquals(false, refused.get());

		AtomicReference<Object> opened = drop(saved);
		Gui.waitUntil(() -> opened.get() != null);
		assertEquals(true, opened.get());
		assertEquals("Kölner Algorithmus - dropped.eva", Gui.onEdt(frame::getTitle));
	}
}
