/*
 * Lazily creates one OkHttp ConnectionPool shared through a static field, keeping up to 8 idle
 * connections for 20 seconds each.
 */
package app.net.pool;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public class ConnectionPoolHolder {

    public static ConnectionPool connectionPool;

    public static ConnectionPool getConnectionPool() {
        if (connectionPool == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a pool.
            synchronized (ConnectionPoolHolder.class) {
                if (connectionPool == null) {
                    connectionPool = new ConnectionPool(8, 20000, TimeUnit.MILLISECONDS);
                }
            }
        }

        return connectionPool;
    }

}
