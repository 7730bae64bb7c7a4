// Stand-in for the Baidu location SDK's com.baidu.location.BDAbstractLocationListener (a device service not served
// by any registry): receives each location result on the main thread.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
