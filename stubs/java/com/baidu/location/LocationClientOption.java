// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (a device service not served by any
// registry): what a fix should carry; the place (city, province) only when setIsNeedAddress(true).
package com.baidu.location;

public class LocationClientOption {

    boolean isNeedAddress;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
