/*
 * Last step of the chain that begins in AssetStatusCallback. It turns the OpenSearchPcdata reply
 * into a single UI notice posted as handler message 53: a failure text, a name-taken text or a
 * success text. The handler is reached through ServerIpCallback.
 */
package com.lorrabex;

import android.os.Message;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResultCallback implements Callback {
 /**
  * Previous step, kept only to reach the listener's handler.
  */
 final ServerIpCallback serverIp;
 UploadResultCallback(ServerIpCallback serverIp) {
  this.serverIp = serverIp;
 }
 @Override
 public void onFailure(Call call, IOException e) {
  // A transport failure, or exceeding the 5-second read timeout set in ServerIpCallback, lands
  // here.
  Log.e("onResponse", "失败2222222222222222222222");
  Message tMessage = serverIp.assetStatus.listener.fileManager.messageHandler.obtainMessage();
  tMessage.what = 53;
  tMessage.obj = "生成失败！";
  serverIp.assetStatus.listener.fileManager.messageHandler.sendMessage(tMessage);
 }
 @Override
 public void onResponse(Call call, Response response) throws IOException {
  Log.e("onResponse", "成功11111111111111111111111111111" + response);
  JSONObject jsonObj = null;
  {
   try {
    // string() reads the whole body and closes it, so the body is consumed here even when the
    // status is an error.
    jsonObj = new JSONObject(response.body().string());
   } catch (JSONException e) {
    e.printStackTrace();
   }
   // An error status or a body that is not JSON counts as failure. "exist" means the name is
   // already taken. Any other reply, including one without message, counts as success, since
   // optString returns "" for a missing key.
   if (!response.isSuccessful() || jsonObj == null) {
    Message tMessage = serverIp.assetStatus.listener.fileManager.messageHandler.obtainMessage();
    tMessage.what = 53;
    tMessage.obj = "生成失败！";
    serverIp.assetStatus.listener.fileManager.messageHandler.sendMessage(tMessage);
   } else if (jsonObj.optString("message").equals("exist")) {
    Message tMessage = serverIp.assetStatus.listener.fileManager.messageHandler.obtainMessage();
    tMessage.what = 53;
    tMessage.obj = "有重名称！请重新设置目录名称再上传！！";
    serverIp.assetStatus.listener.fileManager.messageHandler.sendMessage(tMessage);
   } else {
    Message tMessage = serverIp.assetStatus.listener.fileManager.messageHandler.obtainMessage();
    tMessage.what = 53;
    tMessage.obj = "恭喜！成功上传！";
    serverIp.assetStatus.listener.fileManager.messageHandler.sendMessage(tMessage);
   }
  }
 }
}
