/*
 * Callback interface that receives an APScanResult from an access-point scan.
 */
package cn.com.broadlink.broadlinkconfig;

public interface BroadLinkAPScanResultListener {   
    public abstract void apScanResultCallback(APScanResult result);
}
