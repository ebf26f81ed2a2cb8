/*
 * Holds an access-point scan result: a count and a list of networks.
 */
package cn.com.broadlink.broadlinkconfig;

import java.util.ArrayList;

public class APScanResult {
    public int count;   
    public ArrayList<WlanInfo> wlanList;
    public APScanResult() {
        wlanList = new ArrayList<WlanInfo>();
    }
}
