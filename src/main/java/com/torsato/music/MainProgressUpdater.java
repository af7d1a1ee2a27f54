/*
 * Self-rescheduling tick that keeps the duration bar in step with playback while the service is
 * bound and in the Started state. It sets the max to the duration, the progress to the position
 * unless the user is dragging, and the secondary progress to the buffered share. It re-posts
 * itself every 1000 ms whether or not the service is bound.
 */
package com.torsato.music;

final class MainProgressUpdater implements Runnable {
	final MainActivity activity;

	MainProgressUpdater(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.serviceBound) {
			if (this.activity.musicService.getState() == PlayerState.Started) {
				int duration = this.activity.musicService.getDuration();
				if (this.activity.durationBar.getMax() != duration) {
					this.activity.durationBar.setMax(duration);
				}
				if (!this.activity.seeking) {
					this.activity.durationBar.setProgress(this.activity.musicService.getCurrentPosition());
				}
				// Example: a 200000 ms track at 40 percent buffered gives 200000 * 40 / 100 =
				// 80000; multiplying before dividing keeps the integer result exact.
				this.activity.durationBar.setSecondaryProgress((duration * this.activity.musicService.getBufferPercent()) / 100);
			}
			this.activity.refreshDownloads();
		}
		this.activity.uiHandler.postDelayed(this, 1000L);
	}
}
