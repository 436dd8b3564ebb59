package com.evmeto.yuba.data.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a String constant of a @Table class as a column; the constant's value is the column name.
 * A primary key column of type INTEGER is auto-incremented.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    FieldType type() default FieldType.TEXT;

    boolean primaryKey() default false;

    enum FieldType {
        INTEGER, TEXT, REAL, BLOB
    }
}
