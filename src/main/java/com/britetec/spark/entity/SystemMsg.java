/*
 * Serializable type with no fields or methods, so an instance carries no data.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class SystemMsg implements Serializable {
}
