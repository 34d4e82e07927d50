/*
 * Holds the options and the current choices for a picker of up to four levels. Level 1 is a flat
 * list, and levels 2 to 4 are maps from the text chosen one level up to the options below it.
 * getDataForLevel finds the options to show, and the text setters record each level's choice.
 * clearFromLevel wipes the choices below a level after that level changes, and getCombinedText
 * joins the four choices in order.
 */
package app.picker.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickerData {
    private List<String> firstDatas;

    /**
     * The maps start empty, so lookups at levels 2 to 4 return null until data is set.
     */
    private Map<String, List<String>> secondDatas = new HashMap<>();//第二个数据
    private Map<String, List<String>> thirdDatas = new HashMap<>();//第三个数据
    private Map<String, List<String>> fourthDatas = new HashMap<>();//第四个数据

    //最终选中的数据
    private String firstText = "";
    /**
     * Choices start as empty strings, so getCombinedText never prints null for a level that has
     * not been chosen.
     */
    private String secondText = "";
    private String thirdText = "";
    private String fourthText = "";

    //name
    private String pickerTitle = "";
    /**
     * Defaults to 0 and is only stored and returned here.
     */
    private int height = 0;

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    /**
     * Clears every choice deeper than the given level and keeps that level and the ones above it.
     * Level 1 keeps firstText but empties the other three. Level 4, or any value outside 1 to 3,
     * changes nothing. The level is logged first.
     */
    public void clearFromLevel(int level){
        Log.i("--","index:"+level);
        switch (level){
            case 1:
                secondText = "";
                thirdText = "";
                fourthText = "";
                break;
            case 2:
                thirdText = "";
                fourthText = "";
                break;
            case 3:
                fourthText = "";
                break;
        }
    }

    /**
     * Levels 2 to 4 look up currText and return null when no key matches. Level 1 returns null
     * until setFirstDatas is called. A level outside 1 to 4 returns an empty list.
     */
    public List<String> getDataForLevel(int level,String currText){
        // Each case returns the stored list itself rather than a copy, so changes made to the
        // result show up in this object.
        List<String> datas = new ArrayList<>();
        switch (level){
            case 1:
                datas = firstDatas;
                break;
            case 2:
                datas = secondDatas.get(currText);
                break;
            case 3:
                datas = thirdDatas.get(currText);
                break;
            case 4:
                datas = fourthDatas.get(currText);
                break;
        }
        return datas;
    }

    public List<String> getFirstDatas() {
        return firstDatas;
    }

    public String getFirstText() {
        return firstText;
    }

    public Map<String, List<String>> getFourthDatas() {
        return fourthDatas;
    }

    public String getFourthText() {
        return fourthText;
    }

    public int getHeight() {
        return height;
    }

    public String getPickerTitle() {
        return pickerTitle;
    }

    public Map<String, List<String>> getSecondDatas() {
        return secondDatas;
    }

    public String getSecondText() {
        return secondText;
    }

    /**
     * Joins the choices with no separator, e.g. first "A" and second "B" with third and fourth
     * still empty give "AB".
     */
    public String getCombinedText() {
        return firstText+secondText+thirdText+fourthText;
    }

    public Map<String, List<String>> getThirdDatas() {
        return thirdDatas;
    }

    public String getThirdText() {
        return thirdText;
    }

    public void setFirstDatas(List<String> mFirstDatas) {
        this.firstDatas = mFirstDatas;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setFourthDatas(Map<String, List<String>> mFourthDatas) {
        this.fourthDatas = mFourthDatas;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Like setFirstText, it keeps the deeper choices; clearFromLevel(1) is what empties them.
     */
    public void setFirstTextOnly(String firstText) {
        this.firstText = firstText;
    }

    /**
     * The combined setters overwrite only the levels they name, so leftover deeper choices stay
     * until cleared.
     */
    public void setFirstAndSecondText(String firstText, String secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public void setFirstThreeTexts(String firstText, String secondText, String thirdText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    public void setAllTexts(String firstText, String secondText,String thirdText, String fourthText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    public void setPickerTitle(String pickerTitleName) {
        this.pickerTitle = pickerTitleName;
    }

    public void setSecondDatas(Map<String, List<String>> mSecondDatas) {
        this.secondDatas = mSecondDatas;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setThirdDatas(Map<String, List<String>> mThirdDatas) {
        this.thirdDatas = mThirdDatas;
    }
}
