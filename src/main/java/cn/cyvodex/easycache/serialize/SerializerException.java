/*
 * Checked exception the serializers throw, carrying a message and optionally the underlying cause
 * of a failed conversion.
 */
package cn.cyvodex.easycache.serialize;

/**
 * 缓存数据序列化异常
 */
public class SerializerException extends Exception {

    private static final long serialVersionUID = 271010539594108861L;


    public SerializerException(String msg, Throwable e) {
        super(msg, e);
    }


    public SerializerException(String msg) {
        super(msg);
    }

}
