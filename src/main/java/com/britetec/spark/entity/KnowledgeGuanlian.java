/*
 * An id and name pair for one related knowledge point. KnowledgeDetailGuanlianListAdapter shows
 * only its name.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class KnowledgeGuanlian implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
