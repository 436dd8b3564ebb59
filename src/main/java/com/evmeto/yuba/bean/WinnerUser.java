/*
 * Declares a serializable type with no fields or methods; it holds no data.
 */
package com.evmeto.yuba.bean;

import java.io.Serializable;

public class WinnerUser implements Serializable {
}
