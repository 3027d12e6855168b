/*
 * Saves any object as a UTF-8 JSON file with Gson and reads it back into a given class. dir is
 * appended to the root path by plain string concatenation, and tag is the file name.
 */
package com.tallatix.android.common.util;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/** Keeps objects as JSON files: dir under the app's root path, tag the file name. */
public class CacheUtil {

    /**
     * Overwrites any existing file. Write errors are logged and never thrown, so the caller cannot
     * tell that a save failed.
     */
    public static void saveObject(Object object, String dir, String tag) {
        File folder = new File(ToastUtil.getRootPath() + dir);
        folder.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, tag)), "UTF-8")) {
            new Gson().toJson(object, writer);
        } catch (IOException e) {
            ToastUtil.log("CacheUtil", e.getMessage());
        }
    }

    /**
     * Returns null both when the file is missing and when reading or parsing fails. The caller
     * must cast the result to type.
     */
    public static Object readObject(String dir, String tag, Class<?> type) {
        File file = new File(ToastUtil.getRootPath() + dir, tag);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            ToastUtil.log("CacheUtil", e.getMessage());
            return null;
        }
    }
}
