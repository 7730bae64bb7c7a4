// Stand-in for the Baidu location SDK's com.baidu.location.Address (a device service not served by any registry):
// the place of a location fix; its fields are null when no place is known.
package com.baidu.location;

public class Address {

    public final String province;
    public final String city;

    public Address(String province, String city) {
        this.province = province;
        this.city = city;
    }
}
