/*
 * Serializable holder of one answer string, the element type of Lian's fbaList.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class TiankongTiAnswer implements Serializable {
    private String answer;

    public String getAnswer() {
        return answer;
    }
}
