/*
 * Runs off the main thread when the more-games button is pressed. It reads the installed client's
 * version code, asks the server for the latest version and its download link, and then either
 * hands the link to the handler to start a download or opens the client. When the client is the
 * next task under this screen, it only finishes the launch activity. Any exception is logged and
 * ends the run with no further action.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.egame.terminal.sdk.log.EgameAgent;

import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class ClientLaunchTask implements Runnable{

	private EgameTvLaunchActivity activity;
	private Handler handler;
	
	ClientLaunchTask(EgameTvLaunchActivity activity,Handler handler){
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		try{
		// This is 0 when the client package is not installed, so any published version above 0
		// leads to a download.
		int clientVersion = LaunchHelper.getVersionCode(activity.context);
		
        StringBuilder sb = new StringBuilder();
        sb.append("http://api.example/api/v2/tv/sdk/down.json").append("?");
        sb.append("local_version=").append(clientVersion);
        sb.append("&");
        sb.append("feeInfo_version=").append(0);
        Logger.logInfo("getClientConfigUrl:" + sb.toString());
		HttpGet get = new HttpGet(sb.toString());
		DefaultHttpClient httpClient = new DefaultHttpClient();
        // Both connect and read time out after 15 seconds, and a timeout throws into the outer
        // catch.
        httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);  
        httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 15000); 
		HttpResponse response = httpClient.execute(get);
		String sdkConfig = null;
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			sdkConfig = EntityUtils.toString(response.getEntity());
		} 
		httpClient.getConnectionManager().shutdown();
		
		Logger.logInfo("sdkConfig = " + sdkConfig);
		JSONObject jsonObject = new JSONObject(sdkConfig);
		if(jsonObject.optInt("code") != 0){
			return;
		}
		JSONObject extObject = jsonObject.optJSONObject("ext");
		int newVersion = extObject.optInt("new_version");
		String mDownloadUrl= extObject.optString("download_url");
		
		Logger.logInfo("need client, local clientVersion = "+clientVersion);
		// For example, installed version 0 and new_version 12 send message 0 carrying the URL to
		// the handler, while equal versions go on to the launch steps below.
		if(clientVersion < newVersion){
			Logger.logInfo("没有安装 或者版本不够，开始下载");
			android.os.Message message = handler.obtainMessage(0,mDownloadUrl);
			message.sendToTarget();
			
			return;
		}
		
		Logger.logInfo("在客户端内，直接调用启动客户端");
		try{
			ActivityManager manager = (ActivityManager) activity.context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the top five tasks are read; index 0 is taken to be this launch screen, so
			// index 1 is the task the user came from.
			List<RunningTaskInfo> infos = manager.getRunningTasks(5);
			// 顶部的一定是，当前启动页面
		    if (infos != null) {
				      for (int i = 0; i < infos.size(); ++i) {
				      Logger.logInfo(" Task.No" + i +" = " + infos.get(i).topActivity.toString());
				    }
				      
			      if (infos.size() >= 2 && infos.get(1).topActivity.getPackageName().equals("com.egame.tv")) {
			    	  Logger.logInfo("堆栈内为客户端，直接关闭当前游戏");
			    	  ((Activity)activity.context).finish();
			    	  return;
			      }
		    }
		}catch (Exception e) {
			Logger.logInfo("发生异常，直接启动客户端");
		}
		
		Intent intent = activity.context.getPackageManager().getLaunchIntentForPackage("com.egame.tv");
	    activity.context.startActivity(intent);
	    
	    HashMap<String, String> hashMap = LaunchHelper.getDeviceInfo(activity.context);
	    hashMap.put("event_from", "启动界面");
	    EgameAgent.onEvent(activity.context, "g_launch_more", hashMap);
	    
	    ((Activity)activity.context).finish();
	    
		}catch (Exception e) {
			Logger.logInfo(e.getMessage());
		}
	}
	
}
