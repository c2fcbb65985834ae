package com.pelveno.Utils;

import com.pelveno.Models.WriterModel;

public class StaticClass {
    /**
     * The writer chosen in NovelWriterActivity, whose novels NovelActivity lists.
     */
    public static WriterModel selectedWriter;
}
