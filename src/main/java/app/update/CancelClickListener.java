/*
 * Handles the update dialog's negative button by only dismissing it, so no download starts.
 */
package app.update;

import android.content.DialogInterface;

//取消按钮的单击事件
class CancelClickListener implements DialogInterface.OnClickListener {
	
	final UpdateChecker checker;
	
	CancelClickListener(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
