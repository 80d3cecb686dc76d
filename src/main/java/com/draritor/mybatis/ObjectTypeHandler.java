package com.draritor.mybatis;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;

/**
 * <p>
 * ObjectTypeHandler purpose is to ease the usage for data types
 * that stored in database as String representation while its java objects holder has its value typed.
 * TypeHandler has its responsibility to handle conversion between data types of java and jdbc. </p>
 * <p>ObjectTypeHandler passes any parameter to jdbc as its String representation (VARCHAR).
 * Values retrieved as query results are returned as provided by the jdbc driver, or null when the
 * column value is SQL NULL. </p>
 * <p>For example a java.lang.Character is stored at database, as Jdbc have no relevant data type you should use ObjectTypeHandler
 * as if it is a String, while Character is used as the java objects holder.</p>
 * <p>From <a href="http://code.google.com/p/mybatis/wiki/TypeHandlers">MyBatis Type Handlers</a> resource :</p>
 * <blockquote style="border-left: 2px solid rgb(79, 129, 189); margin-left: 0px; padding-left: 2ex;"> || If a
 * TypeHandler has already been registered for Java’s String type, and wants to process [VARCHAR] type as [MONTH], it may
 * be required to be specified in the resultMap to explicitly map a column to a TypeHandler. This is because JDBC doesn’t
 * have a way of knowing, at design time, the type of a database column. When initializing, MyBatis will not be able to
 * recognize the type with which it should associate a TypeHandler. ||</blockquote>
 *
 */
public class ObjectTypeHandler implements TypeHandler<Object> {
  /**
   *  Sets the parameter on a prepared statement in MyBatis
   * @param ps java.sql.PreparedStatement
   * @param i int
   * @param parameter Object
   * @param jdbcType JdbcType
   * @throws SQLException
   */
  public void setParameter(PreparedStatement ps, int i, Object parameter,
      JdbcType jdbcType) throws SQLException {
    // Null is bound as a VARCHAR null whatever jdbcType is given; the jdbcType argument is never
    // read.
    if (parameter == null) {
      ps.setNull(i, Types.VARCHAR);
    } else {
      // Every value travels as its toString() text, so a Character 'A' is bound as the string "A".
      ps.setObject(i, parameter.toString(), Types.VARCHAR);
    }
  }

  /**
   * Obtains the result from object by column name
   *
   * @param rs ResultSet
   * @param columnName String
   * @return Object
   * @throws SQLException
   */
  public Object getResult(ResultSet rs, String columnName)
      throws SQLException {
    // No conversion back to the Java holder type happens; the caller gets whatever object the
    // driver produces for the column, e.g. a String for a VARCHAR column.
    Object result = rs.getObject(columnName);
    // wasNull() reports on the column read last, so it must follow getObject.
    if (rs.wasNull()) {
      return null;
    } else {
      return result;
    }
  }
  /**
   * Obtains the result from object by column cursor index
   *
   * @param rs ResultSet
   * @param columnIndex int
   * @return Object
   * @throws SQLException
   */
  public Object getResult(ResultSet rs, int columnIndex)
      throws SQLException {
    Object result = rs.getObject(columnIndex);
    // Same rule as the by-name variant: call wasNull() only after the read.
    if (rs.wasNull()) {
      return null;
    } else {
      return result;
    }
  }

  /**
   * Obtains the result of a callable statement by column index
   *
   * @param cs CallableStatement
   * @param columnIndex int
   * @return Object
   * @throws SQLException
   */
  public Object getResult(CallableStatement cs, int columnIndex)
      throws SQLException {
    Object result = cs.getObject(columnIndex);
    // Out parameters follow the same order: read first, then ask wasNull().
    if (cs.wasNull()) {
      return null;
    } else {
      return result;
    }
  }

}
