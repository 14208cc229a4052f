// Stand-in for Yandex's YandexAuthException (not served).
package com.yandex.authsdk;

public class YandexAuthException extends Exception {
    public YandexAuthException(String message) {
        super(message);
    }
}
