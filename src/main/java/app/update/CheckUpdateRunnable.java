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
			UpdateInfoFetcher localPar = new UpdateInfoFetcher(checker.context);
			checker.updateInfo = (localPar.getUpdateInfo());
			if (checker.updateInfo != null)
				checker.checkHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
