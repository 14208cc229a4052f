// Stand-in for Yandex's YandexAuthToken (not served): logins never succeed here, so none is ever made.
package com.yandex.authsdk;

public class YandexAuthToken {
    private final String value;

    private YandexAuthToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
