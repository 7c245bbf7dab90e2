package com.lzy.okhttputils.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * A small replacement of the okhttputils library's cookie store: an okhttp CookieJar that keeps
 * each host's cookies (the session cookie too) in memory and in SharedPreferences, one line per
 * cookie in its Set-Cookie form, so the session outlives a restart.
 */
public class PersistentCookieStore implements CookieJar {
    private final SharedPreferences prefs;
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore() {
        prefs = OkHttpUtils.getContext().getSharedPreferences("okhttputils_cookie", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            HttpUrl url = HttpUrl.get("http://" + entry.getKey() + "/");
            List<Cookie> list = new ArrayList<>();
            for (String line : String.valueOf(entry.getValue()).split("\n")) {
                Cookie cookie = Cookie.parse(url, line);
                if (cookie != null) {
                    list.add(cookie);
                }
            }
            cookies.put(entry.getKey(), list);
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            cookies.put(url.host(), list);
        }
        for (Cookie cookie : newCookies) {
            // A cookie replaces the one with its name, domain and path; an expired one only removes it.
            Iterator<Cookie> iterator = list.iterator();
            while (iterator.hasNext()) {
                Cookie old = iterator.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                    iterator.remove();
                }
            }
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                list.add(cookie);
            }
        }
        StringBuilder lines = new StringBuilder();
        for (Cookie cookie : list) {
            lines.append(cookie).append("\n");
        }
        prefs.edit().putString(url.host(), lines.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> list = cookies.get(url.host());
        if (list != null) {
            for (Cookie cookie : list) {
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
