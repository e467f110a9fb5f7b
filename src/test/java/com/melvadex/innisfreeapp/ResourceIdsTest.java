/*
 * Checks that R's int ids still resolve to the resources src/main/res defines. definedResources
 * scans the folders: outside values, the type is the directory name before the first hyphen and
 * the name is the file name before its first dot; values files are parsed with a regular
 * expression. The test looks up each R field whose type/name is in that set and compares what the
 * id resolves to. It requires more than 300 checks, so an empty or misread scan fails.
 */
package com.melvadex.innisfreeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every R field whose resource src/main/res defines resolves to that resource's type and name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {
    /**
     * Group 1 is the tag, 3 the name, and 2 and 4 the attributes before and after the name, where
     * an item's type attribute is looked for.
     */
    private static final Pattern VALUE = Pattern.compile(
            "<(string|color|style|dimen|bool|integer|array|string-array|attr|item)\\s([^>]*?)name=\"([^\"]+)\"([^>]*)>");

    /** "type/name" of each resource in src/main/res, names written as R writes them. */
    private static Set<String> definedResources() throws Exception {
        Set<String> defined = new HashSet<>();
        for (File dir : new File("src/main/res").listFiles()) {
            // For example, drawable-hdpi gives drawable and values-night gives values.
            String type = dir.getName().split("-")[0];
            for (File f : dir.listFiles()) {
                if (!type.equals("values")) {
                    // Everything from the first dot is cut, so ic_back.9.png becomes
                    // drawable/ic_back.
                    defined.add(type + "/" + f.getName().replaceFirst("\\..*$", ""));
                    continue;
                }
                Matcher m = VALUE.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
                while (m.find()) {
                    // string-array entries live in R.array.
                    String t = m.group(1).equals("string-array") ? "array" : m.group(1);
                    Matcher itemType = Pattern.compile("type=\"(\\w+)\"").matcher(m.group(2) + m.group(4));
                    if (t.equals("item")) {
                        // An item without a type attribute, such as a style's <item name=…>,
                        // defines no resource and is skipped.
                        if (!itemType.find()) continue;
                        t = itemType.group(1);
                    }
                    // Dots become underscores as in R field names, so a style named Theme.App
                    // becomes style/Theme_App.
                    defined.add(t + "/" + m.group(3).replace('.', '_'));
                }
            }
        }
        return defined;
    }

    @Test
    public void everyDefinedResourceKeepsItsRId() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Set<String> defined = definedResources();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // styleable fields hold attribute arrays and index numbers, not resource ids.
            if (type.getSimpleName().equals("styleable")) continue;
            for (Field field : type.getDeclaredFields()) {
                String key = type.getSimpleName() + "/" + field.getName();
                if (field.getType() != int.class || !defined.contains(key)) continue;
                int id = field.getInt(null);
                // The resolved entry name gets the same dot-to-underscore change, so both sides
                // use R's form.
                assertEquals(key, key, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id).replace('.', '_'));
                checked++;
            }
        }
        assertTrue("resources checked: " + checked, checked > 300);
    }
}
