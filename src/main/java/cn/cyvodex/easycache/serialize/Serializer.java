package cn.cyvodex.easycache.serialize;

import java.lang.reflect.Type;

/**
 * Turns cache values into strings and back; the target type lets generic returns such as lists be
 * rebuilt.
 */
public interface Serializer {

    /**
     * 对象序列化
     * @param obj
     * @return
     * @throws SerializerException
     */
    String serializ(Object obj) throws SerializerException;

    /**
     * 对象反序列化
     * @param data
     * @param returnType
     * @return
     * @throws SerializerException
     */
    Object deserializ(String data, Type returnType) throws SerializerException;
}
