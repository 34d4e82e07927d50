/*
 * String helpers for slash-separated paths: taking the parent or last segment, inserting text
 * before an extension, and grouping size digits with commas.
 */
package app.fileops;

public class PathUtils {

  public static String insertBeforeExtension(String fileName, String insert) {
    int dotIndex = fileName.lastIndexOf(".");
    // A leading dot counts as part of the name, so "photo.jpg" with "_1" gives "photo_1.jpg", but
    // ".bashrc" gives ".bashrc_1".
    if (dotIndex == -1 || dotIndex == 0) {
      return fileName + insert;
    }
    return fileName.substring(0, dotIndex) + insert + fileName.substring(dotIndex, fileName.length());
  }

  /**
   * Divides by 1024 with truncation, up to MB at most. 1536 gives "1KB", 5000000 gives "4MB", and
   * values under 1024 get no unit.
   */
  public static String formatSize(long size) {
    String suffix = null;
    if (size >= 1024) {
      suffix = "KB";
      size /= 1024;
      if (size >= 1024) {
        suffix = "MB";
        size /= 1024;
      }
    }
    StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
    
    // Adding "," to the string
    int commaOffset = resultBuffer.length() - 3;
    while (commaOffset > 0) {
      resultBuffer.insert(commaOffset, ',');
      commaOffset -= 3;
    }
    if (suffix != null) resultBuffer.append(suffix);
    return resultBuffer.toString();
  }

  public static String addThousandsSeparators(String text) {
    int splitPoint = text.length();
    // "1234567" becomes "1234,567" and then "1,234,567". The text is not checked for digits.
    while (splitPoint > 3) {
      text = text.substring(0, splitPoint - 3) + "," + text.substring(splitPoint - 3);
      splitPoint -= 3;
    }
    return text;
  }

  public static String getParentPath(String path) {
    if (path.equals("/")) return path;
    if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
    // "/a/b/" gives "/a" and "/a" gives "/". A path with no slash makes substring throw.
    String hierarchy =  path.substring(0, path.lastIndexOf("/"));
    if (hierarchy.equals("")) {
      hierarchy = "/";
    }
    return hierarchy;
  }

  public static String getFileName(String path) {
    int endIndex = path.lastIndexOf('/');
    // "/a/b.txt" gives "b.txt", "/a/" gives an empty string, and "/" stays as it is.
    if (endIndex != -1 && !path.equals("/")) {
      path = path.substring(endIndex + 1);
    }
    return path;
  }

  public static String getLastSegment(String path) {
    int endIndex = path.lastIndexOf('/');
    if (endIndex == -1 || path.equals("/")) return path;
    if (endIndex == 0 && path.length() > 1) return path.substring(1);
    // Trailing slashes are stripped first, so "/a/b/" gives "b".
    if (endIndex == path.length() - 1) return getLastSegment(path.substring(0, path.length() - 1));
    return path.substring(endIndex + 1);
  }

  public static String insertBeforeExtensionInPath(String path, String insert) {
    int dotIndex = getFileName(path).lastIndexOf(".");
    if (dotIndex == -1 || dotIndex == 0) {
      return path + insert;
    }
    // Only the file name is searched for a dot. For "/dir/file.txt" the dot is at 4 and the insert
    // point is 5+4=9, so "_1" lands before ".txt".
    int insertPoint = path.lastIndexOf("/") + 1 + dotIndex;
    return path.substring(0, insertPoint) + insert + path.substring(insertPoint);
  }

}
