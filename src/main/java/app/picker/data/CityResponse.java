/*
 * Response holder for second-level picker data, with a default code of "200" and a default
 * message. getData creates an empty CityData on its first call, so it never returns null.
 */
package app.picker.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityResponse {
    private String code = "200";
    private String message = "服务器返回成功";

    private CityData data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public CityData getData() {
        return data == null ? (data = new CityData()) : data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public void setData(CityData repData) {
        this.data = repData;
    }

    public static class CityData{
        private Map<String, List<String>> cities; //省市地区

        public Map<String, List<String>> getCities() {
            // A new map with two fixed keys, each mapped to its own list of strings, is built on
            // every call. A caller can change the result without affecting what later calls
            // return.
            Map<String, List<String>> map = new HashMap<>();
            //广东
            List<String> Guangdong = new ArrayList<>();
            Guangdong.add("实用工具");
            Guangdong.add("深圳");
            Guangdong.add("佛山");
            Guangdong.add("东莞");
            //江西
            List<String> guangxi = new ArrayList<>();
            guangxi.add("南昌");
            guangxi.add("赣州");
            map.put("广东",Guangdong);
            map.put("江西",guangxi);
            return map;
        }

        public void setCities(Map<String, List<String>> second) {
            this.cities = second;
        }
    }
}
