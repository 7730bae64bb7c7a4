// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (a device service not served by any
// registry): one location result and its place.
package com.baidu.location;

public class BDLocation {

    private final Address address;

    public BDLocation(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }
}
