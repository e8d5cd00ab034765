/*
 * Runs the exit path of the program in a child JVM and checks that it ends with status 0 and
 * leaves exactly one log file containing the logged entry. Running in a separate process lets the
 * test read the exit status of the whole process.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ExitTest {

	@Test
	void beendenEndsTheProgramWithStatusZeroAndWritesTheLog() throws Exception {
		File dir = new File("exit").getAbsoluteFile();
		// Old files are cleared so that exactly one log can be counted.
		dir.mkdirs();
		for (File old : dir.listFiles())
			old.delete();
		// The child uses the same Java installation and class path and starts in the cleared
		// directory, so its log lands there. inheritIO shows the child's output in the test
		// output.
		Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "testutil.ExitDriver").directory(dir).inheritIO().start();
		// waitFor returns false if the child is still running after 60 seconds.
		assertTrue(child.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, child.exitValue());
		File[] logs = dir.listFiles((d, name) -> name.endsWith("_eva_log.txt"));
		assertEquals(1, logs.length);
		assertTrue(Files.readString(logs[0].toPath()).contains("Protokollierter Eintrag"));
	}
}
