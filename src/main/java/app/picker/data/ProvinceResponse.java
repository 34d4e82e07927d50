/*
 * Response holder for first-level picker data, with a default code of "200" and a default message.
 * getData creates an empty ProvinceData on first use, so it never returns null.
 */
package app.picker.data;

import java.util.ArrayList;
import java.util.List;

public class ProvinceResponse {
    private String code = "200";
    private String message = "服务器返回成功";

    private ProvinceData data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ProvinceData getData() {
        if (data == null) {
            data = new ProvinceData();
        }
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public void setData(ProvinceData repData) {
        this.data = repData;
    }

    public static class ProvinceData{
        private List<String> provinces;

        public List<String> getProvinces() {
            // Builds a new two-item list on each call, so changes a caller makes do not carry into
            // the next call.
            List<String> list = new ArrayList<>();
            list.add("广东");
            list.add("江西");
            return list;
        }

        public void setProvinces(List<String> province) {
            this.provinces = province;
        }
    }
}
