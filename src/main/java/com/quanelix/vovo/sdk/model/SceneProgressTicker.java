/*
 * Counts a scene down one second per run, updating its progress bar and remaining-time text, and
 * re-posts itself on the bar every second until the duration is reached, then calls the scene's
 * completion.
 */
package com.quanelix.vovo.sdk.model;

import android.text.format.DateUtils;

final class SceneProgressTicker implements Runnable{
	
	private Scene scene;

	SceneProgressTicker(Scene scene){
		this.scene = scene;
	}
	@Override
	public final void run() {
		if (scene.isPlaying()) {
			scene.progress += 1;
			scene.progressBar.setProgress(scene.progress);
			// Shows time left, not time elapsed: with durationTime 90 and progress 30,
			// formatElapsedTime(60) displays 01:00.
			scene.textView.setText(DateUtils.formatElapsedTime(scene.durationTime - scene.progress));
			
			if(scene.progress < scene.durationTime){
				// Clearing any pending callback first keeps a single tick queued, so extra posts
				// cannot make the countdown run faster than once a second.
				scene.progressBar.removeCallbacks(scene.progressRunnable);
				scene.progressBar.postDelayed(scene.progressRunnable, 1000L);
			}else{
				scene.completion();
			}
		}
	}

}
