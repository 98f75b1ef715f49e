/*
 * Serializable root of the beans, which lets them travel in Intent extras and Bundles.
 */
package com.cz.xfqc_exp.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
