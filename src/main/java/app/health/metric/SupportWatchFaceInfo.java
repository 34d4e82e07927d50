/*
 * Holds the watch face currently shown and the list of supported watch-face ids. Both are fixed by
 * the constructor, since there are no setters.
 */
package app.health.metric;

import java.util.List;

public class SupportWatchFaceInfo {
    /**
     * 0xFFFF is 65535; the constructor stores displayWatchFace as given without comparing it to
     * this value.
     */
    public static final int INVALID_VALUE = 0xFFFF;
    private int displayWatchFace;
    /**
     * Kept by reference, so it still reflects later edits to the caller's list.
     */
    private List<Integer> supportWatchFaceList;

    /**
     * 构造方法
     *
     * @param displayWatchFace     当前显示的表盘
     * @param supportWatchFaceList 支持的表盘列表
     */
    public SupportWatchFaceInfo(int displayWatchFace, List<Integer> supportWatchFaceList) {
        this.displayWatchFace = displayWatchFace;
        this.supportWatchFaceList = supportWatchFaceList;
    }

    /**
     * 获取当前显示的表盘类型
     *
     * @return 当前显示的表盘类型
     */
    public int getDisplayWatchFace() {
        return displayWatchFace;
    }

    /**
     * 获取当前支持的表盘列表
     *
     * @return 支持的表盘id列表
     */
    public List<Integer> getSupportWatchFaceList() {
        return supportWatchFaceList;
    }

    @Override
    public String toString() {
        return "CRPSupportWatchFaceInfo{" +
                "displayWatchFace=" + displayWatchFace +
                ", supportWatchFaceList=" + supportWatchFaceList +
                '}';
    }
}
