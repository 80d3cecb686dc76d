/*
 * Runs ObjectTypeHandler as the type handler of a VARCHAR column in a MyBatis mapper over an
 * in-memory H2 database. Each test opens one session, creates the table on that session's
 * connection and gets the mapper from it; values go in through the mapper and come out through the
 * mapper and through the handler called directly on a JDBC ResultSet.
 */
package com.draritor.mybatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * ObjectTypeHandler as the type handler of a VARCHAR column in a MyBatis mapper, over H2 in memory.
 */
public class ObjectTypeHandlerTest {
	/**
	 * The insert names the handler in the parameter expression, and the select maps column val to
	 * the key value of the returned map through the same handler.
	 */
	public interface ValueMapper {
		@Insert("insert into item (id, val) values (#{id}, #{value, typeHandler=com.draritor.mybatis.ObjectTypeHandler})")
		void insert(@Param("id") int id, @Param("value") Object value);

		@Select("select id, val from item where id = #{id}")
		@Results(@Result(property = "value", column = "val", typeHandler = ObjectTypeHandler.class))
		Map<String, Object> find(int id);
	}

	private SqlSession session;
	private ValueMapper mapper;

	@Before
	public void open() throws Exception {
		Configuration configuration = new Configuration(new Environment("test", new JdbcTransactionFactory(),
				new UnpooledDataSource("org.h2.Driver", "jdbc:h2:mem:objecttypehandler", "sa", "")));
		configuration.addMapper(ValueMapper.class);
		// The table is created on the session's own connection, so the mapper calls made on that
		// session see it.
		session = new SqlSessionFactoryBuilder().build(configuration).openSession();
		try (Statement statement = session.getConnection().createStatement()) {
			statement.execute("create table item (id int primary key, val varchar(20))");
		}
		mapper = session.getMapper(ValueMapper.class);
	}

	@After
	public void close() {
		// Closing the session closes its connection, and with that the in-memory database goes
		// away, so the next test creates the table again.
		session.close();
	}

	@Test
	public void valuesAreStoredAsTextAndReadBack() throws Exception {
		// A Character, an Integer and a null go into the text column, and the first two come back
		// as the Strings A and 42.
		mapper.insert(1, 'A');
		mapper.insert(2, 42);
		mapper.insert(3, null);

		assertEquals("A", mapper.find(1).get("value"));
		assertEquals("42", mapper.find(2).get("value"));
		assertNull(mapper.find(3).get("value"));
		// val is selected first so that column index 1 addresses it, and ordering by id fixes
		// which row each next call reaches.
		try (ResultSet rs = session.getConnection().createStatement().executeQuery("select val, id from item order by id")) {
			ObjectTypeHandler handler = new ObjectTypeHandler();
			rs.next();
			assertEquals("A", handler.getResult(rs, 1));
			rs.next();
			assertEquals("42", handler.getResult(rs, 1));
			rs.next();
			assertNull(handler.getResult(rs, 1));
			// On the row stored from null, reading by column name gives null just as reading by
			// index does.
			assertNull(handler.getResult(rs, "val"));
		}
	}
}
