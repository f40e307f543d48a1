/*
 * Callback that reconnect invokes with a live connection and table prefix.
 */
package cn.dordanex.dreamcore.database;

import java.sql.Connection;
import java.sql.SQLException;

public interface IDatabase {

    void reload(Connection conn, String prefix) throws SQLException;
}
