/*
 * Ends the ownership-confirmation chain that starts in OwnershipCheckCallback. It reports the
 * savemd reply from UploadDbResultCallback to the UI handler as message 53, and on success it
 * reloads the folder that holds the warrant file.
 */
package com.lorrabex;

import android.os.Message;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class AssetConfirmResultCallback implements Callback {
 /**
  * Previous step in the chain, through which the listener, the handler and the folder path are
  * reached.
  */
 final UploadDbResultCallback uploadDb;
 AssetConfirmResultCallback(UploadDbResultCallback uploadDb) {
  this.uploadDb = uploadDb;
 }
 @Override
 public void onFailure(Call call, IOException e) {
  Log.e("onResponse", "onFailure: " + e);
  Message tMessage = uploadDb.ownershipCheck.listener.fileManager.messageHandler.obtainMessage();
  tMessage.what = 53;
  tMessage.obj = "网络请求失败，请稍后重试！";
  uploadDb.ownershipCheck.listener.fileManager.messageHandler.sendMessage(tMessage);
 }
 @Override
 public void onResponse(Call call, Response response) throws IOException {
  // The body is only logged. An error status ends the chain here, with no message.
  String paramStr = response.body().string();
  Log.e("onResponse", "成功" + paramStr);
  if (!response.isSuccessful()) {
   return;
  }

  Message tMessage = uploadDb.ownershipCheck.listener.fileManager.messageHandler.obtainMessage();
  tMessage.what = 53;
  tMessage.obj = "资产确权成功！";
  uploadDb.ownershipCheck.listener.fileManager.messageHandler.sendMessage(tMessage);
  // The reload runs after the success text is queued, on the OkHttp callback thread.
  uploadDb.ownershipCheck.listener.reloadPath(uploadDb.ownershipCheck.filePath, 0);
 }
}
