/*
 * Holds one HikariCP pool for either SQLite or MySQL, built from a Bukkit configuration section.
 * loadConfig turns the section into a HikariConfig and then may call reconnect. reconnect replaces
 * any old pool, reads the server version and hands one borrowed connection to each registered
 * IDatabase so it can set up its tables under the configured prefix. Call register before the
 * first loadConfig, because databases added later are only reloaded on the next reconnect.
 */
package cn.dordanex.dreamcore.database;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.pool.HikariPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 数据库管理器
 */
public final class DatabaseManager {

    private final Plugin plugin;
    /**
     * Kept in registration order, and duplicates are not filtered, so a database registered twice
     * is reloaded twice.
     */
    private final List<IDatabase> databases = new ArrayList<>();

    /**
     * Null until loadConfig finds the driver, and reconnect refuses to run while it is null.
     */
    private HikariConfig hikariConfig;
    /**
     * Null when no pool is open; close resets it so isConnected turns false.
     */
    private HikariDataSource dataSource;

    private String tablePrefix = "";
    private String driver;
    private String version = "unknown";
    private DatabaseType type = DatabaseType.SQLITE;

    /**
     * Set by the first reconnect that gets past the config check. After that, loadConfig only
     * reconnects if reconnectOnReload is true.
     */
    private boolean firstConnectFlag = false;
    private boolean reconnectOnReload = true;

    public DatabaseManager(@NotNull Plugin plugin) {
        this.plugin = plugin;
    }

    public void setReconnectOnReload(boolean reconnectOnReload) {
        this.reconnectOnReload = reconnectOnReload;
    }

    public void register(@NotNull IDatabase... databases) {
        for (IDatabase db : databases) {
            this.databases.add(db);
        }
    }

    public void loadConfig(@NotNull ConfigurationSection config) {
        tablePrefix = config.getString("table_prefix", "");

        // Any value other than mysql, in any letter case, falls back to SQLite: "MySQL" gives
        // MYSQL but "postgres" gives SQLITE.
        String typeStr = config.getString("type", "sqlite").toLowerCase();
        type = "mysql".equals(typeStr) ? DatabaseType.MYSQL : DatabaseType.SQLITE;
        driver = type.getDriver();

        // Returns before a HikariConfig is built, so this call does not trigger reconnect.
        if (!isDriverPresent(driver)) {
            plugin.getLogger().warning("未找到数据库驱动: " + driver);
            return;
        }

        hikariConfig = new HikariConfig();
        hikariConfig.setAutoCommit(true);
        hikariConfig.setDriverClassName(driver);

        ConfigurationSection hikari = config.getConfigurationSection("hikari");
        // Without a hikari section these pool settings stay at HikariCP's own defaults.
        if (hikari != null) {
            hikariConfig.setMaxLifetime(hikari.getLong("max_lifetime", 2 * 60 * 1000));
            hikariConfig.setConnectionTimeout(hikari.getLong("connection_timeout", 5000));
        }

        if (type == DatabaseType.SQLITE) {
            // The SQLite pool is fixed at one connection whatever the hikari section says.
            hikariConfig.setMinimumIdle(1);
            hikariConfig.setMaximumPoolSize(1);

            String file = config.getString("sqlite.file", "database.db");
            // The file path is resolved inside the plugin's data folder, so database.db becomes an
            // absolute path under that folder.
            hikariConfig.setJdbcUrl("jdbc:sqlite:" + new File(plugin.getDataFolder(), file).getAbsolutePath());
            hikariConfig.setConnectionTestQuery("SELECT CURRENT_TIMESTAMP;");
        } else {
            if (hikari != null) {
                hikariConfig.setIdleTimeout(hikari.getLong("idle_timeout", 10000));
                hikariConfig.setMinimumIdle(hikari.getInt("minimum_idle", 8));
                hikariConfig.setMaximumPoolSize(hikari.getInt("maximum_pool_size", 36));
            }

            String host = config.getString("mysql.host", "localhost");
            int port = config.getInt("mysql.port", 3306);
            String user = config.getString("mysql.user", "root");
            String pass = config.getString("mysql.pass", "root");
            String database = config.getString("mysql.database", "db");
            String query = config.getString("query", "");
            query = query.isEmpty() ? "" : ("?" + query);

            hikariConfig.setJdbcUrl("jdbc:mysql://" + host + ":" + port + "/" + database + query);
            hikariConfig.setUsername(user);
            hikariConfig.setPassword(pass);
            hikariConfig.setConnectionTestQuery("SELECT NOW();");
        }

        // The first load always connects. Later loads keep the existing pool and its old settings
        // unless reconnectOnReload is true.
        if (!firstConnectFlag) {
            reconnect();
        } else if (reconnectOnReload) {
            reconnect();
        }
    }

    public boolean reconnect() {
        if (hikariConfig == null) {
            plugin.getLogger().warning("未配置数据库");
            return false;
        }

        firstConnectFlag = true;
        // Any previous pool is closed first, so only one pool is held at a time.
        close();
        plugin.getLogger().info("正在连接数据库...");

        version = "unknown";
        try {
            // The pool opens its first connection here, so a refused login fails at this point.
            dataSource = new HikariDataSource(hikariConfig);
        } catch (HikariPool.PoolInitializationException e) {
            plugin.getLogger().log(Level.WARNING, "无法连接到数据库!", e);
            return false;
        }
        Connection conn = getConnection();
        if (conn == null) {
            plugin.getLogger().warning("无法连接到数据库!");
            close();
            return false;
        }

        // The borrowed connection is closed back to the pool when this block ends, whether or not
        // the version query or a reload fails.
        try (conn) {
            String versionQuery = type == DatabaseType.SQLITE ? "SELECT SQLITE_VERSION();" : "SELECT VERSION();";
            try (PreparedStatement ps = conn.prepareStatement(versionQuery);
                 ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    version = rs.getString(1);
                }
            }

            // Databases are reloaded in registration order on the same connection. An SQLException
            // from one stops the loop, skips the rest and makes reconnect return false.
            for (IDatabase db : databases) {
                db.reload(conn, tablePrefix);
            }

            plugin.getLogger().info("数据库连接成功 (版本: " + version + ")");
            return true;
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "连接数据库时出错", e);
            return false;
        }
    }

    /**
     * Returns null when no pool is open or borrowing fails. A non-null connection must be closed
     * by the caller to return it to the pool.
     */
    @Nullable
    public Connection getConnection() {
        if (dataSource == null) {
            return null;
        }
        try {
            return dataSource.getConnection();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.WARNING, "获取数据库连接失败", e);
            return null;
        }
    }

    public void close() {
        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }
    }

    /**
     * The result shows whether a pool is open afterwards, not whether this call reconnected. With
     * reconnectOnReload false, an existing open pool still makes it true.
     */
    public boolean reload(@NotNull ConfigurationSection config) {
        loadConfig(config);
        return isConnected();
    }

    public String getTablePrefix() {
        return tablePrefix;
    }

    public String getDriver() {
        return driver;
    }

    public String getVersion() {
        return version;
    }

    public DatabaseType getType() {
        return type;
    }

    public boolean isSQLite() {
        return type == DatabaseType.SQLITE;
    }

    public boolean isMySQL() {
        return type == DatabaseType.MYSQL;
    }

    public boolean isConnected() {
        return dataSource != null && !dataSource.isClosed();
    }

    private boolean isDriverPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
