// Stand-in for Baidu location (com.baidu.location): the older listener interface.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
