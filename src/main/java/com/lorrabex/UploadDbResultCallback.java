/*
 * Middle step of the ownership chain. It reads the reply to the warrant-file upload, whose message
 * holds the file's server path. It then posts a savemd form that registers the file under that
 * address, together with the folder name, the hash from OwnershipCheckCallback and the class from
 * resolveClass. AssetConfirmResultCallback receives the savemd reply, and a transport failure here
 * posts a retry notice as message 53.
 */
package com.lorrabex;

import android.os.Message;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class UploadDbResultCallback implements Callback {
 final OwnershipCheckCallback ownershipCheck;
 /**
  * Hex hash of the warrant file, computed by OwnershipCheckCallback; it is empty if hashing
  * failed.
  */
 final String sha256Hex;
 UploadDbResultCallback(OwnershipCheckCallback ownershipCheck, String sha256Hex) {
  this.ownershipCheck = ownershipCheck;
  this.sha256Hex = sha256Hex;
 }
 @Override
 public void onFailure(Call call, IOException e) {
  Log.e("onResponse", "onFailure: " + e);
  Message tMessage = ownershipCheck.listener.fileManager.messageHandler.obtainMessage();
  tMessage.what = 53;
  tMessage.obj = "网络请求失败，请稍后重试！";
  ownershipCheck.listener.fileManager.messageHandler.sendMessage(tMessage);
 }
 @Override
 public void onResponse(Call call, Response response) throws IOException {
  // The body is consumed before the status check, so it is read even when the status is an error.
  String paramStr = response.body().string();
  Log.e("onResponse", paramStr);
  Log.e("onResponse", "成功" + response);
  // 上传成功时 message 为文件在服务器上的路径
  String filename = "https://service.example";
  // If the reply is not a JSON object with message, filename stays the bare base address. The
  // request below is then not sent.
  Object json1 = null;
  try {
   JSONTokener jsonParser1 = new JSONTokener(paramStr);
   json1 = jsonParser1.nextValue();
   if (json1 instanceof org.json.JSONObject) {
    Log.e("onResponse", "==我是JSONObject==");
    JSONObject jsonobject1 = (JSONObject) json1;
    if (jsonobject1.has("message")) {
     // For example, a message of /upload/x.json gives the base address followed by /upload/x.json.
     filename = filename + jsonobject1.getString("message");
     Log.e("onResponse", filename);
    }
   } else if (json1 instanceof org.json.JSONArray) {
    Log.e("trewtrew", "==我是JSONArray==");
   }
  } catch (JSONException e) {
   e.printStackTrace();
  }
  // An empty message also leaves filename equal to the base address, so that case returns as well.
  // Neither return posts a UI message.
  if (!response.isSuccessful() || filename.equals("https://service.example")) {
   Log.e("onResponse", "no file path in upload reply");
   return;
  }

  // Runs only when the upload reply gave the file's path.
  OkHttpClient client = new OkHttpClient();
  // All move and see fields are 0, the scale is 1, the prices are 100 and 2, SaveModeltype is 1
  // and zcModelHash is empty. Only userid, filename, txtModelIP, txtModelHash and exclass change
  // from call to call.
  MultipartBody requestBody = new MultipartBody.Builder()
          .setType(MultipartBody.FORM)
          .addFormDataPart("userid", WalletInfo.getUserId(ownershipCheck.listener.fileManager))
          .addFormDataPart("movex",String.valueOf(0))
          .addFormDataPart("movez",String.valueOf(0))
          .addFormDataPart("moveh",String.valueOf(0))
          .addFormDataPart("movep",String.valueOf(0))
          .addFormDataPart("mover",String.valueOf(0))
          .addFormDataPart("seex",String.valueOf(0))
          .addFormDataPart("seez",String.valueOf(0))
          .addFormDataPart("seey",String.valueOf(0))
          .addFormDataPart("seeh",String.valueOf(0))
          .addFormDataPart("seep",String.valueOf(0))
          .addFormDataPart("seer",String.valueOf(0))
          .addFormDataPart("filename",filename)
          .addFormDataPart("txtModelIP", ownershipCheck.name)
          .addFormDataPart("txt_scale",String.valueOf(1))
                  .addFormDataPart("txtModelPrice", String.valueOf(100))
                  .addFormDataPart("txtModelsyPrice", String.valueOf(2))
                  .addFormDataPart("SaveModeltype", String.valueOf(1))
          .addFormDataPart("txtModelHash", sha256Hex)
          .addFormDataPart("zcModelHash","")
              .addFormDataPart("isZichanbao", String.valueOf(0))
              .addFormDataPart("exstate", String.valueOf(0))
              .addFormDataPart("exclass", String.valueOf(ownershipCheck.listener.resolveClass(ownershipCheck.classStr)))
          .build();
  Request request = new Request.Builder()
          .url("https://service.example/ApiWallet/savemd")
          .post(requestBody)
          .build();
  // The savemd call is queued, and AssetConfirmResultCallback keeps this object to reach the
  // folder path and the handler.
  Call call1 = client.newCall(request);
  call1.enqueue(new AssetConfirmResultCallback(this));
 }
}
