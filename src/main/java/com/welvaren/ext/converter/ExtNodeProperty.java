/*
 * Names of the extra user task attributes, plus the allowed values of the reject and timeout
 * attributes.
 */
package com.welvaren.ext.converter;

public interface ExtNodeProperty {
	public static final String ATTRIBUTE_SIGNABLE = "signable";
	public static final String ATTRIBUTE_EMAILNOTIFY = "emailnotify";
	public static final String ATTRIBUTE_SMSNOTIFY = "smsnotify";
	public static final String ATTRIBUTE_REJECT = "reject";
	public static final String ATTRIBUTE_TIMEOUT = "timeout";
	/**
	 * Collects all five attribute names in one array, for code that handles them together.
	 */
	public static final String[] ATTRIBUTES = { ATTRIBUTE_SIGNABLE, ATTRIBUTE_EMAILNOTIFY, ATTRIBUTE_SMSNOTIFY,
			ATTRIBUTE_REJECT, ATTRIBUTE_TIMEOUT };

	public static final String REJECTTYPE_NONE = "none";
	public static final String REJECTTYPE_PREVIOUS_NODE = "previous_node";
	public static final String REJECTTYPE_STAR_USER = "star_user";
	public static final String REJECTTYPE_FREE = "free";

	public static final String TIMEOUT_NONE = "none";
	public static final String TIMEOUT_SKIP = "skip";
	public static final String TIMEOUT_MANUAL_ASSIGN = "manual_assign";
}
