/*
 * Declares the callback that receives loaded PickerData and may throw NoSuchAlgorithmException.
 */
package app.picker.callback;

import app.picker.data.PickerData;

import java.security.NoSuchAlgorithmException;

public interface PickerCallback {
    void onDataLoaded(PickerData mPickerData) throws NoSuchAlgorithmException;
}
