/*
 * Download progress popup whose bar and percent label come from a layout looked up by name. Values
 * set before the views exist are kept in fields and applied in onCreate. After that, each change
 * goes straight to the bar and asks ProgressHandler to refresh the label on the looper of the
 * thread that created the dialog.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

public final class ProgressDialog extends AlertDialog {

	ProgressBar progressBar;
	TextView percentText;
	private Handler handler;
	private int max;
	private int progress;
	private boolean started;

	NumberFormat percentFormat;
	private Context context;
	protected ProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public final void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			// The handler is created in onCreate together with the bar, so it is set whenever this
			// branch runs.
			this.handler.sendEmptyMessage(0);
		} else {
			this.max = max;
		}
	}

	public final void setProgress(int progress) {
		// While the dialog is not started, progress is only stored in the field, and onCreate
		// applies a stored value above 0.
		if (started) {
			progressBar.setProgress(progress);
			this.handler.sendEmptyMessage(0);
		} else {
			this.progress = progress;
		}
	}
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LaunchHelper.getResourceId(context,"egame_sdk_tv_launch_download_layout",LaunchHelper.RESOURCE_TYPE_LAYOUT));
		progressBar = findViewById(LaunchHelper.getResourceId(context,"pgDownload",LaunchHelper.RESOURCE_TYPE_ID));
		percentText = findViewById(LaunchHelper.getResourceId(context,"pgPercent",LaunchHelper.RESOURCE_TYPE_ID));

		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(0);

		handler = new ProgressHandler(this);
		// This first refresh shows the empty bar's value before any stored max or progress is
		// applied.
		handler.sendEmptyMessage(0);

		if (max > 0) {
			setMax(max);
		}

		if (progress > 0) {
			progressBar.setProgress(progress);
		}
	}
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BUTTON_A) && (event.getAction() == KeyEvent.ACTION_DOWN))
			Logger.logInfo("点击确认键");
		else if ((keyCode == KeyEvent.KEYCODE_BUTTON_B) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			Logger.logInfo("点击B键返回退出");
			this.dismiss();
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	protected final void onStart() {
		super.onStart();
		started = true;
	}
	@Override
	protected final void onStop() {
		super.onStop();
		started = false;
	}
	
}
