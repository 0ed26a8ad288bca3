// Stand-in for EasyFloat (com.github.princekin-f:EasyFloat) written for this project.
package com.lzf.easyfloat.permission;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

public class PermissionFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getActivity().getPackageName())), 199);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The permission is checked at once here; the library checks after a short delay.
        if (requestCode == 199 && PermissionUtils.onPermissionResult != null) {
            PermissionUtils.onPermissionResult.permissionResult(PermissionUtils.checkPermission(getActivity()));
            PermissionUtils.onPermissionResult = null;
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
