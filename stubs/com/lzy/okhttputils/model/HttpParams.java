package com.lzy.okhttputils.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small replacement of the okhttputils library's request params: text params (sent in the
 * query string or the form) and file params (sent as multipart parts). A put replaces the key's
 * value; a null value is not added.
 */
public class HttpParams {
    public ConcurrentHashMap<String, List<String>> urlParamsMap = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, FileWrapper> fileParamsMap = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            List<String> values = new ArrayList<>();
            values.add(value);
            urlParamsMap.put(key, values);
        }
    }

    /** fileName null sends the file under its own name. */
    public void put(String key, File file, String fileName) {
        if (key != null && file != null) {
            fileParamsMap.put(key, new FileWrapper(file, fileName != null ? fileName : file.getName()));
        }
    }

    public void put(HttpParams params) {
        urlParamsMap.putAll(params.urlParamsMap);
        fileParamsMap.putAll(params.fileParamsMap);
    }

    @Override
    public String toString() {
        return urlParamsMap + " " + fileParamsMap.keySet();
    }

    public static class FileWrapper {
        public final File file;
        public final String fileName;

        FileWrapper(File file, String fileName) {
            this.file = file;
            this.fileName = fileName;
        }
    }
}
