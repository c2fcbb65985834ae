package com.pelveno.Models;

public class NovelModel {
    public String novelName = "";
    public String packageName = "";

    /**
     * The name in lower case, which NovelActivity's filter matches a lower-cased query against.
     */
    @Override
    public String toString() {
        return novelName.toLowerCase();
    }
}
