/*
 * Serializable type with no fields of its own besides the version id.
 */
package com.cz.xfqc_exp.bean;

public class GoodsOrderListBean extends BaseBean {

	private static final long serialVersionUID = 8020L;
}
