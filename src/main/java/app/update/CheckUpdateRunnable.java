/*
 * Fetches update info on a background thread, stores it in checker.updateInfo and messages
 * checkHandler only when it is non-null, so a failed fetch shows nothing.
 */
package app.update;

/**
 * 检查更新线程
 */
class CheckUpdateRunnable implements Runnable {
	
	final UpdateChecker checker;

	CheckUpdateRunnable(UpdateChecker checker) {
		this.checker = checker;
	}

	public void run(){
		try {
			checker.updateInfo = new UpdateInfoFetcher(checker.context).getUpdateInfo();
			if (checker.updateInfo != null)
				checker.checkHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
