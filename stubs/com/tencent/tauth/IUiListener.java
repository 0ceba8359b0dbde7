package com.tencent.tauth;

/** Stand-in for the Tencent QQ SDK's answer callback (no registry serves the SDK). */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
