package cn.callerio.news.network;

/**
 * What kind of failure a RetrofitException reports.
 */
public enum Kind {
    /** The server answered with a non-2xx status. */
    HTTP,
    /** An IOException while talking to the server. */
    NETWORK,
    /** Anything else, e.g. a body that could not be converted. */
    UNEXPECTED
}
