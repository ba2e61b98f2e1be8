/*
 * Callback with one method, run once the awaited step has succeeded so the caller can go on.
 */
package com.framework.callback;

public interface OnLoadDataListener {
    void loadSuccess();
}
