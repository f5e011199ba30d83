package tk.evlelin.mywebapp.utils;

/**
 * @Description: 常量
 */
public class ConstantsUtil {
    /**
     * The site's server, without a trailing slash. It is a setting: the system property
     * server.url, by default the stand-in server on this machine.
     */
    public static final String SERVER_URL = System.getProperty("server.url", "http://localhost:8080");
}
