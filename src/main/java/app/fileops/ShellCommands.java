/*
 * Builds argument arrays for common shell utilities and starts them through the held Runtime,
 * returning the started Process. Arguments reach Runtime.exec(String[]) as separate words, so
 * paths with spaces are not split and no shell expands them. The calls do not wait, so the caller
 * must read the output and wait for exit to learn the result.
 */
package app.fileops;

import java.io.IOException;

public class ShellCommands {

	public final Runtime runtime;

	public ShellCommands(Runtime runtime) {
		this.runtime = runtime;
	}

	public final Process copy(String target, String of) throws IOException {
		// target is the source and of is the destination, and -r also copies directories.
		String[] arr = new String[] { "cp", "-r", target, of };
		return runtime.exec(arr);
	}

	public final Process makeDirectory(String of) throws IOException {
		String[] arr = new String[] { "mkdir", of };
		return runtime.exec(arr);
	}

	public final Process touch(String of) throws IOException {
		String[] arr = new String[] { "touch", of };
		return runtime.exec(arr);
	}

	public final Process removeRecursive(String of) throws IOException {
		String[] arr = new String[] { "rm", "-r", of };
		return runtime.exec(arr);
	}

	public final Process removeDirectory(String of) throws IOException {
		// Runs the same command as removeRecursive.
		String[] arr = new String[] { "rm", "-r", of };
		return runtime.exec(arr);
	}

	public final Process removeFile(String of) throws IOException {
		String[] arr = new String[] { "rm", of };
		return runtime.exec(arr);
	}

	public final Process execute(String[] list) throws IOException {
		return runtime.exec(list);
	}

	public final Process diskUsage(String of) throws IOException {
		// -s prints one total for the path instead of a line for each subdirectory.
		String[] arr = new String[] { "du", "-s", of };
		return runtime.exec(arr);
	}

	public final Process link(String target, String of) throws IOException {
		// Creates a symbolic link named of that points at target.
		String[] arr = new String[] { "ln", "-s", target, of };
		return runtime.exec(arr);
	}

	public final Process list(String of) throws IOException {
		String[] arr = new String[] { "ls", "-a", of };
		return runtime.exec(arr);
	}

	public final Process listDetails(String of) throws IOException {
		String[] arr = new String[] { "ls", "-l", of };
		return runtime.exec(arr);
	}

	public final Process move(String target, String of) throws IOException {
		String[] arr = new String[] { "mv", target, of };
		return runtime.exec(arr);
	}
}
