/*
 * Callback interface that receives a configuration outcome as an integer code.
 */
package cn.com.broadlink.broadlinkconfig;

public interface BroadLinkConfigResultListener {   
    public abstract void configResultCallBack(int result);
}
