/*
 * Implements the callback that OkHttp's HTTP logging interceptor calls with each log message.
 */
package app.net.api;

import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        String prefix = Platform.get().getPrefix();
    }
}
