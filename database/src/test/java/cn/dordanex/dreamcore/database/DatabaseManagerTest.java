/*
 * Tests DatabaseManager against a SQLite file and a MySQL server. Each test gets a fresh plug-in
 * in a temporary folder and a manager with two registered databases. Their reload callbacks append
 * "name:prefix" to reloads, so the order and number of reloads can be checked after loadConfig,
 * reload and reconnect. storeAndRead writes and reads one row through the manager's connection,
 * which proves that the prefixed table was created and works. The MySQL tests need a reachable
 * server that accepts the configured user.
 */
package cn.dordanex.dreamcore.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseManagerTest {
    /**
     * The %s is filled with the password, so one template gives both a working and a failing
     * configuration; the pool is capped at two connections.
     */
    private static final String MYSQL = "type: MySQL\ntable_prefix: dct_\n"
            + "mysql: {host: localhost, port: 3306, user: dreamcore, pass: %s, database: dreamcore_test}\n"
            + "hikari: {maximum_pool_size: 2, minimum_idle: 1}\n";

    @TempDir
    File folder;
    JavaPlugin plugin;
    DatabaseManager manager;
    /**
     * Each callback call lands here in call order as "name:prefix", which shows which databases
     * were created and with which prefix.
     */
    final List<String> reloads = new ArrayList<>();

    /** A plug-in's table: an id and name, keyed by id, with an index on name. */
    final IDatabase users = (conn, prefix) -> {
        // Recorded before the table is built, so the entry is present even if execute fails.
        reloads.add("users:" + prefix);
        // The table name is given without a prefix; the tests find it as dc_users and dct_users,
        // so execute prepends the prefix it receives.
        TableBuilder.create("users").intColumn("id").varcharColumn("name", 32)
                .primaryKey("id").index("idx_users_name", "name").execute(conn, prefix);
    };

    @BeforeEach
    void setUp() {
        plugin = new Server(folder).enablePlugin(new JavaPlugin() {
        }, "DbTest");
        // The SQLite file is created inside the data folder, where the first test looks for
        // data.db, so the folder must exist.
        plugin.getDataFolder().mkdirs();
        manager = new DatabaseManager(plugin);
        // Registration order is the reload order: every expected list has "users:" before
        // "second:".
        manager.register(users, (conn, prefix) -> reloads.add("second:" + prefix));
    }

    static ConfigurationSection yaml(String text) {
        return YamlConfiguration.loadConfiguration(new StringReader(text));
    }

    /**
     * Inserts id 7 with name "Steve" and reads the name back by id; returns null when no row comes
     * back.
     */
    String storeAndRead(String table) throws SQLException {
        try (Connection conn = manager.getConnection()) {
            try (PreparedStatement insert = conn.prepareStatement("INSERT INTO " + table + " (id, name) VALUES (?, ?)")) {
                insert.setInt(1, 7);
                insert.setString(2, "Steve");
                insert.executeUpdate();
            }
            try (PreparedStatement select = conn.prepareStatement("SELECT name FROM " + table + " WHERE id = ?")) {
                select.setInt(1, 7);
                try (ResultSet rs = select.executeQuery()) {
                    return rs.next() ? rs.getString(1) : null;
                }
            }
        }
    }

    @Test
    void sqliteConnectsAndReloadsDatabasesInOrder() throws SQLException {
        // loadConfig connects at once and runs every registered reload, as the assertions right
        // after it show.
        manager.loadConfig(yaml("type: sqlite\nsqlite:\n  file: data.db\ntable_prefix: dc_\n"));

        assertTrue(manager.isConnected());
        assertTrue(new File(plugin.getDataFolder(), "data.db").isFile());
        // The manager's version must equal the version that a separate in-memory SQLite connection
        // reports, that is, the driver's SQLite version.
        try (Connection memory = DriverManager.getConnection("jdbc:sqlite::memory:");
             ResultSet rs = memory.createStatement().executeQuery("SELECT sqlite_version()")) {
            rs.next();
            assertEquals(rs.getString(1), manager.getVersion());
        }
        assertEquals(List.of("users:dc_", "second:dc_"), reloads);
        assertEquals("Steve", storeAndRead("dc_users"));
        // The sqlite_master row for the index names its table, which shows that the index was
        // built on the prefixed table.
        try (Connection conn = manager.getConnection();
             ResultSet rs = conn.createStatement().executeQuery("SELECT tbl_name FROM sqlite_master WHERE name = 'idx_users_name'")) {
            assertTrue(rs.next());
            assertEquals("dc_users", rs.getString(1));
        }
    }

    @Test
    void mysqlConnectsToTheLocalServer() throws SQLException {
        // "type: MySQL" in mixed case still selects MySQL, as isMySQL confirms.
        manager.loadConfig(yaml(String.format(MYSQL, "dreamcore")));
        try (Connection conn = manager.getConnection()) {
            // The table outlives the test on the server, so rows from earlier runs are removed;
            // otherwise inserting id 7 again would break the primary key.
            conn.createStatement().execute("DELETE FROM dct_users");
        }

        assertTrue(manager.isMySQL());
        assertTrue(manager.getVersion().contains("MariaDB"), manager.getVersion());
        assertEquals(List.of("users:dct_", "second:dct_"), reloads);
        assertEquals("Steve", storeAndRead("dct_users"));
        manager.close();
    }

    @Test
    void reloadWaitsForReconnectWhenAsked() {
        manager.loadConfig(yaml("sqlite: {file: first.db}"));
        // With reconnect-on-reload off, reload only stores the new config: it returns true, runs
        // no callbacks and creates no second.db. Only reconnect does that, and it brings the count
        // from 2 to 4.
        manager.setReconnectOnReload(false);

        assertTrue(manager.reload(yaml("sqlite: {file: second.db}")));
        assertEquals(2, reloads.size());
        assertFalse(new File(plugin.getDataFolder(), "second.db").exists());

        assertTrue(manager.reconnect());
        assertEquals(4, reloads.size());
        assertTrue(new File(plugin.getDataFolder(), "second.db").exists());

        manager.close();
        assertFalse(manager.isConnected());
    }

    @Test
    void reconnectFailsWithoutConfigOrWithAWrongPassword() {
        // With no config loaded yet, reconnect has nothing to connect to and returns false.
        assertFalse(manager.reconnect());

        // With a wrong password the connection fails, and neither loadConfig nor reconnect runs
        // any reload callback.
        manager.loadConfig(yaml(String.format(MYSQL, "wrong")));
        assertFalse(manager.isConnected());
        assertFalse(manager.reconnect());
        assertFalse(manager.isConnected());
        assertTrue(reloads.isEmpty());
    }

    @Test
    void tableBuilderBuildsItsStatement() {
        // ifNotExists(false) drops IF NOT EXISTS, and the second primaryKey call replaces the
        // first, so only time is the key; columns keep their order and the table gets the "dc_"
        // prefix.
        String sql = TableBuilder.create("log").ifNotExists(false).bigintColumn("time").textColumn("text")
                .primaryKey("text").primaryKey("time").build("dc_");

        assertEquals("CREATE TABLE dc_log (time BIGINT, text TEXT, PRIMARY KEY (time))", sql);
    }
}
