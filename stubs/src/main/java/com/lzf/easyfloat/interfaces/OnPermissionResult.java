// Stand-in for EasyFloat (com.github.princekin-f:EasyFloat) written for this project.
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
