// Stand-in for the desugar runtime ThrowableExtension (injected by Android's desugarer) written for this project.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
