// Stand-in for Yandex's YandexAuthOptions (not served).
package com.yandex.authsdk;

import android.content.Context;

public class YandexAuthOptions {
    private YandexAuthOptions() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * No-op here; the real SDK enables logging.
         */
        public Builder enableLogging() {
            return this;
        }

        public YandexAuthOptions build() {
            return new YandexAuthOptions();
        }
    }
}
