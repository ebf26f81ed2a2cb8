/*
 * Scene contract giving an id, a type and a SparseIntArray of execution times.
 */
package com.quanelix.vovo.sdk.model;

import android.util.SparseIntArray;

/**
 * presets, scenarios etc.
 * 
 *
 */
public interface IScene {

    int getId();
    
    int getType();
    
    SparseIntArray getExeTimeArray();
    
}
