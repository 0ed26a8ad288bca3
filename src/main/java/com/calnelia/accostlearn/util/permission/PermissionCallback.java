/*
 * Base callback for permission results whose hooks are all empty by default, so subclasses
 * override only the ones they need. Unless overridden, onAllGranted forwards to onGranted() and
 * onFinished forwards to onDenied().
 */
package com.calnelia.accostlearn.util.permission;

import java.util.List;

/**
 * 权限申请结果；全部同意时 onAllGranted -> onGranted()，有拒绝时 onDenied(list)、onGranted(list)，最后 onFinished -> onDenied()
 */
public abstract class PermissionCallback {
    public void onGranted() {
    }

    public void onGranted(List<String> permissions) {
    }

    public void onDenied() {
    }

    public void onDenied(List<String> permissions) {
    }

    public void onAllGranted() {
        onGranted();
    }

    public void onFinished() {
        onDenied();
    }
}
