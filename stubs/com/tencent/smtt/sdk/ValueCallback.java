// Stand-in for the Tencent X5 (TBS) web engine SDK, which is not served here: a value handed back
// to the engine (chosen files, a script's result).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
