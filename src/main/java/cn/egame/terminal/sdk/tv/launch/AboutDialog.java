/*
 * Shows the about popup with a transparent style and a layout looked up by name in the host app's
 * resources. Pressing button A is swallowed with a log line, and pressing button B closes the
 * popup.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

public final class AboutDialog extends Dialog
{
	private Context context;
	
	public AboutDialog(Context context)
	{
		super(context,context.getResources().getIdentifier("egame_launch_transparent","style",context.getPackageName()));
		this.context = context;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LaunchHelper.getResourceId(context,"egame_sdk_tv_launch_pop_layout",LaunchHelper.RESOURCE_TYPE_LAYOUT));
	}
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the press (ACTION_DOWN) of A or B is consumed and returns true; a release of either
		// goes to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BUTTON_A) && (event.getAction() == KeyEvent.ACTION_DOWN))
			Logger.logInfo("点击确认键");
		else if ((keyCode == KeyEvent.KEYCODE_BUTTON_B) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			Logger.logInfo("点击B键返回退出");
			this.dismiss();
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}
}
