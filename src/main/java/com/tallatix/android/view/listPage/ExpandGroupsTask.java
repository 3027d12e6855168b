/*
 * Wraps activity.expandGroups as a Runnable so it can be handed to code that takes one.
 */
package com.tallatix.android.view.listPage;

class ExpandGroupsTask implements Runnable {
	final BatchDownloadActivity activity;

	ExpandGroupsTask(BatchDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.expandGroups();
	}
}
