/*
 * Resolves user ids from the SQL and arguments that TaskCreatedListener builds.
 */
package com.welvaren.ext;

import com.welvaren.ext.model.AssigneeGetParam;
import com.welvaren.ext.model.AssigneeGetResult;

public interface AssigneeGetter {
	AssigneeGetResult get (AssigneeGetParam param);
}
