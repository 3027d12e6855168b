/*
 * A one-method callback that takes and returns plain Objects, so caller and implementer must agree
 * on the actual types.
 */
package com.tallatix.android.model;

public interface CallBackInterface {
    Object callBack(Object message);
}
