/*
 * Plain stand-in for BroadLink's BroadLinkConfig (the vendor library is not to be had here):
 * the app only names it as the type of MainActivity.mBroadlLinkConfig, which nothing assigns.
 */
package cn.com.broadlink.broadlinkconfig;

public class BroadLinkConfig {
}
