/*
 * Builds a CREATE TABLE statement and its index statements through chained calls, then runs them
 * on a given connection. Column and index text is joined verbatim. The table prefix is supplied
 * only at build or execute time, so one builder can serve several prefixes. execute creates the
 * table first and then each index in the order it was added.
 */
package cn.dordanex.dreamcore.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 数据库表构建器
 */
public final class TableBuilder {

    private final String tableName;
    /**
     * Each entry is the column name and definition joined by a space, kept in call order.
     */
    private final List<String> columns = new ArrayList<>();
    private final List<String> indexes = new ArrayList<>();
    /**
     * Table-level primary key constraint; a later primaryKey call replaces the earlier one.
     */
    private String primaryKey;
    private boolean ifNotExists = true;

    private TableBuilder(@NotNull String tableName) {
        this.tableName = tableName;
    }

    public static TableBuilder create(@NotNull String tableName) {
        return new TableBuilder(tableName);
    }

    /**
     * Name and definition are inserted into the SQL unchanged, with no quoting.
     */
    public TableBuilder column(@NotNull String name, @NotNull String definition) {
        columns.add(name + " " + definition);
        return this;
    }

    public TableBuilder intColumn(@NotNull String name) {
        return column(name, "INT");
    }

    public TableBuilder bigintColumn(@NotNull String name) {
        return column(name, "BIGINT");
    }

    public TableBuilder varcharColumn(@NotNull String name, int length) {
        return column(name, "VARCHAR(" + length + ")");
    }

    public TableBuilder textColumn(@NotNull String name) {
        return column(name, "TEXT");
    }

    public TableBuilder boolColumn(@NotNull String name) {
        return column(name, "BOOLEAN DEFAULT FALSE");
    }

    public TableBuilder autoIncrementId() {
        return column("id", "INTEGER PRIMARY KEY AUTOINCREMENT");
    }

    public TableBuilder uuidPrimaryKey(@NotNull String name) {
        return column(name, "VARCHAR(36) PRIMARY KEY");
    }

    /**
     * Emitted after all columns: primaryKey("a", "b") adds ", PRIMARY KEY (a, b)".
     */
    public TableBuilder primaryKey(@NotNull String... columns) {
        this.primaryKey = "PRIMARY KEY (" + String.join(", ", columns) + ")";
        return this;
    }

    public TableBuilder index(@NotNull String indexName, @NotNull String... columns) {
        // %TABLE% stays a placeholder because the prefix is unknown until execute. The index name
        // itself gets no prefix.
        indexes.add("CREATE INDEX IF NOT EXISTS " + indexName + " ON %TABLE% (" + String.join(", ", columns) + ")");
        return this;
    }

    public TableBuilder uniqueIndex(@NotNull String indexName, @NotNull String... columns) {
        indexes.add("CREATE UNIQUE INDEX IF NOT EXISTS " + indexName + " ON %TABLE% (" + String.join(", ", columns) + ")");
        return this;
    }

    public TableBuilder ifNotExists(boolean value) {
        this.ifNotExists = value;
        return this;
    }

    /**
     * create("users").uuidPrimaryKey("uuid").textColumn("name").build("dc_") gives CREATE TABLE IF
     * NOT EXISTS dc_users (uuid VARCHAR(36) PRIMARY KEY, name TEXT). Index statements are not
     * included.
     */
    public String build(@NotNull String tablePrefix) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        if (ifNotExists) {
            sb.append("IF NOT EXISTS ");
        }
        sb.append(tablePrefix).append(tableName).append(" (");
        sb.append(String.join(", ", columns));
        if (primaryKey != null) {
            sb.append(", ").append(primaryKey);
        }
        sb.append(")");
        return sb.toString();
    }

    public void execute(@NotNull Connection conn, @NotNull String tablePrefix) throws SQLException {
        String fullTableName = tablePrefix + tableName;
        try (Statement stmt = conn.createStatement()) {
            stmt.execute(build(tablePrefix));

            for (String indexSql : indexes) {
                // The placeholder becomes the prefixed name, such as dc_users, so each index lands
                // on the table just created.
                stmt.execute(indexSql.replace("%TABLE%", fullTableName));
            }
        }
    }
}
