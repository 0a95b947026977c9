package live.stream.config;

/**
 * The constants carry no fields, so renaming or reordering them changes name() and ordinal().
 */
public enum HttpMethod {
    /**
     * java网络get请求
     */
    JAVA_GET,
    /**
     * java网络Post请求
     */
    JAVA_POST,
    /**
     * java网络PUT请求
     */
    JAVA_PUT,
    /**
     * java网络Delete请求
     */
    JAVA_DELETE,

    /**
     * php的get请求
     */
    PHP_GET,
    /**
     * php的post请求
     */
    PHP_POST,
    /**
     * 在java网络中 以post方式将bytes发送出去
     */
    SEND_SIMPLE_POST_BYTES;
}
