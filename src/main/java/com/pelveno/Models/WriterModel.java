/*
 * Pairs a writer's name with the novels listed under that writer; both fields start empty rather
 * than null.
 */
package com.pelveno.Models;

import java.util.ArrayList;

public class WriterModel {
    public String writerName = "";
    public ArrayList<NovelModel> novelsList = new ArrayList<>();
}
