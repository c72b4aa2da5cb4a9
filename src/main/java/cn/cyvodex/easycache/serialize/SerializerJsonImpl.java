/*
 * Converts objects to and from JSON text with one shared Jackson ObjectMapper, and wraps any
 * failure in SerializerException. Deserialization resolves the target Type to a Jackson JavaType
 * once, then reuses it from a static map shared by all instances.
 */
package cn.cyvodex.easycache.serialize;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jodd.util.StringUtil;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

public class SerializerJsonImpl implements Serializer {

    private static ObjectMapper mapper = new ObjectMapper();
    /**
     * Static, so every instance shares the resolved types, keyed by the reflective Type.
     */
    private static Map<Type, JavaType>  returnTypeMap =  new ConcurrentHashMap<Type, JavaType>();

    @Override
    public String serializ(Object obj) throws SerializerException {
        try {
             return mapper.writeValueAsString(obj);
        } catch (Exception e) {
            throw new SerializerException("json serializ error", e);
        }
    }

    @Override
    public Object deserializ(String data, Type returnType) throws SerializerException {
        Object result = null;
        // Null or empty input yields null instead of a parse error, so an absent cached string
        // reads as null.
        if(StringUtil.isEmpty(data)) return result;
        JavaType type = getJavaType(returnType);
        try {
            result = mapper.readValue(data, type);
        } catch (Exception e) {
            throw new SerializerException("json deserializ err!", e);
        }
        return result;
    }


    /**
     * 查找对应返回类型JavaType
     * @param returnType
     * @return
     */
    private JavaType getJavaType(Type returnType) {
        JavaType type = returnTypeMap.get(returnType);
        if(type == null){
            type = mapper.constructType(returnType);
            returnTypeMap.put(returnType, type);
        }
        return type;
    }
}
