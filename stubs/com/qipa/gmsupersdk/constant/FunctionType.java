// Stand-in for the store/payment SDK's store types.
package com.qipa.gmsupersdk.constant;

public enum FunctionType {
    GMStore, ResourcesStore, SuperDiscount
}
