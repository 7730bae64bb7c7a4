// Stand-in for Bugly crash reporting (com.tencent.bugly.crashreport). The served SDK initialises under Robolectric,
// but its crash handler ends the whole JVM on any uncaught exception, so this plain stand-in reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    /** No crash handler is installed and nothing is uploaded. */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static class UserStrategy {
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }
    }
}
