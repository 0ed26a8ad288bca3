// Stand-in for Tinker (com.tencent.tinker:tinker-android-lib) written for this project: no hot patching.
package com.tencent.tinker.loader.shareutil;

import java.io.File;

public class SharePatchFileUtil {
    public static boolean deleteRawPatchFile(File rawFile) {
        return rawFile != null && rawFile.exists() && rawFile.delete();
    }
}
