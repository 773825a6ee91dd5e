/*
 * Receives the download URL posted by the launch task and handles it on the main thread, where
 * this handler is created. A new progress dialog and download thread are made only when no
 * download is running; otherwise the existing dialog is shown again.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.sdk.tv.launch.downloader.ContextHolder;
import cn.egame.terminal.sdk.tv.launch.downloader.DownloadRunnable;
import cn.egame.terminal.sdk.tv.launch.downloader.SimpleThread;

import java.util.HashMap;

final class DownloadHandler extends Handler{

	private EgameTvLaunchActivity activity;
	DownloadHandler(EgameTvLaunchActivity activity){
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		Logger.logInfo("handleMessage = " + msg.toString());
		Logger.logInfo("没有客户端，开始下载");
		
		HashMap<String, String> hashMap = LaunchHelper.getDeviceInfo(activity.context);
		hashMap.put("event_from", "启动界面");
		EgameAgent.onEvent(activity.context, "g_launch_download", hashMap);
		
		ContextHolder.setContext(activity.context);
		// 下载中只重新显示已有的进度框，不再新建下载
		if (activity.downloadDone || activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity.context);
			activity.progressDialog.setMax(100);
			activity.progressDialog.setProgress(0);
			activity.progressDialog.show();
			// The LaunchHelper passed here receives the download callbacks and updates this
			// activity's dialog, file and downloadDone flag.
			activity.downloadTask = new SimpleThread(new DownloadRunnable((String)msg.obj, null,new LaunchHelper(activity)));
			activity.downloadTask.start();
		} else {
			activity.progressDialog.show();
		}
	}
}
