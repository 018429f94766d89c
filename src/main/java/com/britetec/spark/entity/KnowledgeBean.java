/*
 * Empty class with no fields or methods.
 */
package com.britetec.spark.entity;

public class KnowledgeBean {
}
