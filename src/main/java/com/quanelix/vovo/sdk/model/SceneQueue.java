/*
 * Plays an ordered list of Scene objects one at a time, using the same state codes as Scene.
 * start(index, progress) marks every earlier scene complete, starts the scene at index with the
 * queue as its listener, and stops every later scene. The queue then relies on the Scene callbacks
 * to learn which scene is current and when the last one has finished. At that point it stops all
 * scenes and informs its own listener. cmdType holds the pending command code set by
 * changeLoopState or syncState.
 */
package com.quanelix.vovo.sdk.model;

import android.util.SparseIntArray;

import com.quanelix.vovo.sdk.tools.Tools;

import java.util.ArrayList;

public class SceneQueue implements IScene, Scene.OnSceneStateChangedListener {
	public static final boolean DEBUG = true;
    public static final String TAG = "SceneQueue";
    public static final int TS_SYNC = 0x05;
    public static final int TS_CYCLE_CANCLE = 0;

    private SparseIntArray exeTimeArray = new SparseIntArray();
    /**
     * Raw list that is read back with casts to Scene; any other element type fails with
     * ClassCastException when the queue iterates over it.
     */
    private ArrayList sceneArray = new ArrayList();
    private int id = -1;
    private String name;
    private boolean loop;
    public static final int TS_CYCLE = 0x10;
    public static final int CMD_INVALID= -1;

    private int cmdType = CMD_INVALID;

    public static final int STOP = 1;
    public static final int PAUSE = 2;
    public static final int PLAY = 3;
    public static final int REPLAY = 4;
    public static final int COMPLETION = 0;
    private int state = STOP;
    private Scene currentScene;
    private int startIndex;
	private Scene.OnSceneStateChangedListener onStateChangedListener;

    public SceneQueue(int id,String name) {
    	this.id = id;
    	this.name = name;
    }
    
    /**
     * Flips loop and records the matching command: TS_CYCLE when looping turns on and
     * TS_CYCLE_CANCLE when it turns off; setLoop changes only the flag.
     */
    public void changeLoopState() {
        loop = !loop;
        if (loop) {
            cmdType = TS_CYCLE;
        } else {
            cmdType = TS_CYCLE_CANCLE;
        }
    }
    
    @Override
    public void completion(Scene scene) {
    	Tools.logInfo("completion " + scene + "mIndex = " + startIndex);
    	// Detaching first means a later start or stop of this scene no longer reports to the
    	// queue.
    	scene.setOnSceneQueueStateChangedListener(null);
    	// Only the finish that arrives when startIndex is at or past the last index resets the
    	// queue; e.g. with three scenes that is startIndex 2.
    	if (startIndex < sceneArray.size() - 1) {
    	} else {
    		// last scene finished: reset the whole queue
    		startIndex = 0;
    		state = STOP;
        	for (int i=0;i<sceneArray.size();i++) {
            	Scene sceneItem = (Scene) sceneArray.get(i);
            	sceneItem.stop();
            }
    		if (null != onStateChangedListener) {
    			onStateChangedListener.completion(scene);
    		}
    		
    	}
    	
	}

    public int getCmdType() {
        return cmdType;
    }

    public Scene getCureentScene(){
    	return currentScene;
    }
    
    @Override
    public SparseIntArray getExeTimeArray() {
        return exeTimeArray;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList getSceneArray() {
        return sceneArray;
    }

    public int getStartIndex() {
    	return startIndex;
    }
    
    public int getState() {
        return state;
    }

    @Override
    public int getType() {
        return Scene.TYPE_QUEUE;
    }

    public boolean isLoop() {
        return loop;
    }
    
    public boolean isPaused() {
    	return state == PAUSE;
    }
    
    public boolean isPlaying() {
    	return state == PLAY || state == REPLAY;
    }
    
    /**
     * next and prev keep startIndex within 0 to size-1 and never start a scene; on an empty list
     * neither of them moves.
     */
    public void next() {
    	if (startIndex < sceneArray.size() - 1) {
    		startIndex ++;
    	}
    	
    }

    public void pause() {
    	 Tools.logInfo("pause");
    	 state = PAUSE;
         if (null != currentScene) {
         	currentScene.pause();
         }
    }
    
    public void prev() {
    	if (startIndex > 0) {
    		startIndex --;
    	}
    	
    }

    public void setCurentScene(Scene currentScene) {
		this.currentScene = currentScene;
	}

	public void setId(int id) {
        this.id = id;
    }
    
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setName(String name) {
        this.name = name;
    }

	public void setOnSceneQueueStateChangedListener(Scene.OnSceneStateChangedListener listener) {
		this.onStateChangedListener = listener;
	}

	public void setStartIndex(int index) {
	  this.startIndex = index;
	}
	
    public void setState(int state) {
        this.state = state;
    }

	public void start() {
		// A paused queue resumes at the remembered index; from any other state it restarts from
		// the first scene with progress 0.
		if (isPaused()) {
			start(startIndex);
		} else {
			start(0);
		}
	}
	
	public void start(int index) {
		start(index,0);
	}
	
	public void start(int index, int progress) {
		// State and index are set even when the guard below fails, so an out-of-range index leaves
		// the queue in PLAY with no scene started.
		this.startIndex = index;
		state = PLAY;
		Tools.logDebug(TAG, "start : size = " + sceneArray.size() + ", index = " + startIndex + ",time = " + progress);
        if(sceneArray.size()>0 && startIndex < sceneArray.size()) {
        	for (int i=0;i<sceneArray.size();i++) {
            	Scene scene = (Scene) sceneArray.get(i);
            	if (i < startIndex) {
            		// Listeners are removed before earlier scenes are completed so that their
            		// completion callbacks don't reach completion here and reset the queue.
            		scene.setOnSceneQueueStateChangedListener(null);
					scene.completion();
				} else if (i == startIndex) {
            		// A scene that was paused before is resumed, and the queue reports this as
            		// REPLAY.
            		if (scene.isPaused()) {
						state = REPLAY;
					} else {
						state = PLAY;
					}
                    // Registered before start because a zero-length scene completes inside start,
                    // and that completion must reach this queue.
                    scene.setOnSceneQueueStateChangedListener(this);
                    scene.setProgress(progress);
					scene.start();
				} else {
					scene.setOnSceneQueueStateChangedListener(null);
                    scene.stop();
                }
            }
        	
            if (null != onStateChangedListener) {
            	// Passes currentScene as it was already recorded; this method does not change it.
            	onStateChangedListener.start(currentScene);
    		}
        }
        
	}
	
	@Override
	public void start(Scene scene) {
		Tools.logInfo("start " + scene + "mIndex = " + startIndex);
		// currentScene is updated only through this callback or setCurentScene.
		this.currentScene = scene;
	}

	public void stop() {
    	Tools.logInfo("stop");
    	state = STOP;
    	// Unlike pause, stop forgets the position, so the next start begins at index 0.
    	startIndex = 0;
    	for (int i=0;i<sceneArray.size();i++) {
        	Scene scene = (Scene) sceneArray.get(i);
        	scene.stop();
        }
	}
	
    public void syncState() {
        cmdType = TS_SYNC;
    }

	@Override
    public String toString() {
      String sceneData = "";
      for (int i=0;i<sceneArray.size();i++) {
      	Scene scene = (Scene) sceneArray.get(i);
      	// Appends id>index>progress>duration> for each scene; e.g. queue 7 in PLAY named A,
      	// holding scene 12 at 2 of 5 s, gives 7>3>A>12>0>2>5>.
      	sceneData += scene.getId() + ">" + i + ">" + scene.getProgress() + ">" + scene.getDurationTime() + ">";
      }

        return id + ">" + state + ">" + name + ">" + sceneData;
    }

	public interface OnSceneQueueChangedListener {
		public void onAdd(SceneQueue queue);
		public void onDelete(SceneQueue queue);
		public void onUpdate(SceneQueue queue);
	}
}
