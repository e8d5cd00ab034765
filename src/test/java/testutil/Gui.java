package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import gui.MainFrame;
import main.Main;

/**
 * Drives the program's windows the way a user does: clicks, typing, answering dialogs.
 */
public final class Gui {
	private Gui() {
	}

	/** Starts the program through main.Main and returns its shown main window. */
	public static MainFrame start() {
		Main.main(new String[0]);
		waitUntil(() -> mainFrame() != null && mainFrame().isShowing());
		return mainFrame();
	}

	public static MainFrame mainFrame() {
		for (Frame f : Frame.getFrames())
			if (f instanceof MainFrame)
				return (MainFrame) f;
		return null;
	}

	public static <T> T onEdt(Callable<T> c) {
		if (SwingUtilities.isEventDispatchThread())
			try {
				return c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(c.call());
				} catch (Exception e) {
					error.set(e);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (error.get() != null)
			throw new RuntimeException(error.get());
		return result.get();
	}

	public static void run(Runnable r) {
		onEdt(() -> {
			r.run();
			return null;
		});
	}

	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!onEdt(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) {
				try {
					java.awt.Rectangle screen = new java.awt.Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
					javax.imageio.ImageIO.write(new java.awt.Robot().createScreenCapture(screen), "png", new java.io.File("timeout.png"));
				} catch (Exception e) {
					// only a help for reading the failure
				}
				throw new AssertionError("timed out");
			}
			sleep(50);
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Clicks later on the event thread, so that a modal dialog it opens does not block the test. */
	public static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Clicks the button with this text in the window and waits until the event thread is idle. */
	public static void click(Container root, String text) {
		AbstractButton b = button(root, text);
		run(b::doClick);
	}

	public static AbstractButton button(Container root, String text) {
		return onEdt(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())));
	}

	@SuppressWarnings("unchecked")
	public static <T> T find(Container root, Class<T> type, java.util.function.Predicate<T> p) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && p.test((T) c))
				return (T) c;
			if (c instanceof Container) {
				T t = find((Container) c, type, p);
				if (t != null)
					return t;
			}
		}
		if (root instanceof Window)
			for (Window w : ((Window) root).getOwnedWindows()) {
				T t = find(w, type, p);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The showing dialog that holds a button with this text. */
	public static JDialog dialog(String buttonText) {
		AtomicReference<JDialog> found = new AtomicReference<>();
		waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()
						&& find(w, AbstractButton.class, b -> buttonText.equals(b.getText())) != null) {
					found.set((JDialog) w);
					return true;
				}
			return false;
		});
		return found.get();
	}

	/** Waits for a dialog with this button, clicks it and returns the dialog's texts. */
	public static String answer(String buttonText) {
		JDialog d = dialog(buttonText);
		String text = texts(d);
		click(button(d, buttonText));
		waitUntil(() -> !d.isShowing());
		return text;
	}

	/** All label and option texts shown in a container. */
	public static String texts(Container root) {
		return onEdt(() -> {
			StringBuilder sb = new StringBuilder();
			collect(root, sb);
			return sb.toString();
		});
	}

	private static void collect(Container root, StringBuilder sb) {
		for (Component c : root.getComponents()) {
			if (c instanceof javax.swing.JLabel)
				sb.append(((javax.swing.JLabel) c).getText()).append('\n');
			if (c instanceof Container)
				collect((Container) c, sb);
		}
	}

	/** Chooses a menu item of the window's menu bar, later on the event thread. */
	public static void menu(javax.swing.JFrame frame, String text) {
		javax.swing.JMenuBar bar = frame.getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++)
			for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
				javax.swing.JMenuItem item = bar.getMenu(m).getItem(i);
				if (item != null && text.equals(item.getText())) {
					click(item);
					return;
				}
			}
		throw new AssertionError("no menu item " + text);
	}

	/** Answers the file chooser that is open with this file. */
	public static void choose(java.io.File file) {
		AtomicReference<javax.swing.JFileChooser> found = new AtomicReference<>();
		waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					found.set(find(w, javax.swing.JFileChooser.class, c -> true));
			return found.get() != null;
		});
		run(() -> {
			found.get().setSelectedFile(file);
			found.get().approveSelection();
		});
	}

	/** The plain text of the help dialog that is shown. */
	public static String helpText() {
		javax.swing.JEditorPane pane = field(dialog("OK"), "textEditorPane");
		return onEdt(() -> pane.getDocument().getText(0, pane.getDocument().getLength()));
	}

	/** A named component field of a screen, as the user sees it. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Types a text into a named field of a screen, replacing what it held. */
	public static void type(Object owner, String name, String text) {
		JTextComponent tc = field(owner, name);
		run(() -> tc.setText(text));
	}

	public static String text(Object owner, String name) {
		JTextComponent tc = field(owner, name);
		return onEdt(tc::getText);
	}
}
