/*
 * Models one timed scene: a set of devices keyed by device id, a set of execution times, and a
 * playback state with a countdown of durationTime seconds that can be shown on a bound ProgressBar
 * and TextView. start, pause, stop and completion move the state between the SceneQueue state
 * codes, and pause, stop and completion remove the progress ticker from a bound bar. completion
 * also notifies the registered listener, which is how a SceneQueue learns that a scene has ended.
 * The bar can be bound or rebound at any time, and setProgressBar rebuilds the position from the
 * recorded start time so that a newly bound view catches up with a playing scene.
 */
package com.quanelix.vovo.sdk.model;

import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.Checkable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanelix.vovo.sdk.tools.Tools;

public class Scene implements Checkable, IScene {
	public static final int			TYPE_NORMAL		= 1;
	public static final int			TYPE_QUEUE		= 2;
	public static final int			TYPE_AREA		= 3;
	private int						id;
	private int						type			= TYPE_NORMAL;
	private String					name;
	private SparseArray<Device>		devices			= new SparseArray<>();
	private SparseArray<Device>		gelingsiDevices	= new SparseArray<>();
	private boolean					checked;
	/**
	 * Used as a set: each execution time is stored as both key and value, so adding the same time
	 * twice keeps one entry.
	 */
	private SparseIntArray			exeTimeArray	= new SparseIntArray();
	private int						flag			= 0;
	private int						areaId;

	private int						index;

	private SceneQueue				sceneQueue;
	private int						wedgetIndex;
	/**
	 * Length of a run in seconds, and also the bar's maximum; a value of zero or less makes start
	 * finish at once.
	 */
	int								durationTime	= 5;
	int								progress;
	TextView						textView;
	ProgressBar						progressBar;
	/**
	 * Holds one of the SceneQueue codes STOP, PAUSE, PLAY, REPLAY or COMPLETION.
	 */
	private int						state			= SceneQueue.STOP;
	private OnSceneStateChangedListener	onStateChangedListener;
	/**
	 * Elapsed-realtime mark taken when progress is reset to zero; setProgressBar measures a
	 * playing scene's position from it.
	 */
	private long					startTime;
	Runnable						progressRunnable	= new SceneProgressTicker(this);
	private int						randomColor		= Tools.getRandomColor();
	
	public Scene() {

	}

	public Scene(SparseArray<Device> devices) {
		this.devices = devices;
	}


	public void addDevice(Device dev) {
		// The device is stamped with this scene's id before it is stored, so set the id first.
		dev.setProfilesId(this.id);
		devices.put(dev.getDevId(), dev);
	}

	public void addExeTime(int exetime) {
		exeTimeArray.put(exetime, exetime);
	}


	@Override
	public Scene clone() {
		// The copy receives this scene's devices map itself, so adding or removing devices on one
		// shows in the other; execution times, flag and playback state are not carried over.
		Scene scene = new Scene(devices);
		scene.setName(name);
		scene.setId(id);
		scene.setType(type);
		return scene;
	}

	public void completion() {
		state = SceneQueue.COMPLETION;
		progress = durationTime;
		if (progressBar != null) {
			progressBar.removeCallbacks(progressRunnable);
			// A zero duration would leave the bar with a maximum of 0, so it is drawn full as 1 of
			// 1.
			if (durationTime == 0) {
				progressBar.setMax(1);
				progressBar.setProgress(1);
			} else {
				progressBar.setProgress(progress);
			}
		}
		if (null != onStateChangedListener) {
			onStateChangedListener.completion(this);
		}
	}

	public void deleteDevice(int devId) {
		devices.remove(devId);
	}

	public void deleteExeTime(int exetime) {
		exeTimeArray.delete(exetime);
	}

	public SparseArray<Device> getAllDevices() {
		return devices;
	}

	public int getAreaId() {
		return areaId;
	}

	public int getDurationTime() {
		return durationTime;
	}

	@Override
	public SparseIntArray getExeTimeArray() {
		return exeTimeArray;
	}

	public int getFlag() {
		return flag;
	}


	public SparseArray<Device> getGelingsiDevices() {
		return gelingsiDevices;
	}

	@Override
	public int getId() {
		return id;

	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public int getProgress() {
		return progress;
	}

	public int getRandomColor() {
		return randomColor;
	}

	public SceneQueue getSceneQueue() {
		return sceneQueue;
	}

	@Override
	public int getType() {
		return type;
	}

	public int getWedgetIndex() {
		return wedgetIndex;
	}
	@Override
	public boolean isChecked() {
		return checked;
	}
	public boolean isCurrentScene() {
		return flag == 1;
	}
	public boolean isPaused() {
		return state == SceneQueue.PAUSE;
	}
	public boolean isPlaying() {
		return state == SceneQueue.PLAY || state == SceneQueue.REPLAY;
	}


	public void pause() {
		state = SceneQueue.PAUSE;
		if (progressBar != null) {
			progressBar.removeCallbacks(progressRunnable);
		}
	}


	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setDurationTime(int durationTime) {
		if (progressBar != null) {
			progressBar.setMax(durationTime);
		}
		this.durationTime = durationTime;
	}

	/**
	 * Flag 1 marks the scene as the current one for isCurrentScene; any other value reads as not
	 * current.
	 */
	public void setFlag(boolean isEnter) {
		if (isEnter) {
			flag = 1;
		} else {
			flag = 0;
		}
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOnSceneQueueStateChangedListener(OnSceneStateChangedListener listener) {
		this.onStateChangedListener = listener;
	}

	public void setProgress(int progress) {
		// Only a reset to zero or a jump of more than one second is stored; e.g. with progress 3,
		// a call with 4 is ignored while a call with 5 is stored.
		if (progress == 0 || progress - this.progress > 1) {
			this.progress = progress;
		}
		// A reset restarts the clock that setProgressBar uses to rebuild the position.
		if (this.progress == 0) {
			startTime = SystemClock.elapsedRealtime();
		}
		if (progressBar != null) {
			progressBar.setProgress(this.progress);
		}
	}

	public void setProgressBar(ProgressBar progressBar) {
		if (progressBar == null) {
			return;
		}
		if (this.progressBar != null) {
			this.progressBar.removeCallbacks(progressRunnable);
		}
		// While playing, the position is rebuilt as whole seconds since startTime; e.g. 3500 ms
		// elapsed in a 5 s scene gives 3, while 7 s elapsed exceeds 5 and falls back to 0. In
		// REPLAY, PAUSE or STOP the stored progress is kept.
		if (state == SceneQueue.PLAY) {
			progress = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
			Tools.logInfo("mProgress = " + progress + ",mDurationTime = " + durationTime);
			if (progress > durationTime) {
				progress = 0;
			}
		} else if (state == SceneQueue.COMPLETION) {
			progress = durationTime;
		}
		this.progressBar = progressBar;
		this.progressBar.setMax(durationTime);
		this.progressBar.setProgress(progress);
	}

	public void setRandomColor(int randomColor) {
		this.randomColor = randomColor;
	}

	public void setSceneQueue(SceneQueue sceneQueue) {
		this.sceneQueue = sceneQueue;
		type = TYPE_QUEUE;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
		// Remaining time is written only mid-run; e.g. duration 5 with progress 2 shows 3 seconds
		// as 00:03.
		if (progress != 0 && progress != durationTime) {
			this.textView.setText(DateUtils.formatElapsedTime(durationTime - progress));
		}
	}


	public void setType(int type) {
		this.type = type;
	}

	public void setWedgetIndex(int wedgetIndex) {
		this.wedgetIndex = wedgetIndex;
	}

	public boolean start() {
		Tools.logInfo("play==============" + name + ",state = " + state + ",progress = " + progress);
		boolean value = false;
		// A positive duration only enters PLAY and returns true; a zero or negative one goes
		// straight to completion, which notifies the listener, and returns false.
		if (durationTime > 0) {
			state = SceneQueue.PLAY;
			value = true;
		} else {
			completion();
			value = false;
		}
		return value;

	}

	public void stop() {
		// Resets the position to zero without restarting startTime, unlike setProgress(0).
		progress = 0;
		state = SceneQueue.STOP;

		if (progressBar != null) {
			progressBar.setProgress(progress);
			progressBar.removeCallbacks(progressRunnable);
		}
	}

	@Override
	public String toString() {

		return id + ">" + flag + ">" + type + ">" + name;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	/**
	 * Playback callbacks; SceneQueue implements this interface to follow its scenes.
	 */
	public interface OnSceneStateChangedListener {
		public void completion(Scene scene);
		public void start(Scene scene);
	}
}
