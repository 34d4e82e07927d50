/*
 * Decides whether su is usable by starting it, waiting the given milliseconds, and treating an
 * error stream with nothing ready as success.
 */
package app.fileops;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RootChecker {

	public static boolean isRooted(Runtime runtime, long latencyForSuRequest) throws IOException, InterruptedException {
		boolean passed = false;
		Process process = runtime.exec("su");
		Thread.sleep(latencyForSuRequest);
		BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
		try {
			// Only error output already buffered when the wait ends makes the check fail.
			if (!error.ready()) {
				passed = true;
			}
		} finally {
			error.close();
			process.destroy();
		}
		return passed;
	}

}
