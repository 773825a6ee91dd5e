/*
 * Refreshes the dialog's percent label from the bar's current progress and max on each message it
 * receives, whatever the message code, and shows the value in bold with no decimals.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

final class ProgressHandler extends Handler{

	private ProgressDialog dialog;

	/*package*/ ProgressHandler(ProgressDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
    public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int progress = dialog.progressBar.getProgress();
		int max = dialog.progressBar.getMax();
		if (dialog.percentFormat != null) {
			// For example, progress 37 with a max of 100 gives 0.37, which the percent format
			// shows as 37%.
			double percent = (double) progress / (double) max;
			SpannableString tmp = new SpannableString(dialog.percentFormat.format(percent));
			tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dialog.percentText.setText(tmp);
		} else {
			dialog.percentText.setText("");
		}
	}
}
