/*
 * Keeps one process-wide array of industry names in a static field that setDefaultIndustries
 * replaces.
 */
package app.picker2;

/**
 * 服务器返回的第二级行业列表，进程内共享。
 */
public class IndustryData {
    /**
     * Starts as an empty array rather than null; the setter stores the reference it is given.
     */
    private static String[] defaultIndustries = new String[0];

    public static void setDefaultIndustries(String[] industries) {
        defaultIndustries = industries;
    }
}
