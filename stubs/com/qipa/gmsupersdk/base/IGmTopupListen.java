// Stand-in for the store/payment SDK's top-up listener.
package com.qipa.gmsupersdk.base;

public interface IGmTopupListen {
    void onTopupClick();
}
