/*
 * Turns an AssigneeGetParam into an AssigneeGetResult by running its SQL with its args and keeping
 * the first column of each row as a String. setDataSource must run before get, because only
 * setDataSource builds the template.
 */
package com.welvaren.ext;

import com.welvaren.ext.model.AssigneeGetParam;
import com.welvaren.ext.model.AssigneeGetResult;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * Runs the assignee SQL with its args on the application's DataSource; the first column of each row is a user id.
 */
public class SQLAssigneeGetter implements AssigneeGetter {

	private JdbcTemplate jdbcTemplate;

	public void setDataSource(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	@Override
	public AssigneeGetResult get(AssigneeGetParam param) {
		// The args bind in order to the "?" marks of the SQL. A query that finds no rows gives an
		// empty list, and the list keeps the order in which the rows arrive.
		return new AssigneeGetResult(jdbcTemplate.query(param.getSql(), param.getArgs(), new RowMapper<String>() {
			public String mapRow(ResultSet rs, int rowNum) throws SQLException {
				return rs.getString(1);
			}
		}));
	}
}
