package com.lxj.xpopup.interfaces;

/** Replacement for the popup library: the confirm button's callback. */
public interface OnConfirmListener {
    void onConfirm();
}
