/*
 * Declares a serializable type with no fields or methods; an instance holds no data.
 */
package com.evmeto.yuba.bean;

import java.io.Serializable;

public class CommentsResponse implements Serializable {
}
