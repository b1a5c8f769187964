/*
 * Feeds JSON straight to Gson, with no network, and checks the isEmpty rules of Translation and of
 * its error part field by field.
 */
package com.elvavia.emojitranslator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * The rules that decide between the success and the error screen, on answers as Gson reads them.
 */
public class TranslationTest {

    private static Translation parse(String json) {
        return new Gson().fromJson(json, Translation.class);
    }

    @Test
    public void translationNeedsTheTotalAndEveryContentFieldButNotTheError() {
        String contents = "\"contents\":{\"translated\":\"\uD83D\uDC31\",\"text\":\"cat\",\"translation\":\"emoji\"}";
        assertFalse(parse("{\"success\":{\"total\":1}," + contents + "}").isEmpty());
        // An error part next to a complete translation does not make the translation empty.
        assertFalse(parse("{\"success\":{\"total\":1}," + contents + ",\"error\":{\"code\":400,\"message\":\"m\"}}").isEmpty());

        assertTrue(parse("{" + contents + "}").isEmpty());
        for (String field : new String[]{"translated", "text", "translation"}) {
            // replace renames only that key, because no other key or value contains it, so Gson
            // leaves that field unset. The field name is the assertion message, which shows which
            // case failed.
            assertTrue(field, parse("{\"success\":{\"total\":1}," + contents.replace(field, "other") + "}").isEmpty());
        }
    }

    @Test
    public void errorNeedsBothCodeAndMessage() {
        assertFalse(parse("{\"error\":{\"code\":400,\"message\":\"Bad Request\"}}").getError().isEmpty());
        assertTrue(parse("{\"error\":{\"message\":\"Bad Request\"}}").getError().isEmpty());
        assertTrue(parse("{\"error\":{\"code\":400}}").getError().isEmpty());
    }
}
