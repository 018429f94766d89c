/*
 * Holds a single content string, read through its one getter.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class KnowledgeNote implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
