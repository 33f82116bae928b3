// Stand-in for the channel SDK's server-entry listener.
package com.supersdk.common.listen;

public interface CanEnterListen {
    void canEnterListen(boolean canEnter);
}
