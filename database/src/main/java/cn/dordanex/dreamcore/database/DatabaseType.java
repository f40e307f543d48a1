package cn.dordanex.dreamcore.database;

/**
 * 数据库类型
 */
public enum DatabaseType {
    SQLITE("org.sqlite.JDBC"),
    MYSQL("com.mysql.cj.jdbc.Driver");

    private final String driver;

    DatabaseType(String driver) {
        this.driver = driver;
    }

    /**
     * The JDBC driver class, which the server ships.
     */
    public String getDriver() {
        return driver;
    }
}
