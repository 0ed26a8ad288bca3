// Stand-in for PersistentCookieJar (com.github.franmontiel:PersistentCookieJar) written for this project.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);
}
