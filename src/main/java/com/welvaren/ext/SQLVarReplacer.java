/*
 * Substitutes [var:name] markers in a SQL string with values from a variable map. Values go either
 * inline as text, or as ? placeholders whose values are collected in order into an argument list.
 */
package com.welvaren.ext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLVarReplacer {
	/**
     * 动态分析SQL字符串中的所有"[var:xxx]"标记的位置, 用vars中名为xxx的变量的字符串值替换"[var:xxx]"；
     * 变量不存在或为null时替换为空字符串。变量名为空的"[var:]"将保留, 不会发生字符替换。
     * <p>
     * <strong>注意</strong>：因为可能会发生字符串替换，返回值的字符串长度可能大于输入值的字符串长度。
	 */
	public static String replace(String str, Map<String, Object> vars) {
		return replace(str, vars, null);
	}

	/**
	 * args不为null时, "[var:xxx]"(连同包围它的单引号'[var:xxx]')替换为SQL参数"?", 变量的字符串值按顺序加入args。
	 */
	public static String replace(String str, Map<String, Object> vars, List<Object> args) {
		if(str==null || str.isEmpty()) {
			return str;
		}
        String start_str = "[var:";
        String end_str = "]";
		int pos_start = str.indexOf(start_str);
		if (pos_start < 0) {
			return str;
		}
		StringBuilder builder = new StringBuilder();
		int pos_end = -1;
		// Each pass copies the text since the previous marker, then handles one marker. pos_end
		// always ends on the last consumed character, so the next copy starts just after it.
		while (pos_start >= 0) {
			builder.append(str, pos_end+1, pos_start);
			pos_end = str.indexOf(end_str, pos_start + start_str.length());
			if(pos_end < 0){
				// For an unclosed marker, resetting pos_end makes the final append copy everything
				// from this "[var:" onward unchanged.
				pos_end = pos_start - 1;
				break;
            }
			String propName = str.substring(pos_start + start_str.length(), pos_end);
			String replacement;
            if(propName.length() == 0){
				replacement = null;
            }else{
				// A missing or null variable becomes "" rather than null, so it is still replaced,
				// or bound as an empty argument, instead of being kept.
				replacement = toString(vars.get(propName));
            }
			if(replacement!=null && args!=null){
				// Example: "id='[var:userid]'" with userid=u1001 becomes "id=?" and adds "u1001"
				// to args. The quotes are dropped only when both of them are present.
				if(builder.length()>0 && builder.charAt(builder.length()-1)=='\'' && str.startsWith("'", pos_end+1)){
					builder.setLength(builder.length()-1);
					pos_end++;
				}
				builder.append('?');
				args.add(replacement);
			}else if(replacement!=null){
				builder.append(replacement);
            }else{
				builder.append(str,pos_start, pos_end + 1);
            }
			pos_start=str.indexOf(start_str,pos_end+1);
		}
		builder.append(str, pos_end+1, str.length());
		return builder.toString();
	}

	private static String toString (Object obj){
		return obj==null?"":obj.toString();
	}

	public static void main(String[] args) {
		String sql="select username from user id='[var:userid]' and state='[var:state]'";
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("userid", "u1001");
		vars.put("state", "1");
		System.out.println(replace(sql, vars));
	}
}
