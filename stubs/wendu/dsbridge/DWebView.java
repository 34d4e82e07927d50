// Stand-in for DSBridge's DWebView (x5 flavour), which is served only from a repository this build
// does not reach: an X5 WebView whose page calls the methods of objects registered with
// addJavascriptObject. The page calls window._dsbridge.call("namespace.method",
// JSON.stringify({data: arg})) and gets back {"code":0,"data":result}, or code -1 when no
// @JavascriptInterface method of that name (taking no argument or one) is registered.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, "_dsbridge");
    }

    /**
     * Registers object under namespace ("" or null: methods called without a prefix); a later
     * object under the same namespace replaces the earlier one.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    private String call(String methodName, String argStr) {
        int dot = methodName.lastIndexOf('.');
        Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
        String name = methodName.substring(dot + 1);
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            Object data = argStr == null ? null : new JSONObject(argStr).opt("data");
            if (data == JSONObject.NULL) {
                data = null;
            }
            Method[] methods = target == null ? new Method[0] : target.getClass().getMethods();
            for (Method m : methods) {
                if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class) || m.getParameterCount() > 1) {
                    continue;
                }
                Object[] args = new Object[m.getParameterCount()];
                if (args.length == 1) {
                    args[0] = m.getParameterTypes()[0] == String.class && data != null ? String.valueOf(data) : data;
                }
                Object result = m.invoke(target, args);
                ret.put("code", 0);
                ret.put("data", result == null ? JSONObject.NULL : result);
                break;
            }
        } catch (Exception e) {
            Log.e("DWebView", "call " + methodName + " failed", e);
        }
        return ret.toString();
    }
}
