/*
 * Holds the watch face currently shown, a maximum watch-face size and a list of supported
 * watch-face types, all as plain integers. Values are set at construction, but each has a setter.
 * None is validated, so nothing here ensures that the displayed face appears in the supported list
 * or that the maximum size is positive.
 */
package app.health.metric;

import java.util.List;

public class JieliSupportWatchFaceInfo {
    /**
     * Unlike SupportWatchFaceInfo, this class defines no marker constant for an invalid face.
     */
    private int displayWatchFace;
    private int watchFaceMaxSize;
    /**
     * The list is stored by reference, so the caller and this object share it.
     */
    private List<Integer> supportTypeList;

    /**
     * 构造方法
     *
     * @param displayWatchFace 当前显示的表盘
     * @param watchFaceMaxSize 表盘最大尺寸
     * @param supportTypeList  支持的表盘列表
     */
    public JieliSupportWatchFaceInfo(int displayWatchFace, int watchFaceMaxSize, List<Integer> supportTypeList) {
        this.displayWatchFace = displayWatchFace;
        this.watchFaceMaxSize = watchFaceMaxSize;
        this.supportTypeList = supportTypeList;
    }

    /**
     * 当前显示的表盘
     *
     * @return 当前显示的表盘
     */
    public int getDisplayWatchFace() {
        return displayWatchFace;
    }

    /**
     * 支持的表盘列表
     *
     * @return 支持的表盘列表
     */
    public List<Integer> getSupportTypeList() {
        return supportTypeList;
    }

    /**
     * 表盘最大尺寸
     *
     * @return 表盘最大尺寸
     */
    public int getWatchFaceMaxSize() {
        return watchFaceMaxSize;
    }

    /**
     * 设置当前显示的表盘
     */
    public void setDisplayWatchFace(int displayWatchFace) {
        this.displayWatchFace = displayWatchFace;
    }

    /**
     * 设置支持的表盘列表
     */
    public void setSupportTypeList(List<Integer> supportTypeList) {
        this.supportTypeList = supportTypeList;
    }

    /**
     * 设置表盘最大尺寸
     */
    public void setWatchFaceMaxSize(int watchFaceMaxSize) {
        this.watchFaceMaxSize = watchFaceMaxSize;
    }

    @Override
    public String toString() {
        return "CRPJieliSupportWatchFaceInfo{" +
                "displayWatchFace=" + displayWatchFace +
                ", watchFaceMaxSize=" + watchFaceMaxSize +
                ", supportTypeList=" + supportTypeList +
                '}';
    }
}
