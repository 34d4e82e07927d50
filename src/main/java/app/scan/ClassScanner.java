/*
 * Lists the class names in an Android app's dex file that sit directly in a given package. It
 * opens the package code path as a DexFile, filters the entry names with a regex, and closes the
 * file in a finally block.
 */
package app.scan;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ClassScanner {
	public static List<String> listClassNames(Context context, String packageName) {
		List<String> classNames = new ArrayList<>();
		try {
			String packageCodePath = context.getPackageCodePath();
			DexFile dexFile = new DexFile(packageCodePath);
			try {
				// Matches the package name, then any one character, then word characters, so for
				// app.query, app.query.Criteria matches while app.query.sub.Item and names with $
				// do not.
				String startName = "^" + packageName + ".\\w+$";// 筛选类的正则表达式
				Enumeration<String> enumeration = dexFile.entries();
				while (enumeration.hasMoreElements()) {
					String className = enumeration.nextElement();
					if (className.matches(startName)) {
						classNames.add(className);
					}
				}
			} finally {
				dexFile.close();
			}
		} catch (IOException e) {
			// The stack trace is printed and whatever was collected so far is returned, possibly
			// an empty list.
			e.printStackTrace();
		}
		return classNames;
	}
}
